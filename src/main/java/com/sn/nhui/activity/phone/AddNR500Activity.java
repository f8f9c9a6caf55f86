/*
 * Offers two ways to add a device in a list. The first entry opens AddNR500SearchActivity; the
 * second opens CaputreActivity with scan type addNR500. All setup happens in
 * initViewsWithoutTitleBar; the other lifecycle hooks are left empty.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nhui.R;
import com.sn.nhui.base.MySimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddNR500Activity extends BaseRxTitleBarActivity {

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void initBundle(Intent bundle) {

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_listview_pagetitle_without_divide;
    }

    @Override
    public void initUIData() {


    }

    @Override
    protected void initViewsWithoutTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.page_title);
        titleTv.setText(R.string.add_ai_nr500_add);
        // The scroll container holding the list is made visible here; the shared layout does not
        // show it on its own.
        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The order of these entries fixes the positions checked in the click listener: local
        // search at 0, scanning at 1.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.add_dev_local_text));
        items.add(getString(R.string.add_dev_scan_text));
        MySimpleAdapter<String> adapter = new MySimpleAdapter<String>(this, items) {
            @Override
            public String getText(String record) {
                return record;
            }

            @Override
            protected int getInflaterLayoutId() {
                return R.layout.item_adapter_simple2_shadow;
            }
        };

        adapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object record) {
                // Dispatch is by position only, so reordering the items list changes which screen
                // each entry opens; any other position does nothing.
                if (position == 0) {
                    Intent intent = new Intent(AddNR500Activity.this, AddNR500SearchActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(AddNR500Activity.this, CaputreActivity.class);
                    // The scan type is passed as the enum constant's toString result, so the
                    // receiving screen reads it back as a string.
                    intent.putExtra(IntentKey.type.getKey(), CaputreActivity.ScanType.addNR500.toString());
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
    }
}
