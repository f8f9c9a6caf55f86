/*
 * Binds ShortCut records into list rows, each showing a label plus up, delete and whole-row tap
 * targets. The base adapter builds a ViewHolder for each inflated row view, then calls setData for
 * each position. All three tap targets pass the same position and record to the shared
 * mOnItemListener, so the listener has to tell the actions apart by the clicked view. The label is
 * built from the record's name list through two TextUtils calls.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.ShortCut;
import com.sn.nhui.R;
import com.sn.nhui.utils.TextUtils;

import java.util.List;

import org.json.JSONArray;

public class DeviceIRTVCustomListAdapter extends MyBaseAdapter<ShortCut,DeviceIRTVCustomListAdapter.ViewHolder>
{

    public DeviceIRTVCustomListAdapter(Context context, List<ShortCut> datas)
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
        return R.layout.item_adapter_device_ir_tv_custom_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final ShortCut record)
    {

            // The first row has nothing above it, so its up control is hidden but keeps its space
            // (INVISIBLE), which keeps rows aligned. Both branches set visibility because a
            // recycled holder keeps whatever the previous row left.
            if (position == 0)
            {
                holder.up.setVisibility(View.INVISIBLE);
            } else
            {
                holder.up.setVisibility(View.VISIBLE);
            }
            holder.delete.setVisibility(View.VISIBLE);

            // Only the view passed as v differs between the delete, up and row handlers, so the
            // listener must branch on v, for example on its id.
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

       // getNameList() must hold a JSONArray (or null) for this cast to succeed. TextUtils turns
       // it into a list of strings, and then into the single string shown.
       List<String> nameList = TextUtils.getIRTVCustomNameList((JSONArray) record.getNameList());
        holder.text.setText(TextUtils.getIRTVCustomName(nameList));
    }

    /**
     * Looks up the row's four child views once per inflated view, so setData only changes their
     * content and listeners.
     */
    static class ViewHolder extends BaseViewHolder
    {
        View up;
        View layout;
        TextView text;
        View delete;

        public ViewHolder(View view)
        {
            super(view);
            up = view.findViewById(R.id.item_up);
            layout = view.findViewById(R.id.item_layout);
            text = (TextView) view.findViewById(R.id.item_text);
            delete = view.findViewById(R.id.item_delete);
        }
    }

}
