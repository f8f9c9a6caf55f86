/*
 * Lists DuerApDevice entries, one row per device showing its SSID, and passes a tapped device with
 * its position to the shared item listener. The ViewHolder caches the row container and the text
 * view.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;

import java.util.List;

public class AddAIGwListAdapter extends MyBaseAdapter<DuerApDevice, AddAIGwListAdapter.ViewHolder> {

    public AddAIGwListAdapter(Context context, List<DuerApDevice> datas) {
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
    protected void setData(ViewHolder holder, final int position, final DuerApDevice record) {
        // A null SSID leaves the text empty, since TextView shows null text as empty.
        holder.text.setText(record.getSsid());
        // The tap is taken on the row container rather than on the text. Nothing happens when no
        // item listener is set.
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
