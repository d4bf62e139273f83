package com.cisco.pdm.pdmdata;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * The desktop colors the screens paint their panels, tables and text with, taken from the
 * system's color scheme. Classes that use them often implement this interface.
 */
public interface AsdmConstants {
    Color controlColor = SystemColor.control;
    Color controlShadowColor = SystemColor.controlShadow;
    Color controlTextColor = SystemColor.controlText;
    Color windowColor = SystemColor.window;
    Color textHighlightColor = SystemColor.textHighlight;
    Color textHighlightTextColor = SystemColor.textHighlightText;
}
