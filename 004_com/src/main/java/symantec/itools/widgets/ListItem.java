/*
 * Holds one list entry: optional text, image and link, flags for enabled, selected, visible and
 * highlighted state, and the pixel width of its text, which measure recomputes from font metrics.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.io.Serializable;
import java.net.URL;

/**
 * An individual item contained within a list.
 * An item can have an image (or not) and text (or not) 
 * and can be enabled (or not).
 */

class ListItem implements Serializable {
    
    String text;
    URL url;
    transient Image image;
    boolean enabled;
    boolean selected;
    /**
     * Transient, and set true by the constructor, so every new item starts flagged dirty.
     */
    transient boolean dirty;
    Color color;
    int width;
    boolean visible;
    Color defaultColor;
    boolean highlighted;


    public ListItem ( Image img, String txt, boolean enab, 
	FontMetrics fm, boolean vis ) {
	url = null;
	highlighted = false;
        image = img;
        text = txt;
	enabled = enab;
	selected = false;
	dirty = true;
	color = null;
	visible = vis;
	defaultColor = Color.black;
        // Measured last because measure reads text, which must already be assigned.
        measure( fm );
    }
    
    public ListItem (Image img, URL url, String txt, boolean enab, 
	FontMetrics fm, boolean vis) {
	this(img, txt, enab, fm, vis );
	// Set after the delegate call because the other constructor resets url to null.
	this.url = url;
    }

    
    public void measure(FontMetrics fm) {
        if ( fm != null && text != null )
            width = fm.stringWidth(text);
        else
            width = 0;
    }
    
       
    /**
     * With text "A", an image, the constructor's null color, enabled and unselected, this yields
     * "ListItem A [Image] [Colored] [Enabled] [Not Selected] [Dirty]".
     */
    public String toString() {
        String result = "ListItem " + text;
        if ( image != null ) {
            result = result + " [Image]";
        }
        if ( color != Color.black ) {
            result = result + " [Colored]";
        }
        if (enabled) {
            result = result + " [Enabled]";
        }
        else {
            result = result + " [Disabled]";
        }
        if (selected) {
            result += " [Selected]";
        }
        else {
            result += " [Not Selected]";
        }
        if (dirty)
            result += " [Dirty]";
        return result;
    }

}
