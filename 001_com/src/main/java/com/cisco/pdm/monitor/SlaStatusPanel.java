/*
 * Sets up the SLA monitor status page: an inherited table with a caption label and an empty value
 * label above it. Only the no-argument constructor runs layoutComponents; the title and help-topic
 * constructor leaves the layout to the superclass.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;

import java.awt.Rectangle;

import javax.swing.JLabel;

/** SLA monitor operational status page */
public class SlaStatusPanel extends TablePage {
    private static final String TITLE                   = "SLA Montior Operational Status";
    
    JLabel statusLabel                           = new JLabel();
	JLabel idValueLabel                         = new JLabel();
	
	
		
    public SlaStatusPanel(){
        super(TITLE, "");
        try{
            layoutComponents();
        }
        catch(Exception e){
            // A layout failure is only printed, and the page is still constructed.
            e.printStackTrace();
        }
    }
    
    public SlaStatusPanel(String title, String helpTopic){
        super(title, helpTopic);
    }

    private void layoutComponents() throws Exception{
                
        Rectangle r = scrollPane.getBounds();
        // The table grows 40 pixels taller while keeping its position and width.
        r.height += 40;
        scrollPane.setBounds(r);
        
        
        statusLabel.setText("Operational status of SLA Monitor Id:");
		statusLabel.setBounds(new Rectangle(33, 29, 182, 24));
		
		idValueLabel.setBounds(new Rectangle(220, 30, 85, 22));
        
        add(statusLabel);
        add( idValueLabel);
        
    }
}
