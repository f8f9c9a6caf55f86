/*
 * Declares one no-argument method that returns the time-off command bytes.
 */
package cn.telnevio.remote.service.key;

public interface SetTimeOff {

	public byte[] timeOffKey();
}
