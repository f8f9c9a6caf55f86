/*
 * Lists devices of one type that can be added to the home page and tracks which of them the user
 * checks. refreshData keeps only area devices that are not PanelScene. Those already among the
 * node's device favorites become the starting selection. The adapter holds both the starting set
 * and the current set, and callers compare them through getSelected and getUnSelected to learn
 * what to add and what to remove. The list loads from initUIData and reloads only when requestInfo
 * is called again.
 */
package com.sn.nhui.fragment.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nh.model.FavoriteType;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.HomePageDeviceAddAdapter;
import com.sn.nhui.def.DeviceType;
import com.sn.nhui.utils.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * //首页添加设备
 */
public class PageHomeDeviceAddFragment extends BaseRxFragment {
    String mNid;
    DeviceType mDeviceType;

    View mListViewLayout;
    ListView mListView;
    HomePageDeviceAddAdapter mAdapter;
    List<OutDevice> mDatas;

    View mNoneView;

    /**
     * Marks every listed device by id through putMap; before initViews has run, both fields are
     * null and nothing happens.
     */
    public void allSelect(){
        if (mDatas != null && mAdapter != null){
            for(OutDevice device : mDatas){
                mAdapter.putMap(device.getId());
            }
        }
    }

    /**
     * Returns ids that are checked now but were not checked at load time. With a start set of
     * {a,b} and a current set of {b,c}, it returns [c]. Without an adapter it returns an empty
     * list.
     */
    public List<String> getSelected(){
        List<String> result = new ArrayList<>();
        if (mAdapter != null){
            Set<String> originSet = mAdapter.getStartSet();
            Set<String> nowSet = mAdapter.getSet();
            for (String id : nowSet){
                if (!originSet.contains(id)){
                    result.add(id);
                }
            }
        }
        return result;
    }

    /**
     * Returns ids that were favorites at load time but are no longer checked; with a start set of
     * {a,b} and a current set of {b,c}, it returns [a].
     */
    public List<String> getUnSelected(){
        List<String> result = new ArrayList<>();
        if (mAdapter != null){
            Set<String> originSet = mAdapter.getStartSet();
            Set<String> nowSet = mAdapter.getSet();
            for (String id : originSet){
                if (!nowSet.contains(id)){
                    result.add(id);
                }
            }
        }
        return result;
    }

    @Override
    public void initBundle(Bundle bundle) {
        mNid = bundle.getString(IntentKey.id.getKey());
        mDeviceType = DeviceType.valueOf(bundle.getString(IntentKey.type.getKey()));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_listview;
    }

    @Override
    public void initViews(View view) {
        mDatas = new ArrayList<>();
        mListView = view.findViewById(R.id.listView);
        mAdapter = new HomePageDeviceAddAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                OutDevice nhOutDevice = (OutDevice) data;
                // A row click passes that device's id to the adapter's check, which is the only
                // way selections change apart from allSelect.
                mAdapter.check(nhOutDevice.getId());
            }
        });

        mListViewLayout = view.findViewById(R.id.scrollView);
        mListView.setAdapter(mAdapter);
        mNoneView = view.findViewById(R.id.none_layout);
        ((TextView)view.findViewById(R.id.none_text)).setText(R.string.none_device);
    }

    private void refreshData(List<OutDevice> datas) {
        mDatas.clear();
        // origin collects the favorite ids among the listed devices, while set holds every
        // favorite id of the node, including devices filtered out below.
        Set<String> origin = new HashSet<>();
        Set<String> set = new HashSet<>();
        if (datas != null) {
            // mService is dereferenced without a null check here, unlike in requestForDevice, so
            // this path relies on the caller having checked it.
            ArrayList<OutDevice> array = (ArrayList<OutDevice>) mService.fetchFavorite(mNid, FavoriteType.dev);
            if (array != null){
                for(OutDevice out : array){
                    set.add(out.getId());
                }
            }
            for (OutDevice nhOutDevice : datas) {
                // Only area devices other than PanelScene are listed. A favorite that is filtered
                // out never enters origin, so it can never appear in getUnSelected.
                if (ValueUtils.isAreaDevice(nhOutDevice)) {
                    DevSubTypeEnum type = ValueUtils.getDevSubTypeEnum(nhOutDevice);
                    if (type != DevSubTypeEnum.PanelScene) {
                        if (set.contains(nhOutDevice.getId())){
                            origin.add(nhOutDevice.getId());
                        }
                        mDatas.add(nhOutDevice);
                    }
                }
            }
        }
        // origin is passed as both the starting selection and the current selection before the
        // rows are refreshed.
        mAdapter.putStart(origin);
        mAdapter.setSet(origin);
        mAdapter.refreshData(mDatas);

        // Shows the empty view when no device passed the filter, and the list otherwise.
        if (mAdapter.getCount() > 0) {
            mNoneView.setVisibility(View.GONE);
            mListViewLayout.setVisibility(View.VISIBLE);
        } else {
            mNoneView.setVisibility(View.VISIBLE);
            mListViewLayout.setVisibility(View.GONE);
        }
    }

    public void requestInfo() {
        if (mNid != null) {
            requestForDevice();
        }
    }

    private void requestForDevice() {
        if (mService != null) {
            // The last argument is false here, while the device grid page passes true for the same
            // query.
            ArrayList<OutDevice> list = (ArrayList<OutDevice>) mService.getAllListByDevType(mDeviceType.getType(), FavoriteType.dev, false);
            refreshData(list);
        }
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
}
