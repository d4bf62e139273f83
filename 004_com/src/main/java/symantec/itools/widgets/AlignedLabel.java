package symantec.itools.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.util.Util;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

/**
AlignedLabel provides a lightweight text renderer that supports word wrap
and text alignment.  Label controls support left-aligned, centered, and
right-aligned text.
The text for a label defaults to the empty string. When constructing
a label the text may be specified as a parameter, or it can be set later
with setText. Call getText to get the current label text. The string
returned from getText is a reference to, not a copy of, the string
held by the label.
*/
public class AlignedLabel
	extends Canvas
	implements OptionProperty
{
	/** Constructs an AlignedLabel component with an empty string as its label. */
	public AlignedLabel()
	{
		this("");
	}

	/** Constructs a left-aligned label that presents the specified text string. */
	public AlignedLabel(String label)
	{
		this(label, 0);
	}

	/**
	Constructs a label using the specified label and alignment requested
	@param label Title of the label
	@param align Alignment requested (0=left, 1=center, 2=right)
	*/
	public AlignedLabel(String label, int align)
	{
		// Save it
		try
		{
			// No listener can be registered yet, so no veto is expected here.
			setText(label);
		}
		catch (PropertyVetoException ex)
		{
			// This should never happen!
		}

		// Set the alignment style
		try
		{
			// alignStyle starts at 0, so left alignment returns early and fires no events.
			setOption(align);
		}
		catch (PropertyVetoException ex)
		{
			// This should never happen!
		}
	}

/*##########################################################################
OptionProperty

Implement the alignment as an option property
##########################################################################*/
	/**
	Get the alignment style
	@return Current alignment style (0, 1, 2)
	*/
	public int getOption()
	{
		return alignStyle;
	}
	/**
	Set the current alignment style
	@param value The requested alignment style (0, 1, 2)
	@exception PropertyVetoException Thrown if value is not acceptible
	*/
	public void setOption(int value)
		throws PropertyVetoException
	{
		// See if we've changed at all
		if (alignStyle == value)
			return;

		// Construct two Integer's.
		Integer oldValue = new Integer(alignStyle);
		// No range check happens here. Only a vetoing listener can reject a value.
		Integer newValue = new Integer(value);

		// Fire the proposed change.  It will throw a PropertyVetoException
		// if the new value for alignment is not acceptable to our listeners.
		vetoSupport.fireVetoableChange("AlignStyle", oldValue, newValue);

		// Seems fine
		alignStyle = value;

		// Notify anyone who cares
		changeSupport.firePropertyChange("AlignStyle", oldValue, newValue);

		// Painting time!
		repaint();
	}

	/** Retrieves the text that the label presents as a String. */
	public String getText()
	{
		return text;
	}

	/**
	Sets the text for the component to the specified text.
	@exception PropertyVetoException If the set is directly vetoed.
	*/
	public void setText(String text)
		throws PropertyVetoException
	{
		// See if we've changed at all
		if (Util.equalsNullSafe(this.text, text))
			return;

		// Get the current value.
		String oldText = this.text;

		// Fire the proposed change.  It will throw a PropertyVetoException
		// if the new value for text is not acceptable to one of our listeners.
		vetoSupport.fireVetoableChange("Text", oldText, text);

		// If we get here, we know the change is ok.
		this.text = text;

		// Notify anyone who cares
		changeSupport.firePropertyChange("Text", oldText, text);

		repaint();
	}

	/**
	Sets the enabled state of label.
	*/
	public void setEnabled(boolean state)
	{
		// Disabled text uses other colours and one pixel less room, so it has to be repainted.
		super.setEnabled(state);

		repaint();
	}

	/**
	Returns an empty parameter string
	*/
	public String paramString()
	{
		return "";
	}

	/**
	Recalculate the valid regions
	@param x Origin at left 
	@param y Origin at top
	@param width The width of the control
	@param height The height of the control
	*/
	public synchronized void reshape(int x, int y, int width, int height)
	{
		// Kick up to super
		super.reshape(x, y, width, height);

		// Invalidate the layout
		invalidate();

		// Recalculate layout
		validate();

		// Get painted anew
		repaint();
	}

	/**
	Recalculate the valid regions
	@param width The width of the control
	@param height The height of the control
	*/
	public synchronized void resize(int width, int height)
	{
		// Kick up to super
		super.resize(width, height);

		// Invalidate the layout
		invalidate();

		// Recalculate layout
		validate();

		// Get painted anew
		repaint();
	}

	/**
	Paint the label text, word wrapped to the width of the component
	@param graphics Graphics context to paint into
	*/
	public void paint(Graphics graphics)
	{
		// Do we have anything to draw?
		if (text == null)
			return;

		// Initialize
		int		line_start = 0;
		// The metrics are kept in a field only for drawAlignedString to use during this paint, and
		// they are cleared at the end.
		fontMetrics = getToolkit().getFontMetrics(getFont());
		ascent = fontMetrics.getMaxAscent();
		// A line is drawn only if all of it fits, so a partial last row is dropped. Example: a
		// height of 50 and lines of 15 show 3 lines.
		int		line_height = fontMetrics.getHeight();
		Dimension	size = size();

		// Adjust the width to compensate for pseudo-3D enabled strings
		int		max_x = (isEnabled()) ? size.width : size.width - 1;
		// Disabled text on Windows is drawn again one pixel right and down, so the usable area
		// shrinks by one pixel to keep that copy inside.
		int		max_y = (isEnabled()) ? size.height : size.height - 1;

		// Get constant used for all lines
		int x = 0;

		// Loop for each line
		for (int yOffset = 0;
			(yOffset + line_height <= max_y) && (line_start != -1);
			yOffset += line_height)
		{
			// Strip off any leading white space
			while((line_start < text.length()) &&
				text.charAt(line_start) == ' ')
			{
				line_start++;
				if (line_start >= text.length())
					break;
			}

			// Look for the largest "word" that fits.
			int 	word_end = -1;
			// line stays null when even the first word is as wide as max_x or wider. The character
			// fallback below then splits that word.
			String	line = null;
			for (int ii = line_start;
				ii >= line_start;
				ii++)
			{
				// Grab one word
				boolean	newline = false;
				int newline_end = text.indexOf('\n', ii);
				ii = text.indexOf(' ', ii);

				// See if we found a newline or not
				if ((newline_end > 0) && ((ii == -1) || (newline_end < ii)))
				{
					newline = true;
					ii = newline_end;
				}

				// Write this word
				String	display_line;
				// With no further space, the rest of the text is the candidate line.
				if (ii == -1)
					display_line = text.substring(line_start);
				else
					display_line = text.substring(line_start, ii);

				// Line too wide?
				if (!newline &&
					(fontMetrics.stringWidth(display_line) >= max_x))
				{
					// Last good entry
					break;
				}

				// Add the string
				line = display_line;
				// word_end stays on the space after the word, and the leading-space strip on the
				// next pass skips it. A value of -1 means the text is used up and ends the outer
				// loop.
				word_end = ii;

				if (ii == -1)
					break;
				else if (newline)
				{
					// This steps past the '\n' so the next line starts after it.
					word_end++;
					break;
				}
			}

			// We have the line (or a single word too wide)
			if (line == null)
			{
				// Find the largest grouping of characters that fit.
				int	character_end;
				int	used_width = 0;

				// A character fits only while the running width stays below max_x. Example: max_x
				// 50 and 12-pixel characters fit 4 characters, because 60 >= 50.
				for (character_end = line_start;
					character_end < text.length();
					character_end++)
				{
					int	width = fontMetrics.charWidth(text.charAt(character_end));
					if (used_width + width >= max_x)
						break;
					used_width += width;
				}

				// Draw the line
				drawAlignedString(graphics,
					text.substring(line_start, character_end),
					x, yOffset, max_x);

				// Move the line start as well
				line_start = character_end;
			}
			else
			{
				// Draw the line...
				drawAlignedString(graphics, line, x, yOffset, max_x);

				// Move the line start as well
				line_start = word_end;
			}
		}

		// Get rid of our font metric data
		fontMetrics = null;
	}

/*##########################################################################
ADD/REMOVE LISTENERS

Define methods add/remove PropertyChange/Vetoables listeners.
##########################################################################*/
	/**
	Define methods add/remove PropertyChange/Vetoables listeners.
	@param listener A PropertyChangeListener
	@see PropertyChangeSupport#addPropertyChangeListener
	*/
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}
	/**
	Remove a PropertyChangeListener
	@param listener A PropertyChangeListener
	@see PropertyChangeSupport#removePropertyChangeListener
	*/
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}
	/**
	Add a VetoableChangeListener
	@param listener A VetoableChangeListener
	@see VetoableChangeSupport#addVetoableChangeListener
	*/
	public synchronized void addVetoableChangeListener(VetoableChangeListener listener)
	{
		vetoSupport.addVetoableChangeListener(listener);
	}
	/**
	Remove a VetoableChangeListener
	@param listener A VetoableChangeListener
	@see VetoableChangeSupport#removeVetoableChangeListener
	*/
	public synchronized void removeVetoableChangeListener(VetoableChangeListener listener)
	{
		vetoSupport.removeVetoableChangeListener(listener);
	}

