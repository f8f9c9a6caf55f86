/*
 * Renders the event message feed as two kinds of row. Notice-bus messages become a row holding a
 * nested list of their items, and every other message becomes a single card with name, content,
 * icon and level marker. getView picks the kind from the message's data model, inflates the
 * matching layout and holder, and hands them to doListViewHolder or doWithBtnViewHolder. Both
 * kinds start with an hour header, which setTime hides when the previous message falls in the same
 * hour, and both mark test messages. The service set through setService goes to the nested list
 * adapter and to icon loading.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyMoreBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.TimeUtils;
import com.sn.nh.gen.NHAppConfigType;
import com.sn.nh.gen.NHReactorMsgDisplayItem;
import com.sn.nh.gen.NHReactorMsgMessageData;
import com.sn.nh.gen.NHReactorMsgModel;
import com.sn.nh.gen.NHReactorMsgRawData;
import com.sn.nh.model.NHBaseMessageDataModel;
import com.sn.nh.model.NHEventMessage;
import com.sn.nh.model.NHNoticeBusMsgData;
import com.sn.nh.model.NHNoticeBusMsgDataItem;
import com.sn.nh.model.NHReactorMsgData;
import com.sn.nh.service.NHService;
import com.sn.nh.utils.Dynamic;
import com.sn.nhui.R;
import com.sn.nhui.utils.ImageLoader;
import com.sn.nhui.utils.LableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageAdapter extends MyMoreBaseAdapter<NHEventMessage> {
    /**
     * View type ids; they must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int ITEM_TYPE_WITHBTN = 0;
    private static final int ITEM_TYPE_LIST = 1;

    /**
     * Used for icon loading and passed to each nested list adapter; it stays null until setService
     * is called.
     */
    NHService mService;

    public void setService(NHService service) {
        mService = service;
    }

    public MessageAdapter(Context context, List<NHEventMessage> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        NHEventMessage item = getItem(position);
        // Notice-bus messages use the list row; every other message, including one with no data
        // model, uses the card row.
        return isListType(item) ? ITEM_TYPE_LIST : ITEM_TYPE_WITHBTN;
    }

    private boolean isListType(NHEventMessage msg) {
        return msg.getDataModel() != null && msg.getDataModel() instanceof NHNoticeBusMsgData;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two distinct ids that getItemViewType can return.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NHEventMessage record = getItem(position);
        int type = getItemViewType(position);
        // The row and its holder are built from the same type, so the holder kind always matches
        // the message's model kind.
        View view = getView(type);
        BaseViewHolder holder = getViewHolder(view, type);
        if (holder instanceof ListViewHolder) {
            doListViewHolder((ListViewHolder) holder, position, record);
        } else if (holder instanceof WithBtnViewHolder) {
            doWithBtnViewHolder((WithBtnViewHolder) holder, position, record);
        }
        return view;
    }

    private View getView(int type) {
        View view = null;
        switch (type) {
            case ITEM_TYPE_LIST:
                view = mInflater.inflate(R.layout.item_adapter_message_listview, null);
                break;
            default:
                view = mInflater.inflate(R.layout.item_adapter_message_withbtn, null);
                break;
        }
        return view;
    }

    private BaseViewHolder getViewHolder(View view, int type) {
        BaseViewHolder holder = null;
        switch (type) {
            case ITEM_TYPE_LIST:
                holder = new ListViewHolder(view);
                break;
            default:
                holder = new WithBtnViewHolder(view);
                break;
        }
        return holder;
    }

    private void setTime(TextView timeText, int position, NHEventMessage record) {
        // The first row always shows its header.
        if (position == 0) {
            timeText.setText(TimeUtils.getTimeByFormat(record.getTimestamp(), FORMAT_MESSAGE_TIME));
            timeText.setVisibility(View.VISIBLE);
        } else {
            // Headers are grouped by month, day and hour. Messages at 9:05 and 9:40 of the same
            // day give the same key, so the second one hides its header. A message at 10:02 gives
            // a different key and shows its own hour header.
            String time = TimeUtils.getTimeByFormat(record.getTimestamp(), "MM-dd HH");
            NHEventMessage last = getItem(position - 1);
            if (last != null) {
                String lasttime = TimeUtils.getTimeByFormat(last.getTimestamp(), "MM-dd HH");
                if (lasttime.equals(time)) {
                    timeText.setVisibility(View.GONE);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(TimeUtils.getTimeByFormat(record.getTimestamp(), FORMAT_MESSAGE_TIME));
                }
            } else {
                // With no previous item to compare against, the header is shown.
                timeText.setText(TimeUtils.getTimeByFormat(record.getTimestamp(), FORMAT_MESSAGE_TIME));
                timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Header pattern ending in a literal :00, so it labels the hour bucket that setTime compares.
     */
    public static final String FORMAT_MESSAGE_TIME = "MM-dd HH:00";

    /**
     * The holder keeps the list it gave MessageListViewAdapter; doListViewHolder refills that same
     * list and passes it to refreshData.
     */
    static class ListViewHolder extends BaseViewHolder {
        private TextView time;
        ListView listView;
        public View testText;
        List<NHNoticeBusMsgDataItem> data = new ArrayList<>();
        MessageListViewAdapter itemAdapter;

        public ListViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.item_time);
            listView = (ListView) view.findViewById(R.id.item_listView);
            itemAdapter = new MessageListViewAdapter(view.getContext(), data);
            listView.setAdapter(itemAdapter);
            testText = view.findViewById(R.id.item_test_text);
        }
    }

    /**
     * Card row for every message that is not a notice-bus message.
     */
    static class WithBtnViewHolder extends BaseViewHolder {
        private View left;
        private ImageView leftImage;
        private Button confirm;
        private Button cancel;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView stamp;
        private View contentView;
        private ImageView warn;
        public View testText;

        public WithBtnViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content_view);
            left = view.findViewById(R.id.item_left);
            leftImage = (ImageView) view.findViewById(R.id.item_left_image);
            confirm = (Button) view.findViewById(R.id.btn_confirm);
            cancel = (Button) view.findViewById(R.id.btn_cancel);
            name = (TextView) view.findViewById(R.id.item_name);
            content = (TextView) view.findViewById(R.id.item_content);
            stamp = (TextView) view.findViewById(R.id.item_stamp);
            time = (TextView) view.findViewById(R.id.item_time);
            warn = (ImageView) view.findViewById(R.id.item_warn);
            testText = view.findViewById(R.id.item_test_text);

        }
    }

    void doListViewHolder(ListViewHolder holder, final int position, final NHEventMessage record) {
        setTime(holder.time, position, record);

        NHBaseMessageDataModel model = record.getDataModel();
        // Test messages show a marker, and every other message hides it.
        if (model != null && model.getMsgType() == NHAppConfigType.test) {
            holder.testText.setVisibility(View.VISIBLE);
        } else {
            holder.testText.setVisibility(View.GONE);
        }

        // Cleared first so items from a previously bound message never remain.
        holder.data.clear();
        // The cast holds because this holder is only built for messages whose model is
        // NHNoticeBusMsgData.
        NHNoticeBusMsgDataItem[] items = ((NHNoticeBusMsgData) model).getItems();
        // A missing or empty item array hides the nested list.
        if (items != null && items.length > 0) {
            holder.data.addAll(Arrays.asList(items));
            holder.listView.setVisibility(View.VISIBLE);
        } else {
            holder.listView.setVisibility(View.GONE);
        }
        // Timestamp, service and sender nid are set before refreshData so the nested adapter has
        // them when it receives the items.
        holder.itemAdapter.setTime(record.getTimestamp());
        holder.itemAdapter.setService(mService);
        holder.itemAdapter.setNid(record.getFrom());
        holder.itemAdapter.refreshData(holder.data);
    }

    void doWithBtnViewHolder(WithBtnViewHolder holder, final int position, final NHEventMessage record) {
        setTime(holder.time, position, record);
        // Besides the hourly header, each card shows its exact time of day.
        holder.stamp.setText(TimeUtils.getTimeByFormat(record.getTimestamp(), "HH:mm:ss"));
        // Buttons and level marker are reset to hidden on each bind; only the level marker can be
        // shown again below.
        holder.cancel.setVisibility(View.GONE);
        holder.confirm.setVisibility(View.GONE);
        holder.warn.setVisibility(View.GONE);


        NHBaseMessageDataModel model = record.getDataModel();
        if (model != null) {
            if (model.getMsgType() == NHAppConfigType.test) {
                holder.testText.setVisibility(View.VISIBLE);
            } else {
                holder.testText.setVisibility(View.GONE);
            }

            holder.contentView.setVisibility(View.VISIBLE);

            if (model instanceof NHReactorMsgData) {
                holder.left.setVisibility(View.VISIBLE);
                // Set before any icon load, so this image remains when loadImage returns early.
                holder.leftImage.setImageResource(R.drawable.lib_dev_msg_linkage);
                NHReactorMsgModel reactorMsgModel = ((NHReactorMsgData) model).getTempModel();//获取消息模型
                if (reactorMsgModel != null) {
                    holder.name.setText(LableUtils.getLableText(mContext, reactorMsgModel.getLabel()));//获取消息文本描述
                    // With a template model, the name comes from the template label and the
                    // content from its display text.
                    NHReactorMsgDisplayItem displayItem = reactorMsgModel.getDisplay();//获取消息显示模型
                    //拼接消息文本
                    if (displayItem != null) {
                        //设置消息图标
                        loadImage(record.getFrom(), displayItem.getIconAddr(), holder.leftImage);
                        holder.content.setText(LableUtils.getLableText(mContext, displayItem.getDisplayText()));
                        holder.content.setVisibility(View.VISIBLE);
                        // Each of the three known levels selects its own marker background.
                        if (displayItem.getLevel() != null) {
                            holder.warn.setVisibility(View.VISIBLE);
                            switch (displayItem.getLevel()) {
                                case alert:
                                    holder.warn.setBackgroundResource(R.drawable.message_level_alert);
                                    break;
                                case normal:
                                    holder.warn.setBackgroundResource(R.drawable.message_level_normal);
                                    break;
                                case warn:
                                    holder.warn.setBackgroundResource(R.drawable.message_level_warn);
                                    break;
                            }
                        }
                    } else {
                        holder.content.setVisibility(View.GONE);
                    }
                } else {
                    holder.left.setVisibility(View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.name.setText(null);
                }
            } else if (model instanceof NHReactorMsgRawData) {//原始数据
                holder.left.setVisibility(View.VISIBLE);
                holder.leftImage.setImageResource(R.drawable.lib_dev_msg_linkage);
                // Raw reactor messages show only a name built from the reactor id, with no content
                // line.
                NHReactorMsgMessageData reactorMsgModel = ((NHReactorMsgRawData) model).getMessage();
                if (reactorMsgModel != null) {
                    String name = mContext.getString(R.string.reactor_raw_message, reactorMsgModel.getReactorId());
                    holder.name.setText(name);
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.GONE);
                    holder.name.setText(null);
                }
            } else {
                // Any other model supplies its own label text through parseNHLabelText.
                holder.left.setVisibility(View.GONE);
                holder.name.setText(LableUtils.getLableText(mContext, record.getDataModel().parseNHLabelText(mContext)));
                holder.content.setVisibility(View.GONE);
            }
        } else {
            // With no data model, the card body is hidden and the test marker cleared.
            holder.testText.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.left.setVisibility(View.GONE);
            holder.name.setText(null);
            holder.content.setText(null);
        }
    }

    private void loadImage(String nid, Dynamic<String> iconAddr, ImageView imageView) {
        // A missing address or an empty value returns early, leaving the image the view already
        // shows.
        if (iconAddr == null || StringUtils.isEmpty(iconAddr.getValue())) {
            return;
        }
        ImageLoader.loadImage(mContext, mService, nid, iconAddr.getValue(), imageView);
    }

}
