/*
 * Builds a fixed Swing form for picking a protocol, an interface and a port, plus a redirect
 * checkbox, on a GridBagLayout of four rows and up to four columns. The constructor runs
 * initLayout once. A third protocol choice joins the button group and the grid only when the
 * device reports feature 424 enabled. The panel only arranges widgets: it registers no listeners
 * and reads no values back, so its owner reads the package-visible fields directly.
 */
package com.cisco.pdm.nat;

import com.cisco.gui.swing.widgets.AttributeTypeTree;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuthenticationPanel extends JPanel
{
    //=============================================================
    JLabel protocolLabel                = new JLabel();
    /**
     * HTTP and HTTPS share protocolGroup, so picking one clears the other; nothing here selects
     * either one at the start.
     */
    JRadioButton httpRadio             = new JRadioButton("HTTP");
    JRadioButton httpsRadio            = new JRadioButton("HTTPS");
    /**
     * Always constructed, but it joins the group and the layout only when feature 424 is enabled;
     * otherwise it stays detached from the panel.
     */
    JRadioButton noLogoutRadio = new JRadioButton("No-LOGOUT");
    ButtonGroup protocolGroup         = new ButtonGroup();

    JLabel interfaceLabel            = new JLabel();
    /**
     * Its preferred size is forced to 100x24 in initLayout, the same as the port combo, so the two
     * fields line up in width.
     */
    AttributeTypeTree interfaceField   = new AttributeTypeTree();

    JLabel portLabel                = new JLabel();
    JComboBox portCombo             = new JComboBox();

    JCheckBox redirectBox           =
        new JCheckBox("Redirect network users for authentication request");

    JLabel defaultPortLabel            = new JLabel();

    /**
     * Installed as the panel's layout manager, so every add call below places its component by the
     * GridBagConstraints it carries.
     */
    GridBagLayout layout              = new GridBagLayout();

    //=============================================================
    public AuthenticationPanel()
    {
        // Any exception from initLayout is printed and swallowed, so a failure leaves a partly
        // built panel rather than failing construction.
        try
        {
            initLayout();
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }
    }

    //=============================================================
    private void initLayout()
        throws Exception
    {
        setLayout(layout);
        setPreferredSize(new Dimension(400, 160));

        interfaceField.setPreferredSize(new Dimension(100, 24));
        portCombo.setPreferredSize(new Dimension(100, 24));

        protocolLabel.setText("Protocol:");
        interfaceLabel.setText("Interface:");
        portLabel.setText("Port:");
        defaultPortLabel.setText("(default port)");

        protocolGroup.add(httpRadio);
        protocolGroup.add(httpsRadio);
        // Feature 424 is checked again before the radio is added to the grid. Both checks must
        // stay in step, or the radio could end up grouped but not shown, or shown but outside the
        // group.
        if (AsdmMainWindow.getFirePowerDevice().
            isFeatureEnabled(424))
        {
            protocolGroup.add(noLogoutRadio);
        }

        // An editable combo lets the user type a port that is not in its list. Nothing here adds
        // any items, so it starts empty.
        portCombo.setEditable(true);

        // Components are added out of visual order. GridBagLayout places them by gridx and gridy,
        // not by the order of the add calls, so this label still lands in column 0, row 1.
        add(
            interfaceLabel,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 20, 10, 0),
                0,
                0));

        // The first row gets a top inset of 20 instead of 10, which leaves extra space above the
        // protocol line.
        add(
            protocolLabel,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(20, 20, 10, 0),
                0,
                0));

        add(
            portLabel,
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 20, 10, 0),
                0,
                0));

        // The protocol radios sit in row 0, with HTTP in column 1 and HTTPS in column 2.
        add(
            httpRadio,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(15, 10, 5, 10),
                0,
                0));

        add(
            httpsRadio,
            new GridBagConstraints(
                2,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(15, 10, 5, 0),
                0,
                0));

        if (AsdmMainWindow.getFirePowerDevice().
                isFeatureEnabled(424))
        {
            // Column 3 with a left inset of -50 pulls this radio 50 pixels left, toward the HTTPS
            // radio.
            add(
                    noLogoutRadio,
                    new GridBagConstraints(
                        3,
                        0,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(15, -50, 5, 0),
                        0,
                        0));

        }            

        // The interface field spans two columns, 1 and 2, so its cell is wider than a single radio
        // cell.
        add(
            interfaceField,
            new GridBagConstraints(
                1,
                1,
                2,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 15, 5, 0),
                0,
                0));

        add(
            portCombo,
            new GridBagConstraints(
                1,
                2,
                2,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(5, 15, 5, 0),
                0,
                0));

        // The checkbox spans columns 0 to 2 of row 3, the last row, with a left inset of 16
        // instead of the 20 used by the labels.
        add(
            redirectBox,
            new GridBagConstraints(
                0,
                3,
                3,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(10, 16, 10, 0),
                0,
                0));

        // Shares row 2 with the port combo. It is the only component anchored CENTER; every other
        // component is anchored WEST.
        add(
            defaultPortLabel,
            new GridBagConstraints(
                2,
                2,
                3,
                1,
                0.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(5, 15, 5, 0),
                0,
                0));
    }
}
