/*
 * Keeps one shared registry of UI callback listeners and sends events out to them. Objects are
 * registered through addListener, which puts each one into every per-interface list whose
 * UIObservable interface it implements. They are removed through removeListener, or all at once
 * through clearListener. Producers call getInstance and then a notify method, which invokes the
 * matching callback on every listener in that list in registration order. Apart from the lists,
 * the only state is the last music-playing flag, which is replayed to each newly registered music
 * listener.
 */
package com.sn.nhui.obs;

import com.sn.framework.obs.IObserver;
import com.sn.nh.model.FavoriteType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the framework IObserver contract, so generic code can register any UI object through
 * addListener without knowing which callback interfaces it implements.
 */
public class UIObserver implements IObserver {

    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static UIObserver observer = null;

    /**
     * There is one list per callback interface. Insertion order is the order in which notify
     * methods call the listeners, and addListener keeps each list free of equal duplicates.
     */
    private List<UIObservable.IMusicPlayerStateChangeListener> musicPlayerStateChangeListeners = new ArrayList<>();
    private List<UIObservable.IStudyStateRefreshListener> studyStateRefreshListeners = new ArrayList<>();
    private List<UIObservable.IGWSettingsChange> igwSettingsChanges = new ArrayList<>();
    private List<UIObservable.ICloseSettings> iCloseSettingses = new ArrayList<>();
    private List<UIObservable.IClearData> iClearDatas = new ArrayList<>();
    private List<UIObservable.ISceneListener> iSceneListeners = new ArrayList<>();
    private List<UIObservable.IReactorListener> iReactorListeners = new ArrayList<>();
    private List<UIObservable.ITimerListener> iTimerListeners = new ArrayList<>();
    private List<UIObservable.IAdminChange> iAdminChanges = new ArrayList<>();
    private List<UIObservable.IDeleteGateway> iDeleteGateways = new ArrayList<>();
    private List<UIObservable.IFavorite> iFavorites = new ArrayList<>();
    private List<UIObservable.IDevice> iDevices = new ArrayList<>();
    private List<UIObservable.IFloor> iFloors = new ArrayList<>();
    private List<UIObservable.IArea> iAreas = new ArrayList<>();
    private List<UIObservable.IAddDevice> iAddDevices = new ArrayList<>();
    private List<UIObservable.IAlarmListener> iAlarmListeners = new ArrayList<>();
    private List<UIObservable.IAreaAddDevice> iAreaAddDevices = new ArrayList<>();

    /**
     * Holds values that are replayed to listeners when they register; only the music-playing flag
     * is kept.
     */
    private static final class LastState {
        boolean isMusicPlaying;
    }

    /**
     * A fresh LastState has isMusicPlaying false, which is the value a music listener receives on
     * registration until this field changes.
     */
    private LastState mLastState = new LastState();

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private UIObserver() {
    }

