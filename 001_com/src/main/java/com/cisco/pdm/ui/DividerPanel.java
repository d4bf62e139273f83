/*
 * Draws a vertical etched divider, a shadow line beside a highlight line at the horizontal centre,
 * sized by a width and height it stores itself.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ColorUtils;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class DividerPanel extends JPanel
{
    Graphics g;
    /**
     * setSize records these without calling the superclass, and getSize returns them, so painting
     * and preferred size both use this stored size.
     */
    private int iWidth = 0, iHeight = 0;

	public DividerPanel()
	{
		g = this.getGraphics();
	}

	@Override
	public void setSize(int iWidth, int iHeight)
	{
		this.iWidth = iWidth;
		this.iHeight = iHeight;
	}

	@Override
	public Dimension getSize()
	{
		return new Dimension(iWidth, iHeight);
	}

	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension(4, 5);
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The stored size raised to at least 4 by 5; before any setSize call it is exactly 4 by 5.
		Dimension currentSize = getSize();
		Dimension minSize = getMinimumSize();
		return new Dimension( Math.max (currentSize.width, minSize.width), 
				      Math.max (currentSize.height, minSize.height));
	}

	@Override
	public void paintComponent(Graphics g)
	{
          try  
          { 
	    super.paintComponent(g);
	    Dimension d = getSize();
	    g.setColor(ColorUtils.shadowColor(this.getBackground()));
	    // For a width of 4 the lines fall at x 2 and 3, running from y 1 to one pixel short of the
	    // stored height.
	    g.drawLine(d.width / 2, 1, d.width / 2, d.height - 1);
	    g.setColor(ColorUtils.highlightColor(this.getBackground()));
	    g.drawLine(d.width / 2 + 1, 1, d.width / 2 + 1, d.height - 1);
          } catch (Exception ex) {ex.printStackTrace();}
	}
}
