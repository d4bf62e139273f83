/*
 * A thin panel that draws a two-tone vertical line at its horizontal middle. setSize only records
 * width and height, which getSize and getPreferredSize report, with the preferred size never below
 * 4 by 5.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * A generic vertical separator that can be used to separate widgets.
 */

final class VerticalSeparator extends Panel {

  Graphics graphics = getGraphics();

  private int width = 0;
  private int height = 0;

  public void setSize(int w, int h) {
    width = w;
    height = h;
  }

  public Dimension getSize() {
    return new Dimension(width, height);
  }

  public Dimension getMinimumSize() {
    return new Dimension(4, 5);
  }

  public Dimension getPreferredSize() {
    Dimension mySize = getSize();
    Dimension minSize = getMinimumSize();
    // Each dimension is raised to the minimum separately: 0 by 0 gives 4 by 5, and 2 by 30 gives 4
    // by 30.
    return new Dimension(
      (mySize.width >= minSize.width) ? mySize.width : minSize.width,
      (mySize.height >= minSize.height) ? mySize.height : minSize.height);
  }

  public void paint(Graphics g) {
    // Draws on a copy of the Graphics, which the finally block disposes.
    g = (g != null) ? g.create() : null;
    Dimension size = getSize();

    if (g != null) {
      try {
        g.setColor(ColorUtil.subtleVariant(getBackground()));
        // Two adjacent lines in colors derived from the background, from y 1 to height - 1; width
        // 4 puts them at x 2 and 3.
        g.drawLine(size.width / 2, 1, size.width / 2, size.height - 1);
        
        g.setColor(ColorUtil.contrastingText(getBackground()));
        g.drawLine(size.width / 2+1, 1, size.width / 2+1, size.height - 1);

      }  catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        g.dispose();
      }
    }
  }
}
