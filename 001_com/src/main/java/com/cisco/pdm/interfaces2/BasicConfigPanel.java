/*
 * Builds the wizard's basic configuration form: a teleworker checkbox, host and domain name
 * fields, and a nested panel for changing the privileged-mode password. The constructor lays
 * everything out first and then puts the product name into the texts that carry a {0} placeholder.
 * setPage and getPage keep the wizard page the panel belongs to.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class BasicConfigPanel
        extends JPanel
        implements WizardPageHolder {
    JLabel headingLabel = LabelFactory.createTitleLabel("Basic Configuration");

    WrappingLabel hostDomainNote = new WrappingLabel("Enter the host name and the domain name of the {0}.  "
            + "If your Internet Service  Provider (ISP) requires that your host uses DHCP, you may need "
            + "to use the device name supplied by the ISP as the host name of the {0}.");

    JCheckBox teleworkerCheckBox = new JCheckBox("Configure the device for Teleworker usage");
    JLabel hostNameLabel = new JLabel("{0} Host Name:");
    JTextField hostNameField = new JTextField();
    JLabel domainNameLabel = new JLabel("Domain Name:");
    JTextField domainNameField = new JTextField();
    JPanel passwordPanel = new JPanel();
    JCheckBox changePasswordCheckBox = new JCheckBox("Change privileged mode (enable) password");

    WrappingLabel passwordNote = new WrappingLabel("The privileged mode (enable) password"
            + " is required to administer the {0} using " + AsdmDeviceUtils.getProductName()
            + " or the Command Line Interface (CLI).");

    JLabel oldPasswordLabel = new JLabel("Old Password:");
    JPasswordField oldPasswordField = new JPasswordField();
    JLabel newPasswordLabel = new JLabel("New Password:");
    JPasswordField newPasswordField = new JPasswordField();
    JLabel confirmPasswordLabel = new JLabel("Confirm New Password:");
    JPasswordField confirmPasswordField = new JPasswordField();

    private WizardPage wizardStep;

    /**
     * Layout and placeholder substitution share one try block. If buildLayout throws, the stack
     * trace is printed, the texts keep their raw {0} form and the panel is left partly built.
     */
    public BasicConfigPanel() {
        try {
            buildLayout();
            // Each WrappingLabel is re-read with getRawText, so the substitution starts from the
            // unformatted template. The JLabel on the next line only offers getText.
            hostDomainNote.setText(FormValidator.formatWithProductName(hostDomainNote.getRawText()));
            hostNameLabel.setText(FormValidator.formatWithProductName(hostNameLabel.getText()));
            passwordNote.setText(FormValidator.formatWithProductName(passwordNote.getRawText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout()
            throws Exception {
        // The column string gives a preferred-width column, a label gap and a growing column that
        // takes the extra width.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default:grow", this, true);

        // Heading
        builder.unindent();
        // The heading is placed between unindent and indent, so it sits out of line with the
        // indented body rows that follow.
        builder.appendLineWithSpan(headingLabel, 5);
        builder.indent();
        builder.appendParagraphGap();

        // Teleworker and host/domain
        builder.appendLineWithSpan(teleworkerCheckBox, 3);
        builder.appendParagraphGap();
        builder.appendLineWithSpan(hostDomainNote, 3);
        builder.appendParagraphGap();

        // setLabelFor ties each label to its field for mnemonics and accessibility. The 64-column
        // setting gives the host and domain fields their preferred width.
        hostNameLabel.setLabelFor(hostNameField);
        hostNameField.setColumns(64);
        builder.appendLinePair(hostNameLabel, hostNameField);

        domainNameLabel.setLabelFor(domainNameField);
        domainNameField.setColumns(64);
        builder.appendLinePair(domainNameLabel, domainNameField);

        // Password
        builder.appendParagraphGap();
        builder.appendLineWithSpan(passwordPanel, 3);

        // The password section is built into its own panel with an extra leading margin column,
        // which is why its rows span four columns instead of three.
        ExtendedFormBuilder passwordBuilder = new ExtendedFormBuilder("margin, pref, lgap, default:grow",
                passwordPanel, true);
        passwordBuilder.appendSeparator("Privileged Mode (Enable) Password");
        passwordBuilder.appendLineWithSpan(passwordNote, 4);
        passwordBuilder.appendLineWithSpan(changePasswordCheckBox, 4);
        passwordBuilder.indent();

        oldPasswordLabel.setLabelFor(oldPasswordField);
        oldPasswordField.setColumns(32);
        passwordBuilder.appendLinePair(oldPasswordLabel, oldPasswordField);

        newPasswordLabel.setLabelFor(newPasswordField);
        newPasswordField.setColumns(32);
        passwordBuilder.appendLinePair(newPasswordLabel, newPasswordField);

        confirmPasswordLabel.setLabelFor(confirmPasswordField);
        confirmPasswordField.setColumns(32);
        passwordBuilder.appendLinePair(confirmPasswordLabel, confirmPasswordField);

        // All three password rows and their labels start disabled, so the form opens with no
        // password entry possible.
        oldPasswordLabel.setEnabled(false);
        oldPasswordField.setEnabled(false);
        newPasswordLabel.setEnabled(false);
        newPasswordField.setEnabled(false);
        confirmPasswordLabel.setEnabled(false);
        confirmPasswordField.setEnabled(false);
    }

    @Override
    public void setPage(WizardPage wizard) {
        wizardStep = wizard;
    }

    @Override
    public WizardPage getPage() {
        return wizardStep;
    }
}

