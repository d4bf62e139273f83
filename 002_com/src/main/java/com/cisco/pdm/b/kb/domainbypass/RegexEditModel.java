/*
 * Serves as the add or edit dialog page for a single RegexEntry, shown through a BypassRegexPanel.
 * The host must call initialize first, since validate and getTitle depend on the mode and entry it
 * stores. validate checks the trimmed text for emptiness, length and a name already known to the
 * device's global settings. createEntry then builds the new RegexEntry that getValue returns.
 * isModified compares the entry under edit with that new entry.
 */
package com.cisco.pdm.b.kb.domainbypass;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.trafficmatch.regex.RegexDataSource;
import com.cisco.pdm.ui.trafficmatch.regex.RegexStore;
import com.cisco.pdm.ui.trafficmatch.classes.editor.ClassEditorHost;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.pdmdata.policy.RegexEntry;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;

import java.awt.Component;

class RegexEditModel implements ConfigPage {
    private BypassRegexPanel panel = new BypassRegexPanel();
    ClassEditorHost.ClassEditor classEditorRef;
    RegexDataSource regexDataSource;
    RegexStore regexStore = new RegexStore();   

    private RegexEntry newEntry;
    private RegexEntry editingEntry;
    /**
     * Only the value 2 is treated as editing; every other value means adding.
     */
    private int mode;

    public RegexEditModel(ManagerApplet configContext) {
        regexDataSource = new RegexDataSource(regexStore, configContext);
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public Object getValue() {
        return newEntry;
    }

    @Override
    public boolean isModified() {
        // True when there is no entry under edit, including after resetEntry, or when the created
        // entry differs from it; newEntry is null until createEntry runs.
        return editingEntry == null || !editingEntry.equals(newEntry);
    }

    @Override
    public boolean validate() {
        // The value is trimmed for these checks; createEntry stores the trimmed text as well.
        String regexName = panel.form.getText().trim();

        if (regexName.isEmpty()) {
            InputValidator.showErrorAndFocus(panel, panel.form, "RegEx_Value cannot be empty.");
            return false;
        } else if (regexName.length() > 100) {
            InputValidator.showErrorAndFocus(panel, panel.form, "RegEx_Value should be less than 101 characters.");
            return false;
        }
        
        // The duplicate check consults the device's current global settings, not any value held by
        // this page.
        UmbrellaGlobal regexSettings = MainFrameController.currentDevice().getUmbrellaGlobal();
        String errorMsg = null;
        // an unchanged value while editing (mode 2) is not a duplicate
        boolean inUse = !(mode == 2 && editingEntry.getRegex().equals(regexName));

        if (inUse)  {
            // Any value the settings report as an existing name is rejected while adding, and
            // while editing once the text has changed; in mode 2 this needs initialize to have
            // been given a non-null entry.
            if (regexSettings.matchesName(regexName))  {
                errorMsg = "An entry already exists in the table for RegEx_Value " + regexName + " .";
                InputValidator.showErrorAndFocus(panel, panel.form, errorMsg);
                return false;
            }
        }
        
        return true;
    }

    @Override
    public boolean resetEntry() {
        editingEntry = null;
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "edit_priority_queue";
    }

    @Override
    public String getTitle() {
        // Chosen from the mode stored by initialize, so it is only meaningful after that call.
        return (mode == 2) ? "Edit RegularEx" : "Add RegularEx";
    }

    @Override
    public void initialize(int mode, Object editEntry, Object declaredClasses) {
        this.mode = mode;
        // The cast requires editEntry to be a RegexEntry or null; with null the text field keeps
        // its previous contents.
        editingEntry = (RegexEntry)editEntry;

        if (editingEntry != null) {
            panel.form.setText(editingEntry.getRegex());
        }

    }

    @Override
    public void createEntry() {
        String regex = panel.form.getText().trim();
        // getValue returns null until this has run at least once.
        newEntry = new RegexEntry(regex);
    }

}
