/*
 * Page in a DHCP pool dialog that edits the pool's list of SNTP server addresses. loadPage copies
 * the pool's addresses and import flag into a list model and the checkbox. The add and delete
 * buttons change only that model, and savePage writes the model back to the pool in list order.
 * While the import checkbox is selected, every manual list control is disabled. Page title, child
 * pages and context are all null.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigItemList;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.settings.DhcpPool;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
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

/**
 * Implementation for SNTP server configuration for Dhcp server.
 */
public class SntpPanel implements ConfigPage, ActionListener, ListSelectionListener , KeyListener{

    // Fields
    private final SntpPanel2 panel;

    /**
     * The constructor casts its BaseDialog argument to this type, so any other dialog throws
     * ClassCastException.
     */
    private final DhcpPoolDialog dialog;

    /**
     * Working copy of the server list; the pool sees changes only on savePage.
     */
    DefaultListModel listModel = new DefaultListModel();

    /**
     * Null until loadPage runs; saveConfig does nothing while it is null.
     */
    private DhcpPool pool;

    private ConfigItemList itemList;

    // Constructor
    public SntpPanel(BaseDialog o) {
        this.panel = new SntpPanel2();
        panel.setName("SNTP");
        panel.setBorder(Borders.DIALOG_BORDER);
        dialog = ((DhcpPoolDialog) o);

        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);
        panel.serverList.setModel(listModel);
        panel.serverList.getSelectionModel().addListSelectionListener(this);
        panel.serverList.addKeyListener(this);
        // Checkbox actions match neither button in actionPerformed and only refresh the control
        // states.
        panel.importCheckBox.addActionListener(this);
        panel.importCheckBox.addActionListener(this);
        // Runs before any load, using the checkbox's initial state.
        updateControlStates();
    }

    public Container getPanel() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == this.panel.addButton) {
            addServer(ae);
        } else if (source == this.panel.deleteButton) {
            removeServer(ae);
        }

        // Runs after every action, including adds refused by validation.
        updateControlStates();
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


    @Override
    public void loadPage() {
        loadConfig();
    }

    @Override
    public void savePage() {
        saveConfig();
    }

    @Override
    public boolean validatePage() {
        return isValid();
    }

    @Override
    public boolean isPageEnabled() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public Component getPageComponent() {
        return this.panel;
    }

    @Override
    public ChildPage[] getChildPages() {
        return null;
    }
        @Override
        public ManagerApplet getPageContext() {
        return null;
    }

    /**
     * Linear scan using case-sensitive String.equals, so 2001:db8::1 and 2001:DB8::1 count as
     * different servers.
     */
    public boolean containsServer(String serverName) {
        Enumeration en = listModel.elements();

        while (en.hasMoreElements()) {
            if (serverName.equals(en.nextElement())) {
                return true;
            }
        }

        return false;
    }

    private void addServer(ActionEvent e) {

        String ip = panel.sntpAddressField.getText().trim();
        
        // Only text accepted by IPv6Utils.isIPv6Address passes; empty text is refused either way
        // by the length test.
        if (IPv6Utils.isIPv6Address(ip) == false || ip.length() == 0) {
            MessageDialogs.showMessage(this, "Enter a valid IP network address.",
                    2);
            panel.sntpAddressField.requestFocus();
            return;
        }

        // Duplicates are compared after trimming, against the exact strings already in the list.
        if (containsServer(ip)) {
            MessageDialogs.showMessage(this, ip + " already exists in the list.",
                    2);
                    panel.sntpAddressField.requestFocus();
            return;
        }

        if (ip == "" || ip.isEmpty() || ip == null) {
            MessageDialogs.showMessage(this, ip + "SNTP address cannot be empty.",
                    2);
            panel.sntpAddressField.requestFocus();
            return;
        }

        // New addresses go to index 0, so the list, and the saved order, runs newest first. The
        // new entry becomes the selection.
        listModel.add(0, ip);
        this.panel.sntpAddressField.setText("");
        panel.serverList.setSelectedIndex(0);
    }

    private void removeServer(ActionEvent e) {
        // With three entries, deleting index 2 leaves two and selects index 1. Deleting index 0
        // selects the entry that moved into index 0. Deleting the last entry leaves nothing
        // selected.
        int index = panel.serverList.getSelectedIndex();
        if (index < 0) {
            return;
        }
        listModel.removeElementAt(index);
        if (listModel.getSize() > 0) {
            if ((index + 1) > listModel.getSize()) {
                panel.serverList.setSelectedIndex(index - 1);
            } else {
                panel.serverList.setSelectedIndex(index);
            }
        }
    }

    private DhcpPool getConfig() {
        return (DhcpPool) dialog.getEditedObject();
    }

    public boolean isValid() {
        return true;
    }

    private void loadConfig() {

        this.pool = getConfig();
        this.itemList = dialog.getPoolList();
        // Cleared first so that reloading replaces the list instead of appending to it.
        listModel.removeAllElements();
        for (int i = 0; i < pool.getSntpAddresses().size(); i++) {
            listModel.addElement(pool.getSntpAddresses().elementAt(i));
        }
        if (listModel.size() > 0) {
            panel.serverList.setSelectedIndex(0);
        }

        panel.importCheckBox.setSelected(this.pool.getImportSntpAddress());
        // Needed because setSelected on the checkbox does not fire an action event, so
        // actionPerformed never sees the loaded state.
        updateControlStates();
    }

    public void saveConfig() {
        if (this.pool == null) {
            return;
        }

        // Built in list order and stored even when the import checkbox is selected.
        Vector vec = new Vector();

        Enumeration en = listModel.elements();
        while (en.hasMoreElements()) {
            vec.add((String) en.nextElement());

        }
        pool.setSntpAddresses(vec);
        pool.setImportSntpAddress(panel.importCheckBox.isSelected());
   
    }

    public void updateControlStates() {
        // Everything is disabled first and re-enabled only when import is unchecked. The delete
        // button is enabled even on an empty list, where removeServer returns on the negative
        // index.
        this.panel.serverList.setEnabled(false);
        this.panel.addButton.setEnabled(false);
        this.panel.addressLabel.setEnabled(false);
        this.panel.deleteButton.setEnabled(false);
        this.panel.serverListScroll.setEnabled(false);
        this.panel.sntpAddressField.setEnabled(false);

        if (!panel.importCheckBox.isSelected()) {
            this.panel.serverList.setEnabled(true);
            this.panel.addButton.setEnabled(true);
            this.panel.addressLabel.setEnabled(true);
            this.panel.deleteButton.setEnabled(true);
            this.panel.serverListScroll.setEnabled(true);
            this.panel.sntpAddressField.setEnabled(true);
        } else {
            this.panel.serverList.setEnabled(false);
            this.panel.addButton.setEnabled(false);
            this.panel.addressLabel.setEnabled(false);
            this.panel.deleteButton.setEnabled(false);
            this.panel.serverListScroll.setEnabled(false);
            this.panel.sntpAddressField.setEnabled(false);
        }
    }
}
