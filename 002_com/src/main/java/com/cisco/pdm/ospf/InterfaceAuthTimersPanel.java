/*
 * Builds a fixed-position Swing form for OSPF interface settings: an authentication choice, a
 * password pair, an optional key chain name, an embedded Md5KeysPanel, and four interval fields,
 * each with a descriptive label. The instance initializer creates every component and attaches a
 * digit-only, five-character NamedTextHints to each interval field. Only after that does the
 * constructor run initLayout, which gives each child explicit bounds. The key chain radio and the
 * key chain panel are placed only when MainFrameController's current device reports feature 0x1b3,
 * which is checked separately for each. The fields are package-visible and have no accessors, so
 * other classes read and fill them directly.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.NamedTextHints;

public final class InterfaceAuthTimersPanel extends JPanel
{

    /**
     * Any exception from initLayout is printed and swallowed, so construction still succeeds but
     * may leave a partly laid-out panel.
     */
    public InterfaceAuthTimersPanel()
    {
        try {
            initLayout();
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    void initLayout()
        throws Exception
    {
        // With a null layout nothing is positioned automatically, so every child added below needs
        // its own setBounds or it stays at zero size and is invisible.
        setLayout(null);
        setSize(new Dimension(700, 700));
        // The preferred size is pinned to the 700x700 size so an enclosing container sizes the
        // panel to fit; the lowest child, the intervals panel at y 470 with height 184, ends at
        // 654, inside that height.
        setPreferredSize(getSize());
        titledAuthPanel.setTitle("Authentication");
        titledAuthPanel.setLayout(null);
        add(titledAuthPanel);
        titledAuthPanel.setBounds(12, 12, 550, 80);
        noAuthRadio.setText("No authentication");
        titledAuthPanel.add(noAuthRadio);
        noAuthRadio.setBounds(30, 20, 132, 24);
        passwordAuthRadio.setText("Password authentication");
        titledAuthPanel.add(passwordAuthRadio);
        passwordAuthRadio.setBounds(354, 20, 144, 24);
        md5AuthRadio.setText("MD5 authentication");
        titledAuthPanel.add(md5AuthRadio);
        md5AuthRadio.setBounds(30, 50, 144, 24);
        // the key chain option is only shown when the device supports feature 435
        if(MainFrameController.currentDevice().supportsFeature(0x1b3))
        {
            keyChainAuthRadio.setText("Key chain authentication");
            titledAuthPanel.add(keyChainAuthRadio);
            keyChainAuthRadio.setBounds(354, 50, 144, 24);
        }
        // The group makes the selection exclusive, so choosing one authentication radio clears the
        // others.
        authGroup.add(noAuthRadio);
        authGroup.add(passwordAuthRadio);
        authGroup.add(md5AuthRadio);
        authGroup.add(keyChainAuthRadio);
        passwordPanel.setTitle("Authentication Password");
        passwordPanel.setLayout(null);
        add(passwordPanel);
        passwordPanel.setBounds(12, 120, 550, 60);
        // Adding before or after setBounds makes no difference under a null layout; the label for
        // this field is placed further down at x 30, left of the field at x 138.
        passwordPanel.add(enterPasswordField);
        enterPasswordField.setBounds(138, 25, 100, 24);
        reenterPasswordLabel.setText("Re-enter Password:");
        passwordPanel.add(reenterPasswordLabel);
        reenterPasswordLabel.setBounds(258, 25, 120, 24);
        passwordPanel.add(reenterPasswordField);
        reenterPasswordField.setBounds(378, 25, 100, 24);
        enterPasswordLabel.setText("Enter Password:");
        passwordPanel.add(enterPasswordLabel);
        enterPasswordLabel.setBounds(30, 25, 100, 24);
        // This repeats the device check from above, so the key chain radio and its name panel
        // appear or stay hidden together as long as the device answers the same both times.
        if(MainFrameController.currentDevice().supportsFeature(0x1b3))
        {
            keyChainPanel.setTitle("Authentication Key chain");
            keyChainPanel.setLayout(null);
            add(keyChainPanel);
            keyChainPanel.setBounds(12, 180, 550, 60);
            keyChainLabel.setText("Enter Key chain name:");
            keyChainPanel.add(keyChainLabel);
            keyChainLabel.setBounds(new Rectangle(20, 25, 350, 24));
            keyChainPanel.add(keyChainField);
            keyChainField.setBounds(new Rectangle(140, 25, 100, 24));
        }
        // The Md5KeysPanel fills y 250 to 426, leaving a gap before the intervals panel at y 470.
        add(filterPanel);
        filterPanel.setBounds(12, 250, 550, 176);
        intervalsPanel.setTitle("Intervals (in seconds)");
        intervalsPanel.setLayout(null);
        add(intervalsPanel);
        intervalsPanel.setBounds(12, 470, 550, 184);
        // The interval fields sit on a two-column grid, left at x 94 and right at x 348, in rows
        // at y 73 and y 157, each below its label.
        intervalsPanel.add(helloIntervalField);
        helloIntervalField.setBounds(94, 73, 60, 24);
        intervalsPanel.add(retransmitIntervalField);
        retransmitIntervalField.setBounds(348, 73, 60, 24);
        intervalsPanel.add(transmitDelayField);
        transmitDelayField.setBounds(94, 157, 60, 24);
        intervalsPanel.add(deadIntervalField);
        deadIntervalField.setBounds(348, 157, 60, 24);
        // WrappedLabel is given a 48-pixel-high box so this long description can run over more
        // than one line above its field.
        helloLabel.setText("Hello Interval (interval between sending hello packets on the interface)");
        intervalsPanel.add(helloLabel);
        helloLabel.setBounds(30, 24, 192, 48);
        retransmitLabel.setText("Retransmit Interval (time between LSA retransmissions for adjacencies belonging to the interface)");
        intervalsPanel.add(retransmitLabel);
        retransmitLabel.setBounds(282, 24, 230, 48);
        transmitDelayLabel.setText("Transmit Delay (estimated time required to send a link-state update packet)");
        intervalsPanel.add(transmitDelayLabel);
        transmitDelayLabel.setBounds(30, 106, 192, 48);
        deadLabel.setText("Dead Interval (interval at which hello packets must not be seen before neighbors declare the router down)");
        intervalsPanel.add(deadLabel);
        deadLabel.setBounds(282, 106, 204, 48);
    }

    /**
     * Each component is created in the instance initializer below and placed in initLayout.
     */
    TitledPanel titledAuthPanel;
    ButtonGroup authGroup;
    JRadioButton noAuthRadio;
    JRadioButton passwordAuthRadio;
    JRadioButton md5AuthRadio;
    JRadioButton keyChainAuthRadio;
    TitledPanel passwordPanel;
    MaskedPasswordField enterPasswordField;
    JLabel reenterPasswordLabel;
    MaskedPasswordField reenterPasswordField;
    JLabel enterPasswordLabel;
    TitledPanel keyChainPanel;
    JLabel keyChainLabel;
    TypedTextField keyChainField;
    TitledPanel intervalsPanel;
    JTextField helloIntervalField;
    JTextField retransmitIntervalField;
    JTextField transmitDelayField;
    JTextField deadIntervalField;
    WrappedLabel helloLabel;
    WrappedLabel retransmitLabel;
    WrappedLabel transmitDelayLabel;
    WrappedLabel deadLabel;
    /**
     * The embedded key panel is only positioned here; its contents are built by Md5KeysPanel
     * itself.
     */
    Md5KeysPanel filterPanel;
    /**
     * These hint objects are kept in fields, but nothing else in this class reads them after
     * construction.
     */
    NamedTextHints helloNumericFilter;
    NamedTextHints retransmitNumericFilter;
    NamedTextHints transmitDelayNumericFilter;
    NamedTextHints deadNumericFilter;
    
    {
        // Instance initializers run before the constructor body, so every component exists by the
        // time the constructor calls initLayout.
        titledAuthPanel = new TitledPanel();
        authGroup = new ButtonGroup();
        noAuthRadio = new JRadioButton();
        passwordAuthRadio = new JRadioButton();
        md5AuthRadio = new JRadioButton();
        keyChainAuthRadio = new JRadioButton();
        passwordPanel = new TitledPanel();
        enterPasswordField = new MaskedPasswordField();
        reenterPasswordLabel = new JLabel();
        reenterPasswordField = new MaskedPasswordField();
        enterPasswordLabel = new JLabel();
        keyChainPanel = new TitledPanel();
        keyChainLabel = new JLabel();
        keyChainField = new TypedTextField();
        intervalsPanel = new TitledPanel();
        helloIntervalField = new JTextField();
        retransmitIntervalField = new JTextField();
        transmitDelayField = new JTextField();
        deadIntervalField = new JTextField();
        helloLabel = new WrappedLabel();
        retransmitLabel = new WrappedLabel();
        transmitDelayLabel = new WrappedLabel();
        deadLabel = new WrappedLabel();
        filterPanel = new Md5KeysPanel();
        // interval fields accept at most 5 digits
        helloNumericFilter = new NamedTextHints("0123456789", null, helloIntervalField, 5);
        retransmitNumericFilter = new NamedTextHints("0123456789", null, retransmitIntervalField, 5);
        transmitDelayNumericFilter = new NamedTextHints("0123456789", null, transmitDelayField, 5);
        deadNumericFilter = new NamedTextHints("0123456789", null, deadIntervalField, 5);
    }
}
