/*
 * Extends a list with a footer row that requests more items when it is tapped or when a scroll
 * comes to rest with the last row in view. Both paths meet in onMore, which switches the footer to
 * its loading look and calls the listener once. Further requests are blocked until notifyDidMore
 * or setShowFooter resets the state. Hiding the footer with setHideFooter stops all requests,
 * because onMore checks the footer's visibility.
 */
package com.sn.framework.widgets.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sn.framework.R;

public class MoreListView extends ListView {
	private OnMoreListener mOnMoreListener;
	private View mFooterView;
	private TextView mFooterTextView;
	private ProgressBar mFooterLoadingView;

	/**
	 * True from onMore until notifyDidMore or setShowFooter; while it is set, taps and scrolls
	 * cannot fire a second request.
	 */
	private boolean mIsFetchMoreing;

	public MoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
	}

	public MoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView(context);
	}

	public MoreListView(Context context) {
		super(context);
		initFooterView(context);
	}

	private void initFooterView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mFooterView = inflater.inflate(
				R.layout.widgets_listview_pull_down_footer, null);
		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.pulldown_footer_text);
		mFooterLoadingView = (ProgressBar) mFooterView
				.findViewById(R.id.pulldown_footer_loading);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMore();
			}
		});
		this.addFooterView(mFooterView);

		this.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The last onScroll values are kept here because onScrollStateChanged receives only
			// the state, not the positions.
			private int scrollState = 0;
			private int firstVisibleItem = 0;
			private int visibleItemCount = 0;
			private int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (this.scrollState != scrollState) {
					this.scrollState = scrollState;
					if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						// The list is at its end when first plus visible equals total, and total
						// includes the footer row; with 20 rows and 8 visible, this fires when row
						// 12 is first. Requiring total to exceed visible skips lists that fit on
						// one screen.
						if (totalItemCount > 0 && totalItemCount > visibleItemCount && (totalItemCount - visibleItemCount) == firstVisibleItem) {
							onMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
	}

	private void onMore() {
		if (!mIsFetchMoreing && mFooterView.getVisibility() == View.VISIBLE) {
			mIsFetchMoreing = true;
			mFooterTextView.setText(getResources().getString(R.string.loading));
			mFooterLoadingView.setVisibility(View.VISIBLE);
			if (mOnMoreListener != null) {
				mOnMoreListener.onMore();
			}
		}
	}

	/**
	 * The listener's owner must call this when loading ends, or onMore stays blocked for good.
	 */
	public void notifyDidMore() {
		mIsFetchMoreing = false;
		mFooterTextView.setText(getResources().getString(R.string.more));
		mFooterLoadingView.setVisibility(View.GONE);
	}

	public void setHideFooter() {
		mFooterView.setVisibility(View.GONE);
	}

	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
		mFooterTextView.setText(getResources().getString(R.string.more));
		mFooterLoadingView.setVisibility(View.GONE);
		mIsFetchMoreing = false;
	}

	public void setOnMoreListener(OnMoreListener onMoreListener) {
		this.mOnMoreListener = onMoreListener;
	}

	public interface OnMoreListener {
		public void onMore();
	}
}
