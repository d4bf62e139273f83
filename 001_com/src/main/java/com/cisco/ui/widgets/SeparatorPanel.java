package com.cisco.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Thin vertical etched line: a shadow line with a highlight line one pixel to its right, both
 * colored from the background.
 */
final class SeparatorPanel extends JPanel {
    private int width=0;
    private int height=0;

	/**
	 * Only the requested size is stored. getPreferredSize and painting read these values rather
	 * than the component's bounds.
	 */
	public void setSize( int width,int height ) {
		this.width = width;
		this.height = height;
	}

	public Dimension getSize() {
		return new Dimension( this.width,this.height );
	}

    // Minimum size required to draw strut
	public Dimension getMinimumSize() {
	    return new Dimension( 4,5 );
	}	
	
	/**
	 * Return requested or minimum preferred size which ever is larger.
	 */
	public Dimension getPreferredSize() {
		// Never smaller than 4x5: a request of (0,0) gives (4,5), and (2,20) gives (4,20).
		Dimension requestedSize = getSize();
		Dimension minSize = getMinimumSize();
		return new Dimension( Math.max( requestedSize.width,minSize.width ),
		                      Math.max( requestedSize.height,minSize.height )  );	    
	}

    // Paint strut using colors from functions in ColorUtils.
    // Any exception while painting is caught and printed.
	public void paintComponent( Graphics g ) {
		super.paintComponent( g );		
		Dimension size = getSize();
		try {
			g.setColor( ColorUtils.shadowColor( getBackground() ) );
		    // With width 4 the lines are drawn at x 2 and 3, from y 1 to height - 1.
		    g.drawLine( size.width/2,1,size.width/2,size.height-1 );      				    
		    g.setColor( ColorUtils.highlightColor( getBackground() ) );
		    g.drawLine( (size.width/2)+1,1,(size.width/2)+1,size.height-1 );
		} catch(Exception e) {
			e.printStackTrace();
		}
	}   		
}
