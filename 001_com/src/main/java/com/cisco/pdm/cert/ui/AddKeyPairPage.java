/*
 * Collects the user's choices for a new key pair from a KeyPairPanel, checks the chosen name
 * against the device's TrustpointMap, and builds a CryptoKey from those choices. isActive is the
 * single entry point: it validates, fills keyPair and hands this page to
 * KeyPairUtil.generateKeyPair, and getKeyPair then returns the result. keysToDelete is passed to
 * generateDelta and later applied by deleteReplacedKeys. resetToDefaults clears it so that a
 * reused page starts empty.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.pdm.pdmdata.crypto2.CryptoKey;
import com.cisco.pdm.pdmdata.crypto2.TrustpointMap;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 This class is used to generate a KeyPair based on the state of the KeyPairPanel.
 */
public class AddKeyPairPage implements ReorderableItems, ItemListener {

  /** Dialog box title */
  public static final String ADD_KEY_PAIR_TITLE = "Add Key Pair";
  public static final String GENERATE_NOW_LABEL = "Generate Now";

  KeyPairPanel panel;

  CryptoKey keyPair;
  /**
   * Handed to generateDelta in isActive; deleteReplacedKeys applies it only when it holds at least
   * one entry.
   */
  Vector keysToDelete = new Vector();

  ManagerApplet context;

  public AddKeyPairPage(ManagerApplet context) {
    this(context, false);
  }

  AddKeyPairPage(ManagerApplet context, boolean panelFull) {
    this.context = context;
    panel = new KeyPairPanel(panelFull);
    // Must run after the panel is built, since it selects the general usage button and registers
    // this page on the panel's radio buttons.
    addListeners();
  }

  public void addListeners() {
    panel.generalUsageButton.setSelected(true);
    panel.specialUsageButton.setSelected(false);
    panel.defaultNameButton.addItemListener(this);
    panel.newNameButton.addItemListener(this);
    panel.generalUsageButton.addItemListener(this);
    panel.specialUsageButton.addItemListener(this);
  }

  public void resetToDefaults() {
    keysToDelete.clear();
    panel.defaultNameButton.setSelected(true);
    panel.newNameField.setEnabled(false);
    panel.newNameField.setEditable(false);

    panel.usageLabel.setEnabled(true);
    panel.generalUsageButton.setEnabled(true);
    panel.specialUsageButton.setEnabled(true);
    panel.generalUsageButton.setSelected(true);
  }

  public KeyPairPanel getPanel() {
    return panel;
  }

  public CryptoKey getKeyPair() {
    return keyPair;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == panel.defaultNameButton) {
      panel.newNameField.setText("");
      panel.newNameField.setEnabled(false);
      panel.newNameField.setEditable(false);
    }
    else if (e.getSource() == panel.newNameButton) {
      panel.newNameField.setEnabled(true);
      panel.newNameField.setEditable(true);
    }
  }

  /** Validates the current state and creates the key pair from it. */
  @Override
  public boolean isActive() {
    String errorMessage = null;
    TrustpointMap engine = MainFrameController.currentDevice().getTrustpointMap();
    String name = panel.newNameField.getText().trim();
    int keySize = Integer.parseInt((String)panel.keySizeCombo.getSelectedItem());
    // General usage maps to 0 and special usage to 1.
    int keyUsage = panel.generalUsageButton.isSelected() ? 0 : 1;

    // The checks run in order and only the first failing one is reported. With the default button
    // selected, the name comes from the key type, so any typed name is ignored. Otherwise a name
    // of 128 characters or more, one with a space such as "my key", or one already in the map is
    // refused.
    if (panel.defaultNameButton.isSelected()) {
      name = panel.rsaButton.isSelected() ? "<Default-RSA-Key>" : "<Default-ECDSA-Key>";
      if (engine.containsKey(name)) {
        errorMessage = "Default key pair already exists.";
      }
    }
    else if (name.equals("<Default-RSA-Key>")) {
      errorMessage = "The name you have entered is reserved for the default RSA key pair.";
    }
    else if (name.length() <= 0)
      errorMessage = "Name cannot be empty.";
    else if (name.indexOf(' ') >= 0) {
      errorMessage = "Name cannot contain spaces.";
    }
    else if (name.length() >= 128) {
      errorMessage = "Name cannot contain more than 127 characters.";
    }
    else if (name.equals("<Default-RSA-Key>.server")) {
      errorMessage = "The name you have entered is reserved for system-generated SSH key pair.";
    }
    else if (engine.containsKey(name)) {
      errorMessage = MessageFormat.format("Key pair {0} already exists.", new String[] {name});
    }

    if (errorMessage != null) {
      StandardDialog2.showMessage(this, errorMessage, 2);
      panel.newNameField.requestFocus();
      return false;
    }


    // Reached only when every check passed, so keyPair keeps its earlier value whenever false is
    // returned above.
    keyPair = new CryptoKey(name);
    keyPair.setKeySize(keySize);
    keyPair.setKeyUsage(keyUsage);
    keyPair.setKeyType(panel.rsaButton.isSelected() ? "rsa" : "ecdsa");

    keyPair.generateDelta(null, keysToDelete);

    return KeyPairUtil.generateKeyPair(this);
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "add_key_pair";
  }

  public boolean deleteReplacedKeys() {
    if (keysToDelete.size() <= 0)
      return true;

    return MainFrameController.getInstance().applyAndRefresh(keysToDelete, false);
  }
}
