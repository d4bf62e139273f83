/*
 * Drives the value-map table on the second tab by wiring the table panel's buttons into a
 * DataTableController. setData must run before an editor is created, because both the editor and
 * the Add button state read the stored collection and its parent LdapAttributeMap.
 */
package com.cisco.pdm.gui.ldap;

import com.cisco.pdm.gui.m.table.DataTableController;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.TableButtons;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

class AttributeMapTabController extends DataTableController {
    /**
     * Value maps of the attribute map being edited. This is null until setData is called.
     */
    HashCollection attributeMap;

    AttributeMapTabController(AttributeValueTablePanel panel) {
        super(new TableButtons(panel.table, panel.addButton, panel.editButton,
                               panel.deleteButton));
    }

    public void setData(Object data) {
        attributeMap = (HashCollection)data;
        super.setData(attributeMap);
    }

    protected DataTableModel createDataModel() {
        return new AttributeValueTableModel();
    }

    protected EntryEditorControl createEntryControl() {
        return new AttributeValueMapDialog(attributeMap);
    }

    protected void updateButtonStates() {
        super.updateButtonStates();

        // adding is only possible while some mapped name has no value map yet
        boolean state = ((LdapAttributeMap)attributeMap.getParent2())
                .getMapNameAttr().size() > attributeMap.size();
        // For example, three name mappings and two value maps give 3 > 2, so Add stays enabled. A
        // third value map disables it.
        buttons.getAddButton().setEnabled(state);
    }
}
