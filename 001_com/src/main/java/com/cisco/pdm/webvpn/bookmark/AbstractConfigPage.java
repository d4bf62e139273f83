package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.db.ReorderableItems;

import javax.swing.JPanel;

/**
 * Base class for pages shown in configuration dialogs.
 */
public abstract class AbstractConfigPage implements ReorderableItems {

    /**
     * Called to initialize the form with data, when the object is created.
     * @param editMode the dialog mode
     * @param data the object to be edited.
     */
    public void loadData(int editMode, Object data) {
    }

    /**
     * Called when the user clicks OK.  The implementation should save the
     * contents of the form into its internal member variables, ready for getResult() to be called.
     */
    public void readData() {
    }

    /**
     * Return the window title for this dialog.
     */
    public abstract String getTitle();

    /**
     * Return the GUI component for inclusion in the dialog.
     */
    public abstract JPanel getPanel();

    /**
     * Return the result to whoever created the dialog.
     */
    public abstract Object getResult();

    /**
     * Return true if the data in the dialog has been modified.
     */
    public abstract boolean isModified();
}
