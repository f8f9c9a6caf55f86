/*
 * RecyclerView adapter for an area's scene tiles. A null record in the last position is drawn as
 * an "add" tile. Every other position is drawn as a scene with a name and an icon, and its
 * selected look comes from mState, keyed by device address. putState changes a scene's state and
 * redraws the list. Taps on the add tile or on a scene go to the shared item listener.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseReclerViewAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaSceneReclerAdapter extends BaseReclerViewAdapter<OutDevice, AreaSceneReclerAdapter.ViewHolder> {
    /**
     * Address to open flag. Filled only through putState, so unboxing in isOpen never meets a null
     * value.
     */
    private Map<String, Boolean> mState = new HashMap<String, Boolean>();

    public AreaSceneReclerAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    public void putState(String addr, boolean isOpen) {
        mState.put(addr, isOpen);
        notifyDataSetChanged();
    }

    /**
     * Addresses never stored read as false (closed).
     */
    public boolean isOpen(String addr) {
        return mState.containsKey(addr) ? mState.get(addr) : false;
    }

    @Override
    protected AreaSceneReclerAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_scene_recycler;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final OutDevice record) {
        // The add tile needs both conditions: record null and position equal to getItemCount() -
        // 1. Other positions must hold non-null records, because the else branch dereferences
        // record.
        if (record == null && position == getItemCount() - 1) {
            // Visibility of add, bg and layout is set both ways in each branch, because
            // RecyclerView reuses holders between the add tile and scene tiles.
            holder.add.setVisibility(View.VISIBLE);
            holder.bg.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the add tile the listener gets a null record, and it can tell this tap
                    // apart by that null.
                    if (mOnItemListener != null)
                        mOnItemListener.OnItemClick(v, position, record);
                }
            });
        } else {
            holder.add.setVisibility(View.GONE);
            holder.bg.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);

            holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null)
                        mOnItemListener.OnItemClick(v, position, record);
                }
            });
            boolean isOpen = isOpen(record.getAddr());
            // bg and layout share the same selected state, so both draw the open or closed look
            // together.
            holder.bg.setSelected(isOpen);
            holder.layout.setSelected(isOpen);

            // With no app data the icon name stays null. It is still passed to SceneIcon.getValue
            // together with lib_ctrl_scene_oth.
            String icon = null;
            if (record.getAppData() != null) {
                icon = record.getAppData().getIcon();
            }

            SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_scene_oth);
            // An open scene shows the edit variant of its icon, and a closed one shows the regular
            // icon.
            if (isOpen) {
                holder.image.setImageResource(sceneIcon.getIconEdit());
            } else {
                holder.image.setImageResource(sceneIcon.getIcon());
            }
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View add;
        ImageView image;
        TextView name;
        View layout;
        View bg;

        public ViewHolder(View view) {
            super(view);

            add = view.findViewById(R.id.item_add);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            layout = view.findViewById(R.id.item_layout);
            bg = view.findViewById(R.id.item_bg);
        }
    }
}
