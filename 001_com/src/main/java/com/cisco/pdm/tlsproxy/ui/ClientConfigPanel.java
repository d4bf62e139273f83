/*
 * Wizard page that edits the client side of a TLS proxy: the client proxy certificate, the local
 * dynamic certificate issuer with its key pair, and the ordered list of active cipher suites. The
 * constructor builds the view, wires this object as listener for every control, fills the
 * certificate and key-pair combos and sets initial enable states. reset() copies the inherited
 * proxy's values into the controls, isValid() checks them, and save() writes them back, so the
 * wizard should call isValid before save. Two cipher tables, available and active, exchange
 * entries through add and remove buttons. The active table can also be reordered, and
 * updateButtonStates keeps those buttons in step with the current selection.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.crypto.CaServerConfig;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.policy.TlsProxy;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.AddKeyPairPage;
import com.cisco.pdm.cert.ui.CertTrustPoints;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.ipsec.CertificateAuthorityPanel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel is used to define the typical ciphers and trust points.
 *
 */
public class ClientConfigPanel extends TlsProxyStep implements ActionListener, ListSelectionListener, ItemListener
{
    /** Panel that contains all the client configuration detail elements. */
    protected ClientProxyPanel view = null;
    /** No certificate config value. */
    public static String noneItem = "-- None --";
    /** Dialog used to add a new key pair. */
    private AddKeyPairPage keyPairDialog;
    /** Dialog used to edit the local CA server settings. */
    private CertificateAuthorityPanel2 caServerDialog;

    /**
     * This is the default constructor.
     *
     * @param applet The applet used to connect to the device.
     */
    public ClientConfigPanel(ManagerApplet applet)
    {
        super(applet);
        title = "Client Configuration";
        helpId = "tls_proxy_clientcfg";
        // The feature check runs before the view is built because ClientProxyPanel takes its
        // result as a constructor argument.
        boolean isASA5585 = MainFrameController.getCurrentDevice().isFeatureEnabled(100);
        view = new ClientProxyPanel(isASA5585);
        // The certificate radio is selected before any listener is registered, so updateCaSettings
        // does not run here. The initial enable states come from the two update calls at the end
        // of the constructor.
        view.certRadio.setSelected(true);
        setupAlgorithmLists();
        registerListeners();
        initCertificates();
        updateEncryptionControls();
        updateLocalCaControls();
    }

    private void setupAlgorithmLists()
    {
        // Sorting stays off because row order in the active table is the cipher priority that
        // save() stores. The move buttons also depend on model order matching view order.
        view.cipherListSecond.setSortingEnabled(false);
        view.cipherList.setSortingEnabled(false);

        view.addCipherButton.addActionListener(this);
        view.removeCipherButton.addActionListener(this);
        view.moveUpButton.addActionListener(this);
        view.moveDownButton.addActionListener(this);

        // Both selection listeners route to valueChanged, which refreshes the add, remove and move
        // buttons.
        view.cipherListSecond.getSelectionModel().addListSelectionListener(this);
        view.cipherList.getSelectionModel().addListSelectionListener(this);

        view.cipherListSecond.setModel(new AlgorithmTableModel("Available Algorithms"));
        view.cipherList.setModel(new AlgorithmTableModel("Active Algorithms"));

        // Cloned so the table is handed its own Vector rather than the one getDefaultCipherSuites
        // returns.
        Vector<String> vectorTestList = (Vector<String>) TlsProxy.getDefaultCipherSuites().clone();
        view.cipherListSecond.getSortableModel().setRows(vectorTestList);
        view.cipherListSecond.scrollToRow(0);
    }

