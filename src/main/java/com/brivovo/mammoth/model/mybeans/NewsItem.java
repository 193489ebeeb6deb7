/*
 * Holds one news article as a Serializable bean that list screens fill from a feed and that
 * set(...) later enriches from an article-detail result, copying only values that carry data. The
 * string type and show-style codes drive most behaviour: jumpForDetail picks a detail screen and
 * passes the whole item under the "EXTRA" key, getShareInfo builds the share map, and getLiveState
 * derives a live-broadcast status once from the live times and extension fields. Cover, video and
 * extension values are found by scanning the nested attachment, cover-image and ext-field lists.
 * Every nested bean is itself Serializable so the item can travel inside an Intent.
 */
package com.brivovo.mammoth.model.mybeans;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.LivePlayActivity;
import com.brivovo.mammoth.m_news.NewsDetailActivity;
import com.brivovo.mammoth.m_news.PhotoNewsDetailActivity;
import com.brivovo.mammoth.m_news.QuestionFocusActivity;
import com.brivovo.mammoth.m_news.QuestionFocusActivity2;
import com.brivovo.mammoth.m_news.VideoPlayActivity;
import com.brivovo.mammoth.m_news.WebNewsActivity;
import com.brivovo.mammoth.m_news.ZhengWuDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Every instance field, including the nested lists and the cached liveState, is written when the
 * item is serialized into an Intent extra; the static formatUtils is not, because Java
 * serialization skips static fields.
 */
public class NewsItem implements Serializable {

    /**
     * Type codes compared against articleType in jumpForDetail: "7" opens the photo page and "5"
     * the web page, and both are checked before any show style, so they win over every other code.
     */
    public static final String ARTICLE_TYPE_WEBNEWS = "5";
    public static final String ARTICLE_TYPE_IMAGES = "7";
    /**
     * Show-style codes. isVideo, isLive and the "9" route read articleShowStyle, while the "1",
     * "3" and "8" routes in jumpForDetail and the "8" test in getShareInfo read articleType, so
     * check which field a code is compared against before reusing it.
     */
    public static final String ARTICLE_SHOWSTYLE_VIDEO = "1";//普通视频
    public static final String ARTICLE_SHOWSTYLE_LIVE = "3";//直播
    public static final String ARTICLE_SHOWSTYLE_QUETIONFOCUS2 = "8";//问政
    public static final String ARTICLE_SHOWSTYLE_QUETIONFOCUS = "9";//专题
    public static final String ARTICLE_SHOWSTYLE_RANGE_HEADER_STYLE = "headerStyle";
    public static final String ARTICLE_SHOWSTYLE_RANGE_FOOTER_STYLE = "footerStyle";
    /**
     * A word code rather than a number; jumpForDetail sends it to ZhengWuDetailActivity only when
     * articleType is neither "7" nor "5".
     */
    public static final String ARTICLE_SHOWSTYLE_ZHENGWU = "ZHENGWU";
    /**
     * Values for the state field; a freshly built item holds STATE_CAN_LOADMORE through the field
     * initializer below.
     */
    public static final int STATE_LOADING = 0; //加载中
    public static final int STATE_CAN_LOADMORE=1;//可以点击加载更多
    public static final int STATE_ALL_COMPLETE=2;//加载了全部
    /**
     * One instance shared by all items, used only by getLiveState to turn millisecond times into
     * Dates; being static it does not travel with a serialized item.
     */
    static FormatUtils formatUtils=new FormatUtils();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Defaults to STATE_CAN_LOADMORE, not STATE_LOADING, so an item nobody has touched reads as
     * able to load more.
     */
    private int state=STATE_CAN_LOADMORE;//加载状态

   private int index;//专题页的pagerleibiao的index

    private String backUrl;//所属栏目的名字，用于统计，非必须参数

    private String channelName;//所属栏目名字(这值只有在频道接口返回的数据中才有值)

    private String articleOriginName;//文章来源名字(只在频道接口返回的数据中才有值)

    private int clickNumInt;//int 型的点击量

    /**
     * Boxed so null can mean no time. getLiveState converts only non-null values, and set(...)
     * overwrites this only when the detail value is non-zero.
     */
    private Long liveBeginTime;//开始时间，毫秒值

    private Long liveEndTime;//结束时间

    private String livePerson;//直播时记者

    /**
     * set(...) replaces this whenever the detail stream list is non-null, even if it is empty,
     * unlike the other lists, which are replaced only when they hold at least one element.
     */
    private ArrayList<StreamsBean> streams;

    /**
     * When present, its non-empty title, url and desc override the defaults that getShareInfo
     * builds from the item's own fields.
     */
    private WeChatSharePicDtoBean weChatSharePicDto;

    private boolean praiseFlag;

    private String QFID;//QuestionFocusDetailActivity----活动id

    private List<NewsItem> relatedList;//相关新闻

    private int tabIndex;//所属栏目的序号，用于统计，非必须参数

    private  boolean isChecked;//评论用的

    private boolean isSelected;//是否选中

    private ArrayList<TagListBean> tagList;

