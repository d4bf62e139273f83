/*
 * Shows the part of an indexed item (a row) that the component's visible area cuts off, in
 * heavyweight windows placed beside the item's right and left visible edges. Mouse, focus,
 * component and hierarchy events reach the inner Handler, which maps a point to a row with
 * rowAtPoint and calls handleSelectionChange, or hides the tips. showTip renders each cut-off side
 * into a BufferedImage with createToolTipImage. The TipComponent instances then paint those cached
 * images inside HeavyweightTip windows. Subclasses supply rowAtPoint and getRowBounds, and may
 * override the painting hooks, the visible rectangle and the per-row component.
 */
package com.jidesoft.tooltip;

import com.jidesoft.icons.IconsFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.NavigationComponent;
import com.jidesoft.utils.Lm;
import com.jidesoft.utils.ProductChecker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Base class to make a long content on a component readable. When an item is cut off at the boundary of the
 * component, a temporary window pops out to show the part of the content beyond the boundary.
 * <p/>
 * Developers can use this class to make ETips on any component as long as the component has items that can be indexed.
 */
public abstract class ExpandedTip<S extends JComponent> {

    /**
     * Client property key under which the constructor stores this instance; getExpandedTip reads
     * it and uninstall clears it.
     */
    public static final String CLIENT_PROPERTY_EXPANDED_TIP = "ExpandedTip";
    protected final S _component;
    private final TipComponent _rightTipComponent;
    private final TipComponent _leftTipComponent;
    private Tip _rightTip;
    private Tip _leftTip;
    /**
     * Row whose tips are currently tracked; -1 means none, and hideTip always resets it to -1.
     */
    private int _index = -1;
    /**
     * Bounds of the row from the most recent createToolTipImage call, repainted on the component
     * whenever a tip is shown, moved or hidden.
     */
    private Rectangle _bounds;
    /**
     * Last rendered images for each side; TipComponent sizes and paints itself from them.
     */
    private BufferedImage _rightImage;
    private BufferedImage _leftImage;
    private Handler _handler;

    static {
        // verify the license classes before use
        try {
            // Class initialization exits the process when the Lm check fails or throws, and only
            // shows a message when the product check fails.
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        if (!ProductChecker.isProductValid(2)) {
            Lm.showInvalidProductMessage(ExpandedTip.class.getName(), 2);
        }
    }

    /**
     * One listener object for all component events: leaving the component, losing focus, hiding or
     * a hierarchy change hides the tips, while gaining focus, moving or resizing re-evaluates the
     * tracked row.
     */
    private class Handler implements
            MouseListener,
            MouseMotionListener,
            FocusListener,
            ComponentListener, HierarchyBoundsListener,
            HierarchyListener {

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
            hideTip();
        }

        public void mouseClicked(MouseEvent e) {

        }

        /**
         * Presses and releases force a re-evaluation even when the row under the mouse is
         * unchanged.
         */
        public void mousePressed(MouseEvent e) {
            handleMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            handleMouseEvent(e);
        }

        public void mouseDragged(MouseEvent e) {

        }

        /**
         * Plain mouse movement only re-evaluates when the row under the pointer differs from the
         * tracked one, which avoids rebuilding images on every pixel of motion.
         */
        public void mouseMoved(MouseEvent e) {
            if (e.getButton() == MouseEvent.NOBUTTON) {
                handleMouseEvent(e, false);
            }
        }

        public void focusLost(FocusEvent e) {
            hideTip();
        }

        /**
         * Because hideTip resets the index to -1, this only re-shows a row that is still tracked;
         * otherwise it just hides.
         */
        public void focusGained(FocusEvent e) {
            updateCurrentSelection();
        }

        public void componentShown(ComponentEvent e) {

        }

        public void componentHidden(ComponentEvent e) {
            hideTip();
        }

        public void componentMoved(ComponentEvent e) {
            updateCurrentSelection();
        }

        public void componentResized(ComponentEvent e) {
            updateCurrentSelection();
        }

        public void ancestorMoved(HierarchyEvent e) {
            updateCurrentSelection();
        }

        public void ancestorResized(HierarchyEvent e) {
            updateCurrentSelection();
        }

        public void hierarchyChanged(HierarchyEvent e) {
            hideTip();
        }
    }

