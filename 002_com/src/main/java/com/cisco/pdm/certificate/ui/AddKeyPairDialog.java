/*
 * Collects settings for a new key pair from a KeyPairPanel, checks the chosen name against
 * reserved and existing names, and turns the result into device commands. The name radios toggle
 * whether the name field can be edited. apply() builds a CryptoKeyPair, lets it write into the
 * shared commands vector, and returns KeyPairUtil.updateKeyPair(this); commitChanges() later sends
 * whatever is in that vector without a refresh. reset() empties the vector and restores the
 * default selections, so it belongs before each reuse of the dialog.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.pdm.pdmdata.ca.CryptoKeyPair;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

public class AddKeyPairDialog implements OrderableListListener, ItemListener {

    public static final String ADD_TITLE = "Add Key Pair";
    public static final String GENERATE_NOW_LABEL = "Generate Now";
    KeyPairPanel panel;
    CryptoKeyPair keyPair;
    /**
     * Pending commands, shared by apply, which passes the vector to generateDelta, and
     * commitChanges, which sends it; reset clears it.
     */
    Vector commands = new Vector();
    ManagerApplet parent;

    public AddKeyPairDialog(ManagerApplet parent) {
      this(parent,false);
    }

    /**
     * simplified only reaches the KeyPairPanel constructor; the public constructor passes false.
     */
    AddKeyPairDialog(ManagerApplet parent,boolean simplified) {
       this.parent = parent;
       panel = new KeyPairPanel(simplified);
       registerListeners();
    }

    /**
     * The general purpose radio is selected before any listener is attached, so this initial
     * selection triggers no itemStateChanged call.
     */
    public void registerListeners(){
        panel.generalPurposeRadio.setSelected(true);
        panel.specialPurposeRadio.setSelected(false);
        panel.defaultNameRadio.addItemListener(this);
        panel.customNameRadio.addItemListener(this);
        panel.generalPurposeRadio.addItemListener(this);
        panel.specialPurposeRadio.addItemListener(this);
    }

    /**
     * Selecting the default name radio fires itemStateChanged if its state changes, which also
     * empties the name field.
     */
    public void reset() {
        commands.clear();
        panel.defaultNameRadio.setSelected(true);
        panel.nameField.setEnabled(false);
        panel.nameField.setEditable(false);
        panel.generateNowOption.setEnabled(true);
        panel.generalPurposeRadio.setEnabled(true);
        panel.specialPurposeRadio.setEnabled(true);
        panel.generalPurposeRadio.setSelected(true);
    }
    public KeyPairPanel getPanel() {
        return panel;
    }

    public CryptoKeyPair getKeyPair() {
        return keyPair;
    }

    @Override
    public void itemStateChanged(ItemEvent evt){
        if(evt.getSource() == panel.defaultNameRadio){
            panel.nameField.setText("");
            panel.nameField.setEnabled(false);
            panel.nameField.setEditable(false);
        } else if (evt.getSource() == panel.customNameRadio){
            panel.nameField.setEnabled(true);
            panel.nameField.setEditable(true);
        }
     }

    @Override
    public boolean apply() {
        // modulusSize stays 0 for EdDSA, and ecKeySize stays empty for RSA and ECDSA.
        int modulusSize = 0;
        String ecKeySize = "";
        String errorMessage = null;
        Enrollments enrollments = AsdmMainWindow.getFirePowerDevice().getEnrollments();
        String keyPairName = panel.nameField.getText().trim();
        // For EdDSA the combo text is kept as a string, and only when edKeySizeOption is checked;
        // every other key type parses it with Integer.parseInt, so its items must be numeric
        // strings.
        if (panel.eddsaRadio.isSelected()) {
            if (panel.edKeySizeOption.isSelected()) {
                ecKeySize = (String) panel.keySizeCombo.getSelectedItem();
            } else {
                ecKeySize = "";
            }
        } else {
            modulusSize = Integer.parseInt((String) panel.keySizeCombo.getSelectedItem());
        }

        // Usage is 0 for general purpose and 1 for any other selection.
        int usage = 1;
        if (panel.generalPurposeRadio.isSelected()) {
            usage = 0;
        }

        // With the default name, the typed name is replaced by the reserved name for the key type,
        // and the only check is whether that default pair already exists. With a custom name, the
        // checks run in order and the first one that fails wins: " my key " is trimmed to "my
        // key", passes the empty check and fails on the space; a 127-character name passes the
        // length check and a 128-character one fails it.
        if (panel.defaultNameRadio.isSelected()) {
            if (panel.rsaRadio.isSelected()) {
                keyPairName = "<Default-RSA-Key>";
            }
            else if (panel.ecdsaRadio.isSelected()) {
                keyPairName = "<Default-ECDSA-Key>";
            }
            else if (panel.eddsaRadio.isSelected()) {
                keyPairName = "<Default-EdDSA-Key>";
            }

            if (enrollments.hasKeyPair(keyPairName)) {
                errorMessage = "Default key pair already exists.";
            }
        } else if (keyPairName.equals("<Default-RSA-Key>")) {
            errorMessage = "The name you have entered is reserved for the default RSA key pair.";
        } else if (keyPairName.length() <= 0) {
            errorMessage = "Name cannot be empty.";
        } else if (keyPairName.indexOf(' ')>= 0 ) {
            errorMessage = "Name cannot contain spaces.";
        } else if (keyPairName.length() >= 128) {
            errorMessage = "Name cannot contain more than 127 characters.";
        } else if (keyPairName.equals("<Default-RSA-Key>.server")) {
            errorMessage = "The name you have entered is reserved for system-generated SSH key pair.";
        } else if (enrollments.hasKeyPair(keyPairName)) {
            errorMessage = MessageFormat.format("Key pair {0} already exists.", new String[] {keyPairName});
        }
        // On any error nothing is built, the message is shown, focus returns to the name field,
        // and apply returns false.
        if (errorMessage != null) {
            MessageDialogs.showMessage(this, errorMessage, 2);
            panel.nameField.requestFocus();
            return false;
        }
        keyPair = new CryptoKeyPair(keyPairName);
        // The EC size is stored only for EdDSA with a size selected; EdDSA without one falls
        // through and stores a modulus of 0.
        if(panel.edKeySizeOption.isSelected() && panel.eddsaRadio.isSelected()) {
            keyPair.setEcKeySize(ecKeySize);
        } else {
            keyPair.setModulusSize(modulusSize);
        }
        keyPair.setUsage(usage);
        if (panel.rsaRadio.isSelected()) {
            keyPair.setKeyType("rsa");
        } else if(panel.ecdsaRadio.isSelected()){
            keyPair.setKeyType("ecdsa");
        } else if(panel.eddsaRadio.isSelected()){
            keyPair.setKeyType("eddsa");
        }
        // commitChanges sends whatever this call leaves in the commands vector.
        keyPair.generateDelta(null, commands);
        return KeyPairUtil.updateKeyPair(this);
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public String getHelpId() {
        return "add_key_pair";
    }

    /**
     * An empty vector counts as success without contacting the device; otherwise the send result
     * is returned.
     */
    public boolean commitChanges() {
        if (commands.size() <= 0) {
            return true;
        }
        return AsdmMainWindow.getMainWindow().sendCommandsNoRefresh(commands, false);
    }
}