    /**
     * This method is used to register listeners to the TLS Proxy panel components.
     */
    private void registerListeners()
    {
        view.newKeyPairButton.addActionListener(this);
        view.showKeyPairButton.addActionListener(this);
        view.keyPairCombo.addItemListener(this);
        view.caServerRadio.addItemListener(this);
        view.certRadio.addItemListener(this);
        view.manageCaCertButton.addActionListener(this);
        view.manageCaButton.addActionListener(this);
        view.manageClientCertButton.addActionListener(this);
        view.installClientCertButton.addActionListener(this);
        // The two section checkboxes report through actionPerformed, which toggles the controls
        // they govern.
        view.certNote.addActionListener(this);
        view.issuerNote.addActionListener(this);
    }

    private void initCertificates()
    {
        CertTrustPoints.fillIdentityCombo(255, view.clientCertCombo);
        CertTrustPoints.fillComboDefault("Self Enrolled", view.caCertCombo);
        populateKeyPairs();
    }

    private void populateKeyPairs()
    {
        // Key pairs are reloaded from the device only when the trustpoint map is writable.
        // Otherwise the map's current contents are listed as they are.
        if (!MainFrameController.getCurrentDevice().getTrustpointMap().isReadOnly())
        {
            KeyPairUtil.loadKeyPairs();
        }
        Enumeration keyPairEnum = MainFrameController.getCurrentDevice().getTrustpointMap().getValueEnumeration();
        view.keyPairCombo.removeAllItems();
        // The first entry is the default RSA key when the map holds it, else the none placeholder.
        // The loop then skips the default label and its ".server" variant, so labels
        // {<Default-RSA-Key>, <Default-RSA-Key>.server, k1} give the combo [<Default-RSA-Key>,
        // k1].
        view.keyPairCombo.addItem(MainFrameController.getCurrentDevice().getTrustpointMap().containsKey("<Default-RSA-Key>") ? "<Default-RSA-Key>" : noneItem);
        while (keyPairEnum.hasMoreElements())
        {
            String name = ((CryptoKey)keyPairEnum.nextElement()).getKeyLabel();
            if(!name.equals("<Default-RSA-Key>") && !name.equals("<Default-RSA-Key>.server"))
            {
                view.keyPairCombo.addItem(name);
            }
        }
    }

    /**
     * This method is used to retrieve the fully configurable component for
     * use as a page in the TLS Proxy wizard.
     *
     * @return The TLS Proxy client-side configuration panel.
     */
    @Override
    public JComponent getComponent()
    {
        return view;
    }

    /**
     * This method is used to reset the fields contained in
     * this form to the contents defined by proxy.
     */
    @Override
    public void reset()
    {
        // reset only turns a section checkbox on and never off. The explicit update call is needed
        // because setSelected on a checkbox fires no ActionEvent, so actionPerformed would not
        // refresh the section.
        if(proxy.getClientTrustPoint() != null)
        {
            view.certNote.setSelected(true);
            updateEncryptionControls();
        }
        if(proxy.getClientLdcIssuer() != null)
        {
            view.issuerNote.setSelected(true);
            updateLocalCaControls();
        }
        CertTrustPoints.selectBestEntry(proxy.getClientTrustPoint(), view.clientCertCombo);
        if(proxy.getClientLdcKeyPair() == null)
        {
            view.keyPairCombo.setSelectedItem(noneItem);
        }
        else
        {
            view.keyPairCombo.setSelectedItem(proxy.getClientLdcKeyPair());
        }

        // The issuer value picks the radio. Null selects the certificate radio with no
        // certificate, and the LOCAL-CA-SERVER marker that save() writes selects the CA server
        // radio. Any other value is looked up in the CA certificate combo. Selecting a radio fires
        // an ItemEvent, which reaches updateCaSettings.
        if(proxy.getClientLdcIssuer() == null)
        {
            view.certRadio.setSelected(true);
            view.caCertCombo.setSelectedItem("-- None --");
        }
        else if(proxy.getClientLdcIssuer().equals("LOCAL-CA-SERVER"))
        {
            view.caServerRadio.setSelected(true);
        }
        else
        {
            view.certRadio.setSelected(true);
            CertTrustPoints.selectEntryByField(proxy.getClientLdcIssuer(), "Self Enrolled", view.caCertCombo);
        }
        // The proxy's suites fill the active table in their stored order, upper-cased for display.
        Vector<String> tmp = (Vector<String>) proxy.getCipherSuites().clone();
        Vector<String> tmp2 = (Vector<String>) TlsProxy.defaultCipherSuites.clone();

        Vector<String> upcaseTmp = new Vector<String>();
        for(int i = 0; i < tmp.size(); i++)
        {
            upcaseTmp.addElement(tmp.elementAt(i).toUpperCase());
        }
        view.cipherList.getSortableModel().setRows(upcaseTmp);

        Vector<String> upcaseTmp2 = new Vector<String>();
        int count = 0;
        // contains() compares the stored, not upper-cased, strings. With proxy suites [x] and
        // defaults [x, y], active becomes [X] and available [Y], in default order.
        for (int i = 0; i < tmp2.size(); i++)
        {
            if (!tmp.contains(tmp2.elementAt(i)))
            {
                upcaseTmp2.addElement(tmp2.elementAt(i).toUpperCase());
                count++;
            }
        }
        view.cipherListSecond.getSortableModel().setRows(upcaseTmp2);
        // Row 0 exists only when the list is non-empty.
        if(upcaseTmp2.size() > 0)
        {
            view.cipherListSecond.scrollToRow(0);
        }
        // Button states are recomputed for the new table contents.
        updateButtonStates();
    }

