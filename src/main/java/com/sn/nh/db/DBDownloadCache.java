package com.sn.nh.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A download in progress: the file at filePath is filled from url up to position. One row per url and filePath.
 */
@Entity
public class DBDownloadCache {
    /**
     * A null _id means not yet inserted; greenDAO then lets the database assign the row id.
     */
    @Id
    private Long _id;

    private String url;

    private String filePath;

    private long position;

    public DBDownloadCache(Long _id, String url, String filePath, long position) {
        this._id = _id;
        this.url = url;
        this.filePath = filePath;
        this.position = position;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
