/*
 * Lists RxBleDevice entries, showing each device's name or else its MAC address, and passes a
 * tapped device with its position to the shared item listener. It uses the same row layout as
 * AddAIGwListAdapter, so its ViewHolder looks up the same two views.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.polidea.rxandroidble.RxBleDevice;
import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.Logger;
import com.sn.nhui.R;

import java.util.List;

public class AddHmGwListAdapter extends MyBaseAdapter<RxBleDevice, AddHmGwListAdapter.ViewHolder> {

    public AddHmGwListAdapter(Context context, List<RxBleDevice> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_aigw_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final RxBleDevice record) {
        // Logs both identifiers every time a row is bound, including when the name is null.
        Logger.d("AddHmGwListAdapter","addr:"+record.getMacAddress()+"  name:"+record.getName());
        // A device whose name is null is shown by its MAC address instead.
        holder.text.setText(record.getName()!=null?record.getName():record.getMacAddress());
        // The tap is taken on the row container. Nothing happens when no item listener is set.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemListener!=null){
                    mOnItemListener.OnItemClick(v,position,record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder{
        View layout;
        TextView text;
        public ViewHolder(View view){
            super(view);
            layout=view.findViewById(R.id.item_layout);
            text=view.findViewById(R.id.item_text);
        }
    }
}
