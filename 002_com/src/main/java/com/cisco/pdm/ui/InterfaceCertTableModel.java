/*
 * Table model listing the current device's interfaces, with an editable checkbox column saying
 * whether a user certificate is required on each. A certificate port of -1 means not required.
 * Ticking a box stores the device's HTTP server port in the entry and unticking stores -1, with a
 * warning first when WebVPN uses that same port.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.NameIndexedEntry;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.widgets.DialogHelper;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

class InterfaceCertTableModel extends EntryTableModel
{
	protected static final int interfaceColumn = 0;
	protected static final int certRequiredColumn = 1;
			
	/**
	 * Enabled after each stored change so the owner can react.
	 */
	protected JComponent parentComponent;
	protected DialogHost parentDialog;
	
	public InterfaceCertTableModel(JComponent parent)
	{
		super();
		setColumnNames("Interface", "User Certificate Required");
		parentComponent = parent;
	}
	
	/**
	 * Replaces the rows with every interface entry, in the container's enumeration order.
	 */
	public void  loadInterfaces()
	{
		ModelContainer c = AsdmMainWindow.getFirePowerDevice().
			getCommandRegistry().getInterfaces();

		Vector vec = new Vector();
		
		Enumeration enum1 = c.valueEnumeration();
		
		while(enum1.hasMoreElements())
		{
			NameIndexedEntry intf = (NameIndexedEntry) enum1.nextElement();
			
			vec.addElement(intf);
		}
		
		setEntries(vec);
	}

	@Override
	public Object getValueAt(int row, int column)
	{	
		NameIndexedEntry intf = (NameIndexedEntry) getEntry(row);

		switch(column)
		{
			case interfaceColumn:
				return intf.getName();
			
			case certRequiredColumn:
				// Any port other than -1, such as 443, reads as required.
				if (intf.getCertificatePort() != -1)
					return new Boolean(true);
				else				
					return new Boolean(false);

			default:
				return "";
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		NameIndexedEntry entry = (NameIndexedEntry) getEntry(row);

		boolean newValue = ((Boolean) value).booleanValue();
		
		// Ends as the HTTP server port when enabling and -1 when disabling.
		int sshPort = -1;
		int webVpnPort = AsdmMainWindow.getFirePowerDevice().getHardwareConfig().getPort();
		int oldSshPort = AsdmMainWindow.getFirePowerDevice().getHttpServerPort();
							
		// The warning appears only when the value actually changes and the WebVPN port equals the
		// HTTP server port, for example both 443; the toggle then affects WebVPN on that interface
		// too.
		if (newValue  != (entry.getCertificatePort() != -1) &&
				webVpnPort == oldSshPort)
		{
			//"newValue" = is user is enabling/disabling the cert for this intr.
			String warning;
			// The current state picks the wording: a set port means the user is disabling,
			// otherwise enabling.
			if (entry.getCertificatePort() != -1 )
			{
				warning = "Disabling";
			} else
			{
				warning = "Enabling";
			}
			
			String warning2;
			if (entry.getCertificatePort() != -1 )
			{
				warning2 = "disable";
			} else
			{
				warning2 = "enable";
			}
			
			warning = AsdmDeviceUtils.getProductName() +
				" and WebVPN both are configured on the same port " + oldSshPort +
				". " + warning + " certificate requirement on interface " +
				entry.getName() + " for " +
				 AsdmDeviceUtils.getProductName() +
				" will also " + warning2 + " certificate requirement for WebVPN on the " +
				"same interface. \n" + SamePortWarning.warningMessage; 
			
			int answer=DialogHelper.showOptionDialog(parentDialog.getParentComponent(),
	      			"Same Port Warning",
	      			warning,
	      			1,
	      			"Yes","No",
	      			null,
	      			null,
	      			null);
      		// Declining leaves the entry's port unchanged.
      		if(answer != 1)
      			return;
		}
		
		if (newValue)
		{
			sshPort = AsdmMainWindow.getFirePowerDevice().getHttpServerPort();
		} else
		{
			sshPort = -1;
		}
		
		entry.setCertificatePort(sshPort);
		if (parentComponent != null)
			parentComponent.setEnabled(true);
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column)
	{
		// Editable cells get the boolean checkbox editor; all other cells get no editor.
		if (isCellEditable(row, column))
			return BooleanCheckBoxCellEditor.CONTEXT;
		else
			return null;
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		// Only the certificate column can be edited; interface names are read-only.
		if(column == certRequiredColumn)
			return true;
		else
			return false;
	}

}
