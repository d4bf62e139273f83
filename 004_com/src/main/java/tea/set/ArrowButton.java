/*
 * Draws arrow glyphs for a button by rendering the chosen style into an off-screen image, passing
 * it to ImageButton through setImage, and then letting the superclass paint. The image is cached
 * in buffer and rebuilt only when buffer is null or the component size differs from lastSize. For
 * that reason each setter that changes the look (style, enabled state, margin) clears buffer and
 * calls repaint. Each chevron is a stack of lines, each one pixel shorter at both ends than the
 * one before.
 */
package tea.set;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ArrowButton extends ImageButton
 {
	/**
	 * Style codes. The constructors and setStyle accept only values from UP to MAX_STYLE and
	 * silently ignore any others.
	 */
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int DOWN = 3;
	public static final int RIGHT = 4;
	public static final int DOUBLE_UP = 5;
	public static final int DOUBLE_LEFT = 6;
	public static final int DOUBLE_DOWN = 7;
	public static final int DOUBLE_RIGHT = 8;
	public static final int BAR_TRIANGLE = 9;
	private static final int MAX_STYLE = BAR_TRIANGLE;

	/**
	 * Cache state. lastSize is the size buffer was drawn for, and a null buffer forces a redraw on
	 * the next paint.
	 */
	private transient Dimension lastSize = new Dimension(0, 0);
	private transient Image buffer = null;
	private int style = LEFT;
	/**
	 * Inset kept clear at each edge when the arrow is sized; never less than 2 at construction.
	 */
	private int margin = Math.max(borderWidth, 2);
	private Dimension preferredSize = new Dimension(15, 15);

	public ArrowButton() {
		super();
	}

	public ArrowButton(int start)
	{
		super();
		// An out-of-range start leaves the default LEFT style in place.
		if (start >= UP && start <= MAX_STYLE) {
			style = start;
		}
		setDisplay(2);
	}

	public ArrowButton(int style, int width, int height)
	{
		this(style);
		preferredSize = new Dimension(width, height);
	}

	public ArrowButton(int style, int display)
	{
		// Unlike the one-argument constructor, this one takes the display mode from the caller
		// instead of calling setDisplay.
		super(null, display);
		if (style >= UP && style <= MAX_STYLE) {
			this.style = style;
		}
	}

	public ArrowButton(int style, int width, int height, int display)
	{
		this(style, display);
		preferredSize = new Dimension(width, height);
	}

	public void setStyle(int style)
	{
		// Passing the current style again is a no-op, so no redraw is triggered.
		if (style >= UP && style <= MAX_STYLE && this.style != style)
		{
			this.style = style;
			buffer = null;
			repaint();
		}
	}

	public int getStyle()
	{
		return style;
	}

	public void setEnabled(boolean enabled)
	{
		if (isEnabled() != enabled) {
			// The arrow colour depends on the enabled state, so the cached image must be rebuilt.
			buffer = null;
			super.setEnabled(enabled);
			repaint();
		}
	}

	public Dimension getPreferredSize()
	{
		return preferredSize;
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();

		// Rebuild the cached arrow image only when invalidated or resized
		if (buffer == null || size.width != lastSize.width
				|| size.height != lastSize.height) {
			lastSize = size;

			buffer = createImage(size.width, size.height);
			Graphics bufferGraph = buffer.getGraphics();

			Point center = new Point(size.width / 2, size.height / 2);
			// diag is half the chevron width. For a 15x15 button with margin 2 it is (15-4-2)/2 =
			// 4, so a chevron spans x 3..11 and narrows over 5 rows.
			int diag = (Math.min(size.width, size.height) - 2 * margin - 2) / 2;
			int halfWidth = (size.width - 2 * margin - 1) / 2;
			int halfHeight = (size.height - 2 * margin - 1) / 2;
			int barSize = 0;

			bufferGraph.setColor(getBackground());
			bufferGraph.fillRect(0, 0, size.width, size.height);

			if (!isEnabled())
			{
				// For a disabled button, a foreground brighter than the background lifts each
				// background channel by 50, capped at 255; otherwise each channel drops by 50,
				// floored at 0. For example, a black foreground on (200,200,200) draws in
				// (150,150,150).
				Color fore = getForeground();
				Color back = getBackground();

				// Disabled: shift the background towards the foreground's brightness
				bufferGraph.setColor(fore.getRed() + fore.getGreen()
						+ fore.getBlue() > back.getRed() + back.getGreen()
						+ back.getBlue() ? new Color(Math.min(back.getRed() + 50, 255),
						Math.min(back.getGreen() + 50, 255),
						Math.min(back.getBlue() + 50, 255)) : new Color(
						Math.max(back.getRed() - 50, 0), Math.max(back.getGreen() - 50, 0),
						Math.max(back.getBlue() - 50, 0)));
			} else
			{
				bufferGraph.setColor(getForeground());
			}

			switch (style) {
			// Two downward chevrons, the second placed diag pixels above the first.
			case DOUBLE_DOWN:
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y + diag / 4, 1, 1);
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y - diag + diag / 4, 1, 1);
				break;
			case DOWN:
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y - diag / 2, 1, 1);
				break;
			case DOUBLE_UP:
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y - diag / 4, 1, -1);
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y + diag - diag / 4, 1, -1);
				break;
			case DOUBLE_LEFT:
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x - diag / 4, -1, 1);
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x + diag - diag / 4, -1, 1);
				break;
			case DOUBLE_RIGHT:
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x + diag / 4, 1, 1);
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x - diag + diag / 4, 1, 1);
				break;
			case LEFT:
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x + diag / 2, -1, 1);
				break;
			case RIGHT:
				drawVerticalChevron(bufferGraph, center.y - diag, center.y
						+ diag, center.x - diag / 2, 1, 1);
				break;
			case UP:
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y + diag / 2, 1, -1);
				break;
			case BAR_TRIANGLE:
				// Moves the shape lower. For 15x15 the int truncates 9.8 to 9, barSize is
				// (int)(5*0.7) = 3, and along is 3, giving a 3x3 stem at y 3..5 and then a
				// triangle on rows 6..9.
				center.y *= 1.4;
				barSize = (int) (Math.min(halfWidth, halfHeight) * 0.7);
				diag = barSize;

				int along = diag * 2 / 3 + 1;
				bufferGraph.fillRect(center.x - along / 2, center.y - along
						- barSize, along, along);
				drawHorizontalChevron(bufferGraph, center.x - diag, center.x
						+ diag, center.y - diag, 1, 1);
				break;

			default:
				break;
			}

			if (style == BAR_TRIANGLE) {
				// The base bar sits two pixels below the shifted centre, at y 11 in the 15x15
				// case.
				center.y += 2;
				bufferGraph.drawLine(center.x - barSize, center.y, center.x
						+ barSize, center.y);
			}

			// Releases the buffer's graphics before the image is handed over.
			bufferGraph.dispose();

			setImage(buffer);
		}

		super.paint(g);
	}

	void setMargin(int margin) {
		this.margin = margin;
		buffer = null;
		repaint();
	}

	/**
	 * Draws a row from start to end, then moves both ends inward by dx and the row by dy. It stops
	 * once the ends cross, and draws nothing if start already exceeds end.
	 */
	static void drawHorizontalChevron(Graphics graphic, int start, int end,
			int point, int dx, int dy)
	{
		for (; end >= start; start += dx, end -= dx, point += dy)
			graphic.drawLine(start, point, end, point);
	}

	/**
	 * Same as the horizontal form with the roles swapped: dy shrinks the span and dx moves the
	 * column, so the callers' (-1, 1) steps leftward.
	 */
	static void drawVerticalChevron(Graphics graphic, int start, int end,
			int point, int dx, int dy)
	{
		for (; end >= start; start += dy, end -= dy, point += dx)
			graphic.drawLine(point, start, point, end);
	}

	protected void refreshArrow() {
		refreshImage();
	}

	private void readObjectState(ObjectInputStream s)
			throws ClassNotFoundException, IOException {
		s.defaultReadObject();

		// Transient fields are not restored by defaultReadObject and their initializers do not
		// run, so lastSize is reset; buffer stays null, which forces a redraw on the next paint.
		lastSize = new Dimension(0, 0);
	}

}
