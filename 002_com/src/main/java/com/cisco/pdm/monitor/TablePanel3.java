package com.cisco.pdm.monitor;

import com.cisco.common.ui.views.TableView;

import java.awt.BorderLayout;

import javax.swing.JPanel;

class TablePanel3 extends JPanel {

	private TableView content = new TableView();

	/**
	 * The default TableView is not added to this panel until setContent is called.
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
