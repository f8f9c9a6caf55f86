/*
 * Keeps a process-wide list of IP camera entries, stores it in shared preferences as a Base64
 * string of the Java-serialized list, and passes each entry by position to av.ave_ViE_setIpc.
 * Every synchronized method that changes the list goes through saveIpcCameraInfos. It drops nulls,
 * sorts by id, renumbers indexes, passes the entries on again, rewrites the stored camera type and
 * notifies listeners. The list is read from preferences once, when the singleton is built. The
 * current camera index and type are delegated to VsipTempConfigService.
 */
package org.telnevio.vsip.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.almenex.engine.av;
import org.telnevio.vsip.model.CameraInfo;
import org.telnevio.vsip.model.CameraType;
import org.telnevio.vsip.service.impl.VsipTempConfigService;

@SuppressLint("NewApi")
public class CameraInfoMgr {
	private static final String TAG = CameraInfoMgr.class.getCanonicalName();
	/**
	 * Volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile CameraInfoMgr sInstance;
	private ArrayList<ChangeListener> listeners;
	/**
	 * Set after a save or after initIPCInfoToVie, so later initIPCInfoToVie calls do nothing.
	 */
	private boolean mIsInitToVie = false;
	/**
	 * Ascending id, so an entry's index follows id order: ids 7 and 3 get indexes 1 and 0.
	 */
	private Comparator<CameraInfo> mComparator = new Comparator<CameraInfo>() {
		@Override
		public int compare(CameraInfo lhs, CameraInfo rhs) {
			return lhs.id - rhs.id;
		}
	};
	/**
	 * Read during construction, so the list matches preferences as of the first getInstance call.
	 */
	private ArrayList<CameraInfo> mIpcInfos = loadIpcCameraInfos();
	private VsipTempConfigService mTempConfig = VsipTempConfigService
			.getInstance();

	private CameraInfoMgr() {
	}

	public static CameraInfoMgr getInstance() {
		if (sInstance == null) {
			synchronized (CameraInfoMgr.class) {
				if (sInstance == null) {
					sInstance = new CameraInfoMgr();
				}
			}
		}
		return sInstance;
	}

	/**
	 * The id is assigned by initAnDefaultId against the current list before adding; saving
	 * re-sorts and reindexes but leaves ids untouched.
	 */
	public synchronized long addIpcCameraInfo(CameraInfo info) {
		info.initAnDefaultId(mIpcInfos);
		mIpcInfos.add(info);
		saveIpcCameraInfos(mIpcInfos);
		return info.id;
	}

	/**
	 * Returns 1 when an entry with this id was removed and saved, 0 when none matched.
	 */
	public synchronized int deleteIpcCameraInfoById(int id) {
		int ret = 0;
		CameraInfo info = getIpcCameraInfoById(id);
		if (info == null || !mIpcInfos.remove(info)) {
			Log.e(TAG, "deleteIpcCameraInfoById fail.. id=" + id + ";info="
					+ info);
		} else {
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		}
		return ret;
	}

	/**
	 * Returns how many entries were dropped; saving the empty list still rewrites preferences,
	 * sets the type to inner and notifies listeners.
	 */
	public synchronized int deleteIpcCameraInfos() {
		int ret = mIpcInfos.size();
		mIpcInfos.clear();
		saveIpcCameraInfos(mIpcInfos);
		return ret;
	}

	/**
	 * Adds when the id is unknown, copies fields into the existing object when they differ, and
	 * returns 0 with no save or notification when they are equal.
	 */
	public synchronized int updateIpcCameraInfo(CameraInfo info) {
		int ret = 0;
		CameraInfo oldInfo = getIpcCameraInfoById(info.id);
		if (oldInfo == null) {
			Log.d(TAG, "updateIpcCameraInfo add info=" + info);
			mIpcInfos.add(info);
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		} else if (!oldInfo.equals(info)) {
			Log.d(TAG, "updateIpcCameraInfo update info=" + info);
			oldInfo.copyFrom(info);
			saveIpcCameraInfos(mIpcInfos);
			ret = 1;
		}
		return ret;
	}

	/**
	 * Linear scan returning the first non-null match, or null after logging the whole list.
	 */
	public synchronized CameraInfo getIpcCameraInfoById(int id) {
		Iterator<CameraInfo> iterator = mIpcInfos.iterator();
		CameraInfo ret = null;
		while (iterator.hasNext()) {
			CameraInfo cameraInfo = iterator.next();
			if (cameraInfo != null && cameraInfo.id == id) {
				ret = cameraInfo;
				break;
			}
		}
		if (ret == null) {
			Log.e(TAG, "getIpcCameraInfoById return null.. id=" + id
					+ ";ipcInfos=" + Arrays.toString(mIpcInfos.toArray()));
		}
		return ret;
	}

	/**
	 * New list holding the same element objects, so callers can reorder it without touching the
	 * managed list.
	 */
	public synchronized ArrayList<CameraInfo> getIpcCameraInfos() {
		ArrayList<CameraInfo> ret = new ArrayList<CameraInfo>();
		ret.addAll(mIpcInfos);
		return ret;
	}

	public synchronized int getIpcCameraInfosSize() {
		return mIpcInfos.size();
	}

