/*
 * Editor page for the logon title panel, which wraps a LogonTitleEditor form and splits its
 * controls between two editors. A LogonLogoPage takes the display check box, the text, the logo
 * box and the manage button. A TitleStylePanel takes the font, color, gradient and CSS controls.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.LogonLogoPage;
import com.cisco.pdm.portal.editor.fields.TitleStylePanel;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LogonPage extends CustomizationPage implements ItemListener {

	LogonTitleEditor logonModel = (LogonTitleEditor) getComponent();

	public LogonPage(TreePanel treePanel) {
		super(treePanel, new LogonTitleEditor());
		// The page listens to the display check box, but itemStateChanged is empty, so toggling
		// the box does nothing through this class.
		logonModel.displayTitlePanelBox.addItemListener(this);

		editors = new AbstractConfigPanel[] {
				new LogonLogoPage(logonModel.displayTitlePanelBox,
						logonModel.textArea, logonModel.logoBox,
						logonModel.manageLogoButton, getContext()),

				new TitleStylePanel(logonModel.fontWeightBox,
						logonModel.fontSizeBox, logonModel.fontColorBox,
						logonModel.backgroundColorBox,
						logonModel.gradientBox, logonModel.styleArea,
						getContext())

		};
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	@Override
	public void activate2() {
		super.activate2();
	}

	@Override
	public String getHelpTopic() {
		return "cust_editor_logon_page_title_panel";
	}
}
