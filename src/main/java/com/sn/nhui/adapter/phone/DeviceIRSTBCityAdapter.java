/*
 * Shows an expandable list with provinces as groups and their cities as children. A section header
 * appears above a group whenever its topName differs from the group before it. topName is a list
 * parallel to the groups and indexed by group position. It must be set with at least as many
 * entries as there are groups before any group is drawn. Group and child clicks go to the
 * inherited listener's group and child callbacks with their positions and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyExpandableListAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.CityData;
import com.sn.nh.gen.ProvinceData;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class DeviceIRSTBCityAdapter extends MyExpandableListAdapter<ProvinceData, CityData, DeviceIRSTBCityAdapter.GroupViewHolder, DeviceIRSTBCityAdapter.ChildViewHolder> {
    /**
     * Header label per group position. It stays null until setTopName is called, and the list is
     * stored as given rather than copied.
     */
    List<String> topName;

    public void setTopName(List<String> topName) {
        this.topName = topName;
    }

    /**
     * Throws if the list is unset or shorter than the requested position.
     */
    public String getTopName(int position) {
        return topName.get(position);
    }

    public DeviceIRSTBCityAdapter(Context context, List<ProvinceData> group, List<List<CityData>> child) {
        super(context, group, child);
    }

    @Override
    protected int getGroupInflaterLayoutId() {
        return R.layout.item_adapter_device_ir_stb_city_group;
    }

    @Override
    protected int getChildInflaterLayoutId() {
        return R.layout.item_adapter_device_ir_stb_city_child;
    }

    @Override
    protected GroupViewHolder newGroupViewHolder(View v) {
        return new GroupViewHolder(v);
    }

    @Override
    protected ChildViewHolder newChildViewHolder(View v) {
        return new ChildViewHolder(v);
    }

    @Override
    protected void setGroupData(final GroupViewHolder holder, final int position, final boolean isExpanded, final ProvinceData record) {
        // The index icon's selected state follows whether the group is expanded.
        holder.index.setSelected(isExpanded);
        holder.name.setText(LableUtils.getLableText(mContext, record.getProvince()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    // isExpanded is the state captured when the row was bound, and a redraw after
                    // expanding or collapsing refreshes it.
                    mOnItemListener.onGroupItemClick(v, position, isExpanded, record);
                }
            }
        });
        // The first group always shows its header, since there is no previous group to compare
        // with.
        if (position == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.topName.setText(getTopName(position));
        } else {
            String pre = getTopName(position - 1);
            String now = getTopName(position);
            // For example, topName ["A","A","B"] shows headers above groups 0 and 2, while group 1
            // hides its header because it repeats "A".
            if (StringUtils.equals(now, pre)) {
                // Visibility is set in every branch because a recycled group row may carry the
                // opposite state.
                holder.topLayout.setVisibility(View.GONE);
            } else {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.topName.setText(getTopName(position));
            }
        }
    }

    @Override
    protected void setChildData(ChildViewHolder holder, final int groupPosition, final int childPosition, final boolean isLastChild, final CityData record) {
        holder.name.setText(LableUtils.getLableText(mContext, record.getCity()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    // The positions and isLastChild come from the last bind, so the listener gets
                    // the coordinates of the row as it was drawn.
                    mOnItemListener.onChildItemClick(v, groupPosition, childPosition, isLastChild, record);
                }
            }
        });
    }

    static class ChildViewHolder extends BaseViewHolder {


        View layout;
        TextView name;

        public ChildViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.item_layout);
            name = (TextView) v.findViewById(R.id.item_name);
        }
    }


    static class GroupViewHolder extends BaseViewHolder {
        View layout, topLayout;
        TextView name, topName;
        ImageView index;

        public GroupViewHolder(View v) {
            super(v);
            topLayout = v.findViewById(R.id.item_top_layout);
            topName = (TextView) v.findViewById(R.id.item_top_name);
            layout = v.findViewById(R.id.item_layout);
            index = (ImageView) v.findViewById(R.id.item_index);
            name = (TextView) v.findViewById(R.id.item_name);
        }
    }
}
