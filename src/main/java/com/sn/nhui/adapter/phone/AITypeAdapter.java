/*
 * Shows AIDeviceType entries as fixed-size tiles, each with a name and an optional icon, and
 * forwards tile taps to the shared item listener. The tile size is computed once in the
 * constructor and reused for every row. ViewHolder caches the four views that setData fills.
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
import com.sn.nhui.def.AIDeviceType;
import com.sn.nhui.utils.UICalcUtils;

import java.util.List;

public class AITypeAdapter extends MyBaseAdapter<AIDeviceType,AITypeAdapter.ViewHolder> {

    /**
     * Tile size in pixels, applied to every row's outer layout. It is set once in the constructor
     * and never changed.
     */
    int width;
    int height;
    public AITypeAdapter(Context context, List<AIDeviceType> datas) {
        super(context, datas);
        width=UICalcUtils.getDeviceItemWidth(context);
        // The width must be computed first because the height calculation takes it as input.
        height=UICalcUtils.getDeviceItemHeight(context,width);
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
    protected void setData(ViewHolder holder, final int position, final AIDeviceType record) {
        // The cast assumes the outer layout's params are AbsListView.LayoutParams. When the view
        // has no params yet, new ones are created; otherwise the existing ones are resized in
        // place.
        AbsListView.LayoutParams layoutParams=(AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
        if(layoutParams==null){
            layoutParams=new AbsListView.LayoutParams(width,height);
        }else{
            layoutParams.width=width;
            layoutParams.height=height;
        }
        holder.outLayout.setLayoutParams(layoutParams);


        holder.name.setText(record.getName());
        // An icon id of 0 means there is no resource, so the image is cleared instead of keeping
        // whatever it showed before.
        if(record.getIcon()!=0){
            holder.imageView.setImageResource(record.getIcon());
        }else{
            holder.imageView.setImageBitmap(null);
        }
        // Taps are taken on the inner item layout, not the outer one that was sized above. Nothing
        // happens when no item listener is set.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemListener!=null){
                    mOnItemListener.OnItemClick(v,position,record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        View layout,outLayout;
        TextView name;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            layout=view.findViewById(R.id.item_layout);
            outLayout=view.findViewById(R.id.item_outLayout);
            name=view.findViewById(R.id.item_name);
            imageView=view.findViewById(R.id.item_image);
        }
    }
}
