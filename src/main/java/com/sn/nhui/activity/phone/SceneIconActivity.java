/*
 * Shows a four-column grid of icons chosen by the type extra: linkage or timer icons for those
 * constants, scene icons for anything else (the default is TYPE_SCENE). Tapping an icon returns
 * its index string under IntentKey.index with RESULT_OK and closes the screen; SceneEditActivity
 * reads that index as request 255.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.SceneIconAdapter;
import com.sn.nhui.def.SceneIcon;

import java.util.List;

public class SceneIconActivity extends BaseRxTitleBarActivity {
    /**
     * Values for the type extra; any value other than the linkage or timer constants gives scene
     * icons.
     */
    public static final int TYPE_SCENE = 0;
    public static final int TYPE_LINKAGE = 1;
    public static final int TYPE_TIMER = 2;
    GridView mGridView;
    int type;
    SceneIconAdapter mAdapter;

    @Override
    protected void initViewsWithoutTitleBar() {
        getTitleBar().setTitleTag(R.string.title_scene_icon);
        mGridView = (GridView) findViewById(R.id.gridView);
        List<SceneIcon> list;
        if (type == TYPE_LINKAGE) {
            list = SceneIcon.getLinkIcons();
        } else if (type == TYPE_TIMER) {
            list = SceneIcon.getTimerIcons();
        } else {
            list = SceneIcon.getSceneIcons();
        }
        mAdapter = new SceneIconAdapter(this, list);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                SceneIcon icon = (SceneIcon) obj;
                Intent intent = new Intent();
                intent.putExtra(IntentKey.index.getKey(), icon.getIndex());
                // The result carries only the index, and the caller turns it back into an icon.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mGridView.setNumColumns(4);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void initBundle(Intent intent) {
        type = intent.getIntExtra(IntentKey.type.getKey(), TYPE_SCENE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_gridview;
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
