/*
 * Device-type picker that shows every AIDeviceType in a grid and routes by the tapped type. The
 * NR500 and HM types open their own add screens and close this one. The AI device type calls
 * baiduLogin from the base class. The base class's toNext hook opens the AI gateway add screen
 * with the gateway flag set and closes this one.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.AITypeAdapter;
import com.sn.nhui.base.BaiduOpActivity;
import com.sn.nhui.def.AIDeviceType;

import java.util.Arrays;

public class AITypeActivity extends BaiduOpActivity {

    TextView mPageTitle;
    GridView mGridView;
    AITypeAdapter mAdapter;

    @Override
    public void initBundle(Intent bundle) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_subtype_list;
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

    @Override
    protected void initViewsWithoutTitleBar() {
        mPageTitle = findViewById(R.id.page_title);
        mPageTitle.setText(R.string.ai_add_aidevice);
        mGridView = findViewById(R.id.gridView);
        // The grid lists the enum values in declaration order.
        mAdapter = new AITypeAdapter(this, Arrays.asList(AIDeviceType.values()));
        mGridView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View v, int position, Object data) {
                // Items come from the enum list, so the cast holds; an enum value with no branch
                // does nothing on tap.
                AIDeviceType type = (AIDeviceType) data;
                if (type == AIDeviceType.aiDevice) {
                    baiduLogin();
                } else if (type == AIDeviceType.nr500) {
                    Intent intent = new Intent(AITypeActivity.this, AddNR500Activity.class);
                    startActivity(intent);
                    finish();
                } else if(type == AIDeviceType.hmDevice){
                    Intent intent = new Intent(AITypeActivity.this, AddHmGWActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void toNext() {
        toAdd();
    }

    private void toAdd() {
        Intent intent = new Intent(this, AddAIGWActivity.class);
        // True selects the gateway variant of the add flow rather than the volume one.
        intent.putExtra(IntentKey.flag.getKey(), true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 255 is passed to this screen's caller as RESULT_OK and the
        // picker closes; other results are ignored.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
