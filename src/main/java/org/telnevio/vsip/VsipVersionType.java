/*
 * Lists version kinds with numeric values. none is fixed at -1, which moves the counter to 0, so
 * def is 0, vHome is 1 and zxfj is 2.
 */
package org.telnevio.vsip;

public enum VsipVersionType {
  none(-1),		
  def,		
  vHome,		
  zxfj;

  public final int swigValue() {
    return swigValue;
  }

  public static VsipVersionType swigToEnum(int swigValue) {
    VsipVersionType[] swigValues = VsipVersionType.class.getEnumConstants();
    // A plain linear scan, so any value outside -1 to 2 reaches the throw.
    for (VsipVersionType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + VsipVersionType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private VsipVersionType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private VsipVersionType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private VsipVersionType(VsipVersionType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
