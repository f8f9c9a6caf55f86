/*
 * Binds notice message records into list rows that show an icon, a display label, a level badge,
 * an optional value with its unit and a target label. The host sets shared state through the
 * setters before the list binds. The service and nid go to ImageLoader for remote icons, and the
 * single time value is printed only on the last row. setData sets each view it touches on every
 * bind, because rows are reused for other records and would otherwise keep old text or visibility.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.utils.TimeUtils;
import com.sn.nh.gen.NHNoticeDisplayItem;
import com.sn.nh.gen.NHWatchTarget;
import com.sn.nh.model.NHNoticeBusMsgDataItem;
import com.sn.nh.service.NHService;
import com.sn.nh.utils.Dynamic;
import com.sn.nhui.R;
import com.sn.nhui.utils.ImageLoader;
import com.sn.nhui.utils.LableUtils;

import java.util.List;

/**
 * 列表适配器
 * 
 */
public class MessageListViewAdapter extends MyBaseAdapter<NHNoticeBusMsgDataItem, MessageListViewAdapter.ViewHolder> {
	/**
	 * Passed to ImageLoader together with nid; set it through setService before rows bind, or the
	 * loader receives null.
	 */
	NHService mService;
	/**
	 * One timestamp shared by every row, formatted as HH:mm:ss; only the last row displays it.
	 */
	private long time;
	String nid;
	public void setService(NHService service){
		mService = service;
	}
	public void setTime(long time) {
		this.time = time;
	}
	
	
	public void setNid(String nid) {
		this.nid = nid;
	}

	public MessageListViewAdapter(Context context, List<NHNoticeBusMsgDataItem> datas) {
		super(context, datas);
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected int getInflaterLayoutId() {
		return R.layout.item_adapter_message_listview_item;
	}

	@Override
	protected void setData(ViewHolder holder, final int position, NHNoticeBusMsgDataItem record) {

		// With 5 rows, position 4 hides its divider and shows the stamp. The other rows set the
		// stamp to INVISIBLE rather than GONE, so its space in the layout stays reserved.
		if (position == getCount() - 1) {
			holder.divide.setVisibility(View.GONE);
			holder.stamp.setVisibility(View.VISIBLE);
		} else {
			holder.divide.setVisibility(View.VISIBLE);
			holder.stamp.setVisibility(View.INVISIBLE);
		}

		// The default icon is set first so that a reused row does not keep the previous record's
		// image when loadImage returns early.
		holder.image.setImageResource(R.drawable.lib_dev_default);
		holder.stamp.setText(TimeUtils.getTimeByFormat(time, "HH:mm:ss"));

		if (record.getDisplayItem() != null) {

			NHNoticeDisplayItem displayItem = record.getDisplayItem();
			
			loadImage(nid, displayItem.getIconAddr(), holder.image);

			holder.name.setText(LableUtils.getLableText(mContext, displayItem.getDisplayText()));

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

				default:
					break;
				}

			} else
				holder.warn.setVisibility(View.INVISIBLE);

		} else {
			holder.name.setText(null);
			holder.warn.setVisibility(View.INVISIBLE);
		}

		// Hidden by default; shown only when showVal is exactly "1". A null value or unit becomes
		// "", so the text reads e.g. "23" plus the unit, never "null".
		holder.value.setVisibility(View.GONE);
		if (record.getWatchTarget() != null) {

			NHWatchTarget watchTarget = record.getWatchTarget();
			if ("1".equals(watchTarget.getShowVal())) {
				holder.value.setVisibility(View.VISIBLE);
				String unit = LableUtils.getLableText(mContext, watchTarget.getUnit());
				if (unit == null)
					unit = "";

				String v = record.getValue();
				if (v == null)
					v = "";

				holder.value.setText(v + unit);
			}

			holder.content.setText(LableUtils.getLableText(mContext, watchTarget.getLabel()));

		} else {
			holder.content.setText(null);
		}

	}
	/**
	 * Returns early when the address wrapper is null or its value is empty, which leaves the
	 * default icon set by setData in place.
	 */
	private void loadImage(String nid,Dynamic<String> iconAddr, ImageView imageView){
		if(iconAddr==null||StringUtils.isEmpty(iconAddr.getValue()))return;
		ImageLoader.loadImage(mContext, mService, nid, iconAddr.getValue(), imageView);
	}

	static class ViewHolder extends BaseViewHolder {

		TextView name;
		TextView content;
		TextView value;
		TextView stamp;

		ImageView warn;
		ImageView image;
		View divide;

		public ViewHolder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.item_name);
			content = (TextView) view.findViewById(R.id.item_content);
			value = (TextView) view.findViewById(R.id.item_value);
			stamp = (TextView) view.findViewById(R.id.item_stamp);

			warn = (ImageView) view.findViewById(R.id.item_warn);
			image = (ImageView) view.findViewById(R.id.item_image);

			divide = view.findViewById(R.id.item_divide);
		}

	}

}
