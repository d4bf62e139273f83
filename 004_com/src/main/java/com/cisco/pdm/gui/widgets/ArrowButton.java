/*
 * Paints a label-less button as a filled black triangle that points up or down, as chosen in the
 * constructor. The triangle uses fixed pixel coordinates, so it does not scale with the button's
 * size.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;

/**
 * arrow button
 */
class ArrowButton extends Button 
{	
	/**
	 * Up triangle: apex at (6,5), base along y=10 from x=2 to x=11.
	 */
	int[] upX =  {2, 6, 11};
	
	int[] upY =  {10, 5, 10};
	
	int[] downX = {2, 6, 11};
	
	int[] downY =  {6, 11, 6};
	
	private boolean pointingUp = true;
	
	ArrowButton(boolean pointUp) 
	{
		setLabel(null);
		pointingUp = pointUp;
	}
	
	public void paint(Graphics g) 
	{
		int b = getSize().width;
		int h = getSize().height;
		//	
		if(pointingUp)
		{
			g.setColor(Color.black);
			g.fillPolygon(upX, upY, 3);
		}
		else 
		{
			
			g.setColor(Color.black);
			g.fillPolygon(downX, downY, 3);
		}
		//
		g.setColor(Color.black);
    }
}
