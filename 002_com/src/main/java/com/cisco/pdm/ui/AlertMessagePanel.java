/*
 * Builds a form on this panel with a caption above a scrollable ten-row text area for an alert
 * message, and holds no other logic.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class AlertMessagePanel extends JPanel {
    public final static String ENTER_MESSAGE_LABEL = "Enter alert message:";
    public final static String EDIT_MESSAGE_LABEL = "Edit posted alert message:";

    JTextComponent messageArea = new JTextArea(10, 10);
    JScrollPane messageScroll = new JScrollPane(messageArea);
    JLabel messageLabel = new JLabel(ENTER_MESSAGE_LABEL);
    
    /**
     * Any exception from building the form is printed and swallowed, so construction never fails
     * but the panel may end up only partly filled.
     */
    public AlertMessagePanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    

    public void initComponents() throws Exception {
        FormBuilder fb = new FormBuilder("pref:grow",this, true);
        fb.appendFullRow(messageLabel);
        fb.appendFullRow(messageScroll);
        
   
    }
}
