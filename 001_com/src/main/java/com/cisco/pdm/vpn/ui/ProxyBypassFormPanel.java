/*
 * Lays out the form for a proxy bypass rule with absolute positions: an interface selector, a
 * titled group whose two radio buttons choose between a port condition and a path-mask condition,
 * each with its own text field, a URL row made of a protocol combo, a fixed "://" label and a text
 * field, and two rewrite check boxes. The panel holds no listeners or validation;
 * ProxyBypassRuleEditor reads and fills its package-private fields and wires the radio buttons.
 * Every component is created in the constructor before initComponents places it, and a layout
 * exception is printed and leaves the panel partly laid out.
 */
package com.cisco.pdm.vpn.ui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.TitledPanel;

public class ProxyBypassFormPanel extends JPanel
{

    /**
     * Creating every component before initComponents means the fields are non-null even if layout
     * later fails.
     */
    public ProxyBypassFormPanel()
    {
        headerLabel = new JLabel();
        interfaceLabel = new JLabel();
        interfaceSelector = new DMChoice(false);
        protocolCombo = new JComboBox();
        urlLabel = new JLabel();
        schemeSeparatorLabel = new JLabel();
        rewriteLabel = new JLabel();
        xmlCheckBox = new JCheckBox();
        hostnameCheckBox = new JCheckBox();
        radioGroup = new ButtonGroup();
        conditionGroup = new TitledPanel();
        portRadio = new JRadioButton();
        portField = new JTextField();
        pathMaskRadio = new JRadioButton();
        pathMaskField = new JTextField();
        urlField = new JTextField();
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
        throws Exception
    {
        // With a null layout, children's bounds are relative to the group, so pathMaskField at
        // (128, 80) inside the group at (18, 94) appears near (146, 174) on the panel.
        conditionGroup.setLayout(null);
        conditionGroup.setTitle("Bypass Condition");
        conditionGroup.setBounds(new Rectangle(18, 94, 418, 131));
        pathMaskField.setBounds(new Rectangle(128, 80, 270, 29));
        pathMaskField.setText("");
        urlLabel.setBounds(new Rectangle(18, 247, 39, 25));
        urlLabel.setText("URL:");
        urlLabel.setLocale(Locale.getDefault());
        // Left empty here; ProxyBypassRuleEditor adds the http and https items.
        protocolCombo.setBounds(new Rectangle(62, 248, 65, 23));
        portRadio.setBounds(new Rectangle(9, 34, 62, 23));
        portRadio.setMinimumSize(new Dimension(85, 23));
        portRadio.setOpaque(true);
        portRadio.setMnemonic('0');
        portRadio.setText("Port:");
        urlField.setBounds(new Rectangle(147, 245, 271, 29));
        urlField.setText("");
        pathMaskRadio.setBounds(new Rectangle(9, 80, 118, 25));
        pathMaskRadio.setText("Path Mask:");
        portField.setBounds(new Rectangle(128, 31, 78, 28));
        portField.setText("");
        schemeSeparatorLabel.setBounds(new Rectangle(129, 249, 15, 20));
        schemeSeparatorLabel.setText("://");
        rewriteLabel.setText("Content to Rewrite:");
        rewriteLabel.setBounds(new Rectangle(18, 301, 121, 23));
        hostnameCheckBox.setActionCommand("");
        hostnameCheckBox.setBounds(new Rectangle(224, 297, 107, 30));
        hostnameCheckBox.setText("Hostname");
        xmlCheckBox.setBounds(new Rectangle(153, 296, 62, 32));
        xmlCheckBox.setText("XML");
        // The preferred size is copied from the fixed size so that a parent using a layout manager
        // keeps the panel at 467 by 362.
        setSize(new Dimension(467, 362));
        setPreferredSize(getSize());
        // Every child of the panel is placed only by its own bounds from here on.
        setLayout(null);
        headerLabel.setText("Specify proxy bypass rule conditions with minimum or no content rewriting.");
        headerLabel.setBounds(new Rectangle(18, 10, 428, 30));
        interfaceLabel.setText("Interface Name:");
        interfaceLabel.setBounds(new Rectangle(18, 54, 107, 23));
        interfaceSelector.setBounds(new Rectangle(144, 53, 140, 25));
        // The radio buttons and their fields go into the titled group, not the panel, so their
        // bounds above are group-relative.
        conditionGroup.add(portRadio, null);
        conditionGroup.add(portField, null);
        conditionGroup.add(pathMaskRadio, null);
        conditionGroup.add(pathMaskField, null);
        add(headerLabel, null);
        add(interfaceLabel, null);
        add(interfaceSelector, null);
        add(conditionGroup, null);
        add(urlLabel, null);
        add(protocolCombo, null);
        add(schemeSeparatorLabel, null);
        add(urlField, null);
        add(rewriteLabel, null);
        add(xmlCheckBox, null);
        add(hostnameCheckBox, null);
        // The ButtonGroup only makes the two radios mutually exclusive; it is not a component, and
        // nothing is selected until the editor chooses one.
        radioGroup.add(portRadio);
        radioGroup.add(pathMaskRadio);
    }

    /**
     * Package-private so the editor in this package can read and set them directly.
     */
    TitledPanel conditionGroup;
    ButtonGroup radioGroup;
    JCheckBox xmlCheckBox;
    JCheckBox hostnameCheckBox;
    JLabel rewriteLabel;
    JLabel schemeSeparatorLabel;
    JTextField portField;
    JRadioButton pathMaskRadio;
    JTextField urlField;
    JRadioButton portRadio;
    JComboBox protocolCombo;
    JLabel urlLabel;
    JTextField pathMaskField;
    JLabel headerLabel;
    JLabel interfaceLabel;
    DMChoice interfaceSelector;
}
