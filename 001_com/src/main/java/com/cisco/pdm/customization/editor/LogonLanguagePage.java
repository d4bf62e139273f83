/*
 * Editor page for the logon language selector. It wraps a LanguagePage and binds its prompt field,
 * language list, fallback box, enable box and four list buttons to one LanguageSelectorPanel. On
 * activation, the four buttons are enabled from the read-only state and the current table
 * selection.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.LanguageSelectorPanel;

public class LogonLanguagePage extends CustomizationPage {

    private LanguagePage logonLanguagePanel = (LanguagePage) getComponent();

    /**
     * This initializer runs after the superclass constructor has stored the LanguagePage and
     * before the constructor body puts the editor into editors.
     */
    LanguageSelectorPanel languageEditor = new LanguageSelectorPanel(logonLanguagePanel.languageSelectorPromptField,
            logonLanguagePanel.languageList,
            logonLanguagePanel.fallbackLanguageBox,
            logonLanguagePanel.enableLanguageSelectorBox,
            logonLanguagePanel.addButton,
            logonLanguagePanel.deleteButton,
            logonLanguagePanel.moveUpButton,
            logonLanguagePanel.moveDownButton, getContext());

    public LogonLanguagePage(TreePanel treePanel) {
        super(treePanel, new LanguagePage());

        editors = new AbstractConfigPanel [] {
                languageEditor
        };
    }

    @Override
    public void activate2() {
        // The superclass call first applies the general enabled state; the button states set below
        // then override it for the four list buttons.
        super.activate2();
        if (!isReadOnly()) {
            EnhancedTable table = languageEditor.getLanguageEditor().getView().getTable();
            // JTable returns -1 from getSelectedRow when no row is selected, so Delete is enabled
            // only while a row is selected.
            boolean oneSelected = (table.getSelectedRow() != -1);
            logonLanguagePanel.addButton.setEnabled(true);
            logonLanguagePanel.deleteButton.setEnabled(oneSelected);
    
            int selectedRow = table.getSelectedRow();
            int rowCount = table.getRowCount();
    
            // With 3 rows and row 2 selected, Move Up is enabled because 2 > 0, and Move Down is
            // disabled because 2 < 2 is false. With row 0 selected, only Move Down is enabled.
            logonLanguagePanel.moveUpButton.setEnabled(selectedRow > 0);
            logonLanguagePanel.moveDownButton.setEnabled(
                    (selectedRow != -1) && (selectedRow < (rowCount - 1)));
        } else {
            // In read-only mode all four buttons are disabled, whatever the selection is.
            logonLanguagePanel.addButton.setEnabled(false);
            logonLanguagePanel.deleteButton.setEnabled(false);
            logonLanguagePanel.moveUpButton.setEnabled(false);
            logonLanguagePanel.moveDownButton.setEnabled(false);
        }
    }

    // context-sensitive help
    @Override
    public String getHelpTopic() {
        return "cust_editor_logon_page_language";
    }
}
