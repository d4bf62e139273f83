package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URL;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.RepeatTimer;
import symantec.itools.util.Util;

/**
 * Holds one child component and scrolls a line of text into place beside it while the mouse is
 * over the child, then scrolls it back out when the mouse leaves. Text is animated on a separate
 * thread that draws straight to the screen through offscreen images.
 */
public class ScrollingText extends ImagePanel implements Runnable, Serializable {
	public static final int LOCATION_RIGHT = 0;
	public static final int LOCATION_LEFT = 1;
	public static final int LOCATION_ABOVE = 2;
	public static final int LOCATION_BELOW = 3;
	int location;
	// Current State
	transient int state;
	/**
	 * Pixels between the child's edge and the text's resting position.
	 */
	static final int GAP = 10;
	// Speed (pixels/frame)
	static final int STEP_X = 25;
	/**
	 * With one step per 50 ms frame, text moves 500 px/s horizontally and 340 px/s vertically.
	 */
	static final int STEP_Y = 17;
	static final int FRAME_DELAY_MS = 50;
	// Animation Thread
	protected transient Thread thread = null;
	// Images
	protected transient Image frameImage = null;
	protected transient Image textImage = null;
	// Misc Flags
	protected transient boolean addingChild = false;
	protected transient boolean renderingOffscreen = false;
	// FontMetrics information
	protected transient int textWidth, textHeight;
	protected transient int ascent, descent;
	// Instance Variables
	protected Component child = null;
	protected String text = null;
	protected boolean scrollsIn = true;
	protected int delay = 0;
	protected boolean highlighted = false;
	protected Color color = null;
	protected Color highlightColor = null;
	// Timer for controlling re-start delays
	protected RepeatTimer timer = null;
	// Event Listeners
	protected HoverListener hoverListener = null;
	protected int highlightPadX;
	protected int highlightPadY;
	// STATE CONSTANTS
	protected static final int STATE_ENTERING = 0;
	protected static final int STATE_VISIBLE = 1;
	protected static final int STATE_EXITING = 2;
	protected static final int STATE_HIDDEN = 3;
	protected static final int STATE_PAUSED = 4;
	private LocationValidator locationValidator = null;
	private VetoableChangeDispatcher vetoSupport3 = new VetoableChangeDispatcher(this);
	private PropertyChangeDispatcher changeSupport3 = new PropertyChangeDispatcher(this);

	// CONSTRUCTORS
	public ScrollingText() {
		// The default location equals the field's initial value, so setTextLocation in the full
		// constructor fires no events for it.
		this(null, "", LOCATION_RIGHT, true, 0, false);
	}
	public ScrollingText(Component c, String text, 
	    int location, boolean scrollsIn, int delay, boolean highlighted) {
		// Set default values without firing change events to listeners
		this.state = STATE_HIDDEN;
		this.hoverListener = new HoverListener(this);
		timer = new RepeatTimer();
		if (timer != null) {
			timer.addActionListener(new RestartListener());
		}
		super.setLayout(null);
		// Try setting properties with listeners; ignore and use defaults if veto.
		try {
			setHighlightText(highlighted);
			setHighlightColor(new Color(0xFFFF00));
			setTextColor(new Color(0x000000));
			setTextScrollsIn(scrollsIn);
			setTextDelay(delay);
			setText(text);
			setTextLocation(location);
		}
		catch (PropertyVetoException e) {}
		setChild(c);
	}

	/**
	 * Sets the amount of time in milliseconds before text is 
	 * re-displayed after being scrolled.
	 * Default = 0.
	 */
	public void setTextDelay(int delay) throws PropertyVetoException {
		if (this.delay != delay) {
			Integer oldDelay = new Integer(this.delay);
			Integer newDelay = new Integer(delay);
			vetoSupport3.fireVetoableChange("textDelay", oldDelay, newDelay);
			this.delay = delay;
			// The restart timer waits this long before a deferred scroll-in. A delay of 0 makes
			// changeState start scrolling at once.
			timer.setDelay(this.delay);
			changeSupport3.firePropertyChange("textDelay", oldDelay, newDelay);
		}
	}

	/**
	 * Gets the amount of time in milliseconds before text is 
	 * re-displayed after being scrolled.
	 */
	public int getTextDelay() {
		return delay;
	}

