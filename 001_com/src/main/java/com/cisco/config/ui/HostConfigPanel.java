/*
 * Lays out a fixed-size form of labelled text fields in three titled groups: host and domain
 * names, the incoming e-mail domain, and notification settings. It also holds a colored title bar,
 * hidden at first, and a description line. The panel keeps no values and checks none; callers fill
 * and read the fields. To show the title bar, a caller calls setHeaderVisible(true) and then
 * shiftBelowHeader once. That moves the description and the three groups down by the bar's
 * 24-pixel height, so the bar does not cover them.
 */
package com.cisco.config.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel holding the host and domain names, the incoming e-mail domain and the notification
 * settings (the Host/Notification page of the setup wizard and tree).
 */
public class HostConfigPanel extends JPanel {

    private JLabel titleLabel = new JLabel();
    /**
     * Its text is passed through MessageDialogs.formatWithProductName after it is set.
     */
    private WrappingLabel descLabel = new WrappingLabel();

    private JLabel hostLabel = new JLabel();
    private JLabel domainLabel = new JLabel();
    TypedTextField hostField = new TypedTextField();
    TypedTextField domainField = new TypedTextField();

    private JLabel incomingDomainLabel = new JLabel();
    TypedTextField incomingDomainField = new TypedTextField();

    private JLabel adminEmailLabel = new JLabel();
    TypedTextField adminEmailField = new TypedTextField();
    private JLabel serverIpLabel = new JLabel();
    TypedTextField serverIpField = new TypedTextField();
    private JLabel portLabel = new JLabel();
    NumberField portField = new NumberField();
    private JLabel emailListLabel = new JLabel();
    TypedTextField emailListField = new TypedTextField();

    /**
     * Each group gets a null layout, so the bounds given to its children are offsets within the
     * group.
     */
    private TitledPanel hostGroup = new TitledPanel("Host and Domain Names");
    private TitledPanel incomingGroup = new TitledPanel("Incoming E-mail Domain Name");
    private TitledPanel notifyGroup = new TitledPanel("Notification Settings");

    /**
     * A layout error is printed and swallowed, so construction never fails and may leave the panel
     * partly built.
     */
    public HostConfigPanel() {
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {

        // With no layout manager, every component needs explicit bounds, and nothing resizes when
        // the panel does.
        setLayout(null);
        // Fixed 528x432 area with absolute positions, as the other setup pages. The fields are
        // package-visible so the controller and the wizard can read and fill them.
        setSize(528,432);

        // The title is the first component: the setup wizard writes the step title into it.
        titleLabel.setText("  Host Configuration");
        add(titleLabel);
        // The background color shows only because the label is made opaque. The bar is 526 by 24
        // at x = 2.
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);
        titleLabel.setBounds(2, 0, 526, 24);
        titleLabel.setVisible(false);
        titleLabel.setOpaque(true);

        descLabel.setText("Enter Host name, Domain name, E-mail server domain name and Notification settings");
        // At y = 2 the description lies inside the title's 0 to 24 band, which is why
        // shiftBelowHeader moves it when the title shows.
        descLabel.setBounds(new Rectangle(7, 2, 456, 27));
        add(descLabel);
        descLabel.setText(MessageDialogs.formatWithProductName(descLabel.getText()));

        // Bounds below are relative to each group.
        hostLabel.setText("Host Name:");
        // Rows in a group are 32 pixels apart (y = 20, 52, 84, 116). Labels are 150 wide at x = 11
        // and fields start at x = 170.
        hostLabel.setBounds(new Rectangle(11, 20, 150, 24));
        hostField.setBounds(new Rectangle(170, 20, 150, 24));
        domainLabel.setText("Domain Name:");
        domainLabel.setBounds(new Rectangle(11, 52, 150, 24));
        domainField.setBounds(new Rectangle(170, 52, 150, 24));
        hostGroup.setLayout(null);
        // The groups stack with 10-pixel gaps: host from 36 to 124, incoming from 134 to 190, and
        // notification from 200 to 350, all within the 432-pixel height.
        hostGroup.setBounds(new Rectangle(7, 36, 450, 88));
        add(hostGroup);
        hostGroup.add(hostLabel);
        hostGroup.add(hostField);
        hostGroup.add(domainLabel);
        hostGroup.add(domainField);

        incomingDomainLabel.setText("Incoming E-mail Domain:");
        incomingDomainLabel.setBounds(new Rectangle(11, 20, 150, 24));
        incomingDomainField.setBounds(new Rectangle(170, 20, 150, 24));
        incomingGroup.setLayout(null);
        incomingGroup.setBounds(new Rectangle(7, 134, 450, 56));
        add(incomingGroup);
        incomingGroup.add(incomingDomainLabel);
        incomingGroup.add(incomingDomainField);

        adminEmailLabel.setText("Administrator E-mail:");
        adminEmailLabel.setBounds(new Rectangle(11, 20, 150, 24));
        // The e-mail fields are 250 wide to fit addresses, and the port field is only 60.
        adminEmailField.setBounds(new Rectangle(170, 20, 250, 24));
        serverIpLabel.setText("E-mail Server IP Address:");
        serverIpLabel.setBounds(new Rectangle(11, 52, 150, 24));
        serverIpField.setBounds(new Rectangle(170, 52, 150, 24));
        portLabel.setText("Port:");
        portLabel.setBounds(new Rectangle(11, 84, 150, 24));
        portField.setBounds(new Rectangle(170, 84, 60, 24));
        // Several addresses are separated by ";" (the summary page lists them that way).
        emailListLabel.setText("License Notification E-mail:");
        emailListLabel.setBounds(new Rectangle(11, 116, 155, 24));
        emailListField.setBounds(new Rectangle(170, 116, 250, 24));
        notifyGroup.setLayout(null);
        // A height of 150 fits four rows, the last ending at 116 + 24 = 140.
        notifyGroup.setBounds(new Rectangle(7, 200, 450, 150));
        add(notifyGroup);
        notifyGroup.add(adminEmailLabel);
        notifyGroup.add(adminEmailField);
        notifyGroup.add(serverIpLabel);
        notifyGroup.add(serverIpField);
        notifyGroup.add(portLabel);
        notifyGroup.add(portField);
        notifyGroup.add(emailListLabel);
        notifyGroup.add(emailListField);
    }

    void setHeaderVisible(boolean visible) {
        // This only shows or hides the bar and leaves the other components in place;
        // shiftBelowHeader is the step that moves them.
        titleLabel.setVisible(visible);
    }

    /**
     * Moves the direct children other than the title down by the title's height, as
     * IpConfigPanel does. Each call shifts again.
     */
    void shiftBelowHeader() {
        // getComponents returns only the direct children: the title, the description and the three
        // groups. Fields inside a group move with their group.
        Component[] comps = this.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] == titleLabel)
                continue;
            // With the 24-pixel title, the description moves from y = 2 to 26 and the host group
            // from 36 to 60.
            comps[i].setLocation(comps[i].getX(), comps[i].getY() + titleLabel.getHeight());
        }
    }
}
