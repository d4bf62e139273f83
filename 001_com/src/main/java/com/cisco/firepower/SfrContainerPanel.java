/*
 * A dialog that removes the base dialog's refresh button and switches to a BorderLayout.
 * addContentToCenter places the BrowserPanel previously passed to setContent in the center, so
 * setContent has to be called first.
 */
package com.cisco.firepower;

import com.cisco.ui.help.BaseDialog;

import java.awt.BorderLayout;

public class SfrContainerPanel extends BaseDialog  {

	private BrowserPanel content2;
	
	/**
	 * @return the content2
	 */
	public BrowserPanel getContent2() {
		return content2;
	}

	/**
	 * @param content2 the content2 to set
	 */
	public void setContent(BrowserPanel content2) {
		this.content2 = content2;
	}
	
	public SfrContainerPanel(String title) {
		super(title, "");
		
		remove(getRefreshButton());
		this.setLayout(new BorderLayout());
	}
		
	public void addContentToCenter() {
		this.add(content2, BorderLayout.CENTER);
	}
}
