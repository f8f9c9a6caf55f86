/*
 * A call-history entry whose media type is video when the call had video and audio otherwise; the
 * no-argument form records audio with no remote party.
 */
package org.telnevio.vsip.model;

import org.telnevio.vsip.media.VsipMediaType;

/**
 * 通话历史实体
 *
 */
public class VsipHistoryAVCallLog extends VsipHistoryLog {

    public VsipHistoryAVCallLog() {
        super(VsipMediaType.audio,null);
    }

    public VsipHistoryAVCallLog(boolean hasvideo,String remote){
        super(hasvideo ? VsipMediaType.video : VsipMediaType.audio,remote);
    }
}
