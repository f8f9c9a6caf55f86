/*
 * Lists OutDevice entries for a home sort screen, one row per device with its localized name and
 * an icon chosen by device sub-type. setData derives the sub-type from the device's type id and
 * function type. Scene panels use the scene icon set and every other type uses its area device
 * icon. A background chosen by the same sub-type is drawn behind the icon.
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
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.List;

public class HomeSortListAdapter extends MyBaseAdapter<OutDevice, HomeSortListAdapter.ViewHolder> {

    public HomeSortListAdapter(Context context, List<OutDevice> datas) {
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
    protected void setData(HomeSortListAdapter.ViewHolder holder, int position, OutDevice record) {
        // The cast assumes item_name sits in a FrameLayout. Both branches end with the same
        // params: full width, wrapped height, vertically centered, with 52dp left and 42dp right
        // margins converted to pixels. Each row therefore gets the same name insets, whatever the
        // recycled view held before.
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
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        // The sub-type is computed from two fields together, so devices with the same type id but
        // different function types can get different icons.
        DevSubTypeEnum type = ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType());
        // Scene panels take their icon from AppData, using the edit variant and lib_ctrl_scene_oth
        // when AppData is null. Other sub-types use a fixed icon per type.
        if (type == DevSubTypeEnum.PanelScene) {
            SceneIcon si = SceneIcon.getValue(record.getAppData() == null ? null : record.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            holder.image.setImageResource(si.getIconEdit());
        } else {
            holder.image.setImageResource(SourceUtils.getAreaDeviceIcon(type));
        }
        // The background is set on every bind, so a recycled row never keeps the previous device's
        // background.
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(type));
    }
}
