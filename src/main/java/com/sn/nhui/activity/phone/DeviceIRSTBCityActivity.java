/*
 * Shows provinces and their cities in an expandable list loaded from mService.getIrCityAreaList,
 * sorted by the first letter of each province label's pinyin. A letter bar jumps to the first
 * province whose label starts with the chosen letter, or with "#" for a label that does not start
 * with a letter. Tapping a city opens DeviceIRSTBProviderActivity with the device values passed
 * through plus the province and city ids; when that screen returns RESULT_OK this one finishes
 * too.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnExpandableItemListener;
import com.sn.nh.gen.CityData;
import com.sn.nh.gen.IRType;
import com.sn.nh.gen.ProvinceData;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceIRSTBCityAdapter;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.PinYinUtils;
import com.sn.nhui.widget.BladeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceIRSTBCityActivity extends BaseRxTitleBarActivity {
	ExpandableListView mListView;

	BladeView mLetter;
	
	/**
	 * Maps an uppercase letter or "#" to the index of the first group with that initial, which
	 * only works because mGroup is sorted before the map is filled.
	 */
	private Map<String, Integer> mIndexer = new HashMap<String, Integer>();

	DeviceIRSTBCityAdapter mAdapter;
	/**
	 * mChild.get(i) holds the cities of mGroup.get(i); both are rebuilt together in onNext.
	 */
	List<ProvinceData> mGroup;
	List<List<CityData>> mChild;

	DevSubTypeEnum devSubTypeEnum;

	/**
	 * Read in initBundle and forwarded unchanged to the provider screen.
	 */
	String mNid, mAddr, mId;
	IRType irType = IRType.STB;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0xFF matches the request code used when a city is tapped, so a successful pick further
		// on closes this screen as well.
		if (requestCode == 0xFF && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void initViewsWithoutTitleBar() {
		mListView = (ExpandableListView) findViewById(R.id.listView);
		mGroup = new ArrayList<>();
		mChild = new ArrayList<>();
		mAdapter = new DeviceIRSTBCityAdapter(this, mGroup, mChild);
		mAdapter.setOnItemListener(new OnExpandableItemListener() {
			@Override
			public void onGroupItemClick(View view, int position, boolean isExpand, Object obj) {
				// A group click toggles it using the expanded state the adapter reports.
				if (isExpand) {
					mListView.collapseGroup(position);
				} else {
					mListView.expandGroup(position);
				}
			}

			@Override
			public void onChildItemClick(View view, int groupPosition, int childPosition, boolean isLastChild, Object obj) {
				ProvinceData info = mAdapter.getGroup(groupPosition);
				CityData child = (CityData) obj;
				Intent intent = new Intent(DeviceIRSTBCityActivity.this, DeviceIRSTBProviderActivity.class);
				intent.putExtra(IntentKey.id.getKey(), mNid);
				intent.putExtra(IntentKey.url.getKey(), mAddr);
				intent.putExtra(IntentKey.value.getKey(), mId);
				intent.putExtra(IntentKey.type.getKey(), irType.toString());
				// The province id goes under floorId and the city id under areaId; the provider
				// screen reads them back under the same keys.
				intent.putExtra(IntentKey.floorId.getKey(), info.getProvinceId());
				intent.putExtra(IntentKey.areaId.getKey(), child.getCityId());
				startActivityForResult(intent, 0xFF);
			}
		});
		mListView.setAdapter(mAdapter);
		mLetter = (BladeView) findViewById(R.id.brand_blade);
		mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {
			@Override
			public void onItemClick(String s) {
				// Letters with no matching province are ignored.
				if (mIndexer.containsKey(s)) {
					int position = mIndexer.get(s);
					mListView.setSelectedGroup(position);
				}
			}
		});
	}

	@Override
	public void initBundle(Intent bundle) {
		// Enum.valueOf throws if the type extra is null or names no DevSubTypeEnum constant.
		devSubTypeEnum = DevSubTypeEnum.valueOf(bundle.getStringExtra(IntentKey.type.getKey()));
		mNid = bundle.getStringExtra(IntentKey.id.getKey());
		mAddr = bundle.getStringExtra(IntentKey.url.getKey());
		mId = bundle.getStringExtra(IntentKey.value.getKey());
		if (irType == IRType.STB) {
			irType = IRType.STB;
		}
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_device_ir_stb_city;
	}

	@Override
	public void initUIData() {
		// Without a service nothing is requested and the list stays empty.
		if (mService == null)
			return;
		mService.getIrCityAreaList(irType).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProvinceData[]>() {

			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(ProvinceData[] value) {
				// Both lists are cleared first so a repeated emission replaces the data instead of
				// appending to it.
				mGroup.clear();
				mChild.clear();

				if (value != null && value.length > 0) {
					for (ProvinceData data : value) {
						mGroup.add(data);
					}
				}
				Collections.sort(mGroup, new Comparator<ProvinceData>() {
					@Override
					public int compare(ProvinceData lcl, ProvinceData rcl) {
						// Only the first uppercase pinyin letter is compared, so provinces sharing
						// an initial compare equal and, since Collections.sort is stable, keep the
						// order in which they arrived.
						char c1 = PinYinUtils.getInstance().convert(LableUtils.getLableText(getApplicationContext(), lcl.getProvince()).substring(0, 1))
								.substring(0, 1).toUpperCase().charAt(0);
						char c2 = PinYinUtils.getInstance().convert(LableUtils.getLableText(getApplicationContext(), rcl.getProvince()).substring(0, 1))
								.substring(0, 1).toUpperCase().charAt(0);
						if (c1 > c2) {
							return 1;
						} else if (c1 == c2) {
							return 0;
						} else {
							return -1;
						}
					}
				});
				// topNames gets exactly one entry per group at the same index, for the adapter's
				// section headers.
				List<String> topNames = new ArrayList<>();
				int size = mGroup.size();
				for (int i = 0; i < size; i++) {
					String name = LableUtils.getLableText(getApplicationContext(), mGroup.get(i).getProvince());
					String currentStr = PinYinUtils.getInstance().convert(name.substring(0, 1)).substring(0, 1).toUpperCase();

					// A letter initial such as "G" is used as is; anything FORMAT rejects, such as
					// a digit, is filed under "#".
					if (currentStr != null && currentStr.matches(FORMAT)) {
						topNames.add(currentStr);
						// Only the first index per initial is kept, so a letter-bar jump lands on
						// the start of that letter's run.
						if (!mIndexer.containsKey(currentStr)) {
							mIndexer.put(currentStr, i);
						}
					} else {
						topNames.add("#");
						if (!mIndexer.containsKey("#")) {
							mIndexer.put("#", i);
						}
					}
				}
				mAdapter.setTopName(topNames);
				// Children are built after sorting so each city list lines up with its sorted
				// province; a province with no cities gets an empty list.
				for (ProvinceData data : mGroup) {
					List<CityData> children = new ArrayList<>();
					if (data.getCitys() != null && data.getCitys().length > 0) {
						children.addAll(Arrays.asList(data.getCitys()));
					}
					mChild.add(children);
				}
				mAdapter.refreshListData(mGroup, mChild);
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Matches strings that start with a-z or A-Z.
	 */
	private static final String FORMAT = "^[a-zA-Z].*$";

	@Override
	public void addListener() {

	}

	@Override
	public void removeListener() {

	}

}
