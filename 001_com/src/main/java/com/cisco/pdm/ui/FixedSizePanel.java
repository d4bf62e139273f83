package com.cisco.pdm.ui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * <code>FixedSizePanel</code> is an empty panel whose reported size is set
 * from outside and never drops below a small minimum.
 */

final class FixedSizePanel extends JPanel {

	private int width = 0;
	private int height = 0;
	Graphics graphics = getGraphics();

	public FixedSizePanel(){
		super();
	}

	@Override
	public void setSize(int x, int y){
		width = x;
		height = y;
	}

	@Override
	public Dimension getSize(){
		
		return new Dimension(width, height);
	}
	@Override
	public Dimension getMinimumSize(){
		
		return new Dimension(4, 5);
	}
	@Override
	public Dimension getPreferredSize(){
		
		Dimension propSize = getSize();
		Dimension minSize = getMinimumSize();
		// For example, setSize(2, 30) gives a preferred size of 4 x 30.
		return new Dimension(Math.max(propSize.width, minSize.width),Math.max(propSize.height, minSize.height));
	}
}
