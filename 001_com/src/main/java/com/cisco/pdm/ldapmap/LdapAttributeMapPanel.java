/*
 * Top-level table pane for the device's LDAP attribute maps. getModelData reads the collection
 * from the current device's extra settings, createBoundModel supplies an AttributeMapTableModel,
 * and createEntryController returns a new AttributeMapEditor for each add or edit. The
 * two-argument constructor supplies a new LdapAttributeMapPanel2 as the view.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableContextMenu;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JTable;

public class LdapAttributeMapPanel extends BaseTablePane {

    public LdapAttributeMapPanel(final TabPage page, final ManagerApplet mgr) {
        // Delegates to the three-argument constructor with a newly built LdapAttributeMapPanel2.
        this(page, mgr, new LdapAttributeMapPanel2());
    }

    public LdapAttributeMapPanel(final TabPage page, final ManagerApplet mgr, final LdapAttributeMapPanel2 grPane) {
        super(page, mgr, grPane);
        // Widths of 100 and 300 go to the name and mapping columns, and auto resize off keeps
        // those widths.
        table.setColumnWidths(100, 300);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        installPopupMenu(new TableContextMenu(this));
    }

    @Override
    protected BoundTableModel createBoundModel() {
        return new AttributeMapTableModel();
    }

    @Override
    protected KeyedCollection getModelData() {
        // Looks up the current device on every call and caches nothing here, so the data follows
        // whichever device is current.
        return MainFrameController.currentDevice().getExtraSettings().getLdapAttributeMaps();
    }

    @Override
    protected EditableItem createEntryController() {
        return new AttributeMapEditor(getContext());
    }
}
