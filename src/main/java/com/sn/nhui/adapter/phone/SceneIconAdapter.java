/*
 * Shows a grid of SceneIcon choices as square cells, sized four to the screen width after a 30dp
 * margin. A tap on a cell's image goes to the item listener with its position and icon.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.ScreenUtils;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;

import java.util.List;

public class SceneIconAdapter extends MyBaseAdapter<SceneIcon, SceneIconAdapter.ViewHolder> {
    int width;
    public SceneIconAdapter(Context context, List<SceneIcon> datas) {
        super(context, datas);
        // Integer pixels: a 1080px screen at density 3 gives (1080 - 90) / 4 = 247, with the
        // remainder dropped.
        width=(ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context,30))/4;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_scene_icon;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final SceneIcon record) {

        holder.imageView.setImageResource(record.getIcon());

        // Existing params are reused when present; otherwise new AbsListView params are made.
        // Width is used for both sides so the cells stay square.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.layout.getLayoutParams();
        if(params==null){
            params = new AbsListView.LayoutParams(width, width);
        }else {
            params.width=width;
            params.height=width;
        }
        holder.layout.setLayoutParams(params);
        holder.layout.setGravity(Gravity.CENTER);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        LinearLayout layout;
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            layout=(LinearLayout)view.findViewById(R.id.item_layout);
            imageView = (ImageView)view.findViewById(R.id.item_image);
        }

    }
}
