package com.cisco.pdm.gui.widgets;

import java.awt.Color;
import java.awt.Font;

/**
 * Shared colors and fonts, all built from one family and a base size of 12.
 */
public class UiConstants
{
	/*
	 * The nominal border color for widgets with borders.
	 */
	public static final Color borderColor = new Color(153, 153, 204);
	
	/*
	 * The nominal text color for widgets with text.
	 */
	public static final Color textColor = Color.black;
	
	/*
	 * The nominal font size for all fonts.
	 */
	public static final int defaultFontSize = 12;
	
	/*
	 * The bold style code.
	 */	
	public static final int boldStyle = Font.BOLD;
	
	/*
	 * The single default font family.
	 */
	public static final String fontFamily = "SansSerif";

	/*
	 * Some useful preconfigured fonts,
	 * all collected here so look and feel can be easily consistent.
	 */
	public static final Font boldFont = new  Font(fontFamily, Font.BOLD, defaultFontSize);
	
	public static final Font plainFont = new Font(fontFamily, Font.PLAIN, defaultFontSize);
	
	/**
	 * Same family, style and size as boldFont.
	 */
	public static final Font headingFont = new Font(fontFamily, Font.BOLD, defaultFontSize);
	
	public static final Font italicFont = new Font(fontFamily, Font.ITALIC, defaultFontSize);
	
	/**
	 * The small and large fonts are 10 and 14 points, two either side of the default 12.
	 */
	public static final Font smallFont = new Font(fontFamily, Font.PLAIN, defaultFontSize - 2);
	
	public static final Font largeFont = new Font(fontFamily, Font.PLAIN, defaultFontSize + 2);
	

}
