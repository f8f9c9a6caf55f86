/*
 * Binds gateway members to rows showing a name, an avatar and either an admin marker or a delete
 * control. Avatars arrive later: putBmp stores a bitmap in a per-nid cache only when that nid is
 * in the current list, then refreshes. setData reads the cache through getBmp and falls back to a
 * default icon. destroy recycles every cached bitmap and empties the cache, so call it only once
 * no row still displays them. Delete clicks go to the inherited item listener with the row's
 * position and record.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.CircleImageView;
import com.sn.nh.gen.MemberReplyItem;
import com.sn.nh.gen.RoleType;
import com.sn.nhui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayDeleteUserAdapter extends MyBaseAdapter<MemberReplyItem, GatewayDeleteUserAdapter.ViewHolder> {
    /**
     * Keyed by member nid. Entries can be recycled by destroy, so reads go through getBmp rather
     * than straight to the map.
     */
    private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();

    /**
     * Scans the list linearly and stops at the first non-null item that has this nid and the admin
     * role. A null nid returns false without scanning.
     */
    public boolean isAdmin(String nid) {
        boolean result = false;
        if (null != nid) {
            for (MemberReplyItem item : mDatas) {
                if (null == item) {
                    continue;
                }
                if (StringUtils.equals(nid, item.getNid()) && item.getRole() == RoleType.admin) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    public GatewayDeleteUserAdapter(Context context, List<MemberReplyItem> datas) {
        super(context, datas);
    }

    private Bitmap getBmp(String nid) {
        Bitmap bmp = bitmapMap.get(nid);
        // A recycled bitmap can no longer be drawn, so it is reported as missing and setData shows
        // the default icon instead.
        if (null == bmp || bmp.isRecycled()) {
            bmp = null;
        }
        return bmp;
    }

    public void destroy() {
        // Recycles before clearing so the pixel memory is released and not only dropped from the
        // map.
        for (String key : bitmapMap.keySet()) {
            Bitmap bmp = bitmapMap.get(key);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmapMap.clear();
    }

    public void putBmp(String nid, Bitmap bitmap) {
        // A bitmap for a nid not in the list is neither stored nor recycled here, so the cache
        // holds only members that can be displayed.
        if (contain(nid)) {
            bitmapMap.put(nid, bitmap);
            notifyDataSetChanged();
        }
    }

    /**
     * Null items are skipped, and the scan stops at the first nid match.
     */
    public boolean contain(String nid) {
        boolean result = false;
        for (MemberReplyItem item : mDatas) {
            if (item != null && StringUtils.equals(item.getNid(), nid)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_gateway_delete_user;
    }

    @Override
    protected void setData(ViewHolder holder, int position, MemberReplyItem record) {
        holder.name.setText(record.getName());
        // The admin marker and the delete control are exclusive, so an admin row never offers
        // deletion.
        holder.admin.setVisibility(record.getRole() == RoleType.admin ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(record.getRole() != RoleType.admin ? View.VISIBLE : View.GONE);
        Bitmap bmp = getBmp(record.getNid());
        if (null != bmp) {
            holder.image.setImageBitmap(bmp);
        } else {
            holder.image.setImageResource(R.drawable.lib_msg_user);
        }
        // The listener is replaced on every bind, so a reused row view reports its current
        // position and record rather than those from an earlier bind.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemListener) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        CircleImageView image;
        TextView name;
        View admin;
        View delete;

        public ViewHolder(View view) {
            super(view);
            image = (CircleImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            admin = view.findViewById(R.id.item_admin);
            delete = view.findViewById(R.id.item_delete);
        }
    }
}
