/*
 * Wraps a ScrollPanel built under the given label and forwards item adds, lookups and selection to
 * it by item name. paintItem ignores its drawing arguments and only shows or hides the panel,
 * repainting it when visible.
 */
package com.cisco.pdm.gui.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

class  ComponentWrapper
{

	public boolean visible = false;
	int width,height,index=0,gap=20;
	String label;
	public ScrollPanel panel;

	ComponentWrapper(String name)
	{
		label = name;
		panel = new ScrollPanel(name);
	}

	public  void paintItem(Graphics g, int x, int y, int width, int height,
			   boolean truncate)
	{
		// visible starts false, so the panel stays hidden until the flag is set.
		if (visible)
		{
			panel.setVisible(true);
			panel.repaint();
		}
		else
		panel.setVisible(false);
	}

	public void configure(String label, Image iconImage, 
					Image iconImagePressed, 
					Object metaData, Font buttonFont)
	{
		panel.addItem(label, iconImage, iconImagePressed, metaData, buttonFont);
	}

	public Object getProperty(String propertyName)
	{
		return  panel.getItem(propertyName);
	}

	public void setProperty(String propertyName, boolean propertyValue)
	{
		panel.setItemSelected(propertyName,propertyValue);
	}
}  /* ComponentWrapper */
