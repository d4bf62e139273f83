/*
 * Binds a tab-page form to the current device's inspection engine settings. onOpen copies the
 * fail-close flag, SSL client authentication, ports, fail timeout, ordered server addresses and
 * interface name into the widgets, and onUpdate writes them back. Between those two calls,
 * listener callbacks edit a local list model of server addresses by adding, deleting and
 * reordering them. After each edit they refresh the add, delete and move buttons and enable the
 * apply button. isValid checks the three numeric fields for presence, range and distinct ports.
 */
package com.cisco.pdm.ui;

import com.cisco.ipcalc.net.IpAddress;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ZonelabsIntegrity;
import com.cisco.pdm.ui.db.StandardDialog2;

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

public class ServerConfigPanel extends  PanelController implements ActionListener, ListSelectionListener, KeyListener, ItemListener
{
	/**
	 * UI Form reference
	 */
	private IntegrityServerPanel form = null;
	/**
	 * Backing model of the form's server list widget. It holds address strings in the order
	 * onUpdate hands to the engine, so moving an entry up or down changes the saved order.
	 */
	DefaultListModel serverList = new DefaultListModel();

	/**
	 * The form must exist before addListeners runs, because that method dereferences the form's
	 * widgets.
	 */
	public ServerConfigPanel(TabPage tabPage, ManagerApplet asaContext)
	{
		super(tabPage, asaContext);
		form = new IntegrityServerPanel();
		addListeners();
	}
	void addListeners()
	{
		form.timeoutCloseCheck.addItemListener(this);
		form.sslAuthCheck.addItemListener(this);
		form.addButton.addActionListener(this);
		form.deleteButton.addActionListener(this);
		form.serverPortField.setApplyButton(getApplyButton());
		form.failTimeoutField.setApplyButton(getApplyButton());
		form.sslPortField.setApplyButton(getApplyButton());

		form.serverList.setModel(serverList);
		form.serverList.getSelectionModel().addListSelectionListener(this);
		form.portField.addKeyListener(this);
		form.moveUpButton.addActionListener(this);
		form.moveDownButton.addActionListener(this);
		form.interfaceCombo.addItemListener(this);
		// Keeps the combo non-editable, so its selection always comes from the "--None--" entry or
		// the interfaces onOpen adds.
		form.interfaceCombo.setEditable(false);

	}

