/*
 * Lists the devices of one DeviceType that pass ValueUtils.isAreaDevice and lets the user tick
 * them. initBundle must run first: it supplies the page id, the type name and the ids that start
 * out ticked. Each load reads the service's device list synchronously and filters it into the
 * shared mDatas. Ids from the passed list are pre-ticked only on the first non-null result, and
 * ticks live in the adapter's set. getSelected reads the ticks, allSelect ticks every row, and
 * onAreaAddDevice reloads through mHandler with code 255.
 */
package com.sn.nhui.fragment.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.Logger;
import com.sn.framework.utils.StringUtils;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HomePageDeviceAddAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.obs.UIObservable;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PageAreaDeviceAddFragment extends BaseRxFragment implements UIObservable.IAreaAddDevice {
    ListView mListView;
    String mNid;
    DeviceType mDeviceType;
    ArrayList<String> list;
    boolean isInit;
    View mNoneView;
    View mListViewLayout;
    HomePageDeviceAddAdapter mAdapter;
    List<OutDevice> mDatas;
    // Reloads the device list when a device was added to an area
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255: {
                    requestInfo();
                    break;
                }
            }
        }
    };

    /**
     * Ticks every loaded row; does nothing before initViews has created the adapter.
     */
    public void allSelect() {
        if (mDatas != null && mAdapter != null) {
            for (OutDevice device : mDatas) {
                mAdapter.putMap(device.getId());
            }
        }
    }

    /**
     * Returns a new list filled from the adapter's set, so it follows the set's iteration order;
     * empty when there is no adapter yet.
     */
    public List<String> getSelected() {
        List<String> list = new ArrayList<>();
        if (mAdapter != null) {
            Set<String> set = mAdapter.getSet();
            for (String key : set) {
                list.add(key);
            }
        }
        return list;
    }

    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        // valueOf needs the exact enum constant name and throws for an unknown or absent type
        // string.
        mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.type.getKey()));
        list = bundle.getStringArrayList(IntentKey.list.getKey());
        Logger.d(getLOGTAG(), "list:" + list.toString());
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_listview;
    }

    private void refreshData(List<OutDevice> models) {
        mDatas.clear();
        List<String> checkedId = new ArrayList<>();
        if (models != null) {
            for (OutDevice model : models) {
                // Devices failing isAreaDevice get no row at all, so they can never be ticked.
                if (ValueUtils.isAreaDevice(model)) {
                    mDatas.add(model);
                    // isInit prevents later loads from re-applying the passed ids. Example: a
                    // passed list of a and c with loaded devices a, b and c gives three rows, with
                    // a and c ticked on the first load only.
                    if (!isInit) {
                        // Pre-select devices already in the passed id list
                        for (String id : list) {
                            if (StringUtils.equals(model.getId(), id)) {
                                checkedId.add(id);
                            }
                        }
                    }
                }
            }
        }
        mAdapter.refreshData(mDatas);
        // Ticks are applied only after the adapter holds the new rows.
        for (String id : checkedId) {
            mAdapter.putMap(id);
        }
        // A null result leaves isInit false, so the pre-ticking is tried again on the next load.
        if (models != null) {
            isInit = true;
        }
        if (mAdapter.getCount() > 0) {
            mNoneView.setVisibility(View.GONE);
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mNoneView.setVisibility(View.VISIBLE);
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    public void requestInfo() {
        // Nothing loads until initBundle has set mNid.
        if (mNid != null) {
            requestForDevice();
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            ArrayList<OutDevice> list = (ArrayList<OutDevice>) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.dev, false);
            refreshData(list);
        }
    }

    @Override
    public void initViews(View view) {
        mDatas = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new HomePageDeviceAddAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object obj) {
                OutDevice model = (OutDevice) obj;
                // The tapped device's id goes to the adapter's check.
                mAdapter.check(model.getId());
            }
        });
        // The list container is the scrollView view, which refreshData toggles against
        // none_layout.
        mListViewLayout = view.findViewById(R.id.scrollView);
        mNoneView = view.findViewById(R.id.none_layout);
        ((TextView) view.findViewById(R.id.none_text)).setText(R.string.none_device);
    }

    @Override
    public void initUIData() {
        requestInfo();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public void onAreaAddDevice(String nid, String areaId) {
        // Events for another nid are ignored; a match posts code 255 so the reload runs in
        // handleMessage.
        if (StringUtils.equals(nid, mNid)) {
            handleEmptyMessage(mHandler, 255);
        }
    }
}
