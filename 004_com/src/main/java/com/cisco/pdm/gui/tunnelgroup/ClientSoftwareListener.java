/*
 * Keeps two single-selection lists on a ClientAddressPanel in step with each other. The available
 * list holds every pool name from the device's IP pool set, and the assigned list is backed by the
 * tunnel group's unnamed address pool through a TokenListModel. The constructor fills the
 * available list, and load then removes the names that are already assigned so they are not
 * offered twice. The add and remove buttons move the selected name from one list to the other.
 * Every button action or selection change re-enables the buttons according to whether each list
 * has a selection.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;
import com.cisco.pdm.pdmdata.vpn.IpLocalPool;
import com.cisco.pdm.pdmdata.vpn.IpPoolSet;
import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ClientSoftwareListener implements
        AaaServerGroupTab.GroupConfigSection, ActionListener, ListSelectionListener
{
    /**
     * Panel whose lists and buttons this listener reads and drives; it is set once in the
     * constructor.
     */
    private ClientAddressPanel panel;

    ClientSoftwareListener(ClientAddressPanel panel)
    {
        this.panel = panel;
        // The available model must exist before load runs, because load removes assigned names
        // from this same model.
        loadClientSoftware();
        registerListeners();

        panel.assignedPoolsList.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        panel.availablePoolsList.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
    }

    public void load(TunnelGroup2 tunnelGroup)
    {
        // Looks up the pool keyed by an empty name and creates and registers one when it is
        // absent, so the assigned list always has an owner pool for moveToInstalled to validate
        // against.
        AddressPool pool = (AddressPool)
            tunnelGroup.getAddressPoolContainer().get("");
        if (pool == null) {
            pool = new AddressPool("");
            tunnelGroup.getAddressPoolContainer().add(pool);
        }
        // moveToInstalled later casts this model back to TokenListModel and calls getOwner, so the
        // assigned list must keep this model type.
        DefaultListModel assignedList = new TokenListModel(pool);

        DefaultListModel availableList =
            (DefaultListModel) panel.availablePoolsList.getModel();
        // Removes each assigned name from the available model; DefaultListModel.removeElement does
        // nothing for a name that is not there.
        for (int i = 0; i < assignedList.size(); i++) {
            availableList.removeElement((String) assignedList.elementAt(i));
        }
        panel.assignedPoolsList.setModel(assignedList);
        updateButtons();
    }

    public void save(TunnelGroup2 tunnelGroup)
    {
    }

    public String validate()
    {
        return null;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object src = event.getSource();
        // Both buttons lead here; afterwards the buttons are refreshed for the new selections and
        // focus returns to the available list.
        if (src == panel.addPoolButton)
            moveToInstalled();
        else if (src == panel.removePoolButton) {
            moveToAvailable();
        }
        updateButtons();
        panel.availablePoolsList.requestFocus();
    }

    public void valueChanged(ListSelectionEvent event)
    {
        updateButtons();
    }

    private void loadClientSoftware()
    {
        IpPoolSet set = AppContext.getDevice().stripGroup().getIpPoolSet();
        DefaultListModel model = new DefaultListModel();
        for (Enumeration e = set.valueEnumerator(); e.hasMoreElements();) {
            IpLocalPool pool = (IpLocalPool) e.nextElement();
            model.addElement(pool.getPoolName());
        }
        panel.availablePoolsList.setModel(model);
    }

    /**
     * getSelectedIndex is -1 with no selection, so add is enabled only while an available name is
     * selected and remove only while an assigned name is selected.
     */
    private void updateButtons()
    {
        int selectedRow1 = panel.availablePoolsList.getSelectedIndex();
        int selectedRow2 = panel.assignedPoolsList.getSelectedIndex();
        panel.removePoolButton.setEnabled(selectedRow2 >= 0);
        panel.addPoolButton.setEnabled(selectedRow1 >= 0);
    }

    private void registerListeners()
    {
        panel.addPoolButton.addActionListener(this);
        panel.removePoolButton.addActionListener(this);
        panel.assignedPoolsList.getSelectionModel().addListSelectionListener(
                this);
        panel.availablePoolsList.getSelectionModel().addListSelectionListener(
                this);
    }

    /**
     * Moves the selected available name to the end of the assigned list. Codes 100 and 101 from
     * validatePoolName block the move with a warning, and any other code lets it through.
     */
    private void moveToInstalled()
    {
        DefaultListModel availableList =
            (DefaultListModel) panel.availablePoolsList.getModel();
        DefaultListModel assignedList =
            (DefaultListModel) panel.assignedPoolsList.getModel();
        AddressPool pool = ((TokenListModel) assignedList).getOwner();
        // Needs a selected available row, which the add button being enabled implies for button
        // presses.
        int index = panel.availablePoolsList.getSelectedIndex();
        String name = (String) availableList.elementAt(index);
        int result = pool.validatePoolName(name);
        String error = null;
        switch (result) {
            case 100:
                error = "The entry is already in the table.";
                break;
            case 101:
                error = "You cannot assign more than 6 address pools.";
                break;
            default:
                // Do nothing
        }
        if (error != null) {
            PromptDialog.displayMessage(panel, error, JOptionPane.WARNING_MESSAGE);
            panel.availablePoolsList.requestFocus();
            return;
        }
        availableList.removeElement(name);
        assignedList.addElement(name);

        // Keeps a selection at the same position, for example removing index 3 of 4 rows leaves 3
        // rows, so the selection steps back to 2. An emptied list gives -1 and leaves nothing
        // selected.
        if (index == availableList.getSize())
            --index;
        if (index >= 0) {
            panel.availablePoolsList.setSelectedIndex(index);
        }
        // addElement appended the name, so the last row is the one just moved.
        index = assignedList.getSize() - 1;
        panel.assignedPoolsList.setSelectedIndex(index);
    }

    /**
     * Moves the selected assigned name to the end of the available list without any validation;
     * the selection handling mirrors moveToInstalled.
     */
    private void moveToAvailable()
    {
        DefaultListModel availableList =
            (DefaultListModel) panel.availablePoolsList.getModel();
        DefaultListModel assignedList =
            (DefaultListModel) panel.assignedPoolsList.getModel();
        int index = panel.assignedPoolsList.getSelectedIndex();
        String name = (String) assignedList.elementAt(index);
        availableList.addElement(name);
        assignedList.removeElement(name);
        // Same step-back as in moveToInstalled: if the last row was removed, the row before it is
        // selected, and an empty list stays unselected.
        if (index == assignedList.getSize())
            --index;
        if (index >= 0) {
            panel.assignedPoolsList.setSelectedIndex(index);
        }
        index = availableList.getSize() - 1;
        panel.availablePoolsList.setSelectedIndex(index);
    }
}
