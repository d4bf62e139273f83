package tea.set;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.lang.reflect.Array;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for drawing beveled, dotted and thick lines, small arrows, walking the component
 * tree, and string and array conversion.
 */
public class AwtUtils
{
	/**
	 * Cached by toArray so the String class is looked up only once.
	 */
	static Class stringClass;

	/**
	 * Draws a raised bevel line.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 * @param c standard color of the line
	 * @param thickness pixel thickness to draw the line
	 */
	public static void drawBevelLine(final Graphics g, int startX, int startY,
			int endX, int endY, final Color c, final int thickness)
	{
		drawBevelLineShaded(g, startX, startY, endX, endY, c, thickness, true);
	}

	/**
	 * Draws a raised or lowered bevel line.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 * @param c standard color of the line
	 * @param thickness pixel thickness to draw the line
	 * @param raised true for a raised line, false for a lowered one
	 */
	public static void drawBevelLineShaded(final Graphics g, int startX,
			int startY, int endX, int endY, final Color c, final int thickness,
			final boolean raised)
	{
		drawBevelLineFull(g, startX, startY, endX, endY, c, thickness, raised,
				false);
	}

	/**
	 * Draws a raised or lowered bevel line.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 * @param c standard color of the line
	 * @param thickness pixel thickness to draw the line
	 * @param raised true for a raised line, false for a lowered one
	 * @param cap true to draw the inner lines in the standard color and only the last one shaded
	 */
	public static void drawBevelLineFull(final Graphics g, int startX,
			int startY, int endX, int endY, final Color c, final int thickness,
			final boolean raised, final boolean cap)
	{
		// Every drawing helper saves and restores the caller's colour so it leaves the Graphics as
		// it found it.
		final Color storedColor = g.getColor();

		// The first stroke uses the highlight colour: brighter when raised, darker when lowered.
		g.setColor(raised ? c.brighter() : c.darker());

		for (int i = 0; i < thickness; i++)
		{
			// Without cap the shadow colour starts halfway and stays; thickness 4 gives strokes 0
			// and 1 highlighted and 2 and 3 shadowed. With cap the first stroke is highlight, the
			// middle ones use c, and only the last is shadow.
			if ((cap && i == thickness - 1) || (!cap && i == thickness / 2))
				g.setColor(raised ? c.darker() : c.brighter());
			else if (cap && i > 0)
				g.setColor(c);

			g.drawLine(startX, startY, endX, endY);

			// Each stroke is offset by one pixel: vertical lines move right and horizontal lines
			// move down, so the bevel grows away from the start coordinates.
			if (startX == endX)
			{
				startX++;
				endX++;
			}
			else if (startY == endY)
			{
				startY++;
				endY++;
			}
			else if (startX < endX)
			{
				startY += (endY - startY) / (endX - startX);
				endX++;
			}
			else if (startX > endX)
			{
				endY += (startY - endY) / (startX - endX);
				startX++;
			}
		}

		g.setColor(storedColor);
	}

	/**
	 * Draws a dotted line of pixels.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 */
	public static void drawDottedLine(final Graphics g, int startX, int startY,
			int endX, int endY)
	{
		// Pixels alternate on and off, starting with a drawn pixel at the start point.
		boolean visible = true;

		if (startX != endX)
		{
			final int dx = endX > startX ? 1 : -1;

			// The test compares x - dx with endX so the end column is still visited. A line from 0
			// to 4 visits 0..4 and draws 0, 2 and 4.
			for (int x = startX; x - dx != endX; x += dx)
			{
				if (visible)
				{
					// y is interpolated from the end point and truncated to int. From (0,0) to
					// (4,2), x = 1 gives 2 - 1.5, which becomes 0.
					final int y = (int) (endY - ((float) (endX - x)
							* (endY - startY) / (endX - startX)));
					g.drawLine(x, y, x, y);
				}
				visible = !visible;
			}
		}
		else
		{
			// A line with equal start and end x, including a single point, takes this vertical
			// branch.
			final int dy = endY > startY ? 1 : -1;
			for (int y = startY; y - dy != endY; y += dy)
			{
				if (visible)
					g.drawLine(startX, y, endX, y);

				visible = !visible;
			}
		}
	}

