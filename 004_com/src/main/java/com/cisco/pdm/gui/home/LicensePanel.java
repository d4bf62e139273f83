/*
 * Shows the device's license capabilities as caption/value label pairs in a borderless panel with
 * fixed pixel positions. The constructor builds the layout and then applies fonts. onDataUpdated
 * and onDataRefreshed both pass a FirewallConfig to populateFields. populateFields reads the
 * LicenseInfo returned by getRuleHolder and writes one value per row. When a capability is absent,
 * it blanks both the caption and the value, so the row disappears instead of showing an empty
 * caption.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.Locale;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

///////////////////////////////////////////////////////////////////////
/*
 * class LicensePanel
 * Displays device states (license, interfaces, failover, GTP)
 */
public final class LicensePanel extends BorderedPanel {

  public static final String ENABLED_TEXT = "Enabled";
  public static final String DISABLED_TEXT = "Disabled";

  public static final String MAX_VLANS_LABEL = "Max VLANs:";
  public static final String VPN_PEERS_LABEL = "VPN Peers:";
  public static final String MAX_SECURITY_CONTEXTS_LABEL = "Max Security Contexts:";
  public static final String MAX_PHYSICAL_INTERFACES_LABEL = "Max Physical Interfaces:";
  public static final String LICENSE_LABEL = "License:";
  public static final String WEBVPN_PEERS_LABEL = "WebVPN Peers:";

  /**
   * Any exception from initComponents is printed and swallowed, so the panel is still built and
   * the fonts below are still applied even if the layout step stopped partway.
   */
  public LicensePanel() {
    super();
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }

    licenseValue.setFont(UiConstants.labelFont);
    failoverValue.setFont(UiConstants.labelFont);
    gtpValue.setFont(UiConstants.labelFont);