    private String referChannelId;
    private String referChannelName;
    private String referArticleId;

    //比较列表展示相关的字段是否一致
    public boolean contentEquals(NewsItem item) {
        // The same reference is trivially equal; a null argument never is.
        if (this == item) {
            return true;
        }
        if (item == null) {
            return false;
        }
        // Only the fields shown in a list row are compared, so two items that differ only in
        // click, comment or praise counts are still equal. Strings use Objects.equals, so null
        // equals null but null does not equal "". Calling getArticleShowStyle or getArticleType
        // first turns a null into "" in the field and can change the result.
        return topFlag == item.topFlag
                && Objects.equals(articleShowStyle, item.articleShowStyle)
                && Objects.equals(articleType, item.articleType)
                && Objects.equals(channelId, item.channelId)
                && Objects.equals(id, item.id)
                && Objects.equals(origin, item.origin)
                && Objects.equals(publishDate, item.publishDate)
                && Objects.equals(title, item.title)
                && Objects.equals(contentTitle, item.contentTitle);
    }

    //分享信息，有微信分享配置时以其为准
    public HashMap<String, String> getShareInfo() {
        // The five keys share_id, share_title, share_url, share_context and share_imageurl are
        // filled from the item first; a value is null whenever its source field is null, since
        // HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("share_id", id);
        // The title gets the "专题：" prefix when articleShowStyle is "9" or articleType is "8";
        // otherwise the plain title is used. Example: show style "9" and title "Flood" give
        // "专题：Flood", and show style "1" with type "1" gives "Flood".
        if (!ARTICLE_SHOWSTYLE_QUETIONFOCUS.equals(articleShowStyle) && !ARTICLE_SHOWSTYLE_QUETIONFOCUS2.equals(articleType)) {
            map.put("share_title", title);
        } else {
            map.put("share_title", "专题：" + title);
        }
        // share_url comes from visitUrl, which set(...) fills from the detail visit URL, and
        // share_context starts as the origin code.
        map.put("share_url", visitUrl);
        map.put("share_context", articleOriginCode);
        // The image falls back from the first cover image to the first "IMG" attachment and is
        // null when neither exists.
        map.put("share_imageurl", getDefaultCoverImg());
        // The WeChat config wins field by field: each of its title, url and desc replaces the
        // default only when non-empty. Example: a config with title "A" and empty desc gives
        // share_title "A", dropping any "专题：" prefix, while share_context keeps articleOriginCode.
        if (weChatSharePicDto != null) {
            if (!TextUtils.isEmpty(weChatSharePicDto.getTitle())) {
                map.put("share_title", weChatSharePicDto.getTitle());
            }
            if (!TextUtils.isEmpty(weChatSharePicDto.getUrl())) {
                map.put("share_imageurl", weChatSharePicDto.getUrl());
            }
            if (!TextUtils.isEmpty(weChatSharePicDto.getDesc())) {
                map.put("share_context", weChatSharePicDto.getDesc());
            }
        }
        return map;
    }

    public String getReferChannelId() {
        return referChannelId;
    }

    public void setReferChannelId(String referChannelId) {
        this.referChannelId = referChannelId;
    }

    public String getReferChannelName() {
        return referChannelName;
    }

    public void setReferChannelName(String referChannelName) {
        this.referChannelName = referChannelName;
    }

    public String getReferArticleId() {
        return referArticleId;
    }

    public void setReferArticleId(String referArticleId) {
        this.referArticleId = referArticleId;
    }

    public Long getLiveBeginTime() {
        return liveBeginTime;
    }

