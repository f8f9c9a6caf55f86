/*
 * Lets the user pick one scene of the current network on a wheel and turns that pick into a single
 * linkage condition, control point or linkage event. requestInfo loads the scene list for mNid and
 * leaves out the scene whose id equals mId. After a 200 ms delay it stores a LoopAdapter as the
 * wheel's tag and fills the wheel from it. That tag is the shared state: initData and the three
 * getters only act once it is set. initData then moves the wheel to the scene named by a preloaded
 * event, action or control point, and the list is reloaded on tab reselect or on resume while
 * isAddScene is set.
 */
package com.sn.nhui.fragment.phone.reactor;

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
import com.sn.nh.gen.NHSceneAction;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.utils.Extra_UIKt;
import com.sn.nhui.R;
import com.sn.nhui.utils.LableUtils;
import com.weigan.loopview.LoopView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ActionSceneFragment extends BaseActionFragment implements OnTabReselectListener {

    /**
     * When true, the next onResume reloads the scene list once and then clears the flag.
     */
    boolean isAddScene = false;
    /**
     * Runs the delayed wheel update; built with no looper argument, so it posts to the looper of
     * the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Its tag holds the current LoopAdapter<NHSceneInfo> once a non-empty list has loaded; a null
     * tag means no scene has been shown yet.
     */
    LoopView mWheelView;
    ImageView mRadio;
    /**
     * One list instance is reused across requests and cleared on each non-null response; the same
     * instance is handed to every adapter built from it.
     */
    List<NHSceneInfo> infoList;

    /**
     * Scene id read from the bundle's value key; the scene with this id is never offered on the
     * wheel.
     */
    String mId;

    @Override
    public void initData() {

        // Before views and adapter exist nothing happens and the preloaded data stays, because the
        // delayed runnable in requestInfo calls this method again once the adapter is attached.
        if (mWheelView != null && mWheelView.getTag() != null) {
            String id = null;
            // Preloaded source in priority order: event, then action, then control point; its
            // device id is compared with scene ids below.
            if (mInitEvent != null) {
                id = mInitEvent.getDevId();
            } else if (mInitAction != null) {
                id = mInitAction.getDevId();
            } else if (mControlPointModel != null) {
                id = mControlPointModel.getDevId();
            }

            LoopAdapter<NHSceneInfo> adapter = (LoopAdapter<NHSceneInfo>) mWheelView.getTag();

            final int length = adapter.getCount();
            // The first scene whose id matches wins; if none matches, the wheel keeps its current
            // position.
            for (int i = 0; i < length; i++) {
                NHSceneInfo info = adapter.getItem(i);
                if (StringUtils.equals(info.getId(), id)) {
                    mWheelView.setCurrentPosition(i);
                    break;
                }
            }
            // Preloaded data is consumed once, so later reloads do not jump back to it.
            clearInitData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so a second resume does not reload again.
        if (isAddScene) {
            isAddScene = false;
            requestInfo();
        }
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // mId changes only when the key is present; otherwise it keeps its earlier value, which
        // starts as null.
        if (bundle.containsKey(IntentKey.value.getKey())) {
            mId = bundle.getString(IntentKey.value.getKey());
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_action_scene;
    }

    @Override
    public void initViews(View view) {
        mWheelView = (LoopView) view.findViewById(R.id.wheelView);
        mRadio = (ImageView) view.findViewById(R.id.radio);

        infoList = new ArrayList<>();

        // The single option is drawn as a selected circle and stays selected, since there is
        // nothing else to choose.
        final int pressColor = mContext.getResources().getColor(R.color.ui_blue);
        mRadio.setBackground(ColorUtils.getColorCircleSelectedDrawable(mContext, 0, pressColor));
        mRadio.setSelected(true);
    }

    @Override
    public void initUIData() {
        requestInfo();
    }

    /**
     * Without a service or a network id, nothing is requested and the wheel is left as it is.
     */
    public void requestInfo() {
        if (mService == null || mNid == null) {
            return;
        }

        // Results are observed on the main thread because onNext changes infoList and posts view
        // updates.
        mService.getSceneList(mNid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NHSceneInfo[]>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(NHSceneInfo[] value) {
                // A null array leaves both the list and the wheel unchanged.
                if (value != null) {
                    infoList.clear();
                    for (NHSceneInfo info : value) {
                        if (!StringUtils.equals(mId, info.getId())) {
                            infoList.add(info);
                        }
                    }
                    // If filtering leaves nothing, for example when the only scene has id mId, no
                    // new adapter is set and the wheel keeps any earlier tag and items.
                    if (infoList.size() > 0) {
                        final LoopAdapter<NHSceneInfo> adapter = new LoopAdapter<>(infoList, new LoopAdapter.OnItemText<NHSceneInfo>() {
                            @Override
                            public String onGetItemText(NHSceneInfo nhSceneInfo) {
                                return LableUtils.getLableText(mContext, nhSceneInfo.getNameIntl());
                            }
                        });
                        // The tag and items are applied 200 ms later; initData is called
                        // afterwards so a preload set before the list arrived is applied to the
                        // new items.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                mWheelView.setTag(adapter);
                                mWheelView.setItems(adapter.getItemsStr());
                                initData();
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures only show the error message as a toast; the wheel keeps its previous
                // content.
                showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    @Override
    public List<NHLinkageCondition> getCondition() {
        // The selected wheel index is looked up in the adapter; with no adapter or no item there,
        // a toast is shown and null is returned.
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHSceneInfo> adapter = (LoopAdapter<NHSceneInfo>) mWheelView.getTag();
            NHSceneInfo info = adapter.getItem(mWheelView.getSelectedItem());
            if (info != null) {
                List<NHLinkageCondition> result = new ArrayList<>();
                result.add(Extra_UIKt.scene2LinkageCondition(info.getId()));
                return result;
            }
        }
        showToastMsg(R.string.action_none_scene);
        return null;
    }

    @Override
    public List<NHControlPointModel> getControlPointModel() {
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHSceneInfo> adapter = (LoopAdapter<NHSceneInfo>) mWheelView.getTag();
            NHSceneInfo info = adapter.getItem(mWheelView.getSelectedItem());
            if (info != null) {
                List<NHControlPointModel> result = new ArrayList<>();
                // Same lookup as getCondition, wrapped as a single control point for the chosen
                // scene id.
                result.add(Extra_UIKt.scene2ContorlPointModel(info.getId(), null));
                return result;
            }
        }
        showToastMsg(R.string.action_none_scene);
        return null;
    }

    @Override
    public List<NHLinkageEvent> getEvent() {
        if (mWheelView.getTag() != null) {
            LoopAdapter<NHSceneInfo> adapter = (LoopAdapter<NHSceneInfo>) mWheelView.getTag();
            NHSceneInfo info = adapter.getItem(mWheelView.getSelectedItem());
            if (info != null) {
                List<NHLinkageEvent> result = new ArrayList<>();
                // Same lookup again, wrapped as a single linkage event for the chosen scene id.
                result.add(Extra_UIKt.scene2LinkageAction(info.getId(), null));
                return result;
            }
        }
        showToastMsg(R.string.action_none_scene);
        return null;
    }

    @Override
    public List<NHSceneAction> getAction() {
        // A scene pick produces no scene actions; this always returns null and shows no toast.
        return null;
    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab reloads the scene list.
        requestInfo();
    }
}
