/*
 * Validates one site-specific MAC entry. The site index must be 1 to 8 and, when adding, must not
 * already be present. The MAC must pass the format check and must not already belong to another
 * site. setSiteEntries must supply the current map before isActive runs; this class only reads
 * that map. updateEnabled locks the site index field while editing, so an edit keeps its key.
 */
package com.cisco.pdm.interfaces;

import com.cisco.ui.widgets.MessageDialog;
import com.cisco.pdm.ui.FormValidator;

import java.util.Map;

class SiteMacDialog implements com.cisco.pdm.ui.db.ReorderableItems
{
      SiteMacAddressPanel panel;
      boolean editing;
      private Map<Integer, String> siteEntries;

        public SiteMacDialog(SiteMacAddressPanel sma, boolean edit)
        {
                super();
                panel = sma;
                editing = edit;
        }

        public void updateEnabled()
        {
                // Call after construction; in edit mode the site index becomes read-only because
                // it identifies the entry being changed.
                panel.siteIdField.setEnabled(!editing);
        }

          @Override
	public boolean isActive()
        {
                // Accepts only 1..8: for example 0 and 9 are rejected, while 8 passes.
                if (panel.siteIdField.getIntValue() > 8 ||
                        panel.siteIdField.getIntValue() < 1)
                {
                        MessageDialog.showLevel("Invalid Site Index value.", 2);
                        return false;
                }

                // When editing, the index is not checked for duplicates because it is the edited
                // entry's own key.
                if (!editing)
                        if (siteEntries.containsKey(panel.siteIdField.getIntValue()))
                        {
                                MessageDialog.showLevel("An entry already exists for the Site Index value entered.", 2);
                                return false;
                        }

                // The MAC format check comes before the duplicate check, so a malformed MAC never
                // reaches the map lookup.
                if (FormValidator.validateMacAddressFormat(panel, panel.macAddressField, true) == false)
                        return false;

                // The MAC is compared as exact text against every stored value, except that an edited
                // entry may keep its own MAC.
                if (siteEntries.containsValue(panel.macAddressField.getText()) && !(editing
                        && panel.macAddressField.getText().equals(siteEntries.get(panel.siteIdField.getIntValue()))))
                {
                        MessageDialog.showLevel("An entry already exists for the MAC address value entered.", 2);
                        return false;
                }

                return true;
        }

        public void setSiteEntries(Map<Integer, String> sites)
        {
                // The map is kept by reference, so entries added to it later are seen by the next
                // isActive call.
                siteEntries = sites;
        }

          @Override
	public boolean isCancelAllowed() { return true; }

          @Override
	public String getCaption()
        {
                return "edit_interface_site_specific_mac";
        }
}

