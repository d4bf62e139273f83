package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.CopyrightPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LogonCopyrightPage  extends CustomizationPage implements ItemListener {
	CopyrightPage model = (CopyrightPage) getComponent();

	LogonCopyrightPage (TreePanel parent) {
		super (parent, new CopyrightPage ());
		model.displayCopyrightBox.addItemListener (this);
		editors = new AbstractConfigPanel [] {
			new CopyrightPanel (model.displayCopyrightBox, model.textArea, 
				getContext()),
		};
	}

	@Override
	public void activate2 () {
		super.activate2();
	}

	@Override
	public String getHelpTopic () {
		return "cust_editor_logon_page_copyright_panel";
	}

	@Override
	public void itemStateChanged(ItemEvent e) { }
}
