/*
 * Lays out a fixed-position failover status view: a heading label, a text area inside a scroll
 * pane, and a row of four buttons. It attaches no listeners or commands; the fields are
 * package-visible so other classes in this package can wire them and fill the text.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FailoverStatusDialog extends RefreshPanel {
    Label statusLabel = new Label();
    JTextArea outputArea = new JTextArea();
    /**
     * Scroll bars appear on either axis only when the text overflows the area.
     */
    JScrollPane scrollPane = new JScrollPane(outputArea,
	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    Button makeActiveButton = new Button();
    Button makeStandbyButton = new Button();
    Button resetButton = new Button();
    Button reloadStandbyButton = new Button();

    public FailoverStatusDialog() {
 	// Layout errors are printed rather than thrown, so construction always returns a panel.
 	try  {
	   buildLayout();
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }

    private void buildLayout() throws Exception {
	statusLabel.setText("Failover state of the system:");
	statusLabel.setBounds(new Rectangle(10, 9, 283, 22));

	outputArea.setText("");
	outputArea.setFont(UiConstants.boldFont);
	outputArea.setBackground(UiConstants.controlColor);
	scrollPane.setBounds(new Rectangle(7, 41, 560, 240));

	makeActiveButton.setLabel("Make Active");
	// The four buttons share y=314 and size 107x28, spaced about 130 pixels apart.
	makeActiveButton.setBounds(new Rectangle(17, 314, 107, 28));
	makeStandbyButton.setLabel("Make Standby");
	makeStandbyButton.setBounds(new Rectangle(147, 314, 107, 28));
	resetButton.setLabel("Reset Failover");
	resetButton.setBounds(new Rectangle(276, 314, 107, 28));
	reloadStandbyButton.setLabel("Reload Standby");
	reloadStandbyButton.setBounds(new Rectangle(406, 314, 107, 28));

	// Every control is placed by its explicit bounds from buildLayout.
	getContentPanel().add(statusLabel, null);
	getContentPanel().add(makeStandbyButton, null);
	getContentPanel().add(resetButton, null);
	getContentPanel().add(scrollPane, null);
	getContentPanel().add(makeActiveButton, null);
	getContentPanel().add(reloadStandbyButton, null);
    }
}
