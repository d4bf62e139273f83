/*
 * A panel with a two-thumb range slider and a label showing the current range. getValue and
 * setValue convert between the thumb positions and an integer Range.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.Range;
import com.jidesoft.swing.RangeSlider;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RangeSliderPanel extends JPanel
{
  protected final RangeSlider slider;

  public RangeSliderPanel(Range<Integer> bounds, Range<Integer> value)
  {
    final JLabel label = new javax.swing.JLabel();
    // The overrides ignore any move that would make the low thumb reach or pass the high one. This
    // keeps low strictly below high: with high at 20, setLowValue(20) is ignored.
    slider = new RangeSlider(bounds.getStart(), bounds.getEnd(), value.getStart(), value.getEnd()){
      @Override
      public void setLowValue(int lowValue)
      {
        if (lowValue < getHighValue()) super.setLowValue(lowValue);
      }
      @Override
      public void setHighValue(int highValue)
      {
        if (highValue > getLowValue()) super.setHighValue(highValue);
      }
    };

    slider.setPaintTicks(true);
    // Puts a tick every tenth of the span, so bounds 0..100 give spacing 10. Integer division
    // gives 0 for spans under 10.
    slider.setMajorTickSpacing((bounds.getEnd() - bounds.getStart())/10);
    slider.setBorder(BorderFactory.createEtchedBorder());
    
    slider.addChangeListener(new ChangeListener(){
      @Override
      public void stateChanged(ChangeEvent e) {
        // The label is only updated on a change, so it stays blank until the slider first moves.
        // It shows the Range's toString text.
        label.setText(getValue().toString());
      }});

    setLayout(new BorderLayout());
    add(slider, BorderLayout.CENTER);
    add(label, BorderLayout.LINE_END);
    label.setAlignmentX(4.0F);
  }

  public Range<Integer> getValue()
  {
    // Builds a new Range on each call from the two thumb values.
    return new Range<Integer>(slider.getLowValue(), slider.getHighValue());
  }

  /**
   * Each end is checked against the other's current value, so high is set, then low, then high
   * again. For example, with 10..20 showing, setValue(30..40) results in 30..40.
   */
  public void setValue(Range<Integer> value)
  {
    slider.setHighValue(value.getEnd());
    slider.setLowValue(value.getStart());
    slider.setHighValue(value.getEnd());
  }
}
