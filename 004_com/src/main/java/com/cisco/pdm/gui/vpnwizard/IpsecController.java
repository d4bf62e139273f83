package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.vpn.TransformSet;

/**
 * This handles the GUI for configuring IPSec
 */
public class IpsecController {
  
  private IpsecPanel panel;
  /**
   * Constructor.
   */
  public IpsecController(IpsecPanel panel) {
    this.panel = panel;
  }
  /**
   * Adds choices to the encryption and hashing choice widgets and selects 
   * defaults.
   */
  public void populateChoices() {
    // Don't bother if we've already populated the choices once
    if (panel.encryptionChoice.getItemCount() > 0) {
      return;
    }
    // Add the encryption and authentication choices
    FeatureFlags.populateRuleTypeChoice(panel.encryptionChoice, false);
    FeatureFlags.populateSecondaryChoice(panel.authenticationChoice, true);
    AppContext.getMainInstance();
    // Now select the ones as the defaults
    if (AppContext.getDevice().getRuleHolder().isEnabled()) {
      // Index 1 for high-security devices and 0 otherwise. This relies on the order
      // populateRuleTypeChoice adds items.
      panel.encryptionChoice.select(1);
    } else {
      panel.encryptionChoice.select(0);
    }
    panel.authenticationChoice.select("SHA");
  }
  /**
   * Validates the selected encryption policy.
   */
  public boolean validatePolicy() {
    AppContext.getMainInstance();
    String error = AppContext.getDevice().getDeviceConfig().getIpsecConfig().licenseErrorFor(
      panel.encryptionChoice.getSelectedItem());
    if (error != null) {
      PromptDialog.displayMessage(panel, error, 2);
      return false;
    }
    return true;
  }
  /**
   * Returns the selected encryption policy.
   */
  public String getEncryptionChoice() {
    return panel.encryptionChoice.getSelectedItem();
  }
  /**
   * Return the selected authentication algorithm.
   */
  public String getAuthenticationChoice() {
    return panel.authenticationChoice.getSelectedItem();
  }
  /**
   * Returns a transform set based on the user's selections. If a transform
   * set with those parameters does not exist, it is created. If it does exist, it
   * is returned.  A transformType of 0 selects a tunnel transform, any other
   * value a transport transform.
   */
  public TransformSet getOrCreateTransform(int transformType) {
    int policyIndex = TransformSet.encryptionIndexOf(
      panel.encryptionChoice.getSelectedItem());
    int authenticationIndex = TransformSet.hashIndexOf(
      panel.authenticationChoice.getSelectedItem());
    AppContext.getMainInstance();
    // Reuses a transform with the same type and indexes, with the second argument always 0, so
    // repeated calls create no duplicates.
    TransformSet transform = AppContext.getDevice().getDeviceConfig().getNatConfig().findEntryByValues(transformType,
		          0,
		          policyIndex,
		          authenticationIndex);
    if (transform == null) {
      // The name is prefix plus choice labels. Example: type 0 with encryption E and SHA gives
      // TUNNEL_ESP_E_SHA.
      String transformPrefix = (transformType == 0)
	? "TUNNEL_ESP_"
	: "TRANS_ESP_";
      transform = new TransformSet(transformPrefix +
	panel.encryptionChoice.getSelectedItem() + "_" +
	panel.authenticationChoice.getSelectedItem(),
	   transformType,
	   0,
	   policyIndex,
	   authenticationIndex,
	   false);
      AppContext.getMainInstance();
      // Added to the device configuration at once, so the next call with the same choices finds
      // it.
      AppContext.getDevice().getDeviceConfig().getNatConfig().addEntry(
	transform);
    }
    return transform;
  }
}