    /**
     * Each interface is checked with its own if rather than else-if, so an object implementing
     * several interfaces joins every matching list. An object that matches none is ignored, and so
     * is null, because instanceof is false for null. The contains check uses equals, so an equal
     * object already in a list is not added a second time.
     */
    @Override
    public void addListener(Object obj) {
        if (obj instanceof UIObservable.IAreaAddDevice) {
            if (!iAreaAddDevices.contains(obj)) {
                iAreaAddDevices.add((UIObservable.IAreaAddDevice) obj);
            }
        }
        if (obj instanceof UIObservable.IAlarmListener) {
            if (!iAlarmListeners.contains(obj)) {
                iAlarmListeners.add((UIObservable.IAlarmListener) obj);
            }
        }
        if (obj instanceof UIObservable.IAddDevice) {
            if (!iAddDevices.contains(obj)) {
                iAddDevices.add((UIObservable.IAddDevice) obj);
            }
        }
        if (obj instanceof UIObservable.IFloor) {
            if (!iFloors.contains(obj)) {
                iFloors.add((UIObservable.IFloor) obj);
            }
        }
        if (obj instanceof UIObservable.IArea) {
            if (!iAreas.contains(obj)) {
                iAreas.add((UIObservable.IArea) obj);
            }
        }
        if (obj instanceof UIObservable.IDevice) {
            if (!iDevices.contains(obj)) {
                iDevices.add((UIObservable.IDevice) obj);
            }
        }
        if (obj instanceof UIObservable.IFavorite) {
            if (!iFavorites.contains(obj)) {
                iFavorites.add((UIObservable.IFavorite) obj);
            }
        }
        if (obj instanceof UIObservable.IDeleteGateway) {
            if (!iDeleteGateways.contains(obj)) {
                iDeleteGateways.add((UIObservable.IDeleteGateway) obj);
            }
        }
        if (obj instanceof UIObservable.IAdminChange) {
            if (!iAdminChanges.contains(obj)) {
                iAdminChanges.add((UIObservable.IAdminChange) obj);
            }
        }
        if (obj instanceof UIObservable.IGWSettingsChange) {
            if (!igwSettingsChanges.contains(obj)) {
                igwSettingsChanges.add((UIObservable.IGWSettingsChange) obj);
            }
        }
        if (obj instanceof UIObservable.ISceneListener) {
            if (!iSceneListeners.contains(obj)) {
                iSceneListeners.add((UIObservable.ISceneListener) obj);
            }
        }
        if (obj instanceof UIObservable.IReactorListener) {
            if (!iReactorListeners.contains(obj)) {
                iReactorListeners.add((UIObservable.IReactorListener) obj);
            }
        }
        if (obj instanceof UIObservable.ITimerListener) {
            if (!iTimerListeners.contains(obj)) {
                iTimerListeners.add((UIObservable.ITimerListener) obj);
            }
        }
        if (obj instanceof UIObservable.IStudyStateRefreshListener) {
            if (!studyStateRefreshListeners.contains(obj)) {
                studyStateRefreshListeners.add((UIObservable.IStudyStateRefreshListener) obj);
            }
        }
        // Only a newly added music listener gets an immediate callback with the stored flag.
        // Registering an already present listener again triggers nothing. The callback runs after
        // the add, so the listener is already in the list when it runs.
        if (obj instanceof UIObservable.IMusicPlayerStateChangeListener) {
            if (!musicPlayerStateChangeListeners.contains(obj)) {
                musicPlayerStateChangeListeners.add((UIObservable.IMusicPlayerStateChangeListener) obj);
                ((UIObservable.IMusicPlayerStateChangeListener) obj).onMusicPlayerStateChange(mLastState.isMusicPlaying);
            }
        }
        if (obj instanceof UIObservable.ICloseSettings) {
            if (!iCloseSettingses.contains(obj)) {
                iCloseSettingses.add((UIObservable.ICloseSettings) obj);
            }
        }
        if (obj instanceof UIObservable.IClearData) {
            if (!iClearDatas.contains(obj)) {
                iClearDatas.add((UIObservable.IClearData) obj);
            }
        }
    }

