package cn.telnevio.remote.service.key.Impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.util.ArcVal;
import cn.telnevio.remote.util.ByteUtil;

import com.ds.remote.Device;
import com.ds.remote.ShadowDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.ds.remote", "cn.telnevio.remote"},
        shadows = ShadowDevice.class)
public class ArcKeyDownImplTest {

    // Boot frame of group 0x012C as IRStudyIMPL builds it: cool, 25 degrees, high fan, power on.
    private static final String STATE = "160210" + "2C01" + "0109030100000000" + "00FF01000000" + "63" + "08";

    @Test
    public void tempertureUpThenPowerOff_buildsFramesFromStoredState() {
        ArcVal arcVal = ArcVal.getInstance();
        ArcKeyDownImpl keyDown = new ArcKeyDownImpl();
        arcVal.setBytes(ByteUtil.hexStringToBytes(STATE));
        assertEquals(ArcVal.TEMPERTURE.TEMPERTURE_9, arcVal.getTemp());

        byte[] up = keyDown.tempertureUpKey();

        // The engine stand-in keeps the state, so the frame is the stored one rebuilt.
        assertEquals(STATE, ByteUtil.byte2Hex(up));
        assertEquals(1, ShadowDevice.keyDowns.size());
        assertEquals(Device.DEVICE_TYPE.C_ARC_DEVICE.ordinal(), ShadowDevice.keyDowns.get(0).device);
        assertEquals(KeyInfo.ARC_KEY.TUP.ordinal(), ShadowDevice.keyDowns.get(0).keyval);

        // Stored power is on, so reaching off takes one press. The engine's new state (power
        // flag cleared) fills bytes 5..18; bytes 3..4 come from the last frame.
        Device.HBioctlSetAdrVar2(ByteUtil.hexStringToBytes("0109030100000000" + "00FF00000000"));
        byte[] power = keyDown.powerKey(ArcVal.POWER_FLAG.POWER_OFF);

        assertEquals("160210" + "2C01" + "0109030100000000" + "00FF00000000" + "62" + "08",
                ByteUtil.byte2Hex(power));
        assertEquals(2, ShadowDevice.keyDowns.size());
        assertEquals(KeyInfo.ARC_KEY.POWER.ordinal(), ShadowDevice.keyDowns.get(1).keyval);
        assertEquals(ArcVal.POWER_FLAG.POWER_OFF, arcVal.getPowerFlag());

        // Stored fan is high; the four fan levels wrap, so reaching auto takes one press.
        assertEquals(ArcVal.FANLEV.FANLEV_4, arcVal.getFanLev());
        keyDown.fanLevKey(ArcVal.FANLEV.FANLEV_1);
        assertEquals(3, ShadowDevice.keyDowns.size());
        assertEquals(KeyInfo.ARC_KEY.FANLEV.ordinal(), ShadowDevice.keyDowns.get(2).keyval);
    }
}
