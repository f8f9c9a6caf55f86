/*
 * Media kind enum that gives each constant a number for exchange with native code. Numbers come
 * from a counter. Setting none to -1 moves the counter to 0, so audio through chat get 0 to 4, and
 * queryforvideo is set to 100.
 */
package org.telnevio.vsip.media;

public enum VsipMediaType {
	none(-1),
	audio,
	video,
	filetransfer,
	sms,
	chat,
        queryforvideo(100);

	public final long swigValue() {
    return swigValue;
  }

  /**
   * Numbers sit one below their array slots, so the slot check never matches here. Example: 0
   * reads slot 0, none (-1). Every lookup therefore goes to the linear scan, and unknown numbers
   * throw IllegalArgumentException.
   */
  public static VsipMediaType swigToEnum(long swigValue) {
    VsipMediaType[] swigValues = VsipMediaType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[(int)swigValue].swigValue == swigValue)
      return swigValues[(int)swigValue];
    for (VsipMediaType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipMediaType.class + " with value " + swigValue);
  }

  private VsipMediaType() {
    this.swigValue = SwigNext.next++;
  }

  private VsipMediaType(long swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private VsipMediaType(VsipMediaType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final long swigValue;

  private static class SwigNext {
    private static long next = 0;
  }

}
