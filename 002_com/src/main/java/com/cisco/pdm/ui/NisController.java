/*
 * Drives the NIS page of a DHCP pool dialog: two lists, server addresses and domain names, each
 * with a text field, Add and Delete buttons and an import check box. load copies addresses, domain
 * names and both import flags from the DhcpPool returned by the host dialog into two
 * DefaultListModels and the check boxes, and save writes the list contents and flags back into
 * that same object. All four buttons and both check boxes report to actionPerformed, which then
 * refreshes the enabled state of both control groups. The key and list-selection listeners it
 * registers have empty bodies.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class NisController implements ConfigPage, ActionListener, ListSelectionListener, KeyListener {

    private final NisSettingsPanel view;
    DefaultListModel serverListModel = new DefaultListModel();
    DefaultListModel domainListModel = new DefaultListModel();
    private final DhcpPoolDialog host;
    private DhcpPool currentSettings;
    private ConfigItemList context;

    public NisController(BaseDialog host) {
        super();
        view = new NisSettingsPanel();
        view.setName("NIS");
        view.setBorder(Borders.DIALOG_BORDER);
        // The cast throws ClassCastException unless host is a DhcpPoolDialog; getSettings and
        // loadFromSettings rely on it.
        this.host = (DhcpPoolDialog) host;
        view.addressAddButton.addActionListener(this);
        view.addressDeleteButton.addActionListener(this);
        view.domainAddButton.addActionListener(this);
        view.domainDeleteButton.addActionListener(this);
        view.addressList.setModel(serverListModel);
        view.addressList.getSelectionModel().addListSelectionListener(this);
        view.addressList.addKeyListener(this);
        view.addressImportCheckBox.addActionListener(this);
        view.domainImportCheckBox.addActionListener(this);

        view.domainList.setModel(domainListModel);
        view.domainList.getSelectionModel().addListSelectionListener(this);
        view.domainField.addKeyListener(this);
        // Called last so the initial enabled state matches the check boxes before any settings are
        // loaded.
        updateServerControls();
        updateDomainControls();
    }

    public Container getView() {
        return view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Check box clicks match none of these branches and only reach the refresh calls below,
        // which is how toggling an import box enables or disables its controls.
        Object source = e.getSource();
        if (source == view.addressAddButton) {
            addServer(e);
        } else if (source == view.addressDeleteButton) {
            removeServer(e);
        } else if (source == view.domainDeleteButton) {
            removeDomain(e);
        } else if (source == view.domainAddButton) {
            addDomain(e);
        }
        updateServerControls();
        updateDomainControls();
    }

    @Override
    public void load() {
        loadFromSettings();
    }

    @Override
    public void save() {
        saveToSettings();
    }

    @Override
    public boolean isValid() {
        // The page never blocks saving; entries are checked one at a time when Add is pressed.
        return alwaysValid();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * getHelpId, getChildren and getContext all return null, so callers of this ConfigPage get no
     * help topic, child pages or applet context from it.
     */
    @Override
    public String getHelpId() {
        return null;
    }

    @Override
    public Component getComponent() {
        return view;
    }

    @Override
    public ChildPage[] getChildren() {
        return (null);
    }

    @Override
    public ManagerApplet getContext() {
        return null;
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * Searches both models, so a value already present as an address also counts as a duplicate
     * domain name and the reverse; matching is exact and case-sensitive.
     */
    public boolean containsEntry(String addr) {
        Enumeration e = serverListModel.elements();
        while (e.hasMoreElements()) {
            if (addr.equals(e.nextElement())) {
                return true;
            }
        }
        e = domainListModel.elements();
        while (e.hasMoreElements()) {
            if (addr.equals(e.nextElement())) {
                return true;
            }
        }

        return false;
    }

    private void addServer(ActionEvent e) {
        String s = view.addressField.getText().trim();
        // validate the IP address
        if (!IPv6Utils.isIPv6Address(s) || (s.length() == 0)) {
            MessageDialogs.showMessage(this, "Enter a valid IP network address.", 2);
            view.addressField.requestFocus();
            return;
        }
        if (containsEntry(s)) {
            MessageDialogs.showMessage(this, s + " already exists in the list.", 2);
            view.addressField.requestFocus();
            return;
        }
        // empty string validation
        if (s == "" || s.isEmpty() || s == null) {
            MessageDialogs.showMessage(this, s + "NIS address cannot be empty.", 2);
            view.addressField.requestFocus();
            return;
        }
        // New entries go to the top and are selected, so added entries appear newest first and
        // saveToSettings writes them in that order.
        serverListModel.add(0, s);
        view.addressField.setText("");
        view.addressList.setSelectedIndex(0);
    }

    private void removeServer(ActionEvent e) {
        // With no selection, index is -1 and nothing is removed.
        int index = view.addressList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        serverListModel.removeElementAt(index);
        // The same index stays selected, now showing the following entry, unless the last entry
        // was removed: with three entries, removing index 2 leaves two and selects index 1; an
        // emptied list keeps no selection.
        if (serverListModel.getSize() > 0) {
            if (index + 1 > serverListModel.getSize()) {
                view.addressList.setSelectedIndex(index - 1);
            } else {
                view.addressList.setSelectedIndex(index);
            }
        }
    }

    private void addDomain(ActionEvent e) {
        String s = view.domainField.getText().trim();
        // Domain names are only checked for duplicates, emptiness and length; the duplicate check
        // runs first, so an empty field is compared with both lists before it is rejected.
        if (containsEntry(s)) {
            MessageDialogs.showMessage(this, s + " already exists in the list.", 2);
            view.domainField.requestFocus();
            return;
        }
        // empty string validation
        if (s == "" || s.isEmpty() || s == null) {
            MessageDialogs.showMessage(this, s + "NIS domain name cannot be empty.", 2);
            view.domainField.requestFocus();
            return;
        }
        // NIS domain name length can be max 232 characters
        if (s.length() > 232) {
            MessageDialogs.showMessage(this, "NIS domain name cannot contain more than 232 characters.", 2);
            view.domainField.requestFocus();
            return;
        }
        domainListModel.insertElementAt(s, 0);
        view.domainField.setText("");
        view.domainList.setSelectedIndex(0);
    }

    private void removeDomain(ActionEvent e) {
        int index = view.domainList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // Same selection rule as removeServer.
        domainListModel.removeElementAt(index);
        if (domainListModel.getSize() > 0) {
            if (index + 1 > domainListModel.getSize()) {
                view.domainList.setSelectedIndex(index - 1);
            } else {
                view.domainList.setSelectedIndex(index);
            }
        }
    }

    private boolean alwaysValid() {
        return true;
    }

    public DhcpPool getSettings() {
        // Reads the dialog's current result on each call; loadFromSettings keeps the returned
        // object so saveToSettings writes into the same DhcpPool.
        return (DhcpPool) host.getResult();
    }

    private void loadFromSettings() {
        currentSettings = getSettings();
        // keep the pool list of the dialog
        context = host.getPoolList();

        // Models are cleared first so a repeated load replaces the lists instead of appending to
        // them.
        serverListModel.removeAllElements();
        for (int i = 0; i < currentSettings.getNisAddresses().size(); i++) {
            serverListModel.addElement(currentSettings.getNisAddresses().elementAt(i));
        }
        if (serverListModel.size() > 0) {
            view.addressList.setSelectedIndex(0);
        }
        domainListModel.removeAllElements();
        for (int i = 0; i < currentSettings.getNisDomainNames().size(); i++) {
            domainListModel.addElement(currentSettings.getNisDomainNames().elementAt(i));
        }
        if (domainListModel.size() > 0) {
            view.domainList.setSelectedIndex(0);
        }
        // setSelected fires no ActionEvent, so the controls are refreshed explicitly below.
        view.addressImportCheckBox.setSelected(currentSettings.getImportNisAddress());
        view.domainImportCheckBox.setSelected(currentSettings.getImportNisDomainName());
        updateServerControls();
        updateDomainControls();
    }

    public void saveToSettings() {
        // Does nothing until load has run once, since currentSettings is only set there.
        if (currentSettings == null) {
            return;
        }
        // Fresh Vectors are built and handed to the pool, so later edits to the list models do not
        // reach it until the next save.
        Vector addresses = new Vector();
        String currentAddress = null;
        Enumeration e = serverListModel.elements();
        while (e.hasMoreElements()) {
            currentAddress = (String) e.nextElement();
            addresses.add(currentAddress);
        }
        currentSettings.setNisAddresses(addresses);

        Vector domainNames = new Vector();
        String currentDomainName = null;
        e = domainListModel.elements();
        while (e.hasMoreElements()) {
            currentDomainName = (String) e.nextElement();
            domainNames.add(currentDomainName);
        }
        currentSettings.setNisDomainNames(domainNames);
        currentSettings.setImportNisAddress(view.addressImportCheckBox.isSelected());
        currentSettings.setImportNisDomainName(view.domainImportCheckBox.isSelected());
    }

    /**
     * Every control is first disabled; then the domain list, field, label, both buttons and scroll
     * pane are enabled only while domainImportCheckBox is clear.
     */
    public void updateServerControls() {
        view.domainList.setEnabled(false);
        view.domainAddButton.setEnabled(false);
        view.domainLabel.setEnabled(false);
        view.domainDeleteButton.setEnabled(false);
        view.domainField.setEnabled(false);
        view.domainScrollPane.setEnabled(false);
        if (!view.domainImportCheckBox.isSelected()) {
            view.domainList.setEnabled(true);
            view.domainAddButton.setEnabled(true);
            view.domainLabel.setEnabled(true);
            view.domainDeleteButton.setEnabled(true);
            view.domainField.setEnabled(true);
            view.domainScrollPane.setEnabled(true);
        } else {
            view.domainList.setEnabled(false);
            view.domainAddButton.setEnabled(false);
            view.domainLabel.setEnabled(false);
            view.domainDeleteButton.setEnabled(false);
            view.domainField.setEnabled(false);
            view.domainScrollPane.setEnabled(false);
        }
    }

    /**
     * Same pattern for the address controls, keyed to addressImportCheckBox.
     */
    public void updateDomainControls() {
        view.addressList.setEnabled(false);
        view.addressAddButton.setEnabled(false);
        view.addressLabel.setEnabled(false);
        view.addressDeleteButton.setEnabled(false);
        view.addressScrollPane.setEnabled(false);
        view.addressField.setEnabled(false);
        if (!view.addressImportCheckBox.isSelected()) {
            view.addressList.setEnabled(true);
            view.addressAddButton.setEnabled(true);
            view.addressLabel.setEnabled(true);
            view.addressDeleteButton.setEnabled(true);
            view.addressScrollPane.setEnabled(true);
            view.addressField.setEnabled(true);

        } else {
            view.addressList.setEnabled(false);
            view.addressAddButton.setEnabled(false);
            view.addressLabel.setEnabled(false);
            view.addressDeleteButton.setEnabled(false);
            view.addressScrollPane.setEnabled(false);
            view.addressField.setEnabled(false);
        }
    }
}
