/*
 * Highlights a component while it holds focus by placing a translucent label on its root pane's
 * glass pane. The label covers either the target itself or, when a targets array is given, the
 * union of the visible targets' bounds. A focus listener added by attachToTargets shows the label
 * on focus gain, hides it on the first focus loss, and then removes itself, so each attach gives
 * one highlight.
 */
package com.cisco.pdm.ui.db;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FocusOverlay {
    /**
     * Alpha 0x40 makes the yellow mostly transparent, so covered controls stay readable.
     */
    static final Color HIGHLIGHT_COLOR = new Color(0xFF, 0xFF, 0x00, 0x40);

    protected JLabel overlayLabel = new JLabel();
    protected JComponent target;
    protected JComponent[] targets;
    protected JPanel glassPane;

    protected FocusListener focusListener;

    public FocusOverlay() {
        overlayLabel.setOpaque(true);
        overlayLabel.setBackground(HIGHLIGHT_COLOR);
    }

    public void attachToTargets(JComponent target, JComponent[] targets) {
        this.target = target;
        this.targets = targets;
        installFocusListener();
        // If the target already has focus no focusGained will come, so the overlay is shown
        // directly; otherwise requesting focus triggers the listener.
        if (target.hasFocus())
            showOverTargets(true);
        else
            target.requestFocus();
    }

    public void attachTo(JComponent target) {
        attachToTargets(target, null);
    }

    protected void updateVisibility(boolean value) {
        if (targets == null || targets.length == 0)
            showOverTarget(value);
        else
            showOverTargets(value);
    }

    protected void showOverTarget(boolean show) {
        Rectangle rect = null;
        if (show)
            rect = boundsOf(target);

        setOverlayBounds(show, rect);
    }

    protected void showOverTargets(boolean show) {
        Rectangle rect = null;
        if (show)
            rect = unionBounds();

        setOverlayBounds(show, rect);
    }

    protected void setOverlayBounds(boolean show, Rectangle bounds) {
        if (show) {
            // The glass pane is fetched lazily from the target's root pane, and a null layout
            // makes setBounds on the label take effect. Hiding assumes an earlier show has set it.
            if (glassPane == null) {
                glassPane = (JPanel)target.getRootPane().getGlassPane();
                glassPane.setLayout(null);
            }
            glassPane.add(overlayLabel);
            overlayLabel.setBounds(bounds);
        }
        else {
            glassPane.remove(overlayLabel);
        }
        glassPane.setVisible(show);
    }

    /**
     * The null check stops a second listener from being added while one is still installed.
     */
    protected void installFocusListener() {
        if (focusListener != null)
            return;

        focusListener = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                updateVisibility(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                updateVisibility(false);
                // Detaching here makes the highlight one-shot; attach must be called again for the
                // next one.
                if (target != null) {
                    target.removeFocusListener(focusListener);
                    focusListener = null;
                }
                target = null;
            }
        };
        target.addFocusListener(focusListener);
    }

    /**
     * Invisible components are skipped, and the result is null if none contribute bounds.
     */
    protected Rectangle unionBounds() {
        Rectangle rect = null;
        for (int i = 0; i < targets.length; ++i) {
            JComponent comp = targets[i];
            if (!comp.isVisible())
                continue;

            Rectangle bounds = boundsOf(comp);
            if (bounds != null) {
                if (rect == null)
                    rect = bounds;
                else
                    rect = rect.union(bounds);
            }
        }
        return rect;
    }

    /**
     * Converts bounds from the parent's coordinates into root-pane coordinates, which match the
     * glass pane; any failure is printed and gives null.
     */
    protected static Rectangle boundsOf(JComponent comp) {
        try {
            return SwingUtilities.convertRectangle(comp.getParent(),
                                                   comp.getBounds(),
                                                   comp.getRootPane());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
