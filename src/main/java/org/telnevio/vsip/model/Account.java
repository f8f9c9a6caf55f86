/*
 * SIP account record with public fields, passed between Android components as a Parcelable.
 * writeToParcel and readFromParcel must handle the same fields in the same order, and copy covers
 * that same set of fields. statusCode and the registration values set through setRegState are
 * outside this set, so they are neither parceled nor copied.
 */
package org.telnevio.vsip.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.telnevio.vsip.VsipStatusCode;
import org.telnevio.vsip.util.VsipStringUtils;

public class Account implements Parcelable {
    public String display_name ;

    public String display_lable_name;

    public String wizard ;
    public int id  = -1;
    public int transport  = 0;
    public boolean active  = false;
    public int priority  = 0;
    
    public String accid ;

    public String reg_server ;

    public int reg_expires  = 600;

    public int ka_interval  = 60;

    public String proxy ;

    public String bak_proxy ;
    
    public String realm ;
    
    public String username ;
    public String password ;
    
    public int client_accid;
    public boolean editable  = true;
    public int type  = 0;
	public VsipStatusCode statusCode;
	public String forceCallId  = "";
	public int state  = 0;
	public int status  = 0;
	public int real_expires  = 0;
	
	/**
	 * Sets every string to empty rather than null; forceCallId is already empty from its
	 * initializer.
	 */
	public Account() {
		display_name = "";
		display_lable_name = "";
		wizard = "";
		accid = "";
		reg_server = "";
		proxy = "";
		bak_proxy = "";
		realm = "";
		username = "";
		password = "";
	}

	/**
	 * Used by CREATOR; fields are read in writeToParcel order.
	 */
	public Account(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	/**
	 * Goes through copy, so statusCode and the registration values stay at their defaults: null
	 * and 0.
	 */
	public Account(Account a){
		copy(a);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(display_name);
		dest.writeString(display_lable_name);
		dest.writeString(wizard);
		dest.writeInt(transport);
		// Booleans are written as 1 or 0, and on reading any nonzero value counts as true.
		dest.writeInt(active ? 1 : 0);
		dest.writeInt(priority);

		// These seven strings are written as the text "null" when they are null. display_name,
		// display_lable_name, wizard and forceCallId are written as they are.
		dest.writeString(getWriteParcelableString(accid));
		dest.writeString(getWriteParcelableString(reg_server));
		dest.writeInt(reg_expires);
		dest.writeInt(ka_interval);
		dest.writeString(getWriteParcelableString(proxy));
		dest.writeString(getWriteParcelableString(bak_proxy));
		dest.writeString(getWriteParcelableString(realm));
		dest.writeString(getWriteParcelableString(username));
		dest.writeString(getWriteParcelableString(password));
		dest.writeInt(client_accid);
		dest.writeInt(editable ? 1 : 0);
		dest.writeInt(type);
		dest.writeString(forceCallId);
	}

	/**
	 * Must read exactly the types and order that writeToParcel wrote; a new field has to go in at
	 * the same place in both.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		display_name = in.readString();
		display_lable_name = in.readString();
		wizard = in.readString();
		transport = in.readInt();
		active = in.readInt() != 0;

		priority = in.readInt();

		// A value that arrives as "null" in any letter case comes back as null, even if it was
		// typed that way, such as a password of NULL.
		accid = getReadParcelableString(in.readString());
		reg_server = getReadParcelableString(in.readString());
		reg_expires = in.readInt();
		ka_interval = in.readInt();
		proxy = getReadParcelableString(in.readString());
		bak_proxy = getReadParcelableString(in.readString());
		realm = getReadParcelableString(in.readString());
		username = getReadParcelableString(in.readString());
		password = getReadParcelableString(in.readString());

		client_accid = in.readInt();
		editable = in.readInt() != 0;
		type = in.readInt();
		forceCallId = in.readString();
	}
	
	/**
	 * Static creator that Android uses to rebuild Account objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Account> CREATOR
    	= new Parcelable.Creator<Account>() {
		public Account createFromParcel(Parcel in) {
		    return new Account(in);
		}
	
		public Account[] newArray(int size) {
		    return new Account[size];
		}
	};
	
	/**
	 * Copies references field by field, so strings are shared between the two accounts.
	 * statusCode, state, status and real_expires are not copied.
	 */
	public void copy(Account src) {
        id = src.id;
		display_name = src.display_name;
		display_lable_name = src.display_lable_name;
		wizard = src.wizard;
		transport = src.transport;
		active = src.active;
		priority = src.priority;

		accid = src.accid;
		reg_server = src.reg_server;
		reg_expires = src.reg_expires;
		ka_interval = src.ka_interval;
		proxy = src.proxy;
		bak_proxy = src.bak_proxy;
		realm = src.realm;
		username = src.username;
		password = src.password;
		client_accid = src.client_accid;
		editable = src.editable;
		type = src.type;		
		forceCallId = src.forceCallId;
	}
	
	public void setRegState(int state,int status, int real_expires) {
		this.state = state;
		this.status = status;
		this.real_expires = real_expires;
	}
	
	/**
	 * Returns the three values through one-element arrays that the caller supplies; each array
	 * needs at least one slot.
	 */
	public void getRegState(int[] state,int[] status,int[] real_expires) {
		state[0] = this.state;
		status[0] = this.status;
		real_expires[0] = this.real_expires;
	}
	
	/**
	 * Turns null and any letter case of "null" into null; any other value passes through
	 * unchanged.
	 */
	private String getReadParcelableString(String val) {
		String tmp = val == null ? "null" : val;
		return tmp.equalsIgnoreCase("null") ? null : tmp;
	}
	
	private String getWriteParcelableString(String val) {
		return val == null ? "null" : val;
	}
	
	/**
	 * Uses display_name, trimmed, when isNullOrEmpty rejects it; otherwise returns accid, trimmed.
	 * Example: empty display_name and accid " 1001 " give "1001". In that fallback case accid must
	 * not be null, and readFromParcel can leave it null.
	 */
	public String getDisplayName() {
		if(!VsipStringUtils.isNullOrEmpty(display_name)) {
			return display_name.trim();
		}
				
		return accid.trim();
	}

	@Override
	public String toString() {
		return "Account{" +
				"id=" + id +
				", display_name='" + display_name + '\'' +
				", display_lable_name='" + display_lable_name + '\'' +
				", wizard='" + wizard + '\'' +
				", accid='" + accid + '\'' +
				", active=" + active +
				", reg_server='" + reg_server + '\'' +
				", proxy='" + proxy + '\'' +
				", bak_proxy='" + bak_proxy + '\'' +
				", username='" + username + '\'' +
				", password='" + password + '\'' +
				", realm='" + realm + '\'' +
				", reg_expires=" + reg_expires +
				", ka_interval=" + ka_interval +
				", priority=" + priority +
				", transport=" + transport +
				", statusCode=" + statusCode +
				", client_accid=" + client_accid +
				", editable=" + editable +
				", type=" + type +
				", state=" + state +
				", status=" + status +
				", real_expires=" + real_expires +
				", forceCallId='" + forceCallId + '\'' +
				'}';
	}
}
