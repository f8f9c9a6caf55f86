/*
 * Lists devices with a check mark per row, where the set holds the ids of hidden devices. A row is
 * shown checked when its id is absent from the set. check toggles an id, putMap adds one, and
 * setSet replaces all of them, each followed by a redraw. Row clicks go to the inherited item
 * listener with the device.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceHideAdapter extends MyBaseAdapter<OutDevice, DeviceHideAdapter.ViewHolder> {
    /**
     * Holds ids matched against OutDevice.getId. getSet returns this live set, so a caller's edits
     * show on the next redraw.
     */
    Set<String> set = new HashSet<>();

    public DeviceHideAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    public Set<String> getSet() {
        return set;
    }

    /**
     * Copies the contents rather than keeping the caller's set, so later edits to the argument do
     * not reach the adapter. A null argument throws from addAll.
     */
    public void setSet(Set<String> set) {
        this.set.clear();
        this.set.addAll(set);
        notifyDataSetChanged();
    }

    /**
     * Adding an id that is already present changes nothing but still redraws.
     */
    public void putMap(String key) {
        set.add(key);
        notifyDataSetChanged();
    }

    /**
     * For example, with set {"7"}, check("7") empties the set so device 7 shows checked, and a
     * second check("7") marks it hidden again.
     */
    public void check(String key) {
        if (set.contains(key)) {
            set.remove(key);
        } else {
            set.add(key);
        }
        notifyDataSetChanged();
    }


    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_device_hide;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final OutDevice record) {
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // Checked means the id is not in the set, so the device is not hidden.
        holder.check.setSelected(!set.contains(record.getId()));
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        holder.image.setImageResource(SourceUtils.getDeviceHomeIcon(ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType())));
    }


    static class ViewHolder extends BaseViewHolder {


        View layout;
        TextView name;
        ImageView image, check;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
            check = (ImageView) view.findViewById(R.id.item_check);
        }


    }
}
