package com.cisco.ui.widgets;

import com.jidesoft.swing.ButtonStyle;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;
import com.jidesoft.tooltip.BalloonTip;
import com.jidesoft.tooltip.shadows.LeftBottomBackward;
import com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Convenience class to quickly apply a speech balloon tip to a component.
 * A details button is overlaid on the wrapped component; clicking it
 * toggles a balloon tip showing the given content.
 */
public class InfoBalloonOverlay extends DefaultOverlayable {

    private JComponent tipOwner = null;
    private BalloonTip balloonTip = null;
    private JideButton detailsButton = null;

    /** Creates a InfoBalloonOverlay to be applied to a component.
     * @param balloonComponent the component the overlay is applied to.
     * @param tipOwner the component displayed as the content of the balloon tip.
     */
    public InfoBalloonOverlay(JComponent balloonComponent,
                              JComponent tipOwner) {
        this(balloonComponent, tipOwner, SwingConstants.SOUTH_EAST);
    }

    /** Creates a InfoBalloonOverlay to be applied to a component.
     * @param balloonComponent the component the overlay is applied to.
     * @param tipOwner the component displayed as the content of the balloon tip.
     * @param dockSite the corner or side of the component where the balloon tip images
     * will be rendered.
     */
    public InfoBalloonOverlay(JComponent balloonComponent,
                              JComponent tipOwner,
                              int dockSite) {
        this(
                balloonComponent,
                tipOwner,
                                OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"),
                dockSite);
    }

    /** Creates a InfoBalloonOverlay to be applied to a component.
     * @param balloonComponent the component the overlay is applied to.
     * @param tipOwner the component displayed as the content of the balloon tip.
     * @param buttonIcon defines the image to be used to display the balloon toggle button.
     */
    public InfoBalloonOverlay(JComponent balloonComponent,
                              JComponent tipOwner,
                              Icon buttonIcon) {
        this(balloonComponent, tipOwner, buttonIcon, SwingConstants.SOUTH_EAST);
    }
    
    /** Creates a InfoBalloonOverlay to be applied to a component.
     * @param balloonComponent the component the overlay is applied to.
     * @param tipOwner the component displayed as the content of the balloon tip.
     * @param buttonIcon defines the image to be used to display the balloon toggle button.
     * @param dockSite the corner or side of the component where the balloon tip images
     * will be rendered.
     */
    public InfoBalloonOverlay(JComponent balloonComponent,
                              JComponent tipOwner,
                              Icon buttonIcon,
                              int dockSite) {
        // The wrapped component becomes the overlayable's content, and the details button is
        // overlaid at dockSite.
        super(balloonComponent);
        this.tipOwner = tipOwner;
        // createButton runs during construction, before any subclass fields are initialised, so
        // overrides must not depend on them.
        detailsButton = createButton(buttonIcon);
        addOverlayComponent(detailsButton, dockSite);
    }

    /**
     * This adds another listener on each call, so it should be called once. Hover show and hide
     * then work alongside the click toggle from createButton.
     */
    public void installHoverListener() {
        detailsButton.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent arg0) {
            }

            @Override
            public void mousePressed(MouseEvent arg0) {
            }

            @Override
            public void mouseReleased(MouseEvent arg0) {
            }

            @Override
            public void mouseEntered(MouseEvent arg0) {
                showBalloon();
            }

