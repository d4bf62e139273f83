/*
 * Edits the pre-fill username options of a tunnel group: hiding the username, and choosing which
 * password the secondary login uses. dualMode decides whether the SSL client or the clientless
 * WebVPN attributes are read and written. Item listeners keep enablement in step. Hide gates all
 * password options, the password checkbox gates the prompt radio, and the common-password radio
 * gates the password field. writeToPolicy derives a PasswordMode from the chain pre-fill, then
 * hide, then password checkbox, and readFromPolicy maps it back onto the controls. validatePolicy
 * adds checks on the password field only while it is enabled.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.WebvpnTunnelGroup.PasswordMode;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.swing.field.MaskedPasswordField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

final class PasswordOptionsPanel extends PrefillUsernameEditor {
    protected final JCheckBox passwordCheckBox;
    protected final MaskedPasswordField passwordField;
    protected final JLabel passwordLabel;
    protected final JRadioButton commonPasswordRadio;
    protected final JRadioButton primaryPasswordRadio;
    protected final JRadioButton promptRadio;

    PasswordOptionsPanel(JCheckBox preFillCheckBox, JCheckBox hideCheckBox, JCheckBox passwordCheckBox,
            JLabel passwordLabel, JRadioButton promptRadio, JRadioButton primaryPasswordRadio,
            JRadioButton commonPasswordRadio, MaskedPasswordField passwordField, boolean dualMode, ManagerApplet m_applet) {
        super(preFillCheckBox, hideCheckBox, dualMode, m_applet);
        this.passwordCheckBox = passwordCheckBox;
        this.passwordField = passwordField;
        this.passwordLabel = passwordLabel;
        this.commonPasswordRadio = commonPasswordRadio;
        this.primaryPasswordRadio = primaryPasswordRadio;
        this.promptRadio = promptRadio;

        hideCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Enables the password options only while hide is selected.
                setOptionsEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        passwordCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Passes true on deselect, so the prompt radio can be enabled only while the
                // password checkbox is clear.
                updatePromptEnabled(e.getStateChange() == ItemEvent.DESELECTED);
            }
        });

        commonPasswordRadio.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The password field is editable only while the common-password radio is selected.
                setPasswordEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    public void writeToPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup webAttributes = policy.getWebvpnAttributes();
        boolean preFill = preFillCheckBox.isSelected();
        // Each flag needs the one before it: with pre-fill off, hide and passwordCheck are both
        // false and the mode is PROMPT, whatever the radios show.
        boolean hide = preFill && hideCheckBox.isSelected();
        boolean passwordCheck = hide && passwordCheckBox.isSelected();

        WebvpnTunnelGroup.PasswordMode mode;
        if (hide) {
            // Common password takes precedence; next, a ticked password checkbox forces
            // USE_PRIMARY. For example, hide on, checkbox ticked and the prompt radio still
            // selected gives USE_PRIMARY.
            if (commonPasswordRadio.isSelected()) {
                mode = PasswordMode.USE_COMMON;
            } else if (passwordCheck || primaryPasswordRadio.isSelected()) {
                mode = PasswordMode.USE_PRIMARY;
            } else {
                mode = PasswordMode.PROMPT;
            }
        } else {
            mode = PasswordMode.PROMPT;
        }

        if (dualMode) {
            webAttributes.setSslClient(preFill);
            webAttributes.setSslClientHide(hide);

            // USE_COMMON stores the password characters along with the field's reveal mode; every
            // other mode is written through the mode setter.
            if (mode == PasswordMode.USE_COMMON) {
                webAttributes.setSslClientPasswordChars(passwordField.getPassword(), passwordField.getRevealMode());
            } else {
                webAttributes.setSslClientPasswordMode(mode);
            }
        } else {
            webAttributes.setClientless(preFill);
            webAttributes.setClientlessHide(hide);

            if (mode == PasswordMode.USE_COMMON) {
                webAttributes.setClientlessPasswordChars(passwordField.getPassword(), passwordField.getRevealMode());
            } else {
                webAttributes.setClientlessPasswordMode(mode);
            }
        }

        // Written to the general attributes in both modes, and false whenever hide is off.
        policy.getGeneralAttributes().setNoCertificateFallback(passwordCheck);
    }

    public void readFromPolicy(TunnelGroup policy) {
        WebvpnTunnelGroup webAttributes = policy.getWebvpnAttributes();
        boolean preFill;
        boolean hide;
        PasswordMode mode;
        String password;
        int revealMode;

        if (dualMode) {
            preFill = webAttributes.getSslClient();
            hide = webAttributes.getSslClientHide();
            mode = webAttributes.getSslClientPasswordMode();
            password = webAttributes.getSslClientPassword();
            // The value of the ...PasswordLength getter is used as the field's reveal mode.
            revealMode = webAttributes.getSslClientPasswordLength();
        } else {
            preFill = webAttributes.getClientless();
            hide = webAttributes.getClientlessHide();
            mode = webAttributes.getClientlessPasswordMode();
            password = webAttributes.getClientlessPassword();
            revealMode = webAttributes.getClientlessPasswordLength();
        }

        preFillCheckBox.setSelected(preFill);
        hideCheckBox.setSelected(hide);
        passwordCheckBox.setSelected(policy.getGeneralAttributes().isNoCertificateFallback());

        // Any mode other than USE_PRIMARY or USE_COMMON selects the prompt radio.
        switch (mode) {
            case USE_PRIMARY:
                primaryPasswordRadio.setSelected(true);
                break;

            case USE_COMMON:
                commonPasswordRadio.setSelected(true);
                break;

            default:
                promptRadio.setSelected(true);
        }

        // The password text is loaded whatever the mode, so it is still there if the user switches
        // to common password.
        passwordField.setText(password);
        passwordField.setRevealMode(revealMode);
    }

    public boolean validatePolicy(TunnelGroup policy) {
        if (!super.validatePolicy(policy)) {
            return false;
        }

        if (passwordField.isEnabled()) {
            // Limits the password to 127 characters; a single digit such as "7" is rejected, while
            // "77" passes.
            if (!FormValidator.validateInputFieldMaxLength(this, passwordField, 127)) {
                return false;
            }

            char[] pass = passwordField.getPassword();
            if (pass.length == 1 && Character.isDigit(pass[0])) {
                FormValidator.showErrorAndFocus(this, passwordField, "The " + passwordField.getLabel()
                        + " cannot be a single digit.");
                return false;
            }
        }
        return true;
    }

    public String[] getKeywords() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and cannot
        // take added keywords.
        List<String> keywords = new ArrayList<String>(Arrays.asList(super.getKeywords()));

        keywords.add("secondary-pre-fill-username");

        if (WebvpnTunnelGroup.isVersionSupported(MainFrameController.currentDevice(), 4)) {
            keywords.add("use-primary-password");
            keywords.add("use-common-password");
        }

        return keywords.toArray(new String[keywords.size()]);
    }

    protected void updateHideCheckBox(boolean preFillSelected) {
        super.updateHideCheckBox(preFillSelected);
        // Extends the base update so that toggling pre-fill also re-gates the password options.
        setOptionsEnabled(preFillSelected && hideCheckBox.isSelected());
    }

    private void setOptionsEnabled(boolean hideSelected) {
        // Every option also depends on the pre-fill checkbox being enabled.
        boolean enabled = hideSelected && preFillCheckBox.isEnabled();

        passwordCheckBox.setEnabled(enabled);
        passwordLabel.setEnabled(enabled);

        // The prompt radio stays off while the password checkbox is ticked, which matches
        // writeToPolicy mapping a ticked checkbox to USE_PRIMARY.
        promptRadio.setEnabled(enabled && !passwordCheckBox.isSelected());
        primaryPasswordRadio.setEnabled(enabled);
        commonPasswordRadio.setEnabled(enabled);
        setPasswordEnabled(enabled && commonPasswordRadio.isSelected());
    }

    private void setPasswordEnabled(boolean commonSelected) {
        passwordField.setEnabled(commonSelected && preFillCheckBox.isEnabled());
    }

    private void updatePromptEnabled(boolean passwordChecked) {
        boolean enabled = passwordChecked && preFillCheckBox.isEnabled();

        // Moves the selection to primary before disabling prompt, so a disabled radio is not left
        // selected.
        if (!enabled && promptRadio.isSelected()) {
            primaryPasswordRadio.setSelected(true);
        }

        promptRadio.setEnabled(enabled);
    }
}
