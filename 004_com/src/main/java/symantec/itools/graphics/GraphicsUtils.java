package symantec.itools.graphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

//--------------------------------------------------------------------------------------------
// GraphicsUtils

/** Utility methods for getting information about the Graphics/FontMetrics. */

public class GraphicsUtils
{
	/* ****************************************************************************** *
		Public Methods
	 * ****************************************************************************** */

	/**
	 * Get the height of a single line on the Graphics.
	 * Specifically, this is the height that is reported by the FontMetrics
	 * which is returned by the Graphics.getFontMetrics() method.
	 * <p>
	 * @param graphics Graphics to use for font metric information
	 * @return the default height of a line.
	 */
	public static int getGraphicsLineHeight (Graphics graphics)
		{ return getLineHeight (graphics.getFontMetrics()); }

	/**
	 * Get the line height for a font. Get the FontMetrics and then get the height.
	 * A common toolkit will be used to get a FontMetrics object.
	 * @param f Font to use for line height information
	 */
	public static int getFontLineHeight (Font f)
		{ return getLineHeight (Toolkit.getDefaultToolkit().getFontMetrics(f)); }

	/**
	 * Get the line height for a FontMetrics instance.
	 * Use the height which is stored by the FontMetrics instance.
	 * @param fm FontMetrics to use to calculate line height
	 */
	public static int getLineHeight (FontMetrics fm)
		{ return fm.getHeight(); }

	/**
	 * Get the width of a String on the given Graphics instance.
	 * @param graphics Graphics to use to calculate width of String
	 * @param stringVal String to measure width by
	 */
	public static int getGraphicsStringWidth (Graphics graphics, String stringVal)
		{ return getStringWidth (graphics.getFontMetrics(), stringVal); }

	/**
	 * Get the width of a String with the given Font and a default Toolkit.
	 * @param font Font to use to calculate width of String
	 * @param stringVal String to measure width by
	 */
	public static int getFontStringWidth (Font font, String stringVal)
	{
		// These metrics come from the default toolkit and may differ from those of a particular
		// Graphics using the same font.
		return getStringWidth
			(Toolkit.getDefaultToolkit().getFontMetrics(font), stringVal);
	}

	/**
	 * Get the width of a String with the given FontMetrics instance.
	 * @param fm FontMetrics to use to calculate width of String
	 * @param stringVal String to measure width by
	 */
	public static int getStringWidth (FontMetrics fm, String stringVal)
		{ return fm.stringWidth(stringVal); }

	/**
	 * Create a default "Dialog" font.
	 * @return a Font
	 */
	public static Font createDefaultFont()
		{ return new Font("Dialog", Font.PLAIN, 12); }

	/**
	 * Get a Graphics for the image, using the component's font if it has one.
	 * @return null if the image is null
	 */
	public static Graphics createImageGraphics (Image image, Component component)
		{
		// A null image gives a null Graphics rather than an exception.
		if (image == null)
			return null;
		Graphics graphics = image.getGraphics();
		// The component's font is applied only when the graphics, the component and its font are
		// all non-null. Otherwise the Graphics keeps its own default font.
		if (graphics != null)
			if (component != null)
				if (component.getFont() != null)
					graphics.setFont(component.getFont());
		// The caller owns the returned Graphics and should dispose of it when finished.
		return graphics;
		}

	/** Get the index of the component in the container.
		* <p>
		* @return int -1 if does not exist. Otherwise, the index of the component in the
		* Container.
		* @param container Container to check for the given component instance
		* @param component Component instance to check for in the Container
		*/
	public static int indexOfComponent(Container container, Component component)
		{
		// The container's components are matched by identity, not equals(), so an equal but
		// distinct component is not found.
		Component[] components= container.getComponents();
		for (int i = 0; i < components.length; i++)
			if (components[i] == component)
				{ return i; }
		// -1 is also returned for an empty container.
		return -1;
		}
}
