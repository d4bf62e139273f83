package symantec.itools.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.util.Util;

/**
 * A <i>bean</i> panel that displays an image.  The image can be
 * tiled, centered, stretched or aligned at the top left corner of the panel.
 */
public class ImagePanel extends Panel {
    // Constants for different display styles
    public static final int STYLE_TILED = 0;
    public static final int STYLE_CENTERED = 1;
    public static final int STYLE_STRETCHED = 2;
    public static final int STYLE_TOP_LEFT = 3;

    // Style bound property
    protected int style;

    // Source bound property
    private transient java.awt.Image image;
    private java.net.URL imageURL;

    // Bound property support
    private VetoableChangeDispatcher vetoSupport;
    private PropertyChangeDispatcher changeSupport;

    // Constructor

    /** Constructs an ImagePanel
      */
    public ImagePanel() {
        super();
        // With a null layout, children keep whatever bounds they are given.
        super.setLayout(null);

        imageURL = null;
        image = null;
        style = STYLE_TILED;

        vetoSupport = new VetoableChangeDispatcher(this);
        changeSupport = new PropertyChangeDispatcher(this);
    }

    // Drawing method

    /** Used internally by the system to paint the image with the correct style
      */
    public void paint(Graphics g) {
        // Get current dimensions of the panel
        Dimension d = size();

        // Style image accordingly
        if (image != null) {
            int iw = image.getWidth(this);
            int ih = image.getHeight(this);
            switch (style) {
            case STYLE_TILED:
            // Any unrecognised style value is painted as tiled.
            default:
                // Tile counts are rounded up so partial tiles cover the right and bottom edges;
                // rows counts tiles across and cols counts them down. A width of 100 with a
                // 30-pixel image gives 4.
                int rows = d.width / iw;
                if (d.width % iw != 0)
                    rows++;
                int cols = d.height / ih;
                if (d.height % ih != 0)
                    cols++;
                int x, y;
                for (int row = y = 0; row < cols; row++, y += ih)
                    for (int col = x = 0; col < rows; col++, x += iw)
                        g.drawImage(image, x, y, iw, ih, this);
                break;
            case STYLE_CENTERED:
                // An image larger than the panel gets negative offsets and is cropped equally on
                // both sides; a 140-pixel image in a 100-pixel panel starts at -20.
                g.drawImage(image, (d.width - iw) / 2, (d.height - ih) / 2,
                            iw, ih, this);
                break;
            case STYLE_STRETCHED:
                g.drawImage(image, 0, 0, d.width, d.height, this);
                break;
            case STYLE_TOP_LEFT:
                // This draws at the image's natural size, with no scaling.
                g.drawImage(image, 0, 0, this);
                break;
            }
        }
        else {
            // No Image to paint
            g.clearRect(0, 0, d.width, d.height);
        }

        // Children are painted after the image, so they appear on top of it.
        super.paint(g);
    }

    // Set/Get methods for bound properties

    /** The URL that points to the image data */
    public void setImageURL(java.net.URL imageURL) throws
        java.beans.PropertyVetoException {

        // Setting the same URL again, or null when already null, does nothing and does not reload
        // the image.
        if (!Util.equalsNullSafe(this.imageURL, imageURL)) {
            vetoSupport.fireVetoableChange("imageURL", this.imageURL,
                                           imageURL);

            java.net.URL oldURL = this.imageURL;
            this.imageURL = imageURL;

            // Now load the image
            if (this.imageURL != null) {
                // The previous image is flushed so its resources are released before it is
                // replaced.
                if (image != null) {
                    image.flush();
                    image = null;
                }

                // waitForAll blocks until the image loads, so that paint has its dimensions. An
                // interruption is ignored and may leave the image incomplete.
                image = getToolkit().getImage(this.imageURL);
                if (image != null) {
                    MediaTracker tracker = new MediaTracker(this);
                    try {
                        tracker.addImage(image, 0);
                        tracker.waitForAll();
                    }
                    catch (InterruptedException e) {
                    }
                }
            }
            else {
                if (image != null) {
                    image.flush();
                    image = null;
                }
            }

            changeSupport.firePropertyChange("imageURL", oldURL,
                                             imageURL);
            repaint();
        }
    }

    /** The URL that points to the image data */
    public java.net.URL getImageURL() {
        return imageURL;
    }

    /** The style the image uses to display itself */
    public void setStyle(int style) throws java.beans.PropertyVetoException {
        if (style != this.style) {
            Integer oldStyle = new Integer(this.style);
            Integer newStyle = new Integer(style);

            vetoSupport.fireVetoableChange("style", oldStyle, newStyle);

            this.style = style;
            changeSupport.firePropertyChange("style", oldStyle, newStyle);
            repaint();
        }
    }

    /** The style the image uses to display itself */
    public int getStyle() {
        return style;
    }

    public Image getImage2() {
        return image;
    }

    // Addition and Removal methods for PropertyChangeListeners

    public synchronized void addPropertyChangeListener
        (java.beans.PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener
        (java.beans.PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public synchronized void addVetoableChangeListener
        (java.beans.VetoableChangeListener l) {

        vetoSupport.addVetoableChangeListener(l);
    }

    public synchronized void
        removeVetoableChangeListener(java.beans.VetoableChangeListener l) {

        vetoSupport.removeVetoableChangeListener(l);
    }

    /** Used internally by the system to deserialize the image component
    */
    private void readObject(java.io.ObjectInputStream inStream)
        throws java.io.IOException, ClassNotFoundException {

        // The image is transient, so it is reloaded from imageURL after default deserialization,
        // with no veto or change event.
        inStream.defaultReadObject();

        // Load the image
        if (imageURL != null) {
            image = getToolkit().getImage(imageURL);
            if (image != null) {
                MediaTracker tracker = new MediaTracker(this);
                try {
                    tracker.addImage(image, 0);
                    tracker.waitForAll();
                }
                catch (InterruptedException e) {
                }
            }
        }
    }
}
