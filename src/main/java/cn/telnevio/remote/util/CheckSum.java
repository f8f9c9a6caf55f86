package cn.telnevio.remote.util;

public class CheckSum {

	/**
	 * Sum of all bytes, taken unsigned, keeping the low 8 bits.
	 */
	public static byte getCheckSum(byte[] bytes) {
		int sum = 0;
		for (int i = 0; i < bytes.length; i++) {
			sum += bytes[i] & 0xFF;
		}
		return (byte) (sum & 0xFF);
	}
}
