/*
 * Holds only public static final int constants. Several names share one value, such as 75 for five
 * of them and 95 for three, so code comparing against these constants cannot tell those names
 * apart.
 */
package com.cisco.pdm.gui;

/**
 * Integer constants shared by the GUI.
 */
public class MnemonicKeys
{
    public static final int mnemonicChar = 95;

    public static final int mnemonicI = 105;

    public static final int mnemonicFor = 105;

    public static final int mnemonicVoid = 95;

    public static final int mnemonicNull = 75;

    public static final int mnemonicLong = 95;

    public static final int mnemonicElse = 65;

    public static final int mnemonicA = 75;

    public static final int mnemonicCase = 75;

    public static final int mnemonicInt = 75;

    public static final int mnemonicDo = 75;


    public static final int mnemonicByte = 200;

    public static final int mnemonicGoto = 85;

    public static final int mnemonicNew = 55;

    public static final int mnemonicTry = 100;

} // class MnemonicKeys
