/*
 * Lists conversations that are each either the smart helper or a gateway, showing an icon, name,
 * last-message preview, time and unread badge. setData builds every field from the record's last
 * message and its gateway, clearing fields whose source is missing. updateLastMessage takes an
 * incoming event message, finds the row whose sender matches, stores the message as that row's
 * last message and refreshes. Row taps go to the inherited item listener.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.model.NHBaseMessageDataModel;
import com.sn.nh.model.NHEventMessage;
import com.sn.nh.model.NHGateway;
import com.sn.nh.model.NHUIMessage;
import com.sn.nh.utils.DBConstants;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.TextUtils;

import java.util.List;

public class GroupAdapter extends MyBaseAdapter<NHUIMessage, GroupAdapter.ViewHolder> {
    public GroupAdapter(Context context, List<NHUIMessage> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_group;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final NHUIMessage record) {
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemListener) {
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
        // With no last message, the preview, time and badge are all cleared or hidden. This keeps
        // reused rows from showing another conversation's values.
        if (record.getLastMsg() != null) {
            if (record.getLastMsg().getTimestamp() != null) {
                // The timestamp is boxed and may be null, so it is checked before unboxing and
                // formatting.
                holder.time.setText(TextUtils.getGroupListTimeStr(record.getLastMsg().getTimestamp().longValue()));
            } else {
                holder.time.setText(null);
            }
            NHBaseMessageDataModel model = record.getLastMsg().getDataModel();
            if (model != null) {
                // The model yields a label that LableUtils turns into display text using the
                // context.
                holder.content.setText(LableUtils.getLableText(mContext, model.parseNHLabelText(mContext)));
            } else {
                holder.content.setText(null);
            }
            // For example, 150 unread shows "99+", 7 shows "7", and 0 or a negative count hides
            // the badge.
            if (record.getUnReadCount() > 99) {
                holder.cnt.setVisibility(View.VISIBLE);
                holder.cnt.setText("99+");
            } else if (record.getUnReadCount() <= 0) {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift.
                holder.cnt.setVisibility(View.INVISIBLE);
            } else {
                holder.cnt.setVisibility(View.VISIBLE);
                holder.cnt.setText(record.getUnReadCount() + "");
            }
        } else {
            holder.content.setText(null);
            holder.time.setText(null);
            holder.cnt.setVisibility(View.INVISIBLE);
        }

        // The smart helper always uses a fixed icon and name, whatever its gateway field holds.
        if (record.isSmartHelper()) {
            holder.image.setImageResource(R.drawable.lib_dev_smalln);
            holder.name.setText(R.string.system_name);
        } else {
            NHGateway gateway = record.getGateway();
            if (gateway != null) {
                holder.name.setText(LableUtils.getGatewayName(gateway));
                holder.image.setImageResource(R.drawable.lib_dev_sn8002);
            } else {
                // With neither the helper flag nor a gateway, the icon and name are both cleared.
                holder.image.setImageBitmap(null);
                holder.name.setText(null);
            }
        }
    }

    /**
     * Updates at most one row, the first match, and refreshes only when one is found. The unread
     * count is not changed here. message must not be null.
     */
    public void updateLastMessage(NHEventMessage message) {
        for (NHUIMessage nhuiMessage : mDatas) {
            if (nhuiMessage == null) {
                continue;
            }
            if (nhuiMessage.isSmartHelper()) {
                // The constant is the receiver of equals, so a null sender simply fails to match
                // instead of throwing.
                if (!DBConstants.Companion.getSMART_HELPER_NID().equals(message.getFrom())) {
                    continue;
                }
            } else {
                // Gateway rows match on the gateway's nid. Rows without a gateway can never match.
                if (nhuiMessage.getGateway() == null || !StringUtils.equals(nhuiMessage.getGateway().getNid(), message.getFrom())) {
                    continue;
                }
            }
            nhuiMessage.setLastMsg(message);
            notifyDataSetChanged();
            break;
        }
    }

    class ViewHolder extends BaseViewHolder {

        View layout;
        ImageView image;
        TextView name;
        TextView content;
        TextView time;
        TextView cnt;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            image = (ImageView) view.findViewById(R.id.item_image);
            name = (TextView) view.findViewById(R.id.item_name);
            content = (TextView) view.findViewById(R.id.item_content);
            time = (TextView) view.findViewById(R.id.item_time);
            cnt = (TextView) view.findViewById(R.id.item_cnt);
        }
    }
}
