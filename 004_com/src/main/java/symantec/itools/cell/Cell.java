package symantec.itools.cell;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import symantec.itools.widgets.Multilist;

//
//A cell of a Multilist, holding text and an optional image
//
public class Cell
       extends CellRenderer
       implements ImageObserver, Serializable {

  /**
   * The host is asked to repaint once an image finishes loading, so it must be non-null for any
   * cell that holds an image.
   */
  protected Multilist host = null;
  protected String text    = "";
  /**
   * Transient, so a deserialized cell keeps its text and host but has no image.
   */
  protected transient Image image = null;

  /**
    * Construtor of an empty Cell
    */
  public Cell(Multilist host) {
    this.host = host;
  }

  /**
    * Constructs a Cell with text
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>host</B></DT>
    *    <DD> the parent Multilist
    *    <DT><B>text</B></DT>
    *    <DD> the text of this cell
    *    </DL>
    */
  public Cell(Multilist host, String text) {
    this.host = host;
    this.text = text;
  }

  /**
    * Constructs a Cell with image
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>host</B></DT>
    *    <DD> the parent Multilist
    *    <DT><B>image</B></DT>
    *    <DD> the image for this cell
    *    </DL>
    */
  public Cell(Multilist host, Image image) {
    this.host  = host;
    this.image = image;
  }

  /**
    * Constructs a Cell with an image and text
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>host</B></DT>
    *    <DD> the parent Multilist
    *    <DT><B>text</B></DT>
    *    <DD> the text of this cell
    *    <DT><B>image</B></DT>
    *    <DD> the image for this cell
    *    </DL>
    */
  public Cell(Multilist host, String text, Image image) {
    this.host  = host;
    this.text  = text;
    this.image = image;
  }

  /**
    * Draws the contents of a cell
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>g</B></DT>
    *    <DD> the graphics context
    *    <DT><B>alignment</B></DT>
    *    <DD> the alignment of the cell
    *    <DT><B>startX</B></DT>
    *    <DD> the x position to start drawing
    *    <DT><B>startY</B></DT>
    *    <DD> the y position to start drawing
    *    <DT><B>width</B></DT>
    *    <DD> the current width of the cell
    *    <DT><B>height</B></DT>
    *    <DD> the current height of the cell
    *    <DT><B>h</B></DT>
    *    <DD> the baseline of the text
    *    </DL>
    *<P>
    * <B>Note(s):</B>
    *    <DL>
    *    <DT>1.
    *    <DD> startY is the top y position of the cell, h is the baseline of text
    *         relative to TOP of cell
    *    </DL>
    */
  public void draw (Graphics g, int alignment, int startX, int startY, 
                    int width, int height, int h)
  {
    FontMetrics fontMetrics = g.getFontMetrics();
    int    nChars     = 0;
    int    textWidth  = 0;
    String drawString = text;
    int    xOffset    = 0;

    // Keep a 5-pixel margin. With left alignment and an image, the image width plus a 2-pixel gap
    // is also reserved. Width 100 with a 16-pixel image leaves 100 - 5 - 18 = 77.
    int virtualWidth  = width - 5;

    // truncate or append the "..." to the string if it's too long
    if (text != null) textWidth = fontMetrics.stringWidth(text);
    // Until the image is loaded, getWidth returns -1, so only 1 pixel is reserved until
    // imageUpdate brings a repaint.
    if (alignment == 0 && image != null)
      virtualWidth -= (image.getWidth(this) + 2);

    if (textWidth > virtualWidth && text != null && text.length() > 0) {
      // This is the room left for characters once "..." fits. It may be zero or negative.
      int remWidth = virtualWidth - fontMetrics.stringWidth("...");
      int charWidth = 0;

      // Count the leading characters whose combined width fits in that room.
      for (int i = 0; i < text.length(); ++i) {
        charWidth += fontMetrics.charWidth(text.charAt(i));
        if (charWidth > remWidth) break;
        ++nChars;
      }

      // NOTE: always draw a character of the string 
      if (nChars <= 0) {
        // Even when no character fits, the first one is drawn with "...", so the text may run past
        // the cell.
        StringBuffer buffer = new StringBuffer();
        buffer.append(text.substring(0,1));
        buffer.append("...");
       drawString = buffer.toString();
      }
      else if (nChars < text.length()) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(text.substring(0,nChars));
        buffer.append("...");
        drawString = buffer.toString();
      }
    }

    // 0 = left, 1 = centered, 2 = right
    switch(alignment) {
      // Left alignment puts the image at the cell's top-left and the text after it, with the same
      // 2-pixel gap. Alignment values other than 0, 1 or 2 draw nothing.
      case 0:
        if (image != null) {
          g.drawImage(image, startX, startY, (ImageObserver)this);
          xOffset = (image.getWidth(this) + 2);
        }
        g.drawString(drawString, startX + xOffset, startY+h);
        break;
      // Centered and right alignment use the untruncated textWidth and ignore the image. Text
      // wider than the cell starts at the left edge instead.
      case 1:
        if (textWidth > width) {
          g.drawString(drawString, startX, startY+h);
        }
        else {
          g.drawString(drawString, startX + ((width - textWidth )/2),
                                   startY + h);
        }
        break;
      case 2:
        if (textWidth > width) {
          g.drawString(drawString, startX, startY+h);
        }
        else {
          // Right-aligned text ends 6 pixels short of the cell's right edge.
          g.drawString(drawString, startX + width - textWidth - 6,
                                   startY + h);
        }
        break;
    }
  }

  /**
    * Returns a Cell's text
    */
  public String getText() {
    return text;
  }

  /**
    * Returns a Cell's image
    */
  public Image getImage() {
    return image;
  }

  /**
    * Notification of an image being updated
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>image</B></DT>
    *    <DD> the image
    *    <DT><B>infoflags</B></DT>
    *    <DD> the code specifying the update
    *    <DT><B>x</B></DT>
    *    <DD> x position
    *    <DT><B>y</B></DT>
    *    <DD> y position
    *    <DT><B>width</B></DT>
    *    <DD> width of image
    *    <DT><B>height</B></DT>
    *    <DD> height of image
    *    </DL>
    */
  public boolean imageUpdate(Image image, int infoflags, int x, int y, 
                             int width, int height)
  {
    // When the image is complete or its loading aborted, the host rebuilds its buffered image and
    // repaints. Returning false stops further updates for this image; true keeps them coming.
    if (((infoflags & ImageObserver.ALLBITS) != 0) ||
        ((infoflags & ImageObserver.ABORT) != 0)) {
      host.rebuildBackImage();
      host.repaint();
      return false;
    }
    return true;
  }

  /**
    * Returns a string representation of this object
    */
  public String toString() {
    // Returns null if the cell was built with null text.
    return text;
  }
}
