/*
 * Swing panel that shows either a message with a link saying the dynamic database is off, or a
 * scrollable text area with a refresh button below it. The constructor only configures these
 * components and adds none of them, so the panel stays empty until setDatabaseActive is called,
 * which swaps one set for the other.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.pdm.ui.UiFonts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Implements the dynamic database view.
 */
public class DynamicDatabasePanel extends com.cisco.common.ui.panels.ViewPanel {
    public static final String DISABLED_MESSAGE = 
    	"<p>This Security Appliance is not using dynamic database. " +
    	"To enable dynamic database, go to " +
    	"<a href='Context!Configuration!Firewall!Botnet Traffic Filter!Botnet Database'>" +
    	"Botnet Database</a>.";
    
    LinkLabel messageArea  = new LinkLabel();
    JTextArea textArea = new JTextArea();
    JScrollPane scrollPane;
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    
    public DynamicDatabasePanel() {
        super("Dynamic Database", "");

        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception thrown here reaches the constructor, which prints it and leaves the panel
     * partly configured.
     */
    private void buildUi() throws Exception {
    	textArea.setFont(UiFonts.TEXT_FONT);
    	textArea.setLineWrap(true);
    	textArea.setWrapStyleWord(true);
    	messageArea.setBounds(new Rectangle(25, 20, 700, 150));
    	messageArea.setText(DISABLED_MESSAGE);
    	messageArea.setFocusable(false);
    	setLayout(new BorderLayout(5, 10));
    	scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(700, 600));
    	buttonPanel.add(getRefreshButton());    	
    }
    
    /**
     * Shows the database contents when active, otherwise the message.
     */
    public void setDatabaseActive(boolean active) {
    	if (! active) {
    		// The message is added without a constraint, so BorderLayout puts it in the center.
    		// Removing a component that is not present has no effect, so calling this twice with
    		// the same flag gives the same layout.
    		add(messageArea);
    		remove(scrollPane);
    		remove(buttonPanel);
    	}
    	else {
    		add(scrollPane, BorderLayout.CENTER);
    		add(buttonPanel, BorderLayout.SOUTH);	
    		remove(messageArea);
    	}
    }
    
}
