/*
 * Lets the user pick one linkage from a wheel and an open or closed state. It turns that choice
 * into a linkage condition, event, control point or scene action for the base action screen.
 * onTabReselect loads the linkages for mNid and drops the one whose id equals mId. After a short
 * delay it stores a LoopAdapter as the wheel's tag and shows its labels. The wheel tag is the
 * shared state: initData and every getter read the adapter from it, so they only see items once
 * that delayed step has run.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnTabReselectListener;
import com.sn.framework.utils.ColorUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.loopview.LoopAdapter;
import com.sn.nh.gen.NHControlPointModel;
import com.sn.nh.gen.NHLinkageCondition;
import com.sn.nh.gen.NHLinkageEvent;
import com.sn.nh.gen.NHLinkageInfo;
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.weigan.loopview.LoopView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionLinkageFragment extends BaseActionFragment implements OnTabReselectListener {

    ImageView mOpenRb;
    ImageView mCloseRb;
    LoopView mWheelView;
    /**
     * Id of a linkage to leave out of the wheel list; stays null when the bundle lacks the key,
     * which turns the filter off.
     */
    String mId;
    /**
     * When true, the next onResume resets it and reloads the linkage list once.
     */
    boolean isAddScene = false;

    @Override
    public void onResume() {
        super.onResume();
        if(isAddScene){
            isAddScene = false;
            onTabReselect();
        }
    }

    @Override
    public void initData() {
        if(mWheelView!=null){
            String devId = null;
            // Falls back to the current toggle state when no initial data exists; otherwise the
            // event wins over the action, and the action over the control point.
            boolean isOpen = mOpenRb.isSelected();
            if (mInitEvent != null) {
                devId = mInitEvent.getDevId();
                // Any value other than "0", including null, counts as open.
                isOpen = !"0".equals(mInitEvent.getValue());
            } else if (mInitAction != null) {
                devId = mInitAction.getDevId();
                isOpen = !"0".equals(mInitAction.getValue());
            } else if (mControlPointModel != null) {
                devId = mControlPointModel.getDevId();
                isOpen = !"0".equals(mControlPointModel.getValue());
            }
            // The toggle pair is set even when no devId was found, so the open state from initial
            // data applies on its own.
            mOpenRb.setSelected(isOpen);
            mCloseRb.setSelected(!isOpen);
            if (devId != null) {
                // Finds the wheel entry by id; if no item matches devId, the wheel keeps its
                // current position.
                LoopAdapter<NHLinkageInfo> adapter = (LoopAdapter<NHLinkageInfo>) mWheelView.getTag();
                int size = adapter.getCount();
                for (int i = 0; i < size; i++) {
                    NHLinkageInfo itemValue = adapter.getItem(i);
                    if (StringUtils.equals(itemValue.getId(), devId)) {
                        mWheelView.setCurrentPosition(i);
                        break;
                    }
                }
                // Clearing here means later reloads keep the user's wheel and toggle choice
                // instead of reapplying the initial data.
                clearInitData();
            }
        }
    }
    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // mId is only overwritten when the key is present, so an earlier value survives a bundle
        // without it.
        if (bundle.containsKey(IntentKey.value.getKey())) {
            mId = bundle.getString(IntentKey.value.getKey());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_linkage;
    }

    @Override
    public void initViews(View view) {
        mOpenRb = view.findViewById(R.id.rb_open);
        mCloseRb = view.findViewById(R.id.rb_close);
        mWheelView = view.findViewById(R.id.wheelView);
        // The two images act as a radio pair: each click selects one and deselects the other, and
        // the getters read only mOpenRb.
        mOpenRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenRb.setSelected(true);
                mCloseRb.setSelected(false);
            }
        });
        mCloseRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenRb.setSelected(false);
                mCloseRb.setSelected(true);
            }
        });
        mCloseRb.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, Color.TRANSPARENT, getResources().getColor(R.color.ui_blue)));
        mOpenRb.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, Color.TRANSPARENT, getResources().getColor(R.color.ui_blue)));
    }


    @Override
    public void initUIData() {
        // Defaults to open before the list loads; initData may override this once the adapter
        // arrives.
        mOpenRb.setSelected(true);
        mCloseRb.setSelected(false);
        onTabReselect();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }

    @Override
    public List<NHLinkageCondition> getCondition() {
        // When no adapter is attached yet, or the selected position gives no item, shows a toast
        // and returns null, so callers must handle null. Otherwise the list has exactly one entry
        // built from the selected linkage id and the open toggle.
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHLinkageInfo> adapter = (LoopAdapter<NHLinkageInfo>) mWheelView.getTag();
            NHLinkageInfo itemValue = adapter.getItem(mWheelView.getSelectedItem());
            if (itemValue != null) {
                List<NHLinkageCondition> result = new ArrayList<>();
                result.add(Extra_UIKt.linkage2LinkageCondition(itemValue.getId(), mOpenRb.isSelected()));
                return result;
            }
        }
        showToastMsg(R.string.action_none_linkage);
        return null;
    }

    @Override
    public List<NHLinkageEvent> getEvent() {
        // Same lookup and null-on-failure rule as getCondition, producing a single linkage event.
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHLinkageInfo> adapter = (LoopAdapter<NHLinkageInfo>) mWheelView.getTag();
            NHLinkageInfo itemValue = adapter.getItem(mWheelView.getSelectedItem());
            if (itemValue != null) {
                List<NHLinkageEvent> result = new ArrayList<>();
                result.add(Extra_UIKt.linkage2LinkageAction(itemValue.getId(), mOpenRb.isSelected(),null));
                return result;
            }
        }
        showToastMsg(R.string.action_none_linkage);
        return null;
    }

    @Override
    public List<NHControlPointModel> getControlPointModel() {
        // Same lookup and null-on-failure rule as getCondition, producing a single control point
        // model.
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHLinkageInfo> adapter = (LoopAdapter<NHLinkageInfo>) mWheelView.getTag();
            NHLinkageInfo itemValue = adapter.getItem(mWheelView.getSelectedItem());
            if (itemValue != null) {
                List<NHControlPointModel> result = new ArrayList<>();
                result.add(Extra_UIKt.linkage2ControlPointModel(itemValue.getId(), mOpenRb.isSelected(),null));
                return result;
            }
        }
        showToastMsg(R.string.action_none_linkage);
        return null;
    }

    @Override
    public List<NHSceneAction> getAction() {
        // Same lookup and null-on-failure rule as getCondition, producing a single scene action.
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHLinkageInfo> adapter = (LoopAdapter<NHLinkageInfo>) mWheelView.getTag();
            NHLinkageInfo itemValue = adapter.getItem(mWheelView.getSelectedItem());
            if (itemValue != null) {
                List<NHSceneAction> result = new ArrayList<>();
                result.add(Extra_UIKt.linkage2SceneAction(itemValue.getId(), mOpenRb.isSelected(),null));
                return result;
            }
        }
        showToastMsg(R.string.action_none_linkage);
        return null;
    }

    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that
     * constructed it.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onTabReselect() {
        if (mService != null) {
            // Observed on the main thread because onNext builds the adapter and schedules wheel
            // updates; nothing is fetched while mService is null.
            mService.getLinkageList(mNid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NHLinkageInfo[]>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(NHLinkageInfo[] linkages) {
                            if (linkages != null) {
                                List<NHLinkageInfo> items = new ArrayList<>();
                                // Example: linkages A, B and C with mId equal to B's id give the
                                // wheel A and C; with mId null all three are kept.
                                if (mId != null) {
                                    for (NHLinkageInfo linkage : linkages) {
                                        if (!StringUtils.equals(linkage.getId(), mId)) {
                                            items.add(linkage);
                                        }
                                    }
                                } else {
                                    items.addAll(Arrays.asList(linkages));
                                }
                                // An empty result, or a null array, leaves the wheel's previous
                                // adapter and items in place.
                                if (items != null && items.size() > 0) {
                                    LoopAdapter<NHLinkageInfo> adapter = new LoopAdapter<>(items, new LoopAdapter.OnItemText<NHLinkageInfo>() {
                                        @Override
                                        public String onGetItemText(NHLinkageInfo o) {
                                            // Each wheel row shows the localized label derived
                                            // from the linkage's international name.
                                            return LableUtils.getLableText(mContext,o.getNameIntl());
                                        }
                                    });

                                    // The adapter is attached 200 ms later, so until then the
                                    // getters see the previous tag or none. initData runs right
                                    // after the new items are set, so its position search uses
                                    // them.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWheelView.setTag(adapter);
                                            mWheelView.setItems(adapter.getItemsStr());
                                            initData();
                                        }
                                    },200);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Skips the toast when the fragment is no longer attached, since
                            // showing it then would need a context the fragment lacks.
                            if (isAdded()) {
                                showToastMsg(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
