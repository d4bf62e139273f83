/*
 * Builds a fixed AWT panel for per-interface e-mail proxy settings: a description across the top,
 * a single-selection table with four column headers, and an Edit button on the right. Only widgets
 * and layout are set up; no listeners or data are attached here.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;
import com.cisco.pdm.gui.widgets.SimpleWidget;

public class EmailProxyPanel2 extends Panel
{
    public final static String TITLE = "E-mail Proxy Access";

    AlignedLabel descriptionLabel = new AlignedLabel();

    SimpleWidget interfaceTable = new SimpleWidget();

    Panel buttonPanel = new Panel (null);
    Button editButton = new Button();

    public EmailProxyPanel2()
    {
        // A failure during setup is printed and swallowed, so the panel can come back partly
        // built.
        try {
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception
    {
        descriptionLabel.setText("Enable e-mail proxy functionality at the interface level.");
        descriptionLabel.setBounds(new Rectangle(15,0,550,28));
        
		// Under GridBagLayout the bounds given to the label, table and button panel are replaced
		// at layout time; only the Edit button's bounds hold, since its buttonPanel has a null
		// layout.
		this.setLayout(new GridBagLayout());

        this.setSize(580, 380);
        
        interfaceTable.setHeaders(new String[] { "Interface", "POP3S Enabled", "IMAP4S Enabled", "SMTPS Enabled" });
        interfaceTable.setSelectionMode(0);
        interfaceTable.setBounds(new Rectangle(12, 45, 484, 250));
        
        buttonPanel.setSize(60,120);

        editButton.setLabel("Edit");
        editButton.setBounds(new Rectangle(0,0,60, 28));
        buttonPanel.add(editButton);

        add(descriptionLabel, new GridBagConstraints(0,0,2,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,0), 0, 0)); 
        // The table is the only child with weights of 1.0, so it takes all spare width and height;
        // the 154 by 150 internal padding raises its minimum size.
        add(interfaceTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,20,10,10), 154, 150));
        add(buttonPanel, new GridBagConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10,0,0,15),0,0));
		        
    	interfaceTable.requestFocus();
    }
}
