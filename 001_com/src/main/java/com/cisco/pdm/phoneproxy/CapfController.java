/*
 * Wizard page that edits the CAPF (LSC provider) settings, reading the provider from the CA mode
 * handler into an LscProviderPanel and writing it back through enableCapf. onShow fills the
 * widgets and then refreshes their enabled state. actionPerformed keeps the dependent widgets in
 * step as the checkbox and radios change. validate checks the addresses, the ports and whether the
 * "asdm_capf" trustpoint exists before apply runs. The install button builds a new "asdm_capf"
 * trustpoint with a key pair and opens the certificate install dialog.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.cert.ui.CaCertInstallDialog;
import com.cisco.pdm.cert.ui.KeyPairUtil;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Capture CAPF configuration
 * <pre>
 * Widgets affected:
 *   capfEnableBox
 *   publicAddress
 *   useInterfaceIpRadio
 *   specifyAddressRadio
 *   addressOnlyRadio
 *   addressAndPortsRadio
 *   privateAddress
 *   privatePortField
 *   publicPortField
 *   installCertButton
 * </pre>
 */
public class CapfController
  extends WizardPage
  implements ActionListener {

  /**
   * The install button shows this text until an "asdm_capf" trustpoint exists. It is switched to
   * UPDATE_LABEL in onShow, and again after a successful install.
   */
  public static final String INSTALL_LABEL = "Install CAPF Certificate";
  public static final String UPDATE_LABEL = "Update CAPF Certificate";

  /**
   * Same instance that was handed to the WizardPage constructor, cast back from getContentPanel,
   * so every widget access here goes through the panel the page displays.
   */
  LscProviderPanel view;
  ServerTableModel tableModel;
  ProxyServerController certificate;

  /**
   * Evaluated once per page instance, against the device that is current when the controller is
   * constructed.
   */
  boolean capfSupported = MainFrameController.currentDevice().hasFeature(169);

  /**
   * Constructor
   * @param processPanel The ProcessPanel
   */
  public CapfController(TlsProxyController processPanel) {
    // The panel is created inline so it can be passed to the superclass; the next statement
    // retrieves it again as the concrete type.
    super(
        processPanel,
        new LscProviderPanel(MainFrameController.getInstance2().getConfigModel()),
        "Private (Server) Network - CAPF");
    view = (LscProviderPanel) getContentPanel();

    // Every registered source is routed to actionPerformed, which dispatches by comparing the
    // event source against these widgets.
    view.capfEnableBox.addActionListener(this);

    view.useInterfaceIpRadio.addActionListener(this);
    view.specifyAddressRadio.addActionListener(this);
    view.addressOnlyRadio.addActionListener(this);
    view.addressAndPortsRadio.addActionListener(this);
    view.installCertButton.addActionListener(this);
  }

  /**
   * @see WizardPage#onShow()
   */
  @Override
  public void onShow() {
    // A null provider means CAPF is off, so only the checkbox is cleared; the address and port
    // fields keep whatever the panel already held.
    NetworkObject2 capfProvider = model.getCaModeHandler().getCapfProvider();
    if (capfProvider == null) {
      view.capfEnableBox.setSelected(false);
    } else {
      view.capfEnableBox.setSelected(true);
      view.privateAddress.getTextEditor().setText(capfProvider.getHost().toString());
      NatMapping nat = capfProvider.getNatRule();
      if (nat != null) {
        // Radios are only ever set here, never reset. A NAT rule without ports therefore leaves
        // the translation choice as the panel held it, which on first show is "Address only".
        if (nat.isInterface()) {
          view.useInterfaceIpRadio.setSelected(true);
        } else {
          view.specifyAddressRadio.setSelected(true);
          view.publicAddress.getTextEditor().setText(nat.getPublicAddress().toString());
        }
        if (nat.getPrivatePort() != null) {
          view.addressAndPortsRadio.setSelected(true);
          // parsePort turns the stored port of the NAT rule into the text shown in the field; both
          // fields are filled only when a private port is stored.
          view.privatePortField.setText(PhoneProxyConfig.parsePort(nat.getPrivatePort()));
          view.publicPortField.setText(PhoneProxyConfig.parsePort(nat.getPublicPort()));
        }
      }
    }
    // setSelected on a Swing button fires no ActionEvent, so the enabled state is refreshed
    // explicitly here, after all values are loaded.
    updateCertState();

    // The label is only moved to UPDATE_LABEL here, never back, so a trustpoint removed elsewhere
    // is not reflected while the page lives.
    Object capfTp = MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(
        "asdm_capf");
    if (null != capfTp) {
      view.installCertButton.setText(UPDATE_LABEL);
    }
  }

  /**
   * Update enabled state based on radio button changes.
   */
  private void updateCertState() {

    // Disabling recurses over the whole lscPanel. When enabling, the finer rules below then switch
    // off the widgets that the radios exclude.
    boolean enabled = view.capfEnableBox.isSelected();
    MessageDialogs.setEnabledRecursively(view.lscPanel, enabled);

    if (enabled) {
      // updateAddressState sets the public address enabled state again from the interface radio,
      // so the final value comes from there.
      view.publicAddress.setEnabled(view.specifyAddressRadio.isSelected());
      updateAddressState();
    }
  }

  /**
   * Set enabled state of interface address option based on radio
   * button state.  Dependent on capfEnableBox so it is called in
   * updateCertState().
   */
  private void updateAddressState() {
    // Interface translation forces "Address and ports". For example, choosing "Use interface IP"
    // disables publicAddress and addressOnlyRadio, selects addressAndPortsRadio, and
    // updatePortState then enables both port fields.
    if (view.useInterfaceIpRadio.isSelected()) {
      view.publicAddress.setEnabled(false);
      view.addressOnlyRadio.setEnabled(false);
      // select this button if it's not selected
      view.addressAndPortsRadio.setSelected(true);
    } else {
      view.publicAddress.setEnabled(true);
      view.addressOnlyRadio.setEnabled(true);
    }
    // Runs last so the port widgets follow the translation radio, including a selection just
    // forced above.
    updatePortState();
  }

  /**
   * Set enabled state of address/ports options based on radio
   * button state.  Dependent on capfEnableBox so it is called in
   * updateCertState().
   */
  private void updatePortState() {
    // Each label is toggled together with its field, so the ports read as unavailable whenever
    // "Address only" is selected.
    boolean addressAndPorts = view.addressAndPortsRadio.isSelected();
    view.privatePortLabel.setEnabled(addressAndPorts);
    view.privatePortField.setEnabled(addressAndPorts);
    view.publicPortLabel.setEnabled(addressAndPorts);
    view.publicPortField.setEnabled(addressAndPorts);
  }

  /**
   * @see WizardPage#apply()
   */
  @Override
  public void apply() {
    // The public address is passed as null when interface IP is chosen, and both ports are passed
    // as null for "Address only". validate makes the same parseAddress calls and stops on
    // IllegalArgumentException, so apply relies on the input having passed it.
    if (view.capfEnableBox.isSelected()) {
      model.getCaModeHandler().enableCapf(true,
            view.privateAddress.parseAddress(1),
            view.specifyAddressRadio.isSelected()
                ? view.publicAddress.parseAddress(1)
                : null,
            view.addressAndPortsRadio.isSelected()
                ? view.privatePortField.getText().trim()
                : null,
            view.addressAndPortsRadio.isSelected()
                ? view.publicPortField.getText().trim()
                : null);
    } else {
      // With CAPF disabled, every provider argument is null.
      model.getCaModeHandler().enableCapf(false, null, null, null, null);
    }
  }

  /**
   * @see WizardPage#validate()
   */
  @Override
  public boolean validate() {
    // The checks run in a fixed order: private address, public address, ports, then the
    // certificate. The first failure shows its message, focuses the field and returns false.
    if (view.capfEnableBox.isSelected()) {
      try {
        view.privateAddress.parseAddress(1);
      } catch (IllegalArgumentException e) {
        MessageDialogs.showErrorAndFocus(this, view.privateAddress, e.getMessage());
        return false;
      }
      if (view.specifyAddressRadio.isSelected()) {
        try {
          view.publicAddress.parseAddress(1);
        } catch (IllegalArgumentException e) {
          MessageDialogs.showErrorAndFocus(this, view.publicAddress, e.getMessage());
          return false;
        }
      }
      if (view.addressAndPortsRadio.isSelected()) {
        // Port fields are checked only when ports are part of the translation.
        if (view.privatePortField.isEnabled()
            && !MessageDialogs.validateIntegerField(view, view.privatePortField, 0)) {
          return false;
        }
        if (view.privatePortField.isEnabled()
            && !MessageDialogs.validateIntegerField(view, view.publicPortField, 0)) {
          return false;
        }
      }

      // Verify CAPF cert has been installed
      Trustpoint capfTp = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(
          "asdm_capf");
      // A missing certificate does not block the page outright. Only a dialog result of 1 lets
      // validation pass; any other answer moves focus to the install button and keeps the user on
      // the page.
      if (null == capfTp) {
        int result = ConfirmDialog.showOptionResult(view, "CAPF Certificate not Installed",
            "You did not install a CAPF certificate.  Phone proxy configuration will not be " +
            "fully functional without it.\n" + "Do you want to continue?",
            1);
        if (1 != result) {
          view.installCertButton.requestFocus();
          return false;
        }
      }
    }
    // When the checkbox is cleared, every check is skipped and the page is valid.
    return true;
  }

  /**
   * @see WizardPage#getHelpText()
   */
  @Override
  public String getHelpText() {
    return "phone_proxy_capf";
  }

  /* ============================================================
   * Action methods
   * ============================================================
   */

  /**
   * Handle button presses.
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    // Sources are matched by identity against the panel's widgets; events from any other source
    // are ignored.
    Object button = e.getSource();
    if (button == view.capfEnableBox) {
      updateCertState();
    } else if (button == view.useInterfaceIpRadio || button == view.specifyAddressRadio) {
      updateAddressState();
    } else if (button == view.addressOnlyRadio || button == view.addressAndPortsRadio) {
      updatePortState();
    } else if (button == view.installCertButton) {
      installCertificate();
    }
  }

  /**
   * Install CAPF certificate
   */
  private void installCertificate() {
    // Set only after the user agrees to replace an existing certificate, then passed to the dialog
    // as setReplaceExisting.
    boolean remove = false;
    Trustpoint tp = (Trustpoint) MainFrameController.currentDevice().getTrustpointRegistry().getTrustpoint(
        "asdm_capf");
    if (null != tp) {
      int answer = ConfirmDialog.showOptionResult(view, UPDATE_LABEL,
          "Do you want to delete the current CAPF certificate and create a new one?",
          0);
      // Any answer other than 1 leaves the existing trustpoint untouched and shows no dialog.
      if (1 != answer) { return; }
      remove = true;
    }
    // A fresh trustpoint with the same name is built in both cases, whether or not one already
    // exists.
    tp = new Trustpoint(MainFrameController.currentDevice().getTrustpointRegistry(),
        "asdm_capf");
    tp.setEnrollmentMode(0);
    tp.addUsage(255);
    // If the model had to create the key pair, the trustpoint is told to check it, and the model's
    // created flag is cleared so a later install does not see it again.
    CryptoKey key = model.getOrCreateKeypair(false);
    if (model.isKeypairCreated()) {
      tp.setCheckKeyPair(true);
      model.clearKeypairCreated();
    }
    tp.setKeyPair(key);

    CaCertInstallDialog dialog = new CaCertInstallDialog(
        MainFrameController.getInstance2().getConfigModel(), true);
    dialog.loadTrustpoint(tp);
    dialog.setReplaceExisting(remove);
    // The returned value decides between keeping and discarding the new trustpoint.
    int answer = FrameDialog.showResultMessage(view, "Install Certificate", true,
        dialog.getView(), "Install Certificate", "Cancel", "Help", dialog, "");

    // On a result of 1, the key pair is registered only if the trustpoint map lacks it. Key pairs
    // are then reloaded, the device config saved, and the button switched to the update label.
    if (1 == answer) {
      // add keypair
      if (!MainFrameController.currentDevice().getTrustpointMap().containsObject(key)) {
        MainFrameController.currentDevice().getTrustpointMap().getTrustpoint(key);
        KeyPairUtil.loadKeyPairs();
        key.resetModified();
      }
      model.getDeviceConfig().save();
      view.installCertButton.setText(UPDATE_LABEL);
    } else {
      // On any other result, the new trustpoint is removed only if it holds no certificates.
      if (tp.getCertificates().isEmpty()) {
        // New trustpoint with no cert - clean up
        MainFrameController.currentDevice().getTrustpointRegistry().removeTrustpoint(tp);
      }
    }
  }
}
