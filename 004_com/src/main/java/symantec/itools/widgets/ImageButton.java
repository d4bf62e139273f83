package symantec.itools.widgets;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

/**
 *  An image option button that changes images as the mouse passes
 *  over it.  When clicked, it may send actions and/or display a webpage.
 */

public class ImageButton extends java.awt.Component {

    /**
     * The images are transient. Only URLs and file names are serialized, and readObject reloads
     * the images from the URLs. An image set directly as an Image with no URL is null after
     * deserialization.
     */
    protected transient Image standardImage = null;
    protected transient Image overImage = null;
    protected transient Image downImage = null;
    protected String standardFileName = null;
    protected String overFileName = null;
    protected String downFileName = null;
    protected String frame = null;
    protected URL standardURL = null;
    protected URL overURL = null;
    protected URL downURL = null;
    protected URL url = null;
    protected boolean centered  = true;
    /**
     * Pointer and press state are transient, so they start false after deserialization. The mouse
     * handlers keep them current.
     */
    protected transient boolean mouseInside= false;
    protected boolean clearFrame = false;
    protected transient boolean pressed = false;
    protected transient boolean dragged  = false;
    /**
     * validate finds this from the nearest enclosing Applet, and setURL clears and refinds it. While it is
     * null, a click only fires the action, with no document or status text.
     */
    protected transient AppletContext appletContext = null;
    ActionListener action = null;
    String actionCommand;
    private ClickHandler clicklstn = null;
    private MotionTracker motionlstn = null;
    /**
     * Every setter fires the vetoable change before assigning, so a veto leaves the old value in
     * place. The bound change fires after the assignment.
     */
    private VetoableChangeDispatcher veto = new VetoableChangeDispatcher(this);
    private PropertyChangeDispatcher pchange = new PropertyChangeDispatcher(this);

    /** Construct a new, empty ImageButton.
     */
    public ImageButton() {
        super();
    }

    /** Construct a new ImageButton from path names of the images.
     */
    public ImageButton(String stdPath, String overPath, String downPath)
        throws MalformedURLException {
        this();
        try {
            // Each file name becomes a URL and its image is loaded, blocking until loading ends. A
            // bad path throws MalformedURLException out of the constructor.
            setStandardFileName(stdPath);
            setOverFileName(overPath);
            setDownFileName(downPath);
        } catch (PropertyVetoException e) {
            // No way this should happen with no listeners
        }
    }

    /** Construct a new ImageButton from the URLs of the images.
     */
    public ImageButton(URL std, URL over, URL down) {
        this();
        try {
            setStandardURL(std);
            setOverURL(over);
            setDownURL(down);
        } catch (PropertyVetoException e) {
            // Never happen.
        } catch (MalformedURLException f) {
            // This isn't going to happen either
        }
    }

    /** Construct a new ImageButton using pre-loaded Images.
     */
    public ImageButton(Image std, Image over, Image down) {
        this();
        try {
            setStandardImage(std);
            setOverImage(over);
            setDownImage(down);
        } catch (PropertyVetoException e) {
            // Never happen.
        }
    }

    /**
     * Assigns the filename of the standard image.
     * If used, the
     * standard image will be loaded into a URL and then displayed.
     * @param pathname The filename of the image.
     * @exception MalformedURLException pathname was badly formed.
     * @exception PropertyVetoException The change was vetoed.
     */
    public void setStandardFileName(String pathname)
        throws MalformedURLException, PropertyVetoException {
        // Skips the update when the name is unchanged. Null equals null, and strings compare by
        // content.
        if(!(standardFileName == pathname)
           && !(standardFileName != null &&
                standardFileName.equals(pathname))) {
            String old = standardFileName;
            veto.fireVetoableChange("StandardFileName", old, pathname);
            standardFileName = pathname;
            if (standardFileName == null) {
                // A null name clears the URL, and with it the image.
                setStandardURL((URL)null);
            } else {
                // The name must be a full URL string, and one with no protocol throws
                // MalformedURLException.
                setStandardURL(new URL(standardFileName));
            }
            standardFileName = pathname;
            pchange.firePropertyChange("StandardFileName", old, pathname);
        }
    }

