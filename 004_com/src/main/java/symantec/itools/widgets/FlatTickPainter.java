/*
 * Paints the inherited background, then outlines a tick whose tip is at (1, 0) and whose square
 * end is at innerWidth: upper edges in g's current color, lower and end edges black, gray lines
 * one pixel inside.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class FlatTickPainter extends TickPainter {

	void paintTick(Graphics g, Margins margins) {
		super.paintBackground(g, margins);

		// The slanted edges bend a quarter of the way along; with innerWidth 20, joint is 5.
		int joint = innerWidth / 4;

		drawLine( innerWidth, -halfHeight, joint, -halfHeight );
		drawLine( joint, -halfHeight, 1, 0 );

		g.setColor( Color.black );
		drawLine( 1, 0, joint, halfHeight );
		drawLine( joint, halfHeight, innerWidth, halfHeight );
		drawLine( innerWidth, halfHeight, innerWidth, -halfHeight );

		g.setColor( Color.gray );
		drawLine( 2, 0, joint, halfHeight - 1 );
		drawLine( joint, halfHeight - 1, innerWidth - 1, halfHeight - 1 );
		drawLine( innerWidth - 1, halfHeight - 1, innerWidth - 1, -halfHeight + 1 );
	}
}
