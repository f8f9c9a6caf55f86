package org.telnevio.vsip.media;

/**
 * The latest video statistics reported by the media engine: incoming and outgoing frame and bit
 * rates, packet loss and the channel they belong to. The values are static, so every instance
 * reads the last report; an instance only marks that a report arrived.
 */
public class VideoShowArgs {
	public static int frameRateI;
	public static int bitRateI;
	public static int packetLoss;
	public static int frameRateO;
	public static int bitRateO;
	public static int showchannel;

	public VideoShowArgs() {
	}

	@Override
	public String toString() {
		return "VideoShowArgs [frameRateI=" + frameRateI + ", bitRateI=" + bitRateI + ", packetLoss="
				+ packetLoss + ", frameRateO=" + frameRateO + ", bitRateO=" + bitRateO
				+ ", showchannel=" + showchannel + "]";
	}
}
