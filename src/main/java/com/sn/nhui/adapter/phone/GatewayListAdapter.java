/*
 * Renders gateways as rows with a name, an admin badge, a "local" marker, a check mark and an
 * optional extra panel. Besides the records, two pieces of state drive the rows. selectedId is
 * matched against each gateway's nid, and mLocalSets holds the dids from the last list given to
 * setNsdp. Both setters refresh the whole list, so the marks change on the next bind. Row, arrow
 * and panel clicks all go to the same inherited item listener, which tells them apart by the
 * clicked view.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.BoolEnum;
import com.sn.nh.gen.RoleType;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NsdpRecord;
import com.sn.nhui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GatewayListAdapter extends MyBaseAdapter<NHGateway, GatewayListAdapter.ViewHolder> {
    /**
     * Dids from the latest setNsdp call. Each call replaces the set instead of merging into it.
     */
    private Set<String> mLocalSets = new HashSet<String>();
    /**
     * Compared with a gateway's nid, while the local marker uses its did.
     */
    private String selectedId;

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String nid) {
        this.selectedId = nid;
        notifyDataSetChanged();
    }

    public GatewayListAdapter(Context context, List<NHGateway> datas) {
        super(context, datas);
    }


    /**
     * The list must not be null. Duplicate dids collapse into one entry, so records with dids A, A
     * and B leave {A, B}.
     */
    public void setNsdp(ArrayList<NsdpRecord> list) {
        mLocalSets.clear();
        for (NsdpRecord record : list) {
            mLocalSets.add(record.getDid());
        }
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_gateway_list;
    }

    @Override
    protected void setData(final ViewHolder holder, final int position, final NHGateway record) {
        // The name is a wrapped value. Setting null text when it is absent keeps a reused row from
        // showing the previous gateway's name.
        if (record.getName() != null) {
            holder.name.setText(record.getName().getValue());
        } else {
            holder.name.setText(null);
        }
        // The panel listener is set only while the panel is shown. A panel that is GONE cannot be
        // clicked, even if an earlier bind left a listener on it.
        if (record.getConf() != null && record.getConf() == BoolEnum.Yes) {
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.descNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemListener) {
                        mOnItemListener.OnItemClick(v, position, record);
                    }
                }
            });
        } else {
            holder.descLayout.setVisibility(View.GONE);
        }
        // The row and the arrow send identical arguments, so only the view v tells a listener
        // which one was pressed.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemListener) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        holder.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemListener) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // For example, after setNsdp with one record whose did is X, only gateways with did X show
        // the local marker.
        holder.local.setVisibility(isLocal(record.getDid()) ? View.VISIBLE : View.GONE);
        // A null role hides the badge, the same as any non-admin role.
        if (record.getRole() != null) {
            holder.admin.setVisibility(record.getRole() == RoleType.admin ? View.VISIBLE : View.GONE);
        } else {
            holder.admin.setVisibility(View.GONE);
        }

        if (StringUtils.equals(record.getNid(), selectedId)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false before any setNsdp call and for dids missing from the last one.
     */
    public boolean isLocal(String did) {
        return mLocalSets.contains(did);
    }


    static class ViewHolder extends BaseViewHolder {
        View next;
        View admin;
        View descLayout;
        View local;
        View descNew;
        View itemLayout;
        View check;
        View divide;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            local = view.findViewById(R.id.item_local);
            next = view.findViewById(R.id.item_next);
            admin = view.findViewById(R.id.item_admin);
            descLayout = view.findViewById(R.id.item_desc_layout);
            descNew = view.findViewById(R.id.item_desc_new);
            check = view.findViewById(R.id.item_check);
            divide = view.findViewById(R.id.item_divide);
            name = (TextView) view.findViewById(R.id.item_name);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }

}
