/*
 * Outlines a box from -halfWidth to halfWidth and from 1 to innerHeight after prepare: two edges
 * in g's current color, two black, with gray lines one pixel inside those.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class InsetTickPainter extends TickPainter2 {

	void paintTick(Graphics g, Margins margins) {
		super.prepare(g, margins);

		drawLine( -halfWidth, innerHeight, -halfWidth, 1 );
		drawLine( -halfWidth, 1, halfWidth, 1 );

		g.setColor( Color.black );
		drawLine( -halfWidth, innerHeight, halfWidth, innerHeight );
		drawLine( halfWidth, innerHeight, halfWidth, 1 );

		g.setColor( Color.gray );
		drawLine( 1 - halfWidth, innerHeight - 1, halfWidth - 1, innerHeight - 1 );
		drawLine( halfWidth - 1, innerHeight - 1, halfWidth - 1, 2 );
	}
}
