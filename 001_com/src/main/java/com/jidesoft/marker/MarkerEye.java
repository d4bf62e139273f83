package com.jidesoft.marker;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class MarkerEye extends JPanel {
    private MarkerSupport _markerSupport;
    private MarkerArea _markerArea;
    private MarkerEyePainter _painter;

    /**
     * Takes the area's current support. Later changes arrive through setMarkerSupport from the
     * area.
     */
    public MarkerEye(MarkerArea area) {
        _markerArea = area;
        _markerSupport = area.getMarkerSupport();
    }

    void setMarkerSupport(MarkerSupport markerSupport) {
        _markerSupport = markerSupport;
    }

    public MarkerEyePainter getPainter() {
        // A default painter is created on first use, so setPainter(null) falls back to a new
        // default.
        if (_painter == null)
            _painter = new DefaultMarkerEyePainter();
        return _painter;
    }

    public void setPainter(MarkerEyePainter p) {
        _painter = p;
    }

    /**
     * Invoked by Swing to draw components. Applications should not invoke <code>paint</code> directly, but should
     * instead use the <code>repaint</code> method to schedule the component for redrawing.
     * <p/>
     * This method actually delegates the work to the painter delegate.
     *
     * @param g the <code>Graphics</code> context in which to paint
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintEye(g);
    }

    /**
     * Paints the eye over the whole component using the painter.
     *
     * @param g the <code>Graphics</code> used to paint the eye.
     */
    private void paintEye(Graphics g) {
        // The painter gets the full component bounds at origin 0,0.
        getPainter().paint(_markerArea, g, new Rectangle(0, 0, getWidth(), getHeight()));
    }

    public String getToolTipText() {
        // An explicitly set tooltip wins over the painter's mode-based text.
        if (super.getToolTipText() != null) {
            return super.getToolTipText();
        }
        else {
            return getPainter().getToolTipText(_markerArea);
        }
    }
}
