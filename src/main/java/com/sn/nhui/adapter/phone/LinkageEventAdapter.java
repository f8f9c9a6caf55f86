/*
 * Shows a linkage's actions as rows that can be reordered, turning each action into device and
 * action text through Extra_UIKt.action2UIShow with the current nid. Edit mode is switched through
 * setEdit. It reveals the delete button and the up arrow, and attaches click listeners to both and
 * to the row, all forwarding to the same item callback. Outside edit mode the arrow is removed and
 * no listeners are attached.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nh.utils.NHLinkageItem;
import com.sn.nhui.R;

import java.util.List;

public class LinkageEventAdapter extends MyBaseAdapter<NHLinkageEvent, LinkageEventAdapter.ViewHolder> {
    boolean isEdit;
    String mNid;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    /**
     * Not followed by a refresh, so the new nid takes effect only at the next bind.
     */
    public void setNid(String nid) {
        this.mNid = nid;
    }

    public LinkageEventAdapter(Context context, List<NHLinkageEvent> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_scene_action;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final NHLinkageEvent record) {
        NHLinkageItem item = Extra_UIKt.action2UIShow(mContext, record, mNid);

        // Unlike the description, the up arrow's visibility depends on edit mode and position, so
        // it is set further down.
        holder.desc.setVisibility(View.GONE);
        if (item != null) {
            holder.name.setText(Html.fromHtml(item.getDevice()));
            holder.text.setText(item.getAction());
        } else {
            // A null item clears the texts instead of leaving earlier values in the views.
            holder.name.setText(null);
            holder.desc.setText(null);
            holder.text.setText(null);
        }
        holder.del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isEdit) {
            // The first row cannot move up; INVISIBLE hides its arrow but keeps its space, so its
            // text lines up with the rows below.
            if (position == 0) {
                holder.up.setVisibility(View.INVISIBLE);
            } else {
                holder.up.setVisibility(View.VISIBLE);
            }
            // Up, delete and row taps all send identical position and record, so the listener must
            // check which view was clicked to know the intended operation.
            holder.up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
        } else {
            // GONE removes the arrow and its space entirely while not editing.
            holder.up.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        private View up;
        private View del;
        private TextView name;
        private TextView desc;
        private TextView text;
        private View layout;

        public ViewHolder(View view) {
            super(view);
            up = view.findViewById(R.id.item_up);
            del = view.findViewById(R.id.item_delete);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
            text = (TextView) view.findViewById(R.id.item_text);
        }
    }

}