	/**
	 * Every caller is synchronized, so this runs under the instance lock.
	 */
	private void saveIpcCameraInfos(ArrayList<CameraInfo> infos) {

		// drop all null entries before sorting and indexing
		if (infos.contains(null)) {
			ArrayList<CameraInfo> tmp = new ArrayList<CameraInfo>();
			tmp.add(null);
			infos.removeAll(tmp);
		}

		Collections.sort(infos, mComparator);

		int size = infos.size();
		// Position after sorting becomes both the entry's index and the slot passed with ip and
		// port joined as ip:port.
		for (int i = 0; i < size; i++) {
			CameraInfo info = infos.get(i);
			av.ave_ViE_setIpc(i,
					new StringBuilder().append(info.ip).append(":")
							.append(info.port).toString(), info.userName,
					info.password);
			info.type = CameraType.ipc;
			info.index = i;
		}
		mIsInitToVie = true;
		Log.d(TAG, "saveIpcCameraInfos():" + Arrays.toString(infos.toArray()));
		// Ipc only when entries exist and the stored first choice is ipc; an empty list falls back
		// to inner.
		if (size > 0 && (getFirstCameraType() == CameraType.ipc)) {
			setCameraType(CameraType.ipc);
		} else {
			setCameraType(CameraType.inner);
		}

		// If serialization fails, the empty string is stored, which loadIpcCameraInfos reads back
		// as an empty list.
		String ipcCameraInfosStr = "";

		// persist the list as a Base64-encoded serialized object
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(infos);
			ipcCameraInfosStr = new String(Base64.encode(baos.toByteArray(), 0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		SharedpreferencesUtil.setStringValue("VSIP_IPC_CAMERA_INFO",
				ipcCameraInfosStr);
		// Listeners are told ipc whatever stored type was chosen above.
		notifyChangeListener(CameraType.ipc);
	}

	/**
	 * Any decode or deserialization error yields an empty list instead of failing construction.
	 */
	private ArrayList<CameraInfo> loadIpcCameraInfos() {
		String ipcCameraInfosStr = SharedpreferencesUtil.getStringValue(
				"VSIP_IPC_CAMERA_INFO", "");
		ArrayList<CameraInfo> infos;
		if (ipcCameraInfosStr == null
				|| ipcCameraInfosStr.trim().length() == 0) {
			infos = new ArrayList<CameraInfo>();
		} else {
			try {
				byte[] base64Bytes = Base64.decode(ipcCameraInfosStr, 0);
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				infos = (ArrayList<CameraInfo>) ois.readObject();
			} catch (Exception e) {
				infos = new ArrayList<CameraInfo>();
				e.printStackTrace();
			}
		}
		return infos;
	}

	/**
	 * Passes loaded entries on by list position without sorting, reindexing or saving.
	 */
	public void initIPCInfoToVie() {
		if (!mIsInitToVie) {
			synchronized (this) {
				int size = mIpcInfos.size();
				for (int i = 0; i < size; i++) {
					CameraInfo info = mIpcInfos.get(i);
					av.ave_ViE_setIpc(i,
							new StringBuilder().append(info.ip).append(":")
									.append(info.port).toString(),
							info.userName, info.password);
				}
				mIsInitToVie = true;
			}
		}
	}

	private void setCameraType(CameraType cameraType) {
		SharedpreferencesUtil.setIntValue("VSIP_CAMERA_TYPE",
				cameraType.swigValue());
	}

	public CameraType getCameraType() {
		return CameraType.swigToEnum(SharedpreferencesUtil.getIntValue(
				"VSIP_CAMERA_TYPE", 0));
	}

	/**
	 * The requested first type is stored as given, but asking for ipc with no entries sets the
	 * current type to inner.
	 */
	public void setFirstCameraType(CameraType cameraType) {
		switch (cameraType) {
		case ipc:
			synchronized (this) {
				if (mIpcInfos.size() > 0) {
					setCameraType(CameraType.ipc);
				} else {
					setCameraType(CameraType.inner);
				}
			}
			break;
		default:
			setCameraType(CameraType.inner);
			break;
		}
		SharedpreferencesUtil.setIntValue("VSIP_CAMERA_TYPE_FIRST",
				cameraType.swigValue());

	}

	public CameraType getFirstCameraType() {
		return CameraType.swigToEnum(SharedpreferencesUtil.getIntValue(
				"VSIP_CAMERA_TYPE_FIRST", 0));
	}

	public int getCurCameraIndex() {
		return mTempConfig.getCurCameraIndex();
	}

	public void setCurCameraIndex(int curCameraIndex) {
		mTempConfig.setCurCameraIndex(curCameraIndex);
	}

	public CameraType getCurCameraType() {
		return mTempConfig.getCurCameraType();
	}

	public void setCurCameraType(CameraType curCameraType) {
		mTempConfig.setCurCameraType(curCameraType);
	}

	/**
	 * Called on the thread that changed the list, while the manager's lock is held.
	 */
	public interface ChangeListener {
		public void onChange(CameraType cameraType);
	}

	/**
	 * Duplicates are kept, so a listener added twice is notified twice and removal drops one copy.
	 */
	public synchronized void addChangeListener(ChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ChangeListener>();
		}
		listeners.add(listener);
	}

	public synchronized void removeChangeListener(ChangeListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	private void notifyChangeListener(CameraType cameraType) {
		if (listeners != null) {
			Iterator<ChangeListener> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				ChangeListener obj = iterator.next();
				if (obj != null) {
					obj.onChange(cameraType);
				}
			}
		}
	}
}
