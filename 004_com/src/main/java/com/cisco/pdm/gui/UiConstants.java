/*
 * Holds shared GUI constants: the standard panel size, common label strings, a path suffix, a
 * table of distinguished-name attributes with short keys, default insets, and int bit masks and
 * small values. It is a different class from com.cisco.pdm.pdmdata.UiConstants, which the panels
 * here use for controlColor.
 */
package com.cisco.pdm.gui;

import java.awt.Insets;

public class UiConstants
{
     /**
      * 580 by 380, the same size TurboAccessPanel sets with literal numbers.
      */
     public static final int PANEL_WIDTH = 580;
     public static final int PANEL_HEIGHT = 380;
    public static final String ALL_INTERFACES = "All Interfaces";

    /**
     * Both labels are padded with spaces to exactly 14 characters.
     */
    public static final String SHOW_DETAIL_LABEL=" Show Detail  ";
    public static final String SHOW_SUMMARY_LABEL=" Show Summary ";
    public static final String NONE_LABEL = "-- None --";

public static final String ASDM_PATH="/.asdm";

 /**
  * Sixteen rows, each of the form {display text, key}, where the key is the display text's
  * bracketed abbreviation in lower case. For example, "Common Name (CN)" pairs with "cn".
  */
 public static final String DN_ATTRIBUTES[][]={
   {"Country (C)","c"},
   {"Common Name (CN)","cn"},
   {"DN Qualifier (DNQ)","dnq"},
   {"E-mail Address (EA)","ea"},
   {"Generational Qualifier (GENQ)","genq"},
   {"Given Name (GN)","gn"},
   {"Initials (I)","i"},
   {"Locality (L)","l"},
   {"Name (N)","n"},
   {"Organization (O)","o"},
   {"Organizational Unit (OU)","ou"},
   {"Serial Number (SER)","ser"},
   {"Surname (SN)","sn"},
   {"State/Province (SP)","sp"},
   {"Title (T)","t"},
   {"User ID (UID)","uid"}
 };


  /**
   * Insets arguments run top, left, bottom, right: 2 pixels on every side except the bottom, which
   * gets 0.
   */
  public final static Insets DEFAULT_INSETS=new Insets(2,2,0,2);

    public static final int FLAG_NONE = 0;
    /**
     * FLAG_ENABLED is bit 0; FLAG_NONE has no bits set.
     */
    public static final int FLAG_ENABLED = 0x0001;

    public static final int VALUE_95 = 95;
    public static final int VALUE_65 = 65;

    public static final String INHERIT_HINT =
        "Check an Inherit checkbox to let the corresponding " +
        "setting take its value from the default group policy.";

    /**
     * Masks are named by their decimal value and come in groups of bits 8 to 11, 16 to 19 and 24
     * to 27, holding single bits and three-bit sets. For example, FLAG_2816 is 0xB00, which is
     * bits 8, 9 and 11 (256 + 512 + 2048).
     */
    public static final int FLAG_256 = 0x100;
    public static final int FLAG_512 = 0x200;   /*   BIT   9  09   */
    public static final int FLAG_1024 = 0x400;  /*   BIT  10  0A   */
    public static final int FLAG_2048 = 0x800;  /*   BIT  11  0B   */
    public static final int FLAG_2816 = 0xB00;
    public static final int FLAG_1792 = 0x700;
    public static final int FLAG_3328 = 0xD00;
    public static final int FLAG_3584 = 0xE00;
    public static final int FLAG_65536 = 0x10000;  /*   BIT  16  10   */
    public static final int FLAG_131072 = 0x20000;  /*   BIT  17  11   */
    public static final int FLAG_262144 = 0x40000;  /*   BIT  18  12   */
    public static final int FLAG_524288 = 0x80000;  /*   BIT  19  13   */
    public static final int FLAG_720896 = 0xB0000;
    public static final int FLAG_458752 = 0x70000;
    public static final int FLAG_851968 = 0xD0000;

    public static final int FLAG_917504 = 0xE0000;

    public static final int FLAG_16777216 = 0x01000000;  /*   BIT  24  18   */
    public static final int FLAG_33554432 = 0x02000000;  /*   BIT  25  19   */
    public static final int FLAG_67108864 = 0x04000000;  /*   BIT  26  1A   */
    public static final int FLAG_134217728 = 0x08000000; /*   BIT  27  1B   */
    public static final int FLAG_184549376 = 0xB000000; /*   BIT 24,25,27   */
    public static final int FLAG_117440512 = 0x07000000; /*   BIT 24,25,26   */
    public static final int FLAG_218103808 = 0x0D000000; /*   BIT 24,26,27   */
    public static final int FLAG_234881024 = 0x0E000000; /*   BIT 25,26,27   */

    /**
     * 0xFF000000 does not fit in a positive int, so this top-byte mask has the negative value
     * -16777216.
     */
    public static final int FLAG_NEGATIVE_16777216 = 0xFF000000; /*   Bit 31 - 24  */
    /**
     * 0xFF00 covers bits 8 to 15, the byte holding the 0x100 to 0x800 flags above; 0xFF0000 covers
     * bits 16 to 23.
     */
    public static final int FLAG_65280 = 0xFF00;
    public static final int FLAG_16711680 = 0xFF0000; /*   bit 23 - 16 */

    /* FLAG ALL */
    public static final int FLAG_ALL = 0xFFFFFFFF;

    //value
    public static final int VALUE_0 = 0;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

}
