/*
 * Shows gateway members with a name, an avatar, an admin badge and a check mark on at most one
 * member. Avatars follow a per-nid cache: putBmp stores a bitmap only for listed nids and
 * refreshes, getBmp skips recycled bitmaps, and destroy recycles and clears them all. checkNid
 * sets the single checked nid, but refuses a nid that belongs to an admin in the current list. Any
 * other value is accepted, including null or a nid not in the list. Avatar taps go to the
 * inherited item listener.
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

public class GatewayUserAdapter extends MyBaseAdapter<MemberReplyItem, GatewayUserAdapter.ViewHolder> {
    /**
     * Maps a nid to its avatar. Entries may be recycled by destroy, so they are read through
     * getBmp.
     */
    private Map<String, Bitmap> bitmapMap = new HashMap<String, Bitmap>();

    /**
     * Stops at the first non-null item that matches both nid and admin role. A null nid is never
     * admin, and null items are skipped.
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


    public GatewayUserAdapter(Context context, List<MemberReplyItem> datas) {
        super(context, datas);
    }

    /**
     * Public, so callers can reuse a cached avatar. Returns null for a missing or recycled bitmap.
     */
    public Bitmap getBmp(String nid) {
        Bitmap bmp = bitmapMap.get(nid);
        if (null == bmp || bmp.isRecycled()) {
            bmp = null;
        }
        return bmp;
    }

    /**
     * Recycles each live bitmap before clearing, so any later getBmp returns null and rows fall
     * back to the default icon.
     */
    public void destroy() {
        for (String key : bitmapMap.keySet()) {
            Bitmap bmp = bitmapMap.get(key);
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        bitmapMap.clear();
    }

    /**
     * A bitmap whose nid is not listed is dropped without being stored or recycled.
     */
    public void putBmp(String nid, Bitmap bitmap) {
        if (contain(nid)) {
            bitmapMap.put(nid, bitmap);
            notifyDataSetChanged();
        }
    }


    /**
     * Null items are skipped, and the scan ends at the first nid match.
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

    /**
     * A single nid, so checking a new member moves the mark instead of adding a second one.
     */
    private String mCheckNid;

    public void checkNid(String nid) {
        // For example, with A as admin and B as member: checkNid("A") changes nothing and skips
        // the refresh, while checkNid("B") moves the mark to B.
        if (!isAdmin(nid)) {
            mCheckNid = nid;
            notifyDataSetChanged();
        }
    }

    public String getCheckNid() {
        return mCheckNid;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_gateway_user;
    }

    @Override
    protected void setData(ViewHolder holder, int position, final MemberReplyItem record) {
        holder.name.setText(record.getName());
        holder.admin.setVisibility(record.getRole() == RoleType.admin ? View.VISIBLE : View.GONE);
        Bitmap bmp = getBmp(record.getNid());
        if (null != bmp) {
            holder.image.setImageBitmap(bmp);
        } else {
            holder.image.setImageResource(R.drawable.lib_msg_user);
        }

        // The circle and the tick image are toggled together, so they are never shown apart.
        if (StringUtils.equals(record.getNid(), mCheckNid)) {
            holder.checkLayout.setVisibility(View.VISIBLE);
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
            holder.checkImg.setVisibility(View.GONE);
        }
        // Only the avatar is clickable. Choosing the checked member is left to the listener, which
        // can call checkNid.
        holder.image.setOnClickListener(new View.OnClickListener() {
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
        View checkImg;
        View checkLayout;

        public ViewHolder(View view) {
            super(view);
            image = (CircleImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            admin = view.findViewById(R.id.item_admin);
            checkLayout = view.findViewById(R.id.item_check_circle);
            checkImg = view.findViewById(R.id.item_check);
        }
    }
}
