/*
 * Shows devices as rows with a localized name and a type icon, and forwards each row click with
 * its position and device to the inherited item listener.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.List;

public class DeviceIRAdapter extends MyBaseAdapter<OutDevice, DeviceIRAdapter.ViewHolder> {


    public DeviceIRAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_device_ir;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final OutDevice record) {
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the list is shown still
                // receives clicks.
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        // The icon comes from the sub-type enum built from type id and function type, the same
        // lookup DeviceAdapter and DeviceHideAdapter use.
        holder.image.setImageResource(SourceUtils.getDeviceHomeIcon(ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType())));
    }


    /**
     * Finds the three views once per inflated row so setData does not search the layout on every
     * bind.
     */
    static class ViewHolder extends BaseViewHolder {

        View layout;
        TextView name;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
        }


    }
}
