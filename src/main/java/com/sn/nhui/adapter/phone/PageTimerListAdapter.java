/*
 * Binds timer records into rows that show a name, an icon and a description built by ReactorUtils
 * from the first trigger condition's week days and time. Row taps go to the item listener with the
 * position and record. The icon comes from the record's appData icon name, with
 * lib_ctrl_time_default passed as the fallback.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nh.gen.NHTimerTimeCondition;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

/**
 * 列表适配器
 */
public class PageTimerListAdapter extends MyBaseAdapter<NHTimerInfo, PageTimerListAdapter.ViewHolder> {

    public PageTimerListAdapter(Context context, List<NHTimerInfo> datas) {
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
    protected void setData(ViewHolder holder, final int position, final NHTimerInfo record) {

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // Only the first trigger is shown. A null or empty trigger array leaves the condition
        // null, and that null is passed to both ReactorUtils calls.
        NHTimerTimeCondition condition = null;
        if (record.getTrigger() != null && record.getTrigger().length > 0)
            condition = record.getTrigger()[0];
        // The description is the week string, a space, then the time string, always in that order.
        holder.desc.setText(ReactorUtils.getWeekTimeStr(mContext, condition)
                + " " + ReactorUtils.getTimerTimeStr(condition));

        // With no appData the icon name stays null, and only the timer fallback below applies.
        String icon = null;
        if (record.getAppData() != null) {
            icon = record.getAppData().getIcon();
        }
        SceneIcon sceneIcon = SceneIcon.getValue(icon,
                SceneIcon.lib_ctrl_time_default);

        holder.image.setImageResource(sceneIcon.getIcon());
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
