/*
 * Wizard page for the private side of the UC-IME proxy: the listening interface and port, the
 * UC-IME interface, ticket settings, the subject name and a table of Unified CM servers. onShow
 * loads the controls from the controller's inspect-mode handler and its proxy config, apply writes
 * them back, and validate checks them first. Table edits take effect at once: adding, editing or
 * deleting a row also updates the proxy config and the controller's object list rather than
 * waiting for apply. The subject name controls follow whether the handler has a secure server and
 * are refreshed after each table change.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.b.ib.ucime.TicketController;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Private network wizard panel.
 * 
 */
public class PrivateNetworkPanel extends WizardPage implements ActionListener
{
	UcimeSettingsPanel components;
	/**
	 * Table model built from the handler's server list; its rows are UcImeServerEntry objects.
	 */
	ServerTableModel2 addressModel;
	/**
	 * Add/edit dialog, created on first use and reused afterwards.
	 */
	UnifiedCmPage cmDialog;
	/**
	 * Loads, saves and validates the ticket fields of the proxy config.
	 */
	TicketController addressEditor;

	public PrivateNetworkPanel(TlsProxyController model)
	{
		super(model, new UcimeSettingsPanel(), "Private Network");
		
		components = (UcimeSettingsPanel)getContentPanel();
		addressEditor = new TicketController(components.ticketPanel);
		
		initServerTable();

		components.addButton.addActionListener(this);
		components.editButton.addActionListener(this);
		components.deleteButton.addActionListener(this);
		
		// lay out the panel again whenever it is resized
		components.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				components.doLayout();
			}
		});
	}
	
	private void initServerTable()
	{
		// The table model is built once here; onShow only reselects rows.
		components.serverTable.setModel(addressModel = new ServerTableModel2(model.getInspectModeHandler().getServers()));

		// configure column headers
		TableColumnModel cm = components.serverTable.getColumnModel();
		// Columns 0 and 1 are grouped under Private Address and 2 and 3 under Public Address;
		// validate reads column 2 as the public address.
		TableColumnGroup g1 = new TableColumnGroup("Private Address");
		TableColumnGroup g2 = new TableColumnGroup("Public Address");
		g1.add(cm.getColumn(0));
		g1.add(cm.getColumn(1));
		g2.add(cm.getColumn(2));
		g2.add(cm.getColumn(3));
		NestedTableHeader header = new NestedTableHeader(cm);
		components.serverTable.setNestedTableHeader(true);
		components.serverTable.setTableHeader(header);
		header.addColumnGroup(g1);
		header.addColumnGroup(g2);
		
		components.serverTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Edit and delete act on the selected row, so they are enabled only while a row is
				// selected.
				components.editButton.setEnabled(components.serverTable.getSelectedRow() != -1);
				components.deleteButton.setEnabled(components.serverTable.getSelectedRow() != -1);
			}
		});
		
		// The table also reports actions to actionPerformed, which treats them like the Edit
		// button.
		components.serverTable.setActionListener(this);
	}

	@Override
	public void onShow()
	{
        // The interface combo is reloaded on every show, then the controller's saved local
        // trustpoint is reselected.
        components.interfaceCombo.loadInterfacesFiltered(model.getDeviceConfig(),
                false, true);

        if (model.getLocalTrustpoint() != null)
            components.interfaceCombo.setSelectedItem(model.getLocalTrustpoint());

        UcImeProxyConfig proxyConfig = model.getInspectModeHandler();
        UcImeConfig config = proxyConfig.getProxyConfig();

        // Without address translation the port and UC-IME interface controls are hidden; with it
        // they are shown and filled from the proxy config, and the listening interface is
        // reselected by name.
        if (!proxyConfig.isAddressTranslationEnabled())
        {
        	components.interfaceLabel.setText("Interface:");
        	components.portLabel.setVisible(false);
        	components.portField.setVisible(false);
            components.ucimeInterfaceLabel.setVisible(false);
            components.ucimeInterfaceCombo.setVisible(false);
        }
        else
        {
        	components.interfaceLabel.setText("Listening Interface:");
        	components.portLabel.setVisible(true);
        	components.portField.setVisible(true);
        	components.portField.setIntValue(config.getListeningPort());
            components.ucimeInterfaceLabel.setVisible(true);
            components.ucimeInterfaceCombo.setVisible(true);
            components.ucimeInterfaceCombo.loadInterfacesFiltered(model.getDeviceConfig(),
                    false, true);
            components.interfaceCombo.selectByName(config.getListeningInterface());
            components.ucimeInterfaceCombo.selectByName(config.getUcImeInterface());
        }

		// An empty table has no selection, so edit and delete are disabled directly.
		if (components.serverTable.getRowCount() > 0)
			components.serverTable.selectRow(0);
		else
		{
			components.editButton.setEnabled(false);
			components.deleteButton.setEnabled(false);
		}

		addressEditor.loadTicket(config);
		updateAuthFields();
	}
	
	/**
	 * Subject name controls are enabled only when the handler has a secure server. An empty field
	 * is filled from the handler's subject name, or failing that from getDefaultPrivateAddress; a
	 * non-empty field is left as typed.
	 */
	private void updateAuthFields()
	{
		UcImeProxyConfig proxyConfig = model.getInspectModeHandler();
		// only in secure mode
        if (proxyConfig.hasSecureServer())
        {
            components.subjectNameHelp.setEnabled(true);
            components.subjectNameLabel.setEnabled(true);
            components.subjectNameField.setEnabled(true);
            
            if (components.subjectNameField.getText().equals(""))
            {
            	if (null != proxyConfig.getSubjectName() && !proxyConfig.getSubjectName().equals(""))
            		components.subjectNameField.setText(proxyConfig.getSubjectName());
            	else
                	components.subjectNameField.setText(getDefaultPrivateAddress());
            }
        }
        else
        {
            components.subjectNameHelp.setEnabled(false);
            components.subjectNameLabel.setEnabled(false);
            components.subjectNameField.setEnabled(false);
        }
	}

	@Override
	public void apply()
	{
	    // The local trustpoint is stored first because the listening interface is read back from
	    // it below.
	    model.setLocalTrustpoint(components.interfaceCombo.getSelectedInterface());
	    
        UcImeConfig config = model.getInspectModeHandler().getProxyConfig();
        // Port and interfaces are written only when the mapping service is enabled; tickets and
        // subject name are always saved.
        if (config.isMappingServiceEnabled())
        {
            config.setListeningPort(components.portField.getIntValue());
            config.setListeningInterface(model.getLocalTrustpoint().getName());
            config.setUcImeInterface(components.ucimeInterfaceCombo.getSelectedName());
        }
        addressEditor.saveTicket(config);
        model.getInspectModeHandler().setSubjectName(
        		components.subjectNameField.getText());
	}
	
	/**
	 * First common name in the remote proxy certificate's subject, or an empty string when there
	 * is no remote proxy or no common name.
	 */
	private String getDefaultPrivateAddress()
	{
		Trustpoint t = model.getRemoteProxy();
		if (null != t)
		{
			Vector nameList = t.getCrlSettings().getSubjectName().getCommonNames();
			if (nameList.size() >= 1)
				return nameList.elementAt(0).toString();
		}
		
		return "";
	}

	@Override
	public boolean validate()
	{
		if (model.getInspectModeHandler().isAddressTranslationEnabled())
		{
	        // With address translation on, the port must pass validatePortField and the UC-IME
	        // interface must be chosen and differ from the listening interface.
	        if (!MessageDialogs.validatePortField(components, components.portField, 1024, 65535, 8060))
	            return false;

	        if (components.ucimeInterfaceCombo.getSelectedItem() == null)
	        {
	            MessageDialogs.showErrorAndFocus(components, components.ucimeInterfaceCombo,
	                    "You must select a UC-IME interface.");
	            return false;
	        }

	        if (components.interfaceCombo.getSelectedName().equals(components.ucimeInterfaceCombo.getSelectedName()))
	        {
	            MessageDialogs.showErrorAndFocus(components, components.ucimeInterfaceCombo,
	                    "The UC-IME interface cannot be the same as the listening interface.");
	            return false;
	        }
		}

        // validate table
        
        if (addressModel.getRowCount() == 0)
        {
            StandardDialog2.showMessage(components, "You must specify at least one Unified CM", 2);
            return false;
        }
        
		// validate that all rows have a public address
		int rows = addressModel.getRowCount();
		int r;
		// Scans until the first row whose public address (column 2) is empty; r ends below rows
		// only if one exists. With 3 rows and row 1 empty, r stops at 1 and the error is shown.
		for (r = 0; r < rows && !addressModel.getValueAt(r, 2).equals(""); ++r)
			;
		if (r < rows)
		{
			StandardDialog2.showMessage(components, "You must specify public addresses for all Unified CMs.", 2);
			return false;
		}

		// validate tickets
		UcImeProxyConfig config = model.getInspectModeHandler();
		// Ticket fields are checked against the proxy config by the ticket controller.
		if (!addressEditor.validateTicket(config.getProxyConfig()))
		    return false;
		
		// validate subject name field if in secure mode
		if (config.hasSecureServer() && !MessageDialogs.validateInputField(components, components.subjectNameField, 63, 7))
			return false;

		return true;
	}
	
	@Override
	public String getHelpText()
	{
	    return "ucime_proxy_privatenetwork";
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		
		// The table as source means a row was activated, handled as an edit of the selected row.
		if (src == components.addButton || src == components.editButton || src == components.serverTable)
		{
			if (cmDialog == null)
				cmDialog = new UnifiedCmPage();

			int index = components.serverTable.getSelectedRow();
			// Add loads an empty dialog; edit loads the selected row's entry, and the same index
			// is used to replace that row on OK.
			cmDialog.loadEntry((src == components.addButton) ? null :
					(UcImeServerEntry)components.serverTable.getRowModel().getRowAt(index));

			int response = ConfirmDialog.showOkCancel(components, 
					((src == components.addButton) ? "Add" : "Edit") + " " + "Unified CM", 
					cmDialog.getPanel(),
					cmDialog);

			if (response == ConfirmDialog.RESULT_OK)
			{
				if (src == components.addButton)
					addUnifiedCm(cmDialog.getEntry());
				else
					updateUnifiedCm(index, cmDialog.getEntry());
			}
			
			// update fields in case first server address has changed
			updateAuthFields();
		}
		else if (src == components.deleteButton)
		{
			removeUnifiedCm(components.serverTable.getSelectedRow());
			updateAuthFields();
		}
	}
	
	/**
	 * Appends and selects the row, then registers its wizard data with the proxy config and its
	 * server object, plus the dynamic object when the entry is dynamic, with the controller's
	 * objects.
	 */
	private void addUnifiedCm(UcImeServerEntry entry)
	{
		addressModel.getRows().add(entry);
		addressModel.fireTableDataChanged();
		components.serverTable.selectRow(addressModel.getRowCount()-1);

		// model handles address translation objects
		model.getInspectModeHandler().getProxyConfig().addProxy(entry.getWizardData());
		model.getObjects().addObject(entry.getServerObject());
		if (entry.isDynamic())
			model.getObjects().addObject(entry.getDynamicObject());
	}
	
	private void updateUnifiedCm(int index, UcImeServerEntry entry)
	{
		UcImeServerEntry old = (UcImeServerEntry)components.serverTable.getRowModel().getRowAt(index);
		
		// Proxy config and objects change only when the edited entry has a different server
		// object; otherwise only the table row is replaced.
		if (old.getServerObject() != entry.getServerObject())
		{
			old.release();
			
			// model handles address translation objects
			model.getInspectModeHandler().getProxyConfig().removeProxy(old.getWizardData());
			model.getObjects().addObject(entry.getServerObject());
			if (entry.isDynamic())
				model.getObjects().addObject(entry.getDynamicObject());
			model.getInspectModeHandler().getProxyConfig().addProxy(entry.getWizardData());
		}
		
		components.serverTable.getRowModel().setRowAt(index, entry);
	}
	
	/**
	 * Removes the row and its proxy, then releases the entry. The selection stays at the same
	 * index unless the last row went: removing index 2 of 3 leaves 2 rows and selects row 1, and
	 * removing the only row selects nothing.
	 */
	private void removeUnifiedCm(int index)
	{
		UcImeServerEntry e = (UcImeServerEntry)components.serverTable.getRowModel().getRowAt(index);
		components.serverTable.getRowModel().removeRowAt(index);
		int rows = components.serverTable.getRowCount();
		if (rows > 0)
			components.serverTable.selectRow((index < rows) ? index : rows-1);
		model.getInspectModeHandler().getProxyConfig().removeProxy(e.getWizardData());
		// release comes last, after the entry's wizard data has been read for removeProxy.
		e.release();
	}

}