    /** Save this page's settings to the loaded proxy object. */
    @Override
    public void save()
    {
        // The trustpoint is written only when the box is checked and a certificate is selected.
        // With no selection the previous value is kept, a case isValid rejects before save is
        // reached.
        if(view.certNote.isSelected())
        {
            CertificateEnrollment enrollment = CertTrustPoints.getSelectedEntry(view.clientCertCombo);
            if (enrollment != null)
            {
                // The selected enrollment is mapped to a trustpoint, and only that trustpoint's
                // name is stored on the proxy.
                Trustpoint tp = CertTrustPoints.findBestTrustpoint(enrollment, 255);
                proxy.setClientTrustPoint(tp.getTrustpointName());
            }
        }
        else
        {
            proxy.setClientTrustPoint(null);
        }

        if(view.issuerNote.isSelected())
        {

            if(view.caServerRadio.isSelected())
            {
                // reset() recognises this marker to reselect the CA server radio.
                proxy.setClientLdcIssuer("LOCAL-CA-SERVER");
            }
            else
            {
                Trustpoint tp = CertTrustPoints.findBestTrustpoint(CertTrustPoints.getSelectedEntry(view.caCertCombo), 255);
                proxy.setClientLdcIssuer(tp.getTrustpointName());
            }
            // The combo text is stored as it is. isValid refuses the none placeholder before save
            // is reached.
            proxy.setClientLdcKeyPair((String)view.keyPairCombo.getSelectedItem());
        }
        else
        {
            proxy.setClientLdcIssuer(null);
            proxy.setClientLdcKeyPair(null);
        }
        // Save the ciphers active in the list panel.
        Vector<String> buffer = new Vector<String>(view.cipherList.getRowCount());
        // Rows are read in display order, so the table's top-to-bottom order becomes the stored
        // priority. Lower-casing reverses the upper-casing done in reset().
        for(int i = 0; i < view.cipherList.getRowCount(); i++)
        {
            buffer.addElement(((String)view.cipherList.getSortableModel().getValue(i)).toLowerCase());
        }
        proxy.setCipherSuites(buffer);
    }