    /** Returns the pathname of the standard image
     */
    public String getStandardFileName() {
        return standardFileName;
    }

    /**
     * Assigns the filename of the over image.
     *
     * If used, the
     * over image will be loaded into a URL and then displayed.
     * @param pathname The filename of the image.
     * @exception MalformedURLException pathname was badly formed.
     * @exception PropertyVetoException The change was vetoed.
     */
    public void setOverFileName(String pathname)
      throws MalformedURLException, PropertyVetoException {
        if(!(overFileName == pathname)
           && !(overFileName != null && overFileName.equals(pathname))) {
            String old = overFileName;
            veto.fireVetoableChange("OverFileName", old, pathname);
            overFileName = pathname;
            if (overFileName == null) {
                setOverURL((URL)null);
            } else {
                setOverURL(new URL(overFileName));
            }
            pchange.firePropertyChange("OverFileName", old, pathname);
        }
    }

    /** Returns the pathname of the over image
     */
    public String getOverFileName() {
        return overFileName;
    }

    /**
     * Assigns the filename of the down image.
     *
     * If used, the
     * down image will be loaded into a URL and then displayed.
     * @param pathname The filename of the image.
     * @exception MalformedURLException pathname was badly formed
     * @exception PropertyVetoException The change was vetoed.
     */
    public void setDownFileName(String pathname)
        throws MalformedURLException, PropertyVetoException {
        if(!(downFileName == pathname)
           && !(downFileName != null && downFileName.equals(pathname))) {
            String old = downFileName;
            veto.fireVetoableChange("DownFileName", old, pathname);
            downFileName = pathname;
            if (downFileName == null) {
                setDownURL(null);
            } else {
                setDownURL(new URL(downFileName));
            }
            pchange.firePropertyChange("DownFileName", old, pathname);
        }
    }

    /** Returns the pathname of the down image
     */
    public String getDownFileName() {
        return downFileName;
    }

    /**
     * Assigns the URL of the standard image.
     * The standard image will be loaded from the URL.
     * @param url The URL of the image.
     * @exception MalformedURLException url was badly formed.
     * @exception PropertyVetoException The change was vetoed.
     */
    public void setStandardURL(URL url)
        throws MalformedURLException, PropertyVetoException {
        // A null current URL always passes this check, so setting null again still fires both
        // events.
        if (standardURL == null || !standardURL.equals(url)) {
            URL old = standardURL;
            veto.fireVetoableChange("StandardURL", old, url);
            standardURL = url;
            standardFileName = null;
            Image img = null;
            if (url != null) {
                // getImage only starts the load. setStandardImage then waits for it to finish.
                img = getToolkit().getImage(url);
            }
            setStandardImage(img);
            repaint();
            pchange.firePropertyChange("StandardURL", old, url);
        }
    }

    /** Returns the URL of the standard image.
     * It will be null if the image was not loaded via URL.
     */
    public URL getStandardURL() {
        return standardURL;
    }

    /**
     * Assigns the image that will appear when the mouse passes over
     * this button.  The image may be in GIF format.
     */
    public void setOverURL(URL img)
        throws MalformedURLException, PropertyVetoException {
        if (overURL == null || !overURL.equals(img)) {
            URL old = overURL;
            veto.fireVetoableChange("OverURL", old, img);
            overURL = img;
            Image image = null;
            if (img != null) {
                image = getToolkit().getImage(img);
            }
            setOverImage(image);
            repaint();
            pchange.firePropertyChange("OverURL", old, img);
        }
    }

    /** Returns the URL of the over image
     * It will be null if the image was not loaded via URL.
     */
    public URL getOverURL() {
        return overURL;
    }

    /**
     * Assigns the image that will appear when the button is pushed.
     * The image may be in GIF format.
     */
    public void setDownURL(URL img)
        throws MalformedURLException, PropertyVetoException {
        if (downURL == null || !downURL.equals(img)) {
            URL old = downURL;
            veto.fireVetoableChange("DownURL", old, img);
            downURL = img;
            Image image = null;
            if (img != null) {
                image = getToolkit().getImage(img);
            }
            setDownImage(image);
            repaint();
            pchange.firePropertyChange("DownURL", old, img);
        }
    }

