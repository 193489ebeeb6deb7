/*
 * Posts a comment, or a reply, as JSON to the behavior service's save-comment endpoint.
 * commentDetail, commentPk and commentHotLine each resolve an article id, title, channel and type
 * code and pass them to commentGen. commentGen checks the input and the login, builds a
 * CommentParam, shows a LoadingDialog during the request and reports the outcome to the optional
 * listener. The fixon field is the only state kept between calls: commentDetail stores it and the
 * type "1" branch reads it. Expired logins, seen as "401" in the error text or as result code 610,
 * clear the login state and open the login screen.
 */
package com.brivovo.mammoth.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.CommentParam;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class CommentAction {

    /**
     * Told only on a code 0 response or a transport error; other result codes reach neither
     * method.
     */
    private onCommentChangeListener onCommentChangeListener;

    public void setOnCommentChangeListener(CommentAction.onCommentChangeListener onCommentChangeListener) {
        this.onCommentChangeListener = onCommentChangeListener;
    }

    /**
     * Set only by commentDetail and read only in the type "1" branch, so it keeps its last value
     * across calls on the same instance.
     */
    private int fixon = 0;

    public CommentAction() {
    }

    //发表评论
    public CommentAction commentDetail(Context context, NewsItem item, EditText commentEditText) {
        // A non-empty QFID takes priority over the item's own id.
        String arId = "";
        if (item.getQFID() != null && !TextUtils.isEmpty(item.getQFID())) {
            arId = item.getQFID();
        } else {
            arId = item.getId();
        }
        fixon = item.getFixOn();
        // A non-zero commentAuditFlag becomes isUnCheck, which type "1" turns into publishFirst =
        // false; flag 0 gives publishFirst = true.
        commentGen(context, arId, item.getTitle(), item.getChannelId(), commentEditText, COMMENT_TYPE_1, item.getCommentAuditFlag() != 0 ? true : false);
        return this;
    }

    //PK频道评论
    public CommentAction commentPk(Context context, String articleId, String title, String channelId, EditText
            commentEditText) {
        // The type "3" branch fixes publishFirst to false whatever isUnCheck is.
        commentGen(context, articleId, title, channelId, commentEditText, COMMENT_TYPE_3, false);
        return this;
    }

    //问政评论
    public CommentAction commentHotLine(Context context, String articleId, String title, String channelId, EditText
            commentEditText) {
        // Type "2" sends no moudleId, so channelId does not reach the request.
        commentGen(context, articleId, title, channelId, commentEditText, COMMENT_TYPE_2, false);
        return this;
    }

    /**
     * 通用的评论方法
     *
     * @param context
     * @param articleId
     * @param title
     * @param channelId
     * @param commentEditText
     */
    public void commentGen(final Context context, String articleId, String title, String channelId, final EditText
            commentEditText, String commentType, boolean isUnCheck) {
        // Empty text is rejected before the login check, so a logged-out user with an empty box
        // sees the toast, not the login screen.
        if (TextUtils.isEmpty(commentEditText.getText())) {
            AlertUtils.getsingleton().toast("请输入评论");
            return;
        }
        if (!AppHelper.isLogined()) {
            AppHelper.jumpLogin(context);
            return;
        }
        CommentParam param = new CommentParam();
        // The tag marks a reply. Each cast is tried on its own, and a ClassCastException only
        // skips that step. A RecordsBean tag sets the parent comment. A SubCommentBean tag sets
        // its base comment as parent and also the user replied to. Any other tag, or none, posts a
        // top-level comment.
        Object tag = commentEditText.getTag();
        if (tag != null) {
            try {
                CommentsNew.ResultBean.RecordsBean recordsBean = (CommentsNew.ResultBean.RecordsBean) tag;
                param.setParentCommentId(recordsBean.getCommentId());
            } catch (ClassCastException e) {
            }
            try {
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean = (CommentsNew.ResultBean
                        .RecordsBean.SubCommentBean) tag;
                param.setParentCommentId(subCommentBean.getBaseCommentId());
                param.setReplyToUserId(subCommentBean.getCommentUserId());
            } catch (ClassCastException e) {
            }
        }
        // A leading "RX" is stripped, so "RX123" is sent as "123".
        if (articleId.startsWith("RX")) {
            articleId = articleId.substring(2);
        }
        param.setArticleId(articleId);
        param.setArticleTitle(title);
        param.setComment(commentEditText.getText().toString());
        param.setCommentUserId(SharePreferenceU.getUserId());
        param.setSource(3);
        param.setTenantId("158");
        param.setNickName(SharePreferenceU.read("USER_NICKNAME", ""));
        param.setIcon(SharePreferenceU.read("USER_ICON", ""));
        // Only "1" and "4" forward isUnCheck into publishFirst, and "2" omits moudleId. "1" adds
        // appFusionId only when fixon is 0, while the others always add it. An unlisted type
        // leaves these fields unset.
        switch (commentType) {
            case "1":  //发表评论
                param.setTypeId(1L);
                param.setPublishFirst(!isUnCheck);
                param.setMoudleId(channelId);
                if (fixon == 0) {
                    param.setAppFusionId("1429713711833612289");
                }
                break;
            case "2":  //全民问政
                param.setTypeId(1392047446073212929L);
                param.setPublishFirst(false);
                param.setAppFusionId("1429713711833612289");
                break;
            case "3":  //互动类
                param.setTypeId(1427181879310663682L);
                param.setPublishFirst(false);
                param.setMoudleId(channelId);
                param.setAppFusionId("1429713711833612289");
                break;
            case "4":
                param.setTypeId(1L);
                param.setPublishFirst(!isUnCheck);
                param.setMoudleId(channelId);
                param.setAppFusionId("1429713711833612289");
                break;
        }
        String jsonStr = GSON.toJson(param);
        Log.e("结果", jsonStr);
        // A new dialog is made per request and dismissed in both callbacks.
        final LoadingDialog mLoadingDialog = new LoadingDialog(context);
        mLoadingDialog.show();
        OkHttpUtils
                .postString()
                .url(BaseUrlList.BehaviorUrl + "mm-bridge/save-comment")
                .addHeader("Authorization", SharePreferenceU.getBearToken())
                .addHeader("tenant_id", "158")
                .mediaType(MediaType.parse("application/json"))
                .content(jsonStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        String errStr = e.toString();
                        Log.e("错误", "88" + errStr);
                        mLoadingDialog.dismiss();
                        if (onCommentChangeListener != null) {
                            onCommentChangeListener.onFail(call, e, id);
                        }
                        // The 401 check searches the exception text and runs after the listener
                        // has received onFail.
                        if (errStr.contains("401")) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(context);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mLoadingDialog.dismiss();
                        LogUtils.e("提交结果", "66" + response);
                        // The keyboard is hidden on every response, whatever the code.
                        KeyBoardUtils.hideKeyBoard(commentEditText);
                        try {
                            Result result = GSON.toObject(response, Result.class);
                            if (result.getCode() == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.commitok), Toast
                                        .LENGTH_SHORT).show();
                                if (onCommentChangeListener != null) {
                                    onCommentChangeListener.onSuccess();
                                }
                                // The text is cleared only on code 0; on 610 or any other code it
                                // stays in the box.
                                commentEditText.setText("");
                            } else if (result.getCode() == 610) {
                                AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(context);
                            } else {
                                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            LogUtils.e("提交结果", "66" + e.toString());
                        }
                    }
                });
    }

    /**
     * Passed as commentType to commentGen, so the values must match its switch labels.
     */
    public static String COMMENT_TYPE_1 = "1";  //发表评论
    public static String COMMENT_TYPE_2 = "2";  //问政评论
    public static String COMMENT_TYPE_3 = "3";  //PK评论
    public static String COMMENT_TYPE_4 = "4";

    public interface onCommentChangeListener {
        void onSuccess();

        void onFail(okhttp3.Call call, Exception e, int id);
    }
}
