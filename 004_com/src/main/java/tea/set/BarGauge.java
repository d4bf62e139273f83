package tea.set;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;

/** Gauge is displaying level indicator.
	<p>
	Key properties of the gauge:
	<ul>
	<li> <b>minimum</b> minimum value of the gauge
    <li> <b>maximum</b> maximum value of the gauge
    <li> <b>color</b> color of the gauge
    <li> <b>orientation</b> orientation of the gauge

	</ul>

	@see BaseCanvas
 */


public class BarGauge extends BaseCanvas {
    public final static int LABEL_NONE = 0;
    public final static int LABEL_PERCENT = 1;	// show percents (default)
    public final static int LABEL_VALUE = 2;	// show value with unit
    public final static int ORIENTATION_HORIZONTAL = 0;
    public final static int ORIENTATION_VERTICAL = 1;

	private int labelMode = LABEL_PERCENT;
    private int orientation = ORIENTATION_HORIZONTAL;
	private Color color = Color.blue;
    private int minimum, maximum, value;
	private String caption, unit;

	/**
	 * These fields are transient; readObject resets the cached size so the next paint builds a new
	 * buffer.
	 */
	private transient Dimension cachedSize = new Dimension(0, 0);
	private transient Image buffer = null;
	private Dimension horizontalSize = new Dimension(200, 30);
	private Dimension verticalSize = new Dimension(40, 75);
    private int margin = 10;    // Inset of the vertical bar when the caption is visible
	private boolean captionVisible = false;

	/** Constructs an empty bargauge (min=0, max=100, orientation=ORIENTATION_HORIZONTAL). */
	public BarGauge() {
        this(0, 100);
	}


	/** Constructs an empty gauge.
      @param min - minimum value of the gauge
      @param max - maximum value of the gauge
	*/
	public BarGauge(int min, int max) {
		minimum = min;
        // The value starts at the minimum, so a new gauge shows an empty bar.
        value = min;
		maximum = max;
	}


    /** Constructs an empty gauge with the given orientation.
      @param min - minimum value of the gauge
      @param max - maximum value of the gauge
      @param orientation - either ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL
      @see #ORIENTATION_HORIZONTAL
      @see #ORIENTATION_VERTICAL
	*/
	public BarGauge(int min, int max, int orientation) {
		this(min, max);
		this.orientation = orientation;
	}

    public void setValue(int value) {
		this.value = value;
		repaint();
	}


	/**
	 * This does not repaint; the new unit appears on the next paint.
	 */
	public void setUnit(String unit) {	// unit shown after the value in LABEL_VALUE mode
		this.unit = unit;
	}

	public void setCaption(String caption) {
		this.caption = caption;
		repaint();
	}

	public String getCaption() {
		return caption;
	}

	public int getValue() {
        return value;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	/**
	 * paint divides by maximum - minimum, so the two must differ. Neither setter repaints.
	 */
	public void setMaximum(int max) {
		maximum = max;
	}

	public void setMinimum(int min) {
		minimum = min;
	}

	public void setLabelMode(int mode) {
		labelMode = mode;
	}

	public int getLabelMode() {
		return labelMode;
	}

    /** Sets the gauge orientation. */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		repaint();
	}

    /** Gets the gauge orientation. */
	public int getOrientation() {
		return orientation;
	}

	public void setColor(Color c) {
		color = c;
	}

	public Color getColor() {
		return color;
	}

	public Dimension getPreferredSize() {
		// Copies are returned so that callers cannot change the stored sizes.
		return orientation == ORIENTATION_HORIZONTAL ? new Dimension(horizontalSize) : new Dimension(verticalSize);
	}

    /** Sets the gauge preferred size (orientation dependent). */
	public void setOrientedSize(Dimension size) {
		// Only the size for the current orientation changes, so set the orientation first.
		if (orientation == ORIENTATION_HORIZONTAL)
			horizontalSize = size;
		else
			verticalSize = size;
	}