	/**
	 * The add button depends only on the entry field having non-blank text. Delete and move depend
	 * on the selection. For a one-entry list with index 0 selected, both move buttons end up
	 * disabled. For an empty list, the index is -1, which equals size-1, so move-down is also
	 * switched off.
	 */
	private void updateButtonStates()
	{
		if((form.portField.getText().trim().length() > 0) && (!form.portField.getText().trim().equals("")))
		{
			form.addButton.setEnabled(true);
		}
		else
		{
			form.addButton.setEnabled(false);
		}

		// Enable disable others buttons depending on if something is selected.
		int selectedIndex = form.serverList.getSelectedIndex();
		if(-1 == selectedIndex)
		{
			form.deleteButton.setEnabled(false);
			form.moveUpButton.setEnabled(false);
			form.moveDownButton.setEnabled(false);
		}
		else
		{
			form.deleteButton.setEnabled(true);
			form.moveUpButton.setEnabled(true);
			form.moveDownButton.setEnabled(true);
		}


		// If first one is selected disable "up"
		if(selectedIndex == 0)
		{
			form.moveUpButton.setEnabled(false);
		}
		// If last is selected disable "down"
		if(selectedIndex == (serverList.getSize()-1))
		{
			form.moveDownButton.setEnabled(false);
		}
	}
	@Override
	public void onUpdate()
	{
		ZonelabsIntegrity integrity = MainFrameController.getCurrentDevice().getInspectionEngine();
		integrity.setFailClose(form.timeoutCloseCheck.isSelected());
		integrity.setSslClientAuthentication(form.sslAuthCheck.isSelected());
		integrity.setPort(new Integer(form.serverPortField.getText().trim()));
		integrity.setFailTimeout(new Integer(form.failTimeoutField.getText().trim()));
		integrity.setSslCertificatePort(new Integer(form.sslPortField.getText().trim()));
		// Copies the model into a new Vector in display order, so the engine receives the user's
		// ordering rather than the live model.
		Vector newServerList =  new Vector();
		for(Enumeration en = serverList.elements();en.hasMoreElements();)
		{
			newServerList.add((String)en.nextElement());
		}
		integrity.setServerAddresses(newServerList);
		String interfaceTemp = (String)form.interfaceCombo.getSelectedItem();
		// Maps the "--None--" placeholder that onOpen inserts back to the empty string, which
		// onOpen treats as no interface.
		if(interfaceTemp.indexOf("None") != -1)
		{
			interfaceTemp = "";
		}
		integrity.setInterfaceName(interfaceTemp);
	}
	@Override
	public void onOpen()
	{
		ZonelabsIntegrity integrity = MainFrameController.getCurrentDevice().getInspectionEngine();
		boolean enabled = integrity.isFailClose();
		form.timeoutCloseCheck.setSelected(enabled);
		form.sslAuthCheck.setSelected(integrity.isSslClientAuthentication());
		form.serverPortField.setText(integrity.getPort() + "");
		form.addButton.setEnabled(false);
		form.failTimeoutField.setText(integrity.getFailTimeout() + "");
		form.sslPortField.setText(integrity.getSslCertificatePort() + "");
		// Clears the model first, so reopening the page does not append the device's addresses to
		// the previous ones.
		serverList.removeAllElements();
		for(int i = 0; i < integrity.getServerAddresses().size();i++)
		{
			serverList.addElement(integrity.getServerAddresses().elementAt(i));
		}
		if(serverList.size()>0)
		{
			// Selecting the first entry fires valueChanged, which runs updateButtonStates for the
			// new selection.
			form.serverList.setSelectedIndex(0);
		}

		// The combo is rebuilt on every open, and the placeholder goes at index 0 so the
		// empty-name case can select it by index.
		form.interfaceCombo.removeAllItems();
		form.interfaceCombo.addItem("--None--");
		// list bindable interfaces on the device.
		AsdmDeviceUtils.populateInterfaceComboFiltered(MainFrameController.getInstance2().getFirewall(), form.interfaceCombo,false);

		if(integrity.getInterfaceName().equalsIgnoreCase(""))
		{
			form.interfaceCombo.setSelectedIndex(0);
		}
		else
		{
			form.interfaceCombo.setSelectedItem(integrity.getInterfaceName());
		}
		// Setting checkboxes and the combo selection above can fire itemStateChanged, which
		// enables apply. Disabling it here afterwards leaves a freshly opened page unmodified.
		getApplyButton().setEnabled(false);
		updateButtonStates();
	}
	/**
	 * Relies on updateButtonStates disabling move-up at index 0, so selectedIndex - 1 is a valid
	 * position. The entry is removed and reinserted one slot earlier and stays selected.
	 */
	private void moveServerUp()
	{
		int selectedIndex = form.serverList.getSelectedIndex();
		if(selectedIndex != -1)
		{
			Object toBeMoved = serverList.getElementAt(selectedIndex);
			serverList.removeElementAt(selectedIndex);
				serverList.insertElementAt(toBeMoved, selectedIndex - 1);
			form.serverList.setSelectedIndex(selectedIndex -1);
			getApplyButton().setEnabled(true);
		}
	}
	/**
	 * The mirror of moveServerUp. Move-down is disabled on the last entry, so selectedIndex + 1
	 * stays within the list after removal.
	 */
	private void moveServerDown()
	{
		int selectedIndex = form.serverList.getSelectedIndex();
		if(selectedIndex != -1)
		{
			Object toBeMoved = serverList.getElementAt(selectedIndex);
			serverList.removeElementAt(selectedIndex);
				serverList.insertElementAt(toBeMoved, selectedIndex + 1);
			form.serverList.setSelectedIndex(selectedIndex + 1);
			getApplyButton().setEnabled(true);
		}
	}
	@Override
	public Container createContent()
	{
		return form;
	}
	// overrides base class
	@Override
	public boolean isValid()
	{
		// Emptiness is checked before parsing, so the Integer constructors below never see an
		// empty string.
		String failtimeout = form.failTimeoutField.getText();
		String serverport = form.serverPortField.getText();
		String sslport = form.sslPortField.getText();

		if((failtimeout==null)||(failtimeout.equals("")))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "Fail timeout field cannot be empty.",2);
			return false;
		}
		if((serverport==null)||(serverport.equals("")))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "Server port field cannot be empty.",2);
			return false;
		}
		if((sslport==null)||(sslport.equals("")))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "SSL Certificate Port field cannot be empty.",2);
			return false;
		}
		
		int fto = new Integer (failtimeout).intValue();
		int ssp = new Integer (serverport).intValue();
		int sslp = new Integer (sslport).intValue();
		
		
		if(!ZonelabsIntegrity.isValidFailTimeout(fto))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "Fail timeout value should be beween "+ZonelabsIntegrity.MIN_FAIL_TIMEOUT + " and "+ZonelabsIntegrity.MAX_FAIL_TIMEOUT+".",2);
			return false;
		}
		if(!ZonelabsIntegrity.isValidDelay(ssp))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "Server port value should be beween "+ZonelabsIntegrity.MIN_DELAY + " and "+ZonelabsIntegrity.MAX_DELAY+".",2);
			return false;
		}
		if(!ZonelabsIntegrity.isValidLatency(sslp))
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "SSL Certificate port value should be beween "+ZonelabsIntegrity.MIN_DELAY + " and "+ZonelabsIntegrity.MAX_DELAY+".",2);
			return false;
		}
		// Even when both ports pass their range checks, equal values are rejected. For example,
		// 443 for both ports fails here.
		if(sslp == ssp)
		{
			StandardDialog2.showMessage(ServerConfigPanel.this, "Server port value should be different than SSL Certificate port value.",2);
			return false;
		}	
		return true;
	}
	@Override
	public void valueChanged(ListSelectionEvent e) {
        // Reacts only to the server list's own selection model.
        if (e.getSource() == form.serverList.getSelectionModel())
		{
            updateButtonStates();
        }
    }
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();
		if(source == form.addButton)
		{
			addServer(ae);
		}
		else if(source == form.deleteButton)
		{
			removeServer(ae);
		}
		else if(source == form.moveUpButton)
		{
			moveServerUp();
		}
		else if(source == form.moveDownButton)
		{
			moveServerDown();
		}
		// Runs after every button so the enabled states match the new selection and list size.
		updateButtonStates();
	}
	/**
	 * Uses exact string equality, with no address normalisation.
	 */
	public boolean containsServer(String server)
	{
		for(Enumeration en = serverList.elements();en.hasMoreElements();)
		{
			if(server.equals(en.nextElement()))
			{
				return true;
			}
		}
		return false;
	}
	private void addServer(ActionEvent ae)
	{
		String server = form.portField.getText().trim();
		// The address is validated before the size and duplicate checks, so those checks only ever
		// see well-formed input.
		if(IpAddress.isValidAddress(server) && (server.length() != 0))
		{
			// Caps the list at five entries. Focus returns to the entry field so the user can
			// correct the input.
			if(serverList.size()==5)
			{
				StandardDialog2.showMessage(this, "You can configure 5 server IP addresses.", 2);
				form.portField.requestFocus();
				return;
			}
			if(containsServer(server))
			{
				StandardDialog2.showMessage(this, server + " already exists in the list.", 2);
				form.portField.requestFocus();
				return;
			}
			// Appends at the end, clears the entry field, and selects the new entry.
			serverList.insertElementAt(server,serverList.getSize());
			form.portField.setText("");
			form.serverList.setSelectedIndex(serverList.getSize() - 1);
			getApplyButton().setEnabled(true);
		}
		else
		{
			StandardDialog2.showMessage(this, "Enter a valid server IP address.", 2);
			form.portField.requestFocus();
		}
	}
	/**
	 * Relies on the delete button being enabled only while an entry is selected. For a three-entry
	 * list, deleting index 2 leaves size 2, and 3 > 2 moves the selection to index 1. Deleting
	 * index 0 selects the former second entry, now at index 0.
	 */
	private void removeServer(ActionEvent ae)
	{
		int selectedIndex = form.serverList.getSelectedIndex();
		serverList.removeElementAt(selectedIndex);
		if(serverList.getSize() > 0)
		{
			if((selectedIndex + 1) > serverList.getSize())
			{
				form.serverList.setSelectedIndex(selectedIndex - 1);
			}
			else
			{
				form.serverList.setSelectedIndex(selectedIndex);
			}
		}
		getApplyButton().setEnabled(true);
	}

	// KeyListener
	@Override
	public void keyTyped(KeyEvent k){}
	@Override
    public void keyPressed(KeyEvent k){}
	/**
	 * Re-evaluates the add button after each keystroke in the address entry field.
	 */
	@Override
    public void keyReleased(KeyEvent k)
	{
		updateButtonStates();
	}

	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		Object source = ie.getSource();
		// A change to either checkbox or to the interface combo marks the page as modified.
		if((form.timeoutCloseCheck == source) ||(form.sslAuthCheck == source)||(form.interfaceCombo == source))
		{
			getApplyButton().setEnabled(true);
		}
	}
}
