/*
 * Binds a mixed list of OutDevice and OtherReactor items into selectable rows. Each item is keyed
 * by its device id or by OtherReactor.toString(), and one selectKey marks the highlighted row; the
 * setSelectKey overloads change it and refresh the list. During setData, the top and child id sets
 * and the show-top flag decide whether a row gets a section header and whether a device uses the
 * child layout. Taps on whichever row view is visible go to the inherited item listener with the
 * row's position and item.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.OutDevice;
import com.sn.nhui.R;
import com.sn.nhui.fragment.phone.reactor.OtherReactor;
import com.sn.nhui.fragment.phone.reactor.ReactorUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReactorActionDeviceAdapter extends MyBaseAdapter<Object, ReactorActionDeviceAdapter.ViewHolder> {

    /**
     * Device ids whose row shows a floor/area header; only read when isShowTop is true.
     */
    Set<String> mTopSet= new HashSet<>();
    private boolean isShowTop=false;
    /**
     * Device ids drawn with the child layout (name plus dot) instead of the plain name view.
     */
    Set<String> mChildSet= new HashSet<>();
    private String selectKey;

    public ReactorActionDeviceAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    /**
     * Copies the given ids rather than keeping the caller's set. It does not refresh the list, so
     * the caller must notify afterwards; a null set makes addAll throw NullPointerException.
     */
    public void setTopSet(Set<String> set){
        mTopSet.clear();
        mTopSet.addAll(set);

    }

    /**
     * Does not refresh the list by itself.
     */
    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public void setChildSet(Set<String> set){
        mChildSet.clear();
        mChildSet.addAll(set);
    }

    /**
     * Derives the key through getKey, so the argument must be an OutDevice or an OtherReactor.
     */
    public void setSelectKey(Object obj){
        this.selectKey=getKey(obj);
        notifyDataSetChanged();
    }

    /**
     * Every item must be an OutDevice or an OtherReactor; anything else fails the cast with
     * ClassCastException. OtherReactor keys rely on toString, so two reactors with the same text
     * share a key.
     */
    private String getKey(Object object){
        String key;
        if(object instanceof OutDevice){
            OutDevice device= (OutDevice) object;
            key=device.getId();
        }else {
            key=((OtherReactor) object).toString();
        }
        return key;
    }

    /**
     * Stores the key and refreshes, then returns the first item whose key matches, or null when
     * none does.
     */
    public Object setSelectKey(String key){
        this.selectKey=key;
        notifyDataSetChanged();
        for(Object o:mDatas){
            if(StringUtils.equals(getKey(o),selectKey)){
                return o;
            }
        }
        return null;
    }

    public String getSelectKey() {
        return selectKey;
    }

    /**
     * Matches items by the same rule as getKey, and returns null without iterating when the data
     * list is null.
     */
    public Object getSelectedData(){
        if(mDatas!=null){
            for(Object o:mDatas){
                if(o instanceof OutDevice){
                    OutDevice d= (OutDevice) o;
                    if(StringUtils.equals(d.getId(),selectKey)){
                        return d;
                    }
                }else {
                    OtherReactor r= (OtherReactor) o;
                    if(StringUtils.equals(r.toString(),selectKey)){
                        return r;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_reactor_action_devices;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final Object record) {
        if(record instanceof OutDevice){
            OutDevice device= (OutDevice) record;
            // A device header is visible only when tops are enabled and its id is in mTopSet.
            // Otherwise it is hidden, so a recycled row does not keep an old header.
            if(isShowTop && mTopSet.contains(device.getId())){
                holder.tag.setText(ReactorUtils.getFloorAreaName(mContext,device));
                holder.tag.setVisibility(View.VISIBLE);
            }else {
                holder.tag.setVisibility(View.GONE);
            }

            // Devices outside mChildSet use the plain name view. Devices inside it switch to the
            // child layout, where selection is applied to the name, the dot and the layout
            // together.
            if(!mChildSet.contains(device.getId())){
                holder.name.setText(device.getName());
                holder.childLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setSelected(StringUtils.equals(getKey(record),selectKey));
            }else {
                holder.childName.setText(device.getName());
                holder.childLayout.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.GONE);

                boolean isSelect= StringUtils.equals(getKey(record),selectKey);
                holder.childName.setSelected(isSelect);
                holder.childDot.setSelected(isSelect);
                holder.childLayout.setSelected(isSelect);
            }
        }else {
            // For OtherReactor rows, the "other" header marks the first row of a run: it shows at
            // position 0 or when the previous item is not an OtherReactor. With items [D1, R1,
            // R2], only R1 gets it.
            if(isShowTop){
                if(position==0){
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(R.string.other);
                }else {
                    Object o=getItem(position-1);
                    if(o instanceof OtherReactor){
                        holder.tag.setVisibility(View.GONE);
                    }else {
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.tag.setText(R.string.other);
                    }
                }
            }else {
                holder.tag.setVisibility(View.GONE);
            }
            OtherReactor reactor= (OtherReactor) record;
            holder.name.setText(reactor.getName());
            holder.childLayout.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setSelected(StringUtils.equals(getKey(record),selectKey));
        }

        // Both views get the same listener, and whichever one is visible receives the tap. The
        // position and record are the ones captured at this bind.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
        holder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(view, position, record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {

        TextView tag;

        TextView name;

        TextView childName;
        View childLayout;
        View childDot;

        public ViewHolder(View view) {
            super(view);
            tag = (TextView) view.findViewById(R.id.item_tag);
            name = (TextView) view.findViewById(R.id.item_name);

            childName = (TextView) view.findViewById(R.id.item_child_name);
            childLayout = view.findViewById(R.id.item_child_name_layout);
            childDot = view.findViewById(R.id.item_child_name_dot);
        }

    }
}
