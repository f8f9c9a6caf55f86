/*
 * Binds linkage records into rows with a name, an icon and an optional line naming the linked
 * device, plus a check view. The check's selected state comes from a map keyed by linkage id.
 * putDevice must be called for a device before rows that refer to it bind, or the line shows an
 * empty name. The check view and the row both report to the same listener with the same arguments,
 * so the listener tells them apart by the View it receives.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表
 *
 */
public class PageLinkageListAdapter extends MyBaseAdapter<NHLinkageInfo, PageLinkageListAdapter.ViewHolder> {

    /**
     * Maps device id to its resolved display name; filled by putDevice.
     */
    Map<String, String> outDeviceMap = new HashMap<>();
    /**
     * Maps linkage id to its checked state; putValue writes it and isOpen reads it.
     */
    Map<String, Boolean> map = new HashMap<>();

    public void putDevice(OutDevice outDevice) {
        // The name is resolved when the device is put; a later put with the same id overwrites the
        // earlier one.
        outDeviceMap.put(outDevice.getId(), LableUtils.getLableText(mContext, outDevice.getNameIntl()));
    }

    public void putValue(String id, boolean isOpen) {
        map.put(id, isOpen);
        notifyDataSetChanged();
    }

    public boolean isOpen(String id) {
        // Unknown ids read as unchecked, which also avoids unboxing a null.
        return map.containsKey(id) ? map.get(id) : false;
    }

    public PageLinkageListAdapter(Context context, List<NHLinkageInfo> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_linkage_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHLinkageInfo record) {

        // Same callback and arguments as the row tap below; only the View argument differs.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        // Keyed by the linkage id, unlike the device-address keys used by the grid adapters.
        holder.check.setSelected(isOpen(record.getId()));

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // Without appData, icon and deviceId stay null: the default link icon is used and the
        // description is hidden.
        String icon = null;
        String deviceId = null;
        if (record.getAppData() != null) {
            icon = record.getAppData().getIcon();
            deviceId = record.getAppData().getDeviceId();
        }
        // 图标
        SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_link_default);
        holder.image.setImageResource(sceneIcon.getIcon());

        // 描述
        if (StringUtils.isEmpty(deviceId)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            // A device not yet put yields "", so the formatted string still renders, with an empty
            // name.
            String dev = outDeviceMap.get(deviceId);
            if (dev == null)
                dev = "";
            holder.desc.setText(mContext.getString(R.string.desc_linkage_list, dev));
            holder.desc.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView desc;
        TextView name;
        View layout;
        View check;

        public ViewHolder(View view) {
            super(view);
            desc = (TextView) view.findViewById(R.id.item_desc);
            image = (ImageView) view.findViewById(R.id.item_image);
            check = view.findViewById(R.id.item_check);
            name = (TextView) view.findViewById(R.id.item_name);
            layout = view.findViewById(R.id.item_layout);
        }
    }
}
