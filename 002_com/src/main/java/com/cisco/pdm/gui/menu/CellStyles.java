/*
 * Keeps shared JIDE cell styles for table cells, filled with colours from UIManager and with fixed
 * fallbacks. A static block calls initialize() when the class loads, so the styles are set before
 * the first table uses them. refresh() runs the same setup again and updates the same objects in
 * place. The upper-case and alias constants point to the seven base instances, so every name sees
 * the same values.
 */
package com.cisco.pdm.gui.menu;

import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The cell styles of the rule tables: plain rows, group (header) rows in bold on a shaded
 * background, disabled or inactive rows in grey, read-only and marked rows. The colours follow the
 * look and feel: initialize() sets them up, refresh() again after a look-and-feel change.
 */
public final class CellStyles
{
	public static final CellStyle defaultStyle = new CellStyle();
	public static final CellStyle groupStyle = new CellStyle();
	public static final CellStyle disabledCellStyle = new CellStyle();
	public static final CellStyle readOnlyStyle = new CellStyle();
	public static final CellStyle infoCellStyle = new CellStyle();
	public static final CellStyle markedStyle = new CellStyle();
	public static final CellStyle multiLineStyle = new CellStyle();

	/**
	 * These are aliases, not copies, so a change through one name shows through every name for the
	 * same style.
	 */
	public static final CellStyle DEFAULT_STYLE = defaultStyle;
	public static final CellStyle defaultCellStyle = defaultStyle;
	public static final CellStyle PLAIN_ROW = defaultStyle;
	public static final CellStyle ENABLED_ROW = defaultStyle;
	public static final CellStyle ROW_STYLE = defaultStyle;
	public static final CellStyle GROUP_ROW = groupStyle;
	public static final CellStyle GROUP_STYLE = groupStyle;
	public static final CellStyle HEADER_STYLE = groupStyle;
	public static final CellStyle groupRowStyle = groupStyle;
	public static final CellStyle DISABLED_ROW = disabledCellStyle;
	public static final CellStyle INACTIVE_STYLE = disabledCellStyle;
	public static final CellStyle MARKED_ROW = markedStyle;
	public static final CellStyle MULTILINE = multiLineStyle;

	static {
		// Runs once when the class is loaded, before any style is read.
		initialize();
	}

	private CellStyles()
	{
	}

	/** Sets the styles' colours and fonts from the current look and feel. */
	public static void initialize()
	{
		// Each key falls back to a fixed colour when the look and feel does not define it.
		Color foreground = color("Table.foreground", Color.BLACK);
		Color background = color("Table.background", Color.WHITE);
		Color disabled = color("Label.disabledForeground", Color.GRAY);
		defaultStyle.setForeground(foreground);
		defaultStyle.setBackground(background);
		defaultStyle.setFontStyle(Font.PLAIN);
		groupStyle.setForeground(foreground);
		// The group background comes from the table header colour, or a light blue-grey when that
		// key is missing.
		groupStyle.setBackground(color("TableHeader.background", new Color(0xE4, 0xE8, 0xEE)));
		groupStyle.setFontStyle(Font.BOLD);
		disabledCellStyle.setForeground(disabled);
		disabledCellStyle.setBackground(background);
		disabledCellStyle.setFontStyle(Font.ITALIC);
		readOnlyStyle.setForeground(disabled);
		readOnlyStyle.setBackground(color("Panel.background", new Color(0xF0, 0xF0, 0xF0)));
		infoCellStyle.setForeground(foreground);
		// The info and marked backgrounds are fixed and do not follow the look and feel.
		infoCellStyle.setBackground(new Color(0xFF, 0xFF, 0xE1));
		markedStyle.setForeground(foreground);
		markedStyle.setBackground(new Color(0xFF, 0xF2, 0xCC));
		multiLineStyle.setForeground(foreground);
		multiLineStyle.setBackground(background);
		// Top alignment makes the text of a multi-line cell start at the top of a tall row.
		multiLineStyle.setVerticalAlignment(SwingConstants.TOP);
	}

	public static void refresh()
	{
		// The same instances are changed in place rather than replaced, so tables that already
		// hold them get the new values.
		initialize();
	}

	private static Color color(String key, Color fallback)
	{
		// UIManager.getColor gives null for a key the look and feel lacks.
		Color color = UIManager.getColor(key);
		return color != null ? color : fallback;
	}
}
