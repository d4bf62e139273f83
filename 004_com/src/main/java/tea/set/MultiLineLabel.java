package tea.set;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
    Multi-line label class derived from Component.
	<p>
	Text is made of lines delimited with '\n' (like in a TextArea);
	font height is applied to every line.

 */

public class MultiLineLabel extends Component {
	protected transient Dimension cachedSize = new Dimension(0, 0);
    private int lineCount, columns;	/* columns used only if (!ignoreColumns)  */
    private boolean ignoreColumns = false;
	protected String text = "";	// may be null

    /** Constructs an empty label with empty text */
	public MultiLineLabel() {
	}

    /** Constructs an empty label with specified number of text lines and columns */
	public MultiLineLabel(int lines, int columns) {
		this();
		this.lineCount = lines;
		this.columns = columns;
	}

    /** Constructs an empty label with specified label string */
	public MultiLineLabel(String text) {
		this();
		setText(text);
	}

	/** Actual work of figuring size needed to accomodate this text */
	public Dimension computeTextSize() {
		if (getFont() != null) {
			FontMetrics fa = getFontMetrics(getFont());
			int w = 0;
			int l;

			// This finds the widest line. The height below does not come from this loop.
			for (String s = text; s != null && s.length() > 0; s = s.substring(l + 1)) {
				l = s.indexOf('\n');
				w = Math.max(w, fa.stringWidth(l >= 0 ? s.substring(0, l) : s));
				if (l < 0)
					break;
			}

			// lineCount is set by setText or by the constructor.
			return new Dimension(w, lineCount * fa.getHeight());
		}
		else
			return new Dimension(1, 1);
	}

    /** Sets if number of columns does have effect to the computed size. */
	public void setIgnoreColumns(boolean flag) {
		ignoreColumns = flag;
	}

	public boolean isIgnoreColumns() {
		return ignoreColumns;
	}

	public Dimension getPreferredSize() {
		Dimension d = computeTextSize();

		if (!ignoreColumns && getFont() != null) {
			FontMetrics fa = getFontMetrics(getFont());
			// For example, an 'M' 10 px wide and 12 columns give a width of at least 120.
			d.width = Math.max(d.width, fa.charWidth('M') * columns);
		}

		return d;
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/** gets the label text */
	public String getText() {
		return text;
	}

	/** Sets whole new label */
	public synchronized void setText(String text) {
		this.text = text;

		// A larger column count given earlier survives. For example, columns 20 and text
		// "ab\ncdef" give lineCount 2 and columns 20.
		int globalCols = columns;
		lineCount = 1;
		columns = 1;

		for (String s = text; s != null && s.length() > 0; ) { // computes maximum columns of all lines

			int lineEnd = s.indexOf('\n');
			if (lineEnd < 0) {
				columns = Math.max(columns, s.length());
				break;
			}

			// lineEnd excludes the '\n' itself.
			columns = Math.max(columns, lineEnd);
			s = s.substring(lineEnd + 1);
			lineCount++;
		} /* for */

		columns = Math.max(globalCols, columns); // preserve given columns number if it is bigger than computed
		invalidateSize();
		// The repaint is requested within 200 ms.
		repaint(200);
	}

	public void invalidateSize() {
		cachedSize = new Dimension(0, 0);
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		if (size.width <= 0 || size.height <= 0)
			return;

		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(getForeground());
		g.setFont(getFont());

		if (text == null || text.length() <= 0)
			return;

		FontMetrics fm = getFontMetrics(getFont());
		String s = text;
		// The first baseline is at the max ascent, so the top line is not clipped.
		int y = fm.getMaxAscent();

		while (s.length() > 0) {
			int len = s.indexOf('\n');

			if (len < 0) {
				g.drawString(s, 0, y);
				return;
			}

			g.drawString(s.substring(0, len), 0, y);
			s = s.substring(len + 1);
			y += fm.getHeight();

			// Once the next baseline falls below the bottom, drawing stops and a small triangle in
			// the lower right corner marks the hidden text.
			if (y > size.height) {
				int[] xpoints = {size.width - 4, size.width - 1, size.width - 7};
				int[] ypoints = {size.height - 1, size.height - 5, size.height - 5};
                // Clear space before the arrow that shows that the text continues.
				g.setColor(getBackground());
				g.fillRect(xpoints[2] - 1, ypoints[2] - 1, xpoints[1] - xpoints[2] + 2, ypoints[0] - ypoints[2] + 2);
				g.setColor(getForeground());
				g.fillPolygon(xpoints, ypoints, xpoints.length);
				return;
			} /* if */

		} /* while */

	}


	/**
	 * paint fills the background itself, so the default clear is skipped.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	// Don't trust the serialized value
	private void readObject(ObjectInputStream is) throws ClassNotFoundException, IOException {
		is.defaultReadObject();
		// cachedSize is transient, so it is rebuilt instead of read.
		cachedSize = new Dimension(0, 0);
	}

}
