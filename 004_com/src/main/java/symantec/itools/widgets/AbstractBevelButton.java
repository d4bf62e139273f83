/*
 * Draws a beveled, clickable AWT button into an offscreen image and turns mouse presses, space-bar
 * presses and programmatic clicks into action events. Once added, it can also open a link through
 * the enclosing applet's context. Most property setters skip unchanged values, let vetoable
 * listeners object, store the value, then repaint and notify property listeners. addNotify
 * installs the input handlers and the bevel-height and frame validators, marks the button as added
 * and only then applies the pending bevel height; removeNotify removes them. The handlers share
 * the pressed, hovered, idle, notifying and notifiedWhilePressed flags, which renderBuffer reads
 * to pick raised, pressed or disabled colors.
 */
package symantec.itools.widgets;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.net.URL;
import symantec.itools.applet.BrowserInfo;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.graphics.ColorShades;
import symantec.itools.util.RepeatTimer;
import symantec.itools.util.Util;

/**
 * Abstract base that holds the button's state and drawing; as a Canvas it paints itself and
 * receives focus, key and mouse events directly.
 */
public abstract class AbstractBevelButton extends Canvas {
    
    /**
     * Shades derived in setButtonColor and setBorderColor; renderBuffer picks among them by
     * enabled and pressed state, and each stays null until a derivation succeeds.
     */
    private Color buttonHighlight = null;
    private Color pressedHighlight = null;
    private Color disabledHighlight = null;
    private Color buttonShadow = null;
    private Color pressedShadow = null;
    private Color disabledShadow = null;
    private Color disabledBorderColor = null;
    private Color disabledButtonColor = null;
    private Color pressedButtonColor = null;
    
    /**
     * True while a mouse button or the space bar holds the button down; mouse exit, release and
     * enable changes clear it.
     */
    protected transient boolean pressed = false;
    /**
     * Stays false from press until release even while the pointer is outside, so mouseEntered can
     * press again a button the user dragged back onto.
     */
    protected transient boolean idle = true;
    /**
     * renderBuffer draws the pressed look only when this and pressed are both true.
     */
    protected transient boolean hovered;
    protected boolean notifyWhilePressed = false;
    /**
     * True while the repeat timer runs; it guards every start so one press cannot start the timer
     * twice.
     */
    protected transient boolean notifying = false;
    /**
     * Set when the timer fired during the current press; release then skips its own action so the
     * press is not reported again.
     */
    protected transient boolean notifiedWhilePressed = false;
    protected boolean showFocus = false;
    protected boolean useOffset = false;
    protected boolean showURLStatus = true;
    /**
     * True between addNotify and removeNotify; decides whether setBevelHeight changes bevelHeight
     * or only stores a pending value.
     */
    protected transient boolean added = false;
    
    protected int bevelHeight;
    // Bevel height requested before the peer exists; applied in addNotify.
    protected int pendingBevelHeight;
    /**
     * Interval handed to RepeatTimer when it is created and on every change while one exists.
     */
    protected int notifyDelay = 1000;
    /**
     * Set to bevelHeight on press when useOffset is on and reset to 0 whenever the press ends.
     */
    protected int pressOffset = 0;

    /**
     * Target window name passed to showDocument; null or empty means the default target.
     */
    protected String frame = null;
	/**
	 * Command string put into each ActionEvent; may be null.
	 */
	String actionCommand;

    protected Color borderColor;
    protected Color buttonColor;
    
    /**
     * Exists only while notifyWhilePressed is true; its setter creates and discards it.
     */
    protected RepeatTimer notifier = null;
    
    /**
     * Offscreen image sized to the component; renderBuffer recreates it when isBufferStale reports
     * a size change.
     */
    protected transient Image buffer = null;
    protected transient Graphics bufferGraphics = null;
    
    protected URL linkURL = null;
    protected transient AppletContext appletContext = null;
	/**
	 * Listener chain built with AWTEventMulticaster; null when no listener is registered.
	 */
	ActionListener actionListener = null;

    /**
     * Updated by FocusHandler; with showFocus it decides whether the dotted rectangle is drawn and
     * whether the space bar works.
     */
    transient boolean focused = false;
    
    private KeyHandler keyHandler = null;
    private FocusHandler focusHandler = null;
    /**
     * Created once with the button and attached to each new timer, so all timers report to the
     * same forwarder.
     */
    private NotifyForwarder notifyForwarder = new NotifyForwarder();
    private MouseHandler mouseHandler = null;