    /** Returns the URL of the down image
     *  It will be null if the image was not loaded via URL.
     */
    public URL getDownURL() {
        return downURL;
    }

    /** Sets the standard image
     * @param img An Image object
     * @exception java.beans.PropertyVetoException Java Beans Vetoed it;
     */
    public void setStandardImage( Image img ) throws PropertyVetoException {
        // Compares images by equals. A null current image always passes, as with the URL setters.
        if (standardImage == null || !standardImage.equals(img)) {
            Image old = standardImage;
            veto.fireVetoableChange("StandardImage", old, img);
            standardImage = img;
            // Blocks the calling thread until the image loads or fails, so its size is known
            // before the next layout.
            waitForImage(standardImage);
            pchange.firePropertyChange("StandardImage", old, img);
        }
    }

    /** Returns the standard image.
     * @return The standard image
     */
    public Image getStandardImage() {
        return standardImage;
    }

    /** Sets the over image
     * @param img An Image object
     * @exception java.beans.PropertyVetoException Java Beans Vetoed it;
     */
    public void setOverImage( Image img ) throws PropertyVetoException {
        if (overImage == null || !overImage.equals(img)) {
            Image old = overImage;
            veto.fireVetoableChange("OverImage", old, img);
            overImage = img;
            waitForImage(overImage);
            pchange.firePropertyChange("OverImage", old, img);
        }
    }

    /** Returns the over image
     * @return The over image
     */
    public Image getOverImage() {
        return overImage;
    }

    /** Sets the down image
     * @param img An Image object
     * @exception java.beans.PropertyVetoException Java Beans Vetoed it;
     */
    public void setDownImage( Image img )
        throws java.beans.PropertyVetoException {
        if(downImage == null || !downImage.equals(img)) {
            Image old = downImage;
            veto.fireVetoableChange("DownImage", old, img);
            downImage = img;
            waitForImage(downImage);
            pchange.firePropertyChange("DownImage", old, img);
        }
    }

    /** Returns the down image
     * @return The down image
     */
    public Image getDownImage() {
        return downImage;
    }

    /**
     * When reloading the image, this method clears the frame if this is true.
     * @param clear if true, clear the frame, false, don't.
     * @exception  PropertyVetoException The change was vetoed
     */
    public void setClearFrame(boolean clear) throws PropertyVetoException {
        // There is no equality check, so every call consults vetoers and fires a change, even for
        // the same value.
        Boolean old = new Boolean(clearFrame);
	Boolean nw = new Boolean(clear);
        veto.fireVetoableChange("ClearFrame", old, nw);
        clearFrame = clear;
	pchange.firePropertyChange("ClearFrame", old, nw);
    }

    /**
     * When reloading the image, this method returns whether to clear the frame.
     * @return  true if the frame is to be cleared, false, don't.
     */
    public boolean getClearFrame() {
        return clearFrame;
    }

    /**
     * When reloading the image, this method returns whether to clear the frame.
     * @return  true if the frame is to be cleared, false, don't.
     */
    public boolean isClearFrame() {
        return getClearFrame();
    }

    /** Sets the URL of the web document to be loaded when the user clicks
     * on this object.
     * @param u The URL of document to be loaded.
     * @exception  PropertyVetoException The change was vetoed
     */
    public void setURL(URL u) throws PropertyVetoException {
        if (url == null || !url.equals(u)) {
            URL old = url;
            veto.fireVetoableChange("URL", old, u);
            url = u;
            // Dropped, then looked up again from the enclosing applet.
            appletContext = null;
            validate();
	    pchange.firePropertyChange("URL", old, u);
        }
    }

    /** Gets the URL of the web document that will be loaded when the
     * user clicks this object.
     * @returns URL  The URL of the document that will get loaded
     */
    public URL getURL() {
        return url;
    }

