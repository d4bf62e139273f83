/*
 * Lays out the remote VPN client form: an enable checkbox, a client or network-extension mode
 * choice, group authentication by group password or certificate, user credentials, and primary and
 * secondary servers. The constructor builds the layout and then puts the product name into the {0}
 * placeholders of the description and note. setPage and getPage keep the wizard page the panel
 * belongs to.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.FormValidator;
import com.jidesoft.utils.SystemInfo;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class VpnRemotePanel
        extends JPanel
        implements WizardPageHolder {
    JLabel titleLabel = LabelFactory.createTitleLabel("Easy VPN Remote Configuration");

    WrappingLabel descriptionNote = new WrappingLabel("The {0} can act as an Easy VPN remote device, "
            + "enabling simplified deployment of VPNs to remote locations.  The {0} can form a secure "
            + "VPN tunnel with a Example VPN 3000 Concentrator, IOS-based router, or firewall acting as "
            + "an Easy VPN server.\nMake sure the Group and User information you enter below matches the "
            + "information configured on your Easy VPN server.");

    JCheckBox enableCheckBox = new JCheckBox("Enable Easy VPN Remote");

    // "Mode"
    TitledPanel modePanel = new TitledPanel();

    /**
     * Starts with no text, so the constructor's placeholder substitution leaves it empty.
     */
    WrappingLabel noteLabel = new WrappingLabel();
    JLabel modeLabel = new JLabel("Mode:");
    ButtonGroup modeGroup = new ButtonGroup();
    JRadioButton clientModeRadio = new JRadioButton("Client mode");
    JRadioButton networkExtensionRadio = new JRadioButton("Network extension mode");

    // "Group Settings"
    TitledPanel groupSettingsPanel = new TitledPanel();

    ButtonGroup emptyButtonGroup = new ButtonGroup();
    JRadioButton certificateRadio = new JRadioButton("Use X.509 certificate");
    JLabel groupNameLabel = new JLabel("Group Name:");
    JTextField groupNameField = new JTextField();
    JLabel passwordLabel = new JLabel("Password:");
    MaskedPasswordField groupPasswordField = new MaskedPasswordField();
    JLabel confirmGroupPasswordLabel = new JLabel("Confirm Password:");
    MaskedPasswordField confirmGroupPasswordField = new MaskedPasswordField();

    /**
     * Joins authTypeGroup together with certificateRadio during layout, so only one of the two
     * authentication choices can be selected.
     */
    JRadioButton groupPasswordRadio = new JRadioButton("Use group password");

    // "User Settings"
    TitledPanel userSettingsPanel = new TitledPanel();
    JLabel usernameLabel = new JLabel("Username:");
    JTextField usernameField = new JTextField();
    JLabel userPasswordLabel = new JLabel("Password:");
    MaskedPasswordField userPasswordField = new MaskedPasswordField();
    JLabel confirmUserPasswordLabel = new JLabel("Confirm Password:");
    MaskedPasswordField confirmUserPasswordField = new MaskedPasswordField();

    // "Easy VPN Server"
    TitledPanel serverSettingsPanel = new TitledPanel();
    JLabel primaryServerLabel = new JLabel("Primary Server:");
    JTextField primaryServerField = new JTextField();
    JLabel secondaryServerLabel = new JLabel("Secondary Server:");
    JTextField secondaryServerField = new JTextField();

    private WizardPage wizardStep;

    public VpnRemotePanel() {
        // Layout and substitution share one try block. If buildLayout throws, the stack trace is
        // printed and the texts keep their raw placeholders.
        try {
            buildLayout();
            descriptionNote.setText(FormValidator.formatWithProductName(descriptionNote.getRawText()));
            noteLabel.setText(FormValidator.formatWithProductName(noteLabel.getRawText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout()
            throws Exception {

        // Three margins, a label column at least 54 dlu wide, a gap and a growing field, then a
        // margin, label, gap and growing field. This lets two label and field pairs share one row,
        // as the password and confirm fields do.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("margin, margin, margin, max(54dlu;pref), lgap, default:grow, "
                + "margin, pref, lgap, default:grow", this, true);

        builder.unindent();
        builder.appendLineWithSpan(titleLabel, 12);
        // The extra paragraph gap under the title is added on Windows only.
        if (SystemInfo.isWindows()) {
            builder.appendParagraphGap();
        }
        builder.indent();

        builder.appendLineWithSpan(descriptionNote, 10);
        builder.appendLineWithSpan(enableCheckBox, 10);
        // indent(3) shifts the section rows inward. The unindent and indent around the
        // authentication radios place them one step left of the fields they introduce.
        builder.indent(3);

        builder.appendSeparator("Mode", 2);
        builder.append(modeLabel);
        builder.append(clientModeRadio);
        // Both mode radios join modeGroup, so selecting one clears the other.
        modeGroup.add(clientModeRadio);
        builder.appendLineWithSpan(networkExtensionRadio, 3);
        modeGroup.add(networkExtensionRadio);

        builder.appendSeparator("Group Settings", 2);
        builder.unindent();
        builder.appendLineWithSpan(groupPasswordRadio, 4);
        // authTypeGroup and certificateCombo are declared below buildLayout, but field
        // initializers run before the constructor body, so both already exist here.
        authTypeGroup.add(groupPasswordRadio);

        builder.indent();

        builder.append(groupNameLabel);
        builder.appendLine(groupNameField);
        builder.append(passwordLabel);
        builder.append(groupPasswordField);
        builder.append(confirmGroupPasswordLabel);
        builder.appendLine(confirmGroupPasswordField);


        builder.unindent();
        // The certificate radio and its combo go into a separate sub-panel with its own pref, gap,
        // pref and filler columns, so the combo keeps its preferred width. That sub-panel is then
        // spanned across eight columns of the main grid.
        ExtendedFormBuilder subBuilder = new ExtendedFormBuilder("pref, rgap, pref, filler");
        subBuilder.append(certificateRadio);
        authTypeGroup.add(certificateRadio);
        subBuilder.appendLine(certificateCombo);
        builder.appendLineWithSpan(subBuilder.getPanel(), 8);
        // Not editable, so a certificate can only be chosen from the combo's items, not typed in.
        certificateCombo.setEditable(false);

        builder.indent();

        builder.appendSeparator("User Settings", 2);
        builder.append(usernameLabel);
        builder.appendLine(usernameField);
        builder.append(userPasswordLabel);
        builder.append(userPasswordField);
        builder.append(confirmUserPasswordLabel);
        builder.appendLine(confirmUserPasswordField);

        builder.appendSeparator("Easy VPN Server", 2);
        builder.append(primaryServerLabel);
        // The primary server pair is placed with append, not appendLine, so it shares a row with
        // the secondary pair; only the secondary field ends the line.
        builder.append(primaryServerField);
        builder.append(secondaryServerLabel);
        builder.appendLine(secondaryServerField);
    }

    ButtonGroup authTypeGroup = new ButtonGroup();
    JComboBox certificateCombo = new JComboBox();
    WrappingLabel noCertificateNote = new WrappingLabel("This option is currently not available as there are "
            + "no digital certificates installed.");

    @Override
    public void setPage(WizardPage wizard) {
        wizardStep = wizard;
    }

    @Override
    public WizardPage getPage() {
        return wizardStep;
    }
}

