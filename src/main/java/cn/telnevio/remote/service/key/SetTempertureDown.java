/*
 * Declares tempertureDownKey with no argument, and tempertureKey taking an ArcVal.TEMPERTURE; both
 * return bytes.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.util.ArcVal;

public interface SetTempertureDown {

	public byte[] tempertureDownKey();
	
	public byte[] tempertureKey(ArcVal.TEMPERTURE temperture);
}