    public void setLiveBeginTime(Long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public Long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(Long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getLivePerson() {
        return livePerson;
    }

    public void setLivePerson(String livePerson) {
        this.livePerson = livePerson;
    }

    public ArrayList<StreamsBean> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<StreamsBean> streams) {
        this.streams = streams;
    }

    public WeChatSharePicDtoBean getWeChatSharePicDto() {
        return weChatSharePicDto;
    }

    public void setWeChatSharePicDto(WeChatSharePicDtoBean weChatSharePicDto) {
        this.weChatSharePicDto = weChatSharePicDto;
    }

    public boolean isPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public String getQFID() {
        return QFID;
    }

    public void setQFID(String QFID) {
        this.QFID = QFID;
    }

    public List<NewsItem> getRelatedList() {
        return relatedList;
    }

    public void setRelatedList(List<NewsItem> relatedList) {
        this.relatedList = relatedList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public ArrayList<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getArticleOriginName() {
        return articleOriginName;
    }

    public void setArticleOriginName(String articleOriginName) {
        this.articleOriginName = articleOriginName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }


    public int getClickNumInt() {
        return clickNumInt;
    }

    public void setClickNumInt(int clickNumInt) {
        this.clickNumInt = clickNumInt;
    }

    private boolean followFlag;//关注标记




    private String contentTitle;//稿件主体名称 （正文页）

    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }




    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Reads the raw field, so a null show style simply gives false; it does not store "" the way
     * getArticleShowStyle does.
     */
    public boolean isLive(){
        return ARTICLE_SHOWSTYLE_LIVE.equals(articleShowStyle);
    }

    /**
     * Tests articleShowStyle only; the video route in jumpForDetail tests articleType against the
     * same "1" code.
     */
    public boolean isVideo(){
        return ARTICLE_SHOWSTYLE_VIDEO.equals(articleShowStyle);
    }

    private String articleShowStyle;

    private String articleType;//文章类型

    private int fixOn;//是否可评论（0，可以，1不可以）

    private int commentAuditFlag;//评论是否需要审核标记（1需要，0无需）

    public int getFixOn() {
        return fixOn;
    }

    public void setFixOn(int fixOn) {
        this.fixOn = fixOn;
    }

    public int getCommentAuditFlag() {
        return commentAuditFlag;
    }

    public void setCommentAuditFlag(int commentAuditFlag) {
        this.commentAuditFlag = commentAuditFlag;
    }

    //跳转到详情页
    public void jumpForDetail(Activity activity) {
        // Logs the full toString, which includes the whole content body and every nested list,
        // before a route is chosen.
        LogUtils.i("kdsjaflkafe",toString());
        Intent intent=null;
        // Branch order is the routing priority: type "7", type "5", show style "ZHENGWU", show
        // style "9", then type "1", "3" and "8", else the generic detail page. Example: type "7"
        // with show style "9" opens the photo page, never QuestionFocusActivity. Raw fields are
        // compared, so a null type and show style fail every test and land on NewsDetailActivity.
        if (ARTICLE_TYPE_IMAGES.equals(articleType)) {
            intent=new Intent(activity, PhotoNewsDetailActivity.class);
            // Each branch passes this whole object under the "EXTRA" key as a Serializable; the
            // started activity works on a deserialized copy, so changes it makes do not reach this
            // instance.
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);

        } else if (ARTICLE_TYPE_WEBNEWS.equals(articleType)) {
            intent=new Intent(activity, WebNewsActivity.class);
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);

        }
        else if (ARTICLE_SHOWSTYLE_ZHENGWU.equals(articleShowStyle)) {
            intent=new Intent(activity, ZhengWuDetailActivity.class);
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);
        }
        else if (ARTICLE_SHOWSTYLE_QUETIONFOCUS.equals(articleShowStyle)) {
            intent=new Intent(activity, QuestionFocusActivity.class);
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);
        }
        else if (ARTICLE_SHOWSTYLE_VIDEO.equals(articleType)) {
            // The video and live routes build and start the Intent in one expression; the extra
            // key and target pattern match the other branches.
            activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("EXTRA", this));
        } else if (ARTICLE_SHOWSTYLE_LIVE.equals(articleType)) {
            activity.startActivity(new Intent(activity, LivePlayActivity.class).putExtra("EXTRA", this));
        }
        else if (ARTICLE_SHOWSTYLE_QUETIONFOCUS2.equals(articleType)) {
            intent=new Intent(activity, QuestionFocusActivity2.class);
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);
        }
        else {
            // The two spendedLogAndRestart calls bracket only the default route's Intent build and
            // start; the other routes are not timed.
            LogUtils.spendedLogAndRestart("jumpForDetail_start");
            intent=new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("EXTRA", this);
            activity.startActivity(intent);
            LogUtils.spendedLogAndRestart("jumpForDetail_end");

        }
    }



    /**
     * 获取视频播放的视频地址
     * @return 视频播放地址
     */
    public String getVideoPlayUrl(){
        // Returns the url of the first attachment whose category is exactly "VIDEO"
        // (case-sensitive), or null when the list is null, empty or holds none; contentVideosList
        // is not consulted. Example: attachments [IMG a, VIDEO b, VIDEO c] give b.
        if (articleAttachmentsList!=null){
            for (ArticleAttachmentsListBean att:articleAttachmentsList) {
                if ("VIDEO".equals(att.getCategory())){
                    return att.getUrl();
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints most scalar fields and the nested lists; ArrayList prints each element through
        // its own toString, and in this file only ArticleAttachmentsListBean and TagListBean
        // override it, so other elements print as class name and hash. State, live times, share
        // config, tag list and refer fields are left out.
        return "NewsItem{" +
                "actualClickNum=" + actualClickNum +
                ", articleOriginCode='" + articleOriginCode + '\'' +
                ", articleOriginId='" + articleOriginId + '\'' +
                ", articleOriginLogo='" + articleOriginLogo + '\'' +
                ", articleShowStyle='" + articleShowStyle + '\'' +
                ", articleType='" + articleType + '\'' +
                ", author='" + author + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", channelId='" + channelId + '\'' +
                ", clickNum=" + clickNum +
                ", commentNumber=" + commentNumber +
                ", content='" + content + '\'' +
                ", createDate='" + createDate + '\'' +
                ", extractCode='" + extractCode + '\'' +
                ", id='" + id + '\'' +
                ", keywords='" + keywords + '\'' +
                ", linkTo='" + linkTo + '\'' +
                ", origin='" + origin + '\'' +
                ", praiseNumber=" + praiseNumber +
                ", publishDate='" + publishDate + '\'' +
                ", relatedIds='" + relatedIds + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", summary='" + summary + '\'' +
                ", tagIds='" + tagIds + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", title='" + title + '\'' +
                ", titleStyle='" + titleStyle + '\'' +
                ", topFlag='" + topFlag + '\'' +
                ", visitUrl='" + visitUrl + '\'' +
                ", articleAttachmentsList=" + articleAttachmentsList +
                ", contentImagesList=" + contentImagesList +
                ", contentVideosList=" + contentVideosList +
                ", coverImagesList=" + coverImagesList +
                ", extFieldsList=" + extFieldsList +
                ", tagIdsList=" + tagIdsList +
                ", viewTime='" + viewTime + '\'' +
                '}';
    }

    /**
     * 那图片当封面
     * @return 封面的图片地址
     */
    public String getDefaultCoverImg(){
        // A non-empty cover list always wins, even when its first entry's url is null; only a null
        // or empty cover list falls through to the first "IMG" attachment. Example: no covers and
        // attachments [VIDEO a, IMG b, IMG c] give b; with no IMG entry the result is null.
        if (coverImagesList!=null && !coverImagesList.isEmpty()){
            return coverImagesList.get(0).getUrl();
        }else if (articleAttachmentsList!=null && !articleAttachmentsList.isEmpty()){
            for (ArticleAttachmentsListBean att:articleAttachmentsList) {
                if ("IMG".equals(att.getCategory())){
                    return att.getUrl();
                }
            }
        }
        return null;
    }
    /**
     * 单纯拿封面图
     * @return 封面的图片地址
     */
    public String getCoverImg(){
        // Same first branch as getDefaultCoverImg but without the attachment fallback, so an item
        // with only attachment images returns null here.
        if (coverImagesList!=null && !coverImagesList.isEmpty()){
            return coverImagesList.get(0).getUrl();
        }
        return null;
    }
    /**
     * 单纯拿附件中的图片
     * @return 附件中的图片地址
     */
    public String getAttachmentsImg(){
        // Same as the attachment fallback of getDefaultCoverImg used alone; covers are ignored
        // even when present.
        if (articleAttachmentsList!=null && !articleAttachmentsList.isEmpty()){
            for (ArticleAttachmentsListBean att:articleAttachmentsList) {
                if ("IMG".equals(att.getCategory())){
                    return att.getUrl();
                }
            }
        }
        return null;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }

    //浏览时间：有值的话是历史记录和我的浏览记录
    private String viewTime;

    private int actualClickNum;//实时点击量

    public int getActualClickNum() {
        return actualClickNum;
    }

    public void setActualClickNum(int actualClickNum) {
        this.actualClickNum = actualClickNum;
    }

    private String articleOriginCode;//文章来源CODE

    public String getArticleOriginCode() {
        return articleOriginCode;
    }

    public void setArticleOriginCode(String articleOriginCode) {
        this.articleOriginCode = articleOriginCode;
    }

    private String articleOriginId;//来源链接ID

    public String getArticleOriginId() {
        return articleOriginId;
    }

    public void setArticleOriginId(String articleOriginId) {
        this.articleOriginId = articleOriginId;
    }

    private String articleOriginLogo;//文章来源logo

    public String getArticleOriginLogo() {
        return articleOriginLogo;
    }

    public void setArticleOriginLogo(String articleOriginLogo) {
        this.articleOriginLogo = articleOriginLogo;
    }




    public String getArticleShowStyle() {
        // Stores "" in place of null, so this getter changes the item; callers can call equals on
        // the result without a null check, but contentEquals then sees "" rather than null.
        if (articleShowStyle==null){
            articleShowStyle="";
        }

        return articleShowStyle;
    }

    public void setArticleShowStyle(String articleShowStyle) {
        this.articleShowStyle = articleShowStyle;
    }

    public String getArticleType() {
        // Same null-to-"" normalisation as getArticleShowStyle, stored back into the field.
        if (articleType==null){
            articleType="";
        }
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    private String author;//文章作者

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    private String channelCode;//内容查看规则CODE

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    private String channelId;//所属栏目

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private int clickNum;//点击量

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    private int commentNumber;//评论量

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    private String content;//文章内容，（与文章详情接口的contentBody一致）

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String createDate;//创建时间

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    private String extractCode;//提取码

    public String getExtractCode() {
        return extractCode;
    }

    public void setExtractCode(String extractCode) {
        this.extractCode = extractCode;
    }

    private String id;//稿件ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String keywords;//seo关键词

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    private String linkTo;//stream中图表为页面的统计点击链接

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    private String origin;//文章来源

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    private int praiseNumber;//点赞量

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    private String publishDate;//发布时间

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    private String relatedIds;

    public String getRelatedIds() {
        return relatedIds;
    }

    public void setRelatedIds(String relatedIds) {
        this.relatedIds = relatedIds;
    }

    private String seqNo;//排序

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    private String shareUrl;//分享地址

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String summary;//摘要

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    private String tagIds;

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    private String tenantId;//租户名称

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    private String title;//文章标题

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String titleStyle;//标题样式

    public String getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;
    }

    private int topFlag;//置顶标记

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    private String visitUrl;//资讯访问地址

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    private ArrayList<ArticleAttachmentsListBean> articleAttachmentsList;

    public ArrayList<ArticleAttachmentsListBean> getArticleAttachmentsList() {
        return articleAttachmentsList;
    }

    public void setArticleAttachmentsList(ArrayList<ArticleAttachmentsListBean> articleAttachmentsList) {
        this.articleAttachmentsList = articleAttachmentsList;
    }

    private ArrayList<ContentImagesListBean> contentImagesList;

    public ArrayList<ContentImagesListBean> getContentImagesList() {
        return contentImagesList;
    }

    public void setContentImagesList(ArrayList<ContentImagesListBean> contentImagesList) {
        this.contentImagesList = contentImagesList;
    }

    private ArrayList<ContentVideosListBean> contentVideosList;

    public ArrayList<ContentVideosListBean> getContentVideosList() {
        return contentVideosList;
    }

    public void setContentVideosList(ArrayList<ContentVideosListBean> contentVideosList) {
        this.contentVideosList = contentVideosList;
    }

    private ArrayList<CoverImagesListBean> coverImagesList;

    public ArrayList<CoverImagesListBean> getCoverImagesList() {
        return coverImagesList;
    }

    public void setCoverImagesList(ArrayList<CoverImagesListBean> coverImagesList) {
        this.coverImagesList = coverImagesList;
    }

    private ArrayList<ExtFieldsListBean> extFieldsList;

    public ArrayList<ExtFieldsListBean> getExtFieldsList() {
        return extFieldsList;
    }

    public void setExtFieldsList(ArrayList<ExtFieldsListBean> extFieldsList) {
        this.extFieldsList = extFieldsList;
    }

    public String getExtField(String label){
        // A null or empty label returns null at once, so label.equals below never runs on null.
        if (TextUtils.isEmpty(label)){
            return null;
        }
        // Linear scan where the first field whose label equals the argument wins; getLiveState
        // instead lets the last matching label win. A matching field with a null value also
        // returns null, indistinguishable from no match.
        if (extFieldsList!=null){
            for (ExtFieldsListBean ext:extFieldsList) {
                if (label.equals(ext.getLabel())){
                    return ext.getFieldValue();
                }
            }
        }
        return null;
    }

    private ArrayList<TagIdsListBean> tagIdsList;

    public ArrayList<TagIdsListBean> getTagIdsList() {
        return tagIdsList;
    }

    public void setTagIdsList(ArrayList<TagIdsListBean> tagIdsList) {
        this.tagIdsList = tagIdsList;
    }

    //将详情接口中的属性赋值到列表类型的实体中
    public NewsItem set(ArticleDetail.ResultBean resultBean) {
        // Merges a detail result into this list item: each value is copied only when it carries
        // data (non-empty text, non-zero number, non-empty list), so list values survive blanks in
        // the detail, and the method returns this for chaining. A null resultBean throws
        // NullPointerException at this first getter call.
        if (resultBean.getStreams() != null) {
            this.streams = resultBean.getStreams();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleShowStyle())) {
            this.actualClickNum = resultBean.getActualClickNum();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleOriginCode())) {
            this.articleOriginCode = resultBean.getArticleOriginCode();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleOriginId())) {
            this.articleOriginId = resultBean.getArticleOriginId();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleOriginLogo())) {
            this.articleOriginLogo = resultBean.getArticleOriginLogo();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleShowStyle())) {
            this.articleShowStyle = resultBean.getArticleShowStyle();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleType())) {
            this.articleType = resultBean.getArticleType();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleAuthor())) {
            this.author = resultBean.getArticleAuthor();
        }
        if (!TextUtils.isEmpty(resultBean.getChannelCode())) {
            this.channelCode = resultBean.getChannelCode();
        }
        if (!TextUtils.isEmpty(resultBean.getChannelId())) {
            this.channelId = resultBean.getChannelId();
        }
        // A zero click count is treated as missing, so a detail value of 0 keeps a list value such
        // as 120.
        if (resultBean.getClickNum() != 0) {
            this.clickNum = resultBean.getClickNum();
        }
        if (!TextUtils.isEmpty(resultBean.getContentBody())) {
            this.content = resultBean.getContentBody();
        }
        if (!TextUtils.isEmpty(resultBean.getCreateTime())) {
            this.createDate = resultBean.getCreateTime();
        }
        if (!TextUtils.isEmpty(resultBean.getExtractCode())) {
            this.extractCode = resultBean.getExtractCode();
        }
        // The detail article id replaces id, which share_id and contentEquals both read.
        if (!TextUtils.isEmpty(resultBean.getArticleId())) {
            this.id = resultBean.getArticleId();
        }
        if (!TextUtils.isEmpty(resultBean.getSeoKeywords())) {
            this.keywords = resultBean.getSeoKeywords();
        }
        if (!TextUtils.isEmpty(resultBean.getLinkTo())) {
            this.linkTo = resultBean.getLinkTo();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleOrigin())) {
            this.origin = resultBean.getArticleOrigin();
        }

        if (!TextUtils.isEmpty(resultBean.getPublishTime())) {
            // The publish time passes through FormatUtils.date2TimeStamp before storing, so
            // publishDate holds the converted form rather than the detail's raw text.
            this.publishDate = FormatUtils.date2TimeStamp(resultBean.getPublishTime());
        }
        if (!TextUtils.isEmpty(resultBean.getRelatedIds())) {
            this.relatedIds = resultBean.getRelatedIds();
        }
        if (!TextUtils.isEmpty(resultBean.getSeqNo())) {
            this.seqNo = resultBean.getSeqNo();
        }
        // The detail visit URL fills both shareUrl here and visitUrl below; getShareInfo reads
        // only visitUrl.
        if (!TextUtils.isEmpty(resultBean.getVisitUrl())) {
            this.shareUrl = resultBean.getVisitUrl();
        }
        if (!TextUtils.isEmpty(resultBean.getSeoDescription())) {
            this.summary = resultBean.getSeoDescription();
        }
        // Detail tag ids arrive as a list and go into tagIdsList; the string tagIds field is left
        // untouched.
        if (resultBean.getTagIds() != null && !resultBean.getTagIds().isEmpty()) {
            this.tagIdsList = resultBean.getTagIds();
        }
        if (!TextUtils.isEmpty(resultBean.getArticleTitle())) {
            this.title = resultBean.getArticleTitle();
        }
        if (!TextUtils.isEmpty(resultBean.getTitleStyle())) {
            this.titleStyle = resultBean.getTitleStyle();
        }
        // Only a top flag of 1 is copied, so the detail can pin an item, but a detail value of 0
        // never clears a flag the list already set.
        if (resultBean.getTopFlag() == 1) {
            this.topFlag = resultBean.getTopFlag();
        }
        if (!TextUtils.isEmpty(resultBean.getVisitUrl())) {
            this.visitUrl = resultBean.getVisitUrl();
        }
        // A non-null share config replaces the stored one as a whole; its blank fields are not
        // merged with the old config.
        if (resultBean.getWeChatSharePic() != null) {
            this.weChatSharePicDto = resultBean.getWeChatSharePic();
        }
        // Each media and extension list is swapped in only when the detail list has elements, so
        // an empty detail list keeps the list-screen data.
        if (resultBean.getArticleAttachmentsList() != null && !resultBean.getArticleAttachmentsList().isEmpty()) {
            this.articleAttachmentsList = resultBean.getArticleAttachmentsList();
        }
        if (resultBean.getContentImagesList() != null && !resultBean.getContentImagesList().isEmpty()) {
            this.contentImagesList = resultBean.getContentImagesList();
        }
        if (resultBean.getContentVideosList() != null && !resultBean.getContentVideosList().isEmpty()) {
            this.contentVideosList = resultBean.getContentVideosList();
        }
        if (resultBean.getCoverImagesList() != null && !resultBean.getCoverImagesList().isEmpty()) {
            this.coverImagesList = resultBean.getCoverImagesList();
        }
        if (resultBean.getExtFieldsList() != null && !resultBean.getExtFieldsList().isEmpty()) {
            this.extFieldsList = resultBean.getExtFieldsList();
        }

        if (!TextUtils.isEmpty(resultBean.getChannelName())) {
            this.channelName = resultBean.getChannelName();
        }

        // The article origin fills both origin above and articleOriginName here.
        if (!TextUtils.isEmpty(resultBean.getArticleOrigin())) {
            this.articleOriginName = resultBean.getArticleOrigin();
        }


        if (!TextUtils.isEmpty(resultBean.getContentTitle())) {
            this.contentTitle = resultBean.getContentTitle();
        }

        // Zero live times count as missing. The cached liveState is not cleared here, so times
        // merged after getLiveState's first call do not reach it.
        if (resultBean.getLiveBeginTime()!=0) {
            this.liveBeginTime = resultBean.getLiveBeginTime();
        }

        if (resultBean.getLiveEndTime()!=0) {
            this.liveEndTime = resultBean.getLiveEndTime();
        }

        return this;
    }



    /**
     * Package-private and false by default; only the two-argument constructor and setPushMsg
     * change it.
     */
    boolean isPushMsg;


    public void setPushMsg(boolean pushMsg) {
        isPushMsg = pushMsg;
    }

    public boolean isPushMsg() {
        return isPushMsg;
    }

    /**
     * Leaves every field at its default, with state at STATE_CAN_LOADMORE through its initializer.
     */
    public NewsItem() {
    }

    /**
     * Builds an item carrying only the push flag and id; other fields stay at defaults until a
     * setter or set(...) fills them.
     */
    public NewsItem(boolean isPushMsg, String id) {
        this.isPushMsg = isPushMsg;
        this.id = id;
    }


    public NewsItem(String id) {
        this.articleShowStyle = id;
        this.id = id;
    }


    /**
     * Cache for getLiveState, null until the first call. It is serialized with the item, so a copy
     * passed through an Intent keeps the state computed before sending.
     */
    private LiveState liveState;

    //直播状态
    public LiveState getLiveState() {
        // Built only once: later calls return the same object even after the clock passes the
        // start or end time, or after the live fields change.
        if (liveState == null) {
            liveState = new LiveState();
            //开始,结束时间
            if (liveBeginTime != null) {
                // formatUtils.longToDate turns the millisecond value into a Date; a null time
                // leaves the Date null, which the status step below relies on.
                liveState.startTime = formatUtils.longToDate(liveBeginTime);
            }
            if (liveEndTime != null) {
                liveState.endTime = formatUtils.longToDate(liveEndTime);
            }
            //扩展字段中的直播人、直播流地址和竖屏标记
            if (extFieldsList != null) {
                // Scans every ext field, so a later field with the same label overwrites an
                // earlier one. The vertical-screen flag is true only for "true" in any letter
                // case; null or other text gives false.
                for (NewsItem.ExtFieldsListBean liveExtFlied : extFieldsList) {
                    if ("直播人".equals(liveExtFlied.getLabel()))
                        liveState.hostName = liveExtFlied.getFieldValue();
                    else if ("直播流地址".equals(liveExtFlied.getLabel()))
                        liveState.streamAddress = liveExtFlied.getFieldValue();
                    else if ("竖屏".equals(liveExtFlied.getLabel()))
                        liveState.isVerticalScreen = Boolean.parseBoolean(liveExtFlied.getFieldValue());
                }
            }
            //根据时间算出现在的直播状态：0直播未开始，1直播中，2回放中，3未知
            if (liveState.startTime != null) {
                // Example with start 10:00 and end 11:00: at 09:30 the state is
                // LIVE_STATE_FORESHOW with "预告", at 10:30 LIVE_STATE_LIVING with "直播中", and at
                // 11:00 or later LIVE_STATE_REPLAY with "回放", since the end test uses <=. With no
                // end time a started live stays LIVING.
                if (liveState.startTime.getTime() > System.currentTimeMillis()) {
                    liveState.liveState = LIVE_STATE_FORESHOW;
                    liveState.liveStateTag = "预告";
                } else if (liveState.endTime != null && liveState.endTime.getTime() <= System.currentTimeMillis()) {
                    liveState.liveState = LIVE_STATE_REPLAY;
                    liveState.liveStateTag = "回放";
                } else {
                    liveState.liveState = LIVE_STATE_LIVING;
                    liveState.liveStateTag = "直播中";
                }
            } else {
                //没有开始时间
                liveState.liveState = LIVE_STATE_UNKNOW;
                // Without a start time the state is LIVE_STATE_UNKNOW while the tag is the replay
                // text "回放", so a caller that only shows the tag cannot tell the two apart.
                liveState.liveStateTag = "回放";
            }
        }
        return liveState;
    }

    /**
     * Codes stored in LiveState.liveState; getLiveState sets the matching display text in
     * liveStateTag at the same time.
     */
    public static final int LIVE_STATE_FORESHOW = 0;
    public static final int LIVE_STATE_LIVING = 1;
    public static final int LIVE_STATE_REPLAY = 2;
    public static final int LIVE_STATE_UNKNOW = 3;

    /**
     * Plain holder filled by getLiveState; its public fields stay null, false or 0 when the
     * matching source data is absent.
     */
    public static class LiveState implements Serializable {
        public Date startTime, endTime;
        public String streamAddress, hostName, liveStateTag;
        public int liveState;
        public boolean isVerticalScreen;

        public LiveState() {
        }
    }

    /**
     * One playable stream with up to three quality addresses, chosen by getUrlByResolution.
     */
    public static class StreamsBean implements Serializable {

        private String backUrl;
        private String streams;
        private String pick;
        private String livePic;
        private String streamName;
        private boolean isSelect;
        private String adr_original;//原画
        private String adr_1080;//超清
        private String adr_720;//高清


        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getAdr_original() {
            return adr_original;
        }

        public void setAdr_original(String adr_original) {
            this.adr_original = adr_original;
        }

        public String getAdr_1080() {
            return adr_1080;
        }

        public void setAdr_1080(String adr_1080) {
            this.adr_1080 = adr_1080;
        }

        public String getAdr_720() {
            return adr_720;
        }

        public void setAdr_720(String adr_720) {
            this.adr_720 = adr_720;
        }

        public String getLivePic() {
            return livePic;
        }

        public void setLivePic(String livePic) {
            this.livePic = livePic;
        }

        public String getPick() {
            return pick;
        }

        public void setPick(String pick) {
            this.pick = pick;
        }

        public String getStreams() {
            return streams;
        }

        public void setStreams(String streams) {
            this.streams = streams;
        }

        public String getStreamName() {
            return streamName;
        }

        public void setStreamName(String streamName) {
            this.streamName = streamName;
        }


        public String getUrlByResolution(String resolution) {
            // Maps the labels "超清", "高清" and "原画" to the 1080, 720 and original addresses, and any
            // other label also yields the original. A null resolution throws NullPointerException,
            // since a switch on a String calls hashCode on it. The returned address is null when
            // that quality was never set.
            switch (resolution) {
                case "超清":
                    return adr_1080;
                case "高清":
                    return adr_720;
                case "原画":
                    return adr_original;
            }
            return adr_original;//默认返回原画
        }

    }

    /**
     * Share config read by getShareInfo for title, url and desc; no other method in this file
     * reads its remaining fields.
     */
    public static class WeChatSharePicDtoBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String name;
        private String title;
        private String desc;
        private String url;
        private String size;
        private String width;
        private String height;
        private String stamped;
        private String createTime;
        private String colorValue;
        private String duration;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    /**
     * One tag section holding its id, name, total and related items together with pageNo, size and
     * a load-all flag, each set independently through its setter.
     */
    public static class TagListBean implements Serializable {

        private String specialTagId;
        private String tagName;
        private int total;
        private List<NewsItem> relatedList;
        private int pageNo;
        private int size;
        private boolean isLoadAllCompleted;

        public void setSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }//每页条数

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }



        public boolean isLoadAllCompleted() {
            return isLoadAllCompleted;
        }

        public void setLoadAllCompleted(boolean loadAllCompleted) {
            isLoadAllCompleted = loadAllCompleted;
        }

        public String getSpecialTagId() {
            return specialTagId;
        }

        public void setSpecialTagId(String specialTagId) {
            this.specialTagId = specialTagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<NewsItem> getRelatedList() {
            return relatedList;
        }

        public void setRelatedList(List<NewsItem> relatedList) {
            this.relatedList = relatedList;
        }

        @Override
        public String toString() {
            // Omits isLoadAllCompleted, and prints each related NewsItem through
            // NewsItem.toString, so the text can be very long.
            return "TagListBean{" +
                    "specialTagId='" + specialTagId + '\'' +
                    ", tagName='" + tagName + '\'' +
                    ", total=" + total +
                    ", relatedList=" + relatedList +
                    ", pageNo=" + pageNo +
                    ", size=" + size +
                    '}';
        }
    }

    /**
     * Media-entry shape shared with the image, cover and tag-id beans. contentVideosList is only
     * stored and printed in this file; getVideoPlayUrl reads attachments instead.
     */
    public static class ContentVideosListBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String createTime;
        private String desc;
        private String height;
        private String name;
        private String size;
        private String stamped;
        private String title;
        private String url;
        private String width;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Same media-style fields as the other list beans; set(...) fills tagIdsList with these from
     * the detail's tag ids.
     */
    public static class TagIdsListBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String createTime;
        private String desc;
        private String height;
        private String name;
        private String size;
        private String stamped;
        private String title;
        private String url;
        private String width;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * Label/value pair; getExtField and getLiveState match on label with exact equals and read
     * fieldValue only.
     */
    public static class ExtFieldsListBean implements Serializable {

        private String extFieldId;
        private String type;
        private String field;
        private String label;
        private boolean required;
        private String own;
        private String fieldValue;

        public String getExtFieldId() {
            return extFieldId;
        }

        public void setExtFieldId(String extFieldId) {
            this.extFieldId = extFieldId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean getRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public String getOwn() {
            return own;
        }

        public void setOwn(String own) {
            this.own = own;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        public void setFieldValue(String fieldValue) {
            this.fieldValue = fieldValue;
        }
    }

    /**
     * Only the url of the first element is read, by getCoverImg and getDefaultCoverImg.
     */
    public static class CoverImagesListBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String createTime;
        private String desc;
        private String height;
        private String name;
        private String size;
        private String stamped;
        private String title;
        private String url;
        private String width;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }

    /**
     * category decides the use: "IMG" entries serve as cover fallbacks and "VIDEO" entries as the
     * play address, with exact, case-sensitive matching.
     */
    public static class ArticleAttachmentsListBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String name;
        private String title;
        private String desc;
        private String url;
        private String size;
        private String width;
        private String height;
        private String stamped;
        private String createTime;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        @Override
        public String toString() {
            // Prints every field, which is what each attachment shows inside NewsItem.toString.
            return "ArticleAttachmentsListBean{" +
                    "category='" + category + '\'' +
                    ", coverBool=" + coverBool +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", size='" + size + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", stamped='" + stamped + '\'' +
                    ", createTime='" + createTime + '\'' +
                    '}';
        }
    }

    /**
     * Stored in contentImagesList, which set(...) replaces only with a non-empty detail list; no
     * method in this file reads its fields.
     */
    public static class ContentImagesListBean implements Serializable {

        private String category;
        private boolean coverBool;
        private String createTime;
        private String desc;
        private String height;
        private String name;
        private String size;
        private String stamped;
        private String title;
        private String url;
        private String width;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public boolean isCoverBool() {
            return coverBool;
        }

        public void setCoverBool(boolean coverBool) {
            this.coverBool = coverBool;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStamped() {
            return stamped;
        }

        public void setStamped(String stamped) {
            this.stamped = stamped;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
