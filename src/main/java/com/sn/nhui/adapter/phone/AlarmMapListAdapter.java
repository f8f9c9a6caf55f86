/*
 * Binds one alert display item per row. It shows an icon resolved from the item's icon address, a
 * localized name, a description built from the item's expression, and a level label chosen from
 * alert, warn or anything else. A delete control appears only in edit mode. Both the delete
 * control and the whole row send clicks to the same item listener.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHNoticeDisplayItem;
import com.sn.nh.gen.NHNoticeDisplayLevel;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;

import java.util.List;

public class AlarmMapListAdapter extends MyBaseAdapter<NHNoticeDisplayItem, AlarmMapListAdapter.ViewHolder> {
    /**
     * Read only inside setData, so a change made through setEdit shows up on rows the next time
     * they are bound. It defaults to false, which keeps delete hidden.
     */
    boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public AlarmMapListAdapter(Context context, List<NHNoticeDisplayItem> datas) {
        super(context, datas);
    }

    @Override
    protected AlarmMapListAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_alarm_map_list;
    }

    @Override
    @SuppressWarnings("all")
    protected void setData(AlarmMapListAdapter.ViewHolder holder, final int position, final NHNoticeDisplayItem record) {
        // Visibility is set both ways on every bind, so a row drawn in edit mode does not keep its
        // delete control after edit mode is turned off.
        holder.delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // A missing icon address, or one that SourceUtils resolves to 0 (no resource), clears the
        // image rather than leaving the previous picture in place.
        if (record.getIconAddr() != null) {
            int res = SourceUtils.getSourceRes(mContext, record.getIconAddr().getValue());
            if (res != 0) {
                holder.image.setImageResource(res);
            } else {
                holder.image.setImageBitmap(null);
            }
        } else {
            holder.image.setImageBitmap(null);
        }
        holder.name.setText(LableUtils.getLableText(mContext, record.getDisplayText()));
        // A null expression is passed as an empty string, so the format string still gets its
        // argument.
        holder.desc.setText(mContext.getString(R.string.map_desc_s, record.getExpression() != null ? record.getExpression() : ""));
        // alert maps to level_2 and warn to level_1. Every other value, including null, falls
        // through to level_0.
        if (record.getLevel() == NHNoticeDisplayLevel.alert)
            holder.level.setText(R.string.reactor_message_level_2);
        else if (record.getLevel() == NHNoticeDisplayLevel.warn)
            holder.level.setText(R.string.reactor_message_level_1);
        else
            holder.level.setText(R.string.reactor_message_level_0);

        // Both listeners pass the same position and record. The receiver can only tell a delete
        // tap from a row tap by the clicked view v. With no listener set, taps are ignored.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        TextView level;
        TextView desc;
        TextView name;
        ImageView image;
        View layout;
        View delete;

        public ViewHolder(View view) {
            super(view);

            level = (TextView) view.findViewById(R.id.item_level);
            desc = (TextView) view.findViewById(R.id.item_desc);
            name = (TextView) view.findViewById(R.id.item_name);
            image = (ImageView) view.findViewById(R.id.item_image);
            layout = view.findViewById(R.id.item_layout);
            delete = view.findViewById(R.id.item_delete);
        }
    }
}
