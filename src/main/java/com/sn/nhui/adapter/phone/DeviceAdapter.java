/*
 * Binds OutDevice records to cells for the home page or another page. The PageType given to the
 * constructor picks the item layout and, off the home page, a computed fixed cell size. On/off
 * state is kept per device address in mState: putState writes it and redraws, and setData reads it
 * through isOpen to mark the icon, labels and background as selected. Devices that ValueUtils maps
 * to a simple command get a switch sub-layout in holder.widget, and its holder is cached in the
 * widget's tag for reuse while the device kind still matches. Clicks and long clicks are forwarded
 * to the listeners inherited from MyBaseAdapter.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.PageType;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.UICalcUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends MyBaseAdapter<OutDevice, DeviceAdapter.ViewHolder> {

    /**
     * Fixed at construction: home selects the home layout and skips sizing, and area clears the
     * floor/room line.
     */
    PageType pageType;
    int res;
    /**
     * Maps device address to on/off state, and a missing address reads as off. It is only written
     * by putState and nothing here clears it, so entries outlive data changes.
     */
    private Map<String, Boolean> mState = new HashMap<>();
    /**
     * Cell size in pixels, computed only off the home page and left at 0 on home, where setData
     * does not apply it.
     */
    int width, height;
    LayoutInflater inflater;

    public DeviceAdapter(final Context context, List<OutDevice> datas, PageType pageType) {
        super(context, datas);
        this.pageType = pageType;
        this.res = isHome() ? R.layout.item_adapter_home_device : R.layout.item_adapter_page_device;
        if (!isHome()) {
            width = UICalcUtils.getDeviceItemWidth(context);
            height = UICalcUtils.getDeviceItemHeight(context, width);
        }
        inflater = LayoutInflater.from(context);
    }

    private boolean isHome() {
        return pageType == PageType.home;
    }

    /**
     * Every call redraws the whole list, so updating many keys causes one redraw per key.
     */
    public void putState(String key, boolean isOpen) {
        mState.put(key, isOpen);
        notifyDataSetChanged();
    }

    public boolean isOpen(String key) {
        // The containsKey guard avoids unboxing null for unknown addresses, and stored values come
        // from a primitive boolean, so they are never null.
        return mState.containsKey(key) ? mState.get(key) : false;
    }

    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getInflaterLayoutId() {
        return res;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final OutDevice record) {
        if (pageType != PageType.home) {
            // The params are cast to AbsListView's type, so outLayout is expected to be the row
            // root inside the list. A recycled row keeps its params object and only has the size
            // overwritten.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.outLayout.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            holder.outLayout.setLayoutParams(params);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongListener != null) {
                    mOnItemLongListener.OnLongItemClick(v, position, record);
                }
                // Returning true consumes the long press, so a plain click is not delivered after
                // it.
                return true;
            }
        });
        // The text is set in both branches because a recycled row may still show the previous
        // record's description.
        if (pageType != PageType.area) {
            holder.desc.setText(TextUtils.getFloorAndRoomName(mContext, record.getFloorNameIntl(), record.getAreaNameIntl()));
        } else {
            holder.desc.setText(null);
        }
        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));

        // Uses the same address key as putState, so a device never reported through putState shows
        // as off.
        boolean isCheck = isOpen(record.getAddr());
        DevSubTypeEnum deviceType = ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType());
        int icon = isHome() ? SourceUtils.getDeviceHomeIcon(deviceType) : SourceUtils.getDeviceHomeIcon(deviceType);
        // An icon of 0 means no resource for this type, and the image is cleared so a recycled row
        // does not keep the previous device's icon.
        if (icon != 0) {
            holder.image.setImageResource(icon);
        } else {
            holder.image.setImageBitmap(null);
        }

        holder.image.setSelected(isCheck);

        // The same isCheck value goes to every view, so their selected drawables and colors switch
        // together.
        holder.layout.setSelected(isCheck);
        holder.name.setSelected(isCheck);
        holder.desc.setSelected(isCheck);
        holder.bg.setSelected(isCheck);

        //单个开关类节点，出widget
        BaseViewHolder nowHolder = null, beforeHolder = null;
        DevSubTypeEnum nowDeviceType = ValueUtils.getDevSubTypeEnum(record.getDevTypeId(), record.getFunctionType());

        // The widget container's tag holds the BaseViewHolder of the sub-layout inflated at the
        // last bind of this row, and reusing it avoids inflating again.
        if (holder.widget.getTag() != null) {
            beforeHolder = (BaseViewHolder) holder.widget.getTag();
        }

        // A row that showed one switchable device and now shows another keeps its CheckHolder and
        // only rebinds it. A row whose new device has no simple command gets its sub-layout
        // removed and its tag set to null.
        if (beforeHolder != null && isSameHolder(nowDeviceType, beforeHolder)) {
            nowHolder = beforeHolder;
        } else {//未绘图或大改变
            holder.widget.removeAllViews();
            View v = getDevLayout(nowDeviceType);
            if (v != null) {
                holder.widget.addView(v);
            }
            nowHolder = getWidgetHolder(nowDeviceType, v);
            holder.widget.setTag(nowHolder);
        }
        if (nowHolder != null) {
            if (nowHolder instanceof CheckHolder) {
                holder.widget.setVisibility(View.VISIBLE);
                doHolder(holder, (CheckHolder) nowHolder, position, record, isCheck);
            } else if (nowHolder instanceof CurtainHolder) {
                holder.widget.setVisibility(View.GONE);
                doHolder(holder, (CurtainHolder) nowHolder, position, record, isCheck);
            } else {
                holder.widget.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The switch mirrors the row's isCheck state. Its click reaches the same item listener as the
     * row, with the switch view as v, so the listener tells the two apart by the view.
     */
    private void doHolder(ViewHolder viewHolder, final CheckHolder holder,
                          final int position, final OutDevice device, boolean isCheck) {
        holder.check.setSelected(isCheck);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, device);
                }
            }
        });
        // Only a TextView switch gets the on/off label, and other view types rely on their
        // selected state alone.
        if (holder.check instanceof TextView) {
            ((TextView) holder.check).setText(isCheck ? "on" : "off");
        }
    }

    private void doHolder(ViewHolder viewHolder, final CurtainHolder holder,
                          final int position, final OutDevice device, boolean isCheck) {
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, device);
                }
            }
        });
        holder.mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, device);
                }
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.OnItemClick(v, position, device);
                }
            }
        });
    }

    /**
     * The cached holder fits only when its class matches the widget kind that the new device
     * needs.
     */
    private boolean isSameHolder(DevSubTypeEnum nowDeviceType, BaseViewHolder beforeHolder) {
        if ((isCurtainHolder(nowDeviceType) && beforeHolder instanceof CurtainHolder)
                || (isCheckHolder(nowDeviceType) && beforeHolder instanceof CheckHolder)
                || beforeHolder == null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isCurtainHolder(DevSubTypeEnum nowDeviceType) {
        return false;
    }

    private boolean isCheckHolder(DevSubTypeEnum nowDeviceType) {
        // Device kinds with a simple command from ValueUtils are the ones that get a switch
        // widget.
        return ValueUtils.getDeviceSimpleCmd(nowDeviceType) != null;
    }

    /**
     * Returns null when nothing was inflated or when the kind needs no widget.
     */
    private BaseViewHolder getWidgetHolder(DevSubTypeEnum nowDeviceType, View v) {
        BaseViewHolder baseViewHolder = null;
        if (v != null) {
            if (isCurtainHolder(nowDeviceType)) {
                baseViewHolder = new CurtainHolder(v);
            } else if (isCheckHolder(nowDeviceType)) {
                baseViewHolder = new CheckHolder(v);
            }
        }
        return baseViewHolder;
    }

    private View getDevLayout(DevSubTypeEnum nowDeviceType) {
        // Inflating without a parent drops the root's XML layout params, so addView gives it the
        // container's default params. Home and other pages use different switch layouts.
        return isCurtainHolder(nowDeviceType) ? inflater.inflate(R.layout.item_adapter_device_widget_curtain, null) :
                (isCheckHolder(nowDeviceType) ? inflater.inflate(isHome() ? R.layout.item_adapter_device_widget_check_home : R.layout.item_adapter_device_widget_check, null) : null);
    }

    /**
     * Looks up each view once per inflated row. widget is the container for the optional
     * sub-layout.
     */
    static class ViewHolder extends BaseViewHolder {

        View layout, bg, outLayout;
        TextView name, desc, text;
        ImageView image;
        LinearLayout widget;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            bg = view.findViewById(R.id.item_bg);
            outLayout = view.findViewById(R.id.item_outLayout);
            name = (TextView) view.findViewById(R.id.item_name);
            desc = (TextView) view.findViewById(R.id.item_desc);
            text = (TextView) view.findViewById(R.id.item_text);
            widget = (LinearLayout) view.findViewById(R.id.item_widget);
            image = (ImageView) view.findViewById(R.id.item_image);
        }
    }

    static class CheckHolder extends BaseViewHolder {
        View check;

        public CheckHolder(View v) {
            super(v);
            check = v.findViewById(R.id.item_check);
        }
    }

    static class CurtainHolder extends BaseViewHolder {
        View left, mid, right;

        public CurtainHolder(View v) {
            super(v);
            left = v.findViewById(R.id.item_left);
            mid = v.findViewById(R.id.item_mid);
            right = v.findViewById(R.id.item_right);
        }
    }
}
