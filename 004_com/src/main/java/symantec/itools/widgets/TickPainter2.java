/*
 * Base for painters that draw a slider thumb at a tick position. setSize derives the thumb
 * metrics, and prepare must run before drawLine because it stores the Graphics and Margins that
 * drawLine offsets from.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

abstract class TickPainter2 implements Serializable {

    protected int width;
    protected int halfWidth;
    protected int height;
    protected int innerHeight;
    protected transient Graphics g;
    protected transient Margins t;

    void setSize( int w, int h ) {
	width  = w;
	halfWidth = w / 2;
	height = h;
	// Height less 6, so setSize(40, 20) gives halfWidth 20 and innerHeight 14.
	innerHeight = height - 4 - 1 - 1;
    }

    abstract void paintTick( Graphics g, Margins t );

    protected void drawLine( int x1, int y1, int x2, int y2 ) {
	g.drawLine( t.right + x1,   t.left + y1 + 4 + 1,
		    t.right + x2,   t.left + y2 + 4 + 1 );
    }

    protected void prepare( Graphics g, Margins t ) {
	this.g = g;
	this.t = t;

	g.setColor( Color.lightGray );
	g.fillRect( t.right - halfWidth + 1,   t.left + 2 + 4 + 1,
	            width - 2,   innerHeight - 2 );

	g.setColor( Color.white );
    }

    void clip( Graphics g, Margins t ) {
	g.clipRect( t.right - width/2,   t.left,   width + 1,   height + 1 );
    }
}
