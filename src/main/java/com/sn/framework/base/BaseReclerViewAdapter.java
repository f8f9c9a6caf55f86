/*
 * Generic RecyclerView adapter over a List<T>. onCreateViewHolder inflates the subclass layout and
 * wraps it with newViewHolder, and onBindViewHolder passes the item at each position to setData.
 * The list is held by reference and must be non-null, because getItemCount reads its size;
 * refreshData swaps the list and redraws everything. The item click listeners are only stored
 * here, for subclasses to use.
 */
package com.sn.framework.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;

import java.util.List;

public abstract class BaseReclerViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    protected OnItemListener mOnItemListener;
    protected OnItemLongListener mOnItemLongListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public void setOnItemLongListener(OnItemLongListener onItemLongListener) {
        this.mOnItemLongListener = onItemLongListener;
    }

    public BaseReclerViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    protected abstract int getInflaterLayoutId();

    protected abstract V newViewHolder(View view);

    protected abstract void setData(V holder, int position, T itemData);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout params from the XML are applied.
        View itemView = mInflater.inflate(getInflaterLayoutId(), parent, false);
        return newViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        T t = getItem(position);
        setData(holder, position, t);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        // Returns null past the end instead of throwing, so setData can receive null. A negative
        // position still reaches List.get and throws.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void refreshData(List<T> datas) {
        // Keeps the passed list by reference, so later changes made to it appear after the next
        // notify call.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
