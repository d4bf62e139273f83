/*
 * Builds a fixed-size form for per-interface OSPF authentication and timing: three mutually
 * exclusive authentication choices, a password with its confirmation, an Md5KeysPanel for keys,
 * and four interval fields with their descriptions. All components are package-visible fields, and
 * no listeners or value handling are set up here, so reading and writing values is left to
 * whatever code holds the panel. Each interval field has a TextCompletionHints attached at field
 * initialisation, before buildUi runs. The constructor calls buildUi, which places every component
 * by absolute bounds.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

/**
 * Interface Authentication and Interval Panel
 */
public final class InterfaceAuthIntervalPanel extends JPanel {

    TitledPanel authPanel = new TitledPanel();
    ButtonGroup authGroup = new ButtonGroup();
    JRadioButton noAuthButton = new JRadioButton();
    JRadioButton passwordAuthButton = new JRadioButton();
    JRadioButton md5AuthButton = new JRadioButton();
    TitledPanel passwordPanel = new TitledPanel();
    MaskedPasswordField passwordField = new MaskedPasswordField();
    JLabel reenterPasswordLabel = new JLabel();
    MaskedPasswordField confirmPasswordField = new MaskedPasswordField();
    JLabel enterPasswordLabel = new JLabel();
    TitledPanel intervalsPanel = new TitledPanel();
    JTextField helloField = new JTextField();
    JTextField retransmitField = new JTextField();
    JTextField transmitDelayField = new JTextField();
    JTextField deadField = new JTextField();
    WrappingLabel helloLabel = new WrappingLabel();
    WrappingLabel retransmitLabel = new WrappingLabel();
    WrappingLabel transmitDelayLabel = new WrappingLabel();
    WrappingLabel deadLabel = new WrappingLabel();
    Md5KeysPanel authKeyPanel = new Md5KeysPanel();

    // digits only, at most 5 characters per interval field
    TextCompletionHints helloFilter = new TextCompletionHints("0123456789", null, helloField, 5);
    TextCompletionHints retransmitFilter = new TextCompletionHints("0123456789", null, retransmitField, 5);
    TextCompletionHints transmitDelayFilter = new TextCompletionHints("0123456789", null, transmitDelayField, 5);
    TextCompletionHints deadFilter = new TextCompletionHints("0123456789", null, deadField, 5);

    public InterfaceAuthIntervalPanel() {
        // An exception from buildUi is printed and swallowed, so construction always completes,
        // possibly with a partly built panel.
        try {
            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildUi() throws Exception {
        // With a null layout every child needs explicit bounds, and the panel cannot derive its
        // own preferred size from them.
        setLayout(null);
        setSize(new Dimension(539, 515));
        // The preferred size is set to the fixed 539 by 515 size so an enclosing layout reserves
        // exactly that space.
        setPreferredSize(getSize());
        authPanel.setTitle("Authentication");
        authPanel.setLayout(null);
        add(authPanel);
        authPanel.setBounds(12, 12, 516, 50);
        noAuthButton.setText("No authentication");
        authPanel.add(noAuthButton);
        noAuthButton.setBounds(30, 20, 132, 24);
        passwordAuthButton.setText("Password authentication");
        authPanel.add(passwordAuthButton);
        passwordAuthButton.setBounds(174, 20, 180, 24);
        md5AuthButton.setText("MD5 authentication");
        authPanel.add(md5AuthButton);
        md5AuthButton.setBounds(354, 20, 144, 24);

        // The group makes the three buttons exclusive; none of them is selected until other code
        // selects one.
        authGroup.add(noAuthButton);
        authGroup.add(passwordAuthButton);
        authGroup.add(md5AuthButton);

        passwordPanel.setTitle("Authentication Password");
        passwordPanel.setLayout(null);
        add(passwordPanel);
        // Sections stack downward with gaps: authentication ends at 12+50=62, password runs 68 to
        // 128, keys 136 to 312, intervals 320 to 504, all inside the 515-pixel height.
        passwordPanel.setBounds(12, 68, 516, 60);
        passwordPanel.add(passwordField);
        passwordField.setBounds(138, 25, 100, 24);
        reenterPasswordLabel.setText("Re-enter Password:");
        passwordPanel.add(reenterPasswordLabel);
        reenterPasswordLabel.setBounds(258, 25, 120, 24);
        passwordPanel.add(confirmPasswordField);
        confirmPasswordField.setBounds(378, 25, 100, 24);
        enterPasswordLabel.setText("Enter Password:");
        passwordPanel.add(enterPasswordLabel);
        // This label is added after its field, but with a null layout only its bounds decide where
        // it appears.
        enterPasswordLabel.setBounds(30, 25, 100, 24);

        add(authKeyPanel);
        authKeyPanel.setBounds(12, 136, 516, 176);

        intervalsPanel.setTitle("Intervals (in seconds)");
        intervalsPanel.setLayout(null);
        add(intervalsPanel);
        intervalsPanel.setBounds(12, 320, 516, 184);
        // The interval fields form a two-by-two grid, with fields at x 94 and 348 sitting under
        // descriptions at x 30 and 282, on rows y 73 and 157.
        intervalsPanel.add(helloField);
        helloField.setBounds(94, 73, 60, 24);
        intervalsPanel.add(retransmitField);
        retransmitField.setBounds(348, 73, 60, 24);
        intervalsPanel.add(transmitDelayField);
        transmitDelayField.setBounds(94, 157, 60, 24);
        intervalsPanel.add(deadField);
        deadField.setBounds(348, 157, 60, 24);
        // Each description is a WrappingLabel given a 48-pixel height so its long text can span
        // more than one line above its field.
        helloLabel.setText("Hello Interval (interval between sending hello packets on the interface)");
        intervalsPanel.add(helloLabel);
        helloLabel.setBounds(30, 24, 192, 48);
        retransmitLabel.setText(
                "Retransmit Interval (time between LSA retransmissions for adjacencies belonging to the interface)");
        intervalsPanel.add(retransmitLabel);
        retransmitLabel.setBounds(282, 24, 230, 48);
        transmitDelayLabel.setText("Transmit Delay (estimated time required to send a link-state update packet)");
        intervalsPanel.add(transmitDelayLabel);
        transmitDelayLabel.setBounds(30, 106, 192, 48);
        deadLabel.setText(
                "Dead Interval (interval at which hello packets must not be seen before neighbors declare the router down)");
        intervalsPanel.add(deadLabel);
        deadLabel.setBounds(282, 106, 204, 48);
    }
}
