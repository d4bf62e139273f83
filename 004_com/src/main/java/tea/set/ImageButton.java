package tea.set;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A push button showing an image, a label or both inside a raised border that
 * sinks while the button is pressed. A click posts an ActionEvent whose command
 * is the action command, or the label when none is set.
 * The display mode selects what is shown: DISPLAY_BOTH (image left of the label),
 * DISPLAY_LABEL or DISPLAY_IMAGE.
 */
public class ImageButton extends Canvas implements MouseListener, FocusListener {
	public static final int DISPLAY_BOTH = 0;
	public static final int DISPLAY_LABEL = 1;
	public static final int DISPLAY_IMAGE = 2;

	/** Width of the border, in pixels. */
	protected int borderWidth = 2;

	private Image image;
	private String label;
	private String actionCommand;
	private int display = DISPLAY_BOTH;
	private boolean armed;
	protected transient boolean pressed;
	protected transient boolean mouseInside;
	protected transient boolean focused;
	private transient ActionListener actionListener;
	private transient Image face;

	/** Constructs an empty button. */
	public ImageButton() {
		this(null, null, DISPLAY_BOTH);
	}

	/** Constructs a button with an image and a display mode. */
	public ImageButton(Image image, int display) {
		this(image, null, display);
	}

	/** Constructs a button with an image and a label. */
	public ImageButton(Image image, String label) {
		this(image, label, DISPLAY_BOTH);
	}

	/** Constructs a button with an image, a label and a display mode. */
	public ImageButton(Image image, String label, int display) {
		this.image = image;
		this.label = label;
		this.display = display;
		addMouseListener(this);
		addFocusListener(this);
	}

	public void setImage(Image image) {
		this.image = image;
		refreshImage();
	}

	public Image getImage() {
		return image;
	}

	public void setLabel(String label) {
		this.label = label;
		refreshLabel();
	}

	public String getLabel() {
		return label;
	}

	public void setDisplay(int display) {
		this.display = display;
		refreshLabel();
	}

	public int getDisplay() {
		return display;
	}

	/** Sets the border width, in pixels; 0 draws no border. */
	public void setBorder(int borderWidth) {
		this.borderWidth = borderWidth;
		refreshLabel();
	}

	public int getBorder() {
		return borderWidth;
	}

	/** An armed button is drawn sunken even while it is not pressed. */
	public void setArmed(boolean armed) {
		this.armed = armed;
		refreshImage();
	}

	public boolean isArmed() {
		return armed;
	}

	public void setActionCommand(String command) {
		actionCommand = command;
	}

	public String getActionCommand() {
		return actionCommand != null ? actionCommand : label;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		refreshImage();
	}

	/** Redraws the face with the current image. */
	protected void refreshImage() {
		face = null;
		repaint();
	}

	/** The size may have changed: lays the button out again and redraws it. */
	protected void refreshLabel() {
		face = null;
		invalidate();
		repaint();
	}

	public synchronized void addActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/** Tells the action listeners of a click. */
	protected void fireAction() {
		ActionListener listener = actionListener;
		if (listener != null) {
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		}
	}

	public Dimension getPreferredSize() {
		return computePreferredSize();
	}

	public Dimension getMinimumSize() {
		return computePreferredSize();
	}

	/** The size of the content plus the border and a 2 pixel gap on each side. */
	protected Dimension computePreferredSize() {
		int w = 0, h = 0;
		if (image != null && display != DISPLAY_LABEL) {
			w = Math.max(image.getWidth(this), 0);
			h = Math.max(image.getHeight(this), 0);
		}
		if (label != null && display != DISPLAY_IMAGE && getFont() != null) {
			FontMetrics fm = getFontMetrics(getFont());
			w += (w > 0 ? 4 : 0) + fm.stringWidth(label);
			h = Math.max(h, fm.getHeight());
		}
		return new Dimension(w + 2 * borderWidth + 4, h + 2 * borderWidth + 4);
	}

