/*
 * Drives a device picker where each OutDevice row shows a name, an icon on a subtype-based
 * background, and a selected state. The working selection is the id set in set, changed by setSet,
 * putMap and check, each of which refreshes the list. startSet holds a separate snapshot given to
 * putStart, which this class only stores and returns and never reads while binding. A row tap only
 * notifies the inherited item listener; the selection changes when the caller calls check or
 * putMap.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePageDeviceAddAdapter extends MyBaseAdapter<OutDevice, HomePageDeviceAddAdapter.ViewHolder> {
    /**
     * Ids of the currently selected devices. getSet returns this same object, so a caller's edits
     * show on the next refresh without one being triggered.
     */
    Set<String> set = new HashSet<>();
    Set<String> startSet = new HashSet<>();

    public HomePageDeviceAddAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    public Set<String> getSet() {
        return set;
    }

    /**
     * Copies ids, so later changes to ids do not reach startSet. No refresh is triggered.
     */
    public void putStart(Set<String> ids) {
        startSet.clear();
        startSet.addAll(ids);
    }

    public Set<String> getStartSet() {
        return startSet;
    }

    /**
     * Replaces the selection with a copy of value. A null value would throw after the old
     * selection has already been cleared.
     */
    public void setSet(Set<String> value) {
        set.clear();
        set.addAll(value);
        notifyDataSetChanged();
    }

    /**
     * Adds only and never removes. It refreshes even when the id was already selected.
     */
    public void putMap(String id) {
        if (!set.contains(id)) {
            set.add(id);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the id. For example, starting from {a}, check("a") leaves {} and then check("b")
     * leaves {b}.
     */
    public void check(String id) {
        if (set.contains(id)) {
            set.remove(id);
        } else {
            set.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_home_device_add;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final OutDevice record) {
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // The check mark is drawn through the view's selected state, driven by whether the row's
        // id is in set.
        boolean checked = set.contains(record.getId());
        holder.check.setSelected(checked);
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
        DevSubTypeEnum devSubTypeEnum = ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType());
        // Scene panels use the icon stored in their app data. Without app data, null is passed and
        // SceneIcon.getValue receives lib_ctrl_scene_oth as the fallback.
        if (devSubTypeEnum == DevSubTypeEnum.PanelScene) {
            String icon = null;
            if (record.getAppData() != null) {
                icon = record.getAppData().getIcon();
            }
            SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_scene_oth);
            holder.image.setImageResource(sceneIcon.getIconEdit());
        } else {
            holder.image.setImageResource(SourceUtils.getAreaDeviceIcon(devSubTypeEnum));
        }
        // The background follows the subtype in both branches, including scene panels.
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(devSubTypeEnum));
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        TextView name;
        ImageView image;
        ImageView check;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
            check = (ImageView) view.findViewById(R.id.item_check);
        }
    }
}
