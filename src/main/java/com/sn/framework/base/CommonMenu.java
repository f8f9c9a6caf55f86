/*
 * Menu activity that lists the UIMenu items passed in the UIMENU_LIST extra, one inflated row
 * each, and marks the row whose result code matches the optional UIMENU_CHECK_ITEM extra. Picking
 * a different row returns that row's result code to the caller, together with the launching
 * intent's extras. The cancel row, the already checked row, and touches outside the rows all close
 * the menu without setting a result.
 */
package com.sn.framework.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.framework.R;
import com.sn.framework.interf.UIMenu;
import com.sn.framework.widgets.ItemPickLayout;

import java.util.List;

public class CommonMenu extends BaseNoBarActivity {
    private UIMenu checkMenu = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void initBundle(Intent intent) {
        if (intent.hasExtra("UIMENU_CHECK_ITEM"))
            checkMenu = intent.getParcelableExtra("UIMENU_CHECK_ITEM");
    }

    @Override
    public int getContentViewId() {
        return R.layout.menu_common;
    }

    @Override
    public void initViews() {
        LinearLayout titleView = (LinearLayout) findViewById(R.id.menu_content);
        ItemPickLayout cancelView = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        cancelView.setOnClickListener(new ItemPickLayout.ItemPickOnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // UIMENU_LIST must be present. A missing extra gives null, and the loop then throws.
        List<UIMenu> menuList = getIntent().getParcelableArrayListExtra("UIMENU_LIST");
        for (final UIMenu menu : menuList) {
            // Inflated with no parent, so the XML layout params of the row's root are dropped
            // before addView.
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_item_menu, null);
            ItemPickLayout item = (ItemPickLayout) layout.findViewById(R.id.dialog_pick_item);
            item.setText(menu.getItemName());
            if (checkMenu != null) {
                // Rows are matched by result code, so every row sharing the checked code is
                // marked.
                if (checkMenu.getResultCode() == menu.getResultCode()) {
                    item.setChecked(true);
                }
            }
            titleView.addView(layout);

            item.setOnClickListener(new ItemPickLayout.ItemPickOnClickListener() {

                @Override
                public void onClick(View view) {
                    // The already checked row finishes without setResult, so the caller receives
                    // RESULT_CANCELED. Any other row returns its own result code.
                    if (checkMenu != null && checkMenu.getResultCode() == menu.getResultCode()) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtras(getIntent());
                        setResult(menu.getResultCode(), intent);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initUIData() {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }
}
