/*
 * Declares one no-argument method that returns the temperature-up command bytes.
 */
package cn.telnevio.remote.service.key;

public interface SetTempertureUp {

	public byte[] tempertureUpKey();
}
