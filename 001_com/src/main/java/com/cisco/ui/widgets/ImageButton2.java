package com.cisco.ui.widgets;

import com.cisco.timezone.DialogConstants;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel drawn as a button, in one of two modes. Icon mode, from the image constructors, draws a
 * normal, pressed or disabled image. Labelled mode, from the text constructor, draws text, an
 * optional icon and a border style. Listeners fire on a mouse release inside the bounds or on
 * release of the space key.
 */
public class ImageButton2 extends JPanel {
	/**
	 * This helps keep track of the graphics context.
	 */
	protected Graphics savedGraphics;

	/**
	 * Pressed and disabled painting, and the preferred size in icon mode, take their dimensions
	 * from normalImage. Icon mode therefore needs a normal image set.
	 */
	protected Image normalImage, pressedImage, disabledImage;

	/**
	 * Icon mode overwrites this object in place. setBounds, setWidth and setHeight replace it.
	 */
	protected Dimension prefSize = new Dimension(0, 0);

	// pixels between border and image
	protected int padding = 2;

	// Sets 3D border thickness
	protected int bevelThickness = 1;

	/**
	 * This is the drawing extent read by the border and label code. The labelled constructor and
	 * the setters set it. drawBevel and drawShadowBevel overwrite it with the preferred size.
	 */
	protected int width = 0, height;

	/**
	 * A multicaster chain that stays null until the first listener is added.
	 */
	ActionListener actionListener;

	// command sent with action events
	protected String actionCommand;

	// enabled if able to be pressed
	protected boolean enabled = true;

	// true while the button is shown in its pressed state
	protected boolean pressed = false;

	// true if button is "flat," false if state button
	protected boolean flat = false;

	/**
	 * When false, processEvent drops every event, including those the superclass would handle.
	 */
	protected boolean eventsEnabled = true;

	
	/**
	 * Chooses between the image painting and the labelled painting, and the minimum size.
	 */
	private boolean iconMode = true;


	private Dimension minSize = new Dimension(50, 50);

	/**
	 * Static, so it is shared by every instance. The rounded border code resets it to 10 each time
	 * it draws.
	 */
	private static int cornerSize = 10;

	private static int textPadding = 5;

	private static int verticalPadding = 5;

	/**
	 * Icons are scaled to 24x24 when drawn.
	 */
	private final int iconWidth = 24;

	private final int iconHeight = 24;

	private int textOffset = 20;

	private int bottomMargin = 10;

	private Color textColor = Color.black;

	private Image iconImage = null;

	private Image hoverIconImage = null;

	private String text;

	private boolean textBelowIcon = true;
	
	public static final int BORDER_PLAIN = 0;
	
	public static final int BORDER_BEVEL = 1;
	
	public static final int BORDER_ROUNDED = 2;
	
	/**
	 * Any value other than the three BORDER_ constants draws no border lines.
	 */
	public int borderStyle = BORDER_PLAIN;


	public ImageButton2() {
		this(null, null, null);
	}

	public ImageButton2(Image normal, Image pressed, Image disabled) {
		this(normal, pressed, disabled, false);
	}

	public ImageButton2(Image normal, Image pressed, Image disabled, boolean flatButton) {
		setNormalImage(normal);

		setPressedImage(pressed);

		setDisabledImage(disabled);

		setFlat(flatButton);
		iconMode = true;
		text = "";
	}

	public ImageButton2(String text, Image iconImage, Image hoverIconImage, boolean textBelowIcon_i, int borderStyle_i) {
		this.iconImage = iconImage;
		this.hoverIconImage = hoverIconImage;
		this.text = text;
		this.textBelowIcon = textBelowIcon_i;
		this.borderStyle = borderStyle_i;

		iconMode = false;

		// A null text becomes empty so later measuring and drawing never receive null.
		if (this.text == null) {
			this.text = "";
		}

		// Sizing example for a text 60 pixels wide. Below the icon: width 60+10 = 70, height
		// 10+24+10 = 44. Beside the icon: width 60+24+20+10 = 114, height 24+10 = 34.
		int strwidth = getFontMetrics(DialogConstants.BOLD_FONT).stringWidth(this.text);
		if (textBelowIcon) {
			int strwidth2 = strwidth + (textPadding * 2);
			this.width = (this.width > strwidth2) ? this.width : strwidth2;
			this.height = verticalPadding * 2 + iconHeight + bottomMargin;
		}
		else {
			int strwidth2 = strwidth + iconWidth + this.textOffset + (textPadding * 2);
			this.width = (this.width > strwidth2) ? this.width : strwidth2;
			this.height = iconHeight + verticalPadding * 2;
		}
		// setSize passes through the setBounds override, which also makes the minimum and
		// preferred sizes equal to this size.
		setSize(this.width, this.height);

	}

