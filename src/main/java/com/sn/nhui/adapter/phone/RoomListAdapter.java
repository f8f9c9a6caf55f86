/*
 * Shows room rows from NHSecondModel items, each with a localized name, an area-type icon and
 * background, and a summary line of four counts. The counts live in four maps keyed by the model's
 * id; the put methods fill them and setData reads them back, with a missing key read as 0. Only
 * the map form of putNum refreshes the list, so single-key puts must be followed by a notify.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.NHSecondModel;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomListAdapter extends MyBaseAdapter<NHSecondModel,RoomListAdapter.ViewHolder> {

    /**
     * Per-room counts keyed by NHSecondModel id; shown first in the summary line.
     */
    Map<String ,Integer> countMap=new HashMap<>();
    Map<String,Integer> sceneMap=new HashMap<>();
    Map<String,Integer> linkageMap=new HashMap<>();
    Map<String,Integer> timerMap=new HashMap<>();

    public RoomListAdapter(Context context, List<NHSecondModel> datas) {
        super(context, datas);
    }

    public void putNum(String key,int num){
        countMap.put(key,num);
    }

    public void putNum(Map<String,Integer> map){
        // Merges into the existing counts; keys absent from the argument keep their old values.
        countMap.putAll(map);
        notifyDataSetChanged();
    }

    public int getNum(String key){
        // Absent keys give 0, so rooms without data still show a number.
        return countMap.containsKey(key)?countMap.get(key):0;
    }

    public void putSceneNum(String key,int num){
        sceneMap.put(key,num);
    }

    public int getSceneNum(String key){
        return sceneMap.containsKey(key)?sceneMap.get(key):0;
    }

    public void putLinkageNum(String key,int num){
        linkageMap.put(key,num);
    }

    public int getLinkageNum(String key){
        return linkageMap.containsKey(key)?linkageMap.get(key):0;
    }

    public void putTimerNum(String key,int num){
        timerMap.put(key,num);
    }

    public int getTimerNum(String key){
        return timerMap.containsKey(key)?timerMap.get(key):0;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_room;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final NHSecondModel record) {

        holder.name.setText(LableUtils.getLableText(mContext,record.getNameIntl()));
        int areaRes= SourceUtils.getAreaRes(mContext,record.getAreaType());
        // An area resource of 0 means there is no icon. The bitmap is cleared so a recycled row
        // does not keep the previous room's image.
        if(areaRes!=0){
            holder.imageView.setImageResource(areaRes);
        }else {
            holder.imageView.setImageBitmap(null);
        }
        int bgId=SourceUtils.getAreaDrawableBg(record.getAreaType());
        holder.imageView.setBackgroundResource(bgId);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
        // The summary reads counts, scenes, linkages and timers in that order: with 3, 1, 0 and 2
        // the text is 3 | 1 | 0 | 2.
        holder.desc.setText(getNum(record.getId())+" | "+getSceneNum(record.getId())+" | "+getLinkageNum(record.getId())+" | "+getTimerNum(record.getId()));


    }

    static class ViewHolder extends BaseViewHolder {

        ImageView imageView;

        View layout;
        TextView name;
        TextView desc;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_image);
            layout = view.findViewById(R.id.item_layout);
            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
        }

    }
}
