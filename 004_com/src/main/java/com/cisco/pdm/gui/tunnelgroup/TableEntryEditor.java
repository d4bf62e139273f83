package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.TableButtonController;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Base for controller for managing a table whose keys may
 * be edited by typing them into a text field.
 */
abstract class TableEntryEditor extends TableButtonController
    implements AdvancedTabPage.ConfigurableValidator, CaretListener
{
    /**
     * Message checkDuplicate returns for a repeated key. Subclasses may return other messages, but
     * null always means the entry is acceptable.
     */
    protected static final String entryExistsMessage =
        "The table has the entry already.";

    protected JTextField textField;
    protected JCheckBox  checkBox;

    TableEntryEditor(TableAddRemovePanel panel,
        String stringName)
    {
        // Column titles are the caller's label plus "Status". resizeColumns assumes exactly these
        // two columns.
        super(panel.entryTable,
            panel.addButton,
            panel.removeButton,
            new String[] { stringName, "Status" });

        textField = panel.entryField;
        checkBox  = panel.enableCheck;

        // Make pressing ENTER add the entry.
        textField.addActionListener(this);
        // ENTER in the field fires this controller's action handler with the command "Add".
        textField.setActionCommand("Add");

        // Make the Add button enabledness track the entry.
        textField.addCaretListener(this);
    }

    /**
     * Check a proposed entry to make sure it is not a
     * duplicate.  If it is, return a string to be used
     * as a dialog prompt explaining the problem --
     * otherwise, return null.
     */
    protected String checkDuplicate(String entry) {
        // Compares against stored keys, so the entry must already have passed through
        // normalizeInput.
        return (current.containsKey( entry ))
            ? entryExistsMessage
            : null;
    }

    /**
     * Hook for subclasses. It runs after trimming and before the duplicate check, so the check
     * sees the stored form.
     */
    protected String normalizeInput(String input) {
        return input;
    }

    protected void resizeColumns() {
        int width = table.getWidth();
        // Three quarters of the width goes to the entry and one quarter to status. For example,
        // 400 pixels gives 300 and 100; integer division can drop a pixel.
        table.setColumnWidths(new int[] {
            width * 3 / 4, width / 4
        });
    }

    protected TableRowEntry newEntry() {
        // Trimming stops surrounding spaces from making a distinct key.
        String entry = textField.getText().trim();
        boolean enabled = checkBox.isSelected();
        entry = normalizeInput( entry );

        String problem = checkDuplicate( entry );
        if (problem != null) {
            PromptDialog.displayMessage(
                table,
                problem,
                2);
            textField.selectAll();
            textField.requestFocus();
            // Null tells the caller not to add a row. The text stays selected so it can be
            // corrected.
            return null;
        }

        return new TableRowEntry(entry, enabled
            ? WebvpnAttributes.ENABLE_VALUE
            : WebvpnAttributes.DISABLE_VALUE);
    }

    /**
     * Set the text field according to the
     * table selection.  If the entry is
     * null, abandon editing.  Otherwise, copy
     * the text to the field.
     */
    protected void selectEntry(TableRowEntry entry) {
        // A null entry clears the field but leaves the checkbox as it was.
        if (entry == null) {
            textField.setText( "" );
            textField.requestFocus();
        }
        else {
            textField.setText(
                entry.getKey().toString());
            // Any value other than ENABLE_VALUE shows as unchecked.
            checkBox.setSelected(
                entry.getValue().equals(WebvpnAttributes.ENABLE_VALUE));
        }
    }

    public void save(WebvpnAttributes top) {
        // Currently not used.
    }

    public String validate() {
        // Validation is done on the fly.
        return null;
    }

    /**
     * CaretListener interface method.  Enables the Add
     * button only while the table has room for more
     * entries and the text field is not empty.
     */
    public void caretUpdate(CaretEvent e) {
        // Add is enabled only below the maximum size and with non-blank text. For example, a
        // maximum of 5 with 5 rows keeps Add disabled.
        boolean enabled =
            current.getCapacity() > current.size()
            && textField.getText().trim().length() != 0;
        addButton.setEnabled( enabled );
    }
}
