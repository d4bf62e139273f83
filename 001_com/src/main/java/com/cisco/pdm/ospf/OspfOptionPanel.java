package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * Superclass of the suite of classes that control the panels of OSPF
 * Advanced Properties. Defines an enum {@link PanelKind} to distinguish
 * the kinds of Advanced Properties that a panel may edit.
 */
abstract class OspfOptionPanel implements ReorderableItems, ItemListener {

    /** Enum for distinguishing the aspect being edited.      */
    enum PanelKind {
        /** Advanced properties      */
        ADVANCED,
        /** Non-Stop Forwarding      */
        NSF
    }

    /**
     * Creates the appropriate panel type.
     *
     * @return the desired OspfOptionPanel, or null for an unknown kind
     */
    public static OspfOptionPanel createPanel(
            PanelKind kind, JPanel rootPanel) {
        // Returns null for a null kind or any kind not handled here, so callers must check for it.
        if (kind == PanelKind.ADVANCED) {
            return new OspfAdvancedPropertiesEditor(rootPanel);
        } else if (kind == PanelKind.NSF) {
            return new OspfNsfPresenter(rootPanel);
        }
        return null;
    }


    /** Loads the panel with the given process.      */
    abstract void load(OspfProcess process);
    /** @return whether the User inputs are valid */
    abstract boolean isValid();
    /** @return the OspfProcess built from the panel      */
    abstract OspfProcess buildEntry();
    /** Clears or resets the panel      */
    abstract void reset();
    /** @return the panel's tab title      */
    abstract String getLabel();

}
