package org.telnevio.vsip.model;

import android.content.Context;
import android.net.Uri;

import org.telnevio.vsip.util.ContactsWrapper;
import org.telnevio.vsip.util.VsipUriUtils;

/**
 * What is known about the other party of a call: the matching phone contact, if any, and its
 * number.
 */
public class CallerInfo {
    public boolean contactExists;
    public String name;
    public String phoneNumber;
    public int numberType;
    public String numberLabel;
    public String phoneLabel;
    public long personId;
    public Uri contactContentUri;
    public long photoId;
    public Uri contactRingtoneUri;

    public CallerInfo() {
    }

    /**
     * Looks the user part of a SIP contact up in the phone's contacts, e.g. "1001" for
     * "\"Door\" <sip:1001@10.0.0.5>". A contact without a name takes the SIP display name. A
     * contact with no user part is looked up whole.
     */
    public static CallerInfo getCallerInfoFromSipUri(Context context, String sipUri) {
        VsipUriUtils.ParsedSipContactInfos infos = VsipUriUtils.parseSipContact2(sipUri);
        String number = infos.userName != null ? infos.userName : sipUri;
        CallerInfo callerInfo = ContactsWrapper.getInstance().findCallerInfo(context, number);
        if (callerInfo.name == null) {
            callerInfo.name = infos.displayName;
        }
        return callerInfo;
    }

    @Override
    public String toString() {
        return "CallerInfo [contactExists=" + contactExists + ", name=" + name + ", phoneNumber="
                + phoneNumber + "]";
    }
}
