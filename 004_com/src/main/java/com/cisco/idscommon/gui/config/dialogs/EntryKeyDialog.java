package com.cisco.idscommon.gui.config.dialogs;

import com.cisco.dmcommon.gui.widgets.DialogButton;
import com.cisco.dmcommon.gui.widgets.ModalDialog;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.NamedConfigObject;
import com.cisco.idscommon.data.sigConfig.TableParam;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import tea.set.ScrollPane2;

/**
 * an option-entry edit/create panel.
 */
public class EntryKeyDialog extends ModalDialog implements ActionListener {

    /**
     * a constant that identifies a create entry dialog
     */
    public static final int MODE_CREATE = 0;

    /**
     * a constant that identifies an edit entry dialog
     */
    public static final int MODE_EDIT = 1;

    /**
     * the mode of the dialog, either CREATE or EDIT mode
     */
    protected int mode;

    /**
     * dialog panel components
     */
    ScrollPane2 contentPanel = new ScrollPane2();

    ParamGrid entryTable = null;

    Label keyLabel = new Label("Entry Key:");

    Label valueLabel = new Label();

    TextField keyField = null;

    DialogButton okButton = new DialogButton("OK");

    DialogButton cancelButton = new DialogButton("Cancel");

    /**
     * the entry list dialog this dialog is called from
     */
    private ListEditorDialog parent;

    /**
     * the table param this entry dialog is editing
     */
    private TableParam config = null;

    /**
     * the original entry values being edited
     */
    private NamedConfigObject originalEntry = null;

    /**
     * the working entry that is tracking changes being made
     */
    private NamedConfigObject workingEntry = null;

    /**
     * Constructs the entry edit dialog
     */
    public EntryKeyDialog(ListEditorDialog s) {
        // The dialog is owned by the ListEditorDialog that opens it. Errors and saves are routed
        // back through that parent.
        super(s);

        parent = s;

        // setup the layout
        buildLayout();

        // setup the listeners
        registerListeners();
    }

    /**
     * Rebuilds the editor for one table row. Call setMode first, because mode decides whether a
     * new row is made from p or a copy of s is edited. s is not read in create mode.
     */
    public void setup(TableParam p, NamedConfigObject s) {

        // check
        if (p == null) {
            // A null table param is rejected before any field changes, so the dialog keeps its
            // previous contents.
            throw new IllegalArgumentException();
        }

        // local
        int rowIndex = 1;
        int rowAdds = 0;

        // keep reference
        config = p;

        // is it edit or create?
        try {
            if (mode == MODE_CREATE) {
                // Create mode keeps no original, so isModified reports true and OK always saves
                // the new row.
                originalEntry = null;
                workingEntry = p.newRow();
            } else {
                originalEntry = s;
                // Edits go to a copy so that Cancel leaves the caller's entry untouched.
                // isModified later compares the copy against s.
                workingEntry = s.copy();
            }
        } catch (Exception ex) {
            // The error is shown to the user and setup carries on.
            parent.getHost().showError(ex);
        }

        // setup the entry table
        if (entryTable != null) {
            // The old grid releases its references and leaves the panel first, so repeated setup
            // calls do not stack grids.
            entryTable.cleanupReferences();
            contentPanel.remove(entryTable);
        }

        // wrap the a parameter grid around the table
        entryTable = new ParamGrid(parent.getHost(), null, false);
        // Row 0 is taken by the header, which is why rowIndex starts at 1 and the key row goes
        // there.
        entryTable.addHeaderRow();

        // add an entry table row
        addEntryRow(rowIndex);
        rowIndex = rowIndex + 1;

        // add rows
        for (Enumeration e = workingEntry.getValueList().elements(); e.hasMoreElements();) {
            IDSObject obj = (IDSObject) e.nextElement();
            // addParamRow returns how many grid rows one value took. For example, with the key at
            // row 1 and a value taking 2 rows, that value fills rows 2-3 and the next value starts
            // at row 4.
            rowAdds = entryTable.addParamRow(obj, rowIndex, false);
            rowIndex = rowIndex + rowAdds;
        }

        // add the table
        contentPanel.add(entryTable);
    }

    /**
     * Sets the dialog's title
     * 
     * @param title the dialog title to set
     */
    public void setDialogTitle(String title) {
        setTitle(title);
    }