    /**
     * Installed in addNotify and removed in removeNotify, so bevel height and frame are checked
     * only while the button has a peer.
     */
    private BevelSizeValidator bevelSizeValidator = null;
    private FrameValidator frameValidator = null;
    
    private VetoableChangeDispatcher vetoSupport;
    private PropertyChangeDispatcher changeSupport;
    

    /**
     * The dispatchers are created first because the color and focus setters below fire through
     * them; no listeners can be registered yet, so no veto can occur here.
     */
    protected AbstractBevelButton() {
        vetoSupport = new VetoableChangeDispatcher(this);
        changeSupport = new PropertyChangeDispatcher(this);
        bevelHeight = 2;
        pendingBevelHeight = bevelHeight;
        try {
            setBorderColor(Color.black);
            setButtonColor(SystemColor.control);
        } 
        catch(PropertyVetoException e) {
        }
        // The focus rectangle is on by default only where BrowserInfo reports a focus browser.
        if (BrowserInfo.isFocusBrowser()) {
            try {
            	setShowFocus(true);
            }
            catch(PropertyVetoException e) {
            }
        }
    }


    /**
     * Before addNotify the value is only stored as pending, with no events; BevelSizeValidator,
     * which checks against getSize, is installed only at addNotify.
     */
    public void setBevelHeight(int newBevelHeight) throws PropertyVetoException {
        if (added) {
            if (bevelHeight != newBevelHeight) {
                Integer oldHeight = new Integer(bevelHeight);
                Integer newHeight = new Integer(newBevelHeight);
                // A veto throws here, before either field is assigned, so both keep their old
                // values.
                vetoSupport.fireVetoableChange("bevelHeight", oldHeight, newHeight);
                bevelHeight = newBevelHeight;
                pendingBevelHeight = newBevelHeight;
                repaint();
                changeSupport.firePropertyChange("bevelHeight", oldHeight, newHeight);
            }
        }
        else {
            pendingBevelHeight = newBevelHeight;
        }
    }
    
    /**
     * Returns the pending value until the button is added, so a height set before display reads
     * back even though bevelHeight still holds the old one.
     */
    public int getBevelHeight() {
        return added ? bevelHeight : pendingBevelHeight;
    }
    
    
    /**
     * Turning on builds a fresh timer wired to notifyForwarder; turning off stops and drops it and
     * clears notifying so a later timer can start.
     */
    public void setNotifyWhilePressed(boolean newNotifyWhilePressed) throws PropertyVetoException {
        if (notifyWhilePressed != newNotifyWhilePressed) {
            Boolean oldNotifyWhilePressed = new Boolean(notifyWhilePressed);
            Boolean newNotifyWhilePressedObj = new Boolean(newNotifyWhilePressed);
            vetoSupport.fireVetoableChange("notifyWhilePressed", oldNotifyWhilePressed, newNotifyWhilePressedObj);
            notifyWhilePressed = newNotifyWhilePressed;
                    
            if (notifyWhilePressed) {
                notifier = new RepeatTimer(notifyDelay, true);
                notifier.addActionListener (notifyForwarder);
            }
            else if (notifier != null) {
                notifier.stop();
                notifying = false;
                notifier = null;
            }
        
            changeSupport.firePropertyChange("notifyWhilePressed", oldNotifyWhilePressed, newNotifyWhilePressedObj);
        }
    }
    
    public boolean isNotifyWhilePressed() {
        return notifyWhilePressed;
    }
    
    public boolean getNotifyWhilePressed() {
        return isNotifyWhilePressed();
    }
    

    /**
     * A running timer takes the new delay at once, without waiting for the next press.
     */
    public void setNotifyDelay(int newNotifyDelay) throws PropertyVetoException {
        if (notifyDelay != newNotifyDelay) {
            Integer oldDelay = new Integer(notifyDelay);
            Integer newDelay = new Integer(newNotifyDelay);
            vetoSupport.fireVetoableChange("notifyDelay", oldDelay, newDelay);
            notifyDelay = newNotifyDelay;
            if (notifier != null) {
                notifier.setDelay(notifyDelay);
            }
            changeSupport.firePropertyChange("notifyDelay", oldDelay, newDelay);
        }
    }
    
