/*
 * Lists the devices of an area using three row layouts: curtains get left, mid and right buttons,
 * lights and panel buttons get a check toggle, and everything else gets a plain row.
 * getItemViewType picks the kind from the device subtype. getView then inflates the matching
 * layout, builds the matching holder, and hands it to the binder for that kind. The open/closed
 * state per device address is kept in mState and read by check rows. putState stores a state and
 * triggers a redraw. Every click is sent to the shared item listener with the row's position and
 * device.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyMoreBaseAdapter;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.SourceUtils;
import com.sn.nhui.utils.ValueUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaDeviceListAdapter extends MyMoreBaseAdapter<OutDevice> {
    private static final int ITEM_CHECK = 1;
    private static final int ITEM_CURTAIN = 2;
    private static final int ITEM_NORMAL = 0;

    /**
     * Maps device address to open flag. Values come only through putState's primitive boolean, so
     * no null value is stored.
     */
    private Map<String, Boolean> mState = new HashMap<String, Boolean>();

    public AreaDeviceListAdapter(Context context, List<OutDevice> datas) {
        super(context, datas);
    }

    /**
     * Calls notifyDataSetChanged after each put, so updating many devices in a loop redraws the
     * list once per call.
     */
    public void putState(String addr, boolean isOpen) {
        mState.put(addr, isOpen);
        notifyDataSetChanged();
    }

    /**
     * An address never passed to putState counts as closed (false).
     */
    public boolean isOpen(String addr) {
        return mState.containsKey(addr) ? mState.get(addr) : false;
    }

    @Override
    public int getItemViewType(int position) {
        // The curtain test runs first, so a subtype that passed both the curtain and light tests
        // would get the curtain row. Any subtype that is not curtain, light or panel button falls
        // to ITEM_NORMAL.
        OutDevice record = getItem(position);
        DevSubTypeEnum subTypeEnum = ValueUtils.getDevSubTypeEnum(record);
        if (ValueUtils.isCurtain(subTypeEnum)) {
            return ITEM_CURTAIN;
        } else if (ValueUtils.isLight(subTypeEnum) || ValueUtils.isPannelBtn(subTypeEnum)) {
            return ITEM_CHECK;
        }

        return ITEM_NORMAL;
    }

    /**
     * Unknown type values get the normal layout, just as in getViewHolder. The two switches must
     * stay in step, or a holder would look up ids absent from its layout. Inflating with a null
     * parent means the root's layout params from the XML are not applied against a parent.
     */
    private View getView(int type) {
        View view;
        switch (type) {
            case ITEM_CHECK:
                view = mInflater.inflate(R.layout.item_adapter_page_device_list_check, null);
                break;
            case ITEM_CURTAIN:
                view = mInflater.inflate(R.layout.item_adapter_page_device_list_curtain, null);
                break;
            case ITEM_NORMAL:
            default:
                view = mInflater.inflate(R.layout.item_adapter_page_device_list_normal, null);
                break;
        }

        return view;
    }

    private BaseViewHolder getViewHolder(View view, int type) {
        BaseViewHolder holder;
        switch (type) {
            case ITEM_CHECK:
                holder = new CheckViewHolder(view);
                break;
            case ITEM_CURTAIN:
                holder = new CurtainViewHolder(view);
                break;
            case ITEM_NORMAL:
            default:
                holder = new NormalViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OutDevice record = getItem(position);
        final int type = getItemViewType(position);
        final View view = getView(type);
        BaseViewHolder holder = getViewHolder(view, type);

        // Dispatch goes by holder class. The final else casts to NormalViewHolder, which holds
        // because getViewHolder returns NormalViewHolder for every type other than check and
        // curtain.
        if (holder instanceof CheckViewHolder) {
            doCheckHolder((CheckViewHolder) holder, position, record);
        } else if (holder instanceof CurtainViewHolder) {
            doCurtainHolder((CurtainViewHolder) holder, position, record);
        } else {
            doNormalHolder((NormalViewHolder) holder, position, record);
        }

        return view;
    }

    private void doNormalHolder(NormalViewHolder holder, final int position, final OutDevice record) {
        // In a normal row the whole layout is the click target.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        DevSubTypeEnum subTypeEnum = ValueUtils.getDevSubTypeEnum(record);

        // An icon of 0 means no resource for this subtype, so the image is cleared. The background
        // is set whatever the icon result is.
        int icon = SourceUtils.getAreaDeviceIcon(subTypeEnum);
        if (icon != 0) {
            holder.image.setImageResource(icon);
        } else {
            holder.image.setImageBitmap(null);
        }
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(subTypeEnum));

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
    }

    private void doCheckHolder(CheckViewHolder holder, final int position, final OutDevice record) {
        // Only the check view is clickable here. The holder's layout gets no listener in this
        // binder.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        // The check's selected state mirrors mState for this address. Unknown addresses show as
        // not selected.
        boolean isCheck = isOpen(record.getAddr());
        holder.check.setSelected(isCheck);

        DevSubTypeEnum subTypeEnum = ValueUtils.getDevSubTypeEnum(record);

        int icon = SourceUtils.getAreaDeviceIcon(subTypeEnum);
        if (icon != 0) {
            holder.image.setImageResource(icon);
        } else {
            holder.image.setImageBitmap(null);
        }
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(subTypeEnum));

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
    }

    private void doCurtainHolder(CurtainViewHolder holder, final int position, final OutDevice record) {
        // All three curtain buttons send the same position and record. The listener has to compare
        // v with left, mid or right to tell which command was tapped.
        holder.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });
        holder.mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });
        holder.right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.OnItemClick(v, position, record);
            }
        });

        DevSubTypeEnum subTypeEnum = ValueUtils.getDevSubTypeEnum(record);

        int icon = SourceUtils.getAreaDeviceIcon(subTypeEnum);
        if (icon != 0) {
            holder.image.setImageResource(icon);
        } else {
            holder.image.setImageBitmap(null);
        }
        holder.image.setBackgroundResource(SourceUtils.getAreaDeviceDrawableBg(subTypeEnum));

        holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
    }

    static class CheckViewHolder extends BaseViewHolder {
        View layout;
        ImageView image;
        TextView name;
        ImageView check;

        public CheckViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.item_layout);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            check = (ImageView) view.findViewById(R.id.item_check);
        }
    }

    static class NormalViewHolder extends BaseViewHolder {
        View layout;
        ImageView image;
        TextView name;

        public NormalViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.item_layout);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
        }
    }

    static class CurtainViewHolder extends BaseViewHolder {
        View layout;
        ImageView image;
        TextView name;
        View left, mid, right;

        public CurtainViewHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.item_layout);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);

            left = view.findViewById(R.id.item_left);
            mid = view.findViewById(R.id.item_mid);
            right = view.findViewById(R.id.item_right);
        }
    }
}
