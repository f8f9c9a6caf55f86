/*
 * Lists SimpleDevice entries in a single text view, showing the name or, when it cannot be read,
 * the address, with no click handling.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.SimpleDevice;
import com.sn.nhui.R;

import java.util.List;

public class SiliconSimpleDeviceAdapter extends MyBaseAdapter<SimpleDevice,SiliconSimpleDeviceAdapter.ViewHolder> {

    public SiliconSimpleDeviceAdapter(Context context, List<SimpleDevice> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_silicon_simpledevice;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final SimpleDevice record) {

        String name=null;
        try {
            // Any exception while building the string, such as one from a null name, is swallowed
            // and leaves name null.
            name=new String(record.getName());
        }catch (Exception e){}

        // Fall back to the address when the name can't be read
        if(name==null) {
            name=record.getAddr();
        }
        holder.name.setText(name);
    }

    static class ViewHolder extends BaseViewHolder {
        TextView name;
        public ViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.item_name);
        }
    }
}
