/*
 * Shows one row per watch target, with the target's label and a nested ListView of its notice
 * display items. Each holder owns a list and an AlarmMapListAdapter built on that list when the
 * holder is created. setData refills the list from the target's display map and then asks the
 * inner adapter to refresh.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHNoticeDisplayItem;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmWatchListAdapter extends MyBaseAdapter<NHWatchTarget, AlarmWatchListAdapter.ViewHolder> {
    public AlarmWatchListAdapter(Context context, List<NHWatchTarget> datas) {
        super(context, datas);
    }

    @Override
    protected AlarmWatchListAdapter.ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_alarm_watch_list;
    }

    @Override
    @SuppressWarnings("all")
    protected void setData(AlarmWatchListAdapter.ViewHolder holder, final int position, final NHWatchTarget record) {
        // A null label clears the name text.
        if (record.getLabel() != null) {
            holder.name.setText(LableUtils.getLableText(mContext, record.getLabel().getValue()));
        } else {
            holder.name.setText(null);
        }

        // The list is cleared and refilled in place because the inner adapter was built on this
        // same list object. A null or empty display map leaves the nested list empty.
        holder.data.clear();
        if (record.getDisplayMap() != null && record.getDisplayMap().length > 0) {
            holder.data.addAll(Arrays.asList(record.getDisplayMap()));
        }
        holder.adapter.refreshData(holder.data);
    }

    static class ViewHolder extends BaseViewHolder {
        AlarmMapListAdapter adapter;
        /**
         * This list is shared with the inner adapter from construction on, so it must be mutated,
         * never reassigned.
         */
        List<NHNoticeDisplayItem> data = new ArrayList<NHNoticeDisplayItem>();
        ListView listView;
        TextView name;

        public ViewHolder(View view) {
            super(view);

            listView = (ListView) view.findViewById(R.id.item_listView);
            name = (TextView) view.findViewById(R.id.item_name);

            // The inner adapter never has setEdit called here, so nested rows keep their delete
            // controls hidden. No item listener is attached to it in this class.
            this.adapter = new AlarmMapListAdapter(view.getContext(), data);
            this.listView.setAdapter(adapter);
        }
    }
}
