/*
 * Builds the language settings form on the inherited settings panel. From top to bottom it holds
 * an enable check box, a prompt text field, and a toolbar of Add, Delete, Move Up and Move Down
 * buttons. Below those come a scrolled language table and a fallback language combo box. Only
 * layout happens here, and no listeners are attached to these controls.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LanguagePage extends CustomLogonSettingsPanel {

	JLabel languageSelectorPromptLabel = new JLabel("Language Selector Prompt:");
	JTextField languageSelectorPromptField = new JTextField();
	
	JLabel languagesLabel = new JLabel("Languages:");
	EnhancedTable languageList = new EnhancedTable();
	JScrollPane languageScroll = new JideScrollPane(languageList);
	
	JLabel fallbackLanguageLabel = new JLabel("Fallback Language:");
	JComboBox fallbackLanguageBox = new JComboBox();
	
	JCheckBox enableLanguageSelectorBox = new JCheckBox("Enable language selector");
	
	JideButton addButton = new JideButton("Add");
	JideButton deleteButton = new JideButton("Delete");
	JideButton moveUpButton = new JideButton("Move Up");
	JideButton moveDownButton = new JideButton("Move Down");

	JButton manageButton = new JButton("Manage...");

	ButtonToolBar languageButtons = new ButtonToolBar(new JButton[] {
		addButton, deleteButton, moveUpButton, moveDownButton
	});
	
	LanguagePage() {
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void layoutComponents() throws Exception {
		// In this column specification, only the pref:grow column is marked to take extra width.
		// The other columns keep their preferred widths, with the named gaps between them.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref:grow, rgap, pref", settingsPanel, true);

		languageList.setVisibleRows(10);

		languageSelectorPromptField.setColumns(20);
		builder.appendLine(enableLanguageSelectorBox);
		builder.appendParagraphGap();
		builder.appendLinePair(languageSelectorPromptLabel, languageSelectorPromptField);
		builder.appendParagraphGap();
		// The toolbar gets its own line behind an empty label, above the languages row.
		builder.appendLabelledLine("", languageButtons);
		
		// The languages label and the table's scroll pane share one row, with the scroll pane
		// spanning three columns of the grid.
		builder.append(languagesLabel);
		builder.appendLineWithSpan(languageScroll, 3);
		
		builder.appendParagraphGap();
		// The fallback combo box starts empty here.
		builder.appendLinePair(fallbackLanguageLabel, fallbackLanguageBox);
		buildLayout(builder.getPanel());
	}

}