/*##########################################################################
INSTANCE VARIABLES
##########################################################################*/
	/**
	Actual label string
	*/
	protected String text;

	/**
	Associated alignment style
	*/
	protected int alignStyle;

	/**
	Ascent of the current font
	*/
	protected int ascent;

	/**
	Currently used font metrics
	*/
	transient protected FontMetrics	fontMetrics;

	/**
	Vetoable property support handler
	*/
	private VetoableChangeDispatcher vetoSupport =
			new VetoableChangeDispatcher(this);

	/**
	Property change support handler
	*/
	private PropertyChangeDispatcher changeSupport =
			new PropertyChangeDispatcher(this);

/*##########################################################################
INTERNAL METHODS
##########################################################################*/
	/**
	Draw the string at the indicated location -- aligned in the allowed
	space
	*/
	protected void drawAlignedString(Graphics graphics, String source,
		int x, int y, int width)
	{
		// Get the alignment offset (1=center, 2=right)
		if (alignStyle != 0)
		{
			// Example with width 100 and a string 40 wide: centred text moves 30 right and
			// right-aligned text starts at 60. Styles other than 1 and 2 stay left-aligned.
			int string_width = fontMetrics.stringWidth(source);
			if (alignStyle == 1)
				x += (width - string_width) / 2;
			else if (alignStyle == 2)
				x = x + width - string_width;
		}
		// y comes in as the top of the line, and drawString needs the baseline.
		y += ascent;

		// Paint the string
		if (isEnabled())
			graphics.drawString(source, x, y);
		else
		{
			// If we're on Windows...
		 	Color	context = graphics.getColor();
			// The highlight copy is drawn first, offset by one pixel, and the shadow is drawn over
			// it to give an embossed look. Other platforms draw a single dark copy.
			if (System.getProperty("os.name").startsWith("Windows"))
			{
				// Paint an embossed grey string
				graphics.setColor(SystemColor.controlLtHighlight);
				graphics.drawString(source, x + 1, y + 1);
				graphics.setColor(SystemColor.controlShadow);
				graphics.drawString(source, x, y);
			}
			else
			{
				// Draw the string
				graphics.setColor(SystemColor.controlDkShadow);
				graphics.drawString(source, x, y);
			}

			// Restore the color
			graphics.setColor(context);
		}
	}
}
