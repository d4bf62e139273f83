/*
 * Mutable holder for an optional icon, a text and two alignment ints. The shorter constructors
 * chain into the four-argument one, defaulting to no icon and alignments 2 and 1. toString returns
 * only the text.
 */
package com.cisco.dmcommon.gui.widgets.table;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class DecoratedText {
  private Icon icon;

  private String text;

  private int horizontalAlignment;

  private int verticalAlignment;

  public DecoratedText ()
  {
    this ("");
  }

  public DecoratedText (String text)
  {
    this ((Icon)null, text);
  }

  /**
   * Wraps the image in a new ImageIcon on each call.
   */
  public DecoratedText (Image image, String text)
  {
    this (new ImageIcon (image), text);
  }

  public DecoratedText (Icon icon, String text)
  {
    this (icon, text, 2, 1);
  }

  public DecoratedText (Icon icon, String text, int horizontalAlignment,
                        int verticalAlignment)
  {
    this.icon = icon;
    this.text = text;
    this.horizontalAlignment = horizontalAlignment;
    this.verticalAlignment = verticalAlignment;
  }

  public void setIcon (Icon icon)
  {
    this.icon = icon;
  }

  public Icon getIcon ()
  {
    return this.icon;
  }

  public void setText (String text)
  {
    this.text = text;
  }

  public String getText ()
  {
    return this.text;
  }

  public void setHorizontalAlignment (int horizontalAlignment)
  {
    this.horizontalAlignment = horizontalAlignment;
  }

  public int getHorizontalAlignment ()
  {
    return this.horizontalAlignment;
  }

  public void setVerticalAlignment (int verticalAlignment)
  {
    this.verticalAlignment = verticalAlignment;
  }

  public int getVerticalAlignment ()
  {
    return this.verticalAlignment;
  }

  /**
   * May return null when the text was set to null.
   */
  public String toString ()
  {
    return this.text;
  }
}
