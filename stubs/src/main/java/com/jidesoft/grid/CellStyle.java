/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellStyle: colours, font, alignment and border a
 * CellStyleTable gives a cell's renderer. Unset values (null, -1) leave the renderer's own.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Holds values with no logic of its own. A font style or alignment of -1 means unset, as does null
 * for the other fields, and CellStyleTable never reads priority.
 */
public class CellStyle {
	private Color background;
	private Color foreground;
	private Color selectionBackground;
	private Color selectionForeground;
	private Font font;
	private int fontStyle = -1;
	private Icon icon;
	private Border border;
	private int horizontalAlignment = -1;
	private int verticalAlignment = -1;
	private int priority;
	private String text;
	private String toolTipText;

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getSelectionBackground() {
		return selectionBackground;
	}

	public void setSelectionBackground(Color selectionBackground) {
		this.selectionBackground = selectionBackground;
	}

	public Color getSelectionForeground() {
		return selectionForeground;
	}

	public void setSelectionForeground(Color selectionForeground) {
		this.selectionForeground = selectionForeground;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public int getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(int fontStyle) {
		this.fontStyle = fontStyle;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		this.border = border;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}
}
