/*
 * Draws a vertical list of items, each an image followed by a text label, and offers two ways to
 * measure and paint it. As an ordinary AWT component it uses the standard font and each image's
 * own size. Through the two methods named a for the grid interface it scales every image to 12 by
 * 12 and uses the font of the Graphics it is given. Three parallel vectors hold the image, label
 * and measured size at each index and are always inserted into together, so they stay the same
 * length. preferredSize grows as items are added and is reset only by clear.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import tea.set.SuperGrid;

public class ImageLabelList
        extends Component
        implements SuperGrid.i
{
  private Vector images = new Vector();
  private Vector labels = new Vector();
  private Vector sizes = new Vector();
  private FontMetrics fontMetrics = null;
  private Dimension preferredSize = new Dimension();

  public ImageLabelList()
  {
    super();
    this.setFont(UiConstants.standardFont);
    fontMetrics = this.getFontMetrics(UiConstants.standardFont);
  }

  public void clear()
  {
    images.removeAllElements();
    labels.removeAllElements();
    sizes.removeAllElements();
    preferredSize.height = preferredSize.width = 0;
  }

  public void addItem(int index, Image image, String str)
  {
    images.insertElementAt(image, index);

    labels.insertElementAt(str, index);

    // Image.getWidth and getHeight return -1 while the size is unknown, so 16 is assumed then. For
    // example, a 40-pixel label with a 16-pixel image gives 40 + 16 + 2 = 58 wide, and the height
    // is the larger of the image and font heights.
    Dimension size = new Dimension(fontMetrics.stringWidth(str), fontMetrics.getHeight());
    int iw = image.getWidth(this);
    int ih = image.getHeight(this);
    size.width += (iw != -1 ? iw : 16) + 2;
    size.height = Math.max(ih != -1 ? ih : 16,
            size.height);
    sizes.insertElementAt(size, index);

    // Now figure out the preferred size of the item list.
    preferredSize.width = Math.max(preferredSize.width, size.width);
    // Width takes the widest item while heights add up, because items stack vertically.
    preferredSize.height += size.height;
  }

  public Dimension getPreferredSize()
  {
    // Returns the same Dimension object each time, which addItem and clear update in place.
    return preferredSize;
  }

  public void paint(Graphics g)
  {
    int y = 0;
    int i;
    final int itemCount = images.size();
    for (i = 0; i < itemCount; i++)
    {
      Image image = (Image) images.elementAt(i);
      String label = (String) labels.elementAt(i);
      Dimension itemSize = (Dimension) sizes.elementAt(i);
      int x = 0;
      g.drawImage(image, x, y, this);
      int iw = image.getWidth(this);
      // The text starts after the image width plus a 2-pixel gap, matching the width counted in
      // addItem, with its baseline one max ascent below the item's top.
      g.drawString(label, x + (iw != -1 ? iw : 16) + 2, y + fontMetrics.getMaxAscent());
      y += itemSize.height;
    }
  }

  // SuperGrid item list implementation.
  public Dimension a(Graphics g)
  {
    // Measures with the given Graphics' font and assumes 12-pixel images plus a 1-pixel gap. For
    // example, a 50-pixel label gives 63 wide, and each row is max(12, font height) tall.
    Dimension result = new Dimension(0, 0);
    FontMetrics fm = g.getFontMetrics();
    int cnt = images.size();
    for (int i = 0; i < cnt; ++i)
    {
      String str = (String) labels.elementAt(i);
      int stringWidth = fm.stringWidth(str);
      int fontHeight = fm.getHeight();
      // We know the image is 12x12 pixels.
      stringWidth += 13;
      int height = Math.max(12, fontHeight);
      result.width = Math.max(result.width, stringWidth);
      result.height += height;
    }
    return result;
  }

  /**
   * Paints from the given origin, scaling each image to 12 by 12. Every row uses the same height,
   * so the rows line up with what the measuring a method reports.
   */
  public void a(Graphics g, int x, int y)
  {
    FontMetrics fm = g.getFontMetrics();
    int height = Math.max(12, fm.getHeight());
    int maxAscent = fm.getMaxAscent();
    int cnt = images.size();
    for (int i = 0; i < cnt; ++i)
    {
      Image image = (Image) images.elementAt(i);
      String label = (String) labels.elementAt(i);
      g.drawImage(image, x, y, 12, 12, this);
      g.drawString(label, x + 13, y + maxAscent);
      y += height;
    }
  }
}
