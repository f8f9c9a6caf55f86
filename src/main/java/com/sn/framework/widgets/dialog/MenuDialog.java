/*
 * A cancelable menu dialog showing a title above a list of strings. refreshData passes new items
 * to the inner adapter, and each row shows one item as a button. Taps go to the listener given
 * through setOnItemListener, along with the row's position and text. setData and setType only
 * store caller values for later reads.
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
import java.util.List;

/**
 * @ClassName: MenuDialog
 * @Description: 菜单提示框
 */
public class MenuDialog extends Dialog {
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
     * The dialog keeps the listener in its own field and also hands it to the adapter, whose rows
     * call it on tap.
     */
    public void setOnItemListener(OnItemListener Listener) {
        this.mOnItemListener = Listener;
        this.menuAdapter.setOnItemListener(Listener);
    }

    public MenuDialog(Context context, int theme) {
        super(context, theme);
        View use_view = LayoutInflater.from(context).inflate(R.layout.view_dialog_menu, null);
        setContentView(use_view);
        mTitle = (TextView) use_view.findViewById(R.id.prompt_title);
        mListView = (ListView) use_view.findViewById(R.id.listView);
        menuAdapter = new MenuAdapter(context, new ArrayList<String>());
        mListView.setAdapter(menuAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        DialogUtils.setDialogGravity(this);
    }

    public void refreshData(List<String> data) {
        menuAdapter.refreshData(data);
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

        public MenuAdapter(Context context, List<String> list) {
            super(context, list);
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
            // Every row but the last shows a divider; with 4 items, only position 3 hides it.
            if (position == getCount() - 1) {
                holder.divide.setVisibility(View.GONE);
            } else {
                holder.divide.setVisibility(View.VISIBLE);
            }
            // A new listener per bind captures this row's position and text, so a reused view
            // reports its current row.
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

            public ViewHolder(View convertView) {
                super(convertView);
                button = (Button) convertView.findViewById(R.id.item_name);
                divide = convertView.findViewById(R.id.item_divide);
            }
        }
    }
}
