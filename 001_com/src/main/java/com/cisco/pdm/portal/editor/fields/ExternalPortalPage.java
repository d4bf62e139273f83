/*
 * Binds a tunnel checkbox, three mode radios and a browse button to the customization's
 * ExternalBookmark, with portalConfig holding the bookmark being edited. Loading seeds
 * portalConfig from the model only when portalConfig holds nothing yet; otherwise it keeps the
 * editor's copy. Saving writes portalConfig's bookmark back to the model. The browse button opens
 * a dialog chosen by the selected mode radio and, on OK, replaces the bookmark with one built from
 * the chosen template.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.customization.editor.ExternalPageEditor;
import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.ExternalBookmark;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.bookmark.AbstractConfigPage;
import com.cisco.pdm.webvpn.bookmark.AutoSignOnBookmarkDialog;
import com.cisco.pdm.webvpn.bookmark.AutoSignonBookmarkEditor;
import com.cisco.pdm.webvpn.bookmark.BookmarkUrlPage;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class ExternalPortalPage extends AbstractConfigPanel implements ActionListener {
	/**
	 * Fully qualified because the host page class has the same simple name as this class.
	 */
	com.cisco.pdm.customization.editor.ExternalPortalPage pageHost;
	ExternalPageEditor portalConfig;
	JRadioButton firstModeRadio; 
	JRadioButton thirdModeRadio;
	JRadioButton secondModeRadio;
	JButton browseButton;
	JCheckBox tunnelCheck;
	AbstractConfigPage currentDialog;
	TemplateEntry selectedDef = null;
	ExternalBookmark portalModel;

	public ExternalPortalPage (com.cisco.pdm.customization.editor.ExternalPortalPage pageHost,
		JCheckBox tunnelCheck, JRadioButton firstModeRadio, JRadioButton thirdModeRadio,
		JRadioButton secondModeRadio, JButton browseButton, ExternalPageEditor portalConfig, 
		ManagerApplet context) {
		super (context);
		this.pageHost = pageHost;
		this.firstModeRadio = firstModeRadio;
		this.thirdModeRadio = thirdModeRadio;
		this.secondModeRadio = secondModeRadio;
		this.browseButton = browseButton;
		this.tunnelCheck = tunnelCheck;
		this.browseButton.addActionListener (this);
		this.portalConfig = portalConfig;

		trackComponent (tunnelCheck);
		trackComponent (firstModeRadio);
		trackComponent (thirdModeRadio);
		trackComponent (secondModeRadio);
		trackComponent (browseButton);
	}


	@Override
	public  boolean validate (Customization customization) { 

		return true; 
	}

	@Override
	public void saveToConfig(Customization model) {
		model.setExternalBookmark(portalConfig.getCustomObject()); 
	}

	@Override
	public void loadFromConfig(Customization model) {
		portalModel = model.getExternalBookmark();
		// An object already held by portalConfig wins over the model's, so a bookmark picked
		// through browse survives a reload.
		if (portalConfig.getCustomObject() == null)
		{
			portalConfig.setCustomObject(portalModel);

		}
		else
		{
			portalModel = portalConfig.getCustomObject();
		}

		tunnelCheck.setSelected (portalModel.getModified());
 		// The host page's controls follow the bookmark's modified flag, which is the same value
 		// shown in the checkbox.
 		pageHost.setControlsEnabled (portalModel.getModified());
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"external-portal", "mode", "url", "method",
			"preload-page-url", "wait-time", "use-smart-tunnel"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return tunnelCheck; }

	@Override
	public void actionPerformed (ActionEvent event) {
		if (event.getSource() == browseButton) {
			// Stays false for the first mode, while the second and third modes set it to true.
			boolean embedded = false;
			if (firstModeRadio.isSelected()) {
				currentDialog = new BookmarkUrlPage (getContext(), true);
			}
			else if (secondModeRadio.isSelected()) {
				currentDialog = new AutoSignonBookmarkEditor (getContext(), true);
				embedded = true;
			}
			else if (thirdModeRadio.isSelected()) {
				currentDialog = new AutoSignOnBookmarkDialog (getContext(), true);
				embedded = true;
			}
			currentDialog.loadData (1, null);
			if (FrameDialog.showDialog (currentDialog.getTitle(), currentDialog.getPanel(),
				currentDialog) == FrameDialog.RESULT_OK) {
				currentDialog.readData ();
				selectedDef = (TemplateEntry) currentDialog.getResult ();
				portalModel =null;
				// A fresh bookmark is built from the chosen template, flagged through setModified2
				// and marked embedded according to the mode picked above.
				portalModel = new ExternalBookmark(selectedDef);
				portalModel.setModified2 (true);
				portalModel.setEmbedded(embedded);
				// Stored in portalConfig, where saveToConfig and later loads pick it up.
				portalConfig.setCustomObject(portalModel);
			}
		}
	}
}
