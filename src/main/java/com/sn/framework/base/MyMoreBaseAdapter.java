package com.sn.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.sn.framework.interf.OnItemListener;

import java.util.List;

/**
 * Adapter for lists with several row layouts: subclasses supply getView, getItemViewType and
 * getViewTypeCount, and this class holds the data and listeners. mDatas holds the caller's list
 * itself; a null list counts as empty.
 */
public abstract class MyMoreBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    protected OnItemListener mOnItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public MyMoreBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position < getCount() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 刷新数据
     *
     * @param datas
     */
    public void refreshData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
