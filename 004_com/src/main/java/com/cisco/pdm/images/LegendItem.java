/*
 * Holds one legend entry: an icon, its caption and the pixel size LegendDialog uses to place the
 * icon.
 */
package com.cisco.pdm.images;

import java.awt.Image;

public class LegendItem {
    public Image image;
    public String text;
    public int width;
    public int height;

    public LegendItem(Image image, String text, int width, int height) {
        this.image = image;
        this.text = text;
        this.width = width;
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public Image getImage() {
        return image;
    }
}
