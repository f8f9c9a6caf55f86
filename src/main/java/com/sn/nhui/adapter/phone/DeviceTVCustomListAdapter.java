/*
 * Lists NHSceneInfo entries as rows that switch between two modes depending on the isDelete flag.
 * In delete mode each row shows delete and up controls (up hidden on the first row). Otherwise
 * each row shows only an add control. Every control forwards its position and record to the shared
 * mOnItemListener, and the row text is the localized name from LableUtils.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class DeviceTVCustomListAdapter extends MyBaseAdapter<NHSceneInfo,DeviceTVCustomListAdapter.ViewHolder>
{
    /**
     * Only stores the flag; rows already on screen keep their old mode until the adapter is
     * refreshed.
     */
    public void setDelete(boolean isDelete)
    {
        this.isDelete = isDelete;
    }

    /**
     * false means normal mode, where each row shows the add control.
     */
    boolean isDelete=false;
    public DeviceTVCustomListAdapter(Context context, List<NHSceneInfo> datas)
    {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view)
    {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId()
    {
        return R.layout.item_adapter_device_tv_custom_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHSceneInfo record)
    {
        // In delete mode the first row keeps its up control's space but hides it, since it cannot
        // move higher.
        if (isDelete)
        {
            if (position == 0)
            {
                holder.up.setVisibility(View.INVISIBLE);
            } else
            {
                holder.up.setVisibility(View.VISIBLE);
            }
            holder.delete.setVisibility(View.VISIBLE);
            // Every branch sets all three controls' visibility because recycled rows keep the
            // previous mode's state.
            holder.add.setVisibility(View.GONE);

            holder.delete.setOnClickListener(new View.OnClickListener()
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
            holder.up.setOnClickListener(new View.OnClickListener()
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
        } else
        {
            // Normal mode removes up and delete entirely (GONE) and wires only the add control.
            // The delete and up views may still hold listeners from an earlier binding, but they
            // are gone from view and cannot be tapped.
            holder.up.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null)
                    {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
        }


        // Resolves the record's name through LableUtils using the adapter's context.
        holder.text.setText(LableUtils.getLableText(mContext,record.getNameIntl()));
    }

    static class ViewHolder extends BaseViewHolder
    {
        View up;
        View layout;
        TextView text;
        View delete;
        View add;

        public ViewHolder(View view)
        {
            super(view);
            up = view.findViewById(R.id.item_up);
            layout = view.findViewById(R.id.item_layout);
            text = (TextView) view.findViewById(R.id.item_text);
            add = view.findViewById(R.id.item_add);
            delete = view.findViewById(R.id.item_delete);
        }
    }

}
