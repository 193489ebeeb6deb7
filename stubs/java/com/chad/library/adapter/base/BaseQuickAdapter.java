// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base): the adapter.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: each item is the inflated layoutResId, bound by
 * convert(K, T). The rows are, in order: header views, the data items, footer views and, when a
 * load-more listener is set and there is data, one load-more row. The holder K is made from the
 * subclass's second type argument through its (View) constructor (inner classes get the adapter
 * as their outer instance); header, footer and load-more rows use a plain BaseViewHolder.
 * Positions given to listeners are positions in the data list (headers not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x10000000;
    private static final int FOOTER_VIEW = 0x20000000;
    private static final int LOAD_MORE_VIEW = 0x30000000;

    private static final int LOAD_IDLE = 0;
    private static final int LOAD_RUNNING = 1;
    private static final int LOAD_FAILED = 2;
    private static final int LOAD_ENDED = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private int loadMoreStatus = LOAD_IDLE;
    private boolean loadMoreEndGone;
    private Class<?> holderClass;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The list is kept, not copied: changes the caller makes to it show after a notify. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---- data

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (null means empty); the load-more state is left as the caller set it. */
    public void setNewData(List<T> data) {
        // Unlike the library, whose setNewData puts the load-more row back to its default state
        // when a listener is set, the status stays as it was here, so after loadMoreEnd a new list
        // still shows the end row, or no row when gone was true.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(headerViews.size() + oldSize, newData.size());
        }
    }

    // ---- header and footer views

    /** Adds a row above the data; returns its index among the headers. */
    public int addHeaderView(View header) {
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
        return headerViews.size() - 1;
    }

    /** Adds a row below the data; returns its index among the footers. */
    public int addFooterView(View footer) {
        footerViews.add(footer);
        notifyItemInserted(headerViews.size() + mData.size() + footerViews.size() - 1);
        return footerViews.size() - 1;
    }

    /**
     * Each header view is its own row here, so this counts views; in the library all headers share
     * one LinearLayout row and this gives only 0 or 1.
     */
    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    public int getFooterLayoutCount() {
        return footerViews.size();
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position - headerViews.size());
        }
    }

    // ---- load more

    /**
     * When the load-more row is shown while idle, the listener is called (posted to the main
     * thread) and the row shows "loading" until loadMoreComplete/loadMoreEnd/loadMoreFail.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // The RecyclerView is ignored here, unlike the library, which keeps it as the adapter's
        // RecyclerView when none is set yet.
        setOnLoadMoreListener(listener);
    }

    /** This page is in; the next page is asked for when the load-more row is shown again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_IDLE, false);
    }

    /** No more pages: the row says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the row says so, or is removed when gone is true. */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreStatus(LOAD_ENDED, gone);
    }

    /** The page failed: the row offers a retry on click. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAILED, false);
    }

    private int getLoadMoreCount() {
        if (loadMoreListener == null || mData.isEmpty() || (loadMoreStatus == LOAD_ENDED && loadMoreEndGone)) {
            return 0;
        }
        return 1;
    }

    private void setLoadMoreStatus(int status, boolean endGone) {
        int before = getLoadMoreCount();
        loadMoreStatus = status;
        loadMoreEndGone = endGone;
        int after = getLoadMoreCount();
        int position = headerViews.size() + mData.size() + footerViews.size();
        if (before == 1 && after == 1) {
            notifyItemChanged(position);
        } else if (before == 1) {
            notifyItemRemoved(position);
        } else if (after == 1) {
            notifyItemInserted(position);
        }
    }

    private void bindLoadMoreRow(TextView row) {
        if (loadMoreStatus == LOAD_IDLE && loadMoreListener != null) {
            loadMoreStatus = LOAD_RUNNING;
            final RequestLoadMoreListener listener = loadMoreListener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
        switch (loadMoreStatus) {
            case LOAD_FAILED:
                row.setText("加载失败，点击重试");
                break;
            case LOAD_ENDED:
                row.setText("没有更多数据了");
                break;
            default:
                row.setText("正在加载...");
                break;
        }
    }

    private TextView createLoadMoreRow(Context context) {
        // The row is a plain TextView with fixed captions, unlike the library, whose LoadMoreView
        // inflates a layout with separate loading, failed and end views.
        TextView row = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_FAILED) {
                    setLoadMoreStatus(LOAD_IDLE, false);
                }
            }
        });
        return row;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size() + footerViews.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position;
        if (index < headerViews.size()) {
            return HEADER_VIEW + index;
        }
        index -= headerViews.size();
        if (index < mData.size()) {
            return ITEM_VIEW;
        }
        index -= mData.size();
        if (index < footerViews.size()) {
            return FOOTER_VIEW + index;
        }
        return LOAD_MORE_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == LOAD_MORE_VIEW) {
            return (K) new BaseViewHolder(createLoadMoreRow(mContext));
        }
        if (viewType >= FOOTER_VIEW) {
            return (K) new BaseViewHolder(detach(footerViews.get(viewType - FOOTER_VIEW)));
        }
        if (viewType >= HEADER_VIEW) {
            return (K) new BaseViewHolder(detach(headerViews.get(viewType - HEADER_VIEW)));
        }
        final K holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - headerViews.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOAD_MORE_VIEW) {
            bindLoadMoreRow((TextView) holder.itemView);
            return;
        }
        if (viewType != ITEM_VIEW) {
            return;
        }
        holder.adapter = this;
        convert(holder, mData.get(position - headerViews.size()));
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    // ---- holder creation

    /** Makes the holder for a data row from the subclass's holder type. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> type = findHolderClass();
        if (type == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            Constructor<?> constructor;
            Object holder;
            if (type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
                constructor = type.getDeclaredConstructor(type.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(this, view);
            } else {
                constructor = type.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                holder = constructor.newInstance(view);
            }
            return (K) holder;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("cannot create " + type.getName(), cause);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private Class<?> findHolderClass() {
        if (holderClass != null) {
            return holderClass;
        }
        holderClass = BaseViewHolder.class;
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                Type raw = argument instanceof ParameterizedType ? ((ParameterizedType) argument).getRawType() : argument;
                if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                    holderClass = (Class<?>) raw;
                    return holderClass;
                }
            }
        }
        return holderClass;
    }
}
