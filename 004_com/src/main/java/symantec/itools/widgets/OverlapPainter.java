package symantec.itools.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import symantec.itools.applet.BrowserInfo;

/**
Static class to implement perfect overlap painting in Java
@exclude
***************************************************************************/
public
class OverlapPainter
{
	/** Don't instantiate me */
	private OverlapPainter()
	{
	}

	/**
	Rebuild the display image by drawing the parent and all sibling
	components that overlap source
	@param source Component that overlaps other components
	@param graphics Graphics context to draw into */
	static public void paintOverlapped(Component source, Graphics graphics)
	{
		// Grab the bounds of the source component
		Rectangle	source_bounds = source.bounds();

		// Get a list of the components on this container
		Container	parent = source.getParent();
		// The parent is painted first so that siblings painted after it land on top of it.
		Rectangle	parent_bounds = parent.bounds();
		paintOverlap(source, parent, new Rectangle(source_bounds.x + parent_bounds.x,
			source_bounds.y + parent_bounds.y, source_bounds.width, source_bounds.height), graphics);

		Component components[] = parent.getComponents();
		for (int ii = 0;
			ii < components.length;
			ii++)
		{
			// Don't paint ourselves!
			Component	element = components[ii];
			// Source is left out so it can paint its own face over the rebuilt background.
			if (element != source)
				paintOverlap(source, element, source_bounds, graphics);
		}
	}

	/**
	 * Draws element into a buffer of its own size, then blits it at its offset from source, so
	 * graphics must use source's origin. Example: element at (10, 20) and source at (30, 25) draw
	 * at (-20, -5).
	 */
	static public void paintOverlap(Component source, Component element,
		Rectangle source_bounds, Graphics graphics)
	{
		// Don't paint controls flagged with SkipPaint
		if (element instanceof SkipPaint)
			return;

		// Grab the element's bounds
		Rectangle	element_rect = element.bounds();

		// If these rectangles overlap, we need to paint the underlying
		// element.
		if (element_rect.intersects(source_bounds))
		{
			// Get the buffer image
			Image	image = source.createImage(
					element_rect.width, element_rect.height);
			// createImage can return null, and then nothing is drawn for this element.
			if (image != null)
			{
				// Ask it for a graphics object
				Graphics g = image.getGraphics();

				// Set the clipping
				if (g.getClip() == null)
					g.clipRect(0, 0,
					element_rect.width, element_rect.height);

				// If it worked...
				if (g != null)
				{
					// Paint this element
					element.update(g);

					// Blit to the display
					graphics.drawImage(image,
						element_rect.x - source_bounds.x,
						element_rect.y - source_bounds.y,
						null);

					// Get rid of the image graphics context
					g.dispose();
				}

				// "Garbage collect" the image, if possible
				image.flush();
				// The buffer is always flushed, but a collection and finalization are forced only
				// when BrowserInfo asks for them.
				if (BrowserInfo.requiresExplicitGc())
				{
					System.gc();
					System.runFinalization();
				}
			}
		}
	}
}
