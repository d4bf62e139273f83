package com.cisco.ui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.cisco.timezone.DialogConstants;

/*
 * The button maintains images for the enabled, pressed and disabled states.
 * Each image can be changed separately by using the respective set methods.
 * 
 */
public class ImageButton extends JPanel {
	/*
	 * To conserve memory consider sharing this image instance between all
	 * buttons within a set of buttons. If the colors of all buttons are kept
	 * equal then this image will be all that's needed for the set.
	 */
	private Image enabledImage = null;

	private Image pressedImage = null;

	private Image disabledImage = null;

	/*
	 * Cache the preferred size instance
	 */
	private Dimension cachedPreferredSize = new Dimension(0, 0);

	private int margin = 2;

	private int borderThickness = 1;

	private int width = 0;

	private int height = 0;

	private ActionListener actionListener;

	private String actionCommand = null;

	private boolean raised = true;

	private boolean enabledState = true;

	private boolean hovered = false;

	private boolean interactive = true;

	private boolean sunken = false;

	private boolean iconOnly = true;

	private Dimension minSize = new Dimension(50, 50);

	private static int cornerRadius = 10;

	/**
	 * Horizonatal padding from the edges of the button to the text label
	 */
	private static int horizontalPadding = 5;

	/**
	 * Vertical padding between the text label and the edges of the button
	 */
	private static int verticalPadding = 5;

	/**
	 * Width of the icon
	 */
	private final int iconWidth = 24;

	/**
	 * Height of the icon
	 */
	private final int iconHeight = 24;

	/**
	 * Horizontal gap between the icon and label
	 */
	private int labelGap = 20;

	/**
	 * Extra vertical space between the icon and label
	 */
	private int extraHeight = 10;

	private Color textColor = Color.black;

	private Image upImage = null;

	private Image downImage = null;

	private String text;

	/**
	 * True if the icon is above the text
	 */
	private boolean verticalLayout = true;

	/**
	 * Border styles for buttons with a text label.
	 */
	public static final int STYLE_SQUARE = 0;
	public static final int STYLE_BEVEL = 1;
	public static final int STYLE_ROUND = 2;

	public int borderStyle = STYLE_SQUARE;

