/*
 * Lists IR code brands for one device category and opens a matching screen for the brand the user
 * taps. initBundle maps the device subtype from the intent to an IRType, and initUIData then loads
 * that type's brands from mService on the main thread. onNext sorts the brands by the uppercase
 * pinyin initial of their localized names and fills the section, position and indexer collections
 * that the adapter and the letter bar read. The adapter holds the brand, section and position
 * lists by reference, so they are changed in place and then notifyDataSetChanged is called.
 */
package com.sn.nhui.activity.phone;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.nh.gen.IRBrand;
import com.sn.nh.gen.IRType;
import com.sn.nh.manager.DevSubTypeEnum;
import com.sn.nhui.R;
import com.sn.nhui.adapter.phone.DeviceBrandListAdapter;
import com.sn.nhui.utils.LableUtils;
import com.sn.nhui.utils.PinYinUtils;
import com.sn.nhui.widget.BladeView;
import com.sn.nhui.widget.PinnedHeaderListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceIRBrandActivity extends BaseRxTitleBarActivity {

    DeviceBrandListAdapter mAdapter;

    PinnedHeaderListView mBrandView = null;
    BladeView mLetter;
    /**
     * Section letters in display order; "#" holds names that do not start with an ASCII letter.
     */
    private List<String> mSections = new ArrayList<String>();
    /**
     * Maps each section letter to the localized names counted in it; only its list sizes are used
     * to compute positions.
     */
    private Map<String, List<String>> mMap = new HashMap<String, List<String>>();
    /**
     * Starting list position of each section, parallel to mSections.
     */
    private List<Integer> mPositions = new ArrayList<Integer>();
    /**
     * Letter to starting position, used by the letter bar to jump.
     */
    private Map<String, Integer> mIndexer = new HashMap<String, Integer>();
    private List<IRBrand> mBrands = new ArrayList<IRBrand>();

    DevSubTypeEnum devSubTypeEnum;
    /**
     * Kept as TV when the subtype matches none of the branches in initBundle.
     */
    IRType irType = IRType.TV;
    String mNid, mAddr, mDeviceId;

    @Override
    protected void initViewsWithoutTitleBar() {

        mBrandView = findViewById(R.id.listView);

        mLetter = findViewById(R.id.brand_blade);
        mLetter.setOnItemClickListener(new BladeView.OnItemClickListener() {

            @Override
            public void onItemClick(String s) {
                // Letters with no section are ignored; otherwise the list jumps to the first row
                // of that letter.
                if (mIndexer.get(s) != null)
                    mBrandView.setSelection(mIndexer.get(s));
            }
        });

        mAdapter = new DeviceBrandListAdapter(this, mBrands, mSections, mPositions);
        mBrandView.setAdapter(mAdapter);
        // The adapter also receives the list's scroll callbacks.
        mBrandView.setOnScrollListener(mAdapter);
        mBrandView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.item_adapter_brand_list_tag, mBrandView, false));
        mAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void OnItemClick(View view, int position, Object data) {
                IRBrand mIrBrand = (IRBrand) data;
                Intent mIntent;

                // AC and TV each have their own next screen, and every other type shares one
                // screen.
                if (irType == IRType.AC) {
                    mIntent = new Intent(DeviceIRBrandActivity.this, DeviceIRACLeanActivity.class);
                } else if (irType == IRType.TV) {
                    mIntent = new Intent(DeviceIRBrandActivity.this, DeviceIRTVLeanActivity.class);
                } else {
                    mIntent = new Intent(DeviceIRBrandActivity.this, DeviceIROtherLeanActivity.class);
                }
                mIntent.putExtra(IntentKey.id.getKey(), mNid);
                mIntent.putExtra(IntentKey.url.getKey(), mAddr);
                mIntent.putExtra(IntentKey.value.getKey(), mDeviceId);
                mIntent.putExtra(IntentKey.type.getKey(), irType.toString());
                // The brand id is passed under the name key.
                mIntent.putExtra(IntentKey.name.getKey(), mIrBrand.getId());
                startActivity(mIntent);
                // Finishing removes the list from the back stack, so leaving the next screen does
                // not return here.
                finish();

            }
        });
    }

    @Override
    public void initBundle(Intent extras) {
        // valueOf needs the extra to match an enum constant name exactly; an unknown name throws
        // IllegalArgumentException.
        devSubTypeEnum = DevSubTypeEnum.valueOf(extras.getStringExtra(IntentKey.type.getKey()));
        mNid = extras.getStringExtra(IntentKey.id.getKey());
        mAddr = extras.getStringExtra(IntentKey.url.getKey());
        mDeviceId = extras.getStringExtra(IntentKey.value.getKey());

        if (devSubTypeEnum == DevSubTypeEnum.IRTv) {
            irType = IRType.TV;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRAC) {
            irType = IRType.AC;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRBox) {
            irType = IRType.BOX;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRProjecter) {
            irType = IRType.Pro;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRPlayer) {
            irType = IRType.PA;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRFan) {
            irType = IRType.FAN;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRDVD) {
            irType = IRType.DVD;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRAirClean) {
            irType = IRType.AirCleaner;
        } else if (devSubTypeEnum == DevSubTypeEnum.IRWaterHeat) {
            irType = IRType.WaterHeater;
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_device_ir_brand;
    }

    @Override
    public void initUIData() {
        getDatas();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    public void getDatas() {
        // With no service connected, nothing is requested and the list stays empty.
        if (mService != null) {
            mService.getIRBrandList(irType).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<IRBrand[]>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(IRBrand[] value) {
                            List<IRBrand> mTempBrands = new ArrayList<IRBrand>();
                            // A null result leaves the sections unchanged and, through the clear
                            // and addAll below, empties the brand list.
                            if (value != null) {
                                for (IRBrand brand : value) {
                                    mTempBrands.add(brand);
                                }
                                // Orders brands only by the uppercase first letter of the pinyin
                                // of their label's first character. Ties return 0, and because
                                // Collections.sort is stable, brands with the same letter keep the
                                // order the service gave.
                                Collections.sort(mTempBrands, new Comparator<IRBrand>() {

                                    @Override
                                    public int compare(IRBrand mIrBrand0, IRBrand mIrBrand1) {
                                        char ch1 = PinYinUtils.getInstance().convert(LableUtils.getLableText(getApplicationContext(), mIrBrand0.getName()).substring(0, 1)).substring(0, 1).toUpperCase().charAt(0);
                                        char ch2 = PinYinUtils.getInstance().convert(LableUtils.getLableText(getApplicationContext(), mIrBrand1.getName()).substring(0, 1)).substring(0, 1).toUpperCase().charAt(0);
                                        if (ch1 > ch2) {
                                            return 1;
                                        } else if (ch1 < ch2) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });
                                String name;
                                String pinyin;
                                List<String> Tag_lst = null;
                                int count = mTempBrands.size();
                                for (int i = 0; i < count; i++) {
                                    name = LableUtils.getLableText(getApplicationContext(), mTempBrands.get(i).getName());
                                    pinyin = PinYinUtils.getInstance().convert(name.substring(0, 1)).substring(0, 1).toUpperCase();
                                    // FORMAT accepts a value that starts with an ASCII letter, so
                                    // "B" gets its own section and any other initial goes under
                                    // "#".
                                    if (pinyin != null && pinyin.matches(FORMAT)) {
                                        if (mSections.contains(pinyin)) {
                                            Tag_lst = mMap.get(pinyin);
                                            Tag_lst.add(name);
                                        } else {
                                            mSections.add(pinyin);
                                            Tag_lst = new ArrayList<String>();
                                            Tag_lst.add(name);
                                            mMap.put(pinyin, Tag_lst);
                                        }
                                    } else {
                                        if (mSections.contains("#")) {
                                            Tag_lst = mMap.get("#");
                                            Tag_lst.add(name);
                                        } else {
                                            mSections.add("#");
                                            Tag_lst = new ArrayList<String>();
                                            Tag_lst.add(name);
                                            mMap.put("#", Tag_lst);
                                        }
                                    }
                                }
                                // Natural string order puts "#" before "A", since '#' has a lower
                                // character code than any letter.
                                Collections.sort(mSections);
                                int position = 0;
                                // Positions accumulate section sizes. For example, with "#"
                                // holding 1 name, A 2 and B 3, the starts are 0, 1 and 3.
                                for (int i = 0; i < mSections.size(); i++) {
                                    mIndexer.put(mSections.get(i), position);
                                    mPositions.add(position);
                                    position += mMap.get(mSections.get(i)).size();
                                }
                            }
                            // The list is cleared and refilled in place rather than replaced,
                            // because the adapter holds this same list object.
                            mBrands.clear();
                            mBrands.addAll(mTempBrands);
                            mAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Matches any string whose first character is an ASCII letter, followed by anything.
     */
    private static final String FORMAT = "^[a-zA-Z].*$";

}
