/*
 * Moves HTTP rule types between the panel's available list and its selected table, and keeps the
 * model in step. refresh rebuilds everything from the model: the available list from getAllowed,
 * the table from every rule except the one keyed "default", and the default-action chooser from
 * getDefaultRule. Types are shown in upper case but stored in the model in lower case. Enabling
 * follows a fixed order: selecting available rows enables the action choice, and picking an action
 * (or releasing the mouse on it) enables Add.
 */
package com.cisco.pdm.gui.httpmap;

import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.pdmdata.httpmap.MethodRule;
import com.cisco.pdm.pdmdata.httpmap.MethodRuleList;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

/**
 * Drives an inspection panel against a MethodRuleList. Add and Remove update the model at once;
 * the default action is written only by applyChanges.
 */
public class InspectionListListener extends ChoiceEditorBase implements
        ActionListener, ItemListener {

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_ALLOW = 1;
    public static final int ACTION_BLOCK = 2;
    private AbstractInspectionPanel panel;
    private TabbedPageController editor;
    private MethodRuleList model;

    public InspectionListListener(TabbedPageController editor,
            AbstractInspectionPanel panel, MethodRuleList model) {
        this.editor = editor;
        this.panel = panel;
        this.model = model;
        addListeners();
    }

    /**
     * Registers for every interactive control on the panel. The action choice also gets a mouse
     * listener, which is handled by mouseReleased below.
     */
    private void addListeners() {
        panel.availableList.addItemListener(this);
        panel.actionChoice.addMouseListener(this);
        panel.actionChoice.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.removeButton.addActionListener(this);
        panel.selectedTable.addItemListener(this);
        panel.leftList.addItemListener(this);
    }

    /**
     * No help topic is given for these panels.
     */
    public String getHelpURL() {
        return "";
    }

    /**
     * Every control is reset to a disabled, empty state, so nothing stays selected from earlier
     * edits.
     */
    public void refresh() {
        Enumeration methods = model.getAllowed().elements();
        int index = 0;
        panel.availableList.clear();
        while (methods.hasMoreElements()) {
            panel.availableList.setCell(index++, 0, (Object) methods
                    .nextElement().toString().toUpperCase());
        }
        panel.availableList.sortBy(0, false);
        setChoiceValue(panel.actionChoice, null);
        // After the choice is cleared, the prompt is selected explicitly so it shows as the
        // current item.
        panel.actionChoice.select(HttpMapLayout.selectActionPrompt);
        panel.actionChoice.setEnabled(false);
        panel.syslogCheckbox.setState(false);
        panel.syslogCheckbox.setEnabled(false);
        panel.addButton.setEnabled(false);
        panel.removeButton.setEnabled(false);
        Enumeration entries = model.elements();
        int row = 0;
        panel.selectedTable.clear();
        while (entries.hasMoreElements()) {
            MethodRule entry = (MethodRule) entries.nextElement();
            // The "default" rule is shown in the default-action area, not as a table row, so it is
            // left out here.
            if (!entry.getKey().equals("default")) {
                String name = entry.getKey().toUpperCase();
                String action = entry.getAction();
                boolean log = entry.isLog();
                addTableRow(row++, name, action, log);
            }
        }
        // Rows are written in model order, then sorted by type name.
        panel.selectedTable.sortBy(0, false);
        MethodRule defaultRule = model.getDefaultRule();
        panel.leftList.removeAll();
        panel.leftList.add(HttpMapLayout.noActionPrompt);
        addActionItems(panel.leftList);
        // The chooser lists the no-action prompt followed by the action items. It selects the
        // default rule's action, or the prompt when there is no default rule.
        panel.leftList.select(defaultRule == null ? HttpMapLayout.noActionPrompt
                : defaultRule.getAction());
        panel.generateSyslogCheckbox.setEnabled(defaultRule != null);
        panel.generateSyslogCheckbox
                .setState(defaultRule == null ? false : defaultRule.isLog());
    }

    /**
     * Writes one table row; the syslog column shows "Yes" or "No".
     */
    private void addTableRow(int row, String name, String action,
            boolean log) {
        panel.selectedTable.setCell(row, 0, (Object) name);
        panel.selectedTable.setCell(row, 1, (Object) action);
        panel.selectedTable.setCell(row, 2, (Object) (log ? "Yes" : "No"));
    }

    /**
     * The no-action prompt clears the default action. Any other item becomes the default rule,
     * together with the default syslog state.
     */
    public void applyChanges() {
        String selectedItem = panel.leftList.getSelectedItem();
        boolean state = panel.generateSyslogCheckbox.getState();
        if (selectedItem != HttpMapLayout.noActionPrompt) {
            model.setDefaultRule(selectedItem, state);
        } else {
            model.setDefaultAction(null);
        }
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == panel.addButton) {
            addSelectedTypes();
        } else if (event.getSource() == panel.removeButton) {
            removeSelectedType();
        }
    }

    private void addSelectedTypes() {
        int[] selectedRows = panel.availableList.getSelectedRows();
        int row = panel.selectedTable.rowCount();
        // Depends on getSelectedRows returning rows in ascending order. For example, with rows
        // [1,3] selected, row 1 is removed first, so the original row 3 is then read at 3-1=2. New
        // table rows are appended after the current count.
        for (int index = 0; index < selectedRows.length; index++, row++) {
            // Each removed row shifts the following selected rows up by one.
            int rowIndex = selectedRows[index] - index;
            String type = panel.availableList.cellText(rowIndex, 0);
            // Every type added in one batch gets the same action and syslog setting.
            String action = panel.actionChoice.getSelectedItem();
            boolean syslog = panel.syslogCheckbox.getState();
            addTableRow(row, type, action, syslog);
            panel.availableList.removeRow(rowIndex);
            // Model keys are the lower-case form of the upper-case text shown in the table.
            model.addRule(type.toLowerCase(), action, syslog);
        }
        // Selects the last table row, which is the most recently added type, since the table is
        // not re-sorted here.
        panel.selectedTable.addRowToSelection(panel.selectedTable.rowCount() - 1);
        panel.availableList.deselectAll();
        panel.addButton.setEnabled(false);
        setChoiceValue(panel.actionChoice, null);
        panel.actionChoice.setEnabled(false);
        panel.syslogCheckbox.setState(false);
        panel.syslogCheckbox.setEnabled(false);
    }

    /**
     * Moves the selected table type back to the available list, then keeps a row selected where
     * possible. Removing row 2 of 3 leaves two rows, so row 1 is selected. Removing the only row
     * disables Remove.
     */
    private void removeSelectedType() {
        int selectedRow = panel.selectedTable.getSelectedRow();
        String type = panel.selectedTable.cellText(selectedRow, 0);
        // The returned type is appended at the end of the list, which is not re-sorted until the
        // next refresh.
        panel.availableList.setCell(panel.availableList.rowCount(), 0,
                (Object) type);
        panel.selectedTable.removeRow(selectedRow);
        if (selectedRow <= panel.selectedTable.rowCount() - 1) {
            panel.selectedTable.addRowToSelection(selectedRow);
        } else if (panel.selectedTable.rowCount() > 0) {
            panel.selectedTable.addRowToSelection(panel.selectedTable
                    .rowCount() - 1);
        } else {
            panel.removeButton.setEnabled(false);
        }
        panel.availableList.deselectAll();
        setChoiceValue(panel.actionChoice, null);
        panel.actionChoice.setEnabled(false);
        panel.syslogCheckbox.setState(false);
        panel.syslogCheckbox.setEnabled(false);
        // The model is updated last, using the same lower-case key that addSelectedTypes stored.
        model.remove2(type.toLowerCase());
    }

    public void itemStateChanged(ItemEvent event) {
        if (event.getSource() == panel.availableList) {
            updateAddButton();
        } else if (event.getSource() == panel.selectedTable) {
            updateRemoveButton();
        } else if (event.getSource() == panel.leftList) {
            // Picking the no-action prompt unchecks the default syslog box and disables it.
            if (panel.leftList.getSelectedItem().equals(
                    HttpMapLayout.noActionPrompt)) {
                panel.generateSyslogCheckbox.setState(false);
            }
            panel.generateSyslogCheckbox.setEnabled(!panel.leftList
                    .getSelectedItem().equals(
                            HttpMapLayout.noActionPrompt));
        } else if (event.getSource() == panel.actionChoice) {
            super.itemStateChanged(event);
            // Picking an action enables Add, which adds whatever rows are currently selected in
            // the available list.
            panel.addButton.setEnabled(true);
        }
    }

    private void updateRemoveButton() {
        panel.removeButton.setEnabled(panel.selectedTable.getSelectedRow() >= 0);
    }

    /**
     * When rows are selected, only the action choice is enabled and syslog stays disabled. When
     * nothing is selected, the choice, syslog and Add are all reset.
     */
    private void updateAddButton() {
        if (panel.availableList.getSelectedRows().length > 0) {
            panel.actionChoice.setEnabled(true);
            panel.syslogCheckbox.setEnabled(false);
        } else {
            setChoiceValue(panel.actionChoice, null);
            panel.syslogCheckbox.setState(false);
            panel.actionChoice.setEnabled(false);
            panel.syslogCheckbox.setEnabled(false);
            panel.addButton.setEnabled(false);
        }
    }

    public boolean validate() {
        return true;
    }

    /**
     * Always reports the panel as changed.
     */
    public boolean isDirty() {
        return true;
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * After the base mouse handling runs, Add is enabled on any mouse release over the action
     * choice.
     */
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);
        panel.addButton.setEnabled(true);
    }
}
