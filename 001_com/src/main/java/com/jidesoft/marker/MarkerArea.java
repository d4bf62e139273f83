package com.jidesoft.marker;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Q;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * MarkerArea is a componnet displaying markers in a marker model.
 */
public class MarkerArea extends JPanel implements MarkerListener {

    private static Logger LOGGER;

    /**
     * The mode when the marker area is in fine state, meaning there is not any error or warning in the marker model for
     * the article.
     */
    public static final int MODE_FINE = 0;

    /**
     * The mode when the marker area is in warning state, meaning there are some warnings but no error in the marker
     * model for the article.
     */
    public static final int MODE_WARNING = 100;

    /**
     * The mode when the marker area is in error state, meaning there are some errors in the marker model for the
     * article.
     */
    public static final int MODE_ERROR = 200;

    public static final Color DEFAULT_FINE_COLOR;
    public static final Color DEFAULT_WARNING_COLOR;
    public static final Color DEFAULT_ERROR_COLOR;
    public static final Color DEFAULT_INSPECTING_COLOR;

    /**
     * The marker support.
     */
    protected MarkerSupport _markerSupport;

    /**
     * The marker eye.
     */
    protected MarkerEye _eye;

    /**
     * The marker stripe.
     */
    protected MarkerStripe _stripe;

    /**
     * The marker eye painter.
     */
    protected MarkerEyePainter _eyePainter;

    /**
     * The marker stripe painter.
     */
    protected MarkerStripePainter _stripePainter;

    /**
     * The mode of this marker area. Note this is not the same as the marks in the marker model. This mode describes
     * whether there is an error or warning marker.
     */
    protected int _mode;

    /**
     * The minimum of the mode. It is reset to fine when the inspecting is started, raised by requireMinimumMode while
     * inspecting, and applied as the mode once the inspecting is finished.
     */
    protected int _minimumMode = MODE_FINE;

    /**
     * This flag indicates whether it is inspecting right now. When inspecting is finished, this will be reset to false.
     */
    protected boolean _inspecting;

    /**
     * The flag to indicates whether the marker area can be clicked to select.
     */
    private boolean _clickToSelect = true;

    /**
     * Indicate if the property clickToSelect is changed.
     */
    public static final String PROPERTY_CLICK_TO_SELECT = "clickToSelect";

    /**
     * Maps a marker type to its stripe color. Types without an entry fall back to
     * DEFAULT_WARNING_COLOR.
     */
    private Map<Integer, Color> _colors;

    static {
        // license class integrity and product checks
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        if (!Q.zz(4)) {
            Lm.showInvalidProductMessage(MarkerArea.class.getName(), 4);
        }
        LOGGER = Logger.getLogger(MarkerArea.class.getName());
        DEFAULT_FINE_COLOR = Color.GREEN;
        DEFAULT_WARNING_COLOR = Color.YELLOW;
        DEFAULT_ERROR_COLOR = Color.RED;
        DEFAULT_INSPECTING_COLOR = Color.YELLOW;
    }

    /**
     * The support is set before the eye and stripe exist, so setMarkerSupport skips them. The eye
     * reads the support from this area when it is created. Types 0 and 1 get red and yellow until
     * changed.
     */
    public MarkerArea(MarkerSupport markerSupport) {
        setMarkerSupport(markerSupport);
        _colors = new HashMap<Integer, Color>();
        registerMarkerColor(0, Color.RED);
        registerMarkerColor(1, Color.YELLOW);
        setLayout(new JideBoxLayout(this, 1));
        _eye = createMarkerEye();
        _stripe = createMarkerStripe();
        add(_eye, "fix");
        add(_stripe, "vary");
    }

    /**
     * Creates the marker stripe. Subclass can override this method to create its own marker stripe.
     *
     * @return the marker stripe.
     */
    protected MarkerStripe createMarkerStripe() {
        return new MarkerStripe(this);
    }

    /**
     * Creates marker eye. Subclass can override this method to create the marker eye other than the default one.
     *
     * @return the marker eye.
     */
    protected MarkerEye createMarkerEye() {
        return new MarkerEye(this);
    }

    public MarkerStripe getMarkerStripe() {
        return _stripe;
    }

    public MarkerEye getMarkerEye() {
        return _eye;
    }

    public MarkerEyePainter getEyePainter() {
        return _eyePainter;
    }

    public void setEyePainter(MarkerEyePainter painter) {
        _eyePainter = painter;
        _eye.setPainter(_eyePainter);
    }

    public MarkerStripePainter getStripePainter() {
        return _stripePainter;
    }

    public void setStripePainter(MarkerStripePainter painter) {
        _stripePainter = painter;
        _stripe.setPainter(_stripePainter);
    }