    public int getNotifyDelay() {
        return notifyDelay;
    }
    
    
    /**
     * Selects the pressed look: with it on, a pressed button draws only top and left highlight
     * lines instead of the full bevel.
     */
    public void setUseOffset(boolean newUseOffset) throws PropertyVetoException {
        if (useOffset != newUseOffset) {
            Boolean oldUseOffset = new Boolean(useOffset);
            Boolean newUseOffsetObj = new Boolean(newUseOffset);
            vetoSupport.fireVetoableChange("useOffset", oldUseOffset, newUseOffsetObj);
            useOffset = newUseOffset;
            repaint();
            changeSupport.firePropertyChange("useOffset", oldUseOffset, newUseOffsetObj);
        }
    }
    
    public boolean isUseOffset() {
        return useOffset;
    }


    /**
     * Also gates keyboard activation, because KeyHandler acts on the space bar only when both
     * focused and showFocus are true; no repaint follows the change.
     */
    public void setShowFocus(boolean showFocus)
    throws PropertyVetoException
    {
        if (this.showFocus != showFocus)
        {
            Boolean oldShowFocus = new Boolean(this.showFocus);
            Boolean showFocusBean = new Boolean(showFocus);
            vetoSupport.fireVetoableChange("showFocus", oldShowFocus, showFocusBean);
            this.showFocus = showFocus;
            changeSupport.firePropertyChange("showFocus", oldShowFocus, showFocusBean);
        }
    }

    public boolean isShowFocus()
    {
        return showFocus;
    }
    
    public boolean getShowFocus()
    {
        return isShowFocus();
    }
    

    /**
     * Controls whether entering the button writes linkURL to the status line and leaving clears
     * it.
     */
    public void setShowURLStatus(boolean newShowURLStatus) throws PropertyVetoException {
        if (showURLStatus != newShowURLStatus) {
            Boolean oldShowURLStatus = new Boolean(showURLStatus);
            Boolean newShowURLStatusObj = new Boolean(newShowURLStatus);
            vetoSupport.fireVetoableChange("showURLStatus", oldShowURLStatus, newShowURLStatusObj);
            showURLStatus = newShowURLStatus;
            changeSupport.firePropertyChange("showURLStatus", oldShowURLStatus, newShowURLStatusObj);
        }
    }
    
    public boolean isShowURLStatus() {
        return showURLStatus;
    }


    /**
     * If ColorShades.lighten throws IllegalArgumentException, borderColor still changes but
     * disabledBorderColor keeps its previous value.
     */
    public void setBorderColor(Color newBorderColor) throws PropertyVetoException {
        if (!Util.equalsNullSafe(borderColor, newBorderColor)) {
            Color oldColor = borderColor;
            vetoSupport.fireVetoableChange("borderColor", oldColor, newBorderColor);
            borderColor = newBorderColor;
        
            try {
                disabledBorderColor = ColorShades.lighten(borderColor, .466);
            }
            catch(IllegalArgumentException e) {
            }
        
            repaint();
            changeSupport.firePropertyChange("borderColor", oldColor, newBorderColor);
        }
    }
    
    public Color getBorderColor() {
        return borderColor;
    }
    

    /**
     * The shades are derived in order; an IllegalArgumentException part way keeps the shades
     * already computed and leaves the rest at their previous values.
     */
    public void setButtonColor(Color newButtonColor) throws PropertyVetoException {
        if (!Util.equalsNullSafe(buttonColor, newButtonColor)) {
            Color oldColor = buttonColor;
            vetoSupport.fireVetoableChange("buttonColor", oldColor, newButtonColor);
            buttonColor = newButtonColor;
        
            try {
                buttonHighlight = ColorShades.lighten(buttonColor, .600);
                pressedHighlight = ColorShades.darken(buttonColor, .580);
                disabledHighlight = ColorShades.lighten(buttonColor, .666);
                buttonShadow = ColorShades.darken(buttonColor, .250);
                pressedShadow = ColorShades.darken(buttonColor, .100);
                disabledShadow = ColorShades.darken(buttonColor, .166);
            
                disabledButtonColor = ColorShades.lighten(buttonColor, .333);
            
                pressedButtonColor = ColorShades.darken(buttonColor, .250);
            }
            catch(IllegalArgumentException e) {
            }
        
            repaint();
            changeSupport.firePropertyChange("buttonColor", oldColor, newButtonColor);
        }
    }
    
    public Color getButtonColor() {
        return buttonColor;
    }
    

