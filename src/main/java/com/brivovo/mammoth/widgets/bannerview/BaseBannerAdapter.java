/*
 * Subclasses supply a layout id, a holder factory and onBind. The adapter inflates a page that
 * fills the pager, maps each page position to a list index and hands that item to onBind. setData
 * replaces the list and redraws every page. The page count switches between the list size and one
 * fixed large number, depending on whether looping is on.
 */
package com.brivovo.mammoth.widgets.bannerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a BannerViewPager. Pages are inflated from getLayoutId and held by createViewHolder;
 * onBind shows one item of mList. With setCanLoop(true) and more than one item the pager gets a
 * very long run of pages that repeats mList, so it can be swiped both ways without end; page p
 * shows item p % getListSize().
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    /**
     * Gives 1073741823 pages; with 3 items, page 1000 shows item 1000 % 3 = 1.
     */
    static final int LOOP_PAGE_COUNT = Integer.MAX_VALUE / 2;

    protected List<T> mList = new ArrayList<>();
    private boolean canLoop;

    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(View itemView, int viewType);

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    boolean isLooping() {
        // A single item never loops, so one banner cannot be swiped onto copies of itself.
        return canLoop && mList.size() > 1;
    }

    public int getListSize() {
        return mList.size();
    }

    int getRealPosition(int pagePosition) {
        int size = mList.size();
        // Guards the modulo against an empty list, which would divide by zero.
        return size == 0 ? 0 : pagePosition % size;
    }

    void setData(List<? extends T> list) {
        // A copy, so the caller may pass a subList or change its list afterwards.
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mList.clear();
        mList.addAll(copy);
        notifyDataSetChanged();
    }

    List<T> getData() {
        return mList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false uses the parent only for layout params; RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // Each page fills the pager.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        // Never reached with an empty list, since getItemCount is then 0.
        onBind(holder, mList.get(real), real, mList.size());
    }

    @Override
    public int getItemCount() {
        return isLooping() ? LOOP_PAGE_COUNT : mList.size();
    }
}
