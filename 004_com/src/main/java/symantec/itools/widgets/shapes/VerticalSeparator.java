package symantec.itools.widgets.shapes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * A vertical line that separates the parts of a row, drawn etched
 * (style 0) or as a single line (any other style).
 */
public class VerticalSeparator extends Separator
{
	public Dimension getPreferredSize()
	{
		return new Dimension(2, 10);
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int x = (d.width - 2) / 2;
		if (style == 0)
		{
			g.setColor(SystemColor.controlShadow);
			g.drawLine(x, 0, x, d.height - 1);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(x + 1, 0, x + 1, d.height - 1);
		}
		else
		{
			g.setColor(Color.black);
			g.drawLine(x, 0, x, d.height - 1);
		}
	}
}