	/**
	 * Draws a black line of the given thickness.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 * @param thickness pixel thickness to draw the line
	 */
	public static void drawThickLine(final Graphics g, int startX, int startY,
			int endX, int endY, final int thickness)
	{
		final Color sc = g.getColor();
		g.setColor(Color.black);

		// Extra strokes always go downward, whatever the direction of the line, so the thickness
		// grows below the given coordinates.
		for (int i = 0; i < thickness; i++)
		{
			g.drawLine(startX, startY, endX, endY);

			startY++;
			endY++;
		}

		g.setColor(sc);
	}

	/**
	 * Draws a black double line.
	 * 
	 * @param g Graphics context to draw on
	 * @param startX starting x-coordinate
	 * @param startY starting y-coordinate
	 * @param endX ending x-coordinate
	 * @param endY ending y-coordinate
	 * @param thickness pixel thickness to draw the line
	 */
	public static void drawDoubleLine(final Graphics g, int startX, int startY,
			int endX, int endY, final int thickness)
	{
		final Color sc = g.getColor();
		g.setColor(Color.black);

		// Starting thickness pixels above and drawing 2 * thickness strokes covers rows from
		// startY - thickness up to startY + thickness - 1.
		startY -= thickness;
		endY -= thickness;

		for (int i = 0; i < thickness; i++)
		{
			g.drawLine(startX, startY, endX, endY);

			startY++;
			endY++;
		}

		for (int i = 0; i < thickness; i++)
		{
			g.drawLine(startX, startY, endX, endY);

			startY++;
			endY++;
		}

		g.setColor(sc);
	}

	/**
	 * Draws a dotted rectangle
	 * 
	 * @param g Graphics context to draw on
	 * @param x1 left x-coordiante
	 * @param y1 top y-coordinate
	 * @param w width
	 * @param h height
	 */
	public static void drawRect(final Graphics g, final int x1, final int y1, final int w,
			final int h)
	{
		// Edges run to x1 + w and y1 + h inclusive, so the outline spans w + 1 by h + 1 pixels.
		drawDottedLine(g, x1, y1, x1 + w, y1);
		drawDottedLine(g, x1 + w, y1, x1 + w, y1 + h);
		drawDottedLine(g, x1, y1 + h, x1 + w, y1 + h);
		drawDottedLine(g, x1, y1, x1, y1 + h);
	}

	/**
	 * Returns the parent Frame of this component, or null if it is not in a Frame.
	 * 
	 * @see java.awt.Component
	 */
	public static Frame getParentFrame(Component c)
	{
		// A null argument returns null, and c itself is returned when it is a Frame.
		while (c != null)
		{
			if (c instanceof Frame)
				return (Frame) c;
			c = c.getParent();
		}
		return null;
	}

	/**
	 * Returns the parent Window of this component, or null if it is not in a Window.
	 * 
	 * @see java.awt.Component
	 */
	public static Window getParentWindow(Component c)
	{
		while (c != null)
		{
			if (c instanceof Window)
				return (Window) c;
			c = c.getParent();
		}
		return null;
	}

	/**
	 * Returns the parent Applet of this component, or null if it is not in an Applet.
	 * 
	 * @see java.awt.Component
	 */
	public static Applet getParentApplet(Component c)
	{
		while (c != null)
		{
			if (c instanceof Applet)
				return (Applet) c;
			c = c.getParent();
		}
		return null;
	}

	/**
	 * Returns the topmost container of this component, or null if it has no parent.
	 * 
	 * @see java.awt.Component
	 */
	public static Container getRootContainer(Component c)
	{
		// Starts at the parent, so c itself is never returned, and a component without a parent
		// gives null.
		Container root = c.getParent();
		Container parent = root;

		while (parent != null)
		{
			root = parent;
			parent = parent.getParent();
		}

		return root;
	}

	/**
	 * Returns the location of a component in the Frame's coordinate system.
	 * 
	 * @see getParentFrame, java.awt.Component
	 */
	public static Point getLocationInFrame(Component comp)
	{
		// Sums the parent offsets up to, but not including, the Frame, so the Frame's own screen
		// position is not added. comp must have a Frame ancestor.
		Point p = comp.getLocation();
		Component c = comp.getParent();

		while (!(c instanceof Frame))
		{
			p.translate(c.getLocation().x, c.getLocation().y);
			c = c.getParent();
		}

		return p;
	}

