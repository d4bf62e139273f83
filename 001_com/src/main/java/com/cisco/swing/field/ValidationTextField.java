/*
 * Text field that can be flagged invalid: setAlert swaps in a 2-pixel red line border and switches
 * the bound button's icon from the info overlay to the question overlay and back. When a button is
 * given, a balloon helper attaches to it a panel holding a fixed-width wrapping label, whose text
 * setBubbleText replaces. An ancestor listener tracks the containing window and, through one
 * shared resize listener, keeps the label's wrap width at widthRatio times the window width.
 */
package com.cisco.swing.field;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.BalloonTipHelper;
import com.cisco.ui.widgets.WrappingLabel;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Text field with an optional balloon tip bound to a button.
 * When the alert is set, the field gets a red border and the button a question icon.
 */
public class ValidationTextField extends JTextField
{
/**
 * Filled on the first setAlert(true); while it is null, setAlert(false) leaves the border as it
 * is.
 */
Border originalBorder = null;
Border alertBorder = BorderFactory.createLineBorder(Color.red, 2);
JButton button;
BalloonTipHelper overlay = null;
WrappingLabel bubbleLabel;
Icon questionIcon = OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_question.png");
Icon infoIcon = OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png");
Window window = null;
double widthRatio = 0.0D;
ComponentAdapter resizeListener = null;

	public ValidationTextField(JButton trigger)
	{
		this(trigger, "");
	}

	/**
	 * Bind balloon to supplied button and set text.
	 *
	 * @param b button
	 * @param info balloon text
	 */
	public ValidationTextField(JButton b, String info)
	{
		this.button = b;
		// With a null button no balloon or label is made, so bubbleLabel stays null and both
		// setBubbleText and updateBubbleWidth do nothing.
		if (b != null)
		{
			b.setIcon(infoIcon);
			overlay = new BalloonTipHelper(b, createBubblePanel(info), true);
		}
		this.addAncestorListener(new AncestorListener()
			{
				public void ancestorAdded(AncestorEvent event)
				{
					// Detaching from the previous window first stops a re-parented field from
					// following the old window's resizes.
					if (window != null && resizeListener != null) window.removeComponentListener(resizeListener);
					window = SwingUtilities.getWindowAncestor(ValidationTextField.this);
					updateBubbleWidth();
					// Built once and reused, so the same instance can later be removed from the
					// old window.
					if (resizeListener == null) resizeListener = new ComponentAdapter()
							{
								public void componentResized(ComponentEvent e)
								{
									updateBubbleWidth();
								}
							};
					if (window != null) window.addComponentListener(resizeListener);
				}
				public void ancestorRemoved(AncestorEvent event)
				{
					// noop
				}
				public void ancestorMoved(AncestorEvent event)
				{
					// noop
				}
			});
	}

	private JPanel createBubblePanel(String info)
	{
		JPanel panel = new JPanel();

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", panel);

		bubbleLabel = new WrappingLabel(info);
		bubbleLabel.setFixedWidth(true);

		builder.append(bubbleLabel);

		panel.setOpaque(false);

		return panel;
	}

	public void setAlert(boolean b)
	{
		if (b)
		{
			// Captured only while null, so a second setAlert(true) does not record the red border
			// as the original.
			if (originalBorder == null) originalBorder = getBorder();
			setBorder(alertBorder);
			if (button != null) button.setIcon(questionIcon);
		}
		else
		{
			if (originalBorder != null) setBorder(originalBorder);
			if (button != null) button.setIcon(infoIcon);
		}
	}

	public void setBubbleText(String text)
	{
		if (bubbleLabel != null) bubbleLabel.setText(text);
	}

	@Override
	public String getText()
	{
		return super.getText();
	}

	/**
	 * Set fraction of window width used for the bubble tip
	 * @param w fraction of the window width
	 */
	public void setWidthRatio(double w)
	{
		// Applied at the next ancestor addition or window resize, not at once.
		this.widthRatio = w;
	}

	private void updateBubbleWidth()
	{
		// A ratio of zero leaves the wrap width untouched.
		if (window != null && widthRatio != 0.0D && bubbleLabel != null)
		{
			// For example, a ratio of 0.5 with an 801-pixel-wide window gives 400.5, rounded to a
			// wrap width of 401.
			bubbleLabel.setWrapWidth((int)Math.round(window.getWidth() * widthRatio));
		}
	}
}
