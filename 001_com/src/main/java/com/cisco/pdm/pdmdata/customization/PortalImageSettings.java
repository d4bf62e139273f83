package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.pdmdata.model.ModelList;

/**
 * Formatting options for an image on a portal page.
 * 
 */
public class PortalImageSettings extends ModelList {
	
	/**
	 * Constants for where an image can be placed.
	 */
	public static final int POSITION_LEFT = 0;
	/**
	 * positionName and positionCode map these values to "left", "right", "above" and "below" and
	 * back.
	 */
	public static final int POSITION_RIGHT = 1;
	public static final int POSITION_ABOVE = 2;
	public static final int POSITION_BELOW = 3;
	

	/**
	 * True if image is present in page.
	 */
	private boolean visible = false;
	
	/**
	 * One of POSITION_* defs indicating where image is located on page.
	 */
	private int position = POSITION_LEFT;
	
	/**
	 * URL of image.
	 */
	private String imageUrl = "";
	
	/**
	 * Size of image.
	 */
	private int size = 0;
	
	/**
	 * Alt text.
	 */
	private String altText = "";
	
	/**
	 * @param visible The visible to set.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @param position The position to set.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param imageUrl The imageUrl to set.
	 */
	public void setImageUrl(String imageUrl) {
		// A null argument is ignored and the old value is kept, so the text fields are never null.
		if(imageUrl != null)
			this.imageUrl = imageUrl;
	}

	/**
	 * @param size The size to set.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return Returns the visible.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return Returns the position.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return Returns the imageUrl.
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param altText The altText to set.
	 */
	public void setAltText(String altText) {
		if(altText != null)
			this.altText = altText;
	}

	/**
	 * @return Returns the altText.
	 */
	public String getAltText() {
		return altText;
	}
	
	/**
	 * Gets name associated with position mode.
	 */
	public static String positionName(int value) {
		// An unknown code gives an empty string. For example, 2 gives "above" and 7 gives "".
		return (value == POSITION_LEFT ? "left" :
						(value == POSITION_RIGHT ? "right" :
						(value == POSITION_ABOVE ? "above" :
						(value == POSITION_BELOW ? "below" : ""))));
	}
	
	/** Gets integer code associated with position name. */
	public static int positionCode(String value) {
		// Null, empty or unknown names give -1. Matching is case-sensitive, so "Left" gives -1.
		if((value == null) || (value.length() == 0))
			return -1;
		return (value.equals("left") ? POSITION_LEFT :
						(value.equals("right") ? POSITION_RIGHT :
						(value.equals("above") ? POSITION_ABOVE :
						(value.equals("below") ? POSITION_BELOW : -1))));
	}
	
	/**
	 * Provide a way to compare models of this type.
	 */
	public boolean equals(Object o)
	{
		// Own attributes are compared first and ModelList equality is checked last.
		if (o == this)
		{
			return true;
		}
		if (!(o instanceof PortalImageSettings))
		{
			return false;
		}
		PortalImageSettings pm = (PortalImageSettings) o;
		if (this.visible != pm.visible)
		{
			return false;
		}
		if (!bothEqual(this.imageUrl, pm.imageUrl))
		{
			return false;
		}
		if (!bothEqual(this.altText, pm.altText))
		{
			return false;
		}
		if (this.position != pm.position)
		{
			return false;
		}
		if (this.size != pm.size)
		{
			return false;
		}
		return super.equals(o);
	}

}
