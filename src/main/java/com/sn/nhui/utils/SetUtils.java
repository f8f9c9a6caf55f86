/*
 * Shared UI setup helpers: tab strip styling, a drop-shadow background, gateway-selection
 * notifications for fragments, and ordering of devices and home scenes by a saved id list. The two
 * public tab-strip setters apply one common style and differ only in whether tabs expand.
 * addNidListener passes the gateway list and the current gateway's nid to a listener, the nid once
 * at once and again on every change, with subscriptions registered on the fragment. The
 * getSortList methods place items in the order given by sortList, then append the rest in their
 * own order.
 */
package com.sn.nhui.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.sn.framework.base.rx.BaseRxFragment;
import com.sn.framework.utils.DensityUtils;
import com.sn.framework.utils.StringUtils;
import com.sn.framework.widgets.shadow.ShadowProperty;
import com.sn.framework.widgets.shadow.ShadowViewDrawable;
import com.sn.framework.widgets.tab.SimplePagerSlidingTabStrip;
import com.sn.nh.gen.NHSceneInfo;
import com.sn.nh.gen.OutDevice;
import com.sn.nh.model.NHGateway;
import com.sn.nh.service.NHService;
import com.sn.nhui.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetUtils {

    /**
     * Home tabs are not expanded, so each keeps its own width.
     */
    public static void setHometabStrip(Context context, SimplePagerSlidingTabStrip tabStrip) {
        setTabStrip(context, tabStrip);
        tabStrip.setShouldExpand(false);
    }

    /**
     * Sizes are given in dp and converted to pixels, so the 15dp padding and 16dp text scale with
     * density. The indicator height of 0 hides the indicator even though its color is set, leaving
     * text color to mark the selected tab.
     */
    private static void setTabStrip(Context context, SimplePagerSlidingTabStrip tabStrip) {
        int padding = DensityUtils.dp2px(context, 15);
        tabStrip.setTabPaddingLeftRight(padding);
        tabStrip.setDividerPadding(padding);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(DensityUtils.dp2px(context, 0));
        tabStrip.setTextSize(DensityUtils.dp2px(context, 16));
        tabStrip.setIndicatorColor(context.getResources().getColor(R.color.trip_tab_text_color_selected));
        tabStrip.setSelectedTextColor(context.getResources().getColor(R.color.trip_tab_text_color_selected));
        tabStrip.setTextColor(context.getResources().getColor(R.color.trip_tab_text_color_normal));
        tabStrip.setTabBackground(0);
    }

    /**
     * Secondary tabs expand to share the strip width.
     */
    public static void setSecondtabStrip(Context context, SimplePagerSlidingTabStrip tabStrip) {
        setTabStrip(context, tabStrip);
        tabStrip.setShouldExpand(true);
    }

    /**
     * Replaces the view's background with a white drawable casting a semi-transparent black shadow
     * on the side given by shadowside. The shadow is offset 5dp downward with a 10dp radius, and
     * the view is then drawn in a software layer.
     */
    public static void setShadow(Context context, View view, int shadowside) {
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(DensityUtils.dp2px(context, 5))
                .setShadowRadius(DensityUtils.dp2px(context, 10))
                .setShadowSide(shadowside);
        ShadowViewDrawable sd = new ShadowViewDrawable(sp, 0xFFFFFFFF, 0, 0);
        ViewCompat.setBackground(view, sd);
        ViewCompat.setLayerType(view, View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Defaults the shadow to the bottom side.
     */
    public static void setShadow(Context context, View view) {
        setShadow(context, view, ShadowProperty.BOTTOM);
    }

    /**
     * onGatewayList receives each emitted gateway list; onNidChange receives the selected
     * gateway's nid, or null when no gateway is current or the list is empty.
     */
    public interface INidListener {
        void onGatewayList(ArrayList<NHGateway> list);

        void onNidChange(String nid);
    }

    /**
     * Does nothing unless the fragment, service and gateway list holder are all non-null. Both
     * subscriptions are added to the fragment's disposables; only the gateway-list stream is also
     * composed with bindToLifecycle.
     */
    public static void addNidListener(BaseRxFragment fragment, NHService service, final INidListener listener) {
        if (fragment != null && service != null && service.getGateWayList() != null) {
            fragment.addDisposable(service.getGateWayList().getObservable().compose(fragment.bindToLifecycle()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<NHGateway>>() {
                        @Override
                        public void accept(ArrayList<NHGateway> nhGateways) throws Exception {
                            if (listener != null) {
                                listener.onGatewayList(nhGateways);
                            }
                            // An empty list means no gateway can be selected, so the listener gets
                            // null right after the list callback.
                            if (nhGateways.size() == 0) {
                                if (listener != null) {
                                    listener.onNidChange(null);
                                }
                            }
                        }
                    }));
            // The current value is read and delivered before subscribing, so the listener has an
            // initial nid or null regardless of when the stream next emits.
            if (service.getNowGateWay() != null) {
                NHGateway gateway = service.getNowGateWay().getValue();
                if (gateway != null) {
                    if (listener != null) {
                        listener.onNidChange(gateway.getNid());
                    }
                } else {
                    if (listener != null) {
                        listener.onNidChange(null);
                    }
                }
                fragment.addDisposable(service.getNowGateWay().getObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<NHGateway>() {
                            @Override
                            public void accept(NHGateway nhGateway) throws Exception {
                                // RxJava 2 streams do not carry null items, so nhGateway is
                                // non-null here.
                                String nid = nhGateway.getNid();
                                if (listener != null) {
                                    listener.onNidChange(nid);
                                }
                            }
                        }));
            }
        }
    }

    /**
     * sortList must be non-null; list and infos may be null. Ids for which
     * ValueUtils.isHomeSceneId holds are matched against each scene's home id, other ids against
     * device ids, and ids matching nothing are dropped. For example, with devices a and b, scene
     * s, and sortList [b, home id of s], the first pass gives [b, s] and the append pass adds a,
     * giving [b, s, a].
     */
    public static List<Object> getSortList(List<OutDevice> list, List<NHSceneInfo> infos, List<String> sortList) {
        List<Object> results = new ArrayList<Object>();
        Set<String> ids = new HashSet<String>();
        for (String id : sortList) {
            if (ValueUtils.isHomeSceneId(id)) {
                if (infos != null) {
                    for (NHSceneInfo sceneInfo : infos) {
                        if (StringUtils.equals(id, ValueUtils.getHomeSceneId(sceneInfo.getId()))) {
                            results.add(sceneInfo);
                            ids.add(id);
                        }
                    }
                }
            } else {
                if (list != null) {
                    for (OutDevice device : list) {
                        if (StringUtils.equals(id, device.getId())) {
                            results.add(device);
                            ids.add(id);
                        }
                    }
                }
            }
        }
            int total = (list == null ? 0 : list.size()) + (infos == null ? 0 : infos.size());
            // If every item matched, the id count equals the item count and the append pass is
            // skipped. An id repeated in sortList adds its item again.
            if (ids.size() != total) {
                // Leftovers keep their source order, with all unmatched devices before all
                // unmatched scenes.
                if (list != null) {
                    for (OutDevice d  : list) {
                        if (!ids.contains(d.getId())) {
                            results.add(d);
                        }
                    }
                }
                if (infos != null) {
                    for (NHSceneInfo sceneInfo : infos) {
                        if (!ids.contains(ValueUtils.getHomeSceneId(sceneInfo.getId()))) {
                            results.add(sceneInfo);
                        }
                    }
                }
            }
        return results;
    }

    /**
     * Device-only form: both lists must be non-null. With devices [a, b, c] and sortList [c, x,
     * a], the first pass gives [c, a], x is skipped, and b is appended, giving [c, a, b].
     */
    public static List<OutDevice> getSortList(List<OutDevice> list, List<String> sortList) {
        List<OutDevice> results = new ArrayList<OutDevice>();
        Set<String> ids = new HashSet<String>();
        for (String id : sortList) {
            for (OutDevice device : list) {
                if (StringUtils.equals(id, device.getId())) {
                    results.add(device);
                    ids.add(id);
                }
            }
        }
        // The append pass is skipped when every device was matched; a device id listed twice in
        // sortList adds that device twice.
        if (ids.size() != list.size()) {
            for (OutDevice d : list) {
                if (!ids.contains(d.getId())) {
                    results.add(d);
                }
            }
        }
        return results;
    }
}
