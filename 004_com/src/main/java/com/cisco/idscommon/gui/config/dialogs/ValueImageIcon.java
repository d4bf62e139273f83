package com.cisco.idscommon.gui.config.dialogs;

import java.awt.Image;

import tea.set.ImageCanvas;

/**
 * extends the {@link aw} to add an int value
 * so that the image can be referred from a control panel.
 */
public class ValueImageIcon extends ImageCanvas {
	/**
	 * the int value of the image icon
	 */
	private int value = 0;
	
    /**
     * Create a blank Image
     */
    public ValueImageIcon() {
        // Created without an image, with value 0.
        super();
    }

    /**
     * Create an image canvas with an image in it.
     * 
     * @param i the image associated with this image canvas.
     */
    public ValueImageIcon(Image i) {
        super(i);
    }
	
    /**
     * Create an image canvas with an image in it.
     * 
     * @param i the image associated with this image canvas.
     * @param v the int value associated with this image canvas.
     */
    public ValueImageIcon(Image i, int v) {
        super(i);
        // The value is set only at construction. The other constructors leave it at 0, and there
        // is no setter.
        value = v;
    }
    
    /**
     * Returns the int value
     * 
     * @return the int value
     */
    public int getValue() {
    	return value;
    }
}
