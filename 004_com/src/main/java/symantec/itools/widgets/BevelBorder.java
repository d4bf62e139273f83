package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;

/***************************************************************************
Tick painter that renders a beveled box over the painted background
@exclude
***************************************************************************/
class BevelBorder
	extends TickPainter
{
	/**
	 * The vertical coordinates run from -halfHeight to halfHeight. The grey inner lines sit one
	 * pixel inside the black right and bottom edges.
	 */
	void paintTick(Graphics g, Margins margins)
	{
		// Paint the background
		super.paintBackground(g, margins);

		// Top and left edge highlight
		drawLine(innerWidth, -halfHeight,
			1, -halfHeight);
		drawLine(1, -halfHeight,
			1, halfHeight);

		// Right edge
		g.setColor(Color.black);
		drawLine(innerWidth, -halfHeight,
			innerWidth, halfHeight);

		// Bottom edge
		drawLine(innerWidth, halfHeight,
			1, halfHeight);

		// Draw the inner box
		g.setColor(Color.gray);
		// The inner grey box is inset one pixel so that it sits just inside the black right edge.
		drawLine(innerWidth - 1, -halfHeight + 1,
			innerWidth - 1, halfHeight - 1);
		drawLine(innerWidth - 1, halfHeight - 1,
			    	   2,       halfHeight - 1);
	}
}
