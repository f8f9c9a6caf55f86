/*
 * Shows devices as tappable panel cells whose size depends on how many devices there are: more
 * than three get 66dp squares, three or fewer get 200x48dp buttons. The size is computed in the
 * constructor and again in refreshData, and setData applies it to each row. A map from device
 * address to on/off state, filled by putState, decides the selected look and the scene icon
 * variant. Panel-scene devices show an icon with a single-line name. Other devices show text only,
 * split over two lines when the grid has square cells.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicePannelAdapter extends MyBaseAdapter<OutDevice,DevicePannelAdapter.ViewHolder>
{
    /**
     * width and height are in pixels, converted from dp. Only the constructor and refreshData set
     * them, and setData reads them for every row.
     */
    int width;
    int height;
    public DevicePannelAdapter(Context context, List<OutDevice> datas)
    {
        super(context, datas);
        // more than three items: square cells, otherwise wide buttons
        if(datas.size()>3)
        {
            height=width= DensityUtils.dp2px(context,66);
        }else
        {
            width=DensityUtils.dp2px(context,200);
            height= DensityUtils.dp2px(context,48);
        }
    }

    /**
     * Keyed by device address, the same key setData looks up through record.getAddr().
     */
    Map<String, Boolean> openState = new HashMap<String, Boolean>();

    /**
     * Rebinds every visible row, so each one picks up the new open state immediately.
     */
    public void putState(String id, boolean isOpen)
    {
        openState.put(id, isOpen);
        notifyDataSetChanged();
    }

    /**
     * An address that was never stored counts as closed.
     */
    public boolean isOpen(String id)
    {
        if (openState.containsKey(id))
        {
            return openState.get(id).booleanValue();
        } else
        {
            return false;
        }
    }
    /**
     * Recomputes the cell size from the new list before the base class swaps the data, so rows
     * bound after the refresh use the matching size.
     */
    @Override
    public void refreshData(List<OutDevice> list)
    {
        if(list.size()>3)
        {
            height=width= DensityUtils.dp2px(mContext,66);
        }else
        {
            width=DensityUtils.dp2px(mContext,200);
            height= DensityUtils.dp2px(mContext,48);
        }
        super.refreshData(list);
    }



    @Override
    protected ViewHolder newViewHolder(View view)
    {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId()
    {
        return R.layout.item_adapter_device_pannel;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final OutDevice record)
    {
        // The outer layout's params are cast to AbsListView.LayoutParams, so the row must sit
        // inside a list or grid. If the row has no params yet, new ones are created; otherwise the
        // existing ones are resized in place. setLayoutParams runs in both cases so the new size
        // takes effect.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
        if (lp == null)
        {
            lp = new AbsListView.LayoutParams(width, height);
        } else
        {
            lp.height=height;
            lp.width=width;
        }
        holder.outLayout.setLayoutParams(lp);

        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnItemListener != null)
                {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // Returning true consumes the long press, so a normal click does not also fire after it.
        holder.layout.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (mOnItemLongListener != null)
                {
                    mOnItemLongListener.OnLongItemClick(v, position, record);
                }
                return true;
            }
        });

        String icon = null;

        // Only PanelScene devices count as scenes here; every other subtype hides the image and
        // may wrap its name.
        DevSubTypeEnum dt = ValueUtils.getDevSubTypeEnum(record);
        boolean isScene = false;
        if (dt == DevSubTypeEnum.PanelScene)
        {
            isScene = true;
        }
        boolean isOpen = isOpen(record.getAddr());

        if (isScene)
        {
            holder.image.setVisibility(View.VISIBLE);
            if (record.getAppData() != null)
            {
                icon = record.getAppData().getIcon();
            }
            // icon stays null when the record has no app data, and lib_ctrl_scene_oth is passed to
            // SceneIcon.getValue along with it. When the device is open, the edit variant of the
            // icon is used instead of the plain one.
            SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_scene_oth);
            if (isOpen)
            {
                holder.image.setImageResource(sceneIcon.getIconEdit());
            } else
            {
                holder.image.setImageResource(sceneIcon.getIcon());
            }
        } else
        {
            holder.image.setVisibility(View.GONE);
        }

        String name = LableUtils.getLableText(mContext, record.getNameIntl());

        // An empty name is still set, so that a recycled row does not show the previous device's
        // name.
        if (StringUtils.isEmpty(name))
        {
            holder.name.setText(name);
            holder.name.setMaxLines(1);
            holder.name.setSingleLine(true);
        }else
        {
            if(isScene)
            {
                holder.name.setText(name);
                holder.name.setSingleLine(true);
                holder.name.setMaxLines(1);
            }else
            {
                holder.name.setSingleLine(false);
                // in the square grid cells, break longer names over two lines
                if(getCount()>3&&name.length()>3)
                {
                    // Inserts a line break at half the length, for example "ABCDE" (length 5)
                    // breaks at index 2 to give "AB\nCDE". Names of three characters or fewer stay
                    // on one line.
                    StringBuffer sb = new StringBuffer(name);
                    holder.name.setText(sb.insert(name.length()/2,"\n").toString());
                    holder.name.setMaxLines(2);
                }else
                {
                    holder.name.setText(name);
                    holder.name.setMaxLines(1);
                }

            }
        }
        // Mirrors the open state onto both the cell and its label through the selected flag, so
        // their drawables and colors can follow it.
        holder.layout.setSelected(isOpen);
        holder.name.setSelected(isOpen);
    }

    static class ViewHolder extends BaseViewHolder
    {
        FrameLayout outLayout;
        ImageView image;
        LinearLayout layout;
        TextView name;

        public ViewHolder(View view)
        {
            super(view);
            outLayout=(FrameLayout) view.findViewById(R.id.item_out_layout);
            image = (ImageView) view.findViewById(R.id.item_image);
            layout = (LinearLayout) view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
        }
    }
}
