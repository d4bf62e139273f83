/*
 * Paints a downward-pointing lowered bevel tick: light top and left edges, then black and inner
 * gray right edges, using geometry fields set by prepare.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class LoweredBevelBorder extends TickPainter2 {
    void paintTick( Graphics g, Margins paddingMargins ) {
	super.prepare( g, paddingMargins );

	// Slants start here; height 20 and innerHeight 15 give 20-6-3 = 11.
	int tickInit = height - 4 - 1 - 1 - innerHeight / 5;

	drawLine( halfWidth, 1, -halfWidth, 1 );
	drawLine( -halfWidth, 1, -halfWidth, tickInit );
	drawLine( -halfWidth, tickInit, 0, innerHeight - 1 );

	g.setColor( Color.black );

	drawLine( 0, innerHeight, halfWidth, tickInit );
	drawLine( halfWidth, tickInit, halfWidth, 1 );

	g.setColor( Color.gray );

	drawLine( 0, innerHeight - 1, halfWidth - 1, tickInit );
	drawLine( halfWidth - 1, tickInit, halfWidth - 1, 2 );
    }

}
