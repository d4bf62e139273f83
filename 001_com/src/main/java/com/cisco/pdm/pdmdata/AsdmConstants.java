package com.cisco.pdm.pdmdata;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The desktop colors the screens paint their panels, tables and text with, taken from the
 * system's color scheme.
 */
public class AsdmConstants {
    public static final Color controlColor = SystemColor.control;
    public static final Color controlShadowColor = SystemColor.controlShadow;
    public static final Color controlTextColor = SystemColor.controlText;
    public static final Color windowColor = SystemColor.window;
    public static final Color textHighlightColor = SystemColor.textHighlight;
    public static final Color textHighlightTextColor = SystemColor.textHighlightText;
}
