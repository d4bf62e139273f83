/*
 * Check box whose text is turned into HTML and word wrapped to a set width, with its preferred
 * size measured from an HTML view. setText and setWrapWidth clear htmlView, and getPreferredSize
 * rebuilds it and cachedSize on the next call, so the view serves as a dirty flag for the size.
 * setBounds feeds the laid-out width back in as the wrap width.
 */
package com.cisco.ui.widgets;

import com.cisco.timezone.UiUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicRadioButtonUI;
import javax.swing.text.View;

/**
 * Creates a JCheckBox that word wraps text using HTML.
 */
public class WrappingCheckBox extends JCheckBox {
    /**
     * Starting wrap width in pixels, replaced by the real width at the first setBounds with a
     * different width.
     */
    private int wrapWidth = 400;
    private View htmlView;
    private Dimension cachedSize;

    protected String rawText;

    public WrappingCheckBox() {
        this(""); // Allow setText to do word-wrapping
    }

    public WrappingCheckBox(String text) {
        this(text, false);
        this.rawText = text;
    }

    public WrappingCheckBox(String text, boolean selected) {
        super(text, selected);
        setVerticalAlignment(SwingConstants.TOP);
    }

    public void setText(String text) {
        super.setText(UiUtil.toHtml(text));
        this.rawText = text;
        htmlView = null; // Get a new HTML view for the new text
    }

    public void setLabel(String text) {
        setText(text);
    }

    public String getRawText() {
        return rawText;
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setForeground(enabled ? SystemColor.windowText : SystemColor.controlShadow);
    }    

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
        htmlView = null; // Get a new HTML view with updated width
    }

    public int getWrapWidth() {
        return wrapWidth;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Rewrapping changes the preferred height, so the parent is revalidated and laid out again
        // to give the box its new height.
        if (wrapWidth != width) {
            setWrapWidth(width); // Wrap to new size

            // Must re-layout if label size changed
            Container parent = getParent();
            if (parent != null && parent instanceof JComponent) {
                ((JComponent) parent).revalidate();
                ((JComponent) parent).doLayout();
            }
        }
    }

    /**
     * Width is always wrapWidth; height is the taller of the text and the icon, plus the border
     * insets.
     */
    public Dimension getPreferredSize() {
        updateHtmlView();
        return cachedSize;
    }

    private void updateHtmlView() {
        if (htmlView == null) {
            // Calculate icon size
            int iconWidth = 0, iconHeight = 0;
            Icon icon = getIcon();
            // With no custom icon, the UI's default check box or radio icon is measured instead,
            // leaving room for it beside the text.
            if (icon == null) {
                ButtonUI ui = getUI();
                if (ui instanceof BasicCheckBoxUI)
                    icon = ((BasicCheckBoxUI) ui).getDefaultIcon();
                else if (ui instanceof BasicRadioButtonUI)
                    icon = ((BasicRadioButtonUI) ui).getDefaultIcon();
            }

            if (icon != null) {
                iconWidth = icon.getIconWidth();
                iconHeight = icon.getIconHeight();
            }

            // Calculate effective label text width
            Insets insets = getBorder().getBorderInsets(this);

            // Get an HTML view
            htmlView = BasicHTML.createHTMLView(this, getText());
            // Text width is the wrap width minus icon, gap and left and right insets, for example
            // 400 - 13 - 4 - 2 - 2 = 379; height is left unbounded so the preferred span gives the
            // full wrapped height.
            htmlView.setSize(wrapWidth - iconWidth - getIconTextGap() - insets.left - insets.right,
                    Short.MAX_VALUE);
            int viewHeight = (int) htmlView.getPreferredSpan(View.Y_AXIS);
            int height = Math.max(viewHeight, iconHeight) + insets.top + insets.bottom;

            cachedSize = new Dimension(wrapWidth, height);
        }
    }
}
