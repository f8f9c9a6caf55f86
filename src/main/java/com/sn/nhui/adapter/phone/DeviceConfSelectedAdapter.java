/*
 * Shows a linkage action's options as a radio list, with each row showing the option's label and
 * raw value. The row whose value equals key is marked selected. setKey moves the mark and redraws,
 * and row clicks go to the inherited item listener with the option.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.NHLinkageActionOptions;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

public class DeviceConfSelectedAdapter extends MyBaseAdapter<NHLinkageActionOptions, DeviceConfSelectedAdapter.ViewHolder> {

    /**
     * Redraws every row because both the previously selected row and the newly selected row must
     * change.
     */
    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    public String getKey() {
        return key;
    }

    /**
     * Value of the selected option, compared in setData with each record's value.
     */
    String key;
    int themeColor;

    public DeviceConfSelectedAdapter(final Context context, List<NHLinkageActionOptions> datas) {
        super(context, datas);
        // Read once and passed to every holder to build the radio's selected-circle background.
        this.themeColor = context.getResources().getColor(R.color.ui_blue);
    }

    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(mContext, themeColor, v);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_radio_selected;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final NHLinkageActionOptions record) {
        // A row is selected whenever its value matches key, so options with duplicate values would
        // all be marked.
        holder.imageView.setSelected(StringUtils.equals(key, record.getValue()));
        holder.textView.setText(LableUtils.getLableText(mContext, record.getName()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.desc.setText(record.getValue());
    }

    static class ViewHolder extends BaseViewHolder {

        View layout;
        TextView textView, desc;
        ImageView imageView;

        public ViewHolder(final Context context, int color, View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            textView = (TextView) view.findViewById(R.id.item_text);
            desc = (TextView) view.findViewById(R.id.item_desc);
            imageView = (ImageView) view.findViewById(R.id.radio);
            // The drawable is built once per inflated row, not on every bind.
            imageView.setBackground(ColorUtils.getColorCircleSelectedDrawable(context, 0, color));
        }
    }
}
