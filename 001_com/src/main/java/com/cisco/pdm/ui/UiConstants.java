/*
 * Constants shared by the panels in this package: sizes, combo and button labels, address type
 * names, the DN attribute table, panel insets and integer bit masks. The class extends
 * DialogConstants, so code that refers to UiConstants also sees the inherited constants.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.DialogConstants;

public class UiConstants extends DialogConstants {
    
    /**
     * Width 50 and height 30, in the order that java.awt.Dimension takes them.
     */
    public static final java.awt.Dimension BUTTON_SIZE =
            new java.awt.Dimension(50, 30);
    
    /** Plain dialog font of combo boxes that show log filters (LiveLogFrame). */
    public static final java.awt.Font COMBO_FONT = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);

    public static final int DIALOG_WIDTH = 580;
    public static final int DIALOG_HEIGHT = 380;
    
    public static final String ALL_INTERFACES = "All Interfaces";
    
    /**
     * Both labels are 14 characters long, counting their padding spaces.
     */
    public static final String SHOW_DETAIL_LABEL =  " Show Detail  ";
    public static final String SHOW_SUMMARY_LABEL = " Show Summary ";
    
    /**
     * IdsPolicyPanel puts this entry first in its policy combo boxes.
     */
    public static final String NONE_ITEM          = "-- None --";
    public static final String ANY_ITEM           = "-- Any --";
    public static final String IDENTITY_DOMAINS_ITEM = "-- Identity Domains --";
    
    public static final String ASDM_PATH = "/.asdm";
    
    /** DN attributes and their caption strings */
    public static final String[][] DN_ATTRIBUTES = {
        {"Country (C)",                "c"   },
        {"Common Name (CN)",           "cn"  },
        {"DN Qualifier (DNQ)",         "dnq" },
        {"E-mail Address (EA)",        "ea"  },
        {"Generational Qualifier (GENQ)","genq"},
        {"Given Name (GN)",            "gn"  },
        {"Initials (I)",               "i"   },
        {"Locality (L)",               "l"   },
        {"Name (N)",                   "n"   },
        {"Organization (O)",           "o"   },
        {"Organizational Unit (OU)",   "ou"  },
        {"Serial Number (SER)",        "ser" },
        {"Surname (SN)",               "sn"  },
        {"State/Province (SP)",        "sp"  },
        {"Title (T)",                  "t"   },
        {"User ID (UID)",              "uid" }
    };

    /**
     * The Insets arguments are top, left, bottom and right, so every side gets 2 except the
     * bottom, which gets none.
     */
    public static final java.awt.Insets PANEL_INSETS =
            new java.awt.Insets(2, 2, 0, 2);

    /**
     * Two mode values, 0 and 1, that callers compare against.
     */
    public static final int MODE_NONE     = 0;
    public static final int MODE_SELECTED = 1;
        
	public static final int NAME_COLUMN_WIDTH  = 95;
	public static final int VALUE_COLUMN_WIDTH = 65;
	
    public static final String INHERIT_HINT = 
        "Check an Inherit checkbox to let the corresponding " +
        "setting take its value from the default group policy.";

    // Integer masks
    public static final int MASK_0X100 = 0x100;
    /**
     * Each mask name spells out its hexadecimal value. Masks in a group differ only in the digit
     * that sits in the same position.
     */
    public static final int MASK_0X200 = 0x200;
    public static final int MASK_0X400 = 0x400;
    public static final int MASK_0X800 = 0x800;
    public static final int MASK_0XB00 = 0xB00;
    public static final int MASK_0X700 = 0x700;
    public static final int MASK_0XD00 = 0xD00;
    public static final int MASK_0XE00 = 0xE00;
    public static final int MASK_0X10000 = 0x10000;
    public static final int MASK_0X20000 = 0x20000;
    public static final int MASK_0X40000 = 0x40000;
    public static final int MASK_0X80000 = 0x80000;
    public static final int MASK_0XB0000 = 0xB0000;
    public static final int MASK_0X70000 = 0x70000;
    public static final int MASK_0XD0000 = 0xD0000;
    public static final int MASK_0XE0000 = 0xE0000;
    public static final int MASK_0X1000000 = 0x1000000;
    public static final int MASK_0X2000000 = 0x2000000;
    public static final int MASK_0X4000000 = 0x4000000;
    public static final int MASK_0X8000000 = 0x8000000;
    public static final int MASK_0XB000000 = 0xB000000;
    public static final int MASK_0X7000000 = 0x7000000;
    public static final int MASK_0XD000000 = 0xD000000;
    public static final int MASK_0XE000000 = 0xE000000;
    /**
     * The top bit is set, so as an int this value is negative (-16777216). A right shift with >>
     * keeps the sign, while >>> does not.
     */
    public static final int MASK_0XFF000000 = 0xFF000000;
    public static final int MASK_0XFF00 = 0xFF00;
    public static final int MASK_0XFF0000 = 0xFF0000;
    /**
     * 0xffffffff has all 32 bits set, so as an int it equals -1.
     */
    public static final int MASK_ALL = 0xffffffff;
    
    /**
     * Address type labels compared as plain strings.
     */
    public static final String ADDR_TYPE_NETWORK = "Network";
    public static final String ADDR_TYPE_HOST    = "Host";
    public static final String ADDR_TYPE_RANGE   = "Range";
    public static final String ADDR_TYPE_FQDN    = "FQDN";
    
    public static final String ADDR_TYPE_DUMMY = "DUMMY";
}
