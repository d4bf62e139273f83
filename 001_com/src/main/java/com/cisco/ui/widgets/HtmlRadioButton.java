package com.cisco.ui.widgets;

import com.cisco.timezone.UiUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

/**
 * A radio button that support multi line text in HTML format. This is done by 
 * overriding the <code>setText</code> method to filter the text through
 * the {@link com.cisco.timezone.UiUtil#toHtml(String)} method.
 * 
 * <pre>
 * 	Usage is as follows:
 * 
 * 	new HtmlRadioButton(String s) 	 - sets the (initially non-selected) value of the button
 *  new HtmlRadioButton()            - sets the (initially non-selected, no value) of the button
 * 
 * 	setText(String s)                - converts the String to HTML
 * 	getText()                        - returns the converted text
 * 	getPlainText()                   - returns the text as it was set (if initialized with text)
 * 
 * 	setEnabled(boolean b)            - enables the button; also changes the text color visually
 * 
 * 	setWrapWidth(int width)          - sets the width at which the text wraps
 * 	getWrapWidth()                   - returns the width at which the text wraps
 * </pre> 
 */
public class HtmlRadioButton extends JRadioButton {

	/** the plain text */
	protected String text;

	/** html view */
	private View htmlView;

	/** width in pixels for which to wrap */
	private int wrapWidth = 400;

	/** preferred size for this panel */
	private Dimension preferredSize;

	/**
	 * Default constructor
	 */
	public HtmlRadioButton () {
		// The superclass constructor calls the overridden setText, so the text is converted to
		// HTML at construction time.
		this("");
	}

	/**
	 * Constructor
	 */
	public HtmlRadioButton (String s) {
		this(s, false);
		// Overwrites the value already set by setText with the same string. The field has no
		// initializer, so it keeps its value.
		text = s;
	}

	/**
	 * Constructor
	 */
	public HtmlRadioButton (String text, boolean selected) {
		super (text, selected);
		setVerticalAlignment(SwingConstants.TOP);
	}

	/**
	 * Sets the text and converts it to HTML
	 */
	public void setText(String s) {
		// htmlView is cleared here, so after a text change the preferred size is computed
		// again for the new text.
		super.setText(UiUtil.toHtml(s));
		htmlView = null;
		text = s;
	}

	/**
	 * Sets the text and converts it to HTML
	 */
	public void setLabel(String s) {
		setText(s);
	}

	/**
	 * Returns the un-formatted plain text
	 */
	public String getPlainText() {
		return text;
	}

	/**
	 * Sets the enabled status
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		// The foreground colour is chosen explicitly from the enabled state.
		setForeground(b ? SystemColor.windowText : SystemColor.controlShadow);
	}

	/**
	 * Sets the width at which to wrap.
	 */
	public void setWrapWidth(int i) {
		wrapWidth = i;
		// Dropping the view forces computePreferredSize to rebuild it.
		htmlView = null;
	}

	/**
	 * Returns the width at which the text will wrap
	 */
	public int getWrapWidth() {
		return wrapWidth;
	}

	/**
	 * Called by layout manager when bounds are set.  Change the wrap width
	 * and preferred size to correspond with the bounds width.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Revalidating only when the width changes ends the cycle. The relayout calls setBounds
		// with the same width, which triggers nothing more.
		if (wrapWidth != width) {
			setWrapWidth(width);
			Container parent = getParent();
			if (parent != null && parent instanceof JComponent)
				((JComponent)parent).revalidate();
		}
	}

	/**
	 * Returns the preferred size at which this widget needs to be drawn.
	 */
	public Dimension getPreferredSize() {
		computePreferredSize();
		return preferredSize;
	}

	/**
	 * Caclulate the preferred size.
	 */
	private void computePreferredSize() {
		if (htmlView == null) {
			int iconHeight = 0;
			int iconWidth = 0;
			Icon icon = getIcon();
			if (icon == null) {
				// With no icon set, the look and feel's default check or radio icon is measured
				// instead.
				ButtonUI ui = getUI();
				if (ui instanceof BasicCheckBoxUI)
					icon = ((BasicCheckBoxUI)ui).getDefaultIcon();
				else if (ui instanceof BasicRadioButtonUI)
					icon = ((BasicRadioButtonUI)ui).getDefaultIcon();
			}
			if (icon != null) {
				iconWidth = icon.getIconWidth();
				iconHeight = icon.getIconHeight();
			}

			// The button must have a border.
			Insets i = getBorder().getBorderInsets(this);

			// text width can not be greater than wrap width 
			htmlView = BasicHTML.createHTMLView(this, getText());
			// Text width is what the wrap width leaves after the icon, gap and insets. For
			// example, 400 - 13 - 4 - 2 - 2 = 379. The height is left unbounded so the view
			// reports its full wrapped height.
			htmlView.setSize(wrapWidth-iconWidth-getIconTextGap()-i.left-i.right, Short.MAX_VALUE);
			int height = (int)htmlView.getPreferredSpan(View.Y_AXIS);
			height = Math.max(height, iconHeight) + i.top + i.bottom;
			// The preferred width is always wrapWidth, whatever the text length.
			preferredSize = new Dimension(wrapWidth, height);
		}
	}



}
