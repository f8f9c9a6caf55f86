/*
 * Binds device records into fixed-size grid cells that show name, location and a type icon. Each
 * cell's on/off look comes from a map keyed by device address. The cell size is computed once in
 * the constructor and applied to each cell's outer layout on bind. putState records a state and
 * triggers a rebind. Taps and long presses are forwarded to the item listeners with the position
 * and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.UICalcUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageDeviceAdapter extends MyBaseAdapter<OutDevice, PageDeviceAdapter.ViewHolder> {

    /**
     * Cell size computed once in the constructor; the height is derived from the width.
     */
    int width;
    int height;

    LayoutInflater mInflater;

    /**
     * Maps device address to its on state; an address never put reads as off.
     */
    private Map<String, Boolean> mState = new HashMap<String, Boolean>();

    /**
     * notifyDataSetChanged makes visible rows rebind, so the new selected look appears at once.
     */
    public void putState(String id, boolean state) {
        mState.put(id, state);
        notifyDataSetChanged();
    }

    public boolean isOpen(String id) {
        // The containsKey check avoids unboxing a null Boolean for an unknown id, returning false
        // instead.
        if (mState.containsKey(id)) {
            return mState.get(id);
        }
        return false;
    }

    public PageDeviceAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
        width = UICalcUtils.getDeviceItemWidth(context);
        height = UICalcUtils.getDeviceItemHeight(context, width);

        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_device_page;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final OutDevice record) {

        //for gridview 大小初始化 问题
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        holder.outLayout.setLayoutParams(lp);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongListener != null)
                    mOnItemLongListener.OnLongItemClick(v, position, record);
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
        holder.desc.setText(TextUtils.getFloorAndRoomName(mContext, record.getFloorNameIntl(), record.getAreaNameIntl()));

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // The lookup is keyed by address, so putState callers must pass getAddr() rather than the
        // device id.
        boolean isCheck = isOpen(record.getAddr());

        int icon = SourceUtils.getDeviceHomeIcon(
                ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType())

        );

        // A zero resource id means no icon for this type, so the image is cleared instead of
        // keeping a reused cell's icon.
        if (icon != 0)
            holder.image.setImageResource(icon);
        else
            holder.image.setImageBitmap(null);

        // The same flag goes on all five views so that any selector backgrounds or colors on them
        // switch together.
        holder.image.setSelected(isCheck);
        holder.layout.setSelected(isCheck);
        holder.name.setSelected(isCheck);
        holder.desc.setSelected(isCheck);
        holder.bg.setSelected(isCheck);

    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        View bg;
        View outLayout;
        TextView name;
        TextView desc;
        ImageView image;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            bg = view.findViewById(R.id.item_bg);
            outLayout = view.findViewById(R.id.item_outLayout);
            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
            image = (ImageView) view.findViewById(R.id.item_image);

        }
    }
}
