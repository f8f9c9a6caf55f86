/*
 * Lists the actions of a scene, turning each NHSceneAction into display text through
 * Extra_UIKt.scene2UIShow with the node id given by setNid. In edit mode each row adds move-up and
 * delete controls. Each control, and the row itself, calls the one item listener with the tapped
 * view, the position and the action. setEdit refreshes the list but setNid does not, so the node
 * id should be set before rows are bound.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nh.utils.NHLinkageItem;
import com.sn.nhui.R;

import java.util.List;

public class SceneActionAdapter extends MyBaseAdapter<NHSceneAction, SceneActionAdapter.ViewHolder> {

    boolean isEdit;

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    String mNid;

    public void setNid(String nid) {
        this.mNid = nid;
    }

    public SceneActionAdapter(Context context, List<NHSceneAction> datas) {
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
    protected void setData(final ViewHolder holder, final int position, final NHSceneAction record) {

        // mNid is passed as is, so it is still null here if setNid was never called.
        NHLinkageItem uiItem = Extra_UIKt.scene2UIShow(mContext, record,mNid);

        // The description view is hidden for every action.
        holder.desc.setVisibility(View.GONE);

        if (uiItem != null) {
            // The device text is parsed as HTML, so markup in it is rendered; the action text is
            // set as plain text.
            holder.name.setText(Html.fromHtml(uiItem.getDevice()));
            holder.text.setText(uiItem.getAction());
        } else {
            holder.name.setText(null);
            holder.desc.setText(null);
            holder.text.setText(null);
        }

        holder.del.setVisibility(isEdit?View.VISIBLE:View.GONE);
        if(isEdit){
            // The first action cannot move up. INVISIBLE keeps the button's space, unlike GONE, so
            // the rows stay aligned.
            if(position==0){
                holder.up.setVisibility(View.INVISIBLE);
            }else {
                holder.up.setVisibility(View.VISIBLE);
            }
            // All three listeners share one callback; the receiver tells up, delete and row taps
            // apart by the view passed in.
            holder.up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(view, position, record);
                    }
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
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
        }else {
            holder.up.setVisibility(View.GONE);
        }




    }

    static class ViewHolder extends BaseViewHolder {

        View up;

        View del;

        View layout;
        TextView name;
        TextView desc;
        TextView text;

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
