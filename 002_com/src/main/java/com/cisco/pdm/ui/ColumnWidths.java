/*
 * Holds fixed integer widths for table columns as public static constants, so screens can share
 * one set of sizes. The class has no state and no methods.
 */
package com.cisco.pdm.ui;

public class ColumnWidths
{

    public static final int COLUMN_WIDTH_K = 95;

    public static final int COLUMN_WIDTH_C = 105;
    public static final int COLUMN_WIDTH_E = 105;
    public static final int COLUMN_WIDTH_P = 95;

    public static final int COLUMN_WIDTH_O = 75;
    public static final int COLUMN_WIDTH_N = 95;
    public static final int COLUMN_WIDTH_L = 65;
    public static final int COLUMN_WIDTH_B = 75;

    public static final int COLUMN_WIDTH_J = 75;
    public static final int COLUMN_WIDTH_F = 75;
    public static final int COLUMN_WIDTH_D = 75;
    /**
     * The widest value in the set at 200; the others range from 55 to 105.
     */
    public static final int COLUMN_WIDTH_I = 200;

    public static final int COLUMN_WIDTH_M = 85;
    public static final int COLUMN_WIDTH_G = 55;
    public static final int COLUMN_WIDTH_H = 100;






}
