/*
 * Wizard page for the proxy topology, covering the private and public interfaces, the server
 * addresses and ports, and client NAT in mode 1 only. onShow loads the interface lists and the
 * ProxyServiceConfig values into a MobilityNetworkPanel, validate checks the fields in a fixed
 * order, and apply writes them back to the model. Item events keep the NAT widgets' enabled state
 * current. Focus events swap the dialog icon according to whether a private-side or public-side
 * control has focus, and the icon pair depends on the mode.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Capture phone proxy topology details.
 * <pre>
 * Widgets affected:
 *   interfaceSelector
 *   privateIpField
 *   privatePortField
 *   publicIpField
 *   publicPortField
 *   publicInterfaceSelector
 *   enableTranslation
 *   useInterfaceAddress
 *   specifyAddress
 *   ipAddressField
 * </pre>
 */
public class TopologyController
  extends WizardPage
  implements ItemListener, FocusListener {

  /**
   * Cast back from getContentPanel, so it is the panel instance the page displays.
   */
  MobilityNetworkPanel view;

  // Controls that switch the dialog icon to the private or public side when focused
  Hashtable<Object, Object> privateControls = new Hashtable<>();
  /**
   * Both tables are used as sets, with each control as both key and value; focusGained only tests
   * for a non-null lookup.
   */
  Hashtable<Object, Object> publicControls = new Hashtable<>();
  /**
   * Default focus icons, replaced by the federation icons in initFocusListeners when the model's
   * mode is 2.
   */
  ImageIcon privateFocusIcon = ImageResources.ucwizMobilityPrivateIcon;
  ImageIcon publicFocusIcon = ImageResources.ucwizMobilityPublicIcon;

  /**
   * Constructor
   * @param processPanel The ProcessPanel
   */
  public TopologyController(TlsProxyController processPanel) {
    // The panel is built for transparent or routed mode as reported by MainFrameController.
    super(
        processPanel,
        new MobilityNetworkPanel(MainFrameController.isTransparent()),
        "Topology");
    view = (MobilityNetworkPanel) getContentPanel();

    // Mode 1 selects the first server name and any other mode the second; the name is substituted
    // into "{0} Server".
    setComponentText(
        view.serverTitleLabel,
        MessageFormat.format(
            "{0} Server",
            processPanel.getMode() == 1
                ? "Unified MA"
                : "Unified Presence"));

    // NAT settings are only shown in mode 1
    if (processPanel.getMode() == 1) {
      // Item listeners are attached only in mode 1. In other modes the NAT rows are hidden
      // instead, and no item events are handled.
      view.enableTranslation.addItemListener(this);
      view.useInterfaceAddress.addItemListener(this);
    } else {
      ExtendedFormBuilder.setRowVisible(view.enableTranslation, false);
      ExtendedFormBuilder.setRowVisible(view.translationPanel, false);
    }

    // Runs after view is assigned, because it registers on the panel's widgets.
    initFocusListeners();
  }

  /**
   * Initialize focus listeners for roll-over icon-changes
   */
  private void initFocusListeners() {
    // set private side focus listeners
    view.interfaceSelector.addFocusListener(this);
    // The server's public IP and port fields are also grouped with the private controls, so
    // focusing them shows the private icon.
    view.privateIpField.addFocusListener(this);
    view.privatePortField.addFocusListener(this);
    view.publicIpField.addFocusListener(this);
    view.publicPortField.addFocusListener(this);

    privateControls.put(view.interfaceSelector, view.interfaceSelector);
    privateControls.put(view.privateIpField, view.privateIpField);
    privateControls.put(view.privatePortField, view.privatePortField);
    privateControls.put(view.publicIpField, view.publicIpField);
    privateControls.put(view.publicPortField, view.publicPortField);

    // set public side focus listeners
    view.publicInterfaceSelector.addFocusListener(this);
    view.enableTranslation.addFocusListener(this);
    view.useInterfaceAddress.addFocusListener(this);
    view.specifyAddress.addFocusListener(this);
    view.ipAddressField.addFocusListener(this);

    // Public-side controls are the public interface and every NAT widget.
    publicControls.put(view.publicInterfaceSelector, view.publicInterfaceSelector);
    publicControls.put(view.enableTranslation, view.enableTranslation);
    publicControls.put(view.useInterfaceAddress, view.useInterfaceAddress);
    publicControls.put(view.specifyAddress, view.specifyAddress);
    publicControls.put(view.ipAddressField, view.ipAddressField);

    // Mode 2 swaps both focus icons for the federation pair; any other mode keeps the defaults.
    if (model.mode == 2) {
      privateFocusIcon = ImageResources.ucwizFederationPrivateIcon;
      publicFocusIcon = ImageResources.ucwizFederationPublicIcon;
    }
  }

  /**
   * @see WizardPage#onShow()
   */
  @Override
  public void onShow() {
    // Interface lists are reloaded on each show, then the selection is restored from the model's
    // stored local and remote values when they are non-null.
    view.interfaceSelector.loadInterfacesFiltered(model.getDeviceConfig(), false, true);
    if (model.getLocalTrustpoint() != null) {
        view.interfaceSelector.setSelectedItem(model.getLocalTrustpoint());
    }
    view.publicInterfaceSelector.loadInterfacesFiltered(model.getDeviceConfig(), false, true);
    if (model.getRemoteTrustpoint() != null) {
        view.publicInterfaceSelector.setSelectedItem(model.getRemoteTrustpoint());
    }
    ProxyServiceConfig mh = model.getProxyModeHandler();
    view.privateIpField.setText(mh.getPrivateAddress());
    // Concatenating with an empty string turns the numeric ports into field text.
    view.privatePortField.setText(mh.getPrivatePort() + "");
    view.publicIpField.setText(mh.getPublicAddress());
    view.publicPortField.setText(mh.getPublicPort() + "");

    if (model.getMode() == 1) {
      view.enableTranslation.setSelected(mh.isNatEnabled());
      // Runs before the radios below are set. A change to useInterfaceAddress fires
      // itemStateChanged, which refreshes the state again.
      updateAddressState();
      // A stored client NAT address is shown only when the checkbox is checked; otherwise the
      // interface option is selected and the field cleared.
      if (view.enableTranslation.isSelected() && mh.getClientNatAddress() != null) {
        view.specifyAddress.setSelected(true);
        view.ipAddressField.setText(mh.getClientNatAddress());
      } else {
        view.useInterfaceAddress.setSelected(true);
        view.ipAddressField.setText("");
      }
    } else {
      // Outside mode 1 the dialog opens with the federation icon.
      view.dialogLabel.setIcon(ImageResources.ucwizFederationIcon);
    }
  }

  /**
   * @see WizardPage#apply()
   */
  @Override
  public void apply() {
    ProxyServiceConfig mh = model.getProxyModeHandler();

    // The selected interfaces are stored as the model's local and remote values, mirroring what
    // onShow restores.
    model.setLocalTrustpoint(view.interfaceSelector.getSelectedInterface());
    model.setRemoteTrustpoint(view.publicInterfaceSelector.getSelectedInterface());
    mh.setServerHost(view.privateIpField.getText().trim());
    mh.setServerAddress(view.publicIpField.getText().trim(),
        view.privatePortField.getText().trim(),
        view.publicPortField.getText().trim());

    // NAT values are written only in mode 1. When the checkbox is cleared, the stored client NAT
    // address is left unchanged.
    if (model.getMode() == 1) {
      mh.setNatEnabled(view.enableTranslation.isSelected());
      if (view.enableTranslation.isSelected()) {
        String address = null;
        // In transparent mode the field is read even when the interface radio is selected.
        // Otherwise a null address stands for using the interface.
        if (view.specifyAddress.isSelected() || MainFrameController.isTransparent()) {
          address = view.ipAddressField.getText().trim();
        }
        mh.setClientNatAddress(address);
      }
    }
  }

  /**
   * @see WizardPage#validate()
   */
  @Override
  public boolean validate() {
    // Mode 1 passes 5443 to the port checks and any other mode passes 5061.
    int defaultPort = model.getMode() == 1 ? 5443 : 5061;

    // Fields are checked in order and the first failure returns false.
    if (!MessageDialogs.validateInputField(view, view.privateIpField, 0, 34)) {
        return false;
    }
    if (!MessageDialogs.validatePortRange(view, view.privatePortField, 1, 65535, defaultPort)) {
        return false;
    }
    if (!MessageDialogs.validateInputField(view, view.publicIpField, 0, 34)) {
        return false;
    }
    if (!MessageDialogs.validatePortRange(view, view.publicPortField, 1, 65535, defaultPort)) {
        return false;
    }
    // Interfaces are compared by name; equal names are rejected and focus moves to the public
    // selector.
    if (view.publicInterfaceSelector.getSelectedName().equals(view.interfaceSelector.getSelectedName())) {
      MessageDialogs.showErrorAndFocus(
          view,
          view.publicInterfaceSelector,
          "Public interface cannot be the same as the private interface.");
      return false;
    }
    // This check depends only on the radio being selected, not on the mode or on the translation
    // checkbox.
    if (view.specifyAddress.isSelected()
        && !MessageDialogs.validateInputField(view, view.ipAddressField, 0, 34)) {
      return false;
    }
    return true;
  }

  /**
   * @see WizardPage#getHelpText()
   */
  @Override
  public String getHelpText() {
    // Help topic chosen by mode: 1 gives the mobility topic, any other mode the presence topic.
    return (model.getMode() == 1)
        ? "mobility_proxy_topology"
        : "presence_proxy_topology";
  }

  /**
   * Handle translation option changes.
   * @param e the item event
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Both sources lead to the same refresh.
    if (e.getSource() == view.enableTranslation) {
      updateAddressState();
    } else if (e.getSource() == view.useInterfaceAddress) {
      updateAddressState();
    }
  }

  /**
   * Set enabled state for address translation panel
   */
  private void updateAddressState() {
    // The whole translation panel follows the checkbox. Outside transparent mode, the address
    // field is then enabled only when the interface radio is not selected.
    MessageDialogs.setEnabledRecursively(view.translationPanel, view.enableTranslation.isSelected());
    if (!MainFrameController.isTransparent() && view.enableTranslation.isSelected()) {
      view.ipAddressField.setEnabled(!view.useInterfaceAddress.isSelected());
    }
  }

  /**
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  @Override
  public void focusGained(FocusEvent e) {
 Object source = e.getSource();
    // Private controls are checked first, then public ones; any other source resets the icon to
    // the default.
    if (null != privateControls.get(source)) {
      view.dialogLabel.setIcon(privateFocusIcon);
    } else if (null != publicControls.get(source)) {
      view.dialogLabel.setIcon(publicFocusIcon);
    } else {
      view.dialogLabel.setIcon(ImageResources.ciscoIcon);
    }
  }

  /**
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  @Override
  public void focusLost(FocusEvent e) {
    // do nothing
  }
}
