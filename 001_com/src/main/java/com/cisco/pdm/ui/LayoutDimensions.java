/*
 * Collects shared integer widths and one row height as constants for panel layouts; it holds no
 * state and no behaviour.
 */
package com.cisco.pdm.ui;

/**
 *  LayoutDimensions contains all the dimensions used for layouts
 *  amongst panels.
 */
public class LayoutDimensions {
    
    /**
     * Several constants share a value (95, 75, 105); changing one does not change the others.
     */
    public static final int WIDTH_FIELD_LARGE = 95;
    public static final int WIDTH_COMBO       = 105;
    public static final int WIDTH_LIST        = 105;
    public static final int WIDTH_WIDE_FIELD  = 95;
    public static final int WIDTH_BUTTON_SMALL = 75;
    public static final int WIDTH_TEXT_MEDIUM = 95;
    public static final int WIDTH_NUMBER      = 65;
    public static final int WIDTH_BUTTON      = 75;
    public static final int WIDTH_TIMER       = 75;
    public static final int WIDTH_FIELD       = 75;
    public static final int WIDTH_ENTRY       = 75;
    public static final int WIDTH_PANEL 	= 200;
    public static final int WIDTH_MEDIUM = 85;
    public static final int WIDTH_LABEL = 55;
    
    /**
     * The only height constant; it is set independently of the widths above.
     */
    public static final int HEIGHT_ROW = 100;
}
