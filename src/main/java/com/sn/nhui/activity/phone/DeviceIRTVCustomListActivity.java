/*
 * Edits the list of custom infrared shortcut keys for one device and saves it back. The list
 * starts as copies of the device's shortcuts. Adding a shortcut or tapping an entry opens
 * DeviceIRTVCustomKeyActivity with request code 255, and onActivityResult then merges the returned
 * shortcut by id or appends it with a fresh numeric id from nextId. Delete and move-up change the
 * list in place, and the Save action sends the whole list as the device's shortcut array, notifies
 * observers and closes. checkSize keeps the scroll view hidden while the list is empty.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.manager.IntentManager;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.DeviceInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.gen.ShortCut;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRTVCustomListAdapter;
import com.sn.nhui.manager.UIDataManager;
import com.sn.nhui.obs.UIObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DeviceIRTVCustomListActivity extends BaseRxTitleBarActivity implements IntentManager.IRemoveIntentkeyListener {

    TextView mPageTitle;
    View mScrollView;
    ListView mListView;

    String mNid;
    /**
     * Key under which the device object was stored with IntentManager; removeKey clears it.
     */
    String mKey;

    OutDevice outDevice;
    List<ShortCut> mDatas;

    DeviceIRTVCustomListAdapter mAdapter;

    /**
     * Highest numeric shortcut id seen so far; nextId counts up from it, so a new entry never
     * reuses an id that parsed as a number.
     */
    private long lastId = 0L;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and a row tap start the key editor with code 255, so new and edited
        // shortcuts both arrive here.
        if (requestCode == 255 && resultCode == RESULT_OK) {
            String key = data.getStringExtra(IntentKey.data.getKey());
            ShortCut shortCut = (ShortCut) UIDataManager.getInstance().getObj(key);
            // An edited shortcut comes back with the id it was opened with, and a new one comes
            // back with a null id. For an edit, only the linked value and the name list are copied
            // onto the matching entry, so it keeps its place in the list.
            if (shortCut.getId() != null) {
                for (ShortCut st : mDatas) {
                    if (StringUtils.equals(st.getId(), shortCut.getId())) {
                        st.setLinked(shortCut.getLinked());
                        st.setNameList(shortCut.getNameList());
                        mAdapter.refreshData(mDatas);
                        break;
                    }
                }
            } else {
                // If the largest existing id is "7", the new shortcut gets "8".
                shortCut.setId(nextId());
                mDatas.add(shortCut);
                mAdapter.refreshData(mDatas);
                checkSize();
            }
            // The shortcut now lives in mDatas, so its entry under the returned key is removed
            // from UIDataManager.
            UIDataManager.getInstance().removeValue(key);
        }
    }

    /**
     * Sets lastId to the largest id among the entries that parse as a long. A null or non-numeric
     * id throws and is skipped after its stack trace is printed. For ids "2", "abc" and "5",
     * lastId ends as 5. mDatas must already be built, because the loop cannot run over null.
     */
    private void resetId() {
        for (ShortCut shortCut : mDatas) {
            try {
                long id = Long.valueOf(shortCut.getId());
                if (id > lastId) {
                    lastId = id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Increments before returning, so the result is always one past the current maximum.
     */
    private String nextId() {
        lastId += 1;
        return "" + lastId;
    }

    @Override
    protected void initViewsWithoutTitleBar() {
        mPageTitle = (TextView) findViewById(R.id.page_title);
        mScrollView = findViewById(R.id.scrollView);
        mListView = (ListView) findViewById(R.id.listView);

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceIRTVCustomListActivity.this, DeviceIRTVCustomKeyActivity.class);
                IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                intent.putExtra(IntentKey.id.getKey(), mNid);
                startActivityForResult(intent, 255);
            }
        });

        getTitleBar().addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo data = new DeviceInfo();
                data.setId(outDevice.getId());
                // An empty list is sent as an empty array rather than null, so the device still
                // gets a shortcut array.
                data.setShortCutList(mDatas.size() == 0 ? new ShortCut[0] : mDatas.toArray(new ShortCut[mDatas.size()]));
                // When there is no service, the tap does nothing and nothing is sent.
                if (mService != null) {
                    showLoadingDialog();
                    mService.saveDevice(mNid, data)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Unit>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Unit unit) {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On error the dialog closes, and the screen stays open with
                                    // the edits kept.
                                    dismissLoadingDialog();
                                    showToastMsg(e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // Observers are told this device was edited before the
                                    // activity closes.
                                    UIObserver.getInstance().notifyDeviceEdit(mNid, outDevice.getId());
                                    finish();
                                }
                            });
                }
            }
        });

        // Each shortcut is copied into a new object, so the setters used here change only these
        // copies and not the objects held by outDevice.
        mDatas = new ArrayList<>();
        if (outDevice.getShortCutList() != null) {
            for (ShortCut shortCut : outDevice.getShortCutList()) {
                ShortCut st = new ShortCut();
                st.setId(shortCut.getId());
                st.setNameList(shortCut.getNameList());
                st.setLinked(shortCut.getLinked());
                mDatas.add(st);
            }
        }
        mAdapter = new DeviceIRTVCustomListAdapter(this, mDatas);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                ShortCut shortCut = (ShortCut) obj;
                if (view.getId() == R.id.item_delete) {
                    mDatas.remove(position);
                    mAdapter.refreshData(mDatas);
                    checkSize();
                } else if (view.getId() == R.id.item_up) {
                    // Moves the entry up one row. Removing it shifts the later entries, and it is
                    // then re-inserted one place higher. For example, position 2 ends at index 1
                    // and the previous index-1 entry moves to 2. Position must be at least 1,
                    // because add at index -1 throws.
                    mDatas.remove(position);
                    mDatas.add(position - 1, shortCut);
                    mAdapter.refreshData(mDatas);
                } else if (view.getId() == R.id.item_layout) {
                    Intent intent = new Intent(DeviceIRTVCustomListActivity.this, DeviceIRTVCustomKeyActivity.class);
                    IntentManager.putValue(intent, IntentKey.data.getKey(), outDevice);
                    // The shortcut is passed as data2 so the editor returns it with its id. The
                    // add button passes none, which is why new shortcuts come back without an id.
                    IntentManager.putValue(intent, IntentKey.data2.getKey(), shortCut);
                    intent.putExtra(IntentKey.id.getKey(), mNid);
                    startActivityForResult(intent, 255);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Hides the list area straight away when the device had no shortcuts.
        checkSize();
    }

    /**
     * Shows the scroll view only while the adapter has rows; it runs after each add and delete.
     */
    private void checkSize() {
        if (mAdapter.getCount() > 0) {
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initBundle(Intent bundle) {
        mNid = bundle.getStringExtra(IntentKey.id.getKey());
        mKey = bundle.getStringExtra(IntentKey.data.getKey());
        // outDevice is looked up in IntentManager under the passed key instead of being read from
        // the intent. It must not be null, because initViewsWithoutTitleBar reads it directly.
        outDevice = (OutDevice) IntentManager.getInstance().getValue(mKey);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_device_ir_tv_custom_list;
    }

    @Override
    public void initUIData() {
        mPageTitle.setText(R.string.custom_key);
        // Seeds lastId from the ids copied out of outDevice.
        resetId();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void removeKey() {
        // Called through IRemoveIntentkeyListener to drop the device object stored under mKey.
        IntentManager.getInstance().removeValue(mKey);
    }
}