    /**
     * This method is used to verify the values set for this dialog are valid.
     *
     * @return true if the dialog has a valid interface, otherwise false.
     */
    @Override
    public boolean isValid()
    {
        // Issuer checks run only when the issuer section is enabled, and the first failing check
        // shows its message and stops.
        if(view.issuerNote.isSelected())
        {
            if(view.caServerRadio.isSelected())
            {
                CaServerConfig caServer =
                        MainFrameController.getCurrentDevice().getExtraSettings().getCaServerConfig();
                // The CA server option needs a CA server configuration on the device that is not
                // shut down.
                if (caServer == null || caServer.isShutdown())
                {
                    StandardDialog2.showLevelOwned(this, "CA Server should be enabled",
                            2);
                    return false;
                }
            }
            else
            {
                CertificateEnrollment cert = CertTrustPoints.getSelectedEntry(view.caCertCombo);
                if(cert == null)
                {
                    StandardDialog2.showLevelOwned(this, "Local Dynamic Certificate Issuer " +
                            "cannot be empty.", 2);
                    return false;
                }
                // The chosen certificate's best trustpoint must carry the local dynamic
                // certificate issuer flag.
                if(!CertTrustPoints.findBestTrustpoint(cert, 255).isProxyLdcIssuer())
                {
                    StandardDialog2.showLevelOwned(this, "Certificate must be configured as a " +
                            "certificate signer to act as Local Dynamic Certificate Issuer.",
                            2);
                    return false;
                }
            }

            String keyPairName = (String)view.keyPairCombo.getSelectedItem();
            // A key pair must be chosen whichever issuer radio is selected.
            if(keyPairName.equals(noneItem))
            {
                StandardDialog2.showLevelOwned(this, "Local Dynamic Certificate Key Pair " +
                        "cannot be empty", 2);
                return false;
            }
        }
        // The client certificate is required only when its checkbox is ticked.
        if(view.certNote.isSelected() && CertTrustPoints.getSelectedEntry(view.clientCertCombo) == null)
        {
            StandardDialog2.showLevelOwned(this, "Client Proxy Certificate cannot be empty.",
                    2);
            return false;
        }
        return true;
    }

    @Override
    public void onHide()
    {
        // TlsProxyWizard calls this on the page being navigated to for action type 0. The client
        // fields then stay cleared until save() runs again.
        proxy.setClientLdcIssuer(null);
        proxy.setClientLdcKeyPair(null);
        proxy.setClientTrustPoint(null);
    }

    /**
     * This event is trigger when a new value is selected from the list.
     * @param e The valueChanged event.
     */
    @Override
     public void valueChanged(ListSelectionEvent e)
    {
        updateButtonStates();
    }

    /*
     * This event is triggered when a button is clicked.
     * @params ev The actionPerformed event.
     */
    @Override
    public void actionPerformed(ActionEvent ev)
    {
		Object source = ev.getSource();
    	// Events from the tables themselves are routed to the same moves as the add and remove
    	// buttons.
    	if(source == view.addCipherButton || source == view.cipherList)
    	{
    		moveToActive();
    	}
    	else if(source == view.removeCipherButton || source == view.cipherListSecond)
    	{
    		moveToAvailable();
    	}
    	else if(source == view.moveUpButton)
    	{
    		EnhancedTable table = view.cipherList;
			int rowIndex = view.cipherList.getSelectedRow();
	   		// Move Up is enabled only when the selected row is above 0, so rowIndex - 1 is a valid
	   		// row. For example, the row at 2 of 4 moves to 1.
	   		table.getSortableModel().moveRow(rowIndex, rowIndex - 1);
	   		table.scrollToRow(rowIndex - 1);
    		updateMoveButtons();
    	}
    	else if(source == view.moveDownButton)
    	{
    		EnhancedTable table = view.cipherList;
    		int rowIndex = table.getSelectedRow();
	   		// Move Down is enabled only when rowIndex + 1 is below the row count, so the target
	   		// row exists.
	   		table.getSortableModel().moveRow(rowIndex, rowIndex + 1);
	   		table.scrollToRow(rowIndex + 1);
    		updateMoveButtons();
    	}
        else if(source == view.newKeyPairButton)
        {
            addKeyPair();
        }
        else if(source == view.showKeyPairButton)
        {
            KeyPairUtil.showKeyPairDetails(view, (String)view.keyPairCombo.getSelectedItem());
        }
        else if(source == view.manageCaCertButton)
        {
            // Both refresh calls receive the wizard's owner window to parent any dialog they open.
            CertTrustPoints.refreshSelfEnrolledCombo(255, view.caCertCombo, getOwner());
        }
        else if(source == view.manageCaButton)
        {
            editCaServer();
        }
        else if(source == view.manageClientCertButton)
        {
            CertTrustPoints.refreshIdentityCombo(255, view.clientCertCombo, getOwner());
        }
        else if(source == view.installClientCertButton)
        {
            CertTrustPoints.chooseCaCertificate(255, getOwner());
        }
        else if(source == view.certNote)
        {
            updateEncryptionControls();
        }
        else if(source == view.issuerNote)
        {
            updateLocalCaControls();
        }
    }

