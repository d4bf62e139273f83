/*
 * Lets the user edit VPN load-balancing settings on a configuration page. loadFromDevice copies
 * the device's load-balancing config and IKEv2 redirect mode into a VpnLoadBalancingPanel form,
 * validateInput checks the form, and saveToDevice writes the values back into the config objects
 * fetched from the device's command registry. The lbConfig field is shared: it is set by load and
 * save and read by validateInput for the default priority and the previous participate flag. Any
 * item change on the watched checkboxes, radios and combos, and any key typed in the secret
 * fields, enables the Apply button.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.crypto.Ikev2GlobalParams;
import com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JOptionPane;

public class LoadBalancingPanel extends ConfigPanel implements ItemListener, KeyListener
{
  public final static String  CLUSTER_IP_REQUIRED_MSG = "Please specify a cluster IP address.";
  public final static String  IPSEC_ENABLED_MSG = "IPsec Encryption is enabled.\nPlease specify an IPsec shared secret.";
  public final static String  CONFIRM_SECRET_MSG = "Please confirm the IPsec shared secret.";
  public final static String  INVALID_CLUSTER_IP_MSG = "Invalid cluster IP address: ";
  public final static String  INVALID_NAT_IP_MSG = "Invalid NAT assigned IP address: ";
  public final static String  SECRETS_MISMATCH_MSG = "The IPsec shared secrets do not match.  Please reenter the secrets.";
  public final static String  SECRET_SPACES_MSG = "IPsec shared secret cannot contain spaces.";
  public final static String  SECRET_LENGTH_MSG = "IPsec shared secret must contain between 4 and 16 characters.";

  /**
   * One form per panel, returned by getContainer. The fields below are reached directly as form
   * members.
   */
  private VpnLoadBalancingPanel form = new VpnLoadBalancingPanel();
  /**
   * Null until loadFromDevice or saveToDevice runs; validateInput dereferences it for the default
   * priority and the participate flag.
   */
  private LoadBalancingConfig lbConfig;



  /********************************************************************
   *  Constructor
   */
  public LoadBalancingPanel(PageHost page, ManagerApplet context)
  {
    super(page, context);
    // Listeners are bound once here, so the form's widgets report to this panel for its whole
    // life.
    bindListeners();
  }



  /********************************************************************
   *  EVENT HANDLING
   ********************************************************************/
  private void bindListeners()
  {
    form.participateCheckBox.addItemListener(this);
    form.ipsecCheckBox.addItemListener(this);

    form.publicInterfaceCombo.addItemListener(this);
    form.privateInterfaceCombo.addItemListener(this);

    form.sharedSecretField.addKeyListener(this);

    form.verifySecretField.addKeyListener(this);

    form.groupAddressField.setApplyButton(getApplyButton());
    form.groupIpv6Field.setApplyButton(getApplyButton());
    form.udpPortField.setApplyButton(getApplyButton());
    form.priorityField.setApplyButton(getApplyButton());
    form.natAddressField.setApplyButton(getApplyButton());
    form.natIpv6Field.setApplyButton(getApplyButton());
    form.fqdnCheckBox.addItemListener(this);

    form.redirectSaAuthRadio.addItemListener(this);
    form.redirectSaInitRadio.addItemListener(this);
  }



  /**
   * Despite the name, a true argument enables the load-balancing note and disables the participate
   * checkbox; false does the reverse. loadFromDevice passes the device's restricted flag.
   */
  private void setSecretFieldsEnabled(boolean aEnable)
  {
    FormBuilder.setComponentEnabled(form.loadBalancingNote, aEnable);
    FormBuilder.setComponentEnabled(form.participateCheckBox, !aEnable);
  }



  /********************************************************************
   *  ConfigPanel methods
   ********************************************************************/
  @Override
  public void saveToDevice()
  {
    // Fetches the config again rather than reusing the one from loading, and stores it back in
    // lbConfig.
    lbConfig = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getLoadBalancingConfig();

    lbConfig.setParticipate(form.participateCheckBox.isSelected());

    String clusterIpText = form.groupAddressField.getText().trim();
    // Empty text stores null, which clears the address; otherwise the text is parsed, as
    // validateInput already did with the same trimmed text.
    lbConfig.setPrimaryClusterIp(clusterIpText.length() == 0 ? null : new IpAddress(clusterIpText));

    String clusterIpv6Text = form.groupIpv6Field.getText().trim();
    lbConfig.setSecondaryClusterIp(clusterIpv6Text.length() == 0 ? null : new IpAddress(clusterIpv6Text));

    // An unparsable port is skipped silently, so the config keeps whatever port it already held.
    try
    {
      int port = Integer.parseInt(form.udpPortField.getText().trim());
      lbConfig.setClusterPort(port);
    }
    catch (NumberFormatException nfe)
    {}

    lbConfig.setClusterEncryption(form.ipsecCheckBox.isSelected());
    // The key and its type are written even when encryption is unchecked; validateInput asks the
    // user to confirm that case first.
    lbConfig.setClusterKey(new String(form.sharedSecretField.getPassword()));
    lbConfig.setClusterKeyType(form.sharedSecretField.getKeyType());

    // Priority follows the same pattern as the port: bad text leaves the stored value unchanged.
    try
    {
      int priority = Integer.parseInt(form.priorityField.getText().trim());
      lbConfig.setPriority(priority);
    }
    catch (NumberFormatException nfe)
    {}

    String natText = form.natAddressField.getText().trim();
    lbConfig.setNatAddress(natText.length() == 0 ? null : new IpAddress(natText));

    String natIpv6Text = form.natIpv6Field.getText().trim();
    lbConfig.setSecondaryNatAddress(natIpv6Text.length() == 0 ? null : new IpAddress(natIpv6Text));

    // Casts the selected items to String; with nothing selected, null is stored.
    lbConfig.setPublicInterface((String) form.publicInterfaceCombo.getSelectedItem());
    lbConfig.setPrivateInterface((String) form.privateInterfaceCombo.getSelectedItem());

    lbConfig.setRedirectFqdn(form.fqdnCheckBox.isSelected());

    Ikev2GlobalParams ikev2GlobalParams;

    ikev2GlobalParams = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getIkev2GlobalParams();

    // Redirect mode is written only when one of the two radios is selected; otherwise the IKEv2
    // setting is left as it was.
    String newMode = null;

    if(form.redirectSaAuthRadio.isSelected())
      newMode = "during-auth";
    else if(form.redirectSaInitRadio.isSelected())
      newMode = "during-init";

    if(newMode != null)
      ikev2GlobalParams.getRedirect().setMode(newMode);
  }



  @Override
  public void loadFromDevice()
  {
    // Restricted devices get the note enabled and the participate checkbox disabled.
    setSecretFieldsEnabled(AsdmMainWindow.getFirePowerDevice().getPathSet().isRestricted());

    Firewall firewall = AsdmMainWindow.getFirePowerDevice();
    lbConfig = firewall.getCommandRegistry().getLoadBalancingConfig();

    form.participateCheckBox.setSelected(lbConfig.isParticipate());


    IpAddress primaryClusterIp = lbConfig.getClusterIpAddress();
    IpAddress secondaryClusterIp = lbConfig.getClusterIpAddressSecondary();

    form.groupAddressField.setText(primaryClusterIp == null ? "" : primaryClusterIp.toString());
    form.udpPortField.setText(String.valueOf(lbConfig.getClusterPort()));

    form.groupIpv6Field.setText(secondaryClusterIp == null ? "" : secondaryClusterIp.toString());
    form.ipsecCheckBox.setSelected(lbConfig.isClusterEncryption());

    int keyType = lbConfig.getClusterKeyType();

    // Both secret fields get the same key and type, so an untouched secret passes the match check
    // in validateInput.
    form.sharedSecretField.setText(lbConfig.getClusterKey());
    form.sharedSecretField.setKeyType(keyType);

    form.verifySecretField.setText(lbConfig.getClusterKey());
    form.verifySecretField.setKeyType(keyType);

    int priority = lbConfig.getPriority();

    // A priority of -1 means none is set, so the config default is used. If that is also -1, the
    // field is left blank; for example, stored -1 with default 5 shows "5".
    if (priority == -1)
      priority = lbConfig.getDefaultPriority();

    form.priorityField.setText(priority == -1 ? "" : String.valueOf(priority));

    IpAddress primaryNatAddress = lbConfig.getNatAddress();
    form.natAddressField.setText(primaryNatAddress == null ? "" : primaryNatAddress.toString());

    IpAddress secondaryNatAddress = lbConfig.getNatAddressSecondary();
    form.natIpv6Field.setText(secondaryNatAddress == null ? "" : secondaryNatAddress.toString());

    // Each combo is filled with the device's interfaces before selecting, so the stored name can
    // match one of its entries.
    AsdmDeviceUtils.fillInterfaceCombo(firewall, form.publicInterfaceCombo);
    form.publicInterfaceCombo.setSelectedItem(lbConfig.getPublicInterface());

    AsdmDeviceUtils.fillInterfaceCombo(firewall, form.privateInterfaceCombo);
    form.privateInterfaceCombo.setSelectedItem(lbConfig.getPrivateInterface());

    form.fqdnCheckBox.setSelected(lbConfig.isRedirectFqdn());

    // Any mode other than "during-auth", including null, selects the during-init radio.
    if ("during-auth".equals(AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getIkev2GlobalParams().getRedirect().getMode()))
      form.redirectSaAuthRadio.setSelected(true);
    else
      form.redirectSaInitRadio.setSelected(true);
  }



  @Override
  public Container getContainer()
  {
    return form;
  }



  public boolean validateClusterIp(String clusterIp, String publicInterfaceName, boolean addrIsIPv6)
  {
    IpAddress addr;

    if (clusterIp != null && clusterIp.length() != 0)
    {
      try
      {
        addr = new IpAddress(clusterIp);
        // The caller states which family the field expects, so an IPv6 address typed into the IPv4
        // field is rejected here.
        if (addrIsIPv6 != addr.isIpv6())
        {
          if (addrIsIPv6)
            MessageDialogs.showMessage(form, "'" + clusterIp + "' is not IPv6 address.", JOptionPane.WARNING_MESSAGE);
          else
            MessageDialogs.showMessage(form, "'" + clusterIp + "' is not IPv4 address.", JOptionPane.WARNING_MESSAGE);
          return false;
        }
      }
      catch (NumberFormatException ex)
      {
        MessageDialogs.showMessage(form, "Cannot interpret the IP address: " + clusterIp,  JOptionPane.WARNING_MESSAGE);
        return false;
      }

      Firewall firewall = AsdmMainWindow.getFirePowerDevice();

      if (firewall.findInterfaceForAddress(addr) != null)
      {
        MessageDialogs.showMessage(form, "Cluster IP Address must be different from interface IP addresses.", JOptionPane.WARNING_MESSAGE);
        return false;
      }

      if (addr.isSameAddress(IpAddress.ANY_IPV4)  ||  addr.isLoopback()  ||  addr.equalsAddress(NetworkMask.ALL_ONES))
      {
        MessageDialogs.showMessage(form, INVALID_CLUSTER_IP_MSG + clusterIp, JOptionPane.WARNING_MESSAGE);
        return false;
      }

      FirewallInterface publicIf;

      publicIf = firewall.getInterfaceByKey(publicInterfaceName);
      if (publicIf == null)
      {
        MessageDialogs.showMessage(form, "Internal error: object for public interface '" +
                                 publicInterfaceName + "' is not found.", JOptionPane.WARNING_MESSAGE);
        return false;
      }

      IpAddress publicIp = publicIf.getPrimaryIp();
      NetworkMask publicMask = publicIf.getIpMaskOrDefault();

      if (publicIp == null)
      {
        MessageDialogs.showMessage(form, "IP address of the public interface has not been configured.  Go to " +
                                 "Configuration > Device Setup > Interfaces to configure it first. ", JOptionPane.WARNING_MESSAGE);
        return false;
      }

      // IPv6 cluster addresses skip the subnet check, after the public interface was still
      // required to have a primary address.
      if (addrIsIPv6)
        return true;

      if (! addr.isInSubnet(publicIp, publicMask))
      {
        MessageDialogs.showMessage(form, "The cluster IP address must be a host address in the network range, " +
                                 publicIp.getFirstHost(publicMask) + " to " + publicIp.getLastHost(publicMask) +
                                 ", of public interface IP address, " + publicIp.toString() +
                                 ", with subnet mask " + publicMask.toString() + ".", JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }

    return true;
  }



  /**
   * If load balancing is enabled, the following parameters are required:
   * <UL>
   *   <LI>Cluster Group IP Address</LI>
   *   <LI>Public Interface</LI>
   *   <LI>Private Interface</LI>
   * </UL>
   *
   * The following additional parameters may also be required:
   * <UL>
   *   <LI>IPSec Shared Secret - required if IPSec Encryption is enabled</LI>
   * </UL>
   */
  @Override
  public boolean validateInput()
  {
    // Checks run in order and stop at the first failure: interfaces, cluster addresses, port,
    // shared secret, priority, NAT addresses, then the user prompts.
    boolean enableLoadBal = form.participateCheckBox.isSelected();

    // Fewer than two interface entries cannot give distinct public and private choices, so the
    // user is sent to configure interfaces first.
    if (enableLoadBal && form.publicInterfaceCombo.getItemCount() < 2)
    {
      InputValidator.reportError(form, form.publicInterfaceCombo,
                          "You must go to Configuration > Device Setup > Interfaces to configure the desired public " +
                          "and private interfaces before configuring VPN load balancing.");
      return false;
    }

    String publicIf = (String) form.publicInterfaceCombo.getSelectedItem();
    String privateIf = (String) form.privateInterfaceCombo.getSelectedItem();

    if (enableLoadBal && publicIf.equals(privateIf))
    {
      InputValidator.reportError(form, form.publicInterfaceCombo, "Public interface and private interface must be different.");
      return false;
    }

    // Validate values

    String clusterIp;
    String clusterIpv6;

    clusterIp = form.groupAddressField.getText().trim();
    clusterIpv6 = form.groupIpv6Field.getText().trim();

    // At least one cluster address, IPv4 or IPv6, is required only when participation is checked.
    // The per-address checks below still run on any non-empty address even when it is unchecked.
    if (enableLoadBal
         &&  ((clusterIp == null || clusterIp.length() == 0)
                && (clusterIpv6 == null || clusterIpv6.length() == 0)))
    {
      MessageDialogs.showMessage(form, CLUSTER_IP_REQUIRED_MSG, JOptionPane.WARNING_MESSAGE);
      form.groupAddressField.requestFocus();
      return false;
    }

    if (! validateClusterIp(clusterIp, publicIf, false))
    {
      InputValidator.focusComponent(form.groupAddressField);
      return false;
    }

    if (! validateClusterIp(clusterIpv6, publicIf, true))
    {
      InputValidator.focusComponent(form.groupIpv6Field);
      return false;
    }

    if (enableLoadBal)
    {
      // Port validation runs only when load balancing is enabled.
      if (! InputValidator.validatePort(form, form.udpPortField, 9023))
        return false;
    }

    String shrSecret = new String(form.sharedSecretField.getPassword());
    int shrSecretLen = shrSecret.length();
    int keyType = form.sharedSecretField.getKeyType();

    // If the "IPSEC Encryption" option has been selected, the shared secret
    // must have non-zero length. A secret specified as text must not contain
    // spaces and must have a length between 4 and 16 characters.

    if(form.ipsecCheckBox.isSelected() && shrSecretLen <= 0)
    {
      InputValidator.reportError(form, form.sharedSecretField, IPSEC_ENABLED_MSG);
      return false;
    }

    if (keyType == 0  &&  AsdmDeviceUtils.containsSpace(shrSecret))
    {
      InputValidator.reportError(form, form.sharedSecretField, SECRET_SPACES_MSG);
      return false;
    }

    // If a shared secret has been specified, its length should be between 4 and 16 chars

    if (keyType == 0  &&  shrSecretLen > 0  &&  (shrSecretLen < 4  ||  shrSecretLen > 16))
    {
      InputValidator.reportError(form, form.sharedSecretField, SECRET_LENGTH_MSG);
      return false;
    }

    // If a shared secret has been specified, it must be confirmed

    if (keyType == 0  &&  shrSecretLen > 0  &&  form.verifySecretField.getPassword().length <= 0)
    {
      InputValidator.reportError(form, form.verifySecretField, CONFIRM_SECRET_MSG);
      return false;
    }

    // The two secrets must match.

    if (! new String(form.verifySecretField.getPassword()).equals(shrSecret))
    {
      InputValidator.reportError(form, form.verifySecretField, SECRETS_MISMATCH_MSG);
      return false;
    }

    // Priority must be from 1 to 10. The config default is passed along too, which needs lbConfig
    // to have been set by an earlier load or save.
    if (! InputValidator.validateIntRange(form, form.priorityField, 1, 10, lbConfig.getDefaultPriority()))
      return false;

    String natText = form.natAddressField.getText().trim();
    String natIpv6Text = form.natIpv6Field.getText().trim();
    IpAddress natIp = null;

    // The IPv4 NAT address is kept for the range check below, while the IPv6 one is parsed only to
    // prove it can be read and is then discarded.
    try
    {
      if (natText.length() > 0)
        natIp = new IpAddress(natText);
    }
    catch (NumberFormatException ex)
    {
      InputValidator.reportError(form, form.natAddressField, "Cannot interpret the IP address: " + natText);
      return false;
    }

    try
    {
      if (natIpv6Text.length() > 0)
        new IpAddress(natIpv6Text);
    }
    catch (NumberFormatException ex)
    {
      InputValidator.reportError(form, form.natIpv6Field, "Cannot interpret the IP address: " + natIpv6Text);
      return false;
    }

    if (natIp != null  &&
          (natIp.isSameAddress(IpAddress.ANY_IPV4)  ||
             natIp.isLoopback()  ||  natIp.equalsAddress(NetworkMask.ALL_ONES)))
    {
      InputValidator.reportError(form, form.natAddressField, INVALID_NAT_IP_MSG + natText);
      return false;
    }


    // A secret with encryption off needs explicit confirmation; any dialog result other than 1
    // stops validation and moves focus to the IPsec checkbox.
    if (! form.ipsecCheckBox.isSelected()  &&  shrSecretLen > 0)
    {
      int result = DialogHelper.showOptionDialog(Log.getDialogParent(),
                                          "VPN Load Balancing",
                                          "An IPsec shared secret is specified, but IPsec encryption is disabled.\n"+
                                            "An IPsec shared secret is used by the device only if IPsec " +
                                            "encryption is enabled.\nDo you want to proceed?",

                                          0,
                                          "Yes", "No",
                                          null, null, null);

      if (result != 1)
      {
        InputValidator.focusComponent(form.ipsecCheckBox);
        return false;
      }
    }

    FirewallInterface privateIfc = AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(privateIf);

    // Only when participation is being newly turned on: a private interface without an address
    // gets an informational message, but validation continues.
    if (enableLoadBal  &&  ! lbConfig.isParticipate()  &&  privateIfc != null  &&  privateIfc.getPrimaryIp() == null)
    {
      MessageDialogs.showMessage(form, "IP address of the private interface has not been configured.  This will affect the " +
                              "VPN Load Balancing functionality of this VPN server.  To configure it, go to " +
                              "Configuration > Device Management > Interfaces after you have applied or cancelled configuration changes in this panel.", JOptionPane.INFORMATION_MESSAGE);
    }

    // Also only when newly turning participation on: if the private interface is not mapped, a
    // dialog result of 0 stops validation.
    if (enableLoadBal  &&  ! lbConfig.isParticipate()  &&  ! privateIfc.isMapped())
    {
      if (DialogHelper.showOptionDialog(form, "Load Balancing Apply Confirmation",
                             "IKE is not enabled on the private interface " + privateIf + "." +
                             "  To enable IKE, use the Enable IKE subpanel under " +
                             "Configuration > Remote Access VPN > Network (Client) Access > Advanced > IPsec > IKE Parameters.\n" +
                             "Do you want to continue?", JOptionPane.INFORMATION_MESSAGE,
                             "Yes", "No", null, null, null) == 0)
      {
        return false;
      }
    }

    return true;
  }



  /********************************************************************
   *  Event handlers
   ********************************************************************/

  /**
   *  Watches for changes in secret fields.
   */
  @Override
  public void keyPressed(KeyEvent e)
  {
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
    // Any key typed in either secret field enables Apply, whether or not the text actually
    // changed.
    getApplyButton().setEnabled(true);
  }

  /**
   *  Watches for changes in check boxes and combo boxes
   */
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Item events fire on both selection and deselection, so any toggle of a watched control
    // enables Apply.
    getApplyButton().setEnabled(true);
  }
}
