/*
 * A menu dialog of string items with a title and a cancel button that dismisses it.
 * setOnItemListener hands the listener to the inner adapter, whose rows report taps with position
 * and text. addTopDivide marks positions that get a separator line above them. The adapter then
 * hides the bottom divider of the row before each marked one, so the two lines do not double up.
 * setData and setType store caller values that the dialog never reads.
 */
package com.sn.framework.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.R;
import com.sn.framework.base.BaseViewHolder;
import com.sn.framework.base.MyBaseAdapter;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: MenuCancelDialog
 * @Description: 带取消按钮的菜单提示框
 */
public class MenuCancelDialog extends Dialog {
    OnItemListener mOnItemListener;
    private TextView mTitle;
    private ListView mListView;
    private Object obj;
    private int type;
    MenuAdapter menuAdapter;

    /**
     * width is in pixels and replaces the window's current layout width.
     */
    public void setWidth(int width) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    /**
     * The listener is kept on the dialog and also given to the adapter, whose rows call it on tap.
     */
    public void setOnItemListener(OnItemListener Listener) {
        this.mOnItemListener = Listener;
        this.menuAdapter.setOnItemListener(Listener);
    }

    public MenuCancelDialog(Context context, int theme) {
        super(context, theme);
        View use_view = LayoutInflater.from(context).inflate(R.layout.view_dialog_cancel_menu, null);
        setContentView(use_view);
        mTitle = (TextView) use_view.findViewById(R.id.prompt_title);
        mListView = (ListView) use_view.findViewById(R.id.listView);
        menuAdapter = new MenuAdapter(context, new ArrayList<String>());
        mListView.setAdapter(menuAdapter);
        // The cancel row only dismisses; it never goes through the item listener.
        use_view.findViewById(R.id.item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        DialogUtils.setDialogGravity(this);
    }

    /**
     * Marked positions persist across refreshData calls, since nothing removes them.
     */
    public void addTopDivide(int position) {
        menuAdapter.putPosition(position);
    }

    public void refreshData(List<String> data) {
        menuAdapter.refreshData(data);
    }

    /**
     * Counts only menu items; the cancel button is not part of the list.
     */
    public int getCount() {
        return menuAdapter.getCount();
    }

    /**
     * Overrides Dialog.setTitle so the text goes to the layout's own title view, not the window
     * title.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setData(Object obj) {
        this.obj = obj;
    }

    public Object getData() {
        return obj;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    class MenuAdapter extends MyBaseAdapter<String, MenuAdapter.ViewHolder> {
        /**
         * A set, so marking the same position twice has no further effect.
         */
        Set<Integer> mPosition = new HashSet<Integer>();

        public MenuAdapter(Context context, List<String> data) {
            super(context, data);
        }

        public void putPosition(int position) {
            mPosition.add(position);
            notifyDataSetChanged();
        }

        @Override
        protected ViewHolder newViewHolder(View v) {
            return new ViewHolder(v);
        }

        @Override
        protected int getInflaterLayoutId() {
            return R.layout.item_adapter_dialog_menu;
        }

        @Override
        protected void setData(ViewHolder holder, final int position, final String s) {
            holder.button.setText(s);
            // Example with 5 rows and position 2 marked: row 1 hides its bottom divider because
            // row 2 draws a top line, and row 4 hides it as the last row. Rows 0, 2 and 3 show it.
            if (position == getCount() - 1) {
                holder.divide.setVisibility(View.GONE);
            } else {
                int nextP = position + 1;
                if (mPosition.contains(nextP)) {
                    holder.divide.setVisibility(View.GONE);
                } else {
                    holder.divide.setVisibility(View.VISIBLE);
                }
            }
            // Only marked rows draw the separator above themselves.
            if (mPosition.contains(position)) {
                holder.topDivide.setVisibility(View.VISIBLE);
            } else {
                holder.topDivide.setVisibility(View.GONE);
            }
            // Each bind makes a new listener that captures this row's position and text.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItemClick(v, position, s);
                    }
                }
            });
        }

        class ViewHolder extends BaseViewHolder {
            Button button;
            View divide;
            View topDivide;

            public ViewHolder(View convertView) {
                super(convertView);
                topDivide = convertView.findViewById(R.id.item_top_divide);
                button = (Button) convertView.findViewById(R.id.item_name);
                divide = convertView.findViewById(R.id.item_divide);
            }
        }
    }
}
