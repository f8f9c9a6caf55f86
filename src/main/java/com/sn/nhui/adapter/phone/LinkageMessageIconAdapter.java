/*
 * Binds a list of ReactorMessageIcon items to RecyclerView rows that each show one image. The base
 * adapter inflates the layout returned by getInflaterLayoutId, builds holders through
 * newViewHolder and calls setData for each row. A click on the image goes to the listener held by
 * the base class, if one is set, with the row position and item.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sn.framework.base.BaseReclerViewAdapter;
import com.sn.nhui.R;
import com.sn.nhui.def.ReactorMessageIcon;

import java.util.List;

/**
 * Horizontal strip of message icons; a tap hands the icon to the item listener.
 */
public class LinkageMessageIconAdapter extends BaseReclerViewAdapter<ReactorMessageIcon, LinkageMessageIconAdapter.ViewHolder> {

    public LinkageMessageIconAdapter(Context context, List<ReactorMessageIcon> datas) {
        super(context, datas);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_linkage_message_icon;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final ReactorMessageIcon itemData) {
        // A result of 0 counts as no image: the drawable is cleared so that a recycled holder does
        // not keep the icon of the row it showed before.
        int res = itemData.getRes(mContext);
        if (res != 0)
            holder.image.setImageResource(res);
        else
            holder.image.setImageDrawable(null);
        // The click listener is set again on every bind, so position and itemData always belong to
        // the row the holder now shows.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, itemData);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
