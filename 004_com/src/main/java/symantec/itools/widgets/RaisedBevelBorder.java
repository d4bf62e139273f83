/*
 * Paints an upward-pointing raised bevel tick: left side and left slant in the current colour,
 * then black right slant, side and bottom, with a gray line one pixel inside.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class RaisedBevelBorder extends TickPainter2 {


    void paintTick( Graphics g, Margins paddingMargins ) {
	super.prepare( g,  paddingMargins );
	// Slants meet the sides a fifth of innerHeight down; innerHeight 15 gives 3.
	int tickInit = innerHeight / 5;

	drawLine( -halfWidth, innerHeight, -halfWidth, tickInit );
	drawLine( -halfWidth, tickInit, 0, 1 );

	g.setColor( Color.black );
	drawLine( 0, 1, halfWidth, tickInit );
	drawLine( halfWidth, tickInit, halfWidth, innerHeight );
	drawLine( halfWidth, innerHeight, -halfWidth, innerHeight );

	g.setColor( Color.gray );

	drawLine( 0, 2, halfWidth - 1, tickInit );
	drawLine( halfWidth - 1, tickInit, halfWidth - 1, innerHeight - 1 );
	drawLine( halfWidth - 1, innerHeight - 1, 1 - halfWidth, innerHeight - 1 );
    }

}
