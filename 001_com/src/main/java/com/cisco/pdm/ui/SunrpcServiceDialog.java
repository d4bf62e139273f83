/*
 * Drives an add or edit dialog for a single SUNRPC server entry, shown on an AccessRulePanel form.
 * initialize fills the form with defaults when no item is given, or from the given SunrpcServer.
 * isActive validates each field in turn and, only if all pass, builds a new SunrpcServer into
 * editedService. getEditedValue returns that object, and isModified3 compares it against the
 * original. Switching between the single port and port range radios enables one set of port fields
 * and disables the other.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.SunrpcServer;
import com.cisco.pdm.pdmdata.config.TimeoutSettings;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * SunrpcServiceDialog provides editing UI for SUNRPC service parameters.
 */
public class SunrpcServiceDialog implements EditableItem, ItemListener {
	/**
	 * One form is created per dialog object and reused across initialize calls.
	 */
	private AccessRulePanel panel = new AccessRulePanel();	
	private SunrpcServer service;
	/**
	 * Stays null until isActive succeeds. isModified3 and getEditedValue both depend on it.
	 */
	private SunrpcServer editedService;
	/**
	 * Mode 2 gives the Edit title; any other value gives the Add title.
	 */
	private int mode;

	public SunrpcServiceDialog() {
		panel.portRadio.addItemListener(this);
		panel.portRangeRadio.addItemListener(this);
	}
	/* EditableItem Implementtion */
	@Override
	public Component getComponent2() {
		return panel;
	}
	@Override
	public Object getEditedValue() {
		return editedService;
	}
	@Override
	public String getTitle() {
		return mode ==  2  ? "Edit SUNRPC Service" :
			"Add SUNRPC Service";
	}
	@Override
	public void initialize(final int mode, final Object item, final Object extraData) {
		this.mode = mode;
		service = (SunrpcServer) item;
		// The combo is emptied before repopulating, so repeated initialize calls do not pile up
		// duplicate interface entries.
		panel.interfaceCombo.removeAllItems();
        // populate the interface combo
		AsdmDeviceUtils.populateInterfaceComboFull(MainFrameController.currentDevice(), 
				panel.interfaceCombo, true, true);
		panel.maskField.reset();
		if (service ==  null) {
			// add mode - default display
			if (panel.interfaceCombo.getItemCount() > 0) {
				panel.interfaceCombo.setSelectedIndex(0);
			}
			panel.maskField.setSelectedItem("255.255.255.255");
			panel.tcpRadio.setSelected(true);
			panel.timeoutField.setText("00:01:00");
			panel.portRadio.setSelected(true);
		} else {
			// edit mode
			panel.interfaceCombo.setSelectedItem(service.getName());
			panel.ipAddressField.setText(service.getSourceAddress());
			panel.maskField.setValue(service.getSourceNetmask());
			panel.maskField.setSelectedItem(service.getSourceNetmask());
			panel.serviceIdField.setText(Long.toString(service.getService()));
			if (service.getProtocol().equalsIgnoreCase("TCP")) {
				panel.tcpRadio.setSelected(true);
			} else {
				panel.udpRadio.setSelected(true);
			}
			// A nonzero start port marks a range. For example, start 111 and end 120 select the
			// range radio and fill both fields, while a start of 0 shows getPort in the single
			// field.
			if (service.getPortStart() != 0) {
				// range
				panel.portRangeRadio.setSelected(true);
				panel.lowerPortField.setText(Integer.toString(service.getPortStart()));
				panel.upperPortField.setText(Integer.toString(service.getPortEnd()));
			} else {
				panel.portRadio.setSelected(true);
				panel.portField.setText(Integer.toString(service.getPort()));
			}
			panel.timeoutField.setText(service.getTimeout());

		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.cisco.pdm.config.widgets.table.EditableItem#reset()
	 */
	@Override
	public void reset() {
		
	}

	@Override
	public boolean isModified3() {
		// Add mode (no original) always counts as modified. In edit mode, equals on the rebuilt
		// object decides, so isActive must already have set editedService.
		if ((service ==  null)
			|| !service.equals(editedService))
			return true;
		
		return false;
	}

	/* validate the data and build an editedService */
	@Override
	public boolean isActive() {
		
		// The interface is read here but not validated; it is passed as-is into the new
		// SunrpcServer.
		String iface = (String)panel.interfaceCombo.getSelectedItem();
		if (!FormValidator.validateInputField(panel, panel.ipAddressField, 0, 2))
			return false;
        // check IP address is in valid IP address format
        String ipStr = panel.ipAddressField.getText().trim();
        if (!IpAddress.isValidAddress(ipStr)) {
            FormValidator.showErrorAndFocus(panel, panel.ipAddressField,
              			"The IP Address is not valid. ");
           return false;
        }
        IpAddress ipAddress = new IpAddress(ipStr);
		// validate netmask must be in correct format
        String maskStr = ( panel.maskField).getValue().trim();
        if (!NetworkMask.isValidMaskString(maskStr)) {
        	FormValidator.showErrorAndFocus(panel, panel.maskField,
          			"The Netmask is not valid. ");
           return false;
        }
        NetworkMask netmask = new NetworkMask(maskStr);
        IpAddress networkAddr = ipAddress.getNetworkAddress(netmask);
        if (!ipAddress.isSameAddress(networkAddr)) {
        	FormValidator.showErrorAndFocus(panel, panel.ipAddressField,
              "The address mask does not match the IP address. \nTo specify a host, use address mask 255.255.255.255. To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.");
            return false;
        }
		// service id
		if (!FormValidator.validateLongField(panel, panel.serviceIdField, 0L, 2147483647L)) {
			return false;
		}
		long serviceId = Long.parseLong(panel.serviceIdField.getText().trim());
      // protocol
		String protocol = (panel.tcpRadio.isSelected()) ? "TCP" : "UDP";
		// validate the port or the port range
		if (panel.portRadio.isSelected()
			&& !FormValidator.validateNonNegativeInteger(panel, panel.portField)) {
				return false;
		}
		if (panel.portRangeRadio.isSelected() 
			&& !FormValidator.validateRangeOrder(panel,panel.lowerPortField, panel.upperPortField)) {
			return false;
		}
		// timeout must be > 1 minutes and < 1193 hours
		String time = panel.timeoutField.getText().trim();
		// Any nonzero result from checkAtLeastOneMinute counts as invalid.
		if (TimeoutSettings.checkAtLeastOneMinute(time) != 0) {
			FormValidator.showErrorAndFocus(panel, panel.timeoutField,
				  "Timeout must be in hh:mm:ss format and in the range of 00:01:00 to 1193:00:00.");
			return false;
		}
		// now OK to create an edited SUNPRPC service
		if (panel.portRadio.isSelected()) {
			editedService = new SunrpcServer(iface, ipAddress, netmask, serviceId, protocol,
					Integer.parseInt(panel.portField.getText().trim()), time);			
		} else {
			editedService = new SunrpcServer(iface, ipAddress, netmask, serviceId, protocol,
					Integer.parseInt(panel.lowerPortField.getText().trim()),
					Integer.parseInt(panel.upperPortField.getText().trim()),
					time );
		}
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_rpc_service";
	}
	/* ItemListener Implementation */
	@Override
	public void itemStateChanged(final ItemEvent e) {
		// Single port radio
		boolean singlePort = panel.portRadio.isSelected();
        panel.portField.setEnabled(singlePort);
        panel.portField.setEditable(singlePort);
        panel.lowerPortField.setEnabled(singlePort ==  false);   	
        panel.lowerPortField.setEditable(singlePort ==  false);
        panel.upperPortField.setEnabled(singlePort ==  false);   	
        panel.upperPortField.setEditable(singlePort ==  false);

	}
}
