/*
 * Lists ZigbeeWhite entries, each with its localized name and a delete control. The delete view
 * and the whole row call the same item listener with the tapped view, the position and the entry.
 * The listener must therefore check which view it was given to tell a delete from a row tap.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.ZigbeeWhite;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class SiliconWhiteAdapter extends MyBaseAdapter<ZigbeeWhite,SiliconWhiteAdapter.ViewHolder> {

    public SiliconWhiteAdapter(Context context, List<ZigbeeWhite> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_silicon_white;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final ZigbeeWhite record) {
        holder.name.setText(LableUtils.getLableText(mContext,record.getNameIntl()));
        // The listeners are set again on each bind, so they carry the current position and record
        // of a recycled row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        View layout;

        TextView name;

        View delete;

        public ViewHolder(View view) {
            super(view);
            layout=view.findViewById(R.id.item_layout);
            name = (TextView)view.findViewById(R.id.item_name);
            delete = view.findViewById(R.id.item_delete);

        }

    }
}