    /**
     * A null URL makes followLink do nothing and suppresses the status text.
     */
    public void setLinkURL(URL newLinkURL) throws PropertyVetoException {
        if (!Util.equalsNullSafe(linkURL, newLinkURL)) {
            URL oldURL = linkURL;
            vetoSupport.fireVetoableChange("linkURL", oldURL, newLinkURL);
            linkURL = newLinkURL;
            changeSupport.firePropertyChange("linkURL", oldURL, newLinkURL);
        }
    }
    
    public URL getLinkURL() {
        return linkURL;
    }

    
    /**
     * Unlike most setters it fires events even when the value is unchanged; once added,
     * FrameValidator vetoes names that isValidFrame rejects.
     */
    public void setFrame(String newFrame) throws PropertyVetoException {
        String oldFrame = frame;
        vetoSupport.fireVetoableChange("frame", oldFrame, newFrame);
        frame = newFrame;
        changeSupport.firePropertyChange("frame", oldFrame, newFrame);
    }
    
    public String getFrame() {
        return frame;
    }
    

    /**
     * Does nothing once a context is known; the search stops at the first Applet ancestor and sets
     * nothing if there is none.
     */
    public void validate() {
        // Picks up the applet context from the nearest enclosing applet.
        if (appletContext == null) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof Applet) {
                    setAppletContext(((Applet) parent).getAppletContext());
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    /**
     * Calls the superclass enable and disable because this class overrides those to call back
     * here; calling its own versions would recurse.
     */
    public void setEnabled(boolean flag) {
        if (isEnabled() != flag) {
            if(flag) {
                super.enable();
                pressed = false;
                pressOffset = 0;
            }
            else {
                super.disable();
                // Disabling stops the repeat timer so a held button stops firing; enabling does
                // not restart it.
                if (notifier != null) {
                    notifier.stop();
                    notifying = false;
                }
                pressed = false;
                pressOffset = 0;
            }
            repaint();
        }
    }

    public void enable() {
        setEnabled(true);
    }
    
    public void disable() {
        setEnabled(false);
    }

    /**
     * Each handler is created only if absent, so repeated addNotify calls do not register
     * duplicates.
     */
    public synchronized void addNotify() {
        if (focusHandler == null) {
            focusHandler = new FocusHandler(this);
            addFocusListener(focusHandler);
        }
        if (keyHandler == null) {
            keyHandler = new KeyHandler(this);
            addKeyListener(keyHandler);
        }
        if (mouseHandler == null) {
            mouseHandler = new MouseHandler(this);
            addMouseListener(mouseHandler);
        }
        if (bevelSizeValidator == null) {
            bevelSizeValidator = new BevelSizeValidator();
            addBevelHeightVetoableListener(bevelSizeValidator);
        }
        if (frameValidator == null) {
            frameValidator = new FrameValidator();
            addFrameVetoableListener(frameValidator);
        }
        super.addNotify();
        // added is set after the peer exists and before applyBevelHeight, so setBevelHeight takes
        // its added branch and the pending value goes through BevelSizeValidator.
        added = true;
        applyBevelHeight();
        if (appletContext == null) {
            Container parent = getParent();
            while (parent != null) {
                if (parent instanceof Applet) {
                    setAppletContext(((Applet) parent).getAppletContext());
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    /**
     * Clearing added sends later bevel changes back to pendingBevelHeight until the next
     * addNotify.
     */
    public synchronized void removeNotify() {
        if (focusHandler != null) {
            removeFocusListener(focusHandler);
            focusHandler = null;
        }
        if (keyHandler != null) {
            removeKeyListener(keyHandler);
            keyHandler = null;
        }
        if (mouseHandler != null) {
            removeMouseListener(mouseHandler);
            mouseHandler = null;
        }
        if (bevelSizeValidator != null) {
            removeBevelHeightVetoableListener(bevelSizeValidator);
            bevelSizeValidator = null;
        }
        if (frameValidator != null) {
            removeFrameVetoableListener(frameValidator);
            frameValidator = null;
        }
        super.removeNotify();
        added = false;
    }
    
    /**
     * Skips the default background clear, since paint covers the whole area from the buffer.
     */
    public void update(Graphics g) {
        paint(g);
    }
    
    public void paint(Graphics g) {
        Dimension size = getSize(); 
        // A zero-width or zero-height button skips rendering, so no empty image is created.
        if (size.width > 0 && size.height > 0) {
            renderBuffer();
            g.drawImage(buffer, 0, 0, this);
        }
    }

    public Dimension getPreferredSize() {
        // One bevel on each side plus a one-pixel border on each side: a height of 2 gives 6 by 6.
        return new Dimension(bevelHeight + bevelHeight + 2, bevelHeight + bevelHeight + 2);
    }

    public Dimension preferredSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension minimumSize() {
        return getMinimumSize();
    }

    public boolean isFocusTraversable() {
        return true;
    }
    
    // Simulates a press and release: briefly shows the pressed state, then fires.
    public void click() {
        // The pressed state is drawn at once through getGraphics; repaint would only be queued,
        // and the caller's thread is about to sleep.
        requestFocus();
        hovered = true;
        pressed = true;
        idle = false;
        if (useOffset) {
            pressOffset = bevelHeight;
        }
        
        Graphics g = getGraphics();
        paint(g);
        if (g != null) {
            g.dispose();
        }
        
        try {
            // Holds the pressed look for 120 ms, blocking the calling thread.
            Thread.sleep(120);
        }
        catch(InterruptedException e) {
        }
        hovered = false;
        pressed = false;
        pressOffset = 0;
        
        // The link opens before listeners are notified, the same order the release handlers use.
        followLink();
        
        fireActionPerformed();
        
        idle = true;
        repaint();
    }
    

	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}	
	public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
		vetoSupport.addVetoableChangeListener(l);
	}
	public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
		vetoSupport.removeVetoableChangeListener(l);
	}

	/**
	 * These named forms register for one property only, as the validators do for bevelHeight and
	 * frame.
	 */
	public synchronized void addBevelHeightChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener("bevelHeight", l);
	}
	public synchronized void removeBevelHeightChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener("bevelHeight", l);
	}	
	public synchronized void addBevelHeightVetoableListener(VetoableChangeListener l) {
		vetoSupport.addVetoableChangeListener("bevelHeight", l);
	}
	public synchronized void removeBevelHeightVetoableListener(VetoableChangeListener l) {
		vetoSupport.removeVetoableChangeListener("bevelHeight", l);
	}
	
