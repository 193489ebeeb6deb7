/*
 * Shows a podcast screen with an image banner on top and a grid of items below. Both are filled
 * from one paged HTTP request. onCreateView inflates the layout once and keeps it; iniview wires
 * the views, lists and listeners, then okhttpviewpager asks for page `pages`. A page-1 response
 * rebuilds the banner and the grid adapter, while a later page appends to itembeanlist and
 * notifies the adapter. Pull-to-refresh resets `pages` to 1, and reaching the bottom of the scroll
 * view requests the current page number again.
 */
package com.brivovo.mammoth.m_walkmusic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PostCastViewpagerAdapter;
import com.brivovo.mammoth.bean.PadcastBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_news.NewsListAdapter;
import com.brivovo.mammoth.m_video.PodcastActivity;
import com.brivovo.mammoth.personview.CustomScrollView;
import com.brivovo.mammoth.personview.MyGridView;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.personview.ViewpagerScroller;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.UIUtils;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PodcastFragment extends Fragment implements GlobalConfigChangeInterface, CustomScrollView.OnScrollChangeListener {
    private View view;
    private ViewPager head_viewpager;
    private TextView head_text;
    private MyGridView pod_grid;
    /**
     * Backing list for the grid. The adapter wraps this same instance and the item click handler
     * indexes it by grid position, so both always see the same order.
     */
    private List<PadcastBean.DataBean.ListBean> itembeanlist;
    /**
     * Banner page views, one per image in the latest page-1 response.
     */
    private List<View> image_list;
    /**
     * Next page to request. At 1 the response takes the rebuild path; it goes up by one only after
     * a response is handled without an exception. For example, a refresh sets it to 1, a handled
     * reply makes it 2, and scrolling to the end then fetches page 2.
     */
    private int pages = 1;
    private int zpages = 1;
    /**
     * Created only when a page-1 response arrives; later pages reuse it through
     * notifyDataSetChanged.
     */
    private PadcastAdapter an;
    private SwipeRefreshContainer pod_swipe;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across calls. It is detached from its old parent before being
        // returned, because a view can have only one parent and re-adding it would throw.
        if (view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.podcast_layout,null);
        // iniview must run before the request, because the response handler uses the lists and
        // views it sets up.
        iniview();
        okhttpviewpager();
        return view;
    }

    /**
     * Fetches page `pages` with nine items per page. onError only logs, so the page counter and
     * the shown data stay unchanged.
     */
    private void okhttpviewpager() {
        //发起请求轮播图片
        OkHttpUtils.get()
               .url("https://shop.example/api/dxinfo.php")
               .addParams("action","articleListIndex")
               .addParams("page",pages+"")
               .addParams("size","9")
               .build()
               .execute(new StringCallback() {
                   @Override
                   public void onError(Call call, Exception e, int id) {

                       Log.e("翻译可以",e.toString());
                   }

                   @Override
                   public void onResponse(String response, int id) {
                      try {
                                Log.e("翻译可以",response);
                            // If parsing or any later step throws, the empty catch swallows it and
                            // `pages` is not advanced, so the next request asks for the same page.
                            PadcastBean padcastBean = GSON.toObject(response,PadcastBean.class);
                            if (pages==1){
                                //等于第一页执行下面操作
                                if (itembeanlist.size()!=0){
                                    itembeanlist.clear();
                                }
                                if (image_list.size()!=0){
                                    image_list.clear();
                                }
                                //轮播图片位置加载
                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.drawable.cover_default_16x9)//占位图
                                        .fallback(R.drawable.cover_default_16x9)//url为空时加载的图片
                                        .error(R.drawable.cover_default_16x9);//失败时加载的图片
                                // Builds one banner page per image. The local `view` shadows the
                                // fragment's root view field inside this loop.
                                for (int i = 0; i < padcastBean.getData().getImages().size(); i++) {

                                    View view = View.inflate(getContext(),R.layout.pod_viewpager_layout,null);
                                    RoundAngleImageView image = view.findViewById(R.id.round_iamge);
                                    TextView title = view.findViewById(R.id.text_title);
                                    Glide.with(getContext()).load(padcastBean.getData().getImages().get(i).getImage()).apply(options).into(image);
                                    title.setText(padcastBean.getData().getImages().get(i).getTitle());
                                    // Copied into a final local so the click listener can capture
                                    // it. The click opens PodcastActivity with type 0 and the JSON
                                    // of the list entry at the same index as this image.
                                    final int finalI = i;
                                    image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), PodcastActivity.class);
                                            intent.putExtra("type",0);
                                            intent.putExtra("item",GSON.toJson(padcastBean.getData().getList().get(finalI)));
                                            startActivity(intent);
                                        }
                                    });
                                    image_list.add(view);
                                }
                                //轮播图片设置adapter
                                head_viewpager.setAdapter(new PostCastViewpagerAdapter(image_list));
                                //滚动时长两秒
                                ViewpagerScroller myScroller = new ViewpagerScroller(getContext());
                                myScroller.setScrollDuration(2000);
                                myScroller.initViewPagerScroll(head_viewpager);
                                // Runs after the clear, so the grid holds only page-1 items at
                                // this point.
                                itembeanlist.addAll(padcastBean.getData().getList());
                                //item设置adapter
                                an = new PadcastAdapter(itembeanlist);
                                pod_grid.setAdapter(an);
                            }else {
                                //否则执行加载更多操作
                                itembeanlist.addAll(padcastBean.getData().getList());
                                an.notifyDataSetChanged();
                            }
                          // Reached only when nothing above threw.
                          pages++;
                      }catch (Exception e){

                      }
                   }
               });
    }
   /**
    * Grid adapter that reads the list it was given by reference. getItem and getItemId return
    * placeholders, because clicks look items up in itembeanlist by position.
    */
   public class PadcastAdapter extends NewsListAdapter{
       List<PadcastBean.DataBean.ListBean> list;

       public PadcastAdapter(List<PadcastBean.DataBean.ListBean> list) {
           this.list = list;
       }

       @Override
       public int getCount() {
           return list.size();
       }

       @Override
       public Object getItem(int position) {
           return null;
       }

       @Override
       public long getItemId(int position) {
           return 0;
       }
       /**
        * Rounds the corners by 5 dp on top of the shared 4:3 item options; built once per adapter.
        */
       RequestOptions  requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UIUtils.dp2px(5))).apply(GlideConfigs.item_pic4x3);
       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
           ViewHolder viewHolder;
           // Views are inflated only when there is nothing to recycle. The holder is cached in the
           // tag so recycled rows skip findViewById.
           if (convertView == null){
               convertView = View.inflate(parent.getContext(),R.layout.podcast_item_layout,null);
               viewHolder = new ViewHolder(convertView);
               convertView.setTag(viewHolder);
           }else {
               viewHolder = (ViewHolder) convertView.getTag();
           }
           Glide.with(parent.getContext()).load(list.get(position).getPicurl()).apply(requestOptions).into(viewHolder.item_image);
           viewHolder.item_text.setText(list.get(position).getCatname());
           // When the text's current size differs from the style's normal-14 value, it is switched
           // to the normal-12 value.
           if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(viewHolder.item_text.getTextSize()))
               viewHolder.item_text.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_12());
           return convertView;
       }
       class ViewHolder{
           ImageView item_image;
           TextView item_text;
           public ViewHolder(View view){

               item_image = view.findViewById(R.id.item_image);
               item_text = view.findViewById(R.id.item_text);
           }
       }
   }

    /**
     * Binds views, creates the lists and registers the refresh, scroll and click listeners.
     */
    private void iniview() {

        pod_swipe = view.findViewById(R.id.swiperefreshlayout);
        pod_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response take the rebuild path. The spinner is hidden
                // after a fixed 2000 ms, whether or not the reply has come back.
                pages=1;
                okhttpviewpager();
                pod_swipe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pod_swipe.setRefreshing(false);
                    }
                },2000);
            }
        });
        //自定义scrollview滑到底部监听事件
        ((CustomScrollView)view.findViewById(R.id.scrollView)).setOnScrollChangeListener(this);
        pod_grid = (MyGridView) view.findViewById(R.id.pod_grid);
        head_viewpager = (ViewPager)view.findViewById(R.id.head_viewpager);
        head_text = (TextView) view.findViewById(R.id.head_text);
        head_text.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());

        // These lists are created once here and never replaced, so adapters built later share
        // these instances.
        itembeanlist = new ArrayList<>();
        image_list = new ArrayList<>();
        pod_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PodcastActivity.class);
                intent.putExtra("type",0);
                // Position maps straight into itembeanlist because the grid adapter wraps that
                // same list.
                intent.putExtra("item",GSON.toJson(itembeanlist.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onTextSizeChanged() {
        // The callback can arrive before onCreateView has bound the header.
        if (head_text!=null)
            head_text.setTextSize( MyApp.myApp.textSizeStyle.getText_normal_16());
    }

    @Override
    public void onLocation(String city) {

    }

    @Override
    public void onNetReconnect() {

    }
    //栏目滚动到顶部时
    @Override
    public void onScrollToStart() {

    }
    //栏目滚动到底部要加载更多
    @Override
    public void onScrollToEnd() {

        // Each call requests the current value of `pages`, which is the next page after a handled
        // response.
        okhttpviewpager();
    }
}