    /** Gets the minimum gauge size (orientation dependent). */
	public Dimension getMinimumSize() {
		return orientation == ORIENTATION_HORIZONTAL ? new Dimension(50, 10) : new Dimension(10, 50);
	}

    /** Sets whether caption is to be visible. */
	public void setCaptionVisible(boolean flag) {
		captionVisible = flag;
	}

	public boolean isCaptionVisible() {
		return captionVisible;
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		FontMetrics fm = getFontMetrics(getFont());

		// The off-screen buffer is recreated only when the size changes. Otherwise it is reused
		// and fully redrawn.
		if (cachedSize.width != size.width || cachedSize.height != size.height) {
			cachedSize = size;
			buffer = createImage(size.width, size.height);
		}

		Graphics gBuf = buffer.getGraphics();

		gBuf.setFont(getFont());
		gBuf.setColor(getBackground());
		gBuf.fillRect(0, 0, size.width, size.height);
		gBuf.setColor(color);
		gBuf.setFont(getFont());
        int len = 0;
		switch (orientation) {
		case ORIENTATION_HORIZONTAL:
				// Integer scaling: with range 0..100, value 25 and width 200, len is 50.
				len = (value - minimum) * size.width / (maximum - minimum);
				gBuf.fillRect(0, 0, len, size.height);
                break;
		case ORIENTATION_VERTICAL:

				if (captionVisible) {
					// size is the same object as cachedSize, so its height is shortened only
					// temporarily and restored below.
					int SH = size.height;
					// A strip of 1.5 margins is kept for the caption, and the bar is inset by
					// margin on each side. For height 75, the bar area is 60; value 50 of 0..100
					// gives len 30, drawn from y=30.
					size.height = (int)(size.height - 1.5 * margin);
					int SHb = size.height;
					len = (value - minimum) * size.height / (maximum - minimum);
					gBuf.fillRect(0 + margin, size.height - len, size.width - 2 * margin, len);
					size.height = SH;
				}
				else {
					len = (value - minimum) * size.height / (maximum - minimum);
					gBuf.fillRect(0, size.height - len, size.width, len);
				}
		}

		if (captionVisible) {
			// The label colour depends on the bar length in pixels: under 20 is white, over 30 is
			// the foreground colour, and 20..30 is blue.
			if (len < 20)
				gBuf.setColor(Color.white);
			else if (len > 30)
				gBuf.setColor(getForeground());
			else
				gBuf.setColor(Color.blue);
		}
		else
			gBuf.setColor(getForeground());

        String txt = null;
		switch (labelMode) {
		case LABEL_PERCENT:
				// For example, range 10..60 with value 35 shows "50%".
				txt = new StringBuffer().append(Integer.toString(100 * (value - minimum) / (maximum - minimum))).append("%").toString();
                break;
		case LABEL_VALUE:
				String unitStr = unit == null ? "" : unit;
				txt = new StringBuffer().append(Integer.toString(value)).append(unitStr).toString();
                break;
		}
		// The label is centred; its baseline is at (height + font height) / 2 minus the max
		// descent.
		if (labelMode != LABEL_NONE)
            gBuf.drawString(txt, (size.width - fm.stringWidth(txt)) / 2, (size.height + fm.getHeight()) / 2 - fm.getMaxDescent());

		if (captionVisible) {
			gBuf.setColor(Color.white);
			// The caption is placed in the strip reserved below the bar.
			if (caption != null)
				gBuf.drawString(caption, (size.width - fm.stringWidth(caption)) / 2, size.height + fm.getHeight() - fm.getMaxDescent() - (int)(1.5 * margin));
		}

		// The finished buffer is copied in one step, so the bar does not flicker while it is
		// drawn.
		g.drawImage(buffer, 0, 0, this);
		gBuf.dispose();
	}


	/**
	 * update skips the default background clear, because paint covers the whole area.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	private void readObject(ObjectInputStream is) throws ClassNotFoundException, IOException {
		is.defaultReadObject();
		// The cached size is reset so the first paint after deserialization creates the transient
		// buffer.
		cachedSize = new Dimension(0, 0);
	}

}