    /**
     * Both tip components are created up front and reused for every row; only the images they
     * paint change.
     */
    protected ExpandedTip(S component) {
        _component = component;
        _rightTipComponent = new TipComponent(true);
        _leftTipComponent = new TipComponent(false);
        _handler = new Handler();

        _component.addMouseListener(_handler);
        _component.addMouseMotionListener(_handler);
        _component.addFocusListener(_handler);
        _component.addComponentListener(_handler);
        _component.addHierarchyBoundsListener(_handler);
        _component.addHierarchyListener(_handler);

        // Any ExpandedTip already stored on the same component is uninstalled first, so one
        // component never drives two instances.
        updateClientProperty(_component, this);
    }

    /**
     * Detaches the shared handler from all six listener kinds and clears the client property; tips
     * already showing are not hidden here.
     */
    public void uninstall() {
        if (_handler != null) {
            _component.removeMouseListener(_handler);
            _component.removeMouseMotionListener(_handler);
            _component.removeFocusListener(_handler);
            _component.removeComponentListener(_handler);
            _component.removeHierarchyBoundsListener(_handler);
            _component.removeHierarchyListener(_handler);
            _component.putClientProperty(CLIENT_PROPERTY_EXPANDED_TIP, null);
        }
    }

    /**
     * Re-runs the selection logic for the tracked row, recomputing images and window positions
     * after the component moves or resizes.
     */
    protected void updateCurrentSelection() {
        handleSelectionChange(_index, true);
    }

    private void handleMouseEvent(MouseEvent e) {
        handleMouseEvent(e, true);
    }

    /**
     * Mouse paths always pass true as the second flag, so mouse-driven tips appear even when the
     * component does not own focus.
     */
    private void handleMouseEvent(MouseEvent e, boolean force) {
        int index = rowAtPoint(e.getPoint());
        if (force || !JideSwingUtilities.equals(_index, index)) {
            handleSelectionChange(index, true);
        }
    }

    /**
     * Passing false means the tip is shown only while the component is the focus owner; subclasses
     * use this for selection-driven changes.
     */
    protected void handleSelectionChange(int index) {
        handleSelectionChange(index, false);
    }

    protected void handleSelectionChange(int index, boolean requestFocus) {
        doHandleSelectionChange(index, requestFocus);
    }

    /**
     * The flag does not request focus here; it only bypasses the focus-owner test. Tips are hidden
     * for index -1, for a component that is not showing, and when the component sits in a window
     * that is neither a Dialog nor a Frame.
     */
    void doHandleSelectionChange(int index, boolean requestFocus) {
        if (index == -1 || !_component.isShowing() || ((!_component.isFocusOwner()) && !requestFocus) ||// component not focused
                isPopup()) {
            hideTip();
        }
        else {
            // Switching rows closes the old row's windows first, so showTip creates new ones
            // instead of moving the old ones.
            if (!JideSwingUtilities.equals(_index, index)) {
                hideTip();
            }
            _index = index;
            showTip();
        }
    }

    void setIndex(int index) {
        _index = index;
    }


    /**
     * Rebuilds both side images for the tracked row. A side with a cut-off part gets a new window
     * if none exists, or its existing window is moved and repainted. If neither side is cut off,
     * everything is hidden.
     */
    public void showTip() {
        Point rightPoint = createToolTipImage(_index, true);
        Point leftPoint = createToolTipImage(_index, false);
        if (rightPoint == null && leftPoint == null) {
            hideTip();
        }
        else {
            if (rightPoint != null && _rightTip == null) {
                showRightTip(rightPoint);
            }
            else if (rightPoint != null) {
                repaintRightTip(rightPoint);
            }
            if (leftPoint != null && _leftTip == null) {
                showLeftTip(leftPoint);
            }
            else if (leftPoint != null) {
                repaintLeftTip(leftPoint);
            }
        }
    }

