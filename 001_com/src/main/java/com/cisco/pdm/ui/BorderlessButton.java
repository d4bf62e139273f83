package com.cisco.pdm.ui;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Indicator button of the status bar: only its icon is drawn (empty border, no content area), and
 * clicking it leaves keyboard focus where it was.
 */
public class BorderlessButton extends JButton {

    public BorderlessButton() {
        this(null);
    }

    public BorderlessButton(Icon icon) {
        super(icon);
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusable(false);
    }
}
