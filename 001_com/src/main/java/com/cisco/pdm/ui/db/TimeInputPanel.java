/*
 * Edits a duration as three number fields for hours, minutes and seconds, and converts between
 * that text and TimeoutDuration values. setTime and setTimeValue fill the fields, while
 * getTimeText and getTime read them back with any blank field read as zero. validateInput checks
 * the fields against the 0-59 limits and the optional minTime/maxTime range, and on failure shows
 * a message naming the panel. A shared listener selects a field's text on focus and moves focus on
 * once the hours or minutes field is full.
 */
package com.cisco.pdm.ui.db;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.swing.field.NumberField;
import com.cisco.pdm.pdmdata.TimeoutDuration;

import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class TimeInputPanel extends JPanel {
    private static final String SEPARATOR = ":";
    private static final String HMS_FORMAT_MESSAGE
        = "{0} must be in hh:mm:ss format, where each term is a number and minutes & seconds should be between 0 and 59.";
    private static final String RANGE_MESSAGE
        = "{0} must be between {1} and {2}.";

    /**
     * When true, three blank fields pass validateInput; getTime then yields TimeoutDuration.ZERO
     * and getTimeText an empty string.
     */
    private boolean allowEmpty = true;
    /**
     * Optional bounds for validateInput; null leaves that side unchecked.
     */
    private TimeoutDuration minTime = null;
    private TimeoutDuration maxTime = null;
    
    FlowLayout layout = new FlowLayout();
    NumberField hoursField = new NumberField(4);
    JLabel firstColon = new JLabel(SEPARATOR);
    NumberField minutesField = new NumberField(2);
    JLabel secondColon = new JLabel(SEPARATOR);
    NumberField secondsField = new NumberField(2);
    JLabel formatHint = new JLabel("hh:mm:ss");

    /**
     * The name given here is set as the component name and fills the {0} placeholder in both
     * validation messages.
     */
    public TimeInputPanel(String t) {
        super();
        setName(t);
        
        try {
            layoutFields();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addListeners();
    }

    public TimeInputPanel(String t, boolean allowOmit) {
        this(t);
        allowEmpty = allowOmit;
    }

    public TimeInputPanel(String t, TimeoutDuration minTime, 
            TimeoutDuration maxTime) {
        this(t, minTime, maxTime, true);
    }

    public TimeInputPanel(String t, TimeoutDuration minTime, 
            TimeoutDuration maxTime, boolean allowOmit) {
        this(t);
        this.minTime = minTime;
        this.maxTime = maxTime;
        allowEmpty = allowOmit;
    }

    public TimeInputPanel(boolean allowOmit) {
        allowEmpty = allowOmit;
    }

    private void layoutFields() throws Exception {
        hoursField.setColumns(4);
        secondsField.setColumns(2);
        minutesField.setColumns(2);

        // The spec has six pref columns separated by lgap gaps, one for each component appended
        // below, in order.
        FormBuilder eb = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, " 
                + "lgap, pref, lgap, pref", this);
        eb.append(hoursField);
        eb.append(firstColon);
        eb.append(minutesField);
        eb.append(secondColon);
        eb.append(secondsField);
        eb.appendLast(formatHint);
    }

    private void addListeners() {
        // One listener instance serves every field; only hours and minutes get the document
        // listener, so focus never advances out of the seconds field.
        TimeFieldListener f = new TimeFieldListener();
        hoursField.getDocument().addDocumentListener(f);
        minutesField.getDocument().addDocumentListener(f);
        hoursField.addFocusListener(f);
        minutesField.addFocusListener(f);
        secondsField.addFocusListener(f);
    }

    public void setTime(String s) {
        if (s != null && s.length() != 0) {
            StringTokenizer st = new StringTokenizer(s, SEPARATOR);
            if (st.countTokens() < 3) {
                try {
                    throw new IllegalArgumentException("Time string is not " 
                            + "in 'hh:mm:ss' format: " + s);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Tokens beyond the third are ignored, so "1:2:3:4" sets only 1, 2 and 3.
            hoursField.setText(st.nextToken());
            minutesField.setText(st.nextToken());
            secondsField.setText(st.nextToken());
        } else {
            hoursField.setText("");
            minutesField.setText("");
            secondsField.setText("");
        }
    }

    public void setTimeValue(TimeoutDuration value) {
        if (value == null) {
            hoursField.setText("");
            minutesField.setText("");
            secondsField.setText("");
        } else {
            // Values are written unpadded, e.g. 5 minutes shows as "5", not "05".
            hoursField.setText("" + value.getHours());
            minutesField.setText("" + value.getMinutes());
            secondsField.setText("" + value.getSeconds());
        }
    }
    
    public String getTimeText() {
        if (allBlank()) {
            return "";
        } else {
	        // Blank fields become "00" while the others are kept as typed, e.g. hours "1" with the
	        // rest blank gives "1:00:00".
	        return textOrZero(hoursField) + SEPARATOR + textOrZero(minutesField) 
	            + SEPARATOR + textOrZero(secondsField);
        }
    }
    
    public TimeoutDuration getTime() {
        if (allBlank()) {
            // All-blank input returns ZERO rather than null, whatever allowEmpty is.
            return TimeoutDuration.ZERO;
        } else {
            // Unlike validateInput, this does not catch NumberFormatException, so text that is not
            // an integer propagates out; call validateInput first.
            return new TimeoutDuration(Integer.parseInt(textOrZero(hoursField)), 
                    Integer.parseInt(textOrZero(minutesField)), 
                    Integer.parseInt(textOrZero(secondsField)));
        }
    }
    
    public boolean validateInput() {
        // Empty input is accepted only when allowed; otherwise blank fields are read as zero below
        // and checked like any other value.
        if (allowEmpty && allBlank()) {
        	return true;
        }
        
        int hours, minutes, seconds;
        String message = new String();
        
        try {
            String s = hoursField.getText().trim();
            hours = Integer.parseInt(
                s.equals("") ? "0" : s);
            s = minutesField.getText().trim();
            minutes = Integer.parseInt(
                s.equals("") ? "0" : s);
            s = secondsField.getText().trim();
            seconds = Integer.parseInt(
                s.equals("") ? "0" : s);
            // Hours have no upper bound here; only minutes and seconds are limited to 0-59.
            if ((minutes < 0) || (minutes > 59) || (seconds < 0) || (seconds > 59)) {
                message = HMS_FORMAT_MESSAGE;
            } else {
	            // Everything is compared in total seconds, e.g. 1:02:03 gives (1*60+2)*60+3 =
	            // 3723.
	            int timeInSeconds = (hours * 60 + minutes) * 60 + seconds;
	            int min = 0;
	            int max = 0;
	            if (minTime != null) {
	                min = (minTime.getHours() * 60 + minTime.getMinutes()) * 60 
	                    + minTime.getSeconds();
	                if (timeInSeconds < min) {
	                    message = RANGE_MESSAGE;
	                }
	            }
	            // The maximum is checked only if the minimum passed, so at most one range failure
	            // is recorded.
	            if ((message.length() == 0) && (maxTime != null)) {
	            	max = (maxTime.getHours() * 60 + maxTime.getMinutes()) * 60 
	                + maxTime.getSeconds();
		            if (timeInSeconds > max) {
		                message = RANGE_MESSAGE;
		            }
	            }
            }
        } catch (NumberFormatException e) {
            message = HMS_FORMAT_MESSAGE;
        }
        
        // Messages are compared by identity, which works because message only ever holds one of
        // the two constants or the empty string.
        if (message == RANGE_MESSAGE) {
            // A missing bound is shown in the message as ZERO's text.
            String t = (minTime == null ? TimeoutDuration.ZERO : minTime).toString();
            String t2 = (maxTime == null ? TimeoutDuration.ZERO : maxTime).toString();
            MessageDialog.showLevel(
                    MessageFormat.format(message, new Object[] { getName(), t, t2 }
                ), 2
            );
            // Focus returns to the hours field on any failure, not to the field that was wrong.
            hoursField.requestFocus();
            return false;
        }
        if (message == HMS_FORMAT_MESSAGE) {
            MessageDialog.showLevel(
                    MessageFormat.format(message, new Object[] { getName() }
                ), 2
            );
            hoursField.requestFocus();
            return false;
        }
        return true;
    }
    
    private boolean isBlank(JTextField f) {
        return f.getText().trim().length() == 0;
    }
    
    private boolean allBlank() {
        return (isBlank(hoursField) && isBlank(minutesField) && isBlank(secondsField));
    }
    
    private String textOrZero(JTextField f) {
        String s = f.getText().trim();
        // Blank reads as "00", which Integer.parseInt in getTime turns into 0.
        return s.length() == 0 ? "00" : s;
    }
    
    public void setRange(TimeoutDuration min, TimeoutDuration max) {
        this.minTime = min;
        this.maxTime = max;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Editability is switched along with the enabled state for each field, and the colons and
        // hint are greyed as well.
        super.setEnabled(isEnabled);
        hoursField.setEnabled(isEnabled);
        hoursField.setEditable(isEnabled);
        firstColon.setEnabled(isEnabled);
        minutesField.setEnabled(isEnabled);
        minutesField.setEditable(isEnabled);
        secondColon.setEnabled(isEnabled);
        secondsField.setEnabled(isEnabled);
        secondsField.setEditable(isEnabled);
        formatHint.setEnabled(isEnabled);
    }
    
    public void bindDefaultButton(JButton button) {
        hoursField.bindButton(button);
        minutesField.bindButton(button);
        secondsField.bindButton(button);
    }
    
    class TimeFieldListener implements java.awt.event.FocusListener,
          javax.swing.event.DocumentListener {
        
        // FocusListener methods
        public void focusGained(FocusEvent e) {
            // Selecting all on focus lets the next keystrokes replace the old value.
            JTextField source = (JTextField)e.getSource();
            source.selectAll();
        }

        public void focusLost(FocusEvent e) {
            // nothing to do here
        }

        // DocumentListener methods
        public void changedUpdate(javax.swing.event.DocumentEvent e) {
				// no action for changes of attribute
        }
        
        public void insertUpdate(DocumentEvent e) {
            //move the focus to next component once the field's length limit is reached
            int max = hoursField.getDocument() == e.getDocument() ? 4 : 2;
            if((e.getOffset() + e.getLength()) == max) {
                advanceFocus();
            }
        }
        
        public void removeUpdate(DocumentEvent e) {
            // nothing to do here
        }
    }
    
    private void advanceFocus() {
        // Focus moves only from the field that holds it, so text set in code on an unfocused field
        // fires insertUpdate without moving focus.
        if (hoursField.hasFocus()) {
            minutesField.requestFocus();
        } else if (minutesField.hasFocus()) {
            secondsField.requestFocus();
        }
     }
}
