/*
 * Lists a host's daily time periods, one row per NHTimeSectionOneDay, with the text formatted by
 * HostPeriodsActivity.getDayPeriods. An edit flag decides whether each row's delete button shows.
 * The row and its delete button both report to the same item listener with the same position and
 * record, so the listener tells them apart by the clicked view.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHTimeSectionOneDay;
import com.sn.nhui.R;
import com.sn.nhui.activity.phone.HostPeriodsActivity;

import java.util.List;

public class HostPeriodsAdapter extends MyBaseAdapter<NHTimeSectionOneDay, HostPeriodsAdapter.ViewHolder> {

    /**
     * Edit-mode flag, false until setEdit is called. setEdit redraws every row, so all delete
     * buttons appear or vanish together.
     */
    boolean isEdit;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public HostPeriodsAdapter(Context context, List<NHTimeSectionOneDay> datas) {
        super(context, datas);
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        TextView name;
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            name = (TextView) itemView.findViewById(R.id.item_name);
            delete = itemView.findViewById(R.id.item_delete);
        }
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
    protected void setData(HostPeriodsAdapter.ViewHolder holder, final int position, final NHTimeSectionOneDay record) {
        // Listeners are rebuilt on each bind so the captured position and record match the row
        // currently shown.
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
        holder.name.setText(HostPeriodsActivity.getDayPeriods(mContext, record));
        // INVISIBLE rather than GONE keeps the button's space reserved while it is hidden.
        holder.delete.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }
}
