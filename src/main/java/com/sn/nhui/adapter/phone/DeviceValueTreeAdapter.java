/*
 * Shows a device's history entries as a vertical timeline, one row per HistoryItemData, with a
 * date header and connecting dots. For each row setData compares the entry's day with the entries
 * before and after it. The day's first entry shows the header and a big dot. A dot segment links
 * to the next row when it falls on the same day, and the day's last entry ends with a big dot. The
 * rows also show date, year, time and a text picked by whether the value is "1".
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.TimeUtils;
import com.sn.nh.gen.HistoryItemData;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;

import java.util.Date;
import java.util.List;

public class DeviceValueTreeAdapter extends MyBaseAdapter<HistoryItemData,DeviceValueTreeAdapter.ViewHolder>
{
    public DeviceValueTreeAdapter(Context context, List<HistoryItemData> datas)
    {
        super(context, datas);
    }

    OutDevice outDevice;

    public void setOutDevice(OutDevice outDevice) {
        this.outDevice = outDevice;
    }

    @Override
    protected ViewHolder newViewHolder(View view)
    {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId()
    {
        return R.layout.item_adapter_device_value_tree_list;
    }

    @Override
    protected void setData(ViewHolder holder, int position, final HistoryItemData record)
    {

        // A null record leaves the row exactly as the recycled view had it.
        if(record==null)
        {
            return;
        }
        String val=record.getValue();
        holder.text.setText(TimeUtils.getTimeByFormat(record.getTime(),"HH:mm:ss")+" "+val);

        // The first row has no previous entry, so it is handled like the start of a new day. A
        // null from getItem(position+1) is treated as "no following entry".
        HistoryItemData beforeRecord=null;
        if(position>0)
        {
           beforeRecord=getItem(position-1);
        }
       HistoryItemData nextRecord = getItem(position+1);
       // the date header is shown on the first entry of each day; dots link entries of the same day
       if(beforeRecord==null)
       {
           holder.dateLyt.setVisibility(View.VISIBLE);
           holder.dotBig.setVisibility(View.VISIBLE);
           holder.dotTop.setVisibility(View.INVISIBLE);
           if(nextRecord==null)
           {
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }else if(TimeUtils.isSameDay(record.getTime(),nextRecord.getTime()))
           {
               holder.dotBottom.setVisibility(View.VISIBLE);
           }else
           {
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }
       }else if(TimeUtils.isSameDay(beforeRecord.getTime(),record.getTime()))
       {
           holder.dateLyt.setVisibility(View.GONE);
           holder.dotTop.setVisibility(View.VISIBLE);
           if(nextRecord==null)
           {
               holder.dotBig.setVisibility(View.VISIBLE);
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }else if(TimeUtils.isSameDay(record.getTime(),nextRecord.getTime()))
           {
               holder.dotBottom.setVisibility(View.VISIBLE);
               holder.dotBig.setVisibility(View.GONE);
           }else
           {
               holder.dotBig.setVisibility(View.VISIBLE);
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }
       }else
       {
           holder.dateLyt.setVisibility(View.VISIBLE);
           holder.dotBig.setVisibility(View.VISIBLE);
           holder.dotTop.setVisibility(View.INVISIBLE);
           if(nextRecord==null)
           {
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }else if(TimeUtils.isSameDay(record.getTime(),nextRecord.getTime()))
           {
               holder.dotBottom.setVisibility(View.VISIBLE);
           }else
           {
               holder.dotBottom.setVisibility(View.INVISIBLE);
           }
       }

       holder.day.setText(TimeUtils.getTimeByFormat(record.getTime(),"MM-dd"));
       // The year is derived from the timestamp through a Date, and "" turns the returned value
       // into text.
       holder.year.setText(""+TimeUtils.returnYear(new Date(record.getTime())));
       holder.time.setText(TimeUtils.getTimeByFormat(record.getTime(),"HH:mm"));
       // Exactly "1" selects value_tree_value1; any other value, including null, selects
       // value_tree_value0.
       holder.text.setText("1".equals(record.getValue())?R.string.value_tree_value1:R.string.value_tree_value0);

    }
    /**
     * Holds the timeline pieces; setData toggles the header and the three dot views between
     * visible, invisible and gone for each row.
     */
    static class ViewHolder extends BaseViewHolder
    {
        View dateLyt;
        View dotTop;
        View dotBottom;
        View dotBig;
        TextView day;
        TextView year;
        TextView time;
        TextView text;
        public ViewHolder(View view)
        {
            super(view);
            dateLyt = view.findViewById(R.id.item_date_lyt);
            dotTop = view.findViewById(R.id.item_dot_top);
            dotBottom = view.findViewById(R.id.item_dot_bottom);
            dotBig =  view.findViewById(R.id.item_dot_big);
            day = (TextView) view.findViewById(R.id.item_day);
            year = (TextView) view.findViewById(R.id.item_year);
            time = (TextView) view.findViewById(R.id.item_time);
            text = (TextView) view.findViewById(R.id.item_text);
        }
    }




}