    /**
     * This method is used to update the add/remove buttons accordingly.
     */
    protected void updateButtonStates()
    {
        // moveToActive and moveToAvailable read the selected row without checking it. These enable
        // states keep them from running with no selection (-1).
        view.addCipherButton.setEnabled(view.cipherListSecond.getSelectedRow() > -1);
        view.removeCipherButton.setEnabled(view.cipherList.getSelectedRow() > -1);
    	updateMoveButtons();
    }

    private void updateMoveButtons()
    {
    	int rowIndex = view.cipherList.getSelectedRow();

    	// With 3 rows, a selection at 0 enables only Move Down, a selection at 2 enables only Move
    	// Up, and a selection at 1 enables both.
    	if((view.cipherList.getRowCount() == 0) || rowIndex == -1)
    	{
    		view.moveUpButton.setEnabled(false);
    		view.moveDownButton.setEnabled(false);
    	}
    	else
    	{
    		view.moveUpButton.setEnabled(rowIndex > 0);
			view.moveDownButton.setEnabled((rowIndex + 1) < view.cipherList.getRowCount());
    	}
    }

    private void editCaServer()
    {
        // The dialog is created once and reused. refresh() reloads its fields before each showing,
        // and saveFields runs only when the user confirms with OK.
        if(caServerDialog == null)
        {
            caServerDialog = new CertificateAuthorityPanel2(getOwner());
        }
        caServerDialog.refresh();
        int result = FrameDialog.showResultNoParent("Edit CA Server Settings",
                true, caServerDialog.getPanel(), "OK", "Cancel", "Help",
                caServerDialog, null);

        if (result != FrameDialog.RESULT_OK) return;

        caServerDialog.saveFields();
    }

    /**
     * This method is to be called when an ActionEvent is triggered by one of the buttons
     * in the panel.
     */
    private void moveToActive()
    {
    	EnhancedTable availableTable = view.cipherListSecond;
    	EnhancedTable activeTable = view.cipherList;

    	// The selected available suite is appended to the bottom of the active list, so it gets
    	// the lowest priority.
    	int selectedRowIndex = availableTable.getSelectedRow();
    	Object rowObj = availableTable.getSortableModel().getValue(selectedRowIndex);
    	availableTable.getSortableModel().removeRow(selectedRowIndex);

    	int rowIndex = activeTable.getRowCount();
    	activeTable.getSortableModel().insertRow(rowIndex, rowObj);
    	activeTable.scrollToRow(rowIndex);
    }