	/**
	 * Specifies the command associated with this button.  This is used when
	 * processing an ActionEvent.
	 */
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	/**
	 * Returns the command string associated with this button. This is used
	 * when processing an ActionEvent.
	 */
	public String getActionCommand() {
		return actionCommand;
	}

	/**
	 * Sets the label text of this button.
	 */
	public void setText(String text) {
		// The size is not recomputed, and drawLabel needs non-null text.
		this.text = text;
	}

	/**
	 * Returns the label text of this button.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Specifies the button mode (flat or state)
	 */
	protected void setFlat(boolean flat) {
		this.flat = flat;
	}

	/**
	 * Returns the button mode (flat or state)
	 */
	protected boolean isFlat() {
		return flat;
	}

	/**
	 * Paints the button.  In icon mode the normal, pressed or disabled image
	 * is drawn centered in the component; otherwise the labelled button is
	 * drawn in its flat, raised or filled form.
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		if (Beans.isDesignTime()) {
			Dimension size = getSize();
			graphics.setColor(ColorUtils.shadowColor(getBackground()));
			graphics.drawRect(0, 0, size.width - 2, size.height - 2);
			drawLabel(graphics, null, text);
		} 
		else {
			
			if (iconMode) {
				try {
					graphics.setColor(getBackground());
					// Clickable and not pressed draws the normal image; clickable and pressed
					// draws the pressed image; not clickable draws the disabled image.
					if (isClickable() && !isPressed()) {
						paintNormal(graphics);
					}
					else if (isClickable()) {
						if (isPressed()) {
							paintPressed(graphics);
						}
						else {
							paintNormal(graphics);
						}
					}
					else {
						paintDisabled(graphics);
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
			else {
				// paint flat button mode
				try {
					// Labelled mode draws flat when idle, raised while the mouse is over it, and
					// filled when not clickable.
					graphics.setColor(SystemColor.control);
					if (isClickable() && !isPressed()) {
						paintFlat(graphics);
					}
					else if (isClickable()) {
						if (isPressed()) {
							paintRaised(graphics);
						}
						else {
							paintFlat(graphics);
						}
					}
					else {
						paintFilled(graphics);
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 *
	 * @param graphics the paint implementation. Draws the pressed version of
	 * the image.
	 */
	protected void paintPressed(Graphics graphics) {
		// The cleared area uses the normal image's size, so a normal image must be set too.
		Point point = getCenteredOrigin();
		pressedImage = getPressedImage();

		if (pressedImage != null) {
			try {
				graphics.setColor(getBackground());
				drawRaisedBevel(graphics, ColorUtils.highlightColor(getBackground()));

				if (isFlat()) {
					drawShadowBevel(graphics, Color.black);
				}
				else {
					drawShadowBevel(graphics, ColorUtils.shadowColor(getBackground()));
				}
				graphics.setColor(getBackground());
				// The cleared area starts 2 pixels into the centred origin. The fill below extends
				// one pixel past the image on the right and bottom.
				graphics.clearRect(
				    point.x + 2,
				    point.y + 2,
				    normalImage.getWidth(this),
				    normalImage.getHeight(this));
				graphics.fillRect(
				    point.x + 2,
				    point.y + 2,
				    normalImage.getWidth(this) + 1,
				    normalImage.getHeight(this) + 1);
				// The padding plus one pixel matches the preferred size of the image plus twice
				// the padding plus one.
				graphics.drawImage(
				    pressedImage,
				    point.x + this.padding + 1,
				    point.y + this.padding + 1,
				    this);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

	}

	/**
	 *
	 * @param graphics the paint implementation. Draws the normal version of
	 * the image.
	 */
	protected void paintNormal(Graphics graphics) {
		Point point = getCenteredOrigin();
		normalImage = getNormalImage();
		if (normalImage != null) {
			try {
				graphics.setColor(getBackground());
				graphics.drawImage(
				    normalImage,
				    point.x + this.padding + 1,
				    point.y + 1 + this.padding,
				    this);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}
	}

	/**
	 *
	 * @param graphics the paint implementation. Draws the disabled version of
	 * the image.
	 */
	protected void paintDisabled(Graphics graphics) {
		// Reads the normal image's size as well. The disabled image goes at (0,3) from the centred
		// origin, not at the padded offset.
		Point point = getCenteredOrigin();
		disabledImage = getDisabledImage();
		if (disabledImage != null) {
			try {

				graphics.setColor(getBackground());

				// An offset of 1 makes this bevel one pixel thicker than the raised bevel.
				drawBevel(graphics, ColorUtils.shadowColor(getBackground()), 1);
				drawShadowBevel(graphics, ColorUtils.highlightColor(getBackground()));

				graphics.clearRect(
				    point.x + 2,
				    point.y + 2,
				    normalImage.getWidth(this),
				    normalImage.getHeight(this));
				graphics.setColor(getBackground());

				graphics.fillRect(
				    point.x + 2,
				    point.y + 2,
				    this.normalImage.getWidth(this) + 1,
				    this.normalImage.getHeight(this) + 1);
				graphics.drawImage(
				    disabledImage,
				    point.x + 0 + 0,
				    point.y + 0 + 3,
				    this);

			} catch (Exception exception) {
				exception.printStackTrace();
			}

		}

	}

	/**
	 * Returns a point (x,y) such that an image drawn at that origin will
	 * appear vertically and horizontally centered within the current bounds
	 * of the component.
	 */
	protected Point getCenteredOrigin() {
		// Example: size 100x50 and preferred 29x21 give (50-14, 25-10) = (36,15). Each half is
		// truncated separately, and the result goes negative when the component is smaller than
		// preferred.
		Dimension size = getSize();
		Dimension preferredSize = getPreferredSize();
		return new Point(
		    ((size.width / 2) - (preferredSize.width / 2)),
		    ((size.height / 2) - (preferredSize.height / 2)));
	}

	/**
	 * Returns the normal image (if any)
	 *
	 * @return Image -- the normal image
	 */
	public Image getNormalImage() {
		return normalImage;
	}

	/**
	 * Returns the pressed image (if any)
	 *
	 * @return Image -- the pressed image
	 */
	public Image getPressedImage() {
		return pressedImage;
	}

	/**
	 * Returns the disabled image (if any)
	 *
	 * @return Image -- the disabled image
	 */
	public Image getDisabledImage() {
		return disabledImage;
	}

	/**
	 * Specifies whether events are processed by this button.
	 */
	public void setEventsEnabled(boolean eventsEnabled) {
		this.eventsEnabled = eventsEnabled;
	}

	/**
	 * Returns true if events are processed by this button.  Otherwise
	 * false is returned.
	 */
	public boolean isEventsEnabled() {
		return eventsEnabled;
	}

	/**
	 * Sets the image that is used in the normal mode.
	 *
	 * @param newImage Image. The image to be set
	 */
	public void setNormalImage(Image newImage) {
		// A null image is ignored and the previous image is kept.
		if (newImage != null) {
			normalImage = newImage;

			// If width <= 0 then wait for the image to load.  If it hasn't finished
			// loading after a certain amount of time (100 ms) then give up.
			//
			if (normalImage.getWidth(null) <= 0) {
				waitForImage(this, normalImage);
			}
		}
	}

	/**
	 * Sets the image that is used when the button is pressed.
	 *
	 * @param pressedImage Image. The image to be set
	 */
	public void setPressedImage(Image pressedImage) {
		if (pressedImage != null) {
			this.pressedImage = pressedImage;

			// If width <= 0 then wait for the image to load.  If it hasn't finished
			// loading after a certain amount of time (100 ms) then give up.
			//
			if (this.pressedImage.getWidth(null) <= 0) {
				waitForImage(this, this.pressedImage);
			}
		}
	}

	/**
	 * Sets the image that is used when the button is disabled.
	 *
	 * @param disabledImage Image. The image to be set
	 */
	public void setDisabledImage(Image disabledImage) {
		if (disabledImage != null) {
			this.disabledImage = disabledImage;

			// If width <= 0 then wait for the image to load.  If it hasn't finished
			// loading after a certain amount of time (100 ms) then give up.
			//
			if (this.disabledImage.getWidth(null) <= 0) {
				waitForImage(this, this.disabledImage);
			}
		}
	}

	/**
	 * Returns the number of pixels between the border and the image.
	 */
	protected int getPadding() {
		return this.padding;
	}

	/**
	 * Returns the bevel thickness.
	 */
	protected int getBevelThickness() {
		return this.bevelThickness;
	}

	/**
	 * Draws a raised bevel in the given color.
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	protected void drawRaisedBevel(Graphics graphics, Color color) {
		drawBevel(graphics, color, 0);
	}

	/**
	 * Draws a bevel in the given color.
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	protected void drawBevel(Graphics graphics, Color color, int offset) {
		int i;
		// With thickness 1 and relative to the centred origin: a top line from (0,0) to (width-1,0)
		// and a left line from (0,1) to (0,height-1).
		int bt = getBevelThickness() + offset;

		graphics.setColor(color);

		Point origin = getCenteredOrigin();
		final int x_offset = origin.x;
		final int y_offset = origin.y;
		
		// These fields are shared with the labelled-mode border code.
		width = getPreferredSize().width;
		height = getPreferredSize().height;

		// Top and left bevel
		for (i = 0; i < bt; i++) {
			graphics.drawLine(x_offset + i, y_offset + i, x_offset + width - (i + 1), y_offset + i);
			graphics.drawLine(x_offset + i, (y_offset + i + 1), x_offset + i, y_offset + (height - (i + 1)));
		}
	}

	/**
	 * Draws a shadow bevel.
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	protected void drawShadowBevel(Graphics graphics, Color color) {
		int i;
		int bt = getBevelThickness();

		graphics.setColor(color);

		Point origin = getCenteredOrigin();
		final int x_offset = origin.x;
		final int y_offset = origin.y;
		
		width = getPreferredSize().width;
		height = getPreferredSize().height;

		// With thickness 1 and relative to the centred origin: a bottom line at y = height-1 and a
		// right line at x = width-1, each running the full length.
		for (i = 1; i <= bt; i++) {
			// Bottom bevel
			graphics.drawLine(x_offset + i - 1, y_offset + height - i, x_offset + width - i, y_offset + height - i);
			// Right bevel
			graphics.drawLine(x_offset + width - i, y_offset + i - 1, x_offset + width - i, y_offset + height - i);
		}
	}

	/**
	 * Returns the preferred size of the ImageButton.
	 */
	@Override
	public Dimension getPreferredSize() {
		// With no normal image the minimum size is returned; in labelled mode setBounds keeps it
		// equal to the last bounds.
		if (normalImage == null) {
			prefSize = getMinimumSize();
		}
		else {
			int padding = getPadding();
			// Icon mode can block here for up to 100 ms on every call. A 24x24 image with padding
			// 2 gives 29x29.
			waitForImage(this, normalImage);
			prefSize.width = normalImage.getWidth(this) + (2 * padding) + 1;
			prefSize.height = normalImage.getHeight(this) + (2 * padding) + 1;
		}

		return prefSize;
	}

	@Override
	public Dimension getMinimumSize() {
		if (iconMode) {
			// Fixed in icon mode, whatever the image size.
			return new Dimension(60, 42);
		}
		else {
			return minSize;
		}
	}

	/**
	 * Draws the button when in flat mode.
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	public void paintFlat(Graphics graphics) {
		// The caller's font and colour are saved and restored so the shared Graphics is left
		// unchanged.
		Color saveColor = graphics.getColor();
		Font saveFont = graphics.getFont();
		graphics.setFont(DialogConstants.DEFAULT_FONT);

		graphics.setColor(textColor);

		drawLabel(graphics, iconImage, text);

		graphics.setFont(saveFont);
		graphics.setColor(saveColor);
	} // end paintFlat( )

	/**
	 * Draws the button when the mouse is hovering over the button
	 *
	 * @param graphics Graphics environment in which to draw
	 */
	public void paintRaised(Graphics graphics) {
		Color saveColor = graphics.getColor();
		Font saveFont = graphics.getFont();
		graphics.setFont(DialogConstants.BOLD_FONT);

		graphics.setColor(SystemColor.controlLtHighlight);
		drawTopLeftBorder(graphics);
		graphics.setColor(SystemColor.controlShadow);
		drawBottomRightBorder(graphics);
		graphics.setColor(textColor);

		drawLabel(graphics, hoverIconImage, text);

		graphics.setFont(saveFont);
		graphics.setColor(saveColor);
	} // end paintRaised( )

	/**
	 * Uses the width and height fields, not getSize().
	 */
	public void drawTopLeftBorder(Graphics graphics) {
		switch (borderStyle) {
			case BORDER_PLAIN:
				graphics.drawLine(0, 0, width - 1, 0);
				graphics.drawLine(0, 0, 0, height - 1);

				break;

			case BORDER_BEVEL:
				graphics.drawLine(2, 0, width - 3, 0);
				graphics.drawLine(0, 2, 0, height - 3);

				graphics.drawLine(2, 0, 0, 2);
				graphics.drawLine(0, height - 3, 2, height - 1);
				break;
			case BORDER_ROUNDED:
				cornerSize = 10;

				graphics.drawLine(cornerSize / 2, 0, width - (cornerSize / 2) - 1, 0);
				graphics.drawLine(0, cornerSize / 2, 0, height - (cornerSize / 2) - 1);

				// drawArc angles start at 3 o'clock and run counter-clockwise: 90..180 is the
				// top-left corner and 180..270 the bottom-left.
				graphics.drawArc(0, 0, cornerSize, cornerSize, 90, 90);
				graphics.drawArc(0, height - cornerSize - 1, cornerSize, cornerSize, 180, 90);

				break;
		}
	}

	public void drawLabel(Graphics graphics, Image icon, String certName_i) {
		// The text must not be null here.
		int strwidth = graphics.getFontMetrics().stringWidth(certName_i);
		if (textBelowIcon) {
			// Example with width 70, text width 60 and height 44: the text starts at x =
			// 5+(70-10-60)/2 = 5 with its baseline at 40, and the icon sits at ((70-24)/2, 4) =
			// (23,4).
			graphics.drawString(certName_i, textPadding + (width - (textPadding * 2) - strwidth) / 2, height - verticalPadding + 1);
			if (icon != null)
				graphics.drawImage(icon, (width - iconWidth) / 2, verticalPadding - 1, iconWidth, iconHeight, this);
		}
		else {
			// Beside the icon, the text starts at x = 24+10 = 34 and the icon sits at (5,5).
			graphics.drawString(certName_i, iconWidth + (textOffset / 2), height - 11);
			if (icon != null)
				graphics.drawImage(icon, textPadding, verticalPadding, iconWidth, iconHeight, this);
		}

	}

	public void drawBottomRightBorder(Graphics graphics) {
		switch (borderStyle) {
			case BORDER_PLAIN:
				graphics.drawLine(width - 1, height - 1, width - 1, 0);
				graphics.drawLine(width - 1, height - 1, 0, height - 1);
				break;
			case BORDER_BEVEL:
				graphics.drawLine(width - 1, 3, width - 1, height - 3);
				graphics.drawLine(3, height - 1, width - 3, height - 1);

				graphics.drawLine(width - 3, 0, width - 1, 2);
				graphics.drawLine(width - 3, height - 1, width - 1, height - 3);
				break;
			case BORDER_ROUNDED:
				cornerSize = 10;

				graphics.drawLine(width - 1, (height - (cornerSize / 2) - 1), width - 1, (cornerSize / 2));
				graphics.drawLine((width - (cornerSize / 2) - 1), height - 1, cornerSize / 2, height - 1);

				// Top-right is 0..90 and bottom-right is 270..360.
				graphics.drawArc(width - cornerSize - 1, 0, cornerSize, cornerSize, 0, 90);
				graphics.drawArc(width - cornerSize - 1, (height - cornerSize - 1), cornerSize, cornerSize, 270, 90);
		}

	}

	public void paintFilled(Graphics graphics) {
		Color saveColor = graphics.getColor();
		Font saveFont = graphics.getFont();
		graphics.setFont(DialogConstants.BOLD_FONT);

		graphics.setColor(ColorUtils.highlightColor(SystemColor.control));
		// A 2-pixel inset keeps the fill clear of the border lines.
		graphics.fillRect(2, 2, width - 4, height - 4);

		graphics.setColor(SystemColor.controlShadow);
		// The colours are swapped from paintRaised so the button looks sunken.
		drawTopLeftBorder(graphics);
		graphics.setColor(SystemColor.controlLtHighlight);
		drawBottomRightBorder(graphics);

		graphics.setColor(textColor);
		drawLabel(graphics, hoverIconImage, text);

		graphics.setFont(saveFont);
		graphics.setColor(saveColor);
	} // end paintFilled( )	

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// The last bounds become both the minimum and the preferred size, so layout managers keep
		// the button at that size.
		width = w;
		height = h;
		minSize = new Dimension(width, height);
		prefSize = new Dimension(width, height);
		super.setBounds(x, y, w, h);
	}

	public void setWidth(int w) {
		width = w;
		minSize = new Dimension(width, height);
		prefSize = new Dimension(width, height);
		super.setSize(w, height);
	}

	public void setHeight(int h) {
		height = h;
		minSize = new Dimension(width, height);
		prefSize = new Dimension(width, height);
		super.setSize(width, h);
	}

	/**
	 * Waits for the image to load.
	 *
	 * @param component the component the image is tracked for
	 * @param img the image that is being loaded
	 */
	protected void waitForImage(JComponent component, Image img) {
		// Blocks the calling thread for up to 100 ms. On timeout it returns quietly, and the image
		// width may still be unknown.
		MediaTracker tracker = new MediaTracker(component);
		try {
			tracker.addImage(img, 0);
			tracker.waitForID(0, 100);
		} catch (InterruptedException e) {
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if the button is able to be pressed.  Otherwise it returns
	 * false.
	 */
	public boolean isClickable() {
		return enabled;
	}

	/**
	 * Returns true if the button is currently shown in its pressed state.
	 */
	public boolean isPressed() {
		return pressed;
	}

	/**
	 * Specifies whether the button is active or inactive.
	 */
	public void setClickable(boolean enabled) {
		this.enabled = enabled;
		// Clearing pressed keeps a disabled button from being painted as hovered.
		setPressed(false);
		repaint();
	}

	/**
	 * Specifies whether the button is pressed.
	 */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/**
	 * Buttons cannot receive the focus
	 */
	@Override
	public boolean isFocusable() {
		return false;
	}

	/**
	 * Adds an action listener and enables mouse and key events for this
	 * button.
	 *
	 * @param al ActionListener -- the action listener to be added.
	 */
	public void addActionListener(ActionListener al) {
		actionListener = AWTEventMulticaster.add(actionListener, al);
		// Mouse and key events reach processEvent only once a listener has been added.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Handles all event types
	 */
	@Override
	protected void processEvent(AWTEvent e) {
		// Discards event if events aren't enabled
		if (!isEventsEnabled()) {
			return;
		}

		if (e instanceof ActionEvent) {
			processActionEvent((ActionEvent)e);
		}
		else if (e instanceof MouseEvent) {
			processMouseEvent((MouseEvent)e);
		}
		else if (e instanceof KeyEvent) {
			processKeyEvent((KeyEvent)e);
		}
		else {
			super.processEvent(e);
		}
	}

	/**
	 * Send an ActionEvent (called from processEvent)
	 */
	protected void processActionEvent(ActionEvent e) {
		if (actionListener != null) {
			actionListener.actionPerformed(
			    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		}
		// The original event still goes to the superclass after the listener gets a new event
		// whose source is this button.
		super.processEvent(e);
	}

	/**
	 * Handles mouse events for this component
	 */
	@Override
	protected void processMouseEvent(MouseEvent event) {

		switch (event.getID()) {
			case MouseEvent.MOUSE_RELEASED:
				// Determine whether the point is inside the component
				Point point = event.getPoint();
				// The point arrives in component coordinates. Shifting it by the bounds origin
				// compares it in parent coordinates: a release at (5,5) on a button at (100,40)
				// tests (105,45).
				point.translate(getBounds().x, getBounds().y);
				if (getBounds().contains(point)) {
					if (isClickable()) {
						// A release on a clickable button disables it, so it paints filled and
						// ignores hover until setClickable(true). The listener fires on every
						// release inside the bounds either way.
						setClickable(false);
						repaint();
						requestFocus();
					}
					if (actionListener != null) {
						actionListener.actionPerformed(
						    new ActionEvent(
						        this,
						        ActionEvent.ACTION_PERFORMED,
						        getActionCommand()));
					}
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
				if (isClickable()) {
					// In this class "pressed" means the mouse is over the button.
					setPressed(true);
					repaint();
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				if (isClickable()) {
					setPressed(false);
					repaint();
				}
				break;
		}

		super.processMouseEvent(event);
	}

	/**
	 * Handles key events for this component
	 */
	@Override
	protected void processKeyEvent(KeyEvent event) {
		switch (event.getID()) {
			case KeyEvent.KEY_PRESSED:
				if (event.getKeyChar() == ' ') {
					if (isClickable()) {
						setClickable(false);
						repaint();
						requestFocus();
					}
				}
				break;
			case KeyEvent.KEY_RELEASED:
				// The listener fires on release of the space key whether or not the button is
				// clickable.
				if (event.getKeyChar() == ' ') {
					if (actionListener != null) {
						actionListener.actionPerformed(
						    new ActionEvent(
						        this,
						        ActionEvent.ACTION_PERFORMED,
						        getActionCommand()));
					}
				}
				break;
		}

		super.processKeyEvent(event);
	}
} //end class ImageButton2
