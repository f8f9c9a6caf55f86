package org.telnevio.vsip.model;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.util.VsipUriUtils;

/**
 * One entry of the call history: media, remote party, start and end time and how the call went.
 */
public abstract class VsipHistoryLog {

    /**
     * Each status carries the call-log type number used for it: incoming 1, outgoing 2, missed 3.
     */
    public enum StatusType {
        Incoming(1),
        Outgoing(2),
        Missed(3);

        private final int type;

        StatusType(int type) {
            this.type = type;
        }
    }

    private final VsipMediaType mMediaType;
    private String mRemoteParty;
    private long mStartTime;
    private long mEndTime;
    private StatusType mStatus = StatusType.Outgoing;

    protected VsipHistoryLog(VsipMediaType mediaType, String remoteParty) {
        mMediaType = mediaType;
        mRemoteParty = remoteParty;
        mStartTime = System.currentTimeMillis();
        mEndTime = mStartTime;
    }

    public VsipMediaType getMediaType() {
        return mMediaType;
    }

    public void setRemoteParty(String remoteParty) {
        mRemoteParty = remoteParty;
    }

    public String getRemoteParty() {
        return mRemoteParty;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setStatus(StatusType status) {
        mStatus = status;
    }

    public StatusType getStatus() {
        return mStatus;
    }

    /**
     * The call-log type number of the status: 1 incoming, 2 outgoing, 3 missed.
     */
    public int getType() {
        return mStatus.type;
    }

    /**
     * The remote party's display name, else its user name, e.g. "Door" for
     * "\"Door\" <sip:1001@host>" and "1001" for "sip:1001@host"; null without a remote party.
     */
    public String getDisplayName() {
        VsipUriUtils.ParsedSipContactInfos infos = VsipUriUtils.parseSipContact2(mRemoteParty);
        return infos.displayName != null ? infos.displayName : infos.userName;
    }
}
