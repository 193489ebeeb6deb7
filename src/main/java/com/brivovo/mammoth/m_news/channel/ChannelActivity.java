/*
 * Lets the user reorder and move news channels between a draggable "user" grid and an "other"
 * grid, then hands the outcome back to the caller. onCreate reads both channel lists from the
 * launching Intent, strips user channels out of the other list and binds each to its adapter.
 * Tapping an item snapshots it as a bitmap, appends the channel to the target adapter, and after a
 * short delay flies the snapshot across an overlay on the window's decor view; when the animation
 * ends the source adapter drops the item. On back or the title's left image, the user list is
 * saved to the database and returned with result code 99 if the user adapter reports a change,
 * otherwise 101 is returned.
 */
package com.brivovo.mammoth.m_news.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.widgets.InnerGridview;
import com.brivovo.mammoth.widgets.TitleLayout;

import java.util.ArrayList;

/**
 *  拖拽频道界面
 */
public class ChannelActivity extends GestureDetectorActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Declared public, unlike the other grid, so its exact DragGrid type is visible outside;
     * MoveAnim tells the two grids apart by checking instanceof DragGrid.
     */
    public DragGrid userGridView;
    private InnerGridview otherGridView;
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    ArrayList<NewsChannel> userChannelList = new ArrayList<NewsChannel>();
    /**
     * Posts the delayed step that measures the target grid once the newly appended item has been
     * laid out.
     */
    Handler handler = new Handler();
    ArrayList<NewsChannel> otherChannelList = new ArrayList<NewsChannel>();
    /**
     * Set true from the click that starts a move; onItemClick drops clicks until onAnimationEnd
     * clears it, so two moves never overlap.
     */
    boolean isMove = false;
    private TitleLayout titleLayout;
    private TextView actionText;
    /**
     * Toggled by the action text; only in edit mode does tapping a user channel move it instead of
     * opening it.
     */
    private boolean isStateEdit = false;

    public boolean isStateEdit() {
        return isStateEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel1);
        initView();
        initData();
    }

    private void initData() {

        Intent inetnt = getIntent();
        // "EXTRA" carries the non-subscribed channels and "EXTRA_1" the user's channels; both are
        // copied, not kept, so edits here touch only this screen's lists.
        ArrayList<NewsChannel> otherChannels = (ArrayList<NewsChannel>) inetnt.getSerializableExtra("EXTRA");
        ArrayList<NewsChannel> userChannels = (ArrayList<NewsChannel>) inetnt.getSerializableExtra("EXTRA_1");
        userChannelList.addAll(userChannels);
        otherChannelList.addAll(otherChannels);

        // removeAll compares with NewsChannel.equals, so any channel present in both extras is
        // shown only in the user grid.
        otherChannelList.removeAll(userChannelList);//其他中不包括用户频道
        userAdapter = new DragAdapter(this, userChannelList);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        //设置GRIDVIEW的ITEM的点击监听
        userGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);
    }

    private void initView() {
        titleLayout = (TitleLayout) findViewById(R.id.titlebar);
        titleLayout.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sovleChannelActionResult(null);
                ChannelActivity.this.finish();
            }
        });
        actionText = (TextView) findViewById(R.id.actiontext);
        actionText.setOnClickListener(this);
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (InnerGridview) findViewById(R.id.otherGridView);
    }

    @Override
    public void onBackPressed() {
        sovleChannelActionResult(null);
        super.onBackPressed();
    }

    /**
     * Puts the tapped channel, if any, under "EXTRA_1"; when the user list changed it first
     * rewrites the database and then replies 99 with the whole list under "EXTRA", otherwise it
     * replies 101 with no list.
     */
    private void sovleChannelActionResult(NewsChannel tabTitle) {
        Intent intent = new Intent();
        if (tabTitle != null)
            intent.putExtra("EXTRA_1", tabTitle);
        // Must run after initData, since userAdapter is only created there.
        if (userAdapter.isListChanged()) {
            saveChannel();
            setResult(99, intent.putExtra("EXTRA", userChannelList));
        } else {
            setResult(101, intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        // The two grids behave differently: the user grid moves items only in edit mode and
        // otherwise opens the tapped channel, while the other grid always moves the tapped item
        // into the user grid.
        switch (parent.getId()) {
            case R.id.userGridView:
                //position为 0 的不可以进行任何操作
                if (position != 0) {
                    final NewsChannel channel = userAdapter.getItem(position);
                    if (isStateEdit) {

                        // The tap may land on the delete icon (its tag holds the label), on the
                        // label itself, or on the cell; each case is reduced to the TextView so
                        // the snapshot and start point come from the label.
                        final TextView textView = view.getId() == R.id.deleteimg ? (TextView) view.getTag(R.id.deleteimg) : view.getId() == R.id.text ? (TextView) view : (TextView) view.findViewById(R.id.text);
                        final ImageView moveImageView = getView(textView);
                        if (moveImageView != null) {
                            final int[] startLocation = new int[2];
                            textView.getLocationInWindow(startLocation);
                            channel.setSelected(false);
                            // The appended item is added hidden so only the flying snapshot is
                            // seen until onAnimationEnd makes the adapter visible again.
                            otherAdapter.setVisible(false);
                            //添加到最后一个
                            otherAdapter.addItem(channel);
                            isMove = true;
                            // The 50 ms delay lets the other grid lay out the appended channel, so
                            // its last visible child is the destination; e.g. tapping B at
                            // position 1 of [A, B, C] appends B, then B is animated to that child
                            // and setRemove(1) marks it for removal.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        //获取终点的坐标
                                        otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                        MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                        userAdapter.setRemove(position);
                                    } catch (Exception localException) {
                                        // If the destination child cannot be found, the move is
                                        // abandoned but isMove is cleared so later taps still
                                        // work.
                                        isMove = false;
                                    }
                                }
                            }, 50L);
                        }
                    } else {
                        sovleChannelActionResult(channel);
                        finish();
                    }
                }
                break;
            case R.id.otherGridView:
                final ImageView moveImageView = getView(view);
               if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                   final NewsChannel channel = otherAdapter.getItem(position);
                    // Marking the channel selected before appending it keeps its flag in line with
                    // the grid it is moving to; the reverse branch clears it.
                    channel.setSelected(true);
                    userAdapter.setVisible(false);
                    //添加到最后一个
                    userAdapter.addItem(channel);
                    isMove = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                                isMove = false;
                            }
                        }
                    }, 50L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     *
     * @param clickGridView 当前点击的GRIDVIEW
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final NewsChannel channel,
                          final GridView clickGridView) {
        // The offsets below come from the tapped cell and the destination cell; initLocation only
        // positions the snapshot inside the overlay.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // TranslateAnimation treats its values as offsets from the view's laid-out position, which
        // getMoveView set from initLocation through margins.
        moveAnimation.setDuration(300L);//动画时间
        //动画集合
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // Without keeping the end state, the snapshot would snap back, so it is removed from the
        // overlay as soon as the animation ends.
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the snapshot before updating the adapters avoids showing two copies
                // once the hidden target item becomes visible.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    // remove() applies the removal recorded earlier by setRemove(position); the
                    // order matters, as the item is deleted only after the animation has finished.
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW,放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The snapshot is placed at initLocation by using the coordinates as left and top margins
        // inside a LinearLayout that fills the window.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View
     */
    private ImageView getView(View view) {
        // Clearing and re-enabling the drawing cache forces a fresh render of the current state;
        // the bitmap is copied because the cache is released by setDrawingCacheEnabled(false).
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * 保存更改以后的 channel
     */
    private void saveChannel() {
        // The table is cleared first, so after saving it holds only the user channels, each marked
        // selected with its grid index as order.
        ChannelDao dao = DbManager.getInstance(this).getChannelDao();
        dao.deleteAllChannel();
        dao.saveUserChannel(userAdapter.getChannnelLst());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actiontext:
                if (isStateEdit) {
                    actionText.setText("编辑");
                    isStateEdit = false;
                } else {
                    actionText.setText("完成");
                    isStateEdit = true;
                }
                // Passing the new state lets the user adapter redraw every cell for edit or normal
                // mode.
                userAdapter.notifyDataSetChanged(isStateEdit);
                break;
        }
    }
}
