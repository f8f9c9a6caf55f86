/*
 * Lists custom key names as plain strings and forwards taps on each row's delete view to the
 * inherited item listener, together with the position and name.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;

import java.util.List;

public class DeviceIRTVCustomKeyNameAdapter extends MyBaseAdapter<String, DeviceIRTVCustomKeyNameAdapter.ViewHolder> {


    public DeviceIRTVCustomKeyNameAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_device_ir_tv_custom_key_name;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final String record) {
        // Names are shown as given, without passing through LableUtils as the other adapters do.
        holder.name.setText(record);
        // Only the delete view gets a listener here, so the item listener receives it as v and the
        // name to remove as record.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
    }


    /**
     * Finds the views once per inflated row so rebinding only sets the text and the delete
     * listener.
     */
    static class ViewHolder extends BaseViewHolder {

        View del, layout;
        TextView name;

        public ViewHolder(View v) {
            super(v);
            del = v.findViewById(R.id.item_delete);
            layout = v.findViewById(R.id.item_layout);
            name = (TextView) v.findViewById(R.id.item_name);
        }
    }
}
