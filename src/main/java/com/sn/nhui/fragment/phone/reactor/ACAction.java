/*
 * Holds one air-conditioner command for a device (its id, address, command oid and value) and
 * turns that command into a readable label. Being Parcelable, lists of these can travel between
 * screens in an Intent.
 */
package com.sn.nhui.fragment.phone.reactor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.sn.nh.model.WifiCmdEnum;
import com.sn.nhui.R;
import com.sn.nhui.def.IRACModeCmdValue;
import com.sn.nhui.def.IRACWindCmdValue;
import com.sn.nhui.def.LonACModeCmdValue;
import com.sn.nhui.def.LonAirClearModeCmdValue;
import com.sn.nhui.def.SwitchCmdValue;

public class ACAction implements Parcelable {
    private String addr;
    private String id;
    private String oid;
    private String value;


    public ACAction() {
    }

    /**
     * Reads fields in the order writeToParcel writes them (id, oid, value, addr), not in
     * declaration order. Both methods must change together, or fields come back swapped.
     */
    protected ACAction(Parcel in) {
        id = in.readString();
        oid = in.readString();
        value = in.readString();
        addr = in.readString();
    }

    public static final Creator<ACAction> CREATOR = new Creator<ACAction>() {
        @Override
        public ACAction createFromParcel(Parcel in) {
            return new ACAction(in);
        }

        @Override
        public ACAction[] newArray(int size) {
            return new ACAction[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(oid);
        dest.writeString(value);
        dest.writeString(addr);
    }

    /**
     * Picks a label by the command group that oid belongs to: switch, temperature, wind speed, IR
     * mode, LON AC mode or LON air-clear mode. The switch, wind and mode groups decode value
     * through their own value enum and insert that entry's name string. Temperature inserts value
     * unchanged, so LonSetTemp's oid with value "26" fills the settemp text with 26. An oid in no
     * group gives an empty string.
     */
    public String getDesc(Context context) {
        String desc = "";
        if (WifiCmdEnum.IRControlACSwitch.getOid().equals(oid)
                || WifiCmdEnum.Switch.getOid().equals(oid)
                || WifiCmdEnum.IRControlHmAcSwitch.getOid().equals(oid)
        ) {
            SwitchCmdValue switchCmdValue =SwitchCmdValue.getValue(value);
            desc = context.getString(R.string.action_desc_ac_swith, context.getString(switchCmdValue.getName()));
        } else if (WifiCmdEnum.IRControlACTemp.getOid().equals(oid)
                || WifiCmdEnum.LonSetTemp.getOid().equals(oid)
                || WifiCmdEnum.IRControlHmAcTemp.getOid().equals(oid)
        ) {
            desc = context.getString(R.string.action_desc_ac_settemp, value);
        } else if (WifiCmdEnum.IRControlACWindSpeed.getOid().equals(oid)
                || WifiCmdEnum.LonACWind.getOid().equals(oid)
                || WifiCmdEnum.IRControlHmAcSpeed.getOid().equals(oid)
        ) {
            IRACWindCmdValue irWindCmdValue = IRACWindCmdValue.getValue(value);
            desc = context.getString(R.string.action_desc_ac_wind, context.getString(irWindCmdValue.getName()));
        } else if (WifiCmdEnum.IRControlACMode.getOid().equals(oid)
                || WifiCmdEnum.IRControlHmAcMode.getOid().equals(oid)
        ) {
            // The IR, LON AC and LON air-clear mode oids share one label format, but each decodes
            // value through its own enum.
            IRACModeCmdValue irModeCmdValue = IRACModeCmdValue.getValue(value);
            desc = context.getString(R.string.action_desc_ac_mode, context.getString(irModeCmdValue.getName()));
        } else if (WifiCmdEnum.LonACMode.getOid().equals(oid)
        ) {
            LonACModeCmdValue lonACModeCmdValue = LonACModeCmdValue.getValue(value);
            desc = context.getString(R.string.action_desc_ac_mode, context.getString(lonACModeCmdValue.getName()));
        } else if (WifiCmdEnum.LonAirClearMode.getOid().equals(oid)
        ) {
            LonAirClearModeCmdValue modeCmdValue = LonAirClearModeCmdValue.getValue(value);
            desc = context.getString(R.string.action_desc_ac_mode, context.getString(modeCmdValue.getName()));
        }
        return desc;
    }
}
