/*
 * Shows a panel with a buffer-limit field and a View button. View checks that the limit is between
 * 100 and 2000, creates one EventsController the first time with that limit, and shows its window.
 */
package com.cisco.monitor.ui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class LiveEventsPanel
   extends BorderedPanel implements ActionListener {
     
  EventsController controller;  
  Button viewButton = new Button();
  static String helpText = "Click the View button below to start displaying security events in real time. ";
  AlignedLabel helpLabel = new AlignedLabel();
  private static final int MAX_BUFFER_LIMIT = 2000;
  private static final int MIN_BUFFER_LIMIT = 100;
  
  /**
   * The field is as wide as the digits of the maximum, which is four.
   */
  PairWidget bufferLimitField = new PairWidget(1, Integer.toString(MAX_BUFFER_LIMIT).length());
  Label bufferLimitLabel = new Label();
  public LiveEventsPanel() {
    initComponents();
    viewButton.addActionListener(this);
  }

  public void initComponents() {

    // A vetoed title or option change is ignored.
    try {
      setTitle("Live Security Events");
    }
    catch(PropertyVetoException ex) {
    }
    
    try {
      setOption(0);
    }
    catch(PropertyVetoException ex) {
    }
    
    setLayout(null);
        setSize(575, 470);
        viewButton.setLabel("View...");
        // The setBounds call below it replaces these bounds; the later call decides the final
        // position.
        viewButton.setBounds(new Rectangle(208, 174, 94, 28));
        bufferLimitField.setText("");
        bufferLimitField.setBounds(new Rectangle(208, 104, 94, 28));
        bufferLimitLabel.setText("Buffer Limit:");
        bufferLimitLabel.setBounds(new Rectangle(109, 103, 90, 28));
        viewButton.setBounds(208, 160, 100, 28);
        helpLabel.setBounds(60, 50, 450, 60);
            try {
            helpLabel.setText(helpText);
        }
        catch(PropertyVetoException pe) {
            pe.printStackTrace();
        }
        
        // This later setBounds sets the final label height of 34.
        helpLabel.setBounds(new Rectangle(60, 50, 450, 34));
        add("WrappingLabel", helpLabel);
        
    getContentPanel().add(bufferLimitField, null);
    getContentPanel().add(bufferLimitLabel, null);
    add(viewButton);
    // Starts at half the maximum: 2000 / 2 = 1000.
    bufferLimitField.setText(Integer.toString(MAX_BUFFER_LIMIT/2));  
    
  }
  
  public void actionPerformed(ActionEvent ae) {
    if(ae.getSource() == viewButton) {
        if(bufferLimitField.getText() == null || bufferLimitField.getText().length() <= 0) {
            PromptDialog.displayMessage(this,
                "Buffer limit must be between " + MIN_BUFFER_LIMIT + " and " + MAX_BUFFER_LIMIT,
                1);
            return;
        }
        // The text is parsed for each comparison; text that is not an integer makes parseInt throw
        // here.
        if(Integer.parseInt(bufferLimitField.getText()) > MAX_BUFFER_LIMIT || Integer.parseInt(bufferLimitField.getText()) < MIN_BUFFER_LIMIT) {
             PromptDialog.displayMessage(this,
                "Buffer limit must be between " + MIN_BUFFER_LIMIT + " and " + MAX_BUFFER_LIMIT, 
                1);
             return;
        }
        // The controller is made once, so a limit typed later has no effect on it; bufferLimit is
        // set only by its constructor.
        if(controller == null)
            controller = new EventsController(Integer.parseInt(bufferLimitField.getText()));
        controller.showWindow();
    }
  }
  
}
