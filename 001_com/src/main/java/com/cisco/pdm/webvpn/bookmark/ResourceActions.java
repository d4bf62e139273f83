package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * The controls of a resource list page (ObjectManagementPanel, ScriptsPanel): the table of
 * imported objects, the import, export and delete buttons and the description shown above them.
 */
public interface ResourceActions {

    EnhancedTable getTable();

    AbstractButton getImportButton();

    AbstractButton getExportButton();

    AbstractButton getDeleteButton();

    JLabel getDescriptionField();

}