    /**
     * True for windows such as a JWindow used by popups; false when there is no window ancestor.
     */
    private boolean isPopup() {
        Window window = SwingUtilities.getWindowAncestor(_component);
        return window != null && !(window instanceof Dialog) && !(window instanceof Frame);
    }

    /**
     * Each side that has a window is hidden and dropped, and the item area is repainted so it
     * draws normally again.
     */
    public void hideTip() {
        if (_rightTip != null) {
            _rightTip.hide();
            _rightTip = null;
            repaintKeyItem();
        }
        if (_leftTip != null) {
            _leftTip.hide();
            _leftTip = null;
            repaintKeyItem();
        }
        _index = -1;
    }

    /**
     * Regenerates the image if none has been rendered yet, then gives up while the component is
     * not showing or while a menu selection is active.
     */
    private void showRightTip(Point p) {
        if (_rightImage == null) {
            createToolTipImage(_index, true);
        }
        if (!_component.isShowing()) {
            return;
        }
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        if (path.length > 0) {
            return;
        }

        if (_rightImage != null) {
            // The anonymous subclass routes the window-shape hook back to this instance, with true
            // selecting the right-side outline.
            _rightTip = new HeavyweightTip(_rightTipComponent, false) {
                @Override
                protected void setWindowShape(JWindow window) {
                    ExpandedTip.this.setWindowShape(window, true);
                }
            };
            _rightTip.show(_component, p.x, p.y, _component);
        }
        repaintKeyItem();
    }

    private void showLeftTip(Point p) {
        if (_leftImage == null) {
            createToolTipImage(_index, false);
        }

        if (!_component.isShowing()) {
            return;
        }
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        if (path.length > 0) {
            return;
        }
        if (_leftImage != null) {
            _leftTip = new HeavyweightTip(_leftTipComponent, false) {
                @Override
                protected void setWindowShape(JWindow window) {
                    ExpandedTip.this.setWindowShape(window, false);
                }
            };
            _leftTip.show(_component, p.x, p.y, _component);
        }
        repaintKeyItem();
    }

    /**
     * Only navigation components get a shaped window; others keep a rectangle with a drawn border.
     * For a right tip of width 50 and height 20, the outline runs (0,0) to (48,0), curves to
     * (50,2), down to (50,18), curves to (48,20), then back along the bottom to (0,20). Only the
     * outer corners are rounded, and the open left side abuts the component.
     */
    protected void setWindowShape(JWindow window, boolean rightOrLeft) {
        if (_component instanceof NavigationComponent) {
            try {
                GeneralPath path = new GeneralPath();
                if (rightOrLeft) {
                    path.moveTo(0, 0);
                    path.lineTo(window.getWidth() - 2, 0);
                    path.quadTo(window.getWidth() - 1, 1, window.getWidth(), 2);
                    path.lineTo(window.getWidth(), window.getHeight() - 2);
                    path.quadTo(window.getWidth() - 1, window.getHeight() - 1, window.getWidth() - 2, window.getHeight());
                    path.lineTo(0, window.getHeight());
                }
                else {
                    // Mirrored outline for the left tip: its top-left and bottom-left corners are
                    // rounded with 2-pixel curves, and the right side stays square.
                    path.moveTo(window.getWidth(), 0);
                    path.lineTo(window.getWidth(), window.getHeight());
                    path.lineTo(1, window.getHeight());
                    path.quadTo(1, window.getHeight() - 1, 0, window.getHeight() - 2);
                    path.lineTo(0, 2);
                    path.quadTo(1, 1, 2, 0);
                    path.lineTo(window.getWidth(), 0);
                }
                path.closePath();
                JideSwingUtilities.setWindowShape(window, path);

            }
            catch (Exception e) {
                // ignore exception
            }
        }
    }

    /**
     * Moves an existing window to the new point relative to the component and repaints it from the
     * freshly rendered image; nothing happens without a window or tracked row.
     */
    private void repaintRightTip(Point p) {
        if (_rightTip != null && _index != -1 && _component.isShowing()) {
            _rightTip.setLocation(new RelativePoint(_component, p));
            _rightTipComponent.repaint();
            repaintKeyItem();
        }
    }