            @Override
            public void mouseExited(MouseEvent arg0) {
                hideBalloon();
            }
        });
    }

    /**
     * Without this, overlay components are not redrawn when only this component repaints.
     */
    @Override
    public void repaint(long tm, int x, int y, int w, int h) {
        super.repaint(tm, x, y, w, h);
        // Also repaint the overlay components.
        OverlayableUtils.repaintOverlayable(this);
    }

    protected JideButton createButton(Icon icon) {
        JideButton jb = new JideButton(icon);
        jb.setButtonStyle(ButtonStyle.HYPERLINK_STYLE);
        jb.setAlwaysShowHyperlink(true);
        jb.setForeground(Color.BLUE);
        jb.setText("Details");
        jb.setToolTipText("Click for more details");
        jb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        jb.addActionListener(new AbstractAction()
        {
           @Override
           public void actionPerformed(ActionEvent event) {
               toggleBalloon();
           }
        });

        return jb;
    }

    private void toggleBalloon() {
        // The balloon counts as hidden when balloonTip is null, which is what hideBalloon leaves
        // behind.
        if (balloonTip != null && balloonTip .isVisible())
            hideBalloon();
        else
            showBalloon();
    }

    /**
     * Does nothing unless a balloon is showing. Otherwise it rebuilds the balloon so it picks up
     * the current content and size.
     */
    public void refreshBalloon() {
        if (balloonTip != null && balloonTip.isVisible()) {
            hideBalloon();
            showBalloon();
        }
    }

    public void setButtonIcon(Icon icon) {
        detailsButton.setIcon(icon);
    }

    public void setButtonText(String txt) {
        detailsButton.setText(txt);
    }

    public void showBalloon() {
        hideBalloon();
        // Every call builds a new BalloonTip around tipOwner.
        balloonTip = new BalloonTip(tipOwner);
        RoundedRectangularBalloonShape shape = new RoundedRectangularBalloonShape();
        final double ratio=0.85;
        shape.setBalloonSizeRatio(ratio);
        shape.setCornerSize(8);
        // The arrow starts at 0.15 of the balloon width. It is moved further right only when the
        // balloon would overrun the frame.
        applyArrowPosition(shape, 0.15);

        balloonTip.setBalloonShape(shape);
        balloonTip.setShadowStyle(new LeftBottomBackward());
        int shiftXLtoR = 15;
        // Balloon tip may display outside of the main window, especially when the
        // button is displayed near the right boundary of the main window. Let's detect if it's the case and
        // move the arrow so the balloon tip is displayed inside of the window.
        JFrame parentFrame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, detailsButton);
        if (parentFrame != null) {
            Dimension balloonDimension = balloonTip.getBalloonPreferredSize();
            Point hotSpot = balloonTip.getHotSpot();
            // This is the x position, relative to the button, of the balloon's far edge when it is
            // shown at shiftXLtoR: the shift plus the part of the balloon width lying past its hot
            // spot.
            int balloonPreferredLeft = shiftXLtoR + (balloonDimension.width - hotSpot.x);
            // Points are relative to the component they come from; convert to the frame's
            // coordinate system before comparing.
            Point buttonLeftLocation = SwingUtilities.convertPoint(detailsButton, balloonPreferredLeft, 0, parentFrame);
            // Inner right edge of the frame, excluding its border.
            int parentRight = parentFrame.getWidth() - parentFrame.getInsets().right;
            if (buttonLeftLocation.x > parentRight) {
                // For example, a balloon 300 wide whose edge lands at frame x 1050 against an
                // inner right edge of 1000 moves the arrow to 0.15 + 50/300 ≈ 0.317.
                double arrowPosition = 0.15 + (double) (buttonLeftLocation.x - parentRight)/balloonDimension.width;
                //position of the arrow can't exceed hotspot rectangle hence limiting to 1
                arrowPosition = Math.min(arrowPosition, 1);
                applyArrowPosition(shape, arrowPosition);
            }
        }
        // Must use the same x shift as the overflow calculation above, or the arrow correction no
        // longer matches.
        balloonTip.show(detailsButton, shiftXLtoR, 0);
    }

    /**
     * The arrow takes a fixed 0.1 of the width. At or below 0.5 it spans [p, p+0.1], and above 0.5
     * it spans [p-0.1, p], so left + arrow + right always adds up to 1. For example, p = 0.15
     * gives left 0.15 and right 0.75, and p = 0.9 gives left 0.8 and right 0.1.
     */
    private static void applyArrowPosition(RoundedRectangularBalloonShape shape, double arrowPosition) {
        final double d = 0.1; //fixed size of the arrow
        shape.setVertexPosition(arrowPosition);
        if (arrowPosition <= 0.5) {
            shape.setArrowLeftRatio(arrowPosition);
            shape.setArrowRightRatio(1 - arrowPosition - d);
        } else{
            shape.setArrowLeftRatio(arrowPosition - d);
            shape.setArrowRightRatio(1 - arrowPosition);
        }
    }

    /**
     * Can be called when nothing is shown. Clearing the field makes toggleBalloon show next time.
     */
    public void hideBalloon() {
        if (balloonTip != null)
            balloonTip.hide();
        balloonTip = null;
    }
    
    public void setButtonEnabled(boolean enabled) {
        detailsButton.setEnabled(enabled);
    }

}
