/*
 * Renders a checklist of scene-panel devices (OutDevice) and scenes (NHSceneInfo) mixed in one
 * list, each row showing an icon, a localized name and a check mark. Device selection lives in set
 * and scene selection in sceneSet, both keyed by id. The setters, put methods and toggles change
 * these sets and call notifyDataSetChanged, so setData redraws the check marks from them. startSet
 * and startSceneSet hold separate copies of ids passed to putStart and putSceneStart and are read
 * back through their getters. A row click goes to the base adapter's item listener with the row's
 * position and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeSceneAddAdapter extends MyBaseAdapter<Object, HomeSceneAddAdapter.ViewHolder> {

    public HomeSceneAddAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    /**
     * Ids of checked OutDevice rows. getSet returns this live set rather than a copy, so a caller
     * holding it sees every later toggle.
     */
    Set<String> set = new HashSet<String>();

    Set<String> sceneSet = new HashSet<String>();
    Set<String> startSet = new HashSet<String>();
    Set<String> startSceneSet = new HashSet<String>();

    public Set<String> getSet() {
        return set;
    }

    public Set<String> getSceneSet() {
        return sceneSet;
    }

    /**
     * Replaces startSet's contents with a copy of the given ids. Unlike setSet, it does not
     * refresh the list, and setData never reads this set.
     */
    public void putStart(Set<String> startSet) {
        this.startSet.clear();
        this.startSet.addAll(startSet);
    }

    public void putSceneStart(Set<String> startSet) {
        this.startSceneSet.clear();
        this.startSceneSet.addAll(startSet);
    }

    public Set<String> getStartSet() {
        return startSet;
    }

    public Set<String> getStartSceneSet() {
        return startSceneSet;
    }

    /**
     * Replaces all checked scene ids at once and redraws, so an empty input clears every scene
     * check mark.
     */
    public void setSceneSet(Set<String> set) {
        this.sceneSet.clear();
        this.sceneSet.addAll(set);
        notifyDataSetChanged();
    }

    public void putSceneMap(String id) {
        if (!sceneSet.contains(id)) {
            sceneSet.add(id);
        }
        notifyDataSetChanged();
    }

    public void setSet(Set<String> set) {
        this.set.clear();
        this.set.addAll(set);
        notifyDataSetChanged();
    }

    /**
     * Adds id if it is absent, so a second call with the same id leaves the set unchanged. It
     * refreshes the list either way.
     */
    public void putMap(String id) {
        if (!set.contains(id)) {
            set.add(id);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles a device id: a checked id is removed and an unchecked one is added, so two calls
     * with the same id restore the first state.
     */
    public void check(String id) {
        if (set.contains(id)) {
            set.remove(id);
        } else {
            set.add(id);
        }
        notifyDataSetChanged();
    }

    public void checkScene(String id) {
        if (sceneSet.contains(id)) {
            sceneSet.remove(id);
        } else {
            sceneSet.add(id);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        ImageView check;
        TextView name;
        View layout;
        View tag;

        public ViewHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.item_tag);
            layout = itemView.findViewById(R.id.item_layout);
            name = (TextView) itemView.findViewById(R.id.item_name);
            image = (ImageView) itemView.findViewById(R.id.item_image);
            check = (ImageView) itemView.findViewById(R.id.item_check);
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_home_scene_add;
    }

    @Override
    protected void setData(final HomeSceneAddAdapter.ViewHolder holder, final int position, final Object record) {
        // The listener is rebuilt on each bind so the captured position and record always match
        // the row currently shown.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // Every row, device or scene, gets the PanelScene background behind its icon.
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(DevSubTypeEnum.PanelScene));

        if (record instanceof OutDevice) {
            // Device rows never show the section tag; it is hidden because the recycled view may
            // have shown it before.
            holder.tag.setVisibility(View.GONE);
            OutDevice device = (OutDevice) record;
            holder.name.setText(LableUtils.getLableText(mContext, device.getNameIntl()));
            // Device check state comes from set; scene rows below read sceneSet instead, so equal
            // ids in the two kinds don't interfere.
            boolean check = set.contains(device.getId());
            holder.check.setSelected(check);
            // When AppData is null, getValue receives null with lib_ctrl_scene_oth as the default.
            // Rows in this list always use the edit variant of the icon.
            SceneIcon si = SceneIcon.getValue(device.getAppData() == null ? null : device.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            holder.image.setImageResource(si.getIconEdit());
        } else if (record instanceof NHSceneInfo) {
            // The tag is hidden first, then shown only on the first scene row: position 0, or a
            // row whose previous item is an OutDevice. For items [device, device, scene, scene],
            // only position 2 shows the tag.
            holder.tag.setVisibility(View.GONE);
            if (position == 0) {
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                Object o = getItem(position - 1);
                if (o instanceof OutDevice) {
                    holder.tag.setVisibility(View.VISIBLE);
                }
            }
            NHSceneInfo sceneInfo = (NHSceneInfo) record;
            holder.name.setText(LableUtils.getLableText(mContext, sceneInfo.getNameIntl()));
            boolean check = sceneSet.contains(sceneInfo.getId());
            holder.check.setSelected(check);
            SceneIcon si = SceneIcon.getValue(sceneInfo.getAppData() == null ? null : sceneInfo.getAppData().getIcon(), SceneIcon.lib_ctrl_scene_oth);
            holder.image.setImageResource(si.getIconEdit());
        }
    }
}
