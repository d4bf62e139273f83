/*
 * Lays out, at absolute coordinates, the form for default e-mail proxy servers: a description line
 * above three titled bordered groups for POP3S, IMAP4S and SMTPS. Each group holds the same
 * controls at the same coordinates relative to the group: a name-or-address field, a port field, a
 * checkbox with a label about limiting non-authenticated sessions, and a session-limit field
 * preset to 20. The panel only builds and places these AWT and widget-library components and reads
 * or stores no configuration itself. Its fields are package-visible.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import com.cisco.pdm.gui.m.widget.PairWidget;

public class MailProxyServersPanel extends Panel
{
    public static final String TITLE = "E-mail Proxy Default Servers";

    symantec.itools.widgets.AlignedLabel description = new symantec.itools.widgets.AlignedLabel();
    Label pop3PortLabel = new Label();
    Label imapPortLabel = new Label();
    symantec.itools.widgets.BorderedPanel pop3Group = new symantec.itools.widgets.BorderedPanel();
    PairWidget pop3PortField = new PairWidget("", "POP3s Port");
    PairWidget pop3NameField = new PairWidget("", "POP3s Name");
    PairWidget pop3SessionLimitField = new PairWidget("", "POP3S non-authenticated sessions limit");
    Label pop3NameLabel = new Label();
    Checkbox pop3CheckBox = new Checkbox();
    Checkbox imapCheckBox = new Checkbox();
    PairWidget imapPortField = new PairWidget("", "IMAP4s Port");
    symantec.itools.widgets.BorderedPanel imapGroup = new symantec.itools.widgets.BorderedPanel();
    Label imapNameLabel = new Label();
    PairWidget imapNameField = new PairWidget("", "IMAP4s Name");
    PairWidget imapSessionLimitField = new PairWidget("", "IMAP4s non-authenticated sessions limit");
    PairWidget smtpPortField = new PairWidget("", "SMTPS Port");
    PairWidget smtpNameField = new PairWidget("", "SMTPS Name");
    Label smtpNameLabel = new Label();
    PairWidget smtpSessionLimitField = new PairWidget("", "SMTPs non-authenticated sessions limit");
    Checkbox smtpCheckBox = new Checkbox();
    symantec.itools.widgets.BorderedPanel smtpGroup = new symantec.itools.widgets.BorderedPanel();
    Label smtpPortLabel = new Label();
    symantec.itools.widgets.AlignedLabel hintLabel1 = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel hintLabel2 = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel pop3LimitLabel = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel imapLimitLabel = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.AlignedLabel smtpLimitLabel = new symantec.itools.widgets.AlignedLabel();

    /**
     * Any exception from initComponents is printed rather than thrown, so construction returns a
     * panel even if it is only partly built.
     */
    public MailProxyServersPanel()
    {
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception
    {
        description.setText("Configure default e-mail server settings.");
        description.setBounds(new Rectangle(15, 0, 550, 28));
        // With a null layout the bounds set before and after this call are used as given, and no
        // layout manager moves the children. setSize fixes the panel at 580 by 380.
        this.setLayout(null);
        this.setSize(580, 380);
        pop3Group.setTitle("POP3S Default Server");
        pop3Group.setOption(0);
        pop3Group.setInnerTop(0);
        pop3Group.setInnerBottom(0);
        pop3Group.setInnerLeft(4);
        // The groups share x 15 and width 550 with the description and stack downward: POP3S spans
        // y 38 to 142, IMAP4S starts at 159, and SMTPS at 280, leaving 17 pixels between groups.
        pop3Group.setBounds(new Rectangle(15, 38, 550, 104));
        pop3PortField.setText("");
        // Inside a group, the name row sits at y 0 and the port and limit row at y 35. Fields
        // start at x 130, where the 130-wide name label ends.
        pop3PortField.setBounds(new Rectangle(130, 35, 55, 28));
        pop3NameField.setBounds(new Rectangle(130, 0, 110, 28));
        pop3SessionLimitField.setEditable(true);
        pop3SessionLimitField.setEnabled(true);
        pop3SessionLimitField.setSelectionStart(15);
        // Each of the three limit fields starts with the text 20.
        pop3SessionLimitField.setText("20");
        pop3SessionLimitField.setBounds(new Rectangle(470, 35, 55, 28));
        pop3NameLabel.setText("Name or IP Address:");
        pop3NameLabel.setBounds(new Rectangle(0, 0, 130, 28));
        pop3PortLabel.setBounds(new Rectangle(0, 35, 35, 28));
        pop3PortLabel.setText("Port:");
        pop3CheckBox.setLocale(Locale.getDefault());
        // The checkbox spans x 290 to 310, where the 150-wide limit label begins. That label ends
        // at 460, and the limit field starts at 470.
        pop3CheckBox.setBounds(new Rectangle(290, 37, 20, 25));
        // The IMAP4S and SMTPS checkboxes reuse the POP3S bounds, which places them alike because
        // each sits in its own group.
        imapCheckBox.setBounds(new Rectangle(290, 37, 20, 25));
        imapCheckBox.setLabel("");
        imapCheckBox.setLocale(Locale.getDefault());
        imapPortField.setBounds(new Rectangle(130, 35, 55, 28));
        imapPortField.setText("");
        imapPortLabel.setText("Port:");
        imapPortLabel.setBounds(new Rectangle(0, 35, 35, 28));
        imapGroup.setBounds(new Rectangle(15, 159, 550, 104));
        imapGroup.setInnerLeft(4);
        imapGroup.setInnerBottom(0);
        imapGroup.setInnerTop(0);
        imapGroup.setOption(0);
        imapGroup.setTitle("IMAP4S Default Server");
        imapNameLabel.setText("Name or IP Address:");
        imapNameLabel.setBounds(new Rectangle(0, 0, 130, 28));
        imapNameField.setBounds(new Rectangle(130, 0, 110, 28));
        imapSessionLimitField.setEditable(true);
        imapSessionLimitField.setEnabled(true);
        imapSessionLimitField.setSelectionStart(15);
        imapSessionLimitField.setText("20");
        imapSessionLimitField.setBounds(new Rectangle(470, 35, 55, 28));
        smtpPortField.setText("");
        smtpPortField.setBounds(new Rectangle(130, 35, 55, 28));
        smtpNameField.setBounds(new Rectangle(130, 0, 110, 28));
        smtpNameLabel.setBounds(new Rectangle(0, 0, 130, 28));
        smtpNameLabel.setText("Name or IP Address:");
        smtpSessionLimitField.setBounds(new Rectangle(470, 35, 55, 28));
        smtpSessionLimitField.setText("20");
        smtpSessionLimitField.setSelectionStart(15);
        smtpSessionLimitField.setEnabled(true);
        smtpSessionLimitField.setEditable(true);
        smtpCheckBox.setLabel("");
        smtpCheckBox.setLocale(Locale.getDefault());
        smtpCheckBox.setBounds(new Rectangle(290, 37, 20, 25));
        smtpGroup.setTitle("SMTPS Default Server");
        smtpGroup.setLabelColor(Color.black);
        smtpGroup.setOption(0);
        smtpGroup.setInnerTop(0);
        smtpGroup.setInnerBottom(0);
        smtpGroup.setInnerLeft(4);
        smtpGroup.setBounds(new Rectangle(15, 280, 550, 104));
        smtpPortLabel.setText("Port:");
        smtpPortLabel.setBounds(new Rectangle(0, 35, 35, 28));
        hintLabel1.setText("wrappingLabel1");
        hintLabel1.setBounds(new Rectangle(232, 15, 1, 1));
        hintLabel2.setText("wrappingLabel2");
        hintLabel2.setBounds(new Rectangle(225, 16, 1, 1));
        pop3LimitLabel.setText("Enable non-authenticated session limit:");
        pop3LimitLabel.setBounds(new Rectangle(310, 30, 150, 38));
        imapLimitLabel.setBounds(new Rectangle(310, 30, 150, 38));
        imapLimitLabel.setText("Enable non-authenticated session limit:");
        smtpLimitLabel.setBounds(new Rectangle(310, 30, 150, 38));
        smtpLimitLabel.setText("Enable non-authenticated session limit:");
        this.add(description, null);
        // The POP3S controls go into the group's content panel, so their bounds are measured from
        // that panel.
        pop3Group.getContentPanel().add(pop3NameField, null);
        pop3Group.getContentPanel().add(pop3PortField, null);
        pop3Group.getContentPanel().add(pop3CheckBox, null);
        pop3Group.getContentPanel().add(pop3SessionLimitField, null);
        pop3Group.getContentPanel().add(pop3NameLabel, null);
        pop3Group.getContentPanel().add(hintLabel1, null);
        pop3Group.getContentPanel().add(hintLabel2, null);
        pop3Group.getContentPanel().add(pop3LimitLabel, null);
        pop3Group.getContentPanel().add(pop3PortLabel, null);
        imapGroup.add(imapNameField, null);
        imapGroup.add(imapPortField, null);
        imapGroup.add(imapCheckBox, null);
        imapGroup.add(imapSessionLimitField, null);
        imapGroup.add(imapPortLabel, null);
        imapGroup.add(imapNameLabel, null);
        imapGroup.getContentPanel().add(imapLimitLabel, null);
        smtpGroup.add(smtpNameField, null);
        smtpGroup.add(smtpPortField, null);
        smtpGroup.add(smtpCheckBox, null);
        smtpGroup.add(smtpSessionLimitField, null);
        smtpGroup.add(smtpPortLabel, null);
        smtpGroup.add(smtpNameLabel, null);
        smtpGroup.getContentPanel().add(smtpLimitLabel, null);
        // Each group is added to the panel after its controls are placed, in top-to-bottom order.
        this.add(pop3Group, null);
        this.add(imapGroup, null);
        this.add(smtpGroup, null);
        pop3NameField.requestFocus();
    }
}
