/*
 * Holds an image with its name, an index and a flags value, all set by the constructor and
 * readable directly or through the two getters.
 */
package com.cisco.dmcommon.images;

import java.awt.Image;

public class ImageEntry {
    public Image image;
    public String name;
    public int index;
    public int flags;

    
    public ImageEntry(Image image, String name, int index, int flags) {
	this.image = image;
	this.name = name;
	this.index = index;
	this.flags = flags;
    }

    public String getName() {
	return name;
    }

    public Image getImage() {
	return image;
    }
}
