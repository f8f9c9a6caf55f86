/*
 * Binds timer records into device-style cards whose layout and sizing depend on the PageType given
 * to the constructor. The home page uses a home card layout with its own XML size; other pages use
 * a page card layout, and each card is forced to a width and height computed once from
 * UICalcUtils. Each bind resolves a scene icon from the record's app data, with
 * lib_ctrl_time_default passed as the default, sets the localized name and, except on the area
 * page, a floor-and-room description. Taps and long presses are forwarded to the base adapter's
 * item and long-item listeners.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHTimerInfo;
import com.sn.nhui.R;
import com.sn.nhui.def.PageType;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.UICalcUtils;

import java.util.List;

public class TimerAdapter extends MyBaseAdapter<NHTimerInfo, TimerAdapter.ViewHolder> {

    int width;
    /**
     * Width and height stay 0 on the home page, where the resizing step that reads them is
     * skipped.
     */
    int height;
    int res;
    int widgetRes;
    PageType pageType;

    public TimerAdapter(Context context, List<NHTimerInfo> datas, PageType pageType) {
        super(context, datas);
        this.pageType = pageType;
        res = pageType == PageType.home ? R.layout.item_adapter_home_device : R.layout.item_adapter_page_device;
        widgetRes = pageType == PageType.home ? R.layout.item_adapter_linkage_widget_home_check : R.layout.item_adapter_linkage_widget_check;
        if (pageType != PageType.home) {
            width = UICalcUtils.getDeviceItemWidth(context);
            height = UICalcUtils.getDeviceItemHeight(context, width);
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return res;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHTimerInfo record) {
        // Stays null when the record has no app data, and SceneIcon.getValue is handed
        // lib_ctrl_time_default as the default for that case.
        String icon = null;
        if (record.getAppData() != null) {
            icon = record.getAppData().getIcon();
        }
        SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_time_default);
        // Only non-home cards are resized; reused params are changed in place and new ones are
        // created when the view has none.
        if (pageType != PageType.home) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            holder.outLayout.setLayoutParams(params);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongListener != null) {
                    mOnItemLongListener.OnLongItemClick(v, position, record);
                }
                // Returning true consumes the long press even when no listener is set, so the
                // click listener does not also fire for it.
                return true;
            }
        });
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // Area pages show no description; setting null there also clears text left on a recycled
        // view.
        if (pageType != PageType.area) {
            holder.desc.setText(TextUtils.getFloorAndRoomName(mContext, record.getFloorName(), record.getAreaName()));
        } else {
            holder.desc.setText(null);
        }

        holder.image.setImageResource(sceneIcon.getIcon());
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        View bg;
        View outLayout;
        TextView name;
        TextView desc;
        TextView text;
        LinearLayout widget;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            bg = view.findViewById(R.id.item_bg);
            outLayout = view.findViewById(R.id.item_outLayout);

            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
            text = (TextView) view.findViewById(R.id.item_text);
            widget = (LinearLayout) view.findViewById(R.id.item_widget);
            image = (ImageView) view.findViewById(R.id.item_image);
        }
    }
}
