/*
 * Builds InfoBalloonOverlay instances that put an icon-only button on an owner component, where
 * hovering over the button shows a balloon holding either a word-wrapped text panel or a given
 * component. The text entry points fill in defaults (a width of 400 and the EAST position) and
 * pass down to createOverlay. createOverlay subclasses the overlay to strip the button's text,
 * tooltip and margin, installs the hover listener, and sets the overlay location insets.
 */
package com.cisco.ui.widgets;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.JideButton;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class OverlayFactory {
	
	/**
	 * Wrap width in pixels that createTextOverlay uses for the balloon text.
	 */
	public final static int DEFAULT_WIDTH = 400;
	
	public static InfoBalloonOverlay createTextOverlay(JComponent owner, String text) {
		return createSizedTextOverlay(owner, text, DEFAULT_WIDTH);
	}

    public static InfoBalloonOverlay createSizedTextOverlay(JComponent owner, String text, int width) {
        return createPositionedTextOverlay(owner, text, width, SwingConstants.EAST);
    }

    public static InfoBalloonOverlay createPositionedTextOverlay(JComponent owner, String text, int width, int position) {
        //create the balloon tip to display when the info icon is hovered
        JComponent balloonTipPanel = createTextPanel(text, width);
        return createOverlay(owner, balloonTipPanel, position);
    }

    public static InfoBalloonOverlay createComponentOverlay(JComponent owner, JComponent component) {
        return createOverlay(owner, component, SwingConstants.EAST);
    }
    
    public static InfoBalloonOverlay createOverlay(JComponent owner, JComponent component, int position) {
        //create overlay button with info icon on the owner component
        InfoBalloonOverlay overlay = new InfoBalloonOverlay(owner, component, position) {
            // InfoBalloonOverlay's constructor calls this override, so the button comes out with
            // only its icon; the base class click-to-toggle action is kept.
            @Override
            protected JideButton createButton(Icon icon) {
                JideButton jideButton = super.createButton(icon);
                jideButton.setText(null);
                jideButton.setToolTipText(null);
                jideButton.setMargin(new Insets(0, 0,0,0));
                return jideButton;
            }
        };
        // Once this is installed, entering the button shows the balloon and leaving it hides it.
        overlay.installHoverListener();
        // Moves the docked button 14 pixels in from the owner's right edge.
        overlay.setOverlayLocationInsets(new Insets(0, 0, 0, 14));
        return overlay;
    }

    /**
     * Wraps the label at the given width inside a one-column "pref" form. The panel is made
     * non-opaque, so it does not paint its own background inside the balloon.
     */
    private static JComponent createTextPanel(String text, int width) {
        WrappingLabel textLabel = new WrappingLabel(text);
        textLabel.setWrapWidth(width);
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref");
        builder.appendLine(textLabel);
        builder.getPanel().setOpaque(false);
    	return builder.getPanel();
    	
    }
}
