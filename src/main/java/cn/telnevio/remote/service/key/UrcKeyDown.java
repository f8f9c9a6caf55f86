/*
 * Builds command bytes from a group id, a Key such as a KeyInfo constant's getKey(), and a device
 * type.
 */
package cn.telnevio.remote.service.key;

import cn.telnevio.remote.model.Key;

import com.ds.remote.Device;

public interface UrcKeyDown {
	
    public byte[] keyDown(byte[] groupId, Key key, Device.DEVICE_TYPE deviceType);
}
