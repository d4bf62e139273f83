/*
 * Binds an enable checkbox, a title area and an editable logo combo to the customization's header
 * PortalStyle. The checkbox is stored as the bold flag, the title as the font family, and the logo
 * path as the CSS class. The combo list is rebuilt on each load and after each browse from a
 * default logo plus every image entry ending in .gif or .png.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PortalStyle;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class PortalLogoPage extends AbstractConfigPanel implements ActionListener{
	JCheckBox enableCheck;
	JTextArea titleArea;
	JComboBox logoCombo;
	JButton browseButton;
	
	public PortalLogoPage (JCheckBox enableCheck, JTextArea titleArea, 
		JComboBox logoCombo, JButton browseButton, ManagerApplet context) {
		super (context);
		this.enableCheck = enableCheck;
		this.titleArea = titleArea;
		this.logoCombo = logoCombo;
		this.browseButton = browseButton;

		trackComponent (enableCheck);
		trackComponent (titleArea);
		trackComponent (logoCombo);
		trackComponent (browseButton);
		browseButton.addActionListener(this);
		// Editable so that typed paths and stored values not in the list can still be selected.
		logoCombo.setEditable(true);
	}

	@Override
	public void saveToConfig(Customization model) {
		PortalStyle headerModel = model.getHeader(); 

		headerModel.setBold (enableCheck.isSelected());
		headerModel.setFontFamily(titleArea.getText());

		String selectedItem = (String) logoCombo.getSelectedItem();
		// No selection leaves the stored CSS class unchanged.
		if (selectedItem != null) {
			headerModel.setCssClass(selectedItem);
		}

	}

	@Override
	public void loadFromConfig(Customization model) {
		reloadLogoList ();
		PortalStyle headerModel = model.getHeader(); 

		enableCheck.setSelected(headerModel.isBold());
		titleArea.setText(headerModel.getFontFamily());
		
		String logo = headerModel.getCssClass();
		// Whitespace-only values clear the selection, and anything else, null included, is passed
		// through.
		if ((logo != null) && logo.trim().equals("")) {
			logoCombo.setSelectedItem(null);
		}
		else {
			logoCombo.setSelectedItem(logo);
		}
		
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"portal", "title", "logo image"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return enableCheck; }

	@Override
	public void actionPerformed (ActionEvent event) {
		String oldvalue = (String) logoCombo.getSelectedItem ();
		String newvalue = WebContentManager.selectImage (getContext(),
			oldvalue);
		
		// The reload clears the selection, so the new value is set after it.
		reloadLogoList ();
		logoCombo.setSelectedItem (newvalue);
	}
	
	private void reloadLogoList () {
		logoCombo.removeAllItems();
		logoCombo.addItem ("/+CSCOU+/csco_logo.gif");
		for (Iterator iter = WebContentManager.getImageEntries().iterator();
			iter.hasNext(); ) {
			final Vector itemImageVec = (Vector)iter.next();
			// the first element of each entry is the image path
			String itemImageString = (String)(itemImageVec.elementAt(0));
			// There is no path prefix check: "/any/x.png" is kept, while "x.PNG" is not, because
			// the match is case-sensitive.
			if (itemImageString.endsWith(".gif") || itemImageString.endsWith(".png")) {
				logoCombo.addItem (itemImageString);
			}
		}
	}
}
