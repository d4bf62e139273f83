/*
 * Lays out the authentication settings as fixed-position AWT components. One bordered box holds
 * the enable checkbox, server group choice and LOCAL fallback for privileged mode. A second box
 * holds a checkbox, server group choice and fallback checkbox for each of HTTP, serial, SSH and
 * Telnet connections. The constructor asks the device whether feature 19 is supported before
 * building the layout. It then fills the description placeholder through
 * FeatureFlags.formatMessage and, when the feature is absent, hides one row and moves the rows
 * below it up. The class itself registers no listeners and does no loading or saving.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;

public class AuthenticationPanel extends Panel {
    symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
    symantec.itools.widgets.BorderedPanel adminAuthBox = new symantec.itools.widgets.BorderedPanel();
    Checkbox enableCheckbox = new Checkbox();
    Choice adminServerGroupChoice = new Choice();
    Label serverGroupLabel = new Label();
    symantec.itools.widgets.BorderedPanel connectionAuthBox = new symantec.itools.widgets.BorderedPanel();
    Checkbox httpCheckbox = new Checkbox();
    Choice httpServerGroupChoice = new Choice();
    Checkbox serialCheckbox = new Checkbox();
    Choice serialServerGroupChoice = new Choice();
    Checkbox sshCheckbox = new Checkbox();
    Choice sshServerGroupChoice = new Choice();
    Checkbox telnetCheckbox = new Checkbox();
    Choice telnetServerGroupChoice = new Choice();
    Label serialGroupLabel = new Label();
    Label telnetGroupLabel = new Label();
    Label httpGroupLabel = new Label();
    Label sshGroupLabel = new Label();
    Checkbox httpFallbackCheckbox = new Checkbox();
    Checkbox sshFallbackCheckbox = new Checkbox();
    Checkbox telnetFallbackCheckbox = new Checkbox();
    Checkbox serialFallbackCheckbox = new Checkbox();
    Checkbox adminFallbackCheckbox = new Checkbox();

    /**
     * Shared label for all five fallback checkboxes.
     */
    private static final String FALLBACK_LABEL = "Use LOCAL when server group fails";

    public AuthenticationPanel() {
        // Queried before initComponents, but only used after it, to decide whether to hide rows.
        boolean enablePriv = AppContext.getDevice().supportsFeatureId(19);
        try {
            initComponents();
            // The text set in initComponents contains the placeholder {0}. It is read back here
            // and passed through FeatureFlags.formatMessage.
            String baseText = descriptionText.getText();
            descriptionText.setText(FeatureFlags.formatMessage(baseText));
        }
        catch (Exception e) {
            // A layout failure is only printed. The row hiding below still runs when the feature
            // is unsupported.
            e.printStackTrace();
        }
        if (!enablePriv) {
            hideUnusedRows();
        }
    }

    //Component initialization
    void initComponents() throws Exception {
        setLayout(null);
        setSize(580, 380);
        descriptionText.setText("Enable authentication for administrator access to the {0} .");

        httpFallbackCheckbox.setLabel(FALLBACK_LABEL);
        httpFallbackCheckbox.setBounds(new Rectangle(315, 10, 222, 18));
        sshFallbackCheckbox.setLabel(FALLBACK_LABEL);
        sshFallbackCheckbox.setBounds(new Rectangle(315, 50, 222, 18));
        telnetFallbackCheckbox.setLabel(FALLBACK_LABEL);
        telnetFallbackCheckbox.setBounds(new Rectangle(315, 85, 222, 28));
        serialFallbackCheckbox.setLabel(FALLBACK_LABEL);
        serialFallbackCheckbox.setBounds(new Rectangle(315, 133, 222, 18));
        adminFallbackCheckbox.setLabel(FALLBACK_LABEL);
        // The admin fallback sits in the admin box's content panel, next to its server group
        // choice.
        adminFallbackCheckbox.setBounds(new Rectangle(315, 1, 222, 18));

        add(descriptionText);
        descriptionText.setBounds(10, 6, 550, 30);
        adminAuthBox.setTitle("Require  authentication to allow use of privileged mode commands");
        adminAuthBox.setOption(0);
        adminAuthBox.setLayout(null);
        add(adminAuthBox);
        adminAuthBox.setBounds(10, 35, 560, 70);
        enableCheckbox.setLabel("Enable");
        enableCheckbox.setBounds(new Rectangle(10, -4, 72, 28));
        adminServerGroupChoice.setBounds(new Rectangle(190, 0, 100, 21));
        serverGroupLabel.setText("Server Group:");
        adminAuthBox.add(enableCheckbox);
        // Every fallback checkbox is added to its box's content panel, while the other controls
        // are added to the box directly.
        adminAuthBox.getContentPanel().add(adminFallbackCheckbox, null);
        adminAuthBox.add(serverGroupLabel);
        adminAuthBox.add(adminServerGroupChoice);
        add(connectionAuthBox);
        serverGroupLabel.setBounds(new Rectangle(100, -4, 85, 28));
        connectionAuthBox.setTitle("Require  authentication for the following types of connections");
        connectionAuthBox.setOption(0);
        connectionAuthBox.setLayout(null);
        connectionAuthBox.setBounds(new Rectangle(10, 113, 560, 215));
        // The HTTP checkbox label includes the product name returned by FirewallUtils.
        httpCheckbox.setLabel("HTTP/" + FirewallUtils.getProductName());
        httpCheckbox.setBounds(new Rectangle(10, 6, 85, 28));
        httpServerGroupChoice.setBounds(new Rectangle(190, 9, 100, 21));
        httpGroupLabel.setText("Server Group:");
        httpGroupLabel.setBounds(new Rectangle(100, 6, 78, 28));
        serialCheckbox.setLabel("Serial");
        serialCheckbox.setBounds(new Rectangle(10, 45, 85, 28));
        serialServerGroupChoice.setBounds(new Rectangle(190, 49, 100, 21));
        serialGroupLabel.setText("Server Group:");
        serialGroupLabel.setBounds(new Rectangle(100, 45, 78, 28));
        sshCheckbox.setLabel("SSH");
        sshCheckbox.setBounds(new Rectangle(10, 85, 85, 28));
        sshServerGroupChoice.setBounds(new Rectangle(190, 89, 100, 21));
        sshGroupLabel.setText("Server Group:");
        sshGroupLabel.setBounds(new Rectangle(100, 85, 78, 28));
        telnetCheckbox.setLabel("Telnet");
        connectionAuthBox.add(httpGroupLabel);
        connectionAuthBox.add(httpServerGroupChoice);
        connectionAuthBox.getContentPanel().add(httpFallbackCheckbox, null);
        connectionAuthBox.add(serialCheckbox);
        connectionAuthBox.add(serialGroupLabel);
        connectionAuthBox.add(serialServerGroupChoice);
        connectionAuthBox.getContentPanel().add(sshFallbackCheckbox, null);
        connectionAuthBox.add(sshCheckbox);
        connectionAuthBox.add(sshGroupLabel);
        connectionAuthBox.add(sshServerGroupChoice);
        connectionAuthBox.getContentPanel().add(telnetFallbackCheckbox, null);
        connectionAuthBox.add(telnetCheckbox);
        connectionAuthBox.add(telnetGroupLabel);
        connectionAuthBox.add(telnetServerGroupChoice);
        connectionAuthBox.getContentPanel().add(serialFallbackCheckbox, null);
        connectionAuthBox.add(httpCheckbox);
        telnetCheckbox.setBounds(new Rectangle(10, 128, 85, 28));
        telnetServerGroupChoice.setBounds(new Rectangle(190, 132, 100, 21));
        telnetGroupLabel.setText("Server Group:");
        telnetGroupLabel.setBounds(new Rectangle(100, 128, 78, 28));
    }


    /**
     * Components are grouped by where they sit on screen, not by their names. sshFallbackCheckbox
     * is at y=50, beside the serial row at y=45, so it is hidden along with that row.
     * telnetFallbackCheckbox at y=85 and serialFallbackCheckbox at y=133 sit beside the SSH and
     * Telnet rows, so they move with them.
     */
    private void hideUnusedRows() {
        Component[] elems1 = {serialCheckbox, serialServerGroupChoice,
                              serialGroupLabel, sshFallbackCheckbox};
        for (int i = 0; i < elems1.length; i++) {
            elems1[i].setVisible(false);
        }
        Component[] elems2 = {sshCheckbox, sshServerGroupChoice, sshGroupLabel,
                              telnetFallbackCheckbox,
                              telnetCheckbox, telnetServerGroupChoice,
                              telnetGroupLabel, serialFallbackCheckbox};
        for (int i = 0; i < elems2.length; i++) {
            Component c = elems2[i];
            Point ppp = c.getLocation();
            // Each component moves up 30 pixels, for example the SSH checkbox from y=85 to y=55,
            // closing most of the gap left by the hidden row.
            c.setLocation(ppp.x, ppp.y - 30);
        }
    }
}