	/**
	 * Sets whether text is shown only when the mouse hovers over the 
	 * bean (value is FALSE) or whether text scrolls into position and 
	 * then scrolls out of position after the mouse leaves.
	 * Default = true.
	 */
	public void setTextScrollsIn(boolean scrollsIn)	throws PropertyVetoException {
		if (this.scrollsIn != scrollsIn) {
			Boolean oldScrollsIn = new Boolean(this.scrollsIn);
			Boolean newScrollsIn = new Boolean(scrollsIn);
			vetoSupport3.fireVetoableChange("textScrollsIn", oldScrollsIn, newScrollsIn);
			// Animation stops first so that a running thread does not switch between scroll and
			// static bounds partway through.
			stopAnimation();
			this.scrollsIn = scrollsIn;
			changeSupport3.firePropertyChange("textScrollsIn", oldScrollsIn, newScrollsIn);
		}
	}

	/**
	 * Is text shown only when the mouse hovers over the bean (value is FALSE) 
	 * or does it scroll into position and then scroll out of position after 
	 * the mouse leaves?
	 */
	public boolean isTextScrollsIn() {
		return scrollsIn;
	}

	/**
	 * Sets the location of the scrolling text relative to the child component.
	 * Valid values are: LOCATION_RIGHT, LOCATION_LEFT, LOCATION_BELOW, and LOCATION_ABOVE
	 * Default = LOCATION_RIGHT.
	 */
	public void setTextLocation(int location) throws PropertyVetoException {
		if (this.location != location) {
			Integer oldLocation = new Integer(this.location);
			Integer newLocation = new Integer(location);
			vetoSupport3.fireVetoableChange("textLocation", oldLocation, newLocation);
			stopAnimation();
			this.location = location;
			refreshImages();
			repaint();
			changeSupport3.firePropertyChange("textLocation", oldLocation, newLocation);
		}
	}

	/**
	 * Gets the location of the scrolling text relative to the child component.
	 * Valid values are: LOCATION_RIGHT, LOCATION_LEFT, LOCATION_BELOW, and LOCATION_ABOVE
	 */
	public int getTextLocation() {
		return location;
	}

	/**
	 * Sets the text to be scrolled.
	 */
	public void setText(String text) throws PropertyVetoException {
		// Handle NULL arguments
		if (!Util.equalsNullSafe(this.text, text)) {
			String oldText = this.text;
			vetoSupport3.fireVetoableChange("text", oldText, text);
			stopAnimation();
			this.text = text;
			// measureText only has an effect once a Graphics is available. Until then the old text
			// metrics remain in use.
			measureText();
			changeSupport3.firePropertyChange("text", oldText, text);
		}
	}

	/**
	 * Gets the text to be scrolled.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the color of the text to be scrolled.
	 * Default = Color.black
	 */
	public void setTextColor(Color newValue) throws PropertyVetoException {
		if (!Util.equalsNullSafe(this.color, newValue)) {
			Color oldValue = this.color;
			vetoSupport3.fireVetoableChange("textColor", oldValue, newValue);
			// The thread is held while the color changes, so that no frame is drawn with a
			// half-applied change.
			if (thread != null) {
				thread.suspend();
			}
			this.color = newValue;
			repaint();
			// Resume the thread.
			if (thread != null) {
				thread.resume();
			}
			changeSupport3.firePropertyChange("textColor", oldValue, newValue);
		}
	}

	/**
	 * Gets the color of the text to be scrolled.
	 */
	public Color getTextColor() {
		return color;
	}

	/**
	 * Sets the background color for the text.
	 */
	public void setHighlightColor(Color newValue) throws PropertyVetoException {
		if (!Util.equalsNullSafe(this.highlightColor, newValue)) {
			Color oldValue = this.highlightColor;
			vetoSupport3.fireVetoableChange("textHighlightColor", oldValue, newValue);
			if (thread != null) {
				thread.suspend();
			}
			this.highlightColor = newValue;
			if (highlighted) {
				repaint();
			}
			// Resume the thread.
			if (thread != null) {
				thread.resume();
			}
			changeSupport3.firePropertyChange("textHighlightColor", oldValue,
			        newValue);
		}
	}

	/**
	 * Gets the background color for the text.
	 */
	public Color getHighlightColor() {
		return highlightColor;
	}

	/**
	 * Sets whether the text is highlighted.
	 * Default = false
	 */
	public void setHighlightText(boolean highlighted) throws PropertyVetoException {
		if (this.highlighted != highlighted) {
			stopAnimation();
			Boolean oldValue = new Boolean(this.highlighted);
			Boolean newValue = new Boolean(highlighted);
			vetoSupport3.fireVetoableChange("highlightText", oldValue, newValue);
			this.highlighted = highlighted;
			// When highlighted, the text gets 6 px of horizontal padding and 4 px of vertical
			// padding, split evenly between the two sides (3 px and 2 px). With highlighting off,
			// all pad terms are 0.
			this.highlightPadX = this.highlighted ? 6 : 0;
			this.highlightPadY = this.highlighted ? 4 : 0;
			changeSupport3.firePropertyChange("highlightText", oldValue, newValue);
		}
	}

