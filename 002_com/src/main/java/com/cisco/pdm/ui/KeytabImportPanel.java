/*
 * Lays out the Kerberos keytab import page: a note about enabling Kerberos authentication, a file
 * name field with a flash browse button, a read-only area for keytab content, and a warning that
 * importing replaces the existing keytab. The content is built in an inner panel, which is then
 * placed into this panel as a single growing column.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import javax.swing.JTextField;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.xnap.commons.i18n.I18n;

/**
 * This class describes the structure of keytab Import page
 */
public class KeytabImportPanel extends JPanel {

	I18n i18n = Log.getI18n();

	WrappedLabel kerberosNote = new WrappedLabel(InputValidator
			.formatWithProductName("Enable Kerberos Authentication access for AAA."));

	JTextArea keytabContent = new JTextArea();

	JPanel panel = new JPanel();

	JTextField fileNameField = new JTextField();

	JButton browseButton = new JButton(i18n.tr("Browse Flash..."));

	WrappedLabel keytabWarning = new WrappedLabel(InputValidator
			.formatWithProductName("New file imported will over write the existing keytab file"));

	public KeytabImportPanel() {
		// The current device is asked to ensure this data id is loaded before the layout is built;
		// layout errors after that are only printed.
		MainFrameController.currentDevice().ensureLoaded(19);
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This function defines the layout for Keytab Import Tab
	 * 
	 * @throws Exception
	 */
	void buildLayout() throws Exception {
		FormBuilder fb = new FormBuilder(
				"pref, rgap, pref, lgap, pref, filler", panel, true); //$NON-NLS-1$
		fb.setDefaultDialogBorder();
		fb.appendUnrelatedGap();
		fb.appendSpanning(kerberosNote, 6);
		fb.nextRow();

		fb.appendSeparator("Import Keytab for Kerberos");
		fileNameField.setColumns(20);
		// The area is both disabled and not editable, so it only displays text that other code
		// sets.
		keytabContent.setEditable(false);
		keytabContent.setEnabled(false);
		keytabContent.setColumns(40);
		keytabContent.setRows(5);
		fb.appendLabeledWithButton(i18n.tr("File Name:"), fileNameField, browseButton);
		fb.append(keytabContent, 5);

		FormBuilder lb = new FormBuilder("pref:grow", this);
		lb.appendFull(fb.getPanel());
	}
}
