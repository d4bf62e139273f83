/*
 * Panel with a titled border, plain or partially etched, whose title, color and font are all read
 * and written on one kept TitledBorder. Hiding the border only detaches it, so those settings
 * survive and return with setBorderVisible(true).
 */
package com.cisco.ui.widgets;

import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class TitledPanel extends JPanel {

    protected TitledBorder titledBorder;
    protected boolean etched;

    public TitledPanel() {
        this("", false);
    }

    public TitledPanel(String title) {
        this(title, false);
    }

    public TitledPanel(String title, boolean etched) {
        this.etched = etched;
        createBorder(title);
        // With a null layout, children must be placed with explicit bounds.
        this.setLayout(null);
    }

    private void createBorder(String title) {
        titledBorder = etched ? new TitledBorder(new PartialEtchedBorder(), title) : new TitledBorder(title);
        setBorder(titledBorder);
    }

    public void setEtched(boolean b) {
        if (etched != b) {
            etched = b;
            // Read before createBorder, which installs the new border, so a hidden border stays
            // hidden after the style change.
            boolean hidden = isBorderless();
            createBorder(titledBorder.getTitle());
            if (hidden)
                setBorder(null);
        }
    }

    public void setTitle(String title) {
        titledBorder.setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public String getTitle() {
        return titledBorder.getTitle();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // If the look and feel has no color for the key, the title color is left as it was.
        Color titleColor = UIManager.getColor(enabled ? "TitledBorder.titleColor" : "Label.disabledForeground");
        if (titleColor != null)
            titledBorder.setTitleColor(titleColor);
    }

    public Color getTitleColor() {
        return titledBorder.getTitleColor();
    }

    public void setTitleColor(Color c) {
        titledBorder.setTitleColor(c);
    }

    public Font getTitleFont() {
        return titledBorder.getTitleFont();
    }

    public void setTitleFont(Font f) {
        titledBorder.setTitleFont(f);
    }

    public boolean isBorderless() {
        return getBorder() == null;
    }

    public void setBorderVisible(boolean showBorder) {
        setBorder(showBorder ? titledBorder : null);
    }
}
