/*
 * Builds sort-list rows like HomeSortListAdapter, but rows may be OutDevice or NHSceneInfo, so one
 * list can order devices and scenes together. The name layout is reset for every row before the
 * type check. Device rows pick their icon and background from the sub-type derived by ValueUtils.
 * Scene rows take their icon from AppData. A row of any other type gets only the layout reset.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.DensityUtils;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.List;

public class HomeSortSceneListAdapter extends MyBaseAdapter<Object, HomeSortSceneListAdapter.ViewHolder> {

    public HomeSortSceneListAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name;
        View layout;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            name = (TextView) itemView.findViewById(R.id.item_name);
            image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_home_sort_list;
    }

    @Override
    protected void setData(HomeSortSceneListAdapter.ViewHolder holder, int position, Object obj) {
        // The cast requires item_name's parent to be a FrameLayout. Both branches produce full
        // width, wrapped height, vertical centering, and 52dp left and 42dp right margins in
        // pixels.
        FrameLayout.LayoutParams parames = (FrameLayout.LayoutParams) holder.name.getLayoutParams();
        if (parames == null) {
            parames = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            parames.setMargins(DensityUtils.dp2px(mContext, 52), 0, DensityUtils.dp2px(mContext, 42), 0);
            parames.gravity = Gravity.CENTER_VERTICAL;
        } else {
            parames.gravity = Gravity.CENTER_VERTICAL;
            parames.setMargins(DensityUtils.dp2px(mContext, 52), 0, DensityUtils.dp2px(mContext, 42), 0);
            parames.width = FrameLayout.LayoutParams.MATCH_PARENT;
            parames.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        holder.name.setLayoutParams(parames);
        // Device rows follow the same rules as HomeSortListAdapter: the scene icon for PanelScene
        // and the area icon otherwise, with a background chosen by sub-type.
        if (obj instanceof OutDevice) {
            OutDevice record = (OutDevice) obj;
            holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
            DevSubTypeEnum type = ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType());
            if (type == DevSubTypeEnum.PanelScene) {
                SceneIcon si = SceneIcon.getValue(record.getAppData() == null ? null : record.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
                holder.image.setImageResource(si.getIconEdit());
            } else {
                holder.image.setImageResource(SourceUtils.getAreaDeviceIcon(type));
            }
            holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(type));
        } else if (obj instanceof NHSceneInfo) {
            // Scene rows always use the edit variant of the scene icon, defaulting to
            // lib_ctrl_scene_oth when app data is null. They clear any image background.
            NHSceneInfo record = (NHSceneInfo) obj;
            SceneIcon si = SceneIcon.getValue(record.getAppData() == null ? null : record.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            holder.image.setImageResource(si.getIconEdit());
            // This is needed because a recycled view may still carry a device-type background from
            // an earlier bind.
            holder.image.setBackgroundResource(0);
            holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        }
    }
}