    /**
     * Sets the name of the frame that will be used to load the WebPage into.
     * @param frame The name of the Frame
     * @exception java.beans.PropertyVetoException Java Beans Vetoed it;
     */
    public void setFrame(String frame) throws java.beans.PropertyVetoException{
       String old = this.frame;
       veto.fireVetoableChange("Frame", old, frame);
       this.frame = frame;
       pchange.firePropertyChange("Frame", old, frame);
    }

    /**
     * Gets the name of the frame that will be used to load the WebPage into.
     * @return The Frame name
     */
    public String getFrame() {
        return frame;
    }

    /** Manages illustration centered or upper-left positioning.
     * @param state true=centered, false=upper-left
     * @exception  PropertyVetoException The change was vetoed
     */
    public void setCentered(boolean state) throws PropertyVetoException {
        if (centered != state) {
            Boolean old = new Boolean(centered);
	    Boolean nw = new Boolean(state);
	    veto.fireVetoableChange("CenterMode", old, nw);
	    centered = state;
	    // Only layout is invalidated here. The next paint uses the new positioning.
	    invalidate();
	    pchange.firePropertyChange("CenterMode", old, nw);
        }
    }

    /** Reports whether the image is centered or upper-left justified.
     * @returns true fr centered, false for upper-left justified
     */
    public boolean isCentered() {
	return centered;
    }

    /** Reports whether the image is centered or upper-left justified.
     * @returns true fr centered, false for upper-left justified
     */
    public boolean checkCentered() {
        return isCentered();
    }

    /**
     * Draws this imageButton on the given graphics context.
     * @param g The graphics context of this object.
     */
    public void paint(Graphics g) {
        // Pressed inside shows the down image, and pressed with the pointer outside shows the over
        // image. Unpressed, it shows the over image while hovering and the standard one otherwise.
        // If the chosen pressed image is missing, nothing is drawn.
        int x=0, y=0;
        Dimension size = size();
        if (pressed) {
            if (mouseInside) {
                if (downImage != null) {
                    if (centered) {
                        // Centering splits the slack evenly: a 100x40 button with a 60x20 image
                        // draws at (20,10). An image larger than the button gets a negative offset
                        // and is clipped equally on both sides.
                        x += (size.width - downImage.getWidth(this))/2;
                        y += (size.height - downImage.getHeight(this))/2;
                    }
                    g.drawImage(downImage,x,y,this);
                }
            } else {
		if (overImage != null) {
                    if (centered) {
                        x += (size.width - overImage.getWidth(this))/2;
                        y += (size.height - overImage.getHeight(this))/2;
                    }
		    g.drawImage(overImage,x,y,this);
		}
	    }
        } else {
            if (mouseInside && overImage != null) {
                if (centered) {
                    x += (size.width - overImage.getWidth(this))/2;
                    y += (size.height - overImage.getHeight(this))/2;
                }
                g.drawImage(overImage,x,y,this);
            } else {
                if (standardImage != null) {
                    if (centered) {
                        x += (size.width - standardImage.getWidth(this))/2;
                        y += (size.height - standardImage.getHeight(this))/2;
                    }
                    g.drawImage(standardImage,x,y,this);
                }
            }
        }
    }

   /**
    * Draws this object on the given graphics context clearing the background 
    * if clearFrame is true.
    * @param g The graphics context
    */
    public void update(Graphics g) {
        // Clearing is left to the default update. When clearFrame is false, paint runs at once and
        // draws over whatever is already there.
        if(clearFrame)
            super.update(g);
        else
            paint(g);
    }

    /**
     * Listeners are created only on the first addNotify. The null checks keep repeated calls from
     * registering them twice.
     */
    public synchronized void addNotify() {
        super.addNotify();
        if (clicklstn == null) {
	    clicklstn = new ClickHandler(this);
	    addMouseListener(clicklstn);
	}
        if (motionlstn == null) {
	    motionlstn = new MotionTracker();
	    addMouseMotionListener(motionlstn);
	}
    }

    public synchronized void removeNotify() {
	// Listeners are detached and nulled before the peer goes, so a later addNotify attaches fresh
	// ones exactly once.
	if (clicklstn != null) {
	    removeMouseListener(clicklstn);
	    clicklstn = null;
	}
	if (motionlstn != null) {
	    removeMouseMotionListener(motionlstn);
	    motionlstn = null;
	}
        super.removeNotify();
    }

