/*
 * Adapts a list of data items to ViewPager pages, one inflated view per item. refreshListData
 * rebuilds the view list and must run before any page appears, because getCount follows the view
 * list and not the data. When ViewPager reports a primary page, setPrimaryItem binds data to that
 * page and, if needed, to the next one. It reuses a holder kept in each view's tag.
 */
package com.sn.framework.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnItemLongListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横向ViewPager适配器，每条数据对应一个View
 * 
 * @param <T>
 * @param <V>
 */
public abstract class HorizontalPagerAdapter<T, V extends BaseViewHolder> extends PagerAdapter {
	protected Context ctx;

	protected List<View> views;

	protected List<T> datas;

	protected OnItemListener mOnItemListener;
	protected OnItemLongListener mOnItemLongListener;

	/**
	 * Keyed by page index; getMapValue reads a missing entry as not yet bound. It is emptied
	 * whenever the data is refreshed.
	 */
	private Map<Integer, Boolean> hasSetMap = new HashMap<Integer, Boolean>();

	protected abstract V newViewHolder(View v);

	public abstract int getInflaterLayoutId();

	protected abstract void setData(V holder, int position, T data);

	public HorizontalPagerAdapter(Context ctx, List<T> datas) {
		this.ctx = ctx;
		this.views = new ArrayList<View>();
		this.datas = datas;
	}

	public void setOnItemListener(OnItemListener l) {
		mOnItemListener = l;
	}

	public void setOnItemLongListener(OnItemLongListener l) {
		mOnItemLongListener = l;
	}

	/**
	 * Inflates one view per item, so getCount equals datas.size() afterwards. A null list throws
	 * at datas.size().
	 */
	public void refreshListData(List<T> datas) {
		this.datas = datas;
		this.hasSetMap.clear();
		this.views.clear();
		for (int i = 0; i < datas.size(); i++) {
			views.add(LayoutInflater.from(ctx).inflate(this.getInflaterLayoutId(), null));
		}
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		// Wraps the index modulo the list size; with 3 items, position 4 returns item 1. An empty
		// list gives null instead of dividing by zero.
		return datas.size() <= 0 ? null : datas.get(position % datas.size());
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes ViewPager drop and re-create every page on
		// notifyDataSetChanged, so views rebuilt by refreshListData are shown.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.views.get(position));
		return this.views.get(position);
	}

	/**
	 * 为当前页及下一页绑定数据
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Binds the current page and, when one exists and getMapValue reports it unbound, the page
		// after it, so the next swipe already shows data.
		if (getCount() > 0) {
			setPrimaryItem(position);

			if ((getCount() > position + 1) && (!getMapValue(position + 1))) {
				setPrimaryItem(position + 1);
			}
		}
		super.setPrimaryItem(container, position, object);
	}

	public void setPrimaryItem(int position) {
		if (getCount() > 0) {
			// The holder is cached in the view's tag, so newViewHolder runs once per view. Note
			// that setData receives the raw position and not realPosition.
			int realPosition = position % getCount();
			View view = this.views.get(realPosition);
			T data = this.getItem(realPosition);
			@SuppressWarnings("unchecked")
			V holder = (V) view.getTag();
			if (holder == null) {
				holder = newViewHolder(view);
				view.setTag(holder);
			}
			setData(holder, position, data);
		}
	}

	/**
	 * Null or absent keys yield false.
	 */
	private boolean getMapValue(Integer val) {
		boolean hasSet = false;
		if (val != null) {
			Boolean stored = this.hasSetMap.get(val);
			if (stored != null) {
				hasSet = stored;
			}
		}
		return hasSet;
	}
}
