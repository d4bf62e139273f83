/*
 * Config page for adding or editing a SUNRPC server entry through a ServicePortPanel. initialize
 * fills the interface combo and either sets defaults (no original) or copies the original's
 * fields; validateInput checks the fields in order and, only when all pass, builds a new
 * SunrpcServer into result. getResult returns that object and isModified compares it with the
 * original, so both are meaningful after validation. The port radios switch which port fields are
 * editable.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.SunrpcServer;
import com.cisco.pdm.pdmdata.settings.TimeoutValidator;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Config page for adding/editing a sunrpc definition
 */
public class SunrpcServiceEditor implements ConfigPage, ItemListener {
  private ServicePortPanel panel;

  /**
   * Value 2 gives the edit title; any other value gives the add title.
   */
  private int mode;

  /**
   * original is the entry being edited, null for an add; result stays null until validateInput
   * succeeds.
   */
  private SunrpcServer original;
  private SunrpcServer result;

  /** creates a new sunrpc editor */
  public SunrpcServiceEditor()
  {
    panel = new ServicePortPanel();
    panel.portRadio.addItemListener(this);
    panel.portRangeRadio.addItemListener(this);
  }

  /** @see ConfigPage#getComponent */
  @Override
  public Component getComponent()
  {
    return panel;
  }

  /** @see ConfigPage#getResult */
  @Override
  public Object getResult()
  {
    return result;
  }

  /** @see ConfigPage#getTitle */
  @Override
  public String getTitle()
  {
    return mode != 2 ? "Add SUNRPC Service" :
           "Edit SUNRPC Service";
  }

  /** @see ConfigPage#initialize */
  @Override
  public void initialize(final int mode,
                  final Object form,
                  final Object parentObject)
  {
    this.mode = mode;
    original = (SunrpcServer)form;

    panel.interfaceCombo.removeAllItems();
    AsdmDeviceUtils.fillInterfaceCombo(AsdmMainWindow.getFirePowerDevice(),
                                        panel.interfaceCombo, true, true);
    // Mask defaults are loaded before the branches; for an edit the original's netmask is then
    // added so it can be selected.
    panel.maskField.loadDefaults();
    if(original == null)
    {
      // defaults
      if(panel.interfaceCombo.getItemCount() > 0)
      {
        panel.interfaceCombo.setSelectedIndex(0);
      }
      // New entries default to a single-host mask, TCP, a one-minute timeout and a single port.
      panel.maskField.setSelectedItem("255.255.255.255");
      panel.tcpRadio.setSelected(true);
      panel.timeoutField.setText("00:01:00");
      panel.portRadio.setSelected(true);
    } else {
      // initial values
      panel.interfaceCombo.setSelectedItem(original.getAddress());
      panel.ipAddressField.setText(
        original.getInterfaceReference());
      panel.maskField.addMask(
        original.getSourceNetmask());
      panel.maskField.setSelectedItem(
        original.getSourceNetmask());
      panel.serviceIdField.setText(Long.toString(
        original.getService()));
      if(original.getProtocol().equalsIgnoreCase("TCP")) {
        panel.tcpRadio.setSelected(true);
      }
      else {
        panel.udpRadio.setSelected(true);
      }
      // A nonzero start port marks a range entry; 0 means the single-port field is used.
      if(original.getPortStart() != 0) {
        panel.portRangeRadio.setSelected(true);
        panel.lowerPortField.setText(Integer.toString(
          original.getPortStart()));
        panel.upperPortField.setText(Integer.toString(
          original.getPortEnd()));
      }
      else {
        panel.portRadio.setSelected(true);
        panel.portField.setText(Integer.toString(
          original.getPort()));
      }
      panel.timeoutField.setText(original.getTimeout());
    }
  }

  /** @see ConfigPage#cleanup */
  @Override
  public void cleanup()
  {}

  /** @see ConfigPage#isModified */
  @Override
  public boolean isModified()
  {
    // True for any add, and for an edit whose validated result differs from the original; before
    // validation result is null, which by the equals contract counts as different.
    return original == null || !original.equals(result);
  }

