/*
 * Builds a page around a PortalColumnsPanel view with two editors, one for the column table and
 * one for the pane table, each with its own add, edit and delete buttons. The same paneCache
 * collection goes to both editors, so they work on one shared set of column rows.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.ColumnsConfigPane;
import com.cisco.pdm.portal.editor.fields.CustomPanesConfigPane;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public class PortalCustomPanesPage extends EditorPage {
    PortalColumnsPanel model;
    SortedCollection <ColumnsConfigPane.ColumnRow> paneCache = new SortedCollection <ColumnsConfigPane.ColumnRow> ();
    /**
     * Only the pane editor receives this second collection.
     */
    SortedCollection <CustomPanesConfigPane.CustomPaneRow> paneTableCache = new SortedCollection <CustomPanesConfigPane.CustomPaneRow> ();
    
    public PortalCustomPanesPage (TreePanel parent) { 
        super (parent, new PortalColumnsPanel ());
        model = (PortalColumnsPanel) getComponent();
        editors = new AbstractConfigPanel [] {
            new ColumnsConfigPane (model.columnTable, model.addColumnButton, 
                model.editColumnButton, model.deleteColumnButton, getContext(),
                paneCache),
            new CustomPanesConfigPane (model.paneTable, model.addPaneButton, 
                model.editPaneButton, model.deletePaneButton, getContext(),
                paneCache, paneTableCache),
        };
    }
            
    @Override
    public String getHelpTopic () { return "cust_editor_portal_page_custom_panes"; }
}