    /**
     * Mirrors addListener by removing the object from every list whose interface it implements.
     * List.remove drops the first equal element and does nothing when the element is absent. Since
     * addListener avoids duplicates, one call fully unregisters an object. Unlike registering a
     * music listener, removal fires no callback.
     */
    @Override
    public void removeListener(Object obj) {
        if (obj instanceof UIObservable.IAreaAddDevice) {
            iAreaAddDevices.remove(obj);
        }
        if (obj instanceof UIObservable.IAlarmListener) {
            iAlarmListeners.remove(obj);
        }
        if (obj instanceof UIObservable.IAddDevice) {
            iAddDevices.remove(obj);
        }
        if (obj instanceof UIObservable.IFloor) {
            iFloors.remove(obj);
        }
        if (obj instanceof UIObservable.IArea) {
            iAreas.remove(obj);
        }
        if (obj instanceof UIObservable.IDevice) {
            iDevices.remove(obj);
        }
        if (obj instanceof UIObservable.IFavorite) {
            iFavorites.remove(obj);
        }
        if (obj instanceof UIObservable.IDeleteGateway) {
            iDeleteGateways.remove(obj);
        }
        if (obj instanceof UIObservable.IAdminChange) {
            iAdminChanges.remove(obj);
        }
        if (obj instanceof UIObservable.IGWSettingsChange) {
            igwSettingsChanges.remove(obj);
        }
        if (obj instanceof UIObservable.IReactorListener) {
            iReactorListeners.remove(obj);
        }
        if (obj instanceof UIObservable.ITimerListener) {
            iTimerListeners.remove(obj);
        }
        if (obj instanceof UIObservable.ISceneListener) {
            iSceneListeners.remove(obj);
        }
        if (obj instanceof UIObservable.IStudyStateRefreshListener) {
            studyStateRefreshListeners.remove(obj);
        }
        if (obj instanceof UIObservable.IMusicPlayerStateChangeListener) {
            musicPlayerStateChangeListeners.remove(obj);
        }
        if (obj instanceof UIObservable.ICloseSettings) {
            iCloseSettingses.remove(obj);
        }
        if (obj instanceof UIObservable.IClearData) {
            iClearDatas.remove(obj);
        }
    }

