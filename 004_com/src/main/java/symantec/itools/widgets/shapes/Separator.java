package symantec.itools.widgets.shapes;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.beans.PropertyVetoException;

/**
 * A horizontal line that separates the parts of a container, drawn
 * etched (style 0, a shadow line over a highlight line) or as a single
 * line (any other style).
 */
public class Separator extends Canvas
{
	public Separator()
	{
	}

	public void setStyle(int style) throws PropertyVetoException
	{
		if (this.style != style)
		{
			this.style = style;
			repaint();
		}
	}

	public int getStyle()
	{
		return style;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(10, 2);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int y = (d.height - 2) / 2;
		if (style == 0)
		{
			g.setColor(SystemColor.controlShadow);
			g.drawLine(0, y, d.width - 1, y);
			g.setColor(SystemColor.controlLtHighlight);
			g.drawLine(0, y + 1, d.width - 1, y + 1);
		}
		else
		{
			g.setColor(Color.black);
			g.drawLine(0, y, d.width - 1, y);
		}
	}

	protected int style = 0;
}
