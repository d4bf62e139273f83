package com.cisco.pdm.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Panel that specifies its own size.
 */

final
class SizedPanel
    extends Panel {
  /*
   // data members _________________________________________________________
  */

  /** The graphics */
  Graphics graphics;
  /** Width in pixels. */
  private int width;
  /** Height in pixels. */
  private int height;

  public SizedPanel() {
      super();
      graphics = this.getGraphics();
      width = 0;
      height = 0;
    }

  /**
   * Stores the size that this panel reports; the component itself
   * is not resized.
   */

  public void setSize(int w, int h) {
      this.width = w;
      this.height = h;
    }

  /** Obtains the pre-established size.
   */
  public Dimension getSize() {
      return new Dimension(width, height);
    }

  /**
   * Minimal size is width=4, height=5.
   */
  public Dimension getMinimumSize() {
      return new Dimension(4, 5);
    }

  /**
   * Preferred size is the maximum of the minimum and the set size.
   */

  public Dimension getPreferredSize() {
      Dimension set = getSize();
      Dimension min = getMinimumSize();
      return new Dimension(Math.max(set.width, min.width),
                           Math.max(set.height, min.height));
    }
}
