/*
 * Lists DeviceType entries as cards that show a name, a background, a shadow image and a summary
 * line with four counts. Four maps hold counts per type: devices, scenes, linkages and timers.
 * Each has a put method and a getter that returns 0 for unknown types. setData reads all four
 * getters to build the summary, so the counts should be stored before the rows are bound. The put
 * methods do not refresh the list themselves.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;
import com.sn.nhui.def.DeviceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTypeAdapter extends MyBaseAdapter<DeviceType,DeviceTypeAdapter.ViewHolder>
{
    /**
     * One count per DeviceType for each category. A type missing from a map shows as 0, and a
     * repeated put replaces the earlier count.
     */
    Map<DeviceType,Integer> countMap = new HashMap<DeviceType,Integer>();
    Map<DeviceType,Integer> sceneMap = new HashMap<DeviceType,Integer>();
    Map<DeviceType,Integer> linkageMap = new HashMap<DeviceType,Integer>();
    Map<DeviceType,Integer> timerMap = new HashMap<DeviceType,Integer>();

    public DeviceTypeAdapter(Context context, List<DeviceType> datas)
    {
        super(context, datas);
    }

    /**
     * Only records the count; the caller must refresh the adapter for the summary text to change.
     */
    public void putNum(DeviceType type,int num)
    {
        countMap.put(type,num);
    }
    /**
     * Unknown types count as 0 rather than failing on unboxing a null.
     */
    public int getNum(DeviceType type)
    {
        if(countMap.containsKey(type))
        {
            return countMap.get(type);
        }else
        {
            return 0;
        }
    }

    public void putSceneNum(DeviceType type,int num)
    {
        sceneMap.put(type,num);
    }
    public int getSceneNum(DeviceType type)
    {
        if(sceneMap.containsKey(type))
        {
            return sceneMap.get(type);
        }else
        {
            return 0;
        }
    }

    public void putLinkageNum(DeviceType type,int num)
    {
        linkageMap.put(type,num);
    }
    public int getLinkageNum(DeviceType type)
    {
        if(linkageMap.containsKey(type))
        {
            return linkageMap.get(type);
        }else
        {
            return 0;
        }
    }

    public void putTimerNum(DeviceType type,int num)
    {
        timerMap.put(type,num);
    }
    public int getTimereNum(DeviceType type)
    {
        if(timerMap.containsKey(type))
        {
            return timerMap.get(type);
        }else
        {
            return 0;
        }
    }

    @Override
    protected ViewHolder newViewHolder(View view)
    {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_device_type;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final DeviceType record)
    {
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
        // Both the card background and the shadow image come from the DeviceType itself, so every
        // type has its own look.
        holder.layout.setBackgroundResource(record.getBg());
        holder.name.setText(record.getName());
        // Builds four formatted pieces joined by " | ", each filled with a count turned into a
        // string. For a type with 3 devices, 1 scene and no linkage or timer entries, the pieces
        // get "3", "1", "0" and "0".
        holder.desc.setText(mContext.getString(R.string.device_desc_s,""+getNum(record))
                +" | "+mContext.getString(R.string.scene_desc_s,""+getSceneNum(record))
                +" | "+mContext.getString(R.string.linkage_desc_s,""+getLinkageNum(record))
                +" | "+mContext.getString(R.string.linkage_timer_s,""+getTimereNum(record)));
        holder.bg.setImageResource(record.getShadowbg());
    }

    static class ViewHolder extends BaseViewHolder
    {
        TextView name;
        TextView desc;
        View layout;
        ImageView bg;

        public ViewHolder(View view)
        {
            super(view);
            name=(TextView) view.findViewById(R.id.item_name);
            desc=(TextView) view.findViewById(R.id.item_desc);
            layout=view.findViewById(R.id.item_layout);
            bg = (ImageView) view.findViewById(R.id.item_bg);
        }
    }
}
