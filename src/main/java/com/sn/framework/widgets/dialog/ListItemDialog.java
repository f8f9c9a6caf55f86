/*
 * A centered, cancelable dialog that lists arbitrary objects, one text row each. The dialog owns
 * one list that its adapter was built on, and refresh replaces that list's contents and passes it
 * back to the adapter. Row text comes from OnText, OnIntText or toString. The style setters store
 * values on the adapter, and each is applied to a row only when non-zero. Taps on a row go to the
 * OnItemListener with position and item.
 */
package com.sn.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.R;
import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.interf.OnIntText;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.interf.OnText;
import com.sn.framework.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表显示的弹出框
 */
public class ListItemDialog extends Dialog {
    ListView mListView;
    ListDialogAdapter mAdapter;
    /**
     * Shared with mAdapter from construction; refresh edits it in place rather than replacing it.
     */
    private List<Object> list = new ArrayList<>();
    private Object obj;

    /**
     * The listener is stored on the adapter and read only when a row is tapped, so setting it
     * after rows are shown still works.
     */
    public void setOnItemListener(OnItemListener mOnItemListener) {
        mAdapter.setOnItemListener(mOnItemListener);
    }

    public ListItemDialog(Context context, int theme) {
        // -1 leaves the window at the width its theme gives it.
        this(context, theme, -1);
    }

    public ListItemDialog(Context context, int theme, int width) {
        super(context, theme);
        View use_view = LayoutInflater.from(context).inflate(R.layout.view_dialog_listitem, null);
        setContentView(use_view);
        mListView = (ListView) use_view.findViewById(R.id.listView);
        mAdapter = new ListDialogAdapter(context, list);
        mListView.setAdapter(mAdapter);


        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // width is in dp and is converted by DensityUtils.dp2px before it sets the window width;
        // zero or negative keeps the theme width.
        if (width > 0) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.dp2px(getContext(), width);
            window.setAttributes(lp);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void refresh(List<?> datas) {
        // datas must not be null, since addAll would throw; copying means later changes to datas
        // do not reach the dialog until the next refresh.
        list.clear();
        list.addAll(datas);
        mAdapter.refreshData(list);
    }

    public void setListViewWidth(int width) {
        // Takes pixels and changes the existing layout params in place.
        mListView.getLayoutParams().width = width;
    }

    public void setTextColor(int color) {
        mAdapter.setTextColor(color);
    }

    public void setListViewDivideColor(int color) {
        mAdapter.setDivideColor(color);
    }

    public void setListViewBackgroundColor(int color) {
        mListView.setBackgroundColor(color);
    }

    public void setListViewItemBackground(int resId) {
        mAdapter.setItemBgRes(resId);
    }

    public void setListViewItemTextMaxLines(int maxLines) {
        mAdapter.setItemMaxLine(maxLines);
    }

    /**
     * Stores an object for the caller to read back through getObj; the dialog itself never uses
     * it.
     */
    public void setData(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    static class ListDialogAdapter extends MyBaseAdapter<Object, ListDialogAdapter.ViewHolder> {
        /**
         * For each of these four fields, zero means unset, and setData then leaves that part of
         * the row as the layout defines it. So a colour of 0, fully transparent, cannot be applied
         * through these setters.
         */
        private int itemBgRes = 0;
        private int line = 0;
        private int divideColor = 0;
        private int textColor = 0;

        public ListDialogAdapter(Context context, List<Object> data) {
            super(context, data);
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
            notifyDataSetChanged();
        }

        public void setItemBgRes(int resId) {
            itemBgRes = resId;
            notifyDataSetChanged();
        }

        public void setItemMaxLine(int line) {
            this.line = line;
            notifyDataSetChanged();
        }

        public void setDivideColor(int divideColor) {
            this.divideColor = divideColor;
            notifyDataSetChanged();
        }

        /**
         * A null item gives null text, an OnText gives its string, and an OnIntText gives a string
         * resource id resolved through the context; anything else falls back to toString.
         */
        private String getText(int position) {
            Object object = getItem(position);
            if (object == null)
                return null;
            if (object instanceof OnText)
                return ((OnText) object).getText();
            else if (object instanceof OnIntText)
                return mContext.getString(((OnIntText) object).getText());
            return object.toString();
        }

        @Override
        protected ViewHolder newViewHolder(View v) {
            return new ViewHolder(v);
        }

        @Override
        protected int getInflaterLayoutId() {
            return R.layout.item_dialog_listitem;
        }

        @Override
        protected void setData(ViewHolder holder, final int position, final Object r) {
            holder.text.setText(getText(position));
            if (itemBgRes != 0) {
                holder.text.setBackgroundResource(itemBgRes);
            }
            if (line != 0) {
                holder.text.setMaxLines(line);
            }
            if (divideColor != 0) {
                holder.divide.setBackgroundColor(divideColor);
            }
            if (textColor != 0) {
                holder.text.setTextColor(textColor);
            }
            // A new listener per bind captures this row's position and item, so a reused view
            // reports the row it now shows.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, r);
                    }
                }
            });

            // The last row hides its divider: with 3 items, position 2 gets GONE while 0 and 1
            // stay VISIBLE.
            if (position == getCount() - 1) {
                holder.divide.setVisibility(View.GONE);
            } else {
                holder.divide.setVisibility(View.VISIBLE);
            }
        }

        static class ViewHolder extends BaseViewHolder {
            TextView text;
            View divide;

            public ViewHolder(View convertView) {
                super(convertView);
                text = (TextView) convertView.findViewById(R.id.item_text);
                divide = convertView.findViewById(R.id.item_divide);
            }
        }
    }
}
