/*
 * Binds brand rows and drives the list's pinned initial header. Each bound row finds its section
 * by scanning the section start positions. The list calls getPinnedHeaderState and
 * configurePinnedHeader to decide whether the header is hidden, shown or pushed up, and onScroll
 * asks the list to refresh the header as rows move.
 */
package com.sn.nhui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.nh.gen.IRBrand;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.widget.PinnedHeaderListView;

import java.util.List;

/**
 * IR brands grouped by initial. sections holds the initials in order and positions the row where
 * each one starts; a row that starts a section shows its initial above the name, and the list's
 * pinned header shows the initial of the section at the top.
 */
public class DeviceBrandListAdapter extends MyBaseAdapter<IRBrand, DeviceBrandListAdapter.ViewHolder>
        implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Parallel to mPositions by index. With sections ["A","B"] and positions [0,3], rows 0 to 2
     * are under "A" and rows from 3 on are under "B".
     */
    private final List<String> mSections;
    /**
     * Must be in ascending order, because getSectionForPosition stops at the first start beyond
     * the row.
     */
    private final List<Integer> mPositions;

    public DeviceBrandListAdapter(Context context, List<IRBrand> datas, List<String> sections, List<Integer> positions) {
        super(context, datas);
        // Both lists are stored as given, so later changes to them affect this adapter.
        mSections = sections;
        mPositions = positions;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getInflaterLayoutId() {
        return R.layout.item_adapter_brand_list;
    }

    @Override
    protected void setData(ViewHolder holder, final int position, final IRBrand record) {
        int section = getSectionForPosition(position);
        // The Integer is unboxed, so the comparison is by value. In the example, row 3 shows the
        // tag "B", while row 4 hides it. The GONE branch also clears a tag left on a recycled
        // view.
        if (section >= 0 && mPositions.get(section) == position) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(mSections.get(section));
        } else {
            holder.tag.setVisibility(View.GONE);
        }
        holder.name.setText(LableUtils.getLableText(mContext, record.getName()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    // position and record are captured at bind time, so a click reports the row
                    // that this view was last bound to.
                    mOnItemListener.OnItemClick(v, position, record);
                }
            }
        });
    }

    /** The index of the section that row position belongs to, or -1 before the first one. */
    public int getSectionForPosition(int position) {
        int section = -1;
        // Position 4 with starts [0,3] passes both checks and yields 1. If the first start is 2,
        // rows 0 and 1 never enter the loop and yield -1.
        for (int i = 0; i < mPositions.size() && mPositions.get(i) <= position; i++) {
            section = i;
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The header is hidden above the first section or when the list has no rows.
        if (getSectionForPosition(position) < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        // If the next row starts a new section, this row ends its section, so the header is pushed
        // up. Position 2 with starts [0,3] is pushed up, while position 1 stays visible.
        return mPositions.contains(position + 1) ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        // Sets the header to the initial of the section that contains the given top row.
        int section = getSectionForPosition(position);
        ((TextView) header.findViewById(R.id.item_tag)).setText(mSections.get(section));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This only works when the adapter is set as the list's scroll listener. The first visible
        // row then becomes the header's position on every scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    static class ViewHolder extends BaseViewHolder {
        View layout;
        TextView tag;
        TextView name;

        /**
         * Looks up the three row views once per inflated view, so binding does not search the
         * layout again.
         */
        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_layout);
            tag = (TextView) view.findViewById(R.id.item_tag);
            name = (TextView) view.findViewById(R.id.item_name);
        }
    }
}
