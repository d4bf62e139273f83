/*
 * Drives the add-key-pair dialog. It registers itself as the item listener on the panel's
 * checkboxes, so switching between the default and a custom name, or between RSA and DSA, enables
 * the matching fields and adds or drops the 2048 size choice. On validation, pdmValidate checks
 * the name against the store returned by getDnsConfig, builds an RsaKeyPair and collects its
 * creation commands into generatedKeys. After an optional DSA warning and CLI preview, it passes
 * itself to KeyPairPanel.generateKeyPair, and deployKeyPair sends the first collected command to
 * the device. reset clears generatedKeys and restores the field defaults, so a reused controller
 * carries nothing from an earlier launch.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.dmcommon.util.UserPreferences;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.CommandSubmitter;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.pki.KeyPairStore;
import com.cisco.pdm.pdmdata.pki.RsaKeyPair;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class is primarily responsible for linking the
 * KeyPairPanel3 view with the RsaKeyPair model, giving
 * our View some customized behavior for the KeyPairPanel.
 */

public class AddKeyPairController implements Labelled, ItemListener {
    /** Caption displayed in the frame's title bar */
    public static final String TITLE_TEXT = "Add Key Pair";

    /** Text on the OK button */
    public static final String GENERATE_BUTTON_TEXT = "Generate Now";

    /**
     * The view this controller owns; it is created at field initialisation so the constructor can
     * attach listeners to it.
     */
    KeyPairPanel3 panel = new KeyPairPanel3();

    /**
     * Assigned only by pdmValidate once the name checks pass, so it is null until the first such
     * pass.
     */
    RsaKeyPair keyPair;

    /**
     * Holds the commands filled in by RsaKeyPair.diffAgainst, which deployKeyPair reads; reset, a
     * declined DSA warning and a cancelled preview all clear it.
     */
    Vector generatedKeys = new Vector();

    public AddKeyPairController() {
        addListeners();
    }

    /**
     * Adds event handlers
     */
    public void addListeners() {
        // In AWT, setState fires no ItemEvent, so these defaults never reach itemStateChanged.
        panel.generalPurposeCheckbox.setState(true);
        panel.specialCheckbox.setState(false);

        // what happens when the "default RSA key" checkbox is
        // checked
        panel.defaultRsaCheckbox.addItemListener(this);

        // Every checkbox shares one handler, and itemStateChanged tells them apart by event
        // source.
        panel.customKeyCheckbox.addItemListener(this);
        panel.generalPurposeCheckbox.addItemListener(this);
        panel.specialCheckbox.addItemListener(this);
        panel.rsaCheckbox.addItemListener(this);
        panel.dsaCheckbox.addItemListener(this);
    }

    //reset panel fields on subsequent dialog launches
    public void reset() {
        // Drops commands from a previous validation so deployKeyPair cannot resend them.
        generatedKeys.clear();
        // Because setState raises no event, the lines below repeat by hand what the default-key
        // branch of itemStateChanged does: blank and lock the name field, and turn off DSA.
        panel.defaultRsaCheckbox.setState(true);
        panel.keyNameField.setText("");
        panel.keyNameField.setEnabled(false);
        panel.keyNameField.setEditable(false);
        panel.dsaCheckbox.setEnabled(false);
        panel.usageLabel.setEnabled(true);
        panel.generalPurposeCheckbox.setEnabled(true);
        panel.specialCheckbox.setEnabled(true);
        panel.rsaCheckbox.setState(true);
        panel.generalPurposeCheckbox.setState(true);

        // Rebuilding the list restores 2048 even if a DSA choice removed it; itemStateChanged
        // depends on the count being 4 with 2048 present and 3 without it.
        panel.keySizeField.removeAll();
        panel.keySizeField.add("512");
        panel.keySizeField.add("768");
        panel.keySizeField.add("1024");
        panel.keySizeField.add("2048");
        panel.keySizeField.select("1024");
    }

    /**
     * @return The view--that is, the key pair panel
     */
    public KeyPairPanel3 getPanel() {
        return panel;
    }

    /**
     * @return  The key pair built by the last successful validation.
     */
    public RsaKeyPair getKeyPair() {
        return keyPair;
    }