    /**
     * Returns the editing mode for this entry
     * 
     * @return the editing mode for this entry
     * @see EntryKeyDialog#MODE_CREATE
     * @see EntryKeyDialog#MODE_EDIT
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the edit mode for this entry edit
     * 
     * @param mode the edit mode to set for this entry edit
     * @see EntryKeyDialog#MODE_CREATE
     * @see EntryKeyDialog#MODE_EDIT
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * dispatches an action event fired from a registered component to a corresponding method
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == okButton) {
            onOk(event);
        } else if (source == cancelButton) {
            onCancel(event);
        }

        return;
    }

    /**
     * Action when the user hits the add entry Ok button
     * 
     * @param event an ActionEvent
     */
    public void onOk(ActionEvent event) {

        // local
        StringBuffer error = new StringBuffer();

        // Order matters: key check, then collecting undefined values, then commit into the working
        // entry, then writeTo. Each stage stops at a non-empty error buffer and leaves the dialog
        // open.
        try {
            // set the key/name value for create mode
            if (mode == MODE_CREATE) {
                // Only create mode takes the key from the text field. Surrounding blanks are
                // trimmed before validation.
                workingEntry.setObjectName(keyField.getText().trim());
                validateKey(error);
            }

            // any error finding?
            if (error.length() != 0) {
                parent.getHost().showError(error.toString());
                return;
            }

            // commit any changes in the entry table
            entryTable.collectUndefined(entryTable, error);

            // any error finding?
            if (error.length() != 0) {
                parent.getHost().showError(error.toString());
                return;
            }

            // commit the changes
            entryTable.commitValues(entryTable);

            // invoke commit
            workingEntry.writeTo(error);

            // any error
            if (error.length() != 0) {
                parent.getHost().showError(error.toString());
                return;
            }

            // if anything changed, save everything to the object
            if (isModified()) {
                // Changes reach the parent only through saveEntry, and only when isModified
                // reports a difference.
                parent.saveEntry();
            }

            // close the dialog
            onWindowClosing();
        } catch (Exception ex) {
            // Any exception is shown, and the dialog stays open with its state intact.
            parent.getHost().showError(ex);
        }

        return;
    }

    /**
     * Action when the user hits the add entry cancel button
     * 
     * @param event an ActionEvent
     */
    public void onCancel(ActionEvent event) {
        onWindowClosing();
    }

    /**
     * performs last minute clean up when the window is closing
     */
    public void onWindowClosing() {
        // References are dropped before dispose. getWorkingEntry returns null until setup runs
        // again.
        clearReferences();

        // dispose itself
        dispose();
    }

    /**
     * clears out all the references created for this dialog
     */
    private void clearReferences() {
        if (entryTable != null) {
            entryTable.cleanupReferences();
            contentPanel.remove(entryTable);

            entryTable = null;
        }

        originalEntry = null;
        workingEntry = null;
        config = null;
    }

    /**
     * a flag used by the parent edit dialog to tell if this dialog should commit changes
     * 
     * @return true if anything has been changed in this dialog; false otherwise
     */
    public boolean isModified() {
        // True in create mode, where there is no original, or when the working copy is not equal
        // to the entry passed to setup.
        return (originalEntry == null || !originalEntry.equals(workingEntry));
    }

    /**
     * Returns the working entry for an entry dialog
     * 
     * @return currently the working copy of the entry that is being edited
     */
    public NamedConfigObject getWorkingEntry() {
        return workingEntry;
    }

    /**
     * Validates the entry key except for null or empty key name
     * 
     * @param error an error buffer that stores user error
     */
    public void validateKey(StringBuffer error) {
        // local
        String keyName = workingEntry.getObjectName();

        // key name must not start with '_'
        if (mode == MODE_CREATE && keyName.startsWith("_")) {
            // Only user-created keys are checked. Null or empty names are not handled here.
            error.append(
                    "User created entry's key name cannot start with '_'. "
                    + "Please use different name for the entry key.");
        }

        return;
    }

    /**
     * sets up the layout of the add entry dialog
     */
    private void buildLayout() {
        setLayout(new GridBagLayout());
        setSize(new Dimension(600, 600));

        // panel for the entry table
        contentPanel.setLayout(new BorderLayout(0, 0));

        // scroller for the table
        ConfigurableBean scroller = new ConfigurableBean();
        scroller.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));

        // add the scroller
        add(scroller, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        10, 15, 5, 15), 0, 0));

        // button panel
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // add the button panel
        add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
                        5, 15, 10, 15), 0, 0));
    }

    /**
     * adds the entry key row to the entry table
     * 
     * @param row the row to add the entry to
     */
    private void addEntryRow(int row) {
        // add an entry row
        entryTable.addRow(1);

        // Create mode gets an editable key field. Edit mode shows the key as a label so it cannot
        // be changed.
        if (mode == MODE_CREATE) {
            keyField = ComponentFactory.createTextField(workingEntry
                    .getObjectName());

            entryTable.setCell(row, 2, keyLabel);
            entryTable.setCell(row, 3, keyField);
        }

        // edit mode shows the key read-only
        else {
            valueLabel.setText(workingEntry.getObjectName());
            
            entryTable.setCell(row, 2, keyLabel);
            entryTable.setCell(row, 3, valueLabel);
        }
        
        // set the display attributes(gaps, alignment, etc.)
        entryTable.setGap(row, 2, new Insets(10, 5, 0, 0));
        entryTable.setGap(row, 3, new Insets(10, 0, 10, 5));
        entryTable.setAlignment(row, -99, 9);

        return;
    }

    /**
     * registers every event lister to the corresponding component
     */
    private void registerListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        return;
    }
}
