/*
 * Edits one LDAP attribute map in a two-tab dialog, with a name field above a tab pane that holds
 * a name-mapping tab and a value-mapping tab. setEntry must run first. It clones the given map, or
 * makes a placeholder for a new one, then hands the working copy's two collections to the tabs and
 * builds them inside the name panel. validate checks the typed name, and applyChanges writes that
 * name into the copy before the superclass applies the rest. isValid compares the copy with the
 * entry it came from.
 */
package com.cisco.pdm.gui.ldap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

public class AttributeMapDialog
    extends TabbedPageController
    implements EntryEditorControl {

    /**
     * One panel supplies both the name field read here and the tabbed pane that buildTabs fills.
     */
    private AttributeMapNamePanel namePanel = new AttributeMapNamePanel();
    private LdapAttributeMap original;

    public AttributeMapDialog() {
    }

    public void setEntry(Object entry) {
        original = (LdapAttributeMap)entry;

        // A null entry means a map is being added, so ready stays false and validate also checks
        // the name against the configured maps.
        if (original == null) {
            attributes = new LdapAttributeMap("temp");
            ready = false;
        }
        else {
            // Edits go to a clone, so the original changes only through an applied copy. The name
            // of an existing map is shown read-only.
            attributes = (LdapAttributeMap)original.clone();
            namePanel.nameField.setText(original.getMapName());
            namePanel.nameField.setEditable(false);
            ready = true;
        }

        container = namePanel;
        tabPane = namePanel.tabbedPane;

        // Both tabs get collections of the working copy, so edits made on either tab land in
        // attributes.
        pages = new TabPage[] {
            new NameMapTab(((LdapAttributeMap)attributes).getMapNameAttr()),
            new ValueMapTab(((LdapAttributeMap)attributes).getMapValueAttr())
        };

        buildTabs();
    }

    public void applyChanges() {
        String name = namePanel.nameField.getText().trim();
        ((LdapAttributeMap)attributes).setMapName(name);
        super.applyChanges();
    }

    public boolean validate() {
        String name = namePanel.nameField.getText().trim();
        String msg = null;

        // Code 16 produces a message only when the name is over 64 characters. For example, a
        // 70-character name gives a difference of 6.
        switch (LdapAttributeMap.validateMapName(name)) {
            case 1:
                msg = "LDAP attribute map name cannot contain spaces.";
                break;

            case 2:
                msg = "LDAP attribute map name may not be empty.";
                break;

            case 16:
                if (name.length() > 64) {
                    int diff = name.length() - 64;

                    msg = "LDAP attribute map name cannot contain more than " +
                        64 + " characters. " +
                            "Your input exceeds the maximum length by " +
                            diff + " characters.";
                }
                break;

            // Other codes pass the format checks. A new map still may not reuse a key of the
            // device's configured maps, while an edited map skips this because its name field is
            // locked.
            default:
                if (!ready) {
                    if (isNameTaken(name)) {
                        msg = "LDAP attribute map name is already used. Please enter a different name.";
                    }
                }
        }

        if (msg != null) {
            PromptDialog.displayMessage(namePanel, msg, 2);
            namePanel.nameField.selectAll();
            namePanel.nameField.requestFocus();
            return false;
        }

        return true;
    }

    public void afterApply() {
    }

    public String getTitle() {
        String title = "Add LDAP Attribute Map";

        if (original != null) {
            title = "Edit LDAP Attribute Map";
        }

        return title;
    }

    public boolean isValid() {
        // The working copy is compared with the entry. For an add, original is null and
        // equals(null) is false, so the result is true.
        boolean valid =  !attributes.equals(original);
        return valid;
    }

    private boolean isNameTaken(String name) {
        return AppContext.getDevice().getConfigContext().
                getLdapAttributeMaps().containsKey(name);
    }
}