    public MarkerSupport getMarkerSupport() {
        return _markerSupport;
    }

    /**
     * Moves the listener from the old model to the new one so only the current model triggers
     * repaints. Null only detaches. The eye and stripe are null only while the constructor runs.
     */
    public void setMarkerSupport(MarkerSupport markerSupport) {
        final MarkerSupport old = _markerSupport;
        if (old != markerSupport) {
            if (old != null) {
                old.getMarkerModel().removeMarkerListener(this);
            }
            _markerSupport = markerSupport;
            if (_markerSupport != null) {
                _markerSupport.getMarkerModel().addMarkerListener(this);
            }
            if (_eye != null) {
                _eye.setMarkerSupport(_markerSupport);
            }
            if (_stripe != null) {
                _stripe.setMarkerSupport(_markerSupport);
            }
            repaint();
        }
    }

    /**
     * Implements {@link MarkerListener#markerChanged(com.jidesoft.marker.MarkerEvent)}
     * <p/>
     * It listens to the new markers and repaint marker stripe accordingly.
     */
    public void markerChanged(MarkerEvent e) {
        // Repaints once per batch, when the adjusting changes end, rather than for each change.
        if (!e.isAdjusting()) {
            repaint();
        }
    }

    public boolean isInspecting() {
        return _inspecting;
    }

    /**
     * Starting resets the minimum mode to fine but leaves the shown mode as is. Finishing shows
     * the highest mode required during the inspection and resets the minimum.
     */
    public void setInspecting(boolean inspecting) {
        if (LOGGER.isLoggable(Level.FINE)) {
            if (inspecting) {
                LOGGER.fine("Inspection started");
            }
            else {
                LOGGER.fine("Inspection finished");
            }
        }

        _inspecting = inspecting;
        if (_inspecting) {
            _minimumMode = MODE_FINE;
            LOGGER.fine("Set minimum mode " + _minimumMode);
        }
        else {
            applyMinimumMode();
            invalidate();
            repaint();
        }
    }

    public int getMode() {
        return _mode;
    }

    public void setMode(int mode) {
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Set mode " + mode);
        }
        _mode = mode;
        repaint();
    }

    /**
     * Shows the collected minimum, then resets it to fine for the next inspection.
     */
    public void applyMinimumMode() {
        setMode(_minimumMode);
        _minimumMode = MODE_FINE;
    }

    /**
     * Ignored outside inspection. Inside it only raises the mode, ordered FINE < WARNING < ERROR.
     * Requiring WARNING after ERROR keeps ERROR. A raise is shown at once, not only when
     * inspecting ends.
     */
    public void requireMinimumMode(int minimumMode) {
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("Requiring minimum mode " + minimumMode);
        }
        if (isInspecting() && _minimumMode < minimumMode) {
            _minimumMode = minimumMode;
            setMode(minimumMode);
            LOGGER.fine("Required minimum mode " + minimumMode);
        }
        else {
            LOGGER.fine("Not required " + minimumMode);
        }
    }


    /**
     * Updates marker stripe height based on the row height of the text component.
     *
     * @param rowHeight the row height of the text component.
     */
    public void updateMarkerAreaHeight(int rowHeight) {
        if (_stripe != null) {
            // The empty bottom border makes the stripe's painting area one row height shorter than
            // the stripe.
            _stripe.setBorder(BorderFactory.createEmptyBorder(0, 0, rowHeight, 0));
        }
    }

    public String getResourceString(String key) {
        // ResourceBundle.getString throws MissingResourceException for an unknown key.
        return getResourceBundle().getString(key);
    }

    private ResourceBundle getResourceBundle() {
        return MarkerResource.getResourceBundle(getLocale());
    }

    public void registerMarkerColor(int type, Color color) {
        _colors.put(type, color);
    }

    public void unregisterMarkerColor(int type) {
        _colors.remove(type);
    }

    public void clearMarkerColors() {
        _colors.clear();
    }

    public Color getMarkerColor(int type) {
        final Color color = _colors.get(type);
        // Unregistered types use the warning color.
        return color == null ? DEFAULT_WARNING_COLOR : color;
    }

    public boolean isClickToSelect() {
        return _clickToSelect;
    }

    public void setClickToSelect(boolean clickToSelect) {
        // A property change fires only when the value actually changes.
        final boolean old = _clickToSelect;
        if (old != clickToSelect) {
            this._clickToSelect = clickToSelect;
            firePropertyChange(PROPERTY_CLICK_TO_SELECT, old, _clickToSelect);
        }
    }

    public void dispose() {
        // Detaches the listener from the model and clears the support in the eye and stripe.
        setMarkerSupport(null);
    }
}
