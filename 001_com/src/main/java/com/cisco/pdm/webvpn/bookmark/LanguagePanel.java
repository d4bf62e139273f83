package com.cisco.pdm.webvpn.bookmark;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input panel of the help content import/export: the language (the folder under
 * /+CSCOE+/help/), the help file name and the file source chooser.
 */
public class LanguagePanel extends JPanel implements InputPanel {
	LanguageSelector languageCombo = new LanguageSelector();
	HelpFileTable fileNameField = new HelpFileTable();
	SourcePathPanel fileChooserPanel;

	public LanguagePanel(JComponent jComp) {
		// jComp must be a SourcePathPanel, as for the other import/export panels.
		fileChooserPanel = (SourcePathPanel) jComp;
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		ExtendedFormBuilder form = new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

		form.appendLabelledLine("Language:", languageCombo);
		form.appendLabelledLine("Help File:", fileNameField);
		form.appendSeparator("Select a file");
		form.appendLineWithSpan(fileChooserPanel, 4);
	}

	public LanguageSelector getLanguageCombo() {
		return languageCombo;
	}

	public HelpFileTable getFileNameField() {
		return fileNameField;
	}

	/** The selected language code (the selector returns its code column). */
	public String getSelectedLanguage() {
		Object code = languageCombo.getSelectedItem();
		return code == null ? "" : code.toString();
	}

	/** No name field of its own: the language and file combos name the entry. */
	@Override
	public JTextField getTextField() {
		return null;
	}

	@Override
	public JLabel getLabel() {
		return null;
	}

	@Override
	public JPanel getPanel() {
		return fileChooserPanel;
	}
}
