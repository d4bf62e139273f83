/*
 * Builds the form for one OSPF area with absolute pixel bounds on a 552 by 508 panel. A process
 * selector and area ID sit on top, then an area type box with stub and NSSA options and
 * default-route metric fields. An area networks box follows, with address and netmask entry on the
 * left and a network table on the right, Add and Delete between them. Authentication radios and a
 * default cost field fill the bottom. It holds no logic: public fields are for other code to read
 * and set, while labels, titled boxes and button groups stay package-private.
 */
package com.cisco.pdm.ospf.ui;

import com.cisco.gui.swing.components.NetmaskField;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class OspfAreaPanel extends JPanel
{

    JLabel processLabel = new JLabel();
    /**
     * Bounds are set early but the combo is added to the panel only at the end of initComponents;
     * under the null layout the add order does not change its position.
     */
    public JComboBox processCombo = new JComboBox();
    JLabel areaIdLabel = new JLabel();
    public JTextField areaIdField = new JTextField();
    TitledPanel areaTypePanel = new TitledPanel();
    public JRadioButton normalRadio = new JRadioButton();
    /**
     * Normal, Stub and NSSA are joined in this group so only one can be selected at a time; Normal
     * starts selected.
     */
    ButtonGroup areaTypeGroup = new ButtonGroup();
    public JRadioButton stubRadio = new JRadioButton();
    public JRadioButton nssaRadio = new JRadioButton();
    public JCheckBox stubSummaryCheck = new JCheckBox();
    public JCheckBox redistributeCheck = new JCheckBox();
    public JCheckBox nssaSummaryCheck = new JCheckBox();
    public JCheckBox defaultOriginateCheck = new JCheckBox();
    public JTextField metricValueField = new JTextField();
    public JComboBox metricTypeCombo = new JComboBox();
    public JLabel metricValueLabel = new JLabel();
    public JLabel metricTypeLabel = new JLabel();
    TitledPanel areaNetworksPanel = new TitledPanel();
    public EnhancedTable networkTable = new EnhancedTable();
    JScrollPane networkScroll = new JScrollPane(networkTable);
    public JButton addButton = new JButton();
    public JButton deleteButton = new JButton();
    TitledPanel addressPanel = new TitledPanel();
    JLabel ipAddressLabel = new JLabel();
    JLabel netmaskLabel = new JLabel();
    public JTextField ipAddressField = new JTextField();
    JLabel defaultCostLabel = new JLabel();
    TitledPanel authPanel = new TitledPanel();
    public JRadioButton noneRadio = new JRadioButton();
    public JRadioButton passwordRadio = new JRadioButton();
    public JRadioButton md5Radio = new JRadioButton();
    ButtonGroup authGroup = new ButtonGroup();
    public JTextField defaultCostField = new JTextField();
    public NetmaskField netmaskField = new NetmaskField();

    public OspfAreaPanel()
    {
        // An exception from initComponents is printed and the panel is left as far as it got.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        setLayout(null);
        setSize(new Dimension(552, 508));
        // Preferred size equals the fixed size so a parent layout manager gives the panel its full
        // 552 by 508 area; every child below is placed by explicit bounds.
        setPreferredSize(getSize());
        processLabel.setText("OSPF Process:");
        add(processLabel);
        processLabel.setBounds(new Rectangle(24, 24, 91, 24));
        processCombo.setBounds(new Rectangle(127, 25, 100, 21));
        areaIdLabel.setText("Area ID:");
        add(areaIdLabel);
        areaIdLabel.setBounds(348, 24, 60, 24);
        add(areaIdField);
        areaIdField.setBounds(408, 24, 108, 24);
        areaTypePanel.setTitleText("Area Type");
        areaTypePanel.setLayout(null);
        add(areaTypePanel);
        areaTypePanel.setBounds(24, 48, 516, 204);
        areaTypeGroup.add(normalRadio);
        normalRadio.setSelected(true);
        normalRadio.setText("Normal");
        areaTypePanel.add(normalRadio);
        normalRadio.setBounds(24, 23, 72, 24);
        areaTypeGroup.add(stubRadio);
        stubRadio.setText("Stub");
        areaTypePanel.add(stubRadio);
        stubRadio.setBounds(24, 50, 72, 24);
        areaTypeGroup.add(nssaRadio);
        nssaRadio.setText("NSSA");
        areaTypePanel.add(nssaRadio);
        nssaRadio.setBounds(24, 76, 72, 24);
        // Both summary boxes and Redistribute start checked while Default Information Originate
        // starts unchecked; nothing here links their enabled state to the area type radios.
        stubSummaryCheck.setSelected(true);
        stubSummaryCheck.setText(" Summary (allows sending LSAs into the stub area)");
        areaTypePanel.add(stubSummaryCheck);
        stubSummaryCheck.setBounds(126, 50, 336, 25);
        redistributeCheck.setSelected(true);
        redistributeCheck.setText(
                " Redistribute (imports routes to normal and NSSA areas)");
        areaTypePanel.add(redistributeCheck);
        redistributeCheck.setBounds(126, 80, 336, 25);
        nssaSummaryCheck.setSelected(true);
        nssaSummaryCheck.setText(" Summary (allows sending LSAs into the NSSA area)");
        areaTypePanel.add(nssaSummaryCheck);
        nssaSummaryCheck.setBounds(126, 108, 336, 25);
        defaultOriginateCheck.setText(
                " Default Information Originate (generate a Type 7 default)");
        areaTypePanel.add(defaultOriginateCheck);
        defaultOriginateCheck.setBounds(126, 135, 336, 25);
        // The metric fields sit inside areaTypePanel, so their bounds are relative to that box,
        // not to the whole panel; the same holds for every child of areaNetworksPanel and
        // addressPanel.
        areaTypePanel.add(metricValueField);
        metricValueField.setBounds(new Rectangle(234, 165, 50, 24));
        areaTypePanel.add(metricTypeCombo);
        metricTypeCombo.setBounds(new Rectangle(378, 167, 48, 21));
        metricValueLabel.setText("Metric Value:");
        areaTypePanel.add(metricValueLabel);
        metricValueLabel.setBounds(new Rectangle(162, 165, 69, 24));
        metricTypeLabel.setText("Metric Type:");
        areaTypePanel.add(metricTypeLabel);
        metricTypeLabel.setBounds(306, 165, 69, 24);
        areaNetworksPanel.setTitleText("Area Networks");
        areaNetworksPanel.setLayout(null);
        add(areaNetworksPanel);
        areaNetworksPanel.setBounds(24, 256, 516, 180);
        areaNetworksPanel.add(networkScroll);
        networkScroll.setBounds(294, 25, 216, 137);
        addButton.setText("Add >>");
        // Add >> and Delete start disabled, and nothing in this class enables them.
        addButton.setEnabled(false);
        areaNetworksPanel.add(addButton);
        addButton.setBounds(215, 69, 75, 28);
        deleteButton.setText("Delete");
        deleteButton.setEnabled(false);
        areaNetworksPanel.add(deleteButton);
        deleteButton.setBounds(new Rectangle(215, 117, 75, 28));
        addressPanel.setTitleText("Enter IP Address and Mask");
        addressPanel.setLayout(null);
        // addressPanel is nested in areaNetworksPanel, so its origin 15,25 is within that box and
        // its own fields' bounds are relative to it again.
        areaNetworksPanel.add(addressPanel);
        addressPanel.setBounds(new Rectangle(15, 25, 195, 142));
        ipAddressLabel.setText("IP Address:");
        addressPanel.add(ipAddressLabel);
        ipAddressLabel.setBounds(7, 37, 69, 24);
        netmaskLabel.setText("Netmask:");
        addressPanel.add(netmaskLabel);
        netmaskLabel.setBounds(7, 76, 69, 26);
        addressPanel.add(ipAddressField);
        ipAddressField.setBounds(75, 37, 110, 24);
        addressPanel.add(netmaskField);
        netmaskField.setBounds(75, 76, 110, 24);
        defaultCostLabel.setText("Default Cost:");
        add(defaultCostLabel);
        defaultCostLabel.setBounds(348, 467, 80, 24);
        authPanel.setTitleText("Authentication");
        authPanel.setLayout(null);
        add(authPanel);
        // The authentication box at y 444 and the default cost pair at y 467 share the bottom
        // strip, with the cost field placed to the right of the box.
        authPanel.setBounds(24, 444, 300, 54);
        noneRadio.setSelected(true);
        noneRadio.setText("None");
        authPanel.add(noneRadio);
        noneRadio.setBounds(24, 20, 78, 24);
        noneRadio.setSelected(true);
        passwordRadio.setText("Password ");
        authPanel.add(passwordRadio);
        passwordRadio.setBounds(120, 20, 102, 24);
        md5Radio.setText("MD5 ");
        authPanel.add(md5Radio);
        md5Radio.setBounds(232, 20, 60, 24);
        // noneRadio is selected before it joins authGroup; as the first button added to an empty
        // group it becomes the group's selection, so None starts chosen and the three radios stay
        // mutually exclusive.
        authGroup.add(noneRadio);
        authGroup.add(passwordRadio);
        authGroup.add(md5Radio);
        add(defaultCostField);
        add(processCombo);
        defaultCostField.setBounds(432, 467, 84, 24);
    }
}