    /**
     * Empties all seventeen lists but leaves mLastState untouched, so a music listener added
     * afterwards still receives the stored flag.
     */
    @Override
    public void clearListener() {
        iClearDatas.clear();
        iCloseSettingses.clear();
        musicPlayerStateChangeListeners.clear();
        studyStateRefreshListeners.clear();
        iSceneListeners.clear();
        iReactorListeners.clear();
        igwSettingsChanges.clear();
        iDevices.clear();
        iFavorites.clear();
        iAdminChanges.clear();
        iFloors.clear();
        iAreas.clear();
        iAddDevices.clear();
        iTimerListeners.clear();
        iAlarmListeners.clear();
        iDeleteGateways.clear();
        iAreaAddDevices.clear();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all producers and listeners share one set of lists.
     */
    public static UIObserver getInstance() {
        if (observer == null) {
            observer = new UIObserver();
        }
        return observer;
    }

    /**
     * Each notify method calls its listeners one after another on the calling thread. An exception
     * thrown by one listener propagates, and the remaining listeners are not called. A callback
     * must not add or remove listeners in the list being walked, because the for-each loop over an
     * ArrayList would then throw ConcurrentModificationException.
     */
    public void notifyStudyStateRefresh() {
        for (UIObservable.IStudyStateRefreshListener l : studyStateRefreshListeners) {
            l.onStudyStateRefresh();
        }
    }

    /**
     * Uses the same list as notifyStudyStateRefresh, so every study listener receives both kinds
     * of event. The pid is passed through unchanged.
     */
    public void notifyStudyPannelChange(String pid) {
        for (UIObservable.IStudyStateRefreshListener l : studyStateRefreshListeners) {
            l.onStudyPannelChange(pid);
        }
    }

    public void notifyGwSettingsChange() {
        for (UIObservable.IGWSettingsChange gwSettingsChange : igwSettingsChanges) {
            gwSettingsChange.onGwSettingsChange();
        }
    }

    /**
     * When no listener is registered, the loop body never runs and the call does nothing.
     */
    public void notifyCloseSettings() {
        for (UIObservable.ICloseSettings iCloseSettings : iCloseSettingses) {
            iCloseSettings.onCloseSettings();
        }
    }

    /**
     * The nid is forwarded exactly as given. No checking or conversion happens here, so listeners
     * must handle whatever value arrives.
     */
    public void notifyClearHistoryData(String nid) {
        for (UIObservable.IClearData i : iClearDatas) {
            i.onClearHistoryData(nid);
        }
    }

    /**
     * Scene, reactor, timer and alarm listeners each use one list for both update and delete
     * events. The update call carries no id, while the matching delete call passes one.
     */
    public void notifyUpdateScene() {
        for (UIObservable.ISceneListener i : iSceneListeners) {
            i.onUpdateScene();
        }
    }

    public void notifyDeleteScene(String sid) {
        for (UIObservable.ISceneListener i : iSceneListeners) {
            i.onDeleteScene(sid);
        }
    }

    public void notifyUpdateReactor() {
        for (UIObservable.IReactorListener i : iReactorListeners) {
            i.onUpdateReactor();
        }
    }

    public void notifyDeleteReactor(String rid) {
        for (UIObservable.IReactorListener i : iReactorListeners) {
            i.onDeleteReactor(rid);
        }
    }

    public void notifyUpdateTimer() {
        for (UIObservable.ITimerListener i : iTimerListeners) {
            i.onUpdateTimer();
        }
    }

    public void notifyDeleteTimer(String tid) {
        for (UIObservable.ITimerListener i : iTimerListeners) {
            i.onDeleteTimer(tid);
        }
    }

    /**
     * Calls onAdminChage, spelled as declared in IAdminChange, on each registered listener with
     * the given nid.
     */
    public void notifyAdminChange(String nid) {
        for (UIObservable.IAdminChange adminChange : iAdminChanges) {
            adminChange.onAdminChage(nid);
        }
    }

    public void notifyDeleteGateway(String nid) {
        for (UIObservable.IDeleteGateway deleteGateway : iDeleteGateways) {
            deleteGateway.onDeleteGateway(nid);
        }
    }

    /**
     * Delivers the nid and favoriteType pair to each IFavorite listener in a single call.
     */
    public void notifyFavorite(String nid, FavoriteType favoriteType) {
        for (UIObservable.IFavorite favorite : iFavorites) {
            favorite.onFavorite(nid, favoriteType);
        }
    }

    /**
     * Edit and delete events go to the same IDevice list. Which callback runs depends only on
     * which notify method is called, not on any state held here.
     */
    public void notifyDeviceEdit(String nid, String did) {
        for (UIObservable.IDevice device : iDevices) {
            device.onEditDevice(nid, did);
        }
    }

    public void notifyDeviceDelete(String nid, String did) {
        for (UIObservable.IDevice device : iDevices) {
            device.onDeleteDevice(nid, did);
        }
    }

    public void notifyFloor(String nid) {
        for (UIObservable.IFloor floor : iFloors) {
            floor.onFloor(nid);
        }
    }

    /**
     * Passes both nid and fid, in that order, to each IArea listener.
     */
    public void notifyArea(String nid, String fid) {
        for (UIObservable.IArea area : iAreas) {
            area.onArea(nid, fid);
        }
    }

    /**
     * Takes the same nid and aid arguments as notifyAreaAddDevice but reaches a separate list.
     */
    public void notifyAddDevice(String nid, String aid) {
        for (UIObservable.IAddDevice addDevice : iAddDevices) {
            addDevice.onAddDevice(nid, aid);
        }
    }

    public void notifyUpdateAlarm() {
        for (UIObservable.IAlarmListener alarmListener : iAlarmListeners) {
            alarmListener.onUpdateAlarm();
        }
    }

    public void notifyDeleteAlarm(String gid) {
        for (UIObservable.IAlarmListener alarmListener : iAlarmListeners) {
            alarmListener.onDeleteAlarm(gid);
        }
    }

    /**
     * Only objects implementing IAreaAddDevice are reached here. Implementing IAddDevice alone
     * does not receive this event, even though the arguments match.
     */
    public void notifyAreaAddDevice(String nid, String aid) {
        for (UIObservable.IAreaAddDevice areaAddDevice : iAreaAddDevices) {
            areaAddDevice.onAreaAddDevice(nid, aid);
        }
    }
}
