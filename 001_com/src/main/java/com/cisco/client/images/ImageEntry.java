/*
 * Plain holder pairing an image with its name and pixel width and height; fields are public and
 * also readable through two getters.
 */
package com.cisco.client.images;

import java.awt.Image;

public class ImageEntry {
	public Image image;
	public String name;
	public int width;
	public int height;

	public ImageEntry(Image anImage, String aName, int aWidth, int aHeight) {
		image = anImage;
		name = aName;
		width = aWidth;
		height = aHeight;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		return image;
	}

}
