/*
 * Edits one interactive authentication listener entry: interface, protocol, port and redirect
 * flag. initialize fills the panel from the given entry and the keyed store passed as param.
 * validate builds a fresh AaaAuthListener and checks the port and key clashes against that store.
 * applyChanges then fills that object, so validate must run before applyChanges and getResult.
 * Listeners on the radio buttons and port box keep the port, redirect check box and hint in step
 * with the chosen protocol.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.AaaAuthListener;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.dialog.EditDialogPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

public class InteractiveAuthEntryPage implements EditDialogPage
{

	/**
	 * 0 is handled as adding; initialize has a locked setup for 2, and getTitle calls any non-zero
	 * mode an edit.
	 */
	int mode;
	/**
	 * Port text worked out by validate and written into the entry by applyChanges.
	 */
	String portName;

	AaaAuthListener originalEntry = null;
	AaaAuthListener editedEntry = null;
	KeyedCollection entryStore = null;
	InteractiveAuthPanel panel = new InteractiveAuthPanel();

	public InteractiveAuthEntryPage()
	{
		registerListeners();
	}

	@Override
	public boolean validate()
	{

		editedEntry = new AaaAuthListener();

		String errmsg = null;
		
		String server = panel.interfaceField.getSelectedValue().toString();
		
		String portNameStr = panel.portBox.getSelectedItem().toString();
		// An unknown name comes back as -1 and is rejected below, but only while the port box is
		// enabled.
		int portValue = PortMatch.getPortNumber(6,portNameStr);

		if (panel.portBox.isEnabled()
			&& (portValue == -1 || portValue < AaaAuthListener.NO_PORT || portValue > AaaAuthListener.MAX_PORT))
		{
			MessageDialogs.showMessage(this, "Port must be known port or "
					+ "must be in the range of " + AaaAuthListener.NO_PORT
					+ " to " + AaaAuthListener.MAX_PORT + ".", 2);
			return false;
		}

		// Normalises the port to its known name, falling back to the number's digits when it has
		// none.
		portName = PortMatch.getPortName(portValue);

		if (portName == null)
			portName = String.valueOf(portValue);

		String protocol;

		if (panel.httpRadio.isSelected())
			protocol = AaaAuthListener.HTTP;
		else if (panel.httpsRadio.isSelected())
			protocol = AaaAuthListener.HTTPS;
		else
			protocol = AaaAuthListener.NO_LOGOUT_BUTTON;

		// Keys join protocol and interface: HTTP on "inside" gives HTTP + "inside", whose
		// complement is HTTPS + "inside"; the no-logout choice uses the constant alone as its
		// complement.
		String newEntryID = protocol + server;
		String complEntryID;
		
		if (protocol.equals(AaaAuthListener.HTTP))
			complEntryID = AaaAuthListener.HTTPS + server;
		else
			if (protocol.equals(AaaAuthListener.HTTPS))
				complEntryID = AaaAuthListener.HTTP + server;
			else
				complEntryID = AaaAuthListener.NO_LOGOUT_BUTTON;
		AaaAuthListener entryAux;
		
		entryAux = (AaaAuthListener) entryStore.get(complEntryID); 
		// The same interface may hold both an HTTP and an HTTPS entry, but not on the same port.
		if (entryAux != null && portName.equals(entryAux.getPort()))
		{
			MessageDialogs.showMessage(this,"Interactive authentication entry for the interface " +
					server + " is already defined for the port "+ portNameStr + ".", 2);
			return false;
		}
		
		// Only additions check for an entry with the same key, since an edited entry already owns
		// its key.
		if (mode == 0
				&& entryStore.containsKey(newEntryID))
		{
			errmsg = "Interactive authentication entry for " + protocol +
					" is already defined for interface " + server + ".";
			MessageDialogs.showMessage(this, errmsg, 2);
			editedEntry=null;
			return false;
		}

		return true;
	}

	@Override
	public boolean canNavigateAway()
	{
		return true;
	}

	@Override
	public String getHelpId()
	{
		return "advanced_aaa_rule_interactive_auth";
	}

	@Override
	public String getTitle()
	{
		String title = "Interactive Authentication Entry";
		return (mode == 0 ? "Add " + title : "Edit "
				+ title);
	}

	@Override
	public Component getComponent()
	{
		return panel;
	}

	@Override
	public void initialize(int mode, Object entry, Object param)
	{
		this.mode = mode;
		this.originalEntry = (AaaAuthListener) entry;
		this.entryStore = (KeyedCollection) param;

		AsdmDeviceUtils.populateInterfaces(AsdmMainWindow.getFirePowerDevice(),panel.interfaceField.getComboBox(),true);

		populatePortItems();

		// Adding starts with HTTP on the HTTP_WWW port; in mode 2 the protocol radios and
		// interface show the entry's values but are locked.
		if (mode == 0)
		{
			panel.httpRadio.setSelected(true);
			panel.portBox.setSelectedItem(AaaAuthListener.HTTP_WWW);
		} else
			if (mode == 2)
			{
				// Any protocol other than HTTP selects the HTTPS radio.
				if (originalEntry.getProtocol().equals(AaaAuthListener.HTTP))
					panel.httpRadio.setSelected(true);
				else
					panel.httpsRadio.setSelected(true);
				
				panel.httpsRadio.setEnabled(false);
				panel.httpRadio.setEnabled(false);
				panel.noListenerRadio.setEnabled(false);
				
				panel.interfaceField.setSelectedValue(originalEntry
						.getServer());
				
				panel.interfaceField.setEnabled(false);
				
				panel.portBox.setSelectedItem(originalEntry.getPort());

					if (originalEntry.isRedirect())
						panel.redirectCheckBox.setSelected(true);
			}

	}

	@Override
	public void applyChanges()
	{
		editedEntry.setServer(panel.interfaceField.getSelectedValue().toString());
		editedEntry.setPort(portName);

		if (panel.httpRadio.isSelected())
			editedEntry.setProtocol(AaaAuthListener.HTTP);
		else
			if (panel.httpsRadio.isSelected())
				editedEntry.setProtocol(AaaAuthListener.HTTPS);
			else
				editedEntry.setProtocol(AaaAuthListener.NO_LOGOUT_BUTTON);
		
		// The redirect flag is only ever set to true here.
		if (panel.redirectCheckBox.isSelected()) {
			editedEntry.setRedirect(true);
		}

	}

	@Override
	public Object getResult()
	{
		return editedEntry;
	}

	@Override
	public boolean isModified()
	{
		// Compares against the object rebuilt by validate and applyChanges.
		return !originalEntry.equals(editedEntry);
	}

	private void registerListeners()
	{
		panel.portBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateFieldStates();
			}
		});

		panel.httpRadio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Selecting a port fires the port box's action listener, which refreshes the field
				// states.
				panel.portBox.setSelectedItem(AaaAuthListener.HTTP_WWW);
			}
		});

		panel.httpsRadio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				panel.portBox.setSelectedItem(AaaAuthListener.HTTPS);
			}
		});

		panel.noListenerRadio.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateFieldStates();
			}
		});

	}

	/**
	 * Shows the redirect hint and enables port and redirect only for a matching port: HTTPS under
	 * the HTTPS radio, or HTTP_WWW, HTTP or WWW under the HTTP radio. The no-listener choice
	 * disables port box, redirect and hint.
	 */
	private void updateFieldStates()
	{
		
		String selectedItem = null;
		if (panel.httpsRadio.isSelected())
		{
			//ssl selected
			selectedItem = panel.portBox.getSelectedItem().toString();
			if (selectedItem.equals(AaaAuthListener.HTTPS))
			{
				panel.redirectHint.setEnabled(true);
				panel.redirectHint.setVisible(true);
				panel.portBox.setEnabled(true);
				panel.redirectCheckBox.setEnabled(true);
				
			}
			else
				panel.redirectHint.setVisible(false);
		}
		else
			if (panel.httpRadio.isSelected())
			{
				//http selected
				selectedItem = panel.portBox.getSelectedItem().toString();
				if (selectedItem.equals(AaaAuthListener.HTTP_WWW)
					|| selectedItem
							.equals(AaaAuthListener.HTTP)
					|| selectedItem
							.equals(AaaAuthListener.WWW))
				{
					panel.redirectHint.setVisible(true);
					panel.portBox.setEnabled(true);
					panel.redirectCheckBox.setEnabled(true);
				} else
					
				{
					panel.redirectHint.setVisible(false);
					
				}
			}
			else
				if (panel.noListenerRadio.isSelected())
				{
				// no listener selected
					panel.portBox.setEnabled(false);
					panel.redirectCheckBox.setEnabled(false);
					panel.redirectHint.setEnabled(false);
				}
	}

	public void populatePortItems()
	{
		Map.Entry[] ports = null;
		
		ports = PortMatch.getKnownPorts();

		// A null port table adds nothing.
		for (int i = 0; ports != null && i < ports.length; i++)
			panel.portBox.addItem(ports[i].getKey());
	}

}
