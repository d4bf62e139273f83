/*
 * Callback for finding where an object is used: findObjectUsage takes one of the OBJECT_TYPE
 * codes, an object ID and a Vector named paths.
 */
package com.cisco.dmcommon.data;

import java.util.Vector;

public interface ObjectUsageFinder
{
  /**
   * Consecutive int codes from 1 through 21, meant as values for findObjectUsage's type argument.
   */
  public static final int OBJECT_TYPE_1 = 1;
  public static final int OBJECT_TYPE_2 = 2;
  public static final int OBJECT_TYPE_3 = 3;
  public static final int OBJECT_TYPE_4 = 4;
  public static final int OBJECT_TYPE_5 = 5;
  public static final int OBJECT_TYPE_6 = 6;
  public static final int OBJECT_TYPE_7 = 7;
  public static final int OBJECT_TYPE_8 = 8;
  public static final int OBJECT_TYPE_9 = 9;
	public static final int OBJECT_TYPE_10 = 10;
	public static final int OBJECT_TYPE_11 = 11;
	public static final int OBJECT_TYPE_12 = 12;
	public static final int OBJECT_TYPE_13 = 13;
	public static final int OBJECT_TYPE_14 = 14;
	public static final int OBJECT_TYPE_15 = 15;
	public static final int OBJECT_TYPE_16 = 16;
	public static final int OBJECT_TYPE_17 = 17;
	public static final int OBJECT_TYPE_18 = 18;
	public static final int OBJECT_TYPE_19 = 19;
	public static final int OBJECT_TYPE_20 = 20;
	public static final int OBJECT_TYPE_21 = 21;

  /**
   * paths is a raw Vector, so the type of its elements is not checked at compile time.
   */
  public void findObjectUsage(int type, String objectID, Vector paths);
}
