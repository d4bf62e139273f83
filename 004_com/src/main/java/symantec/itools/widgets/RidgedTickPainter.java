package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

class RidgedTickPainter extends TickPainter {

    void paintTick( Graphics g, Margins t ) {

	super.paintBackground( g, t );

	int x, x1, x2, x3;
	// This is where the sloped tip starts. Width 40 (half 20) gives 40 - 6 - 5 = 29.
	x = width - 4 - 1 - 1 - (width / 2)/4;

	x1 = 1;
	x2 = x;
	x3 = (width / 2);

	// light edges of the pointed thumb
	drawLine( x1, +halfHeight, 1, -halfHeight );
	drawLine( x1, -halfHeight, x2, -halfHeight );
	drawLine( x2, -halfHeight, x3 - 1, 0 );

	// The black and gray lines shade the lower edges against the white upper ones.
	g.setColor( Color.black );
	drawLine( x3, 0, x2, +halfHeight );
	drawLine( x2, +halfHeight, x1, +halfHeight );

	g.setColor( Color.gray );
	drawLine( x3 - 1, 0, x2, +halfHeight - 1 );
	drawLine( x2, +halfHeight - 1, 2, +halfHeight - 1 );
}

}