  /** @see ConfigPage#validateInput */
  @Override
  public boolean validateInput()
  {
    //interface
    String interfaceName = (String)panel.interfaceCombo.getSelectedItem();
    //ip
    if(!InputValidator.validateInputField(panel,
      panel.ipAddressField, 0, 2))
    {
      return false;
    }
    String ipString = panel.ipAddressField.getText().trim();
    if(!IpAddress.isValidAddress(ipString))
    {
      InputValidator.showErrorAndFocus(panel, panel.ipAddressField,
        "The IP Address is not valid. ");
      return false;
    }
    IpAddress address = new IpAddress(ipString);
    //mask
    String maskString = panel.maskField.getMaskText().trim();
    if(!NetworkMask.isValidMaskString(maskString))
    {
      InputValidator.showErrorAndFocus(panel, panel.maskField,
        "The Netmask is not valid. ");
      return false;
    }
    NetworkMask mask = new NetworkMask(maskString);
    IpAddress network = address.getNetworkAddress(mask);
    if(!address.isSameAddress(network))
    {
      InputValidator.showErrorAndFocus(panel, panel.ipAddressField, "The " +
        "address mask does not match the IP address. \nTo specify a host, " +
        "use address mask 255.255.255.255. To specify a network, for " +
        "example 192.168.0.0/16, use address mask 255.255.0.0.");
      return false;
    }
    //id
    if(!InputValidator.validateLongField(panel,
      panel.serviceIdField, 0L, 2147483647L))
    {
      return false;
    }
    long id = Long.parseLong(panel.serviceIdField.getText().trim());

    //protocol
    String protocol = panel.tcpRadio.isSelected() ? "TCP" : "UDP";

    // check port
    if(panel.portRadio.isSelected())
    {
      if(!InputValidator.validateVlanField(panel, panel.portField))
      {
        return false;
      }
    }

    // check ports
    if(panel.portRangeRadio.isSelected())
    {
      // A range is checked by validateFirstLessThanSecond on the lower and upper port fields.
      if(!InputValidator.validateFirstLessThanSecond(panel,
        panel.lowerPortField, panel.upperPortField))
      {
        return false;
      }
    }

    //timeout
    String timeout = panel.timeoutField.getText().trim();
    // Any nonzero code is treated as invalid and reported with one general message.
    int timeoutErrorCode = TimeoutValidator.getTimeoutError(timeout);
    if(timeoutErrorCode != 0)
    {
      InputValidator.showErrorAndFocus(panel, panel.timeoutField,
        "Timeout must be in hh:mm:ss format and in the range of " +
        "00:01:00 to 1193:00:00.");
      return false;
    }

    //port, port range
    if(panel.portRadio.isSelected())
    {
      // portRadio selected builds a single-port entry; otherwise the range constructor takes the
      // lower and upper ports.
      result = new SunrpcServer(interfaceName, address, mask, id,
        protocol, Integer.parseInt(panel.portField.getText().trim()), timeout);
    } else {
      result = new SunrpcServer(interfaceName, address, mask, id,
        protocol, Integer.parseInt(panel.lowerPortField.getText().trim()),
          Integer.parseInt(panel.upperPortField.getText().trim()), timeout);
    }

    return true;
  }

  @Override
  public boolean hasHelp() {
    return true;
  }
  @Override
  public String getHelpId() {
    return "ae_rpc_service";
  }

  @Override
  public void itemStateChanged(final ItemEvent e)
  {
    // Runs on either radio's change and enables only the fields for the selected mode, so setting
    // a radio in initialize also updates the fields.
    boolean isPort = panel.portRadio.isSelected();
    panel.portField.setEnabled(isPort);
    panel.portField.setEditable(isPort);
    panel.lowerPortField.setEnabled(!isPort);
    panel.lowerPortField.setEditable(!isPort);
    panel.upperPortField.setEnabled(!isPort);
    panel.upperPortField.setEditable(!isPort);
  }
}
