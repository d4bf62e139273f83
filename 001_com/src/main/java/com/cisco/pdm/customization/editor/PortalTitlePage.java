/*
 * Editor page for the portal title panel, organised like the logon title page. It wraps a
 * TitleStylePanel form and sends its display, text and logo controls to a PortalLogoPage. Its
 * font, color, gradient and CSS controls go to a PortalStylePage.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalLogoPage;
import com.cisco.pdm.portal.editor.fields.PortalStylePage;
import com.cisco.pdm.panel.TreePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PortalTitlePage extends EditorPage implements ItemListener {
	/**
	 * TitleStylePanel is not imported here, so it resolves to the class in this package. LogonPage
	 * instead imports the one from the fields package.
	 */
	TitleStylePanel portalTitleModel = (TitleStylePanel) getComponent();

	public PortalTitlePage(TreePanel treePanel) {

		super(treePanel, new TitleStylePanel());
		portalTitleModel.displayTitleCheck.addItemListener(this);

		editors = new AbstractConfigPanel[] { new PortalLogoPage(
				portalTitleModel.displayTitleCheck, portalTitleModel.textArea,
				portalTitleModel.logoCombo, portalTitleModel.logoManageButton,
				getContext()),

				new PortalStylePage(portalTitleModel.fontWeightCombo,
						portalTitleModel.fontSizeCombo,
						portalTitleModel.fontColorChooser,
						portalTitleModel.backgroundColorChooser,
						portalTitleModel.gradientCheck,
						portalTitleModel.styleArea, getContext()) };
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}
	
	@Override
	public String getHelpTopic() {
		return "cust_editor_portal_page_title_panel";
	}

}
