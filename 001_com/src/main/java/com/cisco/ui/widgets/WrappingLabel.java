package com.cisco.ui.widgets;

import com.cisco.timezone.UiUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Creates a JLabel that word wraps its text by rendering it as HTML.
 */
public class WrappingLabel extends JLabel {

    /**
     * Holds the text as given. The label itself holds the UiUtil.toHtml form.
     */
    protected String text;
    private static final int MAX_WRAP_WIDTH = 300;
    private View htmlView;
    private int wrapWidth = MAX_WRAP_WIDTH;
    private Dimension cachedSize;

    // Used when label is  wider than the text it holds
    // ex. when we display a label in full column of table, whose default width is more than the width of text it has.
    private boolean fixedWidth = false;

    public WrappingLabel() {
        // JLabel's constructor calls the overridden setText, so the text is converted to HTML from
        // the start.
        this(""); // Allow setText to do word-wrapping
    }

    public WrappingLabel(String text) {
        this(text, null);
    }

    public WrappingLabel(String text, Icon icon) {
        super(text, icon, JLabel.LEFT);
        this.text = text;
        setIconTextGap(20);
        setVerticalAlignment(SwingConstants.TOP);
    }

    public void setText(String text) {
        super.setText(UiUtil.toHtml(text));
        this.text = text;
        htmlView = null;  // Get a new HTML view
    }
    
    
    /**
     * This only changes the foreground colour. super.setEnabled is not called here.
     */
    public void setEnabled(boolean enabled) {
        setForeground(enabled ? SystemColor.windowText : SystemColor.controlShadow);
    }

    public String getRawText() {
        return text;
    }

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
        htmlView = null; // Get a new HTML view with updated width
    }

    public int getWrapWidth() {
        return wrapWidth;
    }
    
    public void setFixedWidth(boolean value){
        fixedWidth=value;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // A width change discards the view and revalidates the parent, so the wrapped height is
        // measured again at the new width.
        if (wrapWidth != width) {
            setWrapWidth(width); // Wrap to new size

            // Must re-layout if label size changed
            Container parent = getParent();
            if (parent != null && parent instanceof JComponent)
                ((JComponent) parent).revalidate();
        }
    }

    public Dimension getPreferredSize() {
        updateHtmlView();
        // cachedSize is set whenever htmlView is non-null, which updateHtmlView guarantees.
        return cachedSize;
    }

    private void updateHtmlView() {
        if (htmlView == null) {
            // Get an HTML view (built in a local: a worker thread's setText may clear the field
            // while the event thread measures)
            View view = BasicHTML.createHTMLView(this, getText());
            htmlView = view;
            // The height is left unbounded so that only the width constrains wrapping, and the
            // preferred Y span gives the wrapped height.
            view.setSize(wrapWidth, Short.MAX_VALUE);
            int viewHeight = (int) view.getPreferredSpan(View.Y_AXIS);
            // Unless fixedWidth is set, the width is capped at MAX_WRAP_WIDTH: a wrapWidth of 500
            // reports 300.
            if (!fixedWidth)
                cachedSize = new Dimension(Math.min(wrapWidth, MAX_WRAP_WIDTH), viewHeight);
            else
                cachedSize = new Dimension(wrapWidth, viewHeight);
        }
    }

    // The further names the screens read the text by.

    public String getPlainText() {
        return getRawText();
    }

    public String getTemplateText() {
        return getRawText();
    }
}
