/*
 * Shows a list of time-point strings, each row with a delete control. setEdit switches edit mode
 * for the whole list and rebinds every row, and setData then shows or hides each delete view. The
 * delete view and the row itself report to the same item listener with the same position and
 * record, so the listener tells them apart by the clicked view it receives.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;

import java.util.List;

public class TimePointAdapter extends MyBaseAdapter<String, TimePointAdapter.ViewHolder> {
    boolean isEdit;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinding is needed because delete visibility is only applied inside setData.
        notifyDataSetChanged();
    }

    public TimePointAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_host_periods;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final String record) {
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.name.setText(record);
        // INVISIBLE rather than GONE keeps the delete view's space, so the row layout does not
        // shift when edit mode toggles.
        holder.delete.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        TextView name;
        View delete;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            delete = view.findViewById(R.id.item_delete);
        }
    }
}