	/** The area inside the border where the image and label are drawn. */
	protected Rectangle getContentBounds() {
		Dimension size = getSize();
		return new Rectangle(borderWidth, borderWidth, size.width - 2 * borderWidth, size.height - 2 * borderWidth);
	}

	/**
	 * Draws the button face: background, image and label centered in the content
	 * area (shifted by a pixel while pressed), the border and a focus mark.
	 */
	protected Image decorateImage(Image img, boolean pressed, boolean focused) {
		Dimension size = getSize();
		Image result = createImage(Math.max(size.width, 1), Math.max(size.height, 1));
		Graphics g = result.getGraphics();
		Color back = getBackground() != null ? getBackground() : Color.lightGray;
		g.setColor(back);
		g.fillRect(0, 0, size.width, size.height);

		Rectangle r = getContentBounds();
		int shift = pressed ? 1 : 0;
		int iw = 0, ih = 0, lw = 0;
		FontMetrics fm = getFont() != null ? getFontMetrics(getFont()) : null;
		boolean showImage = img != null && display != DISPLAY_LABEL;
		boolean showLabel = label != null && display != DISPLAY_IMAGE && fm != null;
		if (showImage) {
			iw = Math.max(img.getWidth(this), 0);
			ih = Math.max(img.getHeight(this), 0);
		}
		if (showLabel) {
			lw = fm.stringWidth(label);
		}
		int total = iw + lw + (showImage && showLabel ? 4 : 0);
		int x = r.x + (r.width - total) / 2 + shift;
		if (showImage) {
			g.drawImage(img, x, r.y + (r.height - ih) / 2 + shift, this);
			x += iw + (showLabel ? 4 : 0);
		}
		if (showLabel) {
			g.setColor(isEnabled() ? getForeground() : back.darker());
			g.setFont(getFont());
			g.drawString(label, x, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent() + shift);
		}
		for (int i = 0; i < borderWidth; i++) {
			g.setColor(pressed ? back.darker() : back.brighter());
			g.drawLine(i, i, size.width - 1 - i, i);
			g.drawLine(i, i, i, size.height - 1 - i);
			g.setColor(pressed ? back.brighter() : back.darker());
			g.drawLine(i, size.height - 1 - i, size.width - 1 - i, size.height - 1 - i);
			g.drawLine(size.width - 1 - i, i, size.width - 1 - i, size.height - 1 - i);
		}
		if (focused && size.width > 2 * borderWidth + 2 && size.height > 2 * borderWidth + 2) {
			g.setColor(getForeground());
			AwtUtils.drawRect(g, borderWidth + 1, borderWidth + 1, size.width - 2 * borderWidth - 3,
					size.height - 2 * borderWidth - 3);
		}
		g.dispose();
		return result;
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
		if (img == image) {
			face = null;
		}
		return super.imageUpdate(img, infoflags, x, y, w, h);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		if (size.width <= 0 || size.height <= 0) {
			return;
		}
		if (face == null) {
			face = decorateImage(image, armed || (pressed && mouseInside), focused);
		}
		g.drawImage(face, 0, 0, this);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (!isEnabled()) {
			return;
		}
		pressed = true;
		mouseInside = true;
		refreshImage();
	}

	public void mouseReleased(MouseEvent e) {
		boolean click = pressed && mouseInside && isEnabled();
		pressed = false;
		refreshImage();
		if (click) {
			fireAction();
		}
	}

	public void mouseEntered(MouseEvent e) {
		mouseInside = true;
		if (pressed) {
			refreshImage();
		}
	}

	public void mouseExited(MouseEvent e) {
		mouseInside = false;
		if (pressed) {
			refreshImage();
		}
	}

	public void focusGained(FocusEvent e) {
		focused = true;
		refreshImage();
	}

	public void focusLost(FocusEvent e) {
		focused = false;
		refreshImage();
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		face = null;
	}
}
