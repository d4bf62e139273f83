package com.jidesoft.marker;

import com.jidesoft.range.IntegerRange;
import com.jidesoft.utils.HtmlUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Marker Stripe is the area that shows the highlight markers for the scroll pane
 * inside the <code>MarkerArea</code>. This is usually located besides or under the
 * JScrollBar of the JScrollPane.
 */
public class MarkerStripe extends JPanel implements MouseListener, MouseMotionListener {

    protected MarkerSupport _markerSupport;
    protected MarkerArea _markerArea;
    protected MarkerStripePainter _painter;
    private static final int OFFSET = 0; // how many pixel offset to detect marker. When it's zero, both start & end index will be the same.
    private static final int MINIMUM_SIZE = 3;

    /**
     * The mouse listeners drive the hand cursor over markers and the scrolling on click.
     */
    public MarkerStripe(MarkerArea markerArea) {
        _markerArea = markerArea;
        _markerSupport = markerArea.getMarkerSupport();
        // The following 3 lines allow this stripe to be the source for tooltip.
        ToolTipManager.sharedInstance().registerComponent(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    void setMarkerSupport(MarkerSupport markerSupport) {
        _markerSupport = markerSupport;
    }

    /**
     * Gets the <code>MarkerStripePainter</code> which will be used to paint the markers in this <code>MarkerStripe</code>.
     *
     * @return the marker strip painter.
     */
    public MarkerStripePainter getPainter() {
        // Created lazily so a painter is always there for the stripe height and painting, even if
        // none was set.
        if (_painter == null) {
            _painter = new DefaultMarkerStripePainter();
        }
        return _painter;
    }

    /**
     * Sets the painter used to paint markers.
     *
     * @param painter the painter
     */
    public void setPainter(MarkerStripePainter painter) {
        _painter = painter;
    }


    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_markerSupport == null) {
            return;
        }
        MarkerModel model = _markerSupport.getMarkerModel();
        if (model == null) {
            return;
        }
        List<Marker> markers = model.getMarkers();
        // Painters may change the color, so it is restored after all markers are drawn.
        Color oldColor = g.getColor();
        if (markers != null) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                paintMarker(g, marker);
            }
        }
        g.setColor(oldColor);
    }

    /**
     * Finds the markers that is located at the given point. The point is passed in as the coordinates relative to the top-left corner of
     * this Component.
     *
     * @param point the point
     * @return a list of markers located at the point. If the point cannot be mapped to an index range, null is returned.
     */
    protected List<Marker> getMarkersAt(Point point) {
        Insets insets = getInsets();
        int maxStripeHeight = getPainter().getMaxStripeHeight();
        // The usable height leaves room for the tallest marker below the last position. For
        // example, height 200, max stripe height 3 and insets 1 and 1 give 195. This must match
        // paintMarker so that hit-testing and painting agree.
        int stripeHeight = getHeight() - maxStripeHeight - insets.top - insets.bottom;
        // The passed point is shifted in place into the inner area before mapping.
        point.x -= insets.left;
        point.y -= insets.top;
        IntegerRange startRange = _markerSupport.pointToIndexRange(new Point(point.x - OFFSET, point.y - OFFSET), stripeHeight);
        IntegerRange endRange = _markerSupport.pointToIndexRange(new Point(point.x + OFFSET, point.y + OFFSET), stripeHeight);
        // If either mapping fails, null rather than an empty list is returned.
        if (startRange != null && endRange != null) {
            List<Marker> markers = _markerSupport.getMarkerModel().getMarkersAt(startRange.getMin(), endRange.getMax());
            return markers;
        }
        return null;
    }

    protected void paintMarker(Graphics g, Marker marker) {
        int startOffset = marker.getStartOffset();
        Insets insets = getInsets();
        int maxStripeHeight = getPainter().getMaxStripeHeight();
        int stripeHeight = getHeight() - maxStripeHeight - insets.top - insets.bottom;
        Point p = _markerSupport.indexToPoint(startOffset, stripeHeight);
        if (p == null)
            return;
        p.y += insets.top;
        int y = p.y;
        // Markers are at least three pixels tall. A start at y 40 and an end at 41 give 3, while
        // an end at 60 gives 20.
        int height = MINIMUM_SIZE;
        int endOffset = marker.getEndOffset();
        if (endOffset != startOffset) {
            Point p2 = _markerSupport.indexToPoint(endOffset, stripeHeight);
            if (p2 == null) {
                return;
            }
            int y1 = p2.y + insets.top;
            if (y1 - y > height) {
                height = y1 - y;
            }
        }
        // Width minus one keeps the rectangle's right edge inside the inner area.
        int width = getWidth() - insets.left - insets.right;
        getPainter().paint(_markerArea, g, marker, new Rectangle(insets.left, y, width - 1, height));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolTipText(MouseEvent event) {
        List<Marker> markers = getMarkersAt(event.getPoint());
        if (markers != null && markers.size() > 0) {
            StringBuffer buffer = new StringBuffer("<html>");
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                buffer.append(HtmlUtils.formatHtmlSubString(marker.getToolTipText()));
                if (i != markers.size() - 1) {
                    buffer.append("<br>");
                }
            }
            buffer.append("</html>");
            // If nothing but the two tags (13 characters) was appended, no tooltip is shown.
            if (buffer.length() <= "<html>".length() + "</html>".length()) {
                return null;
            }
            return buffer.toString();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void mouseClicked(MouseEvent e) {
        List<Marker> markers = getMarkersAt(e.getPoint());
        if (markers != null && markers.size() > 0) {
            // Only the first marker under the point is scrolled to, and the marker area's
            // click-to-select setting decides whether it is selected.
            Marker marker = markers.get(0);
            _markerSupport.scrollTo(marker.getStartOffset(), marker.getEndOffset(), _markerArea.isClickToSelect());
        }
        else {
            Insets insets = getInsets();
            int maxStripeHeight = getPainter().getMaxStripeHeight();
            int stripeHeight = getHeight() - maxStripeHeight - insets.top - insets.bottom;
            // Clicking empty stripe space scrolls to the rows there without selecting them.
            IntegerRange range = _markerSupport.pointToIndexRange(e.getPoint(), stripeHeight);
            if (range != null) {
                _markerSupport.scrollTo(range.getMin(), range.getMax(), false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void mouseMoved(MouseEvent e) {
        List<Marker> markers = getMarkersAt(e.getPoint());
        if (markers != null && markers.size() > 0) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else {
            setCursor(Cursor.getDefaultCursor());
        }
    }
}