	/**
	 * Gets whether the text is highlighted.
	 */
	public boolean isHighlightText() {
		return highlighted;
	}

	/**
	 * Sets the position and size of the text display container.
	 */
	public void setBounds(int x, int y, int width, int height) {
		// The offscreen images are sized to the old bounds, so the animation stops before the
		// resize and the images are rebuilt after it.
		stopAnimation();
		super.setBounds(x, y, width, height);
		refreshImages();
	}

	/**
	 * Sets the background image, suspending the animation meanwhile.
	 */
	public void setImageURL(URL url) throws PropertyVetoException {
		if (thread != null) {
			thread.suspend();
		}
		super.setImageURL(url);
		// recreate the frame
		renderOffscreen();
		// Resume the thread.
		if (thread != null) {
			thread.resume();
		}
	}

	/**
	 * Sets the image style, suspending the animation meanwhile.
	 **/
	public void setStyle(int style) throws PropertyVetoException {
		// Suspend the thread while painting takes place.
		if (thread != null) {
			thread.suspend();
		}
		super.setStyle(style);
		renderOffscreen();
		// Resume the thread.
		if (thread != null) {
			thread.resume();
		}
	}

	/**
	 * Sets the child component of the component.
	 */
	public void setChild(Component c) {
		// Replace any existing child with the new child.
		removeAll();
		this.child = c;
		// Set Adding flag so addImpl passes the child straight to the container.
		addingChild = true;
		try {
			// If a child was passed in, then add it; otherwise, ignore.
			if (child != null) {
				super.add(child);
			}
		}
		finally {
			addingChild = false;
		}
		// Recache bounding scrolled image
		refreshImages();
		// Register listeners for passthrough events
		if (child != null) {
			// The hover listener sits on the child, not on this panel, so only the child's area
			// starts and stops the scroll.
			child.addMouseListener(hoverListener);
		}
	}

	public Component getChild() {
		return child;
	}

	public synchronized void setFont(Font font) {
		stopAnimation();
		super.setFont(font);
		measureText();
		refreshImages();
	}

