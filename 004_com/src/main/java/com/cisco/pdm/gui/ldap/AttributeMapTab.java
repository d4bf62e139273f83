/*
 * Plugs attribute maps into the generic CRUD panel. It supplies the table model, the device's
 * configured map collection as data, and AttributeMapDialog as the editor for each entry.
 */
package com.cisco.pdm.gui.ldap;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.m.table.CrudPanel;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.collection.HashCollection;

public class AttributeMapTab extends CrudPanel {
    public AttributeMapTab(BasePanel2 frame) {
        super(frame, new AttributeMapPanel());

        // A quarter of the 450-pixel scroll width, 112, goes to the name column and 336 to the
        // description column. Auto-resize is off so these widths hold.
        int w = ((AttributeMapPanel)container).tableScroll.getSize().width/4;
        table.setColumnWidths(new int[] {w, 3*w});
        table.setAutoResizeMode(table.AUTO_RESIZE_OFF);
    }

    protected DataTableModel createTemplate() {
        return new AttributeMapTableModel();
    }

    protected HashCollection getConfig() {
        HashCollection config =
                AppContext.getDevice().getConfigContext().getLdapAttributeMaps();
        return config;
    }

    protected EntryEditorControl createOptions() {
        return new AttributeMapDialog();
    }
}
