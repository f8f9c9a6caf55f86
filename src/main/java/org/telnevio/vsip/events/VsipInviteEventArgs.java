/*
 * Describes a call-session event: session id, event type, media type, SIP code, reply text,
 * phrase, caller name and two spare integers. Constructors fill different subsets and leave the
 * rest at Java defaults. The event can be written to an Android parcel and rebuilt through
 * CREATOR. getSession resolves the id through VsipAVSession on each call instead of holding the
 * session.
 */
package org.telnevio.vsip.events;

import android.os.Parcel;

import org.telnevio.vsip.media.VsipMediaType;
import org.telnevio.vsip.sip.VsipAVSession;
import org.telnevio.vsip.sip.VsipInviteSession;

public class VsipInviteEventArgs extends VsipEventArgs {
    private int sessionId;
    private VsipMediaType mediaType;
    private VsipInviteEventTypes eventTypes;
    private String phrase;
    private short sipCode;
    // caller ID
    private String displayname;
    private String sipRetText;
    private int arg1;
    private int arg2;
    
    /**
     * Sets only the caller name and the type, so the session id stays 0 and the media type stays
     * null.
     */
    @Deprecated
    public VsipInviteEventArgs(String displayName, VsipInviteEventTypes eventTypes) {
        displayname = displayName;
        this.eventTypes = eventTypes;
    }
    
    public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes) {
        this.sessionId = sessionId;
        this.eventTypes = eventTypes;
    }

    public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes, VsipMediaType mediaType){
        this.sessionId = sessionId;
        this.eventTypes = eventTypes;
        this.mediaType = mediaType;
        this.sipCode = 0;
    }

    public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes, VsipMediaType mediaType,int arg1,int arg2){
        this.sessionId = sessionId;
        this.eventTypes = eventTypes;
        this.mediaType = mediaType;
        this.sipCode = 0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes, VsipMediaType mediaType, short sipCode) 
    {
        this.sessionId = sessionId;
        this.eventTypes = eventTypes;
        this.mediaType = mediaType;
        this.sipCode = sipCode;
    }
    
    
    public VsipInviteEventArgs(int sessionId, VsipInviteEventTypes eventTypes, 
    		VsipMediaType mediaType, short sipCode, String sipRetText) 
    {
        this.sessionId = sessionId;
        this.eventTypes = eventTypes;
        this.mediaType = mediaType;
        this.sipCode = sipCode;
        this.sipRetText = sipRetText;
    }

	/**
	 * Values read by the base constructor survive because no field here has an initializer that
	 * would run afterwards and replace them.
	 */
	public VsipInviteEventArgs(Parcel in){
		super(in);
	}
	
	public VsipInviteSession getSession() {
		return VsipAVSession.getSession(sessionId);
	}
	
	public int getSessionId() {
		return sessionId;
	}

	public String getDisplayName(){
		return displayname;
	}
	
	/**
	 * Gets the value describing the event.
	 * 
	 * @return Returns an instance of the enumeration {@link VsipInviteEventTypes}
	 */
	public VsipInviteEventTypes getEventType() {
		return this.eventTypes;
	}

	/**
	 * Gets media type.
	 * 
	 * @return Returns media type
	 */
	public VsipMediaType getMediaType() {
		return this.mediaType;
	}
	
	/**
	 * Gets the phrase.
	 * 
	 * @return Returns the phrase
	 */
	public String getPhrase() {
		return this.phrase;
	}
	
	/**
	 * Sets the phrase.
	 * 
	 * @param phrase	The phrase.
	 */
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	/**
	 * Get sip code.
	 */
	public short getSipCode() {
        return sipCode;
    }

    /**
     * Replaces any code given at construction; constructors that take no code leave it at 0.
     */
    public void setSipCode(short sipCode) {
        this.sipCode = sipCode;
    }
    
    public String getSipRetText() {
        return sipRetText;
    }
    
    public int getArg1() {
        return arg1;
    }
    public int getArg2() {
        return arg2;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.sessionId = in.readInt();
        // Reads the constant name that writeToParcel wrote. A name with no matching constant makes
        // Enum.valueOf throw IllegalArgumentException.
        this.eventTypes = Enum.valueOf(VsipInviteEventTypes.class, in.readString());
        this.mediaType = Enum.valueOf(VsipMediaType.class, in.readString());
        // The code is sent as an int and narrowed back to short. A value widened from a short
        // always fits.
        this.sipCode = (short) in.readInt();
        this.arg1 = in.readInt();
        this.arg2 = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in exactly the order readFromParcel reads them. Phrase, caller name
        // and reply text are not written, so a rebuilt event has them null.
        dest.writeInt(this.sessionId);
        dest.writeString(this.eventTypes.toString());
        dest.writeString(this.mediaType.toString());
        dest.writeInt(this.sipCode);
        dest.writeInt(this.arg1);
        dest.writeInt(this.arg2);
        
    }
    
    /**
     * Required by Parcelable: createFromParcel goes through the Parcel constructor, and newArray
     * builds typed arrays of the requested size.
     */
    public static final Creator<VsipInviteEventArgs> CREATOR = new Creator<VsipInviteEventArgs>() {
        @Override
        public VsipInviteEventArgs createFromParcel(Parcel in) {
            return new VsipInviteEventArgs(in);
        }

        @Override
        public VsipInviteEventArgs[] newArray(int size) {
            return new VsipInviteEventArgs[size];
        }
    };
    
    @Override
    public String toString() {
        return "VsipInviteEventArgs [sessionId=" + sessionId + ", "
                + "eventTypes=" + eventTypes + ", mediaType=" + mediaType
                + ", phrase=" + phrase + ", sipCode=" + sipCode
                + ", displayname=" + displayname + ", sipRetText="+sipRetText + ""
                + ",arg1="+arg1+",arg2="+arg2+ "]";
    }
}
