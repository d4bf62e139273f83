/*
 * Controls a configuration page whose view edits the current device's inspection engine settings:
 * fail-close, SSL client authentication, server port, fail timeout, SSL certificate port, an
 * ordered list of up to five server addresses, and an interface. loadSettings copies the engine's
 * values into the view and serverModel. Listener callbacks then keep the list buttons and the
 * Apply button in step with the user's edits. validateInput checks the three numeric fields before
 * saveSettings writes everything back.
 */
package com.cisco.pdm.ui;

import com.cisco.common.net.AddressValidator;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ZonelabsIntegrity;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NtpServerController extends ConfigPanel
    implements ActionListener, ListSelectionListener, KeyListener, ItemListener
{
    private NtpServerView view = null;

    /**
     * Backs view.serverList. The order of entries here is the order saved to the engine.
     */
    DefaultListModel serverModel = new DefaultListModel();

    public NtpServerController(PageHost host, ManagerApplet ctx) {
        super(host, ctx);
        view = new NtpServerView();

        bindListeners();
    }

    /**
     * Called once from the constructor, after the view exists, to route the view's events to this
     * controller. The interface combo is made non-editable, so only the listed entries can be
     * chosen.
     */
    void bindListeners() {
        view.failCloseCheck.addItemListener(this);
        view.sslClientAuthCheck.addItemListener(this);
        view.addButton.addActionListener(this);
        view.removeButton.addActionListener(this);
        view.portField.attachApplyButton(getApplyButton());
        view.failTimeoutField.attachApplyButton(getApplyButton());
        view.sslCertPortField.attachApplyButton(getApplyButton());
        view.serverList.setModel(serverModel);
        view.serverList.getSelectionModel().addListSelectionListener(this);
        view.serverField.addKeyListener(this);

        view.moveUpButton.addActionListener(this);
        view.moveDownButton.addActionListener(this);
        view.interfaceCombo.addItemListener(this);
        view.interfaceCombo.setEditable(false);
    }

    /**
     * Enables buttons from the server field text and the list selection. Add needs non-blank text.
     * Remove and both move buttons need a selection; Move Up is then turned off at the first row
     * and Move Down at the last. For example, with three servers and row 2 selected, Remove and
     * Move Up stay on; with one server selected, both move buttons are off.
     */
    private void updateButtonStates() {

        if(view.serverField.getText().trim().length()>0 && !(view.serverField.getText().trim()).equals("")) {

            view.addButton.setEnabled(true);
        } else
            view.addButton.setEnabled(false);

        int idx = view.serverList.getSelectedIndex();
        if (-1 == idx) {

            view.removeButton.setEnabled(false);
            view.moveUpButton.setEnabled(false);
            view.moveDownButton.setEnabled(false);
        } else {

            view.removeButton.setEnabled(true);
            view.moveUpButton.setEnabled(true);
            view.moveDownButton.setEnabled(true);
        }


        if(idx == 0 ){

            view.moveUpButton.setEnabled(false);
        }

        if(idx == (serverModel.getSize()-1) ){

            view.moveDownButton.setEnabled(false);
        }


    }

    @Override
    public void saveSettings() {

        // The three numeric fields are parsed with new Integer, so this expects validateInput to
        // have accepted them first.
        ZonelabsIntegrity zli = AsdmMainWindow.getFirePowerDevice().getInspectionEngine();
        zli.setFailClose(view.failCloseCheck.isSelected());
        zli.setSslClientAuthentication( view.sslClientAuthCheck.isSelected());
        zli.setPort( new Integer(view.portField.getText().trim()));
        zli.setFailTimeout(new Integer(view.failTimeoutField.getText().trim()));
        zli.setSslCertificatePort(new Integer(view.sslCertPortField.getText().trim()));
        // Copies the list model into a new Vector in display order.
        Vector servers = new Vector();
        Enumeration e = serverModel.elements();
        while (e.hasMoreElements()) {
            servers.add((String)e.nextElement());
        }
        zli.setServerAddresses(servers);

        // the "--None--" entry means no interface
        String interfaceName = (String)view.interfaceCombo.getSelectedItem();
        // Matching is by substring, so any item whose text contains None, including the --None--
        // entry, is saved as an empty interface name.
        if (interfaceName.indexOf("None")!=-1)
            interfaceName = "";
        zli.setInterfaceName(interfaceName);
    }

    @Override
    public void loadSettings() {
        ZonelabsIntegrity zli = AsdmMainWindow.getFirePowerDevice().getInspectionEngine();
        boolean failClose = zli.isFailClose();
        view.failCloseCheck.setSelected(failClose);
        view.sslClientAuthCheck.setSelected(zli.isSslClientAuthentication());
        view.portField.setText(""+zli.getPort());
        view.addButton.setEnabled(false);
        view.failTimeoutField.setText(""+zli.getFailTimeout());
        view.sslCertPortField.setText(""+zli.getSslCertificatePort());

        // The list is cleared before the engine's addresses are copied in, so a reload never keeps
        // old entries.
        serverModel.removeAllElements();

        for(int i=0;i<zli.getServerAddresses().size();i++)

            serverModel.addElement(zli.getServerAddresses().elementAt(i));

        // Selecting the first server fires valueChanged, which updates the list buttons.
        if(serverModel.size() > 0)

            view.serverList.setSelectedIndex(0);

        // The None entry always sits at index 0. An empty stored name selects it; otherwise the
        // stored name is passed to setSelectedItem.
        view.interfaceCombo.removeAllItems();
        view.interfaceCombo.addItem("--None--");

        AsdmDeviceUtils.addInterfaceNames(AsdmMainWindow.getMainWindow().getCurrentDevice(), view.interfaceCombo, false);

        if(zli.getInterfaceName().equalsIgnoreCase("") )
            view.interfaceCombo.setSelectedIndex(0);
        else
            view.interfaceCombo.setSelectedItem(zli.getInterfaceName());

        // Filling the check boxes and the combo fires item events that turn Apply on. Disabling
        // Apply last leaves a freshly loaded page with nothing to apply.
        getApplyButton().setEnabled(false);
        updateButtonStates();
    }

    /**
     * Moves the selected server up one place by removing it and reinserting it, keeps it selected,
     * and enables Apply. This relies on Move Up being disabled at row 0.
     */
    private void moveServerUp() {
        int idx = view.serverList.getSelectedIndex();
        if (idx==-1)
            return;
        Object string = serverModel.getElementAt(idx);
        serverModel.removeElementAt(idx);
        serverModel.insertElementAt(string,idx-1);
        view.serverList.setSelectedIndex(idx-1);
        getApplyButton().setEnabled(true);

    }

    /**
     * Same steps as moveServerUp in the other direction. Move Down is disabled at the last row,
     * which keeps idx+1 no larger than the list size after the removal.
     */
    private void moveServerDown() {
        int idx = view.serverList.getSelectedIndex();
        if (idx==-1)
            return;
        Object string = serverModel.getElementAt(idx);
        serverModel.removeElementAt(idx);
        serverModel.insertElementAt(string,idx+1);
        view.serverList.setSelectedIndex(idx+1);
        getApplyButton().setEnabled(true);

    }


    @Override
    public java.awt.Container getPanel() {
        return view;

    }

    @Override
    public boolean validateInput() {
        String fti = view.failTimeoutField.getText();
        String ti = view.portField.getText();
        String sslport = view.sslCertPortField.getText();

        if(fti == null || fti.equals("")) {
            MessageDialogs.showMessage(this, "Fail timeout field cannot be empty.", 2);
            return false;
        }
        else if(ti == null || ti.equals("")) {
            MessageDialogs.showMessage(this, "Server port field cannot be empty.", 2);
            return false;
        }
        else if(sslport == null || sslport.equals("")) {
            MessageDialogs.showMessage(this, "SSL Certificate Port field cannot be empty.", 2);
            return false;
        } else {
            int vti = new Integer(fti).intValue();
            int vport = new Integer(ti).intValue();
            int sslCertPort = new Integer(sslport).intValue();
            if(!ZonelabsIntegrity.isValidFailTimeout(vti)) {
                MessageDialogs.showMessage(this, "Fail timeout value should be beween " + ZonelabsIntegrity.MIN_FAIL_TIMEOUT + " and " + ZonelabsIntegrity.MAX_FAIL_TIMEOUT + ".", 2);
                return false;
            }
            if(!ZonelabsIntegrity.isValidPort(vport)) {
                MessageDialogs.showMessage(this, "Server port value should be beween " + ZonelabsIntegrity.MIN_PORT + " and " + ZonelabsIntegrity.MAX_PORT + ".", 2);
                return false;
            }
            if(!ZonelabsIntegrity.isPortInRange(sslCertPort)) {
                MessageDialogs.showMessage(this, "SSL Certificate port value should be beween " + ZonelabsIntegrity.MIN_PORT + " and " + ZonelabsIntegrity.MAX_PORT + ".", 2);
                return false;
            }
            if(sslCertPort == vport) {

                MessageDialogs.showMessage(this, "Server port value should be different than SSL Certificate port value.", 2);

                return false;
            } else
                return true;
        }
    }
    @Override
    public void valueChanged(ListSelectionEvent listselectionevent) {
        // Only events from the server list's selection model update the buttons.
        if(listselectionevent.getSource() == view.serverList.getSelectionModel())
            updateButtonStates();
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        Object object = actionevent.getSource();
        if(object == view.addButton)
            addServer(actionevent);
        else
            if(object == view.removeButton)
                removeServer(actionevent);
            else
                if(object == view.moveUpButton)
                    moveServerUp();
                else
                    if(object == view.moveDownButton)
                        moveServerDown();
        updateButtonStates();
    }

    /**
     * Uses an exact, case-sensitive String.equals match against each model entry.
     */
    public boolean containsServer(String server) {

        Enumeration e=serverModel.elements();
        while(e.hasMoreElements()) {
            if(server.equals(e.nextElement()))
                return true;
        }
        return false;
    }

    /**
     * Rejects, in this order, an invalid or empty address, a list that already holds five entries,
     * and a duplicate; each case shows a message and returns focus to the field. A new address is
     * added at the end, the field is cleared, the new row is selected and Apply is enabled.
     */
    private void addServer(ActionEvent actionevent) {
        String addr = view.serverField.getText().trim();
        if(!AddressValidator.isValid(addr) || addr.length()== 0) {
            MessageDialogs.showMessage(this, "Enter a valid server IP address.", 2);
            view.serverField.requestFocus();
            return;
        }
        if(serverModel.size() == 5) {
            MessageDialogs.showMessage(this, "You can configure 5 server IP addresses.", 2);

            view.serverField.requestFocus();
            return;
        }
        if(containsServer(addr)) {

            MessageDialogs.showMessage(this, addr + " already exists in the list.", 2);

            view.serverField.requestFocus();
            return;
        } else {
            serverModel.insertElementAt(addr, serverModel.getSize());
            view.serverField.setText("");
            view.serverList.setSelectedIndex(serverModel.getSize() - 1);
            getApplyButton().setEnabled(true);
        }
    }

    private void removeServer(ActionEvent actionevent) {
        // Relies on Remove being enabled only while a row is selected. The same index stays
        // selected if a row is still there, otherwise the new last row: removing row 2 of 3
        // selects row 1, removing row 0 of 3 selects row 0.
        int idx = view.serverList.getSelectedIndex();
        serverModel.removeElementAt(idx);
        if(serverModel.getSize() > 0)
            if(idx + 1 > serverModel.getSize())
                view.serverList.setSelectedIndex(idx - 1);
            else
                view.serverList.setSelectedIndex(idx);
        getApplyButton().setEnabled(true);
    }

    @Override
    public void keyTyped(KeyEvent keyevent) {
    }

    @Override
    public void keyPressed(KeyEvent keyevent) {
    }
    @Override
    public void keyReleased(KeyEvent keyevent) {
        // Runs on each key release so the Add button follows the typed text.
        updateButtonStates();
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        Object object = itemevent.getSource();
        // Any item event from these controls, whether a selection or a deselection, enables Apply.
        if(view.failCloseCheck == object || view.sslClientAuthCheck == object || view.interfaceCombo == object)
            getApplyButton().setEnabled(true);
    }
}
