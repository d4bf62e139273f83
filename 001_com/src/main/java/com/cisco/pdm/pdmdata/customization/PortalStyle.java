/*
 * Holds the styling of a portal page: bold and underline flags plus font, colour, border and CSS
 * class strings. Each string field starts non-null, and its setter ignores null, so no getter ever
 * returns null. equals compares every field and then defers to the superclass.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * Styling attributes for a portal page.
 * 
 */
public class PortalStyle extends ModelList {
	
	private boolean bold = false;
	
	private boolean underlined = false;
	
	private String fontFamily = "";
	
	private String fontSize = "";
	
	private String fontStyle = "";
	
	/**
	 * Colours default to black text on a white background. Unlike the other string setters, their
	 * setters also ignore blank input, so setForegroundColor("  ") keeps "#000000".
	 */
	private String foregroundColor = "#000000";
	
	private String backgroundColor = "#FFFFFF";
	
	private String borderStyle = "";
	
	private String cssClass = "";
	
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	
	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
	}
	
	/**
	 * Only null is ignored; an empty string is stored and clears the family back to "".
	 */
	public void setFontFamily(String fontFamily) {
		if(fontFamily != null)
			this.fontFamily = fontFamily;
	}
	
	public void setFontSize(String fontSize) {
		if(fontSize != null)
			this.fontSize = fontSize;
	}
	
	public void setFontStyle(String fontStyle) {
		if(fontStyle != null)
			this.fontStyle = fontStyle;
	}
	
	public void setForegroundColor(String foregroundColor) {
		// Input is trimmed only for the blank test. A non-blank value is stored as given, so " red
		// " keeps its spaces.
		if((foregroundColor != null) && (!foregroundColor.trim().equals("")))
			this.foregroundColor = foregroundColor;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		if((backgroundColor != null) && (!backgroundColor.trim().equals("")))
			this.backgroundColor = backgroundColor;
	}
	
	public void setBorderStyle(String borderStyle) {
		if(borderStyle != null)
			this.borderStyle = borderStyle;
	}
	
	public boolean isBold() {
		return bold;
	}
	
	public boolean isUnderlined() {
		return underlined;
	}
	
	public String getFontFamily() {
		return fontFamily;
	}
	
	public String getFontSize() {
		return fontSize;
	}
	
	public String getFontStyle() {
		return fontStyle;
	}
	
	public String getForegroundColor() {
		return foregroundColor;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	public String getBorderStyle() {
		return borderStyle;
	}
	
	public void setCssClass(String cssClass) {
		if(cssClass != null)
			this.cssClass = cssClass;
	}
	
	public String getCssClass() {
		return cssClass;
	}
	
	/**
	 * Provide a way to compare models of this type.
	 */
	public boolean equals(Object o)
	{
		// Every field takes part in the comparison, so two styles that differ only in cssClass are
		// unequal; the superclass check runs last, after all of them match.
		if (o == this)
		{
			return true;
		}
		if (!(o instanceof PortalStyle))
		{
			return false;
		}
		PortalStyle pm = (PortalStyle) o;
		if (this.bold != pm.bold)
		{
			return false;
		}
		if (this.underlined != pm.underlined)
		{
			return false;
		}
		if (!bothEqual(this.fontFamily, pm.fontFamily))
		{
			return false;
		}
		if (!bothEqual(this.fontSize, pm.fontSize))
		{
			return false;
		}
		if (!bothEqual(this.fontStyle, pm.fontStyle))
		{
			return false;
		}
		if (!bothEqual(this.foregroundColor, pm.foregroundColor))
		{
			return false;
		}
		if (!bothEqual(this.backgroundColor, pm.backgroundColor))
		{
			return false;
		}
		if (!bothEqual(this.borderStyle, pm.borderStyle))
		{
			return false;
		}
		if (!bothEqual(this.cssClass, pm.cssClass))
		{
			return false;
		}
		return super.equals(o);
	}

}
