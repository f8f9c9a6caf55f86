/*
 * Binds device records into scene button grid cells that show a name and an icon. The on/off look
 * comes from a map keyed by device address, and putState updates that map and refreshes the grid.
 * When a cell is on, both its layout and background are selected and the icon switches to its edit
 * variant. Row taps go to the item listener with the position and record.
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
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageSceneBtnGridAdapter extends MyBaseAdapter<OutDevice, PageSceneBtnGridAdapter.ViewHolder> {

    /**
     * Maps device address to its on state; a missing address reads as off.
     */
    private Map<String, Boolean> mState = new HashMap<String, Boolean>();

    public void putState(String id, boolean state) {
        mState.put(id, state);
        // Forces a rebind so that the cell's selected look and icon variant update.
        notifyDataSetChanged();
    }

    public boolean isOpen(String id) {
        return mState.containsKey(id) ? mState.get(id) : false;
    }

    public PageSceneBtnGridAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_scene_btn_grid;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final OutDevice record) {

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        // Keyed by getAddr(), so putState callers must use the device address.
        boolean isOpen = isOpen(record.getAddr());

        holder.bg.setSelected(isOpen);
        holder.layout.setSelected(isOpen);

        // Without appData the icon name stays null and lib_ctrl_scene_oth is passed as the
        // fallback.
        String icon = null;
        if (record.getAppData() != null) {
            icon = record.getAppData().getIcon();
        }
        SceneIcon sceneIcon = SceneIcon.getValue(icon,
                SceneIcon.lib_ctrl_scene_oth);

        // Each branch sets an image, so a reused cell never keeps the other state's picture.
        if (isOpen)
            holder.image.setImageResource(sceneIcon.getIconEdit());
        else
            holder.image.setImageResource(sceneIcon.getIcon());
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        TextView name;
        View layout;
        View bg;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            layout = view.findViewById(R.id.item_layout);
            bg = view.findViewById(R.id.item_bg);
        }
    }
}
