/*
 * Binds scene tiles for several page types. In the constructor, PageType picks the row layout and
 * the action widget layout, and for non-home pages a fixed tile size from UICalcUtils. During
 * setData each row resolves its SceneIcon from the scene's app data and adds the widget once per
 * holder. It then wires taps on the widget's check view and on the row, plus long presses, to the
 * inherited listeners. The description shows floor and room names except on area pages, where it
 * is cleared.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nhui.R;
import com.sn.nhui.def.PageType;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.UICalcUtils;

import java.util.List;

public class SceneAdapter extends MyBaseAdapter<NHSceneInfo, SceneAdapter.ViewHolder> {

    int res;
    PageType pageType;

    /**
     * Tile size in pixels. It is set only for non-home pages and stays 0 on home, where it is
     * never read.
     */
    int width;
    int height;

    int widgetRes;

    public SceneAdapter(Context context, List<NHSceneInfo> datas, PageType type) {
        super(context, datas);
        this.pageType = type;

        res = (type == PageType.home) ? R.layout.item_adapter_home_device : R.layout.item_adapter_page_device;

        widgetRes= (type == PageType.home) ? R.layout.item_adapter_scene_widget_home_do : R.layout.item_adapter_scene_widget_do;

        if(type!= PageType.home){
            width = UICalcUtils.getDeviceItemWidth(context);
            height = UICalcUtils.getDeviceItemHeight(context,width);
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
    protected void setData(ViewHolder holder, final int position, final NHSceneInfo record) {

        if (record == null) return;

        String icon = null;
        if(record.getAppData()!=null){
            icon = record.getAppData().getIcon();
        }
        // The icon name is null when the scene has no app data; lib_ctrl_scene_oth is passed to
        // getValue as the fallback.
        SceneIcon sceneIcon = SceneIcon.getValue(icon,SceneIcon.lib_ctrl_scene_oth);

        // The inflated widget is cached; its check view is kept as the tag
        View widgetDo;
        Object widgetTag = holder.widget.getTag();
        // Holders are reused across positions, so the widget is inflated only on the first bind.
        // Adding it on every bind would stack copies in the container.
        if (widgetTag==null) {
            View widget = LayoutInflater.from(mContext).inflate(widgetRes, null);
            widgetDo=widget.findViewById(R.id.item_check);
            holder.widget.addView(widget);
            holder.widget.setTag(widgetDo);
        }else {
            widgetDo= (View) widgetTag;
        }

        // Registered again on every bind so the captured position and record match the row's
        // current item.
        widgetDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });

        if (pageType != PageType.home) {
            // The cast assumes outLayout is the row root inside an AbsListView. When no params
            // exist yet, new ones are made with the computed size.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
            if(params==null){
                params = new AbsListView.LayoutParams(width, height);
            }else {
                params.width=width;
                params.height=height;
            }
            holder.outLayout.setLayoutParams(params);
            holder.image.setImageResource(sceneIcon.getIcon());
        }else  {
            holder.image.setImageResource(sceneIcon.getIcon());
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongListener != null)
                    mOnItemLongListener.OnLongItemClick(view, position, record);
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        // Area pages show no location line; every other page gets the floor and room names
        // combined by TextUtils.
        if (pageType != PageType.area) {
            String desc = TextUtils.getFloorAndRoomName(mContext, record.getFloorName(), record.getAreaName());
            holder.desc.setText(desc);
        } else {
            holder.desc.setText(null);
        }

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
            image=(ImageView) view.findViewById(R.id.item_image);
        }

    }
}
