/*
 * Binds notice info into rows that show the notice name, a fixed alarm icon, and the floor and
 * room followed by the device name. A tap on the whole row goes to the item listener with the
 * position and record. Rows inflate item_adapter_page_timer_list, so the ids looked up in
 * ViewHolder must exist in that layout.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHNoticeInfo;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.TextUtils;

import java.util.List;

/**
 * 列表适配器
 *
 */
public class PageAlarmListAdapter extends MyBaseAdapter<NHNoticeInfo, PageAlarmListAdapter.ViewHolder> {

    public PageAlarmListAdapter(Context context, List<NHNoticeInfo> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_timer_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHNoticeInfo record) {

        // Rebound on every bind so that the captured position and record follow view reuse.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        //devname
        String devName = LableUtils.getLableText(mContext, record.getDevName());
        // A null or empty label becomes "", so the description never contains the text "null".
        if (StringUtils.isEmpty(devName))
            devName = "";

        holder.image.setImageResource(R.drawable.lib_ctrl_alarm_default);

        // The description is the floor-and-room text, a space, then the device name. With no
        // device name it ends in a trailing space.
        holder.desc.setText(TextUtils.getFloorAndRoomName(mContext, record.getFloorName(), record.getAreaName())
                + " " + devName);
    }


    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name;
        TextView desc;
        View layout;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
            layout = view.findViewById(R.id.item_layout);
        }
    }
}
