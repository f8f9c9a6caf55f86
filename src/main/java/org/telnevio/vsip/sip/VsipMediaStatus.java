package org.telnevio.vsip.sip;

/**
 * No explicit values are given, so each value equals its ordinal (0 to 4) and valid input always
 * takes the fast path.
 */
public enum VsipMediaStatus {
	MEDIA_NONE,			//	Call currently has no media
	MEDIA_ACTIVE,		//	The media is active
	MEDIA_LOCAL_HOLD,	//	The media is inactive on hold by local
	MEDIA_REMOTE_HOLD,	//	The media is inactive on hold by remote
	MEDIA_ERROR;		//	Call media has reported error(e.g. ICE negotiation)

	private final int swigValue;

	public final int swigValue() {
		return swigValue;
	}

	// Fast path by ordinal, otherwise a linear search for the matching value
	public static VsipMediaStatus swigToEnum(int swigValue) {
		VsipMediaStatus[] swigValues = VsipMediaStatus.class.getEnumConstants();
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		}
		for (VsipMediaStatus swigEnum : swigValues) {
			if (swigEnum.swigValue == swigValue) {
				return swigEnum;
			}
		}
		// Reached for anything outside 0 to 4, such as -1 or 5.
		throw new IllegalArgumentException("No enum " + String.valueOf(VsipMediaStatus.class) + " with value "
				+ swigValue);
	}

	VsipMediaStatus() {
		swigValue = SwigNext.next++;
	}

	VsipMediaStatus(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	VsipMediaStatus(VsipMediaStatus swigEnum) {
		swigValue = swigEnum.swigValue;
		SwigNext.next = swigValue + 1;
	}

	/**
	 * A nested class holds the counter because enum constructors may not read the enum's own
	 * static fields.
	 */
	private static class SwigNext {
		private static int next = 0;
	}
}
