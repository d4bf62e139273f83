/*
 * Chooses which named interfaces are passive for ISIS, meaning they suppress routing updates. Two
 * tables of interface names are kept disjoint. onOpen fills the available table with every named
 * interface not in the passive list, and fills the selected table with the passive list. The Add
 * and Remove buttons, or an action from either table, move the selected name across and re-sort
 * the target. A suppress-all box disables the lists. onUpdate writes a new PassiveInterface, built
 * from the current settings, back to RouterIsis; the name list is empty when suppress-all is
 * checked.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.isis.PassiveInterface;
import com.cisco.pdm.pdmdata.isis.RouterIsis;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PassiveInterfacesPage extends PanelController implements ActionListener,
        ListSelectionListener {
    private PassiveInterfacePanel form;

    /**
     * Fetched once when the page is built and reused on every open and update.
     */
    private final RouterIsis settings = Firewall.getInstance().getRouterIsis();

    public PassiveInterfacesPage(final TabPage tabPage, final ManagerApplet context) {
        super(tabPage, context);
        this.form = new PassiveInterfacePanel();
        // Both tables use a StringTableModel, so their rows are plain interface names.
        form.availableTable.setModel(new StringTableModel("Send routing updates on the following interfaces"));
        form.availableTable.addActionListener(this);
        form.selectedTable.setModel(new StringTableModel("Suppress Routing updates on the following interfaces"));
        form.selectedTable.addActionListener(this);
        // A selection change in either table refreshes the Add and Remove buttons.
        form.availableTable.getSelectionModel().addListSelectionListener(this);
        form.selectedTable.getSelectionModel().addListSelectionListener(this);

        form.addButton.addActionListener(this);
        form.removeButton.addActionListener(this);
        form.suppressAllCheckBox.addActionListener(this);
    }

    @Override
    public Container createContent() {
        return this.form;
    }

    @Override
    public void onOpen() {
        List availableInterfaces = getRouterInterfaceNames();
        // Removing the passive names keeps any name from appearing in both tables.
        availableInterfaces.removeAll(settings.getPassiveInterfaces().getInterfaceNames());
        form.availableTable.getSortableModel().setRows(new Vector(availableInterfaces));
        form.selectedTable.getSortableModel().setRows(new Vector(settings.getPassiveInterfaces().getInterfaceNames()));
        form.suppressAllCheckBox.setSelected(settings.getPassiveInterfaces().isDefaultPassive());
        // When routing is off, the lists and the box are disabled, the notice row is shown and the
        // block below is skipped.
        setRoutingEnabled(settings.isEnabled());
        if (settings.isEnabled()) {
            // With routing on, the lists are usable only while suppress-all is unchecked. Remove
            // starts disabled until a passive name is selected.
            setPassiveListEnabled(!form.suppressAllCheckBox.isSelected());
            form.removeButton.setEnabled(false);
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onUpdate() {
        PassiveInterface newSettings = new PassiveInterface(settings);
        boolean suppressAll = form.suppressAllCheckBox.isSelected();
        newSettings.setDefaultPassive(suppressAll);
        if (!suppressAll) {
        	// The rows of the selected table become the passive list, copied into a new
        	// LinkedList.
        	newSettings.setInterfaceNames(new LinkedList(form.selectedTable.getSortableModel().getRows()));
        } else {
        	// With suppress-all, every interface is passive by default, so no names are stored.
        	newSettings.setInterfaceNames(new LinkedList());
        }
        settings.setPassiveInterfaces(newSettings);
    }

    private void updateButtons() {
        // Each button is enabled only when its source table has rows and a row is selected.
        form.addButton.setEnabled(form.availableTable.getModel().getRowCount() > 0 && form.availableTable.getSelectedRow() != -1);
        form.removeButton.setEnabled(form.selectedTable.getModel().getRowCount() > 0 && form.selectedTable.getSelectedRow() != -1);
    }

    private void suppressSelected() {
        EnhancedTable from = form.availableTable;
        EnhancedTable to = form.selectedTable;
        int selectedRow = from.getSelectedRow();
        // Nothing happens without a selection.
        if (selectedRow != -1) {
            Object prefix = from.getSortableModel().getRow(selectedRow);
            from.getSortableModel().removeRow(selectedRow);
            int rowCount = from.getRowCount();
            if (rowCount > 0) {
                // After removing the last row, the view scrolls to the new last row; otherwise it
                // stays at the same index. For example, with 3 rows and row 2 removed, rowCount
                // becomes 2, which equals selectedRow, so row 1 is scrolled to.
                from.scrollToRow((rowCount == selectedRow) ? selectedRow - 1 : selectedRow);
            }
            // The name is inserted at the top and the target's rows are then sorted, which keeps
            // that list in name order.
            to.getSortableModel().insertRow(0, prefix);
            Collections.sort(to.getSortableModel().getRows());
            updateButtons();
        }
    }

    private void unsuppressSelected() {
        EnhancedTable from = form.availableTable;
        EnhancedTable to = form.selectedTable;
        // This mirrors suppressSelected: the name moves from the passive table back to the
        // available one.
        int selectedRow = to.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        String prefix = (String) to.getSortableModel().getRow(selectedRow);
        to.getSortableModel().removeRow(selectedRow);
        int rowCount = to.getRowCount();
        if (rowCount > 0) {
            to.scrollToRow((rowCount == selectedRow) ? selectedRow - 1 : selectedRow);
        }
        from.getSortableModel().insertRow(0, prefix);
        Collections.sort(from.getSortableModel().getRows());
        updateButtons();
    }

    private List<String> getRouterInterfaceNames() {
        FirewallInterface[] list = Firewall.getInstance().getNamedInterfaces();
        List result = new LinkedList<String>();
        for (FirewallInterface firewallInterface : list) {
            result.add(firewallInterface.getNameIf());
        }
        // Sorting makes the available table start out in name order.
        Collections.sort(result);
        return result;
    }

    public void setRoutingEnabled(boolean enabled) {
        MessageDialogs.setEnabledRecursively(form.layout.getPanel(), enabled);
        MessageDialogs.setEnabledRecursively(form.suppressAllCheckBox, enabled);
        // The form.routeMapPage row is visible only while routing is disabled.
        ExtendedFormBuilder.setRowVisible(form.routeMapPage, !enabled);
    }

    public void setPassiveListEnabled(boolean enabled) {
        // Only the table area is toggled; the suppress-all box stays usable so it can turn the
        // lists back on.
        MessageDialogs.setEnabledRecursively(form.layout.getPanel(), enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // An action from a table counts the same as its button, so a name can be moved from
        // either.
        if (e.getSource() == form.addButton || e.getSource() == form.availableTable) {
            suppressSelected();
        } else if (e.getSource() == form.removeButton || e.getSource() == form.selectedTable) {
            unsuppressSelected();
        } else if (e.getSource() == form.suppressAllCheckBox) {
            setPassiveListEnabled(!form.suppressAllCheckBox.isSelected());
        }
        // Any action, including one from the suppress-all box, marks the page as changed. The
        // check guards against getApplyButton returning null.
        if (getApplyButton() != null) {
            getApplyButton().setEnabled(true);
        }
    }

    public String getPageKey() {
        return "isis_passive_interfaces";
    }

    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }
}
