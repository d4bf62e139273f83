/*
 * Paints the image stretched to the component's full size, drawing background and image off-screen
 * first and copying the result to the screen in a single drawImage call.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import tea.set.ImageCanvas;

public class ImagePanel extends ImageCanvas {
  public ImagePanel() {
    super();
  }

  public ImagePanel(Image image) {
    super(image);
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    Image i     = createImage(d.width, d.height);
    Graphics gr = i.getGraphics();
    gr.setColor(getBackground());
    gr.fillRect(0,0, d.width, d.height);
    gr.setColor(getForeground());
    gr.setFont(getFont());
    // With no image, the off-screen buffer is released and nothing at all is drawn to g.
    if(getImage() != null) {
      gr.drawImage(getImage(), 0, 0, d.width, d.height, this);
      gr.dispose();
      g.drawImage(i, 0, 0, d.width, d.height, this);
    } else {
      gr.dispose();
    }
  }
}
