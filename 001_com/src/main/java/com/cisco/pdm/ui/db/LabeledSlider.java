/*
 * Pairs a slider with a label to its right that shows the current value as text, refreshed by a
 * change listener on every value change, whether it comes from the user or from setValue.
 */
package com.cisco.pdm.ui.db;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LabeledSlider extends JPanel {
    protected JSlider slider;
    public LabeledSlider(int min, int max, int value) {
        final JLabel l = new JLabel();
        slider = new JSlider(min, max, value);

        slider.setPaintTicks(true);
        // Major ticks split the range into about ten steps, e.g. 0 to 100 gives a spacing of 10;
        // integer division drops any remainder.
        slider.setMajorTickSpacing((max-min)/10);
        slider.setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
        add(slider, BorderLayout.CENTER);
        add(l, BorderLayout.AFTER_LINE_ENDS);
        l.setAlignmentX(SwingConstants.RIGHT);

        l.setText("" + value);

        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
                l.setText("" + getValue());
            }
        });
    }

    public int getValue() {
        return slider.getValue();
    }

    public void setValue(int value) {
        slider.setValue(value);
    }
}