    /**
     * The item count guards against adding or removing 2048 twice. Choosing DSA while 4 sizes are
     * listed greys out usage and drops 2048. Choosing RSA while fewer than 4 are listed restores
     * usage and appends 2048 again.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == panel.defaultRsaCheckbox) {
            panel.keyNameField.setText("");
            panel.keyNameField.setEnabled(false);
            panel.keyNameField.setEditable(false);

            // The default key is always RSA. If DSA was selected, RSA is forced back on along with
            // the usage controls and the 2048 size that the DSA branch had removed.
            if (!panel.rsaCheckbox.getState()) {
                panel.rsaCheckbox.setState(true);
                panel.usageLabel.setEnabled(true);
                panel.generalPurposeCheckbox.setEnabled(true);
                panel.specialCheckbox.setEnabled(true);
                panel.keySizeField.add("2048");
            }

            // DSA stays locked while the default key is chosen; only the customKeyCheckbox branch
            // enables it again.
            panel.dsaCheckbox.setEnabled(false);
        } else if (e.getSource() == panel.customKeyCheckbox) {
            panel.keyNameField.setEnabled(true);
            panel.keyNameField.setEditable(true);
            panel.dsaCheckbox.setEnabled(true);
        } else if (e.getSource() == panel.dsaCheckbox && panel.keySizeField.countItems() == 4) {
            panel.usageLabel.setEnabled(false);
            panel.generalPurposeCheckbox.setEnabled(false);
            panel.specialCheckbox.setEnabled(false);
            // A 2048 selection is moved to 1024 before that entry is removed, so the chosen size
            // lands on 1024.
            if (panel.keySizeField.getSelectedItem().equals("2048")) {
                panel.keySizeField.select("1024");
            }
            panel.keySizeField.remove("2048");
        } else if (e.getSource() == panel.rsaCheckbox && panel.keySizeField.countItems() < 4) {
            panel.usageLabel.setEnabled(true);
            panel.generalPurposeCheckbox.setEnabled(true);
            panel.specialCheckbox.setEnabled(true);
            panel.keySizeField.add("2048");
        }
    }

    /**
     * Returns false when a name check fails, after showing the message and focusing the name
     * field. It also returns false when the user declines the DSA warning or the CLI preview. It
     * returns true only after handing off to KeyPairPanel.generateKeyPair.
     */
    public boolean pdmValidate() {
        String errorMessage = null;

        AppContext.getDevice();
        KeyPairStore bank = AppContext.getDevice().getDnsConfig();

        String name = panel.keyNameField.getText().trim();
        // Integer.parseInt needs every entry in the size list to be numeric, which reset and
        // itemStateChanged keep true.
        int size = Integer.parseInt(panel.keySizeField.getSelectedItem().trim());
        // 0 = RSA, 1 = DSA
        int keyType = panel.rsaCheckbox.getState() ? 0 : 1;
        // 0 = general purpose, 1 = special usage
        int usage = panel.generalPurposeCheckbox.getState() ? 0 : 1;

        // With the default key chosen, any typed name is discarded for the reserved name, and the
        // only possible error is that this key already exists.
        if (panel.defaultRsaCheckbox.getState()) {
            name = "<Default-RSA-Key>";
            if (bank.containsKey(name)) {
                errorMessage = "The default RSA keypair already exists.";
            }

        } else if (name.equals("<Default-RSA-Key>")) {
            // The checks run in order and the first failure wins; for example, "my key" stops at
            // the spaces check.
            errorMessage = "The name you have entered is reserved for the default RSA key pair. Please enter some other name.";
        } else if (name.length() <= 0) {
            errorMessage = "Name cannot be empty.";
        } else if (name.indexOf(' ') >= 0) {
            errorMessage = "Name cannot contain spaces.";
        } else if (name.length() >= 128) {
            // Names of up to 127 characters pass; a name of 128 characters fails here.
            errorMessage = "Name cannot contain more than 127 characters.";
        } else if (name.equals("<Default-RSA-Key>.server")) {
            errorMessage = "The name you have entered is reserved for system generated SSH key pair. Please enter some other name.";
        } else if (bank.containsKey(name)) {
            errorMessage = MessageFormat.format("Keypair {0} already exists.", new String[] { name });
        }

        if (errorMessage != null) {
            PromptDialog.displayMessage(this, errorMessage, 2);
            panel.keyNameField.requestFocus();
            return false;
        }

        // A fresh RsaKeyPair replaces any earlier one, so getKeyPair reflects the last name that
        // passed the checks.
        keyPair = new RsaKeyPair(name);

        // the size is only set when it is valid for the key type
        if (RsaKeyPair.validateModulus(size, keyType) == 0) {
            keyPair.setModulus(size);
        }

        keyPair.setKeyType(keyType);
        keyPair.setUsage(usage);

        // collect the commands that create the key pair
        keyPair.diffAgainst(null, generatedKeys);

        // Only a DSA key with a live CLI connection asks for confirmation. Declining clears the
        // collected commands so nothing stale remains for deployKeyPair.
        if (keyType == 1 && CliContext.isConnected()) {
            // warn on dsa key pair generation.
            if (FrameDialog.showLevelMessage(panel, "Warning", "DSA key pair generation could take a long time.\n" + "Are you sure you want to go ahead with this?",
                    1) != FrameDialog.RESULT_OK) {
                generatedKeys.clear();
                return false;
            }
        }

        if (confirmKeyPairGeneration()) {
            KeyPairPanel.generateKeyPair(this);
            return true;
        } else {
            return false;
        }
    }

    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "add_key_pair";
    }

    /**
     * @return Whether the user wants the key pair generation to proceed.
     */
    private boolean confirmKeyPairGeneration() {
        // Here the submitter serves only its preview dialog; sending happens in deployKeyPair.
        CommandSubmitter submitter = new CommandSubmitter(AppContext.getDevice(), generatedKeys, null);

        // When the preview preference is off, or no commands were collected, generation proceeds
        // without asking.
        if (UserPreferences.getBoolean("preview_cli") && generatedKeys.size() > 0) {
            if (!submitter.validateDialog()) {
                // cancelled by user
                StatusBar.setStatusMessage("User cancelled the key pair generation operation.");
                generatedKeys.clear();
                return false;
            }
        }

        return true;
    }

    /**
     * deploys the keypair
     */
    public void deployKeyPair() throws Exception {
        // Does nothing if validation produced no commands. Only the first command's name is passed
        // to sendCommand.
        if (generatedKeys.size() <= 0)
            return;

        CommandNode command = (CommandNode) generatedKeys.get(0);

        AppContext.getDevice().sendCommand(command.getName(), AppContext.getDevice().getCommandLock(), true);
    }
}
