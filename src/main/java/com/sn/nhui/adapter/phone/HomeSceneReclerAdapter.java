/*
 * Drives a RecyclerView of home-screen scene tiles whose rows are OutDevice scene panels,
 * NHSceneInfo scenes, or String markers for add and more tiles. mState maps a key to an on/off
 * flag set through putState. Devices are looked up by address and scenes by the key
 * ValueUtils.getHomeSceneId builds, so callers must use those same keys with putState. An open
 * tile is drawn selected with the edit icon, a closed one unselected with the plain icon. Every
 * tile, marker tiles included, forwards clicks to the base adapter's item listener with its
 * position and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseReclerViewAdapter;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSceneReclerAdapter extends BaseReclerViewAdapter<Object, HomeSceneReclerAdapter.ViewHolder> {
    /**
     * Marker values placed in the data list as String rows. ITEM_ATHOME and ITEM_OFFHOME pick
     * their own add tiles; any other String row, such as ITEM_MORE, shows the more tile.
     */
    public static final String ITEM_ATHOME = "ITEM_ATHOME";
    public static final String ITEM_OFFHOME = "ITEM_OFFHOME";
    public static final String ITEM_MORE = "ITEM_MORE";

    public HomeSceneReclerAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    /**
     * On/off state per key. Entries are only added or overwritten here, never removed.
     */
    private Map<String, Boolean> mState = new HashMap<String, Boolean>();

    /**
     * Each call redraws the whole list, so updating several keys in a row triggers one refresh per
     * key.
     */
    public void putState(String addr, boolean on) {
        mState.put(addr, on);
        notifyDataSetChanged();
    }

    /**
     * A key never passed to putState reads as closed (false). putState stores a primitive, so a
     * present key never unboxes null.
     */
    public boolean isOpen(String addr) {
        return mState.containsKey(addr) ? mState.get(addr) : false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView addText;
        ImageView addImg;
        ImageView image;
        View add;
        View layout;
        View bg;

        public ViewHolder(View itemView) {
            super(itemView);
            addImg = (ImageView) itemView.findViewById(R.id.item_add_img);
            addText = (TextView) itemView.findViewById(R.id.item_add_text);
            add = itemView.findViewById(R.id.item_add);

            image = (ImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
            layout = itemView.findViewById(R.id.item_layout);
            bg = itemView.findViewById(R.id.item_bg);
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_scene_recycler;
    }

    @Override
    protected void setData(final HomeSceneReclerAdapter.ViewHolder holder, final int position, final Object record) {
        if (record instanceof OutDevice) {
            // Each branch sets all three visibilities because a recycled holder may come from a
            // row of another kind.
            holder.add.setVisibility(View.GONE);
            holder.bg.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
            OutDevice device = (OutDevice) record;

            holder.name.setText(LableUtils.getLableText(mContext, device.getNameIntl()));
            // Device tiles are keyed by address, not by id, so putState must be called with the
            // device address.
            boolean open = isOpen(device.getAddr());
            holder.bg.setSelected(open);
            holder.layout.setSelected(open);
            SceneIcon si = SceneIcon.getValue(device.getAppData() == null ? null : device.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            // Open shows the edit icon and closed the plain icon. With no AppData, both come from
            // lib_ctrl_scene_oth.
            if (open) {
                holder.image.setImageResource(si.getIconEdit());
            } else {
                holder.image.setImageResource(si.getIcon());
            }
        } else if (record instanceof NHSceneInfo) {
            holder.add.setVisibility(View.GONE);
            holder.bg.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
            NHSceneInfo sceneInfo = (NHSceneInfo) record;
            holder.name.setText(LableUtils.getLableText(mContext, sceneInfo.getNameIntl()));
            // Scene ids go through getHomeSceneId before the lookup, so the state key is not the
            // raw scene id.
            boolean open = isOpen(ValueUtils.getHomeSceneId(sceneInfo.getId()));
            holder.bg.setSelected(open);
            holder.layout.setSelected(open);
            SceneIcon si = SceneIcon.getValue(sceneInfo.getAppData() == null ? null : sceneInfo.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            if (open) {
                holder.image.setImageResource(si.getIconEdit());
            } else {
                holder.image.setImageResource(si.getIcon());
            }
        } else {
            // Any row that is neither a device nor a scene is cast to String, so a row of another
            // type would throw ClassCastException here.
            String where = (String) record;
            holder.add.setVisibility(View.VISIBLE);
            holder.bg.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
            // The marker is compared with equals on the constant, so a null marker falls through
            // to the more tile.
            if (ITEM_ATHOME.equals(where)) {
                holder.addText.setText(R.string.home_text_scene_athome);
                holder.addImg.setImageResource(R.drawable.lib_ctrl_scene_class_athome_add);
            } else if (ITEM_OFFHOME.equals(where)) {
                holder.addText.setText(R.string.home_text_scene_offhome);
                holder.addImg.setImageResource(R.drawable.lib_ctrl_scene_class_leavehome_add);
            } else {
                holder.addText.setText(R.string.scene);
                holder.addImg.setImageResource(R.drawable.lib_ctrl_home_scene_more);
            }
        }
    }
}
