/*
 * Binds a list of items to rows of one layout for a ListView or GridView. getView inflates a row
 * only when no recycled view is offered, asks the subclass for a holder once per new row, and
 * hands each position's item to setData. Subclasses supply the layout id, the holder and the
 * binding; the item listeners are only stored here for them to use.
 */
package com.sn.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;

import java.util.List;

/**
 * ListView/GridView adapter with one row layout. Each row's holder is kept in the row view's tag,
 * so a recycled row is bound again through setData without a new lookup. mDatas holds the
 * caller's list itself; a null list counts as empty.
 */
public abstract class MyBaseAdapter<T, V extends BaseViewHolder> extends BaseAdapter {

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

    public MyBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    protected abstract int getInflaterLayoutId();

    protected abstract V newViewHolder(View view);

    protected abstract void setData(V holder, int position, T itemData);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past getCount gives null instead of throwing, so setData may receive a
        // null item; with a null list every position gives null.
        return position < getCount() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder;
        if (convertView == null) {
            // Inflating with a null parent leaves the XML root's layout_width and layout_height
            // unapplied.
            convertView = mInflater.inflate(getInflaterLayoutId(), null);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This cast holds only if every recycled view came from this adapter, since the tag is
            // set only in the branch above.
            holder = (V) convertView.getTag();
        }
        setData(holder, position, getItem(position));
        return convertView;
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void refreshData(List<T> datas) {
        // Keeps the given list itself, so later edits to it are shown only after
        // notifyDataSetChanged.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
