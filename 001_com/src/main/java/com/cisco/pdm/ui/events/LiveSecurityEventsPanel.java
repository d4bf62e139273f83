/*
 * Provides the entry panel for live security events. The user enters a buffer limit and clicks
 * View. The value is checked against the range 100 to 2000, and the event window opens through a
 * LiveEventsController. That controller is created on the first valid click with the entered limit
 * and reused afterwards, so later edits to the field do not change the limit of the existing log.
 */
package com.cisco.pdm.ui.events;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class LiveSecurityEventsPanel extends TitledPanel implements ActionListener {

    LiveEventsController eventsController ;
    JButton viewButton = new JButton();
    static String instructionText = "Click the View button below to start displaying security events in real time. ";
    WrappingLabel instructionLabel = new WrappingLabel();
    /**
     * The field's second argument is the digit count of MAX_BUFFER_LIMIT, four for "2000".
     * MAX_BUFFER_LIMIT is a compile-time constant, so it can be used even though it is declared
     * further down.
     */
    TextField bufferLimitField = new TextField(1, Integer.toString(MAX_BUFFER_LIMIT).length());
    JLabel bufferLimitLabel = new JLabel();
    private static final int MAX_BUFFER_LIMIT = 2000;
    private static final int MIN_BUFFER_LIMIT = 100;

    public LiveSecurityEventsPanel() {

        initComponents();
        viewButton.addActionListener(this);
    }

    public void initComponents() {
        try {
            setTitle("Live Security Events");
            setLayout(null);
            setSize(575, 470);
            viewButton.setText("View...");
            viewButton.setBounds(new Rectangle(208, 174, 94, 28));
            bufferLimitField.setText("");
            bufferLimitField.setBounds(new Rectangle(208, 104, 94, 28));
            bufferLimitLabel.setText("Buffer Limit:");
            bufferLimitLabel.setBounds(new Rectangle(109, 103, 90, 28));
            // This overrides the bounds set two lines earlier, so the button ends up at (208,160)
            // with a size of 100 by 28. The label's bounds are likewise replaced below.
            viewButton.setBounds(208,160,100,28);
            instructionLabel.setBounds(60, 50, 450, 60);
            instructionLabel.setText(instructionText);
            instructionLabel.setBounds(new Rectangle(60, 50, 450, 34));
            this.add("WrappingLabel", instructionLabel);
            this.add(bufferLimitField, null);
            this.add(bufferLimitLabel, null);
            this.add(viewButton);
            // Starts the field at 1000, inside the accepted range.
            bufferLimitField.setText("1000");

        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void actionPerformed (ActionEvent ae) {
        if (ae.getSource() == viewButton) {
            // An empty field gets the same range message as an out-of-range number.
            if (bufferLimitField.getText() == null
                || bufferLimitField.getText().length() <= 0) {
                StandardDialog2.showMessage(this, "Buffer limit must be between "+MIN_BUFFER_LIMIT+" and "+MAX_BUFFER_LIMIT, 
                        1);
                return;
            }
            // Both limits are inclusive. For example, 100, 1500 and 2000 pass, while 50 or 2500
            // show the message.
            if (Integer.parseInt(bufferLimitField.getText()) > MAX_BUFFER_LIMIT
                     || Integer.parseInt(bufferLimitField.getText()) < MIN_BUFFER_LIMIT ) {
                StandardDialog2.showMessage(this, "Buffer limit must be between "+MIN_BUFFER_LIMIT+" and "+MAX_BUFFER_LIMIT, 
                        1);
                return;
            }
            // The controller is reused once it exists, so each later click only calls show again
            // with the original limit.
            if (eventsController == null) {
                eventsController = new LiveEventsController( 
                            Integer.parseInt(bufferLimitField.getText()) );                
            }
            eventsController.show();
        }
    }

}
