/*
 * Binds discovered records into rows labelled "name-mac" and forwards taps on each row's button to
 * the item listener, passing the row's position and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.model.NsdpRecord;
import com.sn.nhui.R;

import java.util.List;

/**
 * 列表适配器
 */
public class NsdpSearchAdapter extends MyBaseAdapter<NsdpRecord, NsdpSearchAdapter.ViewHolder> {

    public NsdpSearchAdapter(Context context, List<NsdpRecord> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_nsdp_search;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NsdpRecord record) {

        // A null part becomes empty, so a record named "Hub" with no MAC shows "Hub-", and one
        // with neither shows just "-".
        String name = (record.getName() != null ? record.getName() : "") + "-" + (record.getMac() != null ? record.getMac() : "");
        holder.name.setText(name);
        // The listener is replaced on every bind so that its captured position and record match
        // the current row, not the record a reused view showed earlier.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

    }

    static class ViewHolder extends BaseViewHolder {
        TextView name;
        View btn;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.item_name);
            btn = view.findViewById(R.id.item_btn);
        }
    }
}
