package org.telnevio.vsip.model;

import java.io.Serializable;
import java.util.List;

/**
 * An IP camera the video engine can show: its address, credentials and its place in the list
 * handed to the engine. Stored serialized, so the fields must stay serializable.
 */
public class CameraInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String ip;
    public int port;
    public String userName;
    public String password;
    public CameraType type = CameraType.ipc;
    public int index = -1;

    /**
     * Gives this camera the id after the highest id in the list, so ids stay unique: a list
     * holding ids 2 and 5 gives 6, an empty list gives 1.
     */
    public void initAnDefaultId(List<CameraInfo> infos) {
        int max = 0;
        for (CameraInfo info : infos) {
            if (info != null && info.id > max) {
                max = info.id;
            }
        }
        id = max + 1;
    }

    public void copyFrom(CameraInfo other) {
        id = other.id;
        ip = other.ip;
        port = other.port;
        userName = other.userName;
        password = other.password;
        type = other.type;
        index = other.index;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Two entries are equal when id, address, port and credentials match; type and index are
     * assigned by the list and do not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraInfo)) {
            return false;
        }
        CameraInfo other = (CameraInfo) o;
        return id == other.id && port == other.port && same(ip, other.ip)
                && same(userName, other.userName) && same(password, other.password);
    }

    @Override
    public int hashCode() {
        int h = id;
        h = 31 * h + port;
        h = 31 * h + (ip == null ? 0 : ip.hashCode());
        h = 31 * h + (userName == null ? 0 : userName.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "CameraInfo [id=" + id + ", ip=" + ip + ", port=" + port + ", userName=" + userName
                + ", type=" + type + ", index=" + index + "]";
    }
}
