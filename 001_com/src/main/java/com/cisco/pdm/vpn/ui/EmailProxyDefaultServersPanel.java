/*
 * Lays out three identical server sections under an intro line, one each for POP3S, IMAP4S and
 * SMTPS. Each section holds a host field, a port field, and a session-limit checkbox with its
 * number field. The fields are package-visible, so code in the same package works with them
 * directly; the panel itself attaches no listeners and holds no values.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * View of the e-mail proxy default servers page (AaaSettingsPanel): for POP3S, IMAP4S and SMTPS
 * the default server's name or address, its port, and the non-authenticated session limit.
 */
public class EmailProxyDefaultServersPanel extends JPanel {
    TypedTextField pop3Host = new TypedTextField();
    NumberField pop3Port = new NumberField(5);
    JCheckBox pop3LimitCheckBox = new JCheckBox("Enable non-authenticated session limit:");
    NumberField pop3LimitField = new NumberField(5);

    TypedTextField imapHost = new TypedTextField();
    NumberField imapPort = new NumberField(5);
    JCheckBox imapLimitCheckBox = new JCheckBox("Enable non-authenticated session limit:");
    NumberField imapLimitField = new NumberField(5);

    TypedTextField smtpHost = new TypedTextField();
    NumberField smtpPort = new NumberField(5);
    JCheckBox smtpLimitCheckBox = new JCheckBox("Enable non-authenticated session limit:");
    NumberField smtpLimitField = new NumberField(5);

    public EmailProxyDefaultServersPanel() {
        // Every field gets a distinct name that includes its protocol, so the three sections'
        // fields stay distinguishable.
        pop3Host.setName("POP3S Name");
        pop3Port.setName("POP3S Port");
        pop3LimitField.setName("POP3S non-authenticated sessions limit");
        imapHost.setName("IMAP4S Name");
        imapPort.setName("IMAP4S Port");
        imapLimitField.setName("IMAP4S non-authenticated sessions limit");
        smtpHost.setName("SMTPS Name");
        smtpPort.setName("SMTPS Port");
        smtpLimitField.setName("SMTPS non-authenticated sessions limit");

        // Four pref columns with gaps between them fit the widest line, the port line: its label,
        // the port, the checkbox and the limit field.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref", this);
        builder.appendLabelLine("Configure default e-mail server settings.");
        appendServer(builder, "POP3S Default Server", pop3Host, pop3Port, pop3LimitCheckBox, pop3LimitField);
        appendServer(builder, "IMAP4S Default Server", imapHost, imapPort, imapLimitCheckBox, imapLimitField);
        appendServer(builder, "SMTPS Default Server", smtpHost, smtpPort, smtpLimitCheckBox, smtpLimitField);
    }

    private static void appendServer(ExtendedFormBuilder builder, String title, TypedTextField host,
            NumberField port, JCheckBox limitCheckBox, NumberField limitField) {
        // Each section opens with a paragraph gap and a titled separator; the host gets a full
        // labelled line, and the limit checkbox and field share the port's line.
        builder.appendParagraphGap();
        builder.appendSeparator(title);
        builder.appendLabelledLine("Name or IP Address:", host);
        builder.appendLabelledLineTriple("Port:", port, limitCheckBox, limitField);
    }
}