	public synchronized void addFrameChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener("frame", l);
	}
	public synchronized void removeFrameChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener("frame", l);
	}	
	public synchronized void addFrameVetoableListener(VetoableChangeListener l) {
		vetoSupport.addVetoableChangeListener("frame", l);
	}
	public synchronized void removeFrameVetoableListener(VetoableChangeListener l) {
		vetoSupport.removeVetoableChangeListener("frame", l);
	}

	
	/**
	 * Fires vetoable and property events even when the command is unchanged.
	 */
	public void setActionCommand(String newActionCommand) throws PropertyVetoException {
        String oldActionCommand = actionCommand;
        vetoSupport.fireVetoableChange("actionCommand", oldActionCommand, newActionCommand);
        actionCommand = newActionCommand;
        changeSupport.firePropertyChange("actionCommand", oldActionCommand, newActionCommand);
	}
	
    public String getActionCommand() {
    	return actionCommand;
    }
    
    
    public synchronized void addActionListener(ActionListener l) {
		// AWTEventMulticaster returns the existing chain unchanged when l is null.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}
	
	public synchronized void removeActionListener(ActionListener l) {
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}
	
    /**
     * Called from mouse and key release, click and the repeat timer; the event carries
     * actionCommand, which may be null.
     */
    protected void fireActionPerformed() {
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                actionCommand));
        }
    }

    /**
     * The bevel must be non-negative and under half of each dimension: for a 40 by 20 button,
     * heights 0 through 9 pass and 10 fails.
     */
    protected boolean isValidBevelSize(int newBevelHeight) {
        Dimension size = getSize();
        if (newBevelHeight >= 0 && newBevelHeight < (size.width / 2) && (newBevelHeight < size.height / 2)) {
            return true;
        }
        else {
            return false;
        }
    }

    // An empty frame or one of the standard target names is accepted.
    protected boolean isValidFrame(String newFrame) {
        if (newFrame == null || newFrame.equals("")) {
            return true;
        }
        else if (newFrame.equals(Util.topTarget) ||
                (newFrame.equals(Util.parentTarget) ||
                (newFrame.equals(Util.selfTarget) ||
                (newFrame.equals(Util.blankTarget)))))
        {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Needs both a context and a URL; a non-empty frame targets that window, otherwise the
     * one-argument showDocument is used.
     */
    protected void followLink() {
        if (appletContext != null && linkURL != null) {
            if (frame != null && frame.length() != 0) {
                appletContext.showDocument(linkURL, frame);
            }
            else {
                appletContext.showDocument(linkURL);
            }
        }
    }

    /**
     * A veto is swallowed: bevelHeight keeps its value while pendingBevelHeight still holds the
     * rejected one.
     */
    protected void applyBevelHeight() {
        try {
            setBevelHeight(pendingBevelHeight);
        }
        catch(PropertyVetoException e) {
        }
    }    

    /**
     * Single point where the applet context is stored, used by validate and addNotify.
     */
    protected void setAppletContext(AppletContext actx) {
        appletContext = actx;        
    }
    
    /**
     * For a 40 by 20 button with bevel 2: leftX 3, topY 3, rightX 39, bottomY 19, so the face
     * fills a 36 by 16 rectangle at (3,3).
     */
    protected void renderBuffer() {
        Dimension size = getSize();
        int width = size.width;
        int height = size.height;
        int leftX = bevelHeight + 1;
        int topY = bevelHeight + 1;
        int rightX = width  - 1;
        int bottomY = height - 1;
        // The button looks pressed only while it is pressed and the pointer is over it.
        boolean raised = !(pressed && hovered);
        
        // Waits for the new image through MediaTracker; an interrupt ends the wait and drawing
        // goes ahead.
        if (isBufferStale()) {
            buffer = createImage(width, height);
            try {
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(buffer, 0);
                tracker.waitForID(0);
            }
            catch(InterruptedException e) {
            }
        }
                
        // A fresh Graphics is taken each render so the clip narrowed at the end of the last render
        // does not carry over.
        if (bufferGraphics != null) {
            bufferGraphics.dispose();
        }
        bufferGraphics = buffer.getGraphics();
        // Sets an explicit full-area clip when the new Graphics has none.
        if (bufferGraphics.getClip() == null) {
            bufferGraphics.clipRect(0, 0, width, height);
        }
        
        Color prevColor = bufferGraphics.getColor();
        Color bGroundColor;
        Color bHighlight;
        Color bShadow;
        Color bBorderColor;
    
        if (isEnabled()) { 
            bBorderColor = borderColor;
            if (raised) {
                bGroundColor = buttonColor;
                bHighlight = buttonHighlight;
                bShadow = buttonShadow;
            }
            else {
                bGroundColor = pressedButtonColor;
                bHighlight = pressedHighlight;
                bShadow = pressedShadow;
            }
        }
        else {
            bBorderColor = disabledBorderColor;
            bGroundColor = disabledButtonColor;
            bHighlight = disabledHighlight;
            bShadow = disabledShadow;
        }
            
        // Pressed with offset: highlight lines run the full length to bottomY and rightX and no
        // shadow is drawn, giving a flat sunken look.
        if (!raised && useOffset) {
            bufferGraphics.setColor(bGroundColor);
            bufferGraphics.fillRect(leftX, topY, rightX - leftX, bottomY - topY);
                    
            bufferGraphics.setColor(bHighlight);
            for (int i = 1; i <= bevelHeight; i++) {
                bufferGraphics.drawLine(i, i, i, bottomY);
                bufferGraphics.drawLine(i, i, rightX, i);
            }
        }
        
        // Raised, or pressed without offset: each line i of highlight or shadow is shortened by i
        // at both ends, so with bevel 2 the lines at i=1 and i=2 meet diagonally at the corners.
        if (raised || !useOffset) {
            bufferGraphics.setColor(bGroundColor);
            bufferGraphics.fillRect(leftX, topY, rightX - leftX, bottomY - topY);
                
            bufferGraphics.setColor(bHighlight);
            for (int i = 1; i <= bevelHeight; i++) {
                bufferGraphics.drawLine(i, i, i, bottomY - i);
                bufferGraphics.drawLine(i, i, rightX - i, i);
            }
            
            bufferGraphics.setColor(bShadow);
            for (int i = 1; i <= bevelHeight; i++) {
                bufferGraphics.drawLine(i, bottomY - i, rightX - i, bottomY - i);
                bufferGraphics.drawLine(rightX - i, i, rightX - i, bottomY - i);
            }
        }
        // Each border line stops one pixel short of the corners, so the four corner pixels keep
        // the underlying image.
        bufferGraphics.setColor(bBorderColor);
        bufferGraphics.drawLine(1, 0, rightX - 1, 0);
        bufferGraphics.drawLine(0, 1, 0, bottomY - 1);
        bufferGraphics.drawLine(1, bottomY, rightX - 1, bottomY);
        bufferGraphics.drawLine(rightX, bottomY - 1, rightX, 1);
        // Dotted focus rectangle
        if (focused && showFocus) {
            bufferGraphics.setColor(Color.darkGray);
            // Dashes start at 3 and repeat every 3 pixels, each 2 pixels long with a 1-pixel gap:
            // 3-4, 6-7 and so on.
            for (int i = 3; i <= rightX - 3; i += 3) {
                bufferGraphics.drawLine(i, 3, i + 1, 3);
            }
            for (int i = 3; i <= bottomY - 3; i += 3) {
                bufferGraphics.drawLine(3, i, 3, i + 1);
            }
            for (int i = 3; i <= rightX - 3; i += 3) {
                bufferGraphics.drawLine(i, bottomY - 3, i + 1, bottomY - 3);
            }
            for (int i = 3; i <= bottomY - 3; i += 3) {
                bufferGraphics.drawLine(rightX - 3, i , rightX - 3, i + 1);
            }
        }
        
        // Leaves bufferGraphics clipped to the area inside the bevel; for 40 by 20 with bevel 2
        // that is 34 by 14 at (3,3).
        bufferGraphics.clipRect(bevelHeight + 1, bevelHeight + 1, width - bevelHeight - bevelHeight - 2, height - bevelHeight - bevelHeight - 2);
        
        // Restores the color that was current when this Graphics was obtained.
        bufferGraphics.setColor(prevColor);
    }
    
    /**
     * Stale when no buffer exists or either dimension differs, including when the image reports -1
     * because its size is not yet known.
     */
    protected boolean isBufferStale() {
        Dimension size = getSize();
        return (buffer == null) ||
            (size.width != buffer.getWidth(this)) ||
            (size.height != buffer.getHeight(this));
    }


    /**
     * Vetoes any frame name isValidFrame rejects, putting that name into the exception message.
     */
    class FrameValidator implements VetoableChangeListener, Serializable {
        public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
            String newFrame = (String)e.getNewValue();
            if (!isValidFrame(newFrame)) {
                throw new PropertyVetoException("InvalidFrame" + newFrame, e);
            }
        }   
    }
    
    /**
     * Reads the proposed height from the event's Integer and vetoes sizes isValidBevelSize rejects
     * for the current size.
     */
    class BevelSizeValidator implements VetoableChangeListener, Serializable {
        public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
            int newSize = ((Integer)e.getNewValue()).intValue();
            if (!isValidBevelSize(newSize)) {
                throw new PropertyVetoException("InvalidBevelSize" + newSize, e);
            }
        }    
    };
    
    /**
     * Fires only for the current notifier and, outside design time, only while notifyWhilePressed
     * is on; events from any other source are ignored.
     */
    class NotifyForwarder implements ActionListener, Serializable {
        public void actionPerformed (ActionEvent e) {
            if (e.getSource() == notifier) {
                if (notifyWhilePressed && !Beans.isDesignTime()) {
                    notifiedWhilePressed = true;
                    fireActionPerformed();
                }
            }    
        }
    }

    /**
     * Holds the button it serves and writes its shared flags directly.
     */
    static class MouseHandler extends MouseAdapter implements Serializable {

        private final AbstractBevelButton button;

        MouseHandler(AbstractBevelButton button) {
            this.button = button;
        }

        /**
         * notifiedWhilePressed is reset for the new press before the timer starts, so a previous
         * press cannot suppress this release.
         */
        public void mousePressed (MouseEvent e) {
            button.requestFocus();
            button.notifiedWhilePressed = false;
            if (button.notifier != null && button.notifyWhilePressed && !button.notifying) {
                button.notifying = true;
                button.notifier.start();
            }        
            button.pressed = true;
            button.idle = false;
            if (button.useOffset) {
                button.pressOffset = button.bevelHeight;
            }
            button.repaint();
        }
    
        /**
         * Stopping the timer first means no timed action can arrive after the release action.
         */
        public void mouseReleased (MouseEvent e) {
            if (button.notifier != null && button.notifying) {
                button.notifying = false;
                button.notifier.stop();
            }
            // pressed is already false if the pointer left, so a release outside the button fires
            // nothing.
            if (button.pressed) {
                button.pressed = false;
                button.pressOffset = 0;
                // Without notifyWhilePressed the release fires; with it, a short press the timer
                // never reached fires once, and a press the timer already reported fires nothing.
                if (!button.notifyWhilePressed || !button.notifiedWhilePressed) {
                    button.followLink();
                    button.fireActionPerformed();
                }
            }
            // idle returns to true even on a release outside, so re-entering later does not press
            // the button.
            button.idle = true;
            if (button.hovered) {
                button.repaint();
            }
        }
		
        public void mouseEntered (MouseEvent e) {
            button.hovered = true;
            if (button.showURLStatus && button.appletContext != null && button.linkURL != null) {
                button.appletContext.showStatus(button.linkURL.toString());
            }
            // idle is false only when a press began here and the pointer left while held, so
            // returning restores the pressed state and restarts the timer.
            if (!button.idle) {
                button.pressed = true;
                if (button.useOffset) {
                    button.pressOffset = button.bevelHeight;
                }
                if (button.notifier != null && button.notifyWhilePressed && !button.notifying) {
                    button.notifying = true;
                    button.notifier.start();
                }
                button.repaint();
            }
        }

        /**
         * idle is left false, so the press can resume if the pointer comes back while the mouse
         * button is still down.
         */
        public void mouseExited (MouseEvent e) {
            button.hovered = false;
            if (button.notifier != null && button.notifying) {
                button.notifying = false;
                button.notifier.stop();
            }
            if (button.pressed) {
                button.pressed = false;
                button.pressOffset = 0;
                button.repaint();
            }
            if (button.showURLStatus && button.appletContext != null && 
                button.linkURL != null)
            {
                button.appletContext.showStatus("");
            }
        }
    }

    /**
     * Acts only on the space bar, only while focused with showFocus on, and never where
     * BrowserInfo reports a key-ignoring browser.
     */
    static class KeyHandler extends KeyAdapter implements Serializable {

        private final AbstractBevelButton button;

        KeyHandler(AbstractBevelButton button) {
            this.button = button;
        }

        public void keyPressed (KeyEvent ke) {
            boolean spacebar = ke.getKeyCode() == KeyEvent.VK_SPACE;

            if (spacebar && button.focused && button.showFocus &&
                !BrowserInfo.isKeyIgnoringBrowser())
            {
                // hovered is forced true because renderBuffer shows the pressed look only when
                // pressed and hovered are both set.
                button.hovered = true;
                button.notifiedWhilePressed = false;
                if (button.notifier != null && button.notifyWhilePressed && !button.notifying) {
                    button.notifying = true;
                    button.notifier.start();
                }        
                button.pressed = true;
                button.idle = false;
                if (button.useOffset) {
                    button.pressOffset = button.bevelHeight;
                }
                button.repaint();
            }
        }
    
        public void keyReleased (KeyEvent ke) {
            boolean spacebar = ke.getKeyCode() == KeyEvent.VK_SPACE;
        
            if (spacebar && button.focused && button.showFocus &&
                !BrowserInfo.isKeyIgnoringBrowser())
            {
                // Mirrors mouseReleased but always repaints, since no pointer-exit handler has
                // already redrawn the raised state.
                button.hovered = false;
                if (button.notifier != null && button.notifying) {
                    button.notifying = false;
                    button.notifier.stop();
                }
                if (button.pressed) {
                    button.pressed = false;
                    button.pressOffset = 0;
                    if (!button.notifyWhilePressed || !button.notifiedWhilePressed) {
                        button.followLink();
                        button.fireActionPerformed();
                    }
                }
                button.idle = true;
                button.repaint();
            }    
        }
    }

    /**
     * Tracks focus in the focused flag and repaints so the dotted rectangle appears or disappears.
     */
    static class FocusHandler extends FocusAdapter implements Serializable {

        private final AbstractBevelButton button;

        FocusHandler(AbstractBevelButton button) {
            this.button = button;
        }

        public void focusGained(FocusEvent e) {
            button.focused = true;
            button.repaint();
        }

        public void focusLost(FocusEvent e) {
            button.focused = false;
            button.repaint();
        }
    }
}
