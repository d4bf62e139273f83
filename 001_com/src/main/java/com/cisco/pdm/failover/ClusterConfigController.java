/*
 * Drives the VPN load-balancing panel by copying the current device's cluster settings into its
 * widgets, checking the user's entries and writing them back. The constructor wires the IPsec
 * checkbox and calls onOpen to fill the form from the device's security policy defaults. isValid
 * runs its checks in a fixed order, and only when every check passes does it call onUpdate, which
 * copies the widgets into a freshly fetched config object. summaryText reads the widgets directly,
 * not the config, so it shows entries even before they are saved. The panel and config fields are
 * the state these methods share.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * This class is used as a controller of the VPN Load Balancing panel
 */

public class ClusterConfigController extends PanelController {
    
    /**
     * The panel's widgets are read and written directly by every method here, so this controller
     * depends on their field names and types.
     */
    private VpnLoadBalancingPanel panel;
    /**
     * Reassigned from the current device in both onOpen and onUpdate, so it is not relied on to
     * carry values between the two calls.
     */
    private LoadBalancingConfig config;

    /**
     * Constructor
     * @param panel  The VPN LOad Balancing pane of this controller.
     * @param applet manager application object resource
     */
    public ClusterConfigController(JPanel panel, ManagerApplet applet) {
        // A new TabPage is handed to the superclass, but the shown content comes from
        // createContent, which returns the given panel.
        super(new TabPage(), applet);
        // The cast throws ClassCastException if the caller passes any JPanel that is not a
        // VpnLoadBalancingPanel.
        this.panel = (VpnLoadBalancingPanel) panel;
        this.panel.ipsecCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // The listener is registered before onOpen runs, so onOpen's setSelected also
                // enables or disables the secret panel when it changes the box's state; if the
                // state stays the same, no ItemEvent fires and the secret panel is left as it was.
                FormValidator.setEnabledRecursively(
                    ClusterConfigController.this.panel.secretPanel, 
                    ClusterConfigController.this.panel.ipsecCheckBox.isSelected());
            }});
        // Fills the form at construction time, so the panel shows device values from the start.
        onOpen();
    }
    
    /* (non-Javadoc)
     * @see com.cisco.pdm.panel.PanelController#onOpen()
     */
    @Override
    public void onOpen() {
        // With no current device the widgets keep their contents and config is left as it was,
        // which is null on the first call.
        if (MainFrameController.currentDevice() == null) {
            return;
        }
        // get the config object from the device
        config = MainFrameController.currentDevice().getFeatureConfig().getSecurityPolicyDefaults();
        
        IpAddress ip = config.getClusterIpAddress();
        // A null cluster IP is shown as an empty field, the same form that onUpdate turns back
        // into null.
        panel.clusterIpField.setText(ip == null ? "" : ip.toString());
        panel.clusterPortField.setText(String.valueOf(config.getClusterPort()));
        
        // ipsec
        panel.ipsecCheckBox.setSelected(config.isClusterEncryption());
        panel.ipsecSecretField.setText(config.getClusterKey());
        // The key length travels with the key; isValid and summaryText treat a nonzero length as a
        // key that is already encrypted.
        panel.ipsecSecretField.setRevealMode(config.getClusterKeyLength());
        
        // device priority
        int priority = config.getPriority();
        // A stored priority of -1 means none is set and is replaced by the default; for example,
        // if getDefaultPriority returned 5, the combo would select the string "5".
        if (priority == -1) {
            priority = config.getDefaultPriority();
        }
        panel.priorityCombo.setSelectedItem(String.valueOf(priority));

        // The interface combos are refilled on every open so that the saved public and private
        // names are selected from the device's current routed interfaces.
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), panel.publicInterfaceCombo);
        panel.publicInterfaceCombo.setSelectedItem(config.getPublicInterface());
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), panel.privateInterfaceCombo);
        panel.privateInterfaceCombo.setSelectedItem(config.getPrivateInterface());

        // FQDN
        panel.fqdnCheckBox.setSelected(config.isRedirectFqdn());
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.panel.PanelController#createContent()
     */
    @Override
    public Container createContent() {
        return panel;
    }

    /* (non-Javadoc)
     * @see com.cisco.pdm.panel.PanelController#onUpdate()
     */
    @Override
    public void onUpdate() {
    	MainFrameController.getInstance2().refreshSingleMode(false);
    	
        // allow management access on the private interface
	MainFrameController.currentDevice().getInterface(
	   (String) panel.privateInterfaceCombo.getSelectedItem()).setMgmtAllowed(true);
    	
        // Fetched again at write time so that the values go to the object held by the device that
        // is current now, not the one seen at open.
        config = MainFrameController.currentDevice().getFeatureConfig().getSecurityPolicyDefaults();
        
        // Saving from this panel always marks the device as participating.
        config.setParticipate(true);
        
        // IP address
        String str = panel.clusterIpField.getText().trim();
        // An empty field is stored as null, which matches how onOpen shows a null address.
        config.setClusterIpAddress(str.length() == 0 ? null : new IpAddress(str));
        
        // port
        try {
            // If the text does not parse as an integer, the exception is swallowed and the config
            // keeps its previous port; isValid has already range-checked the field before calling
            // here.
            int port = Integer.parseInt(panel.clusterPortField.getText().trim());
            config.setClusterPort(port);
        } catch (NumberFormatException e) {}
        
        // ipsec
        boolean ipsecEnable = panel.ipsecCheckBox.isSelected();
        config.setClusterEncryption(ipsecEnable);
        
        // When IPsec is off, the stored key and key length are left unchanged rather than cleared.
        if (ipsecEnable) {
            config.setClusterKey(new String(panel.ipsecSecretField.getPassword()));
            config.setClusterKeyLength(panel.ipsecSecretField.getKeyLength());
        }
        
        // device priority
        try {
            // The combo items are strings; an unparsable selection leaves the stored priority as
            // it was.
            int priority = Integer.parseInt((String) panel.priorityCombo.getSelectedItem());
            config.setPriority(priority);
        } catch (NumberFormatException e) {}
        
        // interfaces and FQDN
        config.setPublicInterface((String) panel.publicInterfaceCombo.getSelectedItem());
        config.setPrivateInterface((String) panel.privateInterfaceCombo.getSelectedItem());
        config.setRedirectFqdn(panel.fqdnCheckBox.isSelected());
    }
    
    /**
     * Confirm whether the cluster IP address is valid
     * it can not be a reserved address, must be a host in the public interface network
     * and must differ from the interface addresses
     * @param required  flag to indicate whether to alert the user if ip string is empty
     * @param ipAddr    ip address as string
     * @param interfaceName name of the public interface
     * @return true if the ip string is valid, false otherwise.
     */
    public boolean validateClusterIp(boolean required, String ipAddr, String interfaceName) {
 
      // A null or empty address fails only when required is true, and in that case the user is
      // told; otherwise it counts as valid.
      if (ipAddr == null || ipAddr.length() <= 0) {
          if (required) {
              StandardDialog2.showMessage(panel, "Please specify a cluster IP address.", 2);
              return false;
          } else {
              return true;
          }
      }
        
      IpAddress clusterIp;
      try {
          // IpAddress signals unparsable text with NumberFormatException, which becomes a user
          // message and a false result.
          clusterIp = new IpAddress(ipAddr);
      } catch (NumberFormatException e) {
          StandardDialog2.showMessage(panel, "Cannot interpret the IP address: " + ipAddr, 2);
          return false;
      }
      
      // Rejects the any-address, any loopback address and the all-ones full mask value as cluster
      // addresses.
      if (clusterIp.isSameAddress(IpAddress.ANY_IPV4) || 
          clusterIp.isLoopback() ||
          clusterIp.isSameAddress(NetworkMask.FULL_MASK)) 
      {
          StandardDialog2.showMessage(panel, "Invalid cluster IP address: " + ipAddr, 2);
          return false;
      }

      // The public interface is looked up by the name from the combo; a missing object is reported
      // as an internal error.
      FirewallInterface pub = MainFrameController.currentDevice().getInterface(interfaceName);
      if (pub == null) {        
          StandardDialog2.showMessage(panel, 
              "Internal error: object for public interface '" + interfaceName + "' is not found."
              , 2);
          return false;
      }
      
      IpAddress publicAddr = pub.getPrimaryIp();
      // The range check below uses this mask from getLbwMask together with the interface's primary
      // address.
      NetworkMask publicMask = pub.getLbwMask();
      if (publicAddr == null) {
          StandardDialog2.showMessage(panel,
              "IP address of the public interface has not been configured." + 
              "  Go to Configuration > Device Setup > Interfaces " +
              "and configure it in order to proceed. ",
              2);
          return false;
      }
      
      // The error message quotes the first and last host addresses that the public address and
      // mask give, so the user sees the allowed range.
      if (!clusterIp.isInRange(publicAddr, publicMask)) {
          StandardDialog2.showMessage(panel,
              "The cluster IP address must be a host address in the network range, " + 
              publicAddr.getFirstHost(publicMask) + " to " +
              publicAddr.getLastHost(publicMask) + ", " +
              "of public interface IP address, " + publicAddr.toString() + ", " +
              "with subnet mask " + publicMask.toString() + ".",
              2);
          return false;
      }
      
      // The cluster address may not equal an address that any interface on the device already
      // holds.
      if(MainFrameController.currentDevice().findInterfaceForAddress(clusterIp) != null) {
         StandardDialog2.showMessage(panel,
            "Cluster IP Address must be different from interface IP addresses.",
             2);
         return false;        
      }
      
      return true;
    }

    /**
     * Each check shows its own message and returns false on the first failure; only a full pass
     * reaches onUpdate, so the config is never written with entries that failed these checks.
     */
    @Override
    public boolean isValid() {
    	
    	// Fewer than two routed interfaces leaves no way to pick different public and private
    	// interfaces.
    	if (panel.publicInterfaceCombo.getItemCount() < 2) {
            FormValidator.showErrorAndFocus(panel, panel.publicInterfaceCombo, 
                    "Public and private interfaces must be enabled in order to proceed.  " 
                    + "To enable the interfaces, go to Configuration > Device Setup > Interfaces.");
            return false;        		
    	}

    	String publicInterfaceName = (String) panel.publicInterfaceCombo.getSelectedItem();
    	String privateInterfaceName = (String) panel.privateInterfaceCombo.getSelectedItem();
    	
        // Choosing the same interface for both roles is rejected before the cluster IP is checked
        // against that interface.
        if (publicInterfaceName.equals(privateInterfaceName)) {
            FormValidator.showErrorAndFocus(panel, panel.publicInterfaceCombo, "You cannot use the same interface as"
                              + " both the public and the private interfaces.");
        	return false;
        }

        // The address is checked with required set to true, so an empty cluster IP fails here.
        if (!validateClusterIp(true, panel.clusterIpField.getText().trim(), publicInterfaceName)) {
            FormValidator.focusAndSelectText(panel.clusterIpField);
            return false;
        }
        
        if (!FormValidator.validateIntegerRange(panel, panel.clusterPortField, 9023)) {
            return false;
        }

        String secret = new String(panel.ipsecSecretField.getPassword());
        int len = panel.ipsecSecretField.getKeyLength();
        int secretLen = secret.length();
        
        boolean ipsecSelected = panel.ipsecCheckBox.isSelected();
        
        // An empty secret is an error only while IPsec is selected.
        if (ipsecSelected && secretLen <= 0) {
            FormValidator.showErrorAndFocus(panel, panel.ipsecSecretField,
                    "IPsec Encryption is enabled.\nPlease specify an IPsec shared secret.");
            return false;
        }
        
        // The no-space rule applies to any text in the field, even when IPsec is not selected.
        if (AsdmDeviceUtils.containsSpace(secret)) {
            FormValidator.showErrorAndFocus(panel, panel.ipsecSecretField, 
                    "IPsec shared secret cannot contain spaces.");
            return false;
        }

        // The 4 to 16 character length rule applies only to a plain key, where the key length is
        // 0; for example, with IPsec on, "abc" or a 17-character secret is rejected, while a key
        // with a nonzero length skips this check.
        if (ipsecSelected && len == 0 && (secretLen < 4 || secretLen > 16)) {
            FormValidator.showErrorAndFocus(panel, panel.ipsecSecretField,
                    "IPsec shared secret must contain between 4 and 16 characters.");
            return false;
        }

        FirewallInterface pri = MainFrameController.currentDevice().getInterface(privateInterfaceName);
        // A private interface with no primary IP only produces a message and does not fail
        // validation; if no interface object is found, no message is shown.
        if (pri != null && pri.getPrimaryIp() == null) {
        	StandardDialog2.showMessage(panel, "IP address of the private interface has not been configured.  " +
        	       "This will affect the VPN Load Balancing functionality of this VPN server.  " +
        	       "Go to Configuration > Device Setup > Interfaces after completing the wizard to configure the IP address.", 1);
        }
        
        // The config is written only after every check above has passed.
        onUpdate();
        return true;
    }
    
    /**
     * This method return true if the user have applied any change to the panel.
     * @return true if there is modifications from the panel.
     */
    public boolean isChanged() {
    	return super.applyChanges();
    }
    
    /**
     * Display changes in here
     * @return change description
     */
    public String summaryText() {
    	
        // Each setting becomes a tab-separated line built from the widgets' current state.
        StringBuffer sb = new StringBuffer();
        sb.append("    VPN cluster IP address:\t");
        sb.append(panel.clusterIpField.getText());
        sb.append("\n");
        
        sb.append("    VPN cluster IP port number:\t");
        sb.append(panel.clusterPortField.getText());
        sb.append("\n");
        
        int len = panel.ipsecSecretField.getKeyLength();
        if (!panel.ipsecCheckBox.isSelected()) {
            // This branch adds no newline of its own; the newline shared by all three branches is
            // added after the if-else.
            sb.append("    IPsec encryption:\t\tDisabled");
        } else if (len > 0) {
            sb.append("    IPsec encryption:\t\t Enabled\n");
            sb.append("    \tEncrypted (");
            sb.append(len);
            sb.append(") secret shared key: ");
            // For an encrypted key, the field's characters are appended as they stand, after the
            // length in parentheses.
            sb.append(panel.ipsecSecretField.getPassword());
        } else {
            sb.append("    IPsec encryption:\t\t Enabled\n");
            sb.append("    \tSecret shared key:\t ");
            // A plain key is shown as one asterisk per character; for example, "abcd" becomes
            // "****".
            for (int i = 0, n = panel.ipsecSecretField.getPassword().length; i < n; ++i) {
                sb.append('*');
            }
        }
        sb.append("\n");
        
        sb.append("    Priority of this device:\t\t");
        sb.append(panel.priorityCombo.getSelectedItem());
        sb.append("\n");

        sb.append("    Public interface of this device:\t");
        sb.append(panel.publicInterfaceCombo.getSelectedItem());
        sb.append("\n");

        sb.append("    Private interface of this device:\t");
        sb.append(panel.privateInterfaceCombo.getSelectedItem());
        sb.append("\n");

        sb.append("    FQDN redirect to this device:\t");
        sb.append(panel.fqdnCheckBox.isSelected() ? "Enabled" : "Disabled");
        sb.append("\n");

        return sb.toString();
    }
}