    private void repaintLeftTip(Point p) {
        if (_leftTip != null && _index != -1 && _component.isShowing()) {
            _leftTip.setLocation(new RelativePoint(_component, p));
            _leftTipComponent.repaint();
            repaintKeyItem();
        }
    }

    private void repaintKeyItem() {
        if (_bounds != null) {
            _component.repaint(_bounds);
        }
    }

    /**
     * Window content for one side; minimum, maximum and preferred size all equal the image size,
     * so the tip window fits the image exactly.
     */
    private class TipComponent extends JComponent {
        final boolean _rightOrLeft;

        private TipComponent(boolean rightOrLeft) {
            this._rightOrLeft = rightOrLeft;
        }

        @Override
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Reads the cached image for its side, so it must only be laid out after
         * createToolTipImage has produced that image.
         */
        @Override
        public Dimension getPreferredSize() {
            if (_rightOrLeft) {
                return new Dimension(_rightImage.getWidth(), _rightImage.getHeight());
            }
            else {
                return new Dimension(_leftImage.getWidth(), _leftImage.getHeight());
            }
        }

        @Override
        public void paint(Graphics g) {
            g.drawImage(_rightOrLeft ? _rightImage : _leftImage, 0, 0, null);
        }
    }

    /**
     * Renders one side's cut-off part of a row and returns where its window goes in component
     * coordinates, or null when that side needs no tip. It returns null if the per-row component
     * is not a JComponent, the row has no bounds, nothing is cut off on that side, or the row is
     * not fully visible vertically.
     */
    protected Point createToolTipImage(int index,  boolean rightOrLeft) {
        // Create tool tip image here
        Component renderer = getComponent(index);

        if (!(renderer instanceof JComponent)) {
            return null;
        }
        Rectangle bounds = getRowBounds(index);
        // Stored before the null check, so a failed lookup also clears the area repaintKeyItem
        // uses.
        _bounds = bounds;
        if (bounds == null) return null;
        Rectangle visibleRect = getVisibleRect(index);
        Rectangle vr = visibleRect;

        // Example: row x=10 and width=300 with visible x=0 and width=200 gives a right width of
        // 310-200=110, while the left width 0-10=-10 yields no left tip.
        int width = rightOrLeft ? (bounds.x + bounds.width - (vr.x + vr.width)) : vr.x - bounds.x;
        int height = bounds.height;

        if (!(width > 0 && height > 0)) {
            return null;
        }

        // Rows clipped at the top or bottom get no tip, since the tip only extends the row
        // sideways.
        if (bounds.y < visibleRect.y)
            return null;

        if (bounds.y + bounds.height > visibleRect.y + visibleRect.height)
            return null;


        // The image has no alpha channel, so it is filled with the component background before
        // painting.
        BufferedImage image = createImage(width, height);
        Graphics2D imageG2 = image.createGraphics();
        imageG2.setClip(null);
        fillBackground(imageG2, width, height);

        if (rightOrLeft) {
            // With the example numbers this shifts by -(200-10)=-190, so the row pixel at
            // component x=200, the visible right edge, lands at image x=0.
            imageG2.translate(- ((vr.x + vr.width) - (bounds.x)), 0);
        }

        paintTipImage(imageG2, renderer, bounds, index);

        // Paint the edges here
        if (shouldDrawBorder()) {
            imageG2.setColor(Color.GRAY);
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            if (rightOrLeft) {
                // Undoes the shift so the border uses image coordinates. It then draws the top,
                // right and bottom edges, leaving the left edge open where the tip meets the
                // component.
                imageG2.translate(vr.x + vr.width - bounds.x, 0);
                int w = image.getWidth() - 1;
                imageG2.drawLine(0, 0, w, 0);
                imageG2.drawLine(w, 0, w, imageHeight);
                imageG2.drawLine(0, imageHeight - 1, w, imageHeight - 1);
            }
            else {
                // The left image is not shifted, because it shows the row from its own start up to
                // the visible left edge; its border leaves the right side open.
                imageG2.drawLine(0, 0, imageWidth, 0);
                imageG2.drawLine(0, 0, 0, imageHeight);
                imageG2.drawLine(0, imageHeight - 1, imageWidth, imageHeight - 1);
            }
        }

        if (rightOrLeft)
            _rightImage = image;
        else
            _leftImage = image;

        imageG2.dispose(); // get rid of the graphics context

        // The right tip starts at the visible right edge, and the left tip starts at the row's own
        // x, left of the visible area.
        if (rightOrLeft)
            return new Point(vr.x + vr.width, bounds.y);
        else
            return new Point(bounds.x, bounds.y);
    }

