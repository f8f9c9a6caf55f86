/*
 * Lists NHWatchTarget entries for editing, each row showing the target's label text and a delete
 * control. Taps on the row and on the delete control both reach the same item listener with the
 * same position and target. The listener can tell them apart only by the clicked view it receives.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHLabelText;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class AlarmEditWatchListAdapter extends MyBaseAdapter<NHWatchTarget, AlarmEditWatchListAdapter.ViewHolder> {

    public AlarmEditWatchListAdapter(Context context, List<NHWatchTarget> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_alarm_watch_edit_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHWatchTarget record) {

        if(record.getLabel()!=null){
            // The label is assumed to hold an NHLabelText. Any other value type throws
            // ClassCastException here.
            holder.text.setText(LableUtils.getLableText(mContext,record.getLabel().getValue()));
        }else{
            // A missing label clears any text already in the view.
            holder.text.setText(null);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemListener!=null){
                    mOnItemListener.OnItemClick(v,position,record);
                }
            }
        });
        // Same callback and arguments as the row tap above; only v differs, being the delete view.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemListener!=null){
                    mOnItemListener.OnItemClick(v,position,record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder{
        View delete,layout;
        TextView text;
        public ViewHolder(View view){
            super(view);
            delete=view.findViewById(R.id.item_delete);
            layout=view.findViewById(R.id.item_layout);
            text=view.findViewById(R.id.item_name);
        }
    }
}