    /** Validates the button by locating the parend applet and storing its
     * Applet context.
     */
    public void validate() {
        // Walks up to the nearest Applet ancestor. If there is none, the current context is kept.
        Container p = getParent();
        while (p != null) {
            if (p instanceof Applet) {
                setAppletContext(((Applet) p).getAppletContext());
                break;
            }
            p = p.getParent();
        }
    }
    /** Returns the preferred size of this component.
     * @return The preferred size of this component.
     */
    public Dimension getPreferredSize() {
        // Width and height are each the largest over the three images, taken separately. Standard
        // 40x20, over 50x15 and down 30x25 give 50x25. A missing image counts as 0.
        int sw = (standardImage == null) ? 0 : standardImage.getWidth(this);
        int ow = (overImage == null) ? 0 : overImage.getWidth(this);
        int dw = (downImage == null) ? 0 : downImage.getWidth(this);
        int sh = (standardImage == null) ? 0 : standardImage.getHeight(this);
        int oh = (overImage == null) ? 0 : overImage.getHeight(this);
        int dh = (downImage == null) ? 0 : downImage.getHeight(this);
        int width = (sw >= ow) ? sw : ow;
        width = (width >= dw) ? width : dw;
        int height = (sh >= oh) ? sh : oh;
        height = (height >= dh) ? height : dh;
        // A button with no images still gets a 10x10 area, so it stays visible and clickable.
        if (width == 0) width = 10;
        if (height == 0) height = 10;

        return new Dimension(width, height);

    }

    /** Obtains the minimum size of this component.
     * @return The minumum size of this component.
     */
    public Dimension getMinimumSize() {
        // Minimum equals preferred, so layouts are asked not to shrink the button below its
        // largest image.
        return getPreferredSize();
    }

    /** Returns the preferred size of this component.
     * @return The preferred size of this component.
     */
    public Dimension preferredSize() {
        return getPreferredSize();
    }
    /**
     * Sets this button's action command.
     * @param command This button's action command
     * @exception java.beans.PropertyVetoException A bean vetoed it
     * @see #getActionCommand
     * @see     #addActionListener
     */
    public void setActionCommand(String command)
        throws PropertyVetoException {
        String old = actionCommand;
        veto.fireVetoableChange("ActionCommand", old, command);
	actionCommand = command;
	pchange.firePropertyChange("ActionCommand", old, command);
    }

    /**
     * Returns this button's action command.  Convenience method for
     * ActionEvent.getActionCommand().
     * @return This button's action command
     * @see    #addActionListener
     * @see    #setActionCommand
     */
    public String getActionCommand() {
        return actionCommand;
    }
    /**
     * Adds the specified action Listener to receive action
     * events from this button. Action events occur when a user presses
     * (mouse-down and mouse-up) the button.
     * @param l The action listener
     *
     */
    public synchronized void addActionListener(ActionListener l) {
        // The multicaster chains listeners, so every registered listener receives each action.
        action = AWTEventMulticaster.add(action, l);
    }

    /**
     * Removes the specified action Listener so it no longer receives action
     * events from this button.
     * @param l The action listener
     */
    public synchronized void removeActionListener(ActionListener l) {
        action = AWTEventMulticaster.remove(action, l);
    }

    /*
     * Make the button execute and action
     */
    public void fireAction() {
        if(action != null) {
            // The command is null if setActionCommand was never called.
            action.actionPerformed(new ActionEvent(this, 
						   ActionEvent.ACTION_PERFORMED,
                                                   actionCommand));
        }
    }

  /**
   * Registers property change listener.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
    pchange.addPropertyChangeListener(l);
  }

  /**
   * Removes the specified propery change listener so it
   * no longer receives property change events.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
    pchange.removePropertyChangeListener(l);
  }

  /**
   * Register vetoable change listener.
   */
  public synchronized void addVetoableChangeListener(VetoableChangeListener l) {
    veto.addVetoableChangeListener(l);
  }

