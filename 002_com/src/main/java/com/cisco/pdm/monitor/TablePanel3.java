package com.cisco.pdm.monitor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class TablePanel3 extends JPanel {

	private TableView content; // monitor TableView has no empty form

	/**
	 * No TableView is held or added to this panel until setContent is called.
	 */
	public TablePanel3() {
		super();
	}
	public TablePanel3(TableView content) {
		super();
		this.content = content;
		setLayout(new BorderLayout());
		add(content);
	}
	
	public TableView getContent() {
		return content;
	}

	public void setContent(TableView content) {
		this.content = content;
		// Earlier content is removed so only the new view remains in the center.
		removeAll();
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);		
	}

}
