package org.telnevio.vsip.model;

public enum CameraType {
	none(-1),
	inner(0),
	ipc;

	public final int swigValue() {
    return swigValue;
  }

  /**
   * ipc gets 1 after inner(0), but index 1 holds inner, so swigToEnum(1) misses the indexed check
   * and finds ipc by scan; unknown values throw.
   */
  public static CameraType swigToEnum(int swigValue) {
    CameraType[] swigValues = CameraType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CameraType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CameraType.class + " with value " + swigValue);
  }

  private CameraType() {
    this.swigValue = SwigNext.next++;
  }

  private CameraType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private CameraType(CameraType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }

}
