/*
 * Binds scene records into rows with a name and an icon. The action button and the whole row both
 * forward to the same item listener with the same position and record, so the listener must check
 * the View to tell a button press from a row tap. The icon is chosen from the record's appData
 * icon name, with lib_ctrl_scene_oth passed as the fallback.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nhui.R;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

/**
 * 列表适配器
 */
public class PageSceneListAdapter extends MyBaseAdapter<NHSceneInfo, PageSceneListAdapter.ViewHolder> {

    public PageSceneListAdapter(Context context, List<NHSceneInfo> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_page_scene_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHSceneInfo record) {

        // Both listeners are rebound on every bind so that the captured position and record follow
        // view reuse.
        holder.btn.setOnClickListener(new View.OnClickListener() {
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

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // With no appData the icon name stays null and only the fallback applies.
        String icon = null;
        if (record.getAppData() != null) {
            icon = record.getAppData().getIcon();
        }
        SceneIcon sceneIcon = SceneIcon.getValue(icon, SceneIcon.lib_ctrl_scene_oth);

        holder.image.setImageResource(sceneIcon.getIcon());
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView image;
        View btn;
        TextView name;
        View layout;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            btn = view.findViewById(R.id.item_btn);
            name = (TextView) view.findViewById(R.id.item_name);
            layout = view.findViewById(R.id.item_layout);
        }
    }
}
