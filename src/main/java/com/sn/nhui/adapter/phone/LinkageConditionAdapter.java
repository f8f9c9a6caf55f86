/*
 * Shows a linkage's conditions as rows, turning each condition into device and action text through
 * Extra_UIKt.condition2UIShow with the current nid. Edit mode, switched through setEdit, shows a
 * delete button on every row and attaches click listeners to it and to the row, both forwarding to
 * the item listener. The reorder arrow and the description are hidden on every bind, so conditions
 * cannot be moved here.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nh.utils.NHLinkageItem;
import com.sn.nhui.R;

import java.util.List;

public class LinkageConditionAdapter extends MyBaseAdapter<NHLinkageCondition, LinkageConditionAdapter.ViewHolder> {
    /**
     * Toggled by setEdit, which redraws all rows so the delete buttons appear or vanish together.
     */
    boolean isEdit;
    String mNid;

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    /**
     * Read only while binding and not followed by a refresh, so a new nid shows on screen only
     * after the next redraw.
     */
    public void setNid(String nid) {
        this.mNid = nid;
    }

    public LinkageConditionAdapter(Context context, List<NHLinkageCondition> datas) {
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
    protected void setData(final ViewHolder holder, final int position, final NHLinkageCondition record) {
        // A null item clears the texts instead of leaving earlier values in the views.
        NHLinkageItem item = Extra_UIKt.condition2UIShow(mContext, record, mNid);
        holder.up.setVisibility(View.GONE);
        holder.desc.setVisibility(View.GONE);

        if (item != null) {
            // Device text is parsed as HTML, so any markup in it is rendered rather than shown
            // literally.
            holder.name.setText(Html.fromHtml(item.getDevice()));
            holder.text.setText(item.getAction());
        } else {
            holder.name.setText(null);
            holder.desc.setText(null);
            holder.text.setText(null);
        }
        holder.del.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Listeners are attached only in edit mode; delete and row taps send the same position and
        // record, so the listener tells them apart by the clicked view.
        if (isEdit) {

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