	/**
	 * Returns the location of a component in the Window's coordinate system.
	 * 
	 * @see getParentWindow, java.awt.Component
	 */
	public static Point getLocationInWindow(Component comp)
	{
		Point p = comp.getLocation();
		Component c = comp.getParent();

		// Same walk as getLocationInFrame, but stopping at the first Window. comp must have a
		// Window ancestor.
		while (!(c instanceof Window))
		{
			p.translate(c.getLocation().x, c.getLocation().y);
			c = c.getParent();
		}

		return p;
	}

	/**
	 * Returns the location of a component relative to the parent Window's own location.
	 * 
	 * @see getParentWindow, java.awt.Component
	 */
	public static Point getAbsoluteLocation(Component comp)
	{
		// comp must be inside a Window, because getParentWindow returns null otherwise.
		final Point wp = getParentWindow(comp).getLocation();
		final Point cp = getLocationInWindow(comp);
		return new Point(wp.x + cp.x, wp.y + cp.y);
	}

	/**
	 * Draws a small triangular arrow pointing down, centered at (x, y).
	 */
	public static void drawArrowRight(final Graphics g, final int x, final int y,
			boolean enabled)
	{
		// The triangle is 8 by 8 pixels around (x, y), in the current colour, with highlight and
		// shadow edges that swap when disabled.
		final int xs[] = { x - 4, x + 4, x };
		final int ys[] = { y - 4, y - 4, y + 4 };

		final Color sc = g.getColor();

		g.fillPolygon(xs, ys, xs.length);
		g.setColor(enabled ? sc.brighter() : sc.darker());
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.drawLine(xs[0], ys[0], xs[2], ys[2]);
		g.setColor(enabled ? sc.darker() : sc.brighter());
		g.drawLine(xs[2], ys[2], xs[1], ys[1]);

		g.setColor(sc);
	}

	/**
	 * Draws a small triangular arrow pointing up, centered at (x, y).
	 */
	public static void drawArrowLeft(final Graphics g, final int x, final int y,
			boolean enabled)
	{
		final int xs[] = { x - 4, x + 4, x };
		final int ys[] = { y + 4, y + 4, y - 4 };

		final Color sc = g.getColor();

		g.fillPolygon(xs, ys, xs.length);
		g.setColor(enabled ? sc.brighter() : sc.darker());
		g.drawLine(xs[0], ys[0], xs[2], ys[2]);
		g.setColor(enabled ? sc.darker() : sc.brighter());
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.drawLine(xs[2], ys[2], xs[1], ys[1]);

		g.setColor(sc);
	}

	/**
	 * Remove escape formatting from strings.
	 */
	public static String unescape(String s)
	{
		StringBuffer r = new StringBuffer();

		// Backslash t gives a tab and backslash n a newline. Any other escaped character is kept
		// as is, and a trailing lone backslash is dropped.
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) == '\\')
			{
				i++;
				if (i < s.length())
					if (s.charAt(i) == 't')
						r.append("\t");
					else if (s.charAt(i) == 'n')
						r.append("\n");
					else
						r.append(s.charAt(i));
			}
			else
				r.append(s.charAt(i));
		}

		return r.toString();
	}

	/**
	 * Returns an array of tokens from the passed string.
	 */
	public static String[] tokenize(String s, String delim)
	{
		Vector<String> v = new Vector<String>();
		
		// Any exception while tokenizing is printed, and the tokens gathered so far are returned.
		try
		{
			StringTokenizer t = new StringTokenizer(s, delim);
			
			while (t.hasMoreTokens())
				v.addElement(t.nextToken());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();			
		}

		String s2[] = new String[v.size()];
		v.copyInto(s2);
		return s2;
	}

	/**
	 * Creates an array of the type of the vector's first element (String if the vector is empty)
	 * holding the vector's elements.
	 * 
	 * @param v Vector source
	 * @return Object[]
	 */
	public static Object[] toArray(Vector v)
	{
		Class elem = null;

		// The element type is taken from the first element only. A later element of another type
		// makes copyInto throw ArrayStoreException.
		if (v.size() > 0)
			elem = v.elementAt(0).getClass();
		else
		{			
			if(stringClass == null)
			{
				elem = classForName("java.lang.String");
				stringClass = elem;
			}
			else
				elem = stringClass;
		
		}

		Object array = Array.newInstance(elem, v.size());				
		
		v.copyInto((Object[]) array);

		return (Object[]) array;
	}

	///////////////////////////////////////////////////////////////////////////
	// utils
	static Class classForName(String clsName)
	{
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as an Error, so callers need no checked exception
			// handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
