/*
 * Feeds an ExpandableListView from a list of groups and a parallel list of child lists, with
 * subclasses supplying the two layout ids, the holder factories and the binding code. Counts and
 * item lookups turn null lists and out-of-range positions into zero or null instead of throwing.
 * getGroupView and getChildView inflate a row only when no recycled view is passed, then always
 * rebind it through setGroupData or setChildData with the record from getGroup or getChild.
 * refreshListData replaces both lists together and tells the list to redraw.
 */
package com.sn.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.sn.framework.interf.OnExpandableItemListener;

import java.util.List;

/**
 * ExpandableListView adapter with one group layout and one child layout. mChild.get(i) holds the
 * children of mGroup.get(i); a missing or null child list counts as no children. Holders are kept
 * in the row views' tags.
 */
public abstract class MyExpandableListAdapter<G, C, GV extends BaseViewHolder, CV extends BaseViewHolder>
        extends BaseExpandableListAdapter {

    protected Context mContext;
    private List<G> mGroup;
    /**
     * Both lists are held as passed in, not copied, so the caller's later edits show up after
     * notifyDataSetChanged.
     */
    private List<List<C>> mChild;
    protected LayoutInflater mInflater;

    /**
     * Only stored here; this class never calls it, so subclasses decide when it fires.
     */
    protected OnExpandableItemListener mOnItemListener;

    public void setOnItemListener(OnExpandableItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public MyExpandableListAdapter(Context context, List<G> group, List<List<C>> child) {
        this.mContext = context;
        // Built once from the context and reused for every row inflation.
        mInflater = LayoutInflater.from(mContext);
        mGroup = group;
        mChild = child;
    }

    protected abstract int getGroupInflaterLayoutId();

    protected abstract int getChildInflaterLayoutId();

    protected abstract GV newGroupViewHolder(View view);

    protected abstract CV newChildViewHolder(View view);

    /**
     * record comes from getGroup, so it is null when the position is past the group list or the
     * list holds a null.
     */
    protected abstract void setGroupData(GV holder, int groupPosition, boolean isExpanded, G record);

    /**
     * record comes from getChild, so it is null when the group has fewer children than
     * childPosition or the list holds a null.
     */
    protected abstract void setChildData(CV holder, int groupPosition, int childPosition, boolean isLastChild, C record);

    /**
     * 刷新数据
     */
    public void refreshListData(List<G> group, List<List<C>> child) {
        // Either list may be null; the counts then report zero groups or zero children.
        mGroup = group;
        mChild = child;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroup == null ? 0 : mGroup.size();
    }

    /**
     * Returns null rather than throwing when the child list is null or shorter than the group
     * list, e.g. three groups with two child lists gives group 2 no children.
     */
    private List<C> getChildren(int groupPosition) {
        if (mChild == null || groupPosition >= mChild.size()) {
            return null;
        }
        return mChild.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // Guards the index, e.g. with 2 groups position 2 returns null instead of throwing.
        return groupPosition < getGroupCount() ? mGroup.get(groupPosition) : null;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // When the count is 0 the comparison fails first, so getChildren is never dereferenced
        // while it returns null.
        return childPosition < getChildrenCount(groupPosition) ? getChildren(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds reports false so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GV holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getGroupInflaterLayoutId(), null);
            holder = newGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Unchecked cast; it holds only because every view handed back here was built by this
            // method with a GV in its tag.
            holder = (GV) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so setGroupData must reset every view field it may
        // have set for another group.
        setGroupData(holder, groupPosition, isExpanded, getGroup(groupPosition));
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CV holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getChildInflaterLayoutId(), null);
            holder = newChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CV) convertView.getTag();
        }
        // Same rule as for groups: setChildData must overwrite everything, since the holder may
        // still show another child.
        setChildData(holder, groupPosition, childPosition, isLastChild, getChild(groupPosition, childPosition));
        return convertView;
    }
}