	/**
	 * The result is the larger of this panel's current size and the child's size, in each
	 * dimension.
	 */
	public Dimension getPreferredSize() {
		int size_maxX = Math.max(getSize().width, 
	        child == null ? 0 : child.getSize().width);
		int size_maxY = Math.max(getSize().height,
		    child == null ? 0 : child.getSize().height);
		return new Dimension(size_maxX, size_maxY);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Uses null layout.
	 */
	public void setLayout(LayoutManager manager) {} // Do Nothing

	/**
	 * Paints the panel and, when the text is at rest and not being
	 * rendered offscreen, the text itself.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Paint text and/or highlight if appropriate
		if (!renderingOffscreen && state == STATE_VISIBLE) {
			Point p = getRestPoint();
			drawText(g, p.x, p.y);
		}
	}

	public synchronized void addNotify() {
		super.addNotify();
		// Metrics and images are built here because getGraphics and createImage give nothing
		// before the component is displayable.
		measureText();
		refreshImages();
		locationValidator = new LocationValidator();
		// The location validator is registered only while displayable. Locations set earlier,
		// including the constructor's, are not checked.
		addTextLocationVetoListener(locationValidator);
	}

	public synchronized void removeNotify() {
		stopAnimation();
		// Explicitly flush images to improve GC
		if (frameImage != null) {
			frameImage.flush();
			frameImage = null;
		}
		if (textImage != null) {
			textImage.flush();
			textImage = null;
		}
		removeTextLocationVetoListener(locationValidator);
		locationValidator = null;
		super.removeNotify();
	}

	/** 
	 * Main animation loop.
	 */
	public void run() {
		// Exit if no text or images
		if (text != null && ensureImages()) {
			switch (state) {
			case STATE_ENTERING:
				// If text scrolls in/out, then do normal scrolling...
				if (scrollsIn) {
					scrollIn();
				}
				// Otherwise, draw STATIC display and end thread
				else {
					drawStatic();
				}
				break;
			case STATE_EXITING:
				// If text scrolls in/out, then do normal scrolling...
				if (scrollsIn) {
					scrollIn();
				}
				// Otherwise, blit text rectangle area and end thread.
				// Note that this changes the state of the object.
				else {
					blitFrame();
				}
				break;
			default:
				break;
			}
		}
		// Clearing the field lets the next changeState start a new thread.
		thread = null;
	}

	public synchronized void remove(Component c) {
		stopAnimation();
		super.remove(c);
		if (c == child) {
			child.removeMouseListener(hoverListener);
			child = null;
		}
	}

	public synchronized void removeAll() {
		stopAnimation();
		if (child != null) {
			child.removeMouseListener(hoverListener);
			super.remove(child);
		}
		child = null;
	}

	public synchronized void addPropertyChangeListener(
	        PropertyChangeListener listener) {
		// Listeners are registered with both the superclass and this class's dispatchers, so they
		// receive both sets of property events.
		super.addPropertyChangeListener(listener);
		changeSupport3.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(
	        PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
		changeSupport3.removePropertyChangeListener(listener);
	}

	public synchronized void addVetoableChangeListener(
	        VetoableChangeListener listener) {
		super.addVetoableChangeListener(listener);
		vetoSupport3.addVetoableChangeListener(listener);
	}

	public synchronized void removeVetoableChangeListener(
	        VetoableChangeListener listener) {
		super.removeVetoableChangeListener(listener);
		vetoSupport3.removeVetoableChangeListener(listener);
	}

	/**
	 * Add a listener for text location changes
	 */
	public synchronized void addTextLocationListener(
	        PropertyChangeListener listener) {
		changeSupport3.addPropertyChangeListener("textLocation", listener);
	}

	/**
	 * Remove a listener for text location changes
	 */
	public synchronized void removeTextLocationListener(
	        PropertyChangeListener listener) {
		changeSupport3.removePropertyChangeListener("textLocation", listener);
	}

	/**
	 * Add a vetoable listener for text location changes
	 */
	public synchronized void addTextLocationVetoListener(
	        VetoableChangeListener listener) {
		vetoSupport3.addVetoableChangeListener("textLocation", listener);
	}

	/**
	 * Remove a vetoable listener for text location changes
	 */
	public synchronized void removeTextLocationVetoListener(
	        VetoableChangeListener listener) {
		vetoSupport3.removeVetoableChangeListener("textLocation", listener);
	}

	/**
	 * Indicate whether or not the specified set value is valid.
	 */
	protected boolean isValidLocation(int newLocation) {
		switch (newLocation) {
		case LOCATION_RIGHT:
		case LOCATION_LEFT:
		case LOCATION_ABOVE:
		case LOCATION_BELOW:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Draw the text according to the properties defined in this object and 
	 * the specific location, X, and Y (X, Y being the text baseline start).
	 */
	protected void drawText(Graphics g, int x, int y) {
		Color old = g.getColor();
		// Draw highlighted background, if any
		if (highlighted) {
			g.setColor(highlightColor);
			Rectangle r = getHighlightBounds(x, y);
			if (r != null) {
				g.fillRect(r.x, r.y, r.width, r.height);
				// Draw outline rectangle
				g.setColor(color);
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
		g.setColor(color);
		g.drawString(text, x, y);
		g.setColor(old);
	}

	protected Rectangle getHighlightBounds(int x, int y) {
		if (textWidth > 0 && textHeight > 0) {
			return new Rectangle(x - highlightPadX / 2, y - ascent 
		        - highlightPadY / 2, textWidth + highlightPadX,
			    textHeight + highlightPadY);
		}
		return null;
	}

	/**
	 * Main state transition logic.
	 */
	protected void changeState(int newState, boolean ignoreDelay) {
		// If waiting to reinstate scrollIn event, then stop the timer.
		timer.stop();
		// Start scrolling in, unless a restart delay applies.
		if (state == STATE_HIDDEN && newState == STATE_ENTERING 
		        || state == STATE_PAUSED && newState == STATE_ENTERING) {
			// Prevent re-scrolling second scroll-in event until delay period
			// expires.
			if (ignoreDelay || delay == 0) {
				state = newState;
				thread = new Thread(this);
				thread.start();
			}
			else {
				state = STATE_PAUSED;
				timer.start();
			}
		}
		// Set scroll-out state
		else if (state == STATE_VISIBLE && newState == STATE_EXITING) {
			state = newState;
			thread = new Thread(this);
			thread.start();
		}
		// If paused waiting to scroll in and an exit is requested, go back to hidden.
		else if (state == STATE_PAUSED && newState == STATE_EXITING) {
			state = STATE_HIDDEN;
		}
		// Default state transition update
		else {
			// This path also handles reversing direction mid-scroll, such as ENTERING while
			// EXITING. animate sees the state change and returns the current point, and scrollIn
			// then continues from there in the new direction.
			state = newState;
		}
	}

	/**
	 * Stops the restart timer and any running animation thread.
	 */
	protected void stopAnimation() {
		timer.stop();
		// VISIBLE is kept so that paint goes on drawing the resting text. Any other state is
		// dropped to HIDDEN.
		if (state != STATE_VISIBLE) {
			state = STATE_HIDDEN;
		}
		if (thread != null) {
			thread.stop();
			thread = null;
			// Since thread may have been in the middle of processing when it
			// was stopped, repaint in order to avoid visual artifacts.
			repaint();
		}
	}

	protected void drawStatic() {
		paintAt(getRestPoint());
	}

	protected void blitFrame() {
		Graphics g = getGraphics();
		if (g != null) {
			Rectangle clip = getTextBounds();
			if (clip != null) {
				// textImage is the background captured without text, so drawing it over the text
				// bounds erases the text.
				g.drawImage(textImage, clip.x, clip.y, this);
				state = STATE_HIDDEN;
			}
		}
	}
	/**
	 * Scroll into or out of the display area while scroll mode is in effect.
	 */
	protected void scrollIn() {
		// Check initial conditions and set thread execution point
		Point current;
		// Entering starts offscreen at the start point. Exiting starts from the rest point.
		if (state == STATE_ENTERING) {
			current = getStartPoint();
		}
		else {
			current = getRestPoint();
		}
		// Main animation loop. Keep animating until change in state.
		while (state != STATE_VISIBLE && state != STATE_HIDDEN) {
			current = animate(current);
		}
	}

	/**
	 * Create or recreate the offscreen images; return false if none available
	 */
	protected boolean ensureImages() {
		boolean ensured = true;
		// Recreate images if needed
		if (frameImage == null || textImage == null) {
			refreshImages();
		}
		else {
			Rectangle clip = getTextBounds();
			if (clip != null) {
				// Images are rebuilt whenever the text bounds no longer match their size, for
				// example after the child moves or resizes.
				if (frameImage.getWidth(this) != clip.width || 
					frameImage.getHeight(this) != clip.height) {
					refreshImages();
				}
			}
		}
		// Indicate whether or not images are valid
		ensured = (frameImage != null && textImage != null);
		return ensured;
	}
	/**
	 * Render the current component and child onto an offscreen image so that the
	 * offscreen image can be blasted to the screen at animation time.
	 */
	protected void renderOffscreen() {
		if (textImage != null) {
			Graphics g = textImage.getGraphics();
			Rectangle clip = getTextBounds();
			if (g != null && clip != null) {
				// Offset the image paint location by the origin of the clipped
				// region so that the image holds just that region
				g.translate(-clip.x, -clip.y);
				renderingOffscreen = true;
				try {
					paint(g);
				}
				finally {
					renderingOffscreen = false;
				}
				// Offset image paint back to original location
				g.translate(clip.x, clip.y);
			}
		}
	}

	/**
	 * Main looping animation code. Draw until the state changes.
	 * Return point animation stopped.
	 */
	protected Point animate(Point point) {
		// paintAt moves this same Point in place, so current always holds the latest position.
		Point current = point;
		int entryState = state;
		// Main looping animation code. Erase and draw until state changes
		while (state == entryState) {
			// Pause between frames
			try {
				// 50 ms per frame gives about 20 frames per second.
				Thread.sleep(FRAME_DELAY_MS);
			}
			catch (InterruptedException e) {}
			// Move to new position.
			paintAt(current);
		}
		return current;
	}

	/**
	 * Moves the text one step and draws the resulting frame.
	 */
	protected void paintAt(Point location) {
		Graphics componentPaint = getGraphics();
		if (componentPaint != null) {
			Graphics imagePaint = frameImage.getGraphics();
			Rectangle clip = getTextBounds();
			if (clip != null) {
				// Erase the currently displayed image for this component
				// by blasting the image which was copied from the component
				// plus no text at all.
				imagePaint.drawImage(textImage, 0, 0, this);
				// Increment positions for the current state
				location.x += horizontalStep(location);
				location.y += verticalStep(location);
				// Render text at new position
				drawText(imagePaint, location.x - clip.x, location.y - clip.y);
				// Blast image to the component via an on-screen graphic
				// context, as opposed to painting straight into the current graphics
				componentPaint.drawImage(frameImage, clip.x, clip.y, this);
				// Advance the point's state
				advance(location);
			}
			imagePaint.dispose();
			componentPaint.dispose();
		}
	}

	/**
	 * Get amount to move in the next horizontal frame. Default is to determine
	 * the amount of move based on the current point and the state of the
	 * animation thread.
	 */
	protected int horizontalStep(Point current) {
		int xStep = 0;
		Point p = new Point();
		if (location == LOCATION_ABOVE 
		        || location == LOCATION_BELOW) {
			xStep = 0;
		}
		else {
			switch (state) {
			case STATE_ENTERING:
				p = getRestPoint();
				// If the text will overshoot its rest point on the
				// next scroll, then correct for overshoot exactly.
				if (hasReached(current, p, STEP_X)) {
					// For example, RIGHT while entering, with rest x = 110 and current x = 130.
					// Since 130 <= 110 + 25, the step is -20 and the text lands exactly on 110.
					xStep = -(current.x - p.x);
				}
				else if (location == LOCATION_LEFT) {
					// Entering from the left moves right, and entering from the right moves left.
					// Exiting reverses both.
					xStep = STEP_X;
				}
				else {
					xStep = -STEP_X;
				}
				break;
			case STATE_EXITING:
				p = getStartPoint();
				// If the text will overshoot its start point on the
				// next scroll, then correct for overshoot exactly.
				if (hasReached(current, p, STEP_X)) {
					xStep = p.x - current.x;
				}
				else if (location == LOCATION_LEFT) {
					xStep = -STEP_X;
				}
				else {
					xStep = STEP_X;
				}
				break;
			case STATE_VISIBLE:
			case STATE_HIDDEN:
				xStep = 0;
			default:
				break;
			}
		}
		return xStep;
	}

	/**
	 * Get amount to move in the next vertical frame. Default is to determine the
	 * amount of move based on the current point and the state of the animation
	 * thread.
	 */
	protected int verticalStep(Point current) {
		int yStep = 0;
		if (location == LOCATION_RIGHT || location == LOCATION_LEFT) {
			yStep = 0;
		}
		else {
			switch (state) {
			case STATE_ENTERING:
				Point p = getRestPoint();
				// If the text will overshoot its rest point on the
				// next scroll, then correct for overshoot exactly.
				if (hasReached(current, p, STEP_Y)) {
					yStep = -(current.y - p.y);
				}
				else if (location == LOCATION_BELOW) {
					// Text below the child enters upward and exits downward. Text above enters
					// downward and exits upward.
					yStep = -STEP_Y;
				}
				else {
					yStep = STEP_Y;
				}
				break;
			case STATE_EXITING:
				p = getStartPoint();
				// If the text will overshoot its start point on the
				// next scroll, then correct for overshoot exactly.
				if (hasReached(current, p, STEP_Y)) {
					yStep = p.y - current.y;
				}
				else if (location == LOCATION_BELOW) {
					yStep = STEP_Y;
				}
				else {
					yStep = -STEP_Y;
				}
				break;
			case STATE_VISIBLE:
			case STATE_HIDDEN:
				yStep = 0;
			default:
				break;
			}
		}
		return yStep;
	}

	protected void advance(Point next) {
		// Change state once the animation reaches its destination
		switch (state) {
		case STATE_ENTERING:
			if (hasReached(next, getRestPoint(), 0)) {
				state = STATE_VISIBLE;
			}
			break;
		case STATE_EXITING:
			if (hasReached(next, getStartPoint(), 0)) {
				state = STATE_HIDDEN;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reports whether current is at or past target, or within tolerance of it, in the direction of
	 * travel for the current location and state. For states other than ENTERING and EXITING it
	 * returns false.
	 */
	protected boolean hasReached(Point current, Point target, 
	        int tolerance) {
		if (current == null || target == null) {
			return false;
		}
		switch (location) {
		case LOCATION_RIGHT: // drive right
			switch (state) {
			case STATE_ENTERING: // entering
				return current.x <= target.x + tolerance;
			case STATE_EXITING: // exiting
				return current.x >= target.x - tolerance;
			default:
				return false;
			}
		case LOCATION_LEFT: // drive left
			switch (state) {
			case STATE_ENTERING: // entering
				return current.x >= target.x - tolerance;

			case STATE_EXITING: // exiting
				return current.x <= target.x + tolerance;

			default:
				return false;
			}
		case LOCATION_ABOVE: // drive above
			switch (state) {
			case STATE_ENTERING: // entering
				return current.y >= target.y - tolerance;

			case STATE_EXITING: // exiting
				return current.y <= target.y + tolerance;

			default:
				return false;
			}
		case LOCATION_BELOW: // drive below
			switch (state) {
			case STATE_ENTERING: // entering
				return current.y <= target.y + tolerance;

			case STATE_EXITING: // exiting
				return current.y >= target.y - tolerance;

			default:
				return false;
			}
		default:
			return false;
		}
	}

	protected int getTextY() {
		// Places the baseline so the ascent is centered on the child. For example, child y 20,
		// height 30, ascent 12 gives 20 + 42/2 = 41.
		return child.getLocation().y + (child.getSize().height + ascent) / 2;
	}

	protected int getTextX() {
		// Centers the text across the child. For example, child x 10, width 80, text width 40
		// gives 30. Integer division rounds down.
		return child.getLocation().x + (child.getSize().width - textWidth) / 2;
	}

	protected void measureText() {
		if (text == null)
			return;
		Graphics g = getGraphics();
		if (g != null) {
			FontMetrics fm = g.getFontMetrics();
			if (fm != null) {
				ascent = fm.getAscent();
				descent = fm.getDescent();
				textHeight = ascent + descent;
				// When textWidth or textHeight is 0, getHighlightBounds returns null and no
				// highlight box is drawn.
				textWidth = fm.stringWidth(text);
			}
		}
	}
	/**
	 * Method is an important part of the logic which calculates the "cached text 
	 * image" clip bounding rectangle. Gets the maximum bounds of the text for 
	 * the current state.
	 */
	protected Rectangle getTextBounds() {
		// Without a child there are no bounds, so no images are made and no animation runs.
		if (child != null) {
			if (scrollsIn) {
				return getScrollBounds();
			}
			else {
				return getStaticBounds();
			}
		}
		return null;
	}

	protected Rectangle getScrollBounds() {
		int minX = getMinX();
		int maxX = getMaxX();
		int minY = getMinY();
		int maxY = getMaxY();
		if (maxX > minX && minY < maxY) {
			// The rectangle is widened by one pixel on the left and top. For example, minX 100 and
			// maxX 200 give x = 99 and width 101.
			return new Rectangle(minX - 1, minY - 1, maxX - minX + 1, 
		        maxY - minY + 1);
		}
		return null;
	}

	/**
	 * Like the scroll bounds, but only the side facing the text is tightened to the text's resting
	 * extent, clipped to the component.
	 */
	protected Rectangle getStaticBounds() {
		int minX, maxX, minY, maxY;
		maxX = location == LOCATION_RIGHT ? 
		        Math.min(getSize().width, 
				getRestPoint().x + textWidth + (highlighted 
			    ? highlightPadX / 2 : 0)	) : getMaxX();
		minX = location == LOCATION_LEFT ? 
		        Math.max(0, getRestPoint().x 
		- (highlighted ? highlightPadX / 2 : 0)) : getMinX();
		minY = location == LOCATION_ABOVE ? 
		        Math.max(0, getRestPoint().y 
		- ascent - (highlighted ? highlightPadY / 2 : 0)) : getMinY();
		maxY = location == LOCATION_BELOW ? 
		        Math.min(getSize().height, 
				getRestPoint().y + descent 
			+ (highlighted ? highlightPadY / 2 : 0)	) : getMaxY();
		if (maxX > minX && minY < maxY) {
			return new Rectangle(minX - 1, minY - 1, maxX - minX + 1, 
		        maxY - minY + 1);
		}
		return null;
	}

	protected int getMinY() {
		int result = 0;
		switch (location) {
		case LOCATION_RIGHT:
		case LOCATION_LEFT:
			// For horizontal animation, the minimum Y is the top of the text
			result = getTextY() - ascent 
			- (highlighted ? highlightPadY / 2 : 0);
			break;
		case LOCATION_ABOVE:
			result = 0;
			break;
		case LOCATION_BELOW:
			// For below drawing, minimum Y is the bottom of the component
			result = child.getLocation().y + child.getSize().height 
			+ GAP - (highlighted ? highlightPadY / 2 : 0);
			break;
		default:
			break;
		}
		return result;
	}

	protected int getMaxY() {
		int result = 0;
		switch (location) {
		case LOCATION_RIGHT:
		case LOCATION_LEFT:
			// For horizontal, the max Y is just below the text's baseline
			result = getTextY() + descent 
			+ (highlighted ? highlightPadY / 2 : 0);
			break;
		case LOCATION_ABOVE:
			// For above, the maximum Y is just above the top of the component
			result = child.getLocation().y - GAP + descent 
			+ (highlighted ? highlightPadY / 2 : 0);
			break;
		case LOCATION_BELOW:
			// For below drawing, maximum Y is the bottom
			// of the viewable area
			result = getSize().height;
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Convenience method used to calculate various parameters needed for some 
	 * methods defined in this class. The minimum X for the display area.
	 */
	protected int getMinX() {
		int result = 0;
		switch (location) {
		case LOCATION_RIGHT:
			result = getRestPoint().x - (highlighted ? highlightPadX / 2 : 0);

			break;
		case LOCATION_LEFT:
			// For left, it's zero
			result = 0;
			break;
		case LOCATION_ABOVE:
		case LOCATION_BELOW:
			// For above/below, the text is centered on the child
			result = getTextX() - (highlighted ? highlightPadX / 2 : 0);

			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Convenience method used to calculate various parameters needed for some
	 * methods defined in this class. The maximum X for the display area.
	 */
	protected int getMaxX() {
		int result = 0;
		switch (location) {
		case LOCATION_RIGHT:
			result = (getSize()).width;
			break;
		case LOCATION_LEFT:
			result = child.getLocation().x - GAP + (highlighted ? highlightPadX / 2 : 0);
			break;
		case LOCATION_ABOVE:
		case LOCATION_BELOW:
			result = getTextX() + textWidth + (highlighted ? highlightPadX / 2 : 0);
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Convenience method used to calculate various parameters needed for some 
	 * methods defined in this class. The point at which text starts its scroll 
	 * or is reset to after a scroll.
	 */
	protected Point getStartPoint() {
		Point p = new Point(0, 0);
		switch (location) {
		case LOCATION_RIGHT:
			// Start points put the text, including half its padding, just outside the component's
			// edge on the side it enters from.
			p.x = (getSize()).width 
			+ (highlighted ? highlightPadX / 2 : 0);
			p.y = getTextY();
			break;
		case LOCATION_LEFT:
			p.x = -textWidth - (highlighted ? highlightPadX / 2 : 0);
			p.y = getTextY();
			break;
		case LOCATION_ABOVE:
			p.x = getTextX();
			p.y = -descent - (highlighted ? highlightPadY / 2 : 0);
			break;
		case LOCATION_BELOW:
			p.x = getTextX();
			p.y = (getSize()).height + ascent 
			+ (highlighted ? highlightPadY / 2 : 0);
			break;
		default:
			break;
		}
		return p;
	}
	/**
	 * Convenience method used to calculate various parameters needed for some 
	 * methods defined in this class.
	 * The point at which text rests when it is done scrolling in.
	 */
	protected Point getRestPoint() {
		Point p = new Point(0, 0);
		switch (location) {
		case LOCATION_RIGHT:
			// For example, a child at x 10 with width 80 gives a rest x of 100.
			p.x = child.getLocation().x + child.getSize().width + GAP;
			p.y = getTextY();
			break;
		case LOCATION_LEFT:
			p.x = child.getLocation().x - GAP - textWidth;
			p.y = getTextY();
			break;
		case LOCATION_ABOVE:
			p.x = getTextX();
			p.y = child.getLocation().y - GAP;
			break;
		case LOCATION_BELOW:
			p.x = getTextX();
			// Adding the ascent puts the top of the text GAP pixels below the child.
			p.y = child.getLocation().y + child.getSize().height + GAP + ascent;
			break;
		default:
			break;
		}
		return p;
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		if (addingChild) {
			super.addImpl(comp, constraints, index);
			return;
		}
		// Any outside add replaces the current child, so the panel never holds more than one
		// component.
		setChild(comp);
	}

	protected void refreshImages() {
		if (textImage != null) {
			textImage.flush();
			textImage = null;
		}
		if (frameImage != null) {
			frameImage.flush();
			frameImage = null;
		}
		Rectangle clip = getTextBounds();
		if (clip != null) {
			// createImage yields null while not displayable. ensureImages then reports false and
			// run exits.
			textImage = createImage(clip.width, clip.height);
			frameImage = createImage(clip.width, clip.height);
		}
		// This captures the text-free background into textImage for erasing text during animation.
		renderOffscreen();
	}

	private void readObject2(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// State and images are transient, so they are reset and rebuilt after reading.
		this.state = STATE_HIDDEN;
		measureText();
		refreshImages();
	}

	// Vetoes text location values that are not valid
	class LocationValidator implements VetoableChangeListener, 
	        Serializable {
		/**
		 * Rejects any location other than the four LOCATION_ constants, which leaves the current
		 * location unchanged.
		 */
		public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
			int proposedValue = ((Integer)evt.getNewValue()).intValue();
			if (!isValidLocation(proposedValue)) {
				throw new PropertyVetoException("InvalidTextLocation" + 
				    proposedValue, evt);
			}
		}
	}

	class RestartListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Runs after the restart delay. Passing true prevents it from pausing a second time.
			changeState(STATE_ENTERING, true);
		}
	}

	static class HoverListener extends MouseAdapter {
		private final ScrollingText owner;

		HoverListener(ScrollingText owner) {
			this.owner = owner;
		}

		public void mouseEntered(MouseEvent e) {
			owner.changeState(STATE_ENTERING, false);
		}

		public void mouseExited(MouseEvent e) {
			owner.changeState(STATE_EXITING, false);
		}
	}
}