	/**
	 * Enabling or disabling this action through setEnabled also updates the button's enabled
	 * state, so the action and the button stay in step either way.
	 */
	private Action action = new AbstractAction() {
		@Override
		public void setEnabled(boolean b) {
			super.setEnabled(b);
			setEnabledState(b);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	};

	/*
	 * CONSTRUCTORS
	 * 
	 * Constructors allow for alternate versions of a button. These methods all
	 * call the primary constructor.
	 */

	public ImageButton() {
		this(null, null); // ..calls primary constructor
	} // end constructor

	/*
	 * The enabled image is also used for the disabled state.
	 */
	public ImageButton(Image enabledImage, Image pressedImage) {
		// These buttons are non-interactive and reuse the enabled image as the disabled one, so
		// setEnabledState only updates the action.
		this(enabledImage, pressedImage, enabledImage, false, false); // ..calls
																		// primary
																		// constructor.
	} // end constructor

	public ImageButton(Image enabledImage, Image pressedImage, boolean bl) {
		this(enabledImage, pressedImage, enabledImage, false, bl);
	}

	public ImageButton(Image enabledImage, Image pressedImage,
			Image disabledImage) {
		this(enabledImage, pressedImage, disabledImage, true, false); // ..calls
																		// primary
																		// constructor.
	} // end constructor

	public ImageButton(Image enabledImage, Image pressedImage,
			Image disabledImage, String command) {
		this(enabledImage, pressedImage, disabledImage, true, false);
		setActionCommand(command);
	} // end constructor

	public ImageButton(Image enabledImage, Image pressedImage,
			Image disabledImage, boolean bl) {
		this(enabledImage, pressedImage, disabledImage, true, bl);
	}

	/*
	 * The primary constructor. Additional constructors call this.
	 */
	public ImageButton(Image enabledImage, Image pressedImage,
			Image disabledImage, boolean interactive, boolean sunken) {
		/* Assign references to the images passed in */
		setEnabledImage(enabledImage);
		setPressedImage(pressedImage);
		setDisabledImage(disabledImage);

		setInteractive(interactive);
		setSunken(sunken);
		iconOnly = true;
		text = "";
	} // end constructor

	/*
	 * Constructor that creates a button with an icon and a label.
	 * 
	 * @param text The text for the button
	 * 
	 * @param upImage Icon for the up state
	 * 
	 * @param downImage Icon for the hovered and pressed states
	 * 
	 * @param verticalLayout True when the icon is above the text label
	 * 
	 * @param borderStyle Style for the edges of the button
	 */
	public ImageButton(String text, Image upImage, Image downImage,
			boolean verticalLayout, int borderStyle) {
		this.upImage = upImage;
		this.downImage = downImage;
		this.text = text;
		this.verticalLayout = verticalLayout;
		this.borderStyle = borderStyle;
		iconOnly = false;

		if (this.text == null)
			this.text = "";

		// The size is measured with the bold font, which the down and pressed states use, so the
		// widest rendering fits. For a 60 px text, the vertical layout gives 70x44 and the
		// horizontal layout gives 114x34.
		FontMetrics fm = getFontMetrics(DialogConstants.BOLD_FONT);
		int textWidth = fm.stringWidth(this.text);
		if (this.verticalLayout) {
			int tmpWidth = textWidth + horizontalPadding * 2;
			// width is still 0 here, so this takes tmpWidth.
			width = width > tmpWidth ? width : tmpWidth;
			height = verticalPadding * 2 + iconHeight + extraHeight;
		} else {
			int tmpWidth = textWidth + iconWidth + labelGap + horizontalPadding
					* 2;
			width = width > tmpWidth ? width : tmpWidth;
			height = iconHeight + verticalPadding * 2;
		}
		setSize(width, height);
	}

	public void setActionCommand(String command) {
		actionCommand = command;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public Action getAction() {
		return action;
	}

	protected void setSunken(boolean b) {
		sunken = b;
	}

	protected boolean isSunken() {
		return sunken;
	}

	protected void setInteractive(boolean b) {
		interactive = b;
	}

	protected boolean isInteractive() {
		return interactive;
	}

	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// At design time only an outline and the text are drawn, with no image.
		if (Beans.isDesignTime()) {
			Dimension size = getSize();
			g.setColor(ColorUtils.shadowColor(getBackground()));
			g.drawRect(0, 0, size.width - 2, size.height - 2);
			paintLabel(g, null, text);
		} else {
			if (iconOnly) {
				try {
					g.setColor(getBackground());

					if (isRaised()) {
						if (isHovered())
							paintHoveredPressed(g);
						else
							paintIconImage(g);
					} else
						paintPressed(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					g.setColor(SystemColor.control);
					// On labeled buttons the disabled state is checked first, so it overrides
					// pressed and hovered.
					if (!isEnabledState())
						paintDisabledState(g);
					else if (isRaised()) {
						if (isHovered()) {
							paintDownState(g);
						} else
							paintUpState(g);
					} else
						paintRaisedState(g);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void paintHoveredPressed(Graphics g) {
		Point offset = getCenteringOffset();

		pressedImage = getPressedImage();
		if (pressedImage != null) {
			try {
				g.setColor(getBackground());
				drawTopLeftBorder(g, ColorUtils.highlightColor(getBackground()));
				if (isSunken())
					drawBottomRightBorder(g, Color.black);
				else
					drawBottomRightBorder(g,
							ColorUtils.shadowColor(getBackground()));

				g.setColor(getBackground());
				/*
				 * The graphicsbuffer clearing is to paint the corners outside
				 * and inside the border
				 */
				g.clearRect(offset.x + 2, offset.y + 2, enabledImage
						.getWidth(this), enabledImage.getHeight(this));
				g.fillRect(offset.x + 2, offset.y + 2, enabledImage
						.getWidth(this) + 1, enabledImage.getHeight(this) + 1);
				// The image sits one pixel inside the margin so it clears the 1 px border.
				g.drawImage(pressedImage, offset.x + margin + 1, offset.y
						+ margin + 1, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void paintIconImage(Graphics g) {
		Image image;
		Point offset = getCenteringOffset();

		image = isEnabledState() ? getEnabledImage() : getDisabledImage();
		if (enabledImage != null) {
			try {
				g.setColor(getBackground());
				g.drawImage(image, offset.x + margin + 1, offset.y + 1 + margin,
						this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void paintPressed(Graphics g) {
		Point offset = getCenteringOffset();
		pressedImage = getPressedImage();
		if (pressedImage != null) {
			try {
				try {
					g.setColor(getBackground());
					drawTopLeftBorder(g, ColorUtils.shadowColor(getBackground()));
					drawBottomRightBorder(g, ColorUtils
							.highlightColor(getBackground()));
					g.clearRect(offset.x + 2, offset.y + 2, enabledImage
							.getWidth(this), enabledImage.getHeight(this));
					g.setColor(getBackground());
					g.fillRect(offset.x + 2, offset.y + 2, enabledImage
							.getWidth(this) + 1, enabledImage.getHeight(this) + 1);
					g.drawImage(pressedImage, offset.x + margin + 1, offset.y
							+ margin + 1, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {

			}
		}
	}

	/*
	 * Gets the offset for the image when the button has a size
	 */
	protected Point getCenteringOffset() {
		Dimension buttonDim = getSize();
		Dimension btnDim = getPreferredSize();

		// Halves are taken separately with integer division. For example, a 60x40 button with a
		// 29x29 preferred size gives an offset of (30-14, 20-14) = (16, 6).
		int xOffset = (buttonDim.width / 2) - (btnDim.width / 2);
		int yOffset = (buttonDim.height / 2) - (btnDim.height / 2);

		return new Point(xOffset, yOffset);
	} // end method

	public Image getEnabledImage() {
		return enabledImage;
	} // end method

	/* Sets the images that will appear on the surface of the button */
	public void setEnabledImage(Image enabledImage) {
		if (enabledImage != null) {
			this.enabledImage = enabledImage;
			// getWidth(null) is negative until the width is known. Only then does this wait for
			// loading.
			if (this.enabledImage.getWidth(null) <= 0) { // ..not already been
															// loaded
				waitForImage(this, this.enabledImage);
			} // end if
		}
	} // end method

	/* Sets the images that will appear on the surface of the button */
	public void setUpImage(Image upImage) {
		if (upImage != null) {
			this.upImage = upImage;
			if (this.upImage.getWidth(null) <= 0) { // ..not already been loaded
				waitForImage(this, this.upImage);
			} // end if
		}
	} // end method

	/* Sets the images that will appear on the surface of the button */
	public void setDownImage(Image downImage) {
		if (downImage != null) {
			this.downImage = downImage;
			if (this.downImage.getWidth(null) <= 0) { // ..not already been
														// loaded
				waitForImage(this, this.downImage);
			} // end if
		}
	} // end method

	public Image getPressedImage() {
		return pressedImage;
	} // end method

	/* Sets the images that will appear on the surface of the button */
	public void setPressedImage(Image pressedImage) {
		if (pressedImage != null) {
			this.pressedImage = pressedImage;
			if (this.pressedImage.getWidth(null) <= 0) { // ..not already been
															// loaded
				waitForImage(this, this.pressedImage);
			} // end if
		}
	} // end method

	public Image getDisabledImage() {
		return disabledImage;
	} // end method

	/* Sets the images that will appear on the surface of the button */
	public void setDisabledImage(Image disabledImage) {
		if (disabledImage != null) {
			this.disabledImage = disabledImage;
			if (this.disabledImage.getWidth(null) <= 0) { // ..not already been
															// loaded
				waitForImage(this, this.disabledImage);
			} // end if
		}
	} // end method

	/*
	 * Gets the space between the outer perimeter of the button and its image
	 */
	protected int getMargin() {
		return margin;
	} // end method

	protected int getBorderThickness() {
		return borderThickness;
	}

	/*
	 * The border is drawn around the surface of the button image in the color
	 * passed in.
	 */
	protected void drawTopLeftBorder(Graphics g, Color color) {
		int thickness = getBorderThickness();
		g.setColor(color);

		/* Top line and left vertical line */
		Point offset = getCenteringOffset();
		int x0 = offset.x, y0 = offset.y;
		// This overwrites the width and height fields with the preferred size. paintLabel and the
		// edge methods also read these fields.
		width = getPreferredSize().width;
		height = getPreferredSize().height;
		// With thickness 1 and relative to the centering offset, the top line runs from (0,0) to
		// (w-1,0) and the left line runs from (0,1) to (0,h-1). Each extra pass moves one pixel inward.
		for (int count = 0; count < thickness; count++) {
			g.drawLine(x0 + count, y0 + count, x0 + width - (count + 1), y0
					+ count);
			g.drawLine(x0 + count, y0 + count + 1, x0 + count, y0 + height
					- (count + 1));
		}
	} // end method

	/*
	 * The border is drawn around the surface of the button image in the color
	 * passed in.
	 */
	protected void drawBottomRightBorder(Graphics g, Color color) {
		int thickness = getBorderThickness();
		g.setColor(color);

		width = getPreferredSize().width;
		height = getPreferredSize().height;
		/* bottom line and right vertical line */
		Point offset = getCenteringOffset();
		int x0 = offset.x, y0 = offset.y;
		// With thickness 1 and relative to the centering offset, the bottom line runs from (0,h-1)
		// to (w-1,h-1) and the right line runs from (w-1,0) to (w-1,h-1).
		for (int count = 1; count <= thickness; count++) {
			g.drawLine(x0 + count - 1, y0 + height - count, x0 + width - count,
					y0 + height - count);
			g.drawLine(x0 + width - count, y0 + count - 1, x0 + width - count,
					y0 + height - count);
		}
	} // end method

	/*
	 * Determines the size of the button depending on the size of the image and
	 * the margin.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (enabledImage != null) {
			int margin = getMargin();
			waitForImage(this, enabledImage);
			// The image plus a margin on each side plus 1 for the border. For example, a 24x24
			// image with margin 2 gives 29x29. The same Dimension instance is changed and returned
			// on each call.
			cachedPreferredSize.width = enabledImage.getWidth(this) + 2
					* margin + 1;
			cachedPreferredSize.height = enabledImage.getHeight(this) + 2
					* margin + 1;
		} else
			cachedPreferredSize = getMinimumSize();
		return cachedPreferredSize;
	} // end method

	/* This override is designed to maintain a minimal button size */
	@Override
	public Dimension getMinimumSize() {
		// Icon-only buttons get a new 30x30 each time. Labeled buttons return minSize, which the
		// size setters replace.
		if (iconOnly)
			return new Dimension(30, 30);
		else
			return minSize;
	}

	public void paintUpState(Graphics g) {
		// The font and color are restored afterwards so later painting with g is unaffected.
		Color color = g.getColor();
		Font font = g.getFont();
		g.setFont(DialogConstants.DEFAULT_FONT);
		g.setColor(textColor);
		paintLabel(g, upImage, text);
		g.setFont(font);
		g.setColor(color);
	}

	public void paintDownState(Graphics g) {
		Color color = g.getColor();
		Font font = g.getFont();
		g.setFont(DialogConstants.BOLD_FONT);
		g.setColor(SystemColor.controlLtHighlight);
		drawTopLeftEdges(g);
		g.setColor(SystemColor.controlShadow);
		drawBottomRightEdges(g);

		g.setColor(textColor);
		paintLabel(g, downImage, text);
		g.setFont(font);
		g.setColor(color);
	}

	public void paintDisabledState(Graphics g) {
		Color color = g.getColor();
		Font font = g.getFont();
		g.setFont(DialogConstants.DEFAULT_FONT);
		g.setColor(textColor);
		paintLabel(g, disabledImage, text);
		g.setFont(font);
		g.setColor(color);
	}

	public void drawTopLeftEdges(Graphics g) {
		switch (borderStyle) {
		case STYLE_SQUARE:
			g.drawLine(0, 0, width - 1, 0);
			g.drawLine(0, 0, 0, height - 1);
			break;
		case STYLE_BEVEL:
			// Each corner is cut by a 2 px diagonal.
			g.drawLine(2, 0, width - 3, 0);
			g.drawLine(0, 2, 0, height - 3);

			g.drawLine(2, 0, 0, 2);
			g.drawLine(0, height - 3, 2, height - 1);
			break;
		case STYLE_ROUND:
			cornerRadius = 10;
			// The straight lines stop half a radius from each corner, where the arcs take over.
			// For a width of 70, the top line runs from x=5 to x=64.
			g.drawLine(cornerRadius / 2, 0, width - cornerRadius / 2 - 1, 0);
			g.drawLine(0, cornerRadius / 2, 0, height - cornerRadius / 2 - 1);
			g.drawArc(0, 0, cornerRadius, cornerRadius, 90, 90);
			g.drawArc(0, height - cornerRadius - 1, cornerRadius, cornerRadius,
					180, 90);
			break;
		default:
		}
	}

	public void paintLabel(Graphics g, Image image, String s) {
		FontMetrics fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(s);

		if (verticalLayout) {
			// For a width of 70 and a 60 px text, the text starts at 5 + (70-10-60)/2 = 5 with its
			// baseline at height-4. The icon is drawn at x = (70-24)/2 = 23.
			g.drawString(s, horizontalPadding
					+ (width - horizontalPadding * 2 - textWidth) / 2, height
					- verticalPadding + 1);
			if (image != null) {
				g.drawImage(image, (width - iconWidth) / 2, verticalPadding - 1,
						iconWidth, iconHeight, this);
			}
		} else {
			// The text starts at 24 + 10 = 34, past the icon, with a fixed baseline 11 px above
			// the bottom.
			g.drawString(s, iconWidth + labelGap / 2, height - 11);
			if (image != null) {
				g.drawImage(image, horizontalPadding, verticalPadding,
						iconWidth, iconHeight, this);
			}
		}
	}

	/*
	 * The edges are drawn around the outside of the button in the current
	 * color. Color is not reset!
	 */
	public void drawBottomRightEdges(Graphics g) {
		switch (borderStyle) {
		case STYLE_SQUARE:
			g.drawLine(width - 1, height - 1, width - 1, 0);
			g.drawLine(width - 1, height - 1, 0, height - 1);
			break;
		case STYLE_BEVEL:
			g.drawLine(width - 1, 3, width - 1, height - 3);
			g.drawLine(3, height - 1, width - 3, height - 1);

			g.drawLine(width - 3, 0, width - 1, 2);
			g.drawLine(width - 3, height - 1, width - 1, height - 3);
			break;
		case STYLE_ROUND:
			cornerRadius = 10;
			g.drawLine(width - 1, height - cornerRadius / 2 - 1, width - 1,
					cornerRadius / 2);
			g.drawLine(width - cornerRadius / 2 - 1, height - 1, cornerRadius
					/ 2, height - 1);
			g.drawArc(width - cornerRadius - 1, 0, cornerRadius, cornerRadius,
					0, 90);
			g.drawArc(width - cornerRadius - 1, height - cornerRadius - 1,
					cornerRadius, cornerRadius, 270, 90);
			break;
		default:
		}
	}

	public void paintRaisedState(Graphics g) {
		Color color = g.getColor();
		Font font = g.getFont();
		g.setFont(DialogConstants.BOLD_FONT);
		g.setColor(SystemColor.controlShadow);
		drawTopLeftEdges(g);
		g.setColor(SystemColor.controlLtHighlight);
		drawBottomRightEdges(g);
		g.setColor(textColor);
		paintLabel(g, downImage, text);
		g.setFont(font);
		g.setColor(color);
	}

	/* Keeps the cached sizes in step with the new bounds */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The width and height fields, the minimum size and the preferred size all follow the new
		// bounds. Later layout queries then report the size actually given.
		this.width = width;
		this.height = height;
		minSize = new Dimension(this.width, this.height);
		cachedPreferredSize = new Dimension(this.width, this.height);
		super.setBounds(x, y, width, height);
	}

	public void setWidth(int width) {
		this.width = width;
		minSize = new Dimension(this.width, height);
		cachedPreferredSize = new Dimension(this.width, height);
		super.setSize(width, height);
	}

	public void setHeight(int height) {
		this.height = height;
		minSize = new Dimension(width, this.height);
		cachedPreferredSize = new Dimension(width, this.height);
		super.setSize(width, this.height);
	}

	/*
	 * Wait briefly for the image to be loaded, tracked by the component passed
	 * in.
	 */
	protected void waitForImage(JComponent component, Image image) {
		MediaTracker mt = new MediaTracker(component);
		try {
			mt.addImage(image, 0);
			// This waits at most 100 ms. The image may still be loading when this returns.
			mt.waitForID(0, 100);
		} catch (InterruptedException ex) {
			System.out.println("exception: " + ex.getMessage());
			ex.printStackTrace();
		}
	} // end method

	public boolean isRaised() {
		return raised;
	}

	public boolean isEnabledState() {
		return enabledState;
	}

	/*
	 * Set by the mouse and key event handling internal to this class
	 */
	public void setRaised(boolean b) {
		// Any raise or press clears the hover flag, so the next paint shows the plain up or
		// pressed image.
		raised = b;
		setHovered(false);
		repaint();
	}

	/*
	 * Enables or disables the button and keeps its action in step
	 */
	public void setEnabledState(boolean b) {
		// A non-interactive button keeps its enabled state and paint as they are. Only the action
		// below is updated.
		if (isInteractive()) {
			enabledState = b;
			// Disabling always returns the button to raised and not hovered, so it never stays
			// painted as pressed or hovered.
			if (!enabledState) {
				raised = true;
				hovered = false;
			}
			repaint();
		}
		// The action's setEnabled override calls back into this method. Calling it only when the
		// value differs keeps that round trip from recursing without end.
		if (b != action.isEnabled()) {
			action.setEnabled(b);
		}
	}

	/*
	 * Returns true if the mouse was detected to be over the button, as set
	 * internally.
	 */
	protected boolean isHovered() {
		return hovered;
	}

	/*
	 * Sets the mouse hover state; it is set in the processMouseEvent() method
	 * and read by the paintComponent() method to determine whether to paint
	 * the mouseover state or not.
	 */
	protected void setHovered(boolean b) {
		hovered = b;
	}

	@Override
	public boolean isFocusable() {
		// The button never reports itself as focusable.
		return false;
	}

	/* Registers an action listener specific to this button */
	public void addActionListener(ActionListener al) {
		// Mouse and key events are enabled only here, so the press, hover and key handling below
		// start with the first listener added.
		actionListener = AWTEventMulticaster.add(actionListener, al);
		enableEvents(AWTEvent.ACTION_EVENT_MASK);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	@Override
	protected void processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			fireActionEvent((ActionEvent) e);
		} else if (e instanceof MouseEvent) {
			processMouseEvent((MouseEvent) e);
		} else if (e instanceof KeyEvent) {
			processKeyEvent((KeyEvent) e);
		} else {
			super.processEvent(e);
		}
	}

	protected void fireActionEvent(ActionEvent e) {
		// Listeners hear the event only while enabled, but it is passed on to the superclass
		// either way.
		if (actionListener != null && isEnabledState()) {
			actionListener.actionPerformed(e);
		}
		super.processEvent(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			if (isEnabledState()) {
				setRaised(false);
				repaint();
				requestFocus();
			} else {
				setRaised(true);
				repaint();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (isEnabledState()) {
				setRaised(true);
				repaint();
			}
			if (actionListener != null) {
				Point p = e.getPoint();
				// The point is moved into parent coordinates to test against getBounds. A release
				// outside the button fires nothing.
				p.translate(getBounds().x, getBounds().y);
				if (isEnabledState() && getBounds().contains(p))
					actionListener.actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_LAST, getActionCommand()));
			}
			break;
		case MouseEvent.MOUSE_ENTERED:
			if (isEnabledState()) {
				setHovered(true);
				repaint();
			}
			break;
		case MouseEvent.MOUSE_EXITED:
			if (isEnabledState()) {
				setHovered(false);
				repaint();
			}
			break;
		}
		super.processMouseEvent(e);
	}

	@Override
	protected void processKeyEvent(KeyEvent e) {
		switch (e.getID()) {
		case KeyEvent.KEY_PRESSED:
			// Space fires on key press, not on release. Each press toggles between raised and
			// pressed.
			if (e.getKeyChar() == ' ') {
				if (isEnabledState()) {
					actionListener.actionPerformed(new ActionEvent(this,
							ActionEvent.ACTION_LAST, getActionCommand()));
				}
				if (isRaised())
					setRaised(false);
				else
					setRaised(true);
				repaint();
			}
		}
		super.processKeyEvent(e);
	}
} // end class
