package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class RidgedTickPainter extends TickPainter {

    void paintTick( Graphics g, Margins t ) {

	super.prepare( g, t );

	int x, x1, x2, x3;
	// This is where the sloped tip starts. Width 40 with halfWidth 20 gives 40 - 6 - 5 = 29.
	x = width - 4 - 1 - 1 - halfWidth/4;

	x1 = 1;
	x2 = x;
	x3 = halfWidth;

	// light edges of the pointed thumb
	drawLine( x1, +innerHeight, 1, -innerHeight );
	drawLine( x1, -innerHeight, x2, -innerHeight );
	drawLine( x2, -innerHeight, x3 - 1, 0 );

	// The black and gray lines shade the lower edges against the white upper ones.
	g.setColor( Color.black );
	drawLine( x3, 0, x2, +innerHeight );
	drawLine( x2, +innerHeight, x1, +innerHeight );

	g.setColor( Color.gray );
	drawLine( x3 - 1, 0, x2, +innerHeight - 1 );
	drawLine( x2, +innerHeight - 1, 2, +innerHeight - 1 );
}

}
