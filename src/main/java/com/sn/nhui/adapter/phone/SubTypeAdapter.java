/*
 * Binds a list of SubDeviceType entries into grid cells that show a name and an icon. The
 * constructor computes one cell width and height from UICalcUtils, and setData applies them to
 * every bound row, so all cells share that size whatever the row layout declares. Clicks on the
 * inner layout go to the base adapter's item listener with the row position and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nhui.R;
import com.sn.nhui.def.SubDeviceType;
import com.sn.nhui.utils.UICalcUtils;

import java.util.List;

public class SubTypeAdapter extends MyBaseAdapter<SubDeviceType, SubTypeAdapter.ViewHolder> {
    /**
     * Cell width in pixels, computed once in the constructor; the height is then derived from it,
     * so the cell proportions follow the device item sizing.
     */
    int width;
    int height;

    public SubTypeAdapter(Context context, List<SubDeviceType> datas) {
        super(context, datas);
        width = UICalcUtils.getDeviceItemWidth(context);
        height = UICalcUtils.getDeviceItemHeight(context, width);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_subtype_add;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final SubDeviceType record) {
        // A reused row already carries params, which are resized in place; a freshly inflated view
        // may have none, so new AbsListView params are created with the computed size.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        holder.outLayout.setLayoutParams(params);
        holder.name.setText(record.getName());
        // An icon id of 0 means no resource, so the image is cleared instead; clearing also
        // removes an icon left on a recycled view.
        if (record.getIcon() != 0) {
            holder.imageView.setImageResource(record.getIcon());
        } else {
            holder.imageView.setImageBitmap(null);
        }

        // A new listener is set on each bind so the position and record it reports always match
        // the row now shown, not the one the view was first built for.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        View outLayout;
        TextView name;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            outLayout = view.findViewById(R.id.item_outLayout);

            name = (TextView) view.findViewById(R.id.item_name);
            imageView = (ImageView) view.findViewById(R.id.item_image);
        }
    }
}
