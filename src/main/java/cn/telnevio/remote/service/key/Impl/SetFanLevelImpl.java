/*
 * Moves the fan level to a target by pressing the fan key once per step around the level cycle,
 * then stores and logs the new frame.
 */
package cn.telnevio.remote.service.key.Impl;

import android.util.Log;

import cn.telnevio.remote.model.KeyInfo;
import cn.telnevio.remote.service.key.SetFanLevel;
import cn.telnevio.remote.util.ArcVal;
import cn.telnevio.remote.util.ByteUtil;

import com.ds.remote.Device;

public class SetFanLevelImpl extends BaseArcKeyDown implements SetFanLevel {

    @Override
    public byte[] fanLevKey(ArcVal.FANLEV argFanlev) {

        int i = 0;
        ArcVal pArcVal = this.getArcVal();
        ArcVal.FANLEV downFanlev = pArcVal.getFanLev();
        byte[] argByte = pArcVal.getBytes();

        if (argFanlev == null) {
            i = 1;
        } else {
            // Example: if LENGTH were 4, going from level value 3 to 1 gives -2, which wraps to 2
            // presses; a null target gives 1 press.
            i = argFanlev.getKeyValue() - downFanlev.getKeyValue();

            if (i < 0) {
                i = ArcVal.FANLEV.LENGTH + i;
            }
        }

        Device.m_keyval = (byte) KeyInfo.ARC_KEY.FANLEV.ordinal();// ARC_KEY 枚举 fanlev在枚举中的位置
        keyDown(i);

        byte[] retnByte = getBytes(argByte);
        pArcVal.setBytes(retnByte);

        // Logs the key code and the frame in hex under the setMode tag.
        Log.d("setMode", "当前按下键的类型:" + Device.m_keyval + ByteUtil.byte2Hex(retnByte));

        return retnByte;
    }

    @Override
    public byte[] fanLevKey() {

        return fanLevKey(null);
    }

}