    /**
     * Navigation components rely on the shaped window instead of a drawn gray border.
     */
    protected boolean shouldDrawBorder() {
        return !(_component instanceof NavigationComponent);
    }

    protected BufferedImage createImage(int width, int height) {
        return new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);
    }

    protected void fillBackground(Graphics2D imageG2, int width, int height) {
        // Fill the image with the background color
        // of the component
        imageG2.setColor(_component.getBackground());
        imageG2.fillRect(0, 0, width, height);
    }

    /**
     * Draws the image IconsFactory returns for the renderer and row bounds through a graphics
     * context limited to the row's width and height, on top of any translation already applied.
     */
    protected void paintTipImage(Graphics2D imageG2, Component renderer, Rectangle bounds, int index) {
        // Draw the renderer on the offscreen image.
        // Then when we repaint the tool tip component,
        // we just draw this offscreen image
        BufferedImage image = IconsFactory.createImage(renderer, bounds, 1);
        Graphics g = imageG2.create(0, 0, bounds.width, bounds.height);
        try {
            g.drawImage(image, 0, 0, _component);
        }
        finally {
            g.dispose();
        }
    }


    /**
     * The default ignores the index and uses the component's visible rectangle; subclasses may
     * narrow it per row.
     */
    protected Rectangle getVisibleRect(int index) {
        return _component.getVisibleRect();
    }


    public S getComponent() {
        return _component;
    }

    /**
     * By default the component itself is the renderer, so the row is painted from the component's
     * own appearance.
     */
    protected Component getComponent(int index) {
        return _component;
    }


    /**
     * Returns the full extent of a row in component coordinates, or null when no tip should appear
     * for it.
     */
    protected abstract Rectangle getRowBounds(int index);

    /**
     * Locates the row at a point.
     *
     * @param point the location of interest
     * @return the index of the row at {@code point}, or -1 if no rows are at point
     */
    protected abstract int rowAtPoint(Point point);

    /**
     * To get the expanded tip of a navigation component.
     * <p/>
     * You can call this static method to easily get the expanded tip created for the component.
     *
     * @param comp the navigation component
     * @return the expanded tip associated with the navigation component
     */
    public static ExpandedTip getExpandedTip(JComponent comp) {
        // Returns null when the property is unset or holds some other type.
        Object object = comp.getClientProperty(CLIENT_PROPERTY_EXPANDED_TIP);
        if (object instanceof ExpandedTip)
            return (ExpandedTip) object;

        return null;
    }

    /**
     * Set the client property of the JComponent so that you can retrieve the ExpandedTip later on.
     *
     * @param comp the navigation component
     * @param tip  the instance of ExpandedTip which can be null to remove the one that is already in client property of
     *             the comp.
     */
    private void updateClientProperty(JComponent comp, ExpandedTip tip) {
        // Reads the existing entry from the component field rather than the parameter; the
        // constructor passes the same component, so the two match.
        if (comp != null) {
            Object object = _component.getClientProperty(CLIENT_PROPERTY_EXPANDED_TIP);
            if (object instanceof ExpandedTip) {
                ((ExpandedTip) object).uninstall();
            }
            comp.putClientProperty(CLIENT_PROPERTY_EXPANDED_TIP, tip);
        }
    }
}
