package com.cisco.toolkit.swing.component;

import javax.swing.JLabel;

/**
 * A one-line label showing a caption (ui/ClockPanel's "Date" and "Time").
 */
public class CaptionLabel extends JLabel {

    public CaptionLabel(String caption) {
        super(caption);
    }
}
