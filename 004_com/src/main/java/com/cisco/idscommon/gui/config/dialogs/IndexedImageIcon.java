package com.cisco.idscommon.gui.config.dialogs;

import java.awt.Image;

import tea.set.ImageCanvas;

/**
 * an {@link aw} icon that corresponds to a set of possible values
 * for an editor component of a param in the configuration dialog.
 */
public class IndexedImageIcon extends ImageCanvas {
	
	/**
	 * a constant specifying an image icon is Default kind
	 */
	public static final int KIND_DEFAULT = 0;
	
	/**
	 * a constant specifying an image icon is User Defined kind
 	 */
	public static final int KIND_USER_DEFINED = 1;
	
	/**
	 * the Image instance type. valid values are KIND_*
	 */
	private int variant = KIND_DEFAULT;
	
	/**
	 * the image's current state which corresponds to a value in a set of possible values
	 */
	private int state = 0;
	
	/**
	 * constructor that build the icon of certain state and variant
	 * 
	 * @param image the image which draws on this canvas
	 * @param state the image's current state
	 * @param variant the image variant being built
	 */
	public IndexedImageIcon(Image image, int state, int variant) {
		// state and variant are plain stored values, and nothing here checks variant against the
		// KIND_ constants.
		super(image);
		
		// keep the states
		this.state = state;
		this.variant = variant;
	}
	
	/**
	 * Returns the image's current state
	 * 
	 * @return the image's current state
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * Sets the image's current state
	 * 
	 * @param state the image's current state
	 */
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Returns the image's variant
	 * 
	 * @return the image's variant
	 */
	public int getVariant() {
		return variant;
	}
	
	/**
	 * Sets the image and its variant for this canvas
	 * 
	 * @param image the image which draws on this canvas
	 * @param variant the image variant being built
	 */
	public void setImageVariant(Image image, int variant) {
		// set the image
		setImage(image);
		
		// Image and variant change together, and state keeps its previous value.
		this.variant = variant;
	}
}
