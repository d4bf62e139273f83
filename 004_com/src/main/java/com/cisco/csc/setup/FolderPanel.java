/*
 * Sets up a fixed 596 by 470 panel with no layout manager, whose only child is a Folder placed at
 * 5,5 and sized 572 by 400.
 */
package com.cisco.csc.setup;

import com.cisco.pdm.gui.SmtpServerPanel;

import java.awt.Dimension;
import java.awt.Panel;

import tea.set.Folder;

public class FolderPanel extends Panel {
	Folder folder  =new Folder();
	SmtpServerPanel helper = new SmtpServerPanel();

	public FolderPanel() {
		try {
			initComponents();
		} catch(Exception e) {
 	e.printStackTrace();
		}
	}

    void initComponents() throws Exception {
        this.setSize(new Dimension(596, 470));
        this.setLayout(null);
		folder = new Folder();
		folder.setBounds(5,5,572,400);
		add(folder);
	}
}