    private void moveToAvailable()
    {
    	EnhancedTable availableTable = view.cipherListSecond;
    	EnhancedTable activeTable = view.cipherList;

    	int rowIndex = activeTable.getSelectedRow();
    	String rowObj = (String) activeTable.getSortableModel().getValue(rowIndex);
    	activeTable.getSortableModel().removeRow(rowIndex);

    	// The insertion point is the first row whose value is not smaller than the removed one.
    	// For available [A, C, E], removing D passes A and C, stops at E and inserts at index 2,
    	// giving [A, C, D, E].
    	int newRowIndex = 0;
    	while(newRowIndex < availableTable.getRowCount())
    	{
    		String modelValue = (String) availableTable.getSortableModel().getValue(newRowIndex);
    		// Skip past every entry that sorts before the removed value.
    		if(rowObj.compareTo(modelValue) > 0)
    		{
    			newRowIndex++;
    		}
    		else
    		{
    			break;
    		}
    	}
    	availableTable.getSortableModel().insertRow(newRowIndex, rowObj);
    	availableTable.scrollToRow(newRowIndex);
    }

    /**
     * This method is used to display a dialog which does the following:
     *	1. Generate a key pair
     *	2. Update the list of key pairs in the "Key Pair Name:" combo box
     */
    public void addKeyPair()
    {
        // The dialog is created once and reused. resetToDefaults clears whatever was entered the
        // last time it was shown.
        if(keyPairDialog == null)
        {
            keyPairDialog = new AddKeyPairPage(getOwner());
        }
        keyPairDialog.resetToDefaults();

        int result = FrameDialog.showResultNoParent("Add Key Pair",
                true, keyPairDialog.getPanel(), "Generate Now", "Cancel", "Help",
                keyPairDialog, "add_key_pair");

        if (result != FrameDialog.RESULT_OK) return;

        // After a confirmed generation the new label is appended and selected. That fires an
        // ItemEvent, so updateShowButton re-enables the Show button.
        view.keyPairCombo.addItem(keyPairDialog.getKeyPair().getKeyLabel());
        view.keyPairCombo.setSelectedItem(keyPairDialog.getKeyPair().getKeyLabel());
    }

    /**
     * This method is called when a selectable item has been updated.
     *
     * @param e The item that has been updated.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Radio changes fire ItemEvents for both the newly selected and the deselected button, so
        // updateCaSettings may run twice per switch. It produces the same result each time.
        if(e.getSource() == view.keyPairCombo)
        {
            updateShowButton();
        }
        else if(e.getSource() == view.caServerRadio)
        {
            updateCaSettings();
        }
        else if(e.getSource() == view.certRadio)
        {
            updateCaSettings();
        }
    }

    private void updateShowButton()
    {
        String name = (String)view.keyPairCombo.getSelectedItem();
        // The reference comparison works because the placeholder entry is the noneItem object
        // itself. Another string with the same text would still enable the button.
        view.showKeyPairButton.setEnabled(name != noneItem);
    }

    private void updateCaSettings()
    {
        // Only the controls for the selected issuer option stay enabled: the CA server button for
        // the CA server radio, and the combo and its button for the certificate radio.
        view.manageCaButton.setEnabled(view.caServerRadio.isSelected());
        view.manageCaCertButton.setEnabled(view.certRadio.isSelected());
        view.caCertCombo.setEnabled(view.certRadio.isSelected());
    }

    public void updateEncryptionControls()
    {
        // The client certificate combo and its two buttons follow the checkbox.
        boolean selected = view.certNote.isSelected();
        view.clientCertCombo.setEnabled(selected);
        view.manageClientCertButton.setEnabled(selected);
        view.installClientCertButton.setEnabled(selected);
    }

    public void updateLocalCaControls()
    {
        boolean selected = view.issuerNote.isSelected();
        // Every issuer control is enabled or disabled together here, including both manage
        // buttons, whichever radio is selected. updateCaSettings narrows this again when a radio
        // changes.
        view.manageCaButton.setEnabled(selected);
        view.manageCaCertButton.setEnabled(selected);
        view.caCertCombo.setEnabled(selected);
        view.caServerRadio.setEnabled(selected);
        view.certRadio.setEnabled(selected);
        view.showKeyPairButton.setEnabled(selected);
        view.keyPairCombo.setEnabled(selected);
        view.newKeyPairButton.setEnabled(selected);
        view.showKeyPairButton.setEnabled(selected);
    }
}