  /**
   * Removes the specified vetoable change listener so it
   * no longer receives events related to unsuccessful attempts to
   * change bound constrained properties.
   */
  public synchronized void removeVetoableChangeListener(VetoableChangeListener l) {
    veto.removeVetoableChangeListener(l);
  }
    /** Waits for an image to be loaded.
     * @param img The image to wait on
     */
    protected void waitForImage(Image img) {
        if (img != null) {
            try {
		// Blocks until the image finishes loading or fails. An interrupt ends the wait early and
		// is swallowed, which can leave the image partly loaded.
		MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(img, 0);
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                    //NOP
            }
        } else {
            // A cleared image still needs a repaint so the old picture disappears.
            repaint();
        }
    }
    /**
     * Places the applet context (discovered from the parent) in
     * this object.
     * @param ac The applet context
     */
    protected void setAppletContext(AppletContext ac) {
        appletContext = ac;
    }

    /* Watch for mouse motion */
    class MotionTracker implements MouseMotionListener, java.io.Serializable {
	/**
	 * mouseMoved arrives only with no button held, so any earlier press is over and both flags
	 * reset.
	 */
	public void mouseMoved(MouseEvent ev) {
	    dragged = false;
	    pressed = false;
	}

	public void mouseDragged(MouseEvent ev) {
	    dragged = true;
	}
    }

    /* watch for mouse clicks */
    static class ClickHandler  extends MouseAdapter
		implements java.io.Serializable {

        /**
         * The class is static with an explicit owner, so it serializes without an implicit outer
         * reference.
         */
        final private ImageButton owner;

	ClickHandler(ImageButton theOwner) {
	    owner = theOwner;
	}

	public void mousePressed(MouseEvent ev) { 
	    // The repaint switches to the down image while the pointer is inside.
	    owner.pressed = true;
	    owner.repaint();
	}

	public void mouseReleased(MouseEvent ev) {
	    // Acts only on a press that started on this button.
	    if (owner.pressed) {
		owner.pressed = false;
		owner.repaint();     
		// Releasing outside the button cancels the click: no document request and no action.
		if (owner.mouseInside) {
		    if (owner.appletContext != null &
			owner.url != null) {
			// An empty frame name counts as none and uses the one-argument showDocument.
			if (owner.frame == null || 
			    owner.frame.length() == 0) {
			    owner.appletContext.showDocument(owner.url);
			} else {
			    owner.appletContext.showDocument(owner.url,
							     owner.frame);
			}
		    }
		    // The action fires after any document request, and also fires when there is no URL or
		    // context.
		    owner.fireAction();
		}
	    }
	}

	/*
	 * Interface for MouseListener
	 */

	public void mouseEntered(MouseEvent evt) { 
	    owner.mouseInside = true;/*may or may not be pressed*/
	    if ((owner.appletContext != null)  && (owner.url != null)) {
		// Shows the target URL in the status line while hovering. Leaving clears it.
		owner.appletContext.showStatus(owner.url.toString());
	    }
	    owner.repaint();
	}
	public void mouseExited(MouseEvent evt) { 
	    owner.mouseInside = false;/*may or may not be pressed*/
	    if ((owner.appletContext != null)  && (owner.url != null)) {
		owner.appletContext.showStatus("");
	    }
	    owner.repaint();
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Non-transient fields are restored first because the URLs are needed to reload the
        // images.
        in.defaultReadObject();
        if (standardURL != null) {
            // Images are assigned directly, bypassing the setters, so no vetoable or property
            // events fire during deserialization.
            standardImage = getToolkit().getImage(standardURL);
            if (standardImage != null) {
                waitForImage(standardImage); // makes sure images can read
                repaint();
            } 
        }
        if (overURL != null) {
            overImage = getToolkit().getImage(overURL);
            if (overImage != null) {
                waitForImage(overImage); // makes sure images can read
                repaint();
            } 
        }
        if (downURL != null) {
            downImage = getToolkit().getImage(downURL);
            if (downImage != null) {
                waitForImage(downImage); // makes sure images can read
                repaint();
            } 
        }
    }
}
