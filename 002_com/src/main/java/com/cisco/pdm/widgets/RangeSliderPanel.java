package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.Range;
import com.jidesoft.swing.RangeSlider;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Wraps a JIDE RangeSlider in a panel, with a label beside it that shows the selected range after
 * each change. The slider starts from the full range and the initial range. Its setters refuse any
 * move that would make the low value reach the high value, so changes made through them keep low
 * below high.
 */
public class RangeSliderPanel extends JPanel {

    protected final RangeSlider slider;

    public RangeSliderPanel(Range<Integer> range, Range<Integer> initialRange) {
        final JLabel textLabel = new JLabel();

        slider = new RangeSlider(range.getStart(), range.getEnd(), initialRange.getStart(), initialRange.getEnd()) {

            @Override
            public void setLowValue(int i) {
                // A low value equal to or above the high value is ignored, so the thumbs cannot
                // meet or cross; setHighValue applies the mirror rule.
                if (i<getHighValue())
                    super.setLowValue(i);
            }

            @Override
            public void setHighValue(int i) {
                if (i > getLowValue())
                    super.setHighValue(i);
            }
        };
        
        slider.setPaintTicks(true);
        // Aims for ten major ticks across the range: 0..100 gives a spacing of 10, while a span
        // under 10 gives a spacing of 0.
        slider.setMajorTickSpacing((range.getEnd()-range.getStart())/10);
        slider.setBorder(BorderFactory.createEtchedBorder());
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The label is set only here, so it stays empty until the first change event.
                textLabel.setText(getRange().toString());
            }
        });

        setLayout(new BorderLayout());
        add(slider, BorderLayout.CENTER);
        add(textLabel, BorderLayout.LINE_END);
        textLabel.setAlignmentX(4.0F);
    }

    public Range<Integer> getRange() {
        return new Range<Integer>(slider.getLowValue(), slider.getHighValue());
    }
    
    public void setRange(Range<Integer> range) {
        // Low is set before high, and the guards apply to each call. Moving from 10-20 to 30-40
        // therefore leaves low at 10, because 30 is not below the old high of 20, and then sets
        // high to 40.
        slider.setLowValue(range.getStart());
        slider.setHighValue(range.getEnd());
    }
}
