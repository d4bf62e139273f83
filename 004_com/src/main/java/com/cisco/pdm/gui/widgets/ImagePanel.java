/*
 * Same-named subclass of the shared ImagePanel that forwards both constructors unchanged.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.Image;

public class ImagePanel extends com.cisco.dmcommon.gui.widgets.ImagePanel
{
  public ImagePanel()
  {
    super();
  }
  public ImagePanel(Image image)
  {
    super(image);
  }
}
