/*
 * Validates and exposes the peer address, tunnel group name and authentication settings typed into
 * a RemoteSitePeerPanel. Authentication fields are handled by a CertificateAuthController built on
 * the panel's auth sub-panel. Focusing an empty group-name field copies the peer IP into it as a
 * default. validateTunnelGroup must run before isExistingGroup is read, because it sets that flag
 * after looking up the name in the device's host configuration and asking whether to reuse a
 * matching group. The getters read the form fields and the helper afresh on each call.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Encapsulates the logic to configure tunnel group connection profiles
 * by IP address.
 */

public class TunnelGroupController implements FocusListener {
  private RemoteSitePeerPanel form;
  private CertificateAuthController tunnelHelper;
  private Interface tunnel;
  private boolean existing = false;

  public TunnelGroupController(RemoteSitePeerPanel form) {
    this.form = form;
    tunnelHelper = new CertificateAuthController(form.authPanel);
    form.groupNameField.addFocusListener(this);
    tunnel = null;
  }

  public void setTunnel(Interface tunnel) {
    this.tunnel = tunnel;
    // Setting a tunnel also resets the algorithm choice to its default; the tunnel itself is only
    // stored.
    tunnelHelper.selectDefaultAlgorithm();
  }

  public void focusGained(FocusEvent e) {
    // Fills the field only when it is empty, so a name the user typed is kept.
    if (form.groupNameField.getText().length() == 0) {
      form.groupNameField.setText(form.peerIpField.getText());
    }
  }

  public void focusLost(FocusEvent e) {
  }

  public boolean validateTunnelGroup() {
    String msg;

    // Checks run in order, starting with the peer address; the first failure shows a message and
    // returns false without running the later checks.
    msg = FirewallUtils.validateIpAddress(form.peerIpField.getText().trim(),
                                          false);
    if (msg != null) {
      PromptDialog.displayMessage(form, msg, 2);
      return false;
    }

    AppContext.getMainInstance().getDevice().getConfigContext().updateReferences();
    TypedCollection groups = AppContext.getMainInstance().getDevice().
        getDeviceConfig().getHostConfig();
    String groupName = form.groupNameField.getText().trim();

    // An empty name falls back to the untrimmed peer IP text, which is also written back into the
    // field.
    if (groupName.length() == 0) {
      groupName = form.peerIpField.getText();
      form.groupNameField.setText(groupName);
    }
    // Rejects a name that is still blank after the fallback.
    if (groupName == null || (groupName.trim().length() <= 0)) {
      PromptDialog.displayMessage(form, "Please enter a tunnel group name.",
                               2);
      return false;
    }
    // Names up to 65 characters pass; 66 or more are rejected.
    if (groupName.length() > 65) {
      PromptDialog.displayMessage(form,
                               "The Tunnel Group Name field cannot contain more than 65 characters",
                               2);
      return false;
    }

    // When a group of that name exists, the user is asked to reuse it: OK sets existing, and
    // Cancel fails validation.
    TunnelGroup group = (TunnelGroup) groups.get(groupName);
    if (group != null) {
      if (FrameDialog.showLevelMessageWithButtons(form, "Warning",
          "The tunnel group " + groupName +
          " is already configured.  Do you want to use it for this VPN Tunnel?",
          1,
          "OK",
          "Cancel", null, null, null) == FrameDialog.RESULT_OK) {
        existing = true;
      }
      else {
        return false;
      }
    }
    else {
      existing = false;
    }

    // Authentication input is validated only when a new group is being set up; reusing an existing
    // group skips this check.
    if (!existing && !tunnelHelper.validateInput()) {
      return false;
    }
    return true;
  }

  /**
   * Builds a new IpAddress from the trimmed peer IP text on each call.
   */
  public IpAddress getTunnelGroup() {
    return new IpAddress(form.peerIpField.getText().trim());
  }

  public String getTunnelGroupName() {
    return form.groupNameField.getText().trim();
  }

  public boolean isExistingGroup() {
    return existing;
  }

  /**
   * Returns whether the pre-shared key option is chosen, as reported by the helper.
   */
  public boolean isAuthValid() {
    return tunnelHelper.isPresharedKey();
  }

  public String getKeyValue() {
    return tunnelHelper.getPresharedKey();
  }

  public String getCertificateName() {
    return tunnelHelper.getSelectedTrustpoint();
  }

  public String getAlgorithmName() {
    return tunnelHelper.getSelectedAlgorithm();
  }
}
