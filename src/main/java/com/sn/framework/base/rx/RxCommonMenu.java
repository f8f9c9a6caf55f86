/*
 * Activity that shows a pick list built from UIMenu entries passed in its intent and returns the
 * chosen entry's result code to the caller. An optional currently checked entry is read first in
 * initBundle, so that initViews can mark the matching row. Entries are matched by result code, not
 * by name.
 */
package com.sn.framework.base.rx;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sn.framework.R;
import com.sn.framework.interf.UIMenu;
import com.sn.framework.widgets.ItemPickLayout;

import java.util.List;

public class RxCommonMenu extends BaseRxNoBarActivity {

    private UIMenu checkMenu = null;

    /**
     * Touches not consumed by a child view reach this method and close the menu without setting a
     * result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void initBundle(Intent bundle) {
        if (bundle.hasExtra("UIMENU_CHECK_ITEM")) {
            checkMenu = bundle.getParcelableExtra("UIMENU_CHECK_ITEM");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.menu_common;
    }

    @Override
    public void initViews() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.menu_content);

        ItemPickLayout itemCancel = (ItemPickLayout) findViewById(R.id.dialog_pick_cancel);
        itemCancel.setOnClickListener(new ItemPickLayout.ItemPickOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must supply this extra, because the loop below dereferences the list
        // directly.
        List<UIMenu> uiMenus = getIntent().getParcelableArrayListExtra("UIMENU_LIST");

        for (final UIMenu menu : uiMenus) {
            View menuItem = LayoutInflater.from(this).inflate(R.layout.layout_item_menu, null);
            ItemPickLayout item = (ItemPickLayout) menuItem.findViewById(R.id.dialog_pick_item);
            item.setText(menu.getItemName());

            // Example: with checked code 2 and list codes 1, 2, 3, only the second row is marked
            // checked.
            if (checkMenu != null && checkMenu.getResultCode() == menu.getResultCode()) {
                item.setChecked(true);
            }

            linearLayout.addView(menuItem);

            item.setOnClickListener(new ItemPickLayout.ItemPickOnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picking the row that is already checked closes without setResult, so the
                    // caller gets the default cancelled result. Any other row returns its own
                    // code, with a copy of the original launch extras attached.
                    if (checkMenu == null || checkMenu.getResultCode() != menu.getResultCode()) {
                        Intent intent = new Intent();
                        intent.putExtras(getIntent());

                        setResult(menu.getResultCode(), intent);
                        finish();
                    } else {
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
