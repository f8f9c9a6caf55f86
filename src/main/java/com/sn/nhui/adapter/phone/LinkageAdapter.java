/*
 * Binds linkage records to rows that each show an on/off check widget, a name, a floor-and-room
 * line and an icon. The open state is not kept in the records but in the adapter's id-to-flag map.
 * putValue writes to that map and redraws, and setData reads it through isOpen to set selection,
 * label and icon. The page type given at construction fixes the row layout, the widget layout and
 * whether rows get a fixed computed size. Taps on the check widget or the row go to the item
 * listener, and long presses go to the long-click listener.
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
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nhui.R;
import com.sn.nhui.def.PageType;
import com.sn.nhui.def.SceneIcon;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.TextUtils;
import com.sn.nhui.utils.UICalcUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkageAdapter extends MyBaseAdapter<NHLinkageInfo, LinkageAdapter.ViewHolder> {
	/**
	 * Open flags keyed by linkage id; an id that was never put reads as closed.
	 */
	Map<String, Boolean> map = new HashMap<String, Boolean>();
	/**
	 * Fixed row size for non-home pages; it stays 0 on home pages, where it is never applied.
	 */
	int width;
	int height;
	int res;
	int widgetRes;
	PageType pageType;

	/**
	 * Every change redraws all rows, since every row reads the map while binding.
	 */
	public void putValue(String id, boolean isOpen) {
		map.put(id, isOpen);
		this.notifyDataSetChanged();
	}

	public boolean isOpen(String id) {
		// A missing id gives false, so a fresh adapter shows every linkage as off.
		return map.containsKey(id) ? map.get(id) : false;
	}

	public LinkageAdapter(Context context, List<NHLinkageInfo> datas, PageType pageType) {
		super(context, datas);
		this.pageType = pageType;
		// Home pages use the home row and widget layouts; every other page type shares the page
		// layouts.
		res = pageType == PageType.home ? R.layout.item_adapter_home_device : R.layout.item_adapter_page_device;
		widgetRes = pageType == PageType.home ? R.layout.item_adapter_linkage_widget_home_check : R.layout.item_adapter_linkage_widget_check;
		if (pageType != PageType.home) {
			width = UICalcUtils.getDeviceItemWidth(context);
			// Height is derived from the computed width.
			height = UICalcUtils.getDeviceItemHeight(context, width);
		}
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected int getInflaterLayoutId() {
		return res;
	}

	@Override
	protected void setData(final ViewHolder holder, final int position, final NHLinkageInfo record) {
		// iconName stays null when the record has no app data; SceneIcon.getValue then receives it
		// along with lib_ctrl_link_default as its second argument.
		String iconName = null;
		if (record.getAppData() != null) {
			iconName = record.getAppData().getIcon();
		}
		SceneIcon icon = SceneIcon.getValue(iconName, SceneIcon.lib_ctrl_link_default);
		TextView check;

		// The check widget is inflated once per holder and its TextView is kept in the container's
		// tag, so binding the same holder again reuses it instead of adding a second copy.
		if (holder.widget.getTag() == null) {
			View inflate = LayoutInflater.from(mContext).inflate(widgetRes, null);
			check = (TextView) inflate.findViewById(R.id.item_check);
			holder.widget.addView(inflate);
			holder.widget.setTag(check);
		} else {
			check = (TextView) holder.widget.getTag();
		}
		// The check and the row both report through the same item callback with the same position
		// and record, so a listener can tell them apart only by the clicked view.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemListener != null) {
					mOnItemListener.OnItemClick(v, position, record);
				}
			}
		});
		if (pageType != PageType.home) {
			// The cast requires any existing params to be AbsListView params; reusing them keeps
			// their other settings while forcing the computed size.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams)holder.outLayout.getLayoutParams();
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
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		holder.name.setText(LableUtils.getLableText(mContext, record.getNameIntl()));
		// Area pages leave the description empty; all other page types show floor and room.
		if (pageType != PageType.area) {
			holder.desc.setText(TextUtils.getFloorAndRoomName(mContext, record.getFloorName(), record.getAreaName()));
		} else {
			holder.desc.setText(null);
		}


		// One flag drives the selected state of the check, row and background, the on/off label
		// and whether the icon's edit variant is used.
		boolean isOpen = isOpen(record.getId());
		check.setSelected(isOpen);
		holder.layout.setSelected(isOpen);
		holder.bg.setSelected(isOpen);
		check.setText(isOpen ? "on" : "off");
		if (isOpen) {//选中
			holder.image.setImageResource(icon.getIconEdit());
		} else {
			holder.image.setImageResource(icon.getIcon());
		}
	}

	/**
	 * Looks up each row view once, when the holder is built for a new row view.
	 */
	static class ViewHolder extends BaseViewHolder {
		private View outLayout;
		private View layout;
		private View bg;
		private TextView name;
		private TextView desc;
		private ImageView image;
		private TextView text;
		LinearLayout widget;


		public ViewHolder(View view) {
			super(view);
			outLayout = view.findViewById(R.id.item_outLayout);
			layout = view.findViewById(R.id.item_layout);
			bg = view.findViewById(R.id.item_bg);
			name = (TextView) view.findViewById(R.id.item_name);
			desc = (TextView) view.findViewById(R.id.item_desc);
			text = (TextView) view.findViewById(R.id.item_text);
			widget = (LinearLayout) view.findViewById(R.id.item_widget);
			image = (ImageView) view.findViewById(R.id.item_image);
		}
	}
}
