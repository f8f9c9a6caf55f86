/*
 * Declares the callback interfaces that UI components implement to receive change events.
 * UIObserver keeps one listener list per interface and calls these methods from its notify
 * methods. Several interfaces pair an update call that takes no argument with a delete call that
 * carries an id.
 */
package com.sn.nhui.obs;

import com.sn.nh.model.FavoriteType;

/**
 * @desc UI界面交互回调接口
 */
public class UIObservable {

    /**
     * Besides real changes, UIObserver calls this once when the listener is first registered,
     * passing the stored playing flag.
     */
    public interface IMusicPlayerStateChangeListener {
        void onMusicPlayerStateChange(boolean isPlaying);
    }

    /**
     * Both callbacks are delivered to the same listener list, so implementing this interface
     * subscribes to both.
     */
    public interface IStudyStateRefreshListener {
        void onStudyStateRefresh();

        void onStudyPannelChange(String pid);
    }

    public interface IGWSettingsChange {
        void onGwSettingsChange();
    }

    public interface ICloseSettings {
        void onCloseSettings();
    }

    public interface IClearData {
        void onClearHistoryData(String nid);
    }

    public interface ISceneListener {
        void onUpdateScene();

        void onDeleteScene(String sid);
    }

    public interface IReactorListener {
        void onUpdateReactor();

        void onDeleteReactor(String rid);
    }

    public interface ITimerListener {
        void onUpdateTimer();

        void onDeleteTimer(String tid);
    }

    public interface IAdminChange {
        void onAdminChage(String nid);
    }

    public interface IDeleteGateway {
        void onDeleteGateway(String nid);
    }

    /**
     * Each event delivers the nid together with a FavoriteType value.
     */
    public interface IFavorite {
        void onFavorite(String nid, FavoriteType favoriteType);
    }

    /**
     * A single implementation receives both edit and delete events, each with the nid and did
     * pair.
     */
    public interface IDevice {
        void onEditDevice(String nid, String did);

        void onDeleteDevice(String nid, String did);
    }

    public interface IFloor {
        void onFloor(String nid);
    }

    public interface IArea {
        void onArea(String nid, String fid);
    }

    public interface IAddDevice {
        void onAddDevice(String nid, String aid);
    }

    public interface IAlarmListener {
        void onUpdateAlarm();

        void onDeleteAlarm(String gid);
    }

    public interface IAreaAddDevice {
        void onAreaAddDevice(String nid, String aid);
    }
}
