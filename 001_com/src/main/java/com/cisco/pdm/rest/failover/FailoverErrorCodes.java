/*
 * Holds the string codes that the failover resources put into an ErrorResponse, so a client can
 * match an error by its code instead of by its message text. Most values are the constant's name
 * with underscores turned into hyphens. The numbered codes skip some ranges, such as 18 to 20 and
 * 28 to 30, so the numbers are not a continuous sequence.
 */
package com.cisco.pdm.rest.failover;

/**
 * Error codes reported by the failover REST resources.
 */
public class FailoverErrorCodes
{
  /**
   * Each numbered code is "FAILOVER-" followed by its number, and only the number tells the codes
   * apart, so a new code needs a number that is not already in this list.
   */
  public static final String FAILOVER_1 =                         "FAILOVER-1";
  public static final String FAILOVER_2 =                         "FAILOVER-2";
  public static final String FAILOVER_3 =                         "FAILOVER-3";
  public static final String FAILOVER_4 =                         "FAILOVER-4";
  public static final String FAILOVER_5 =                         "FAILOVER-5";
  public static final String FAILOVER_6 =                         "FAILOVER-6";
  public static final String FAILOVER_7 =                         "FAILOVER-7";
  public static final String FAILOVER_8 =                         "FAILOVER-8";
  public static final String FAILOVER_9 =                         "FAILOVER-9";
  public static final String FAILOVER_10 =                       "FAILOVER-10";
  
  public static final String FAILOVER_11 =                       "FAILOVER-11";
  public static final String FAILOVER_12 =                       "FAILOVER-12";
  public static final String FAILOVER_13 =                       "FAILOVER-13";
  public static final String FAILOVER_14 =                       "FAILOVER-14";
  public static final String FAILOVER_15 =                       "FAILOVER-15";
  public static final String FAILOVER_16 =                       "FAILOVER-16";
  public static final String FAILOVER_17 =                       "FAILOVER-17";
  
  public static final String FAILOVER_21 =                       "FAILOVER-21";
  public static final String FAILOVER_22 =                       "FAILOVER-22";
  public static final String FAILOVER_23 =                       "FAILOVER-23";
  public static final String FAILOVER_24 =                       "FAILOVER-24";
  public static final String FAILOVER_25 =                       "FAILOVER-25";
  public static final String FAILOVER_26 =                       "FAILOVER-26";
  public static final String FAILOVER_27 =                       "FAILOVER-27";
  
  public static final String FAILOVER_31 =                       "FAILOVER-31";
  public static final String FAILOVER_32 =                       "FAILOVER-32";
  
  public static final String FAILOVER_40 =                       "FAILOVER-40";
  public static final String FAILOVER_41 =                       "FAILOVER-41";
  public static final String FAILOVER_42 =                       "FAILOVER-42";
  public static final String FAILOVER_43 =                       "FAILOVER-43";
  public static final String FAILOVER_44 =                       "FAILOVER-44";
  public static final String FAILOVER_45 =                       "FAILOVER-45";
  public static final String FAILOVER_46 =                       "FAILOVER-46";
  
  public static final String FAILOVER_50 =                       "FAILOVER-50";
  public static final String FAILOVER_51 =                       "FAILOVER-51";
  public static final String FAILOVER_52 =                       "FAILOVER-52";
  public static final String FAILOVER_53 =                       "FAILOVER-53";
  public static final String FAILOVER_54 =                       "FAILOVER-54";
  public static final String FAILOVER_55 =                       "FAILOVER-55";
  
  public static final String FAILOVER_60 =                       "FAILOVER-60";
  
  public static final String FAILOVER_61 =                       "FAILOVER-61";
  
  public static final String FAILOVER_62 =                       "FAILOVER-62";
  
  
  /**
   * FailoverGroupResource adds this code when a group number in the path fails
   * FailoverGroup.isValidGroupNumber. It adds the same code when create finds that a group with
   * the requested number already exists.
   */
  public static final String INVALID_FAILOVER_GROUP_NUMBER = "INVALID-FAILOVER-GROUP-NUMBER";
  /**
   * FailoverGroupResource.validate adds this code when a create is attempted while two failover
   * groups already exist.
   */
  public static final String CANNOT_ADD_MORE_FAILOVER_GROUP = "CANNOT-ADD-MORE-FAILOVER-GROUP";
  public static final String INVALID_PREEMPT_DELAY = "INVALID-PREEMPT-DELAY";
  
  /**
   * Like the other named codes, this one is a descriptive word string rather than a number, so a
   * client must compare the whole value.
   */
  public static final String DUPLICATE_INTERFACE_FOR_MAC_ADDRESSES = "DUPLICATE-INTERFACE-FOR-MAC-ADDRESSES";
  
  /**
   * FailoverGroupResource.delete adds this code when group 1 is deleted while two groups exist.
   * Its value keeps underscores rather than hyphens, so a client must compare against the exact
   * string.
   */
  public static final String INVALID_ORDER_TO_DELETE = "INVALID_ORDER_TO_DELETE";
}
