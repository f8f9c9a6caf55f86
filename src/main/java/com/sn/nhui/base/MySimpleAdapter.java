/*
 * Adapter base for lists whose rows each show one line of text. Subclasses supply getText() for
 * each record, and rows are inflated from item_adapter_simple and held in ViewHolder.
 */
package com.sn.nhui.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;

import java.util.List;

public abstract class MySimpleAdapter<T> extends MyBaseAdapter<T, MySimpleAdapter.ViewHolder> {

    public MySimpleAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_simple;
    }

    @Override
    protected void setData(ViewHolder holder, int position, final T record) {
        // A fresh listener is set on every bind, so a recycled row reports its current position
        // and record. mOnItemListener is read at click time, so a listener registered after
        // binding still receives clicks.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
        holder.text.setText(getText(record));
    }

    public abstract String getText(T record);

    static class ViewHolder extends BaseViewHolder {

        TextView text;
        View layout;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.item_name);
            layout = view.findViewById(R.id.item_layout);
        }
    }
}