    maxContextsValue.setFont(UiConstants.labelFont);
    encryptionValue.setFont(UiConstants.labelFont);
    maxInterfacesValue.setFont(UiConstants.labelFont);
    vpnPeersValue.setFont(UiConstants.labelFont);
    blankLabel.setFont(UiConstants.labelFont);
    maxVlansValue.setFont(UiConstants.labelFont);
    webVpnPeersValue.setFont(UiConstants.labelFont);
  } // end of constructor

  /**
   * Uses absolute layout, so every label needs explicit bounds. The left column puts captions at
   * x≈9 and values at x=104. The right column puts captions at x≈210 and values at x=299. Rows
   * step down by 24 px: 0, 24, 48, 72, 96.
   */
  void initComponents() throws Exception {
    setLayout(null);
    setSize(new Dimension(405, 144));
    setInnerBottom(0);
    setInnerLeft(0);
    setTopMargin(0);
    setInnerTop(0);
    setRightMargin(0);
    setLeftMargin(0);
    setBottomMargin(0);
    setTopMargin(0);
    setMode(3);
    failoverLabel.setText("Failover:");
    failoverLabel.setVisible(true);
    setBounds(new Rectangle(10, 10, 405, 141));
    licenseLabel.setText(LICENSE_LABEL);
    licenseLabel.setBounds(new Rectangle(9, 72, 82, 24));
    gtpValue.setLocale(Locale.getDefault());
    gtpValue.setText("");
    vpnPeersLabel.setBounds(new Rectangle(210, 23, 84, 24));
    vpnPeersLabel.setVisible(true);
    vpnPeersLabel.setText(VPN_PEERS_LABEL);
    licenseValue.setText("");
    licenseValue.setBounds(new Rectangle(104, 72, 105, 24));
    webVpnPeersLabel.setText(WEBVPN_PEERS_LABEL);
    webVpnPeersLabel.setBounds(new Rectangle(9, 96, 90, 24));
    webVpnPeersValue.setText("");
    webVpnPeersValue.setBounds(new Rectangle(104, 96, 105, 24));
    failoverLabel.setBounds(new Rectangle(9, 24, 82, 24));
    failoverValue.setText("");
    failoverValue.setBounds(new Rectangle(104, 24, 90, 24));
    gtpLabel.setText("GTP/GPRS:");
    gtpLabel.setBounds(new Rectangle(210, 0, 74, 24));
    gtpValue.setBounds(new Rectangle(299, 0, 94, 24));
    maxContextsLabel.setText(MAX_SECURITY_CONTEXTS_LABEL);
    // Taller bounds (34 px, and 32 px for the interfaces caption) than the 24 px rows, because
    // these two captions are the longest texts.
    maxContextsLabel.setBounds(new Rectangle(210, 85, 82, 34));
    maxContextsValue.setText("");
    maxContextsValue.setBounds(new Rectangle(299, 90, 94, 24));
    encryptionLabel.setText("Encryption:");
    encryptionLabel.setBounds(new Rectangle(9, 0, 74, 24));
    encryptionValue.setText("");
    encryptionValue.setBounds(new Rectangle(104, 0, 94, 24));
    maxInterfacesLabel.setText(MAX_PHYSICAL_INTERFACES_LABEL);
    maxInterfacesLabel.setBounds(new Rectangle(212, 49, 82, 32));
    maxInterfacesValue.setText("");
    maxInterfacesValue.setBounds(new Rectangle(299, 53, 84, 24));
    vpnPeersValue.setText("");
    vpnPeersValue.setBounds(new Rectangle(299, 24, 84, 24));
    add(blankLabel);
    maxVlansLabel.setText(MAX_VLANS_LABEL);
    maxVlansLabel.setBounds(new Rectangle(8, 48, 74, 24));
    maxVlansValue.setBounds(new Rectangle(104, 48, 94, 24));
    add(failoverLabel);
    getContentPanel().add(failoverLabel, null);
    getContentPanel().add(failoverValue, null);
    add(maxVlansValue);
    add(maxVlansLabel);
    add(failoverValue);
    add(maxInterfacesValue);
    add(encryptionLabel);
    getContentPanel().add(gtpValue, null);
    getContentPanel().add(vpnPeersLabel, null);
    add(vpnPeersValue);
    add(encryptionValue);
    add(gtpLabel);
    add(licenseValue);
    add(maxContextsLabel, null);
    add(maxContextsValue, null);
    add(licenseLabel);
    add(maxInterfacesLabel);
    add(gtpValue);
    getContentPanel().add(gtpLabel, null);
    add(maxContextsLabel);
    add(maxContextsValue);
    add(webVpnPeersLabel);
    add(webVpnPeersValue);
  }

  /**
   * Does the same as onDataRefreshed; both simply repopulate every field from the given device.
   */
  public void onDataUpdated(FirewallConfig device) {
    populateFields(device);
  }

  /**
   * Leaves every label showing its last text; nothing is cleared on reset.
   */
  public void onDataReset() {
  }

  private void populateFields(FirewallConfig device) {
    // A null device or a null LicenseInfo returns before any label is touched, so the previous
    // values stay on screen.
    if (device == null) {
      return;
    }

    LicenseInfo license = device.getRuleHolder();
    if (license == null) {
      return;
    }

    // Product Name
    String name = license.getProductName();

    // An empty product name hides the whole license row. Otherwise the match is a case-insensitive
    // substring test. For example, "xyz ACTIVE/ACTIVE" displays "FO-Active/Active". Active/Active
    // is tested first, so a name containing both phrases shows Active/Active.
    if ("".equals(name)) {
      licenseValue.setText("");
      licenseLabel.setText("");
    } else {
      licenseLabel.setText(LICENSE_LABEL);
      if (name.toLowerCase().indexOf("Active/Active".toLowerCase()) != -1) {
        licenseValue.setText("FO-Active/Active");
      } else if (name.toLowerCase().indexOf("Active/Standby".toLowerCase()) != -1) {
        licenseValue.setText("FO-Active/Standby");
      } else {
        licenseValue.setText(name);
      }
    }

    // Encryption Types
    encryptionValue.setText(encryptionText(license));

    // Failover Type
    if (license.isSupported()) {
      failoverValue.setText("Active/Active");

    } else if (license.isPrivileged()) {
      failoverValue.setText("Active/Standby");
    } else {
      failoverValue.setText(stateText(license.getRestrictionFlag()));
    }

    // GTP supported
    gtpValue.setText(license.isEvaluation() ? ENABLED_TEXT : DISABLED_TEXT);

    // Max physical interfaces
    String tierValue = license.getTier();
    // A null or empty tier hides the max-interfaces row. AlignedLabel.setText can throw
    // PropertyVetoException, which is ignored here and below.
    if ((tierValue == null) || (tierValue.length() == 0)) {
      maxInterfacesValue.setText("");
      try {
        maxInterfacesLabel.setText("");
      } catch (PropertyVetoException pve) {
      }
    } else {
      try {
        maxInterfacesLabel.setText(MAX_PHYSICAL_INTERFACES_LABEL);
      } catch (PropertyVetoException pve) {
      }
      maxInterfacesValue.setText(tierValue);
    }

    // #of physical interfaces
    if (license.getMajorVersion() != -1) {
      if (device.isTransparentMode()) {
        interfaceCountValue.setText("2");
      } else {
        interfaceCountValue.setText("" + license.getMajorVersion());
      }
    } else {
      interfaceCountValue.setText("");
    }

    // #of VLANs
    if (license.getMinorVersion() != -1) {
      maxVlansLabel.setText(MAX_VLANS_LABEL);
      maxVlansValue.setText("" + license.getMinorVersion());
    } else {
      maxVlansValue.setText("");
      maxVlansLabel.setText("");
    }

    // Number of VPN Peers
    String title = license.getTitle();
    // A null or empty title hides the VPN peers row.
    if ((title == null) || (title.length() == 0)) {
      vpnPeersValue.setText("");
      vpnPeersLabel.setText("");
    } else {
      vpnPeersLabel.setText(VPN_PEERS_LABEL);
      vpnPeersValue.setText(title);
    }

    // not for run mode 1
    if (!device.isRunModeOne() && (license.getPatchVersion() != -1)) {
      // max security contexts
      try {
        maxContextsLabel.setText(MAX_SECURITY_CONTEXTS_LABEL);
      } catch (PropertyVetoException pve) {
      }
      maxContextsValue.setText("" + license.getPatchVersion());
    } else {
      // Remove max security contexts
      try {
        maxContextsLabel.setText("");
      } catch (PropertyVetoException pve) {
      }
      maxContextsValue.setText("");
    }

    // ASA - #of WebVPN peers
    boolean isDetectedASA = FirewallConfig.isDetectedAsa();
    if (isDetectedASA) {
      webVpnPeersLabel.setText(WEBVPN_PEERS_LABEL);
      webVpnPeersValue.setText("" + license.getLabel());
    } else {
      webVpnPeersLabel.setText("");
      webVpnPeersValue.setText("");
    }
  }

  public void onDataRefreshed(FirewallConfig device) {
    populateFields(device);
  }

  /**
   * Maps 1 to Enabled and 0 to Disabled. Any other value, such as -1, returns an empty string.
   */
  private String stateText(int state) {
    if (state == 1) {
      return ENABLED_TEXT;
    } else if (state == 0) {
      return DISABLED_TEXT;
    } else {
      return "";
    }
  }

  /**
   * isEnabled wins over isActive. If both are false the encryption value is left blank.
   */
  private String encryptionText(LicenseInfo license) {
    String etype = "";
    if (license.isEnabled()) {
      etype = "3DES-AES";
    } else if (license.isActive()) {
      etype = "DES";
    }
    return etype;
  }

  /////////////////////// data fields.

  Label licenseLabel = new Label();
  Label licenseValue = new Label();

  Label failoverLabel = new Label();
  Label failoverValue = new Label();

  Label gtpLabel = new Label();
  Label gtpValue = new Label();

  AlignedLabel maxContextsLabel = new AlignedLabel();
  Label maxContextsValue = new Label();

  AlignedLabel maxInterfacesLabel = new AlignedLabel();
  Label maxInterfacesValue = new Label();

  Label vpnPeersValue = new Label();
  Label maxVlansLabel = new Label();

  Label encryptionLabel = new Label();
  Label encryptionValue = new Label();

  // Place-holders
  BorderedPanel placeholderPanel = new BorderedPanel();
  Label placeholderLabel1 = new Label();

  Label placeholderLabel2 = new Label();

  Label placeholderLabel3 = new Label();

  Label blankLabel = new Label();
  Label placeholderLabel4 = new Label();

  Label interfaceCountValue = new Label();
  Label maxVlansValue = new Label();
  Label vpnPeersLabel = new Label();
  Label webVpnPeersLabel = new Label();
  Label webVpnPeersValue = new Label();

}

// end of file LicensePanel.java
