/*
 * A Swing panel that gathers one side of a capture rule. On it the user picks an interface or the
 * backplane channel, sees a flow diagram with direction labels, chooses access-list or
 * packet-parameter matching, and enters hosts, netmasks and a protocol with an ICMP type or source
 * and destination ports. An SGT section is added only on devices that support it. The constructor
 * builds the layout once. The panelType given to it decides the separator title and the position
 * of the labels around the diagram. updateProtocolFields then shows the port selectors for tcp and
 * udp, or the ICMP type row for icmp, based on the protocol combo. Several methods whose names
 * mention interfaces or access lists act on protocolCombo, and one ItemListener passed to
 * addChangeListener hears every selection widget.
 */
package com.cisco.pdm.capture;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.acl.IcmpService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TrafficSelectorPanel extends JPanel {

    /**
     * The first entry of the ICMP type combo, which stands for every type; loadIcmpTypes puts it
     * at index 0 and selects it.
     */
    static final String ALL_ITEM = "--ALL--";

    private JLabel titleLabel = new JLabel("  Traffic Selector");

    private JComboBox protocolCombo = new JComboBox();
    private JPanel icmpPanel = new JPanel();
    private JLabel icmpTypeLabel = new JLabel("ICMP type:");
    private JComboBox icmpTypeCombo = new JComboBox();

    /**
     * The source and destination port selectors; this class reads their m_Op combo directly in
     * addChangeListener, getSourceSelected and getDestinationSelected.
     */
    private PortServicesPanel sourceSelector = new PortServicesPanel("source");
    private PortServicesPanel destinationSelector = new PortServicesPanel("destination");

    private JComboBox destinationNetworkCombo = new JComboBox();
    private JTextField destinationHostField = new JTextField();

    private JTextField sourceHostField = new JTextField();
    private JComboBox sourceNetworkCombo = new JComboBox();




    /**
     * Holds interface names filled through clearInterfaces and addInterface; getSelectedInterface
     * reads it only while selectInterfaceButton is selected.
     */
    private JComboBox interfaceCombo = new JComboBox();
    // 1 selects the ingress layout, 2 the egress layout
    private int panelType = 0;


    /**
     * Makes the interface choice and the backplane choice mutually exclusive; buildLayout selects
     * the interface choice first.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JRadioButton selectInterfaceButton = new JRadioButton(
            "Select interface:");
    private JRadioButton backplaneButton = new JRadioButton(
            "Use backplane channel");
    private JLabel sourceHostLabel = new JLabel("Source Host:");
    private JLabel sourceNetworkLabel = new JLabel("Source Network:");

    private JLabel destinationHostLabel = new JLabel("Destination Host:");
    private JLabel destinationNetworkLabel = new JLabel("Destination Network:");

    /**
     * matchGroup makes these two radios exclusive, and buildLayout starts with the access-list
     * radio selected, which updateProtocolFields tests through accessListButton.isSelected().
     */
    JRadioButton packetParamsButton = new JRadioButton("Specify packet parameters");
    JRadioButton accessListButton = new JRadioButton("Select access list:");
    ButtonGroup matchGroup = new ButtonGroup();
    private JPanel matchCriteriaPanel = new JPanel();
    private JPanel matchPanel = new JPanel();
    private JPanel selectorPanel = new JPanel();
    JComboBox accessListCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");

    JPanel diagramPanel = new JPanel();
    ImageIcon ruleFlowDiagramImage = new ImageIcon(
            ImageResources.ruleFlowDiagramImage);
    JLabel ruleFlowDiagramLabel = new JLabel(ruleFlowDiagramImage);

    ImageIcon ruleFlowArrowImage = new ImageIcon(
            ImageResources.ruleFlowArrowImage);
    JLabel ruleFlowArrowLabel = new JLabel(ruleFlowArrowImage);
    JPanel sideLabelPanel = new JPanel();
    JPanel directionLabelPanel = new JPanel();

    public JPanel sgtPanel = new JPanel();
    public JCheckBox sgtCheckBox = new JCheckBox();
    JLabel sgtNumberLabel = new JLabel("SGT number");
    NumberField sgtField = new NumberField();
    JLabel sgtRangeLabel = new JLabel("(0-65535)");

    /**
     * panelType stays 0 here, so buildLayout uses the egress separator title and matches neither
     * the ingress nor the egress branch. The direction and side label panels are therefore left
     * empty. Any exception from buildLayout is printed and swallowed, which leaves the panel
     * partly laid out.
     */
    public TrafficSelectorPanel() {
        super();
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * panelType must be assigned before buildLayout runs, because the layout branches on it; 1
     * gives the ingress layout and 2 the egress layout.
     */
    public TrafficSelectorPanel(String caption, int type) {
        super();
        setTitle(caption);
        panelType = type;
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These field initializers run before any constructor body, so the labels already exist when
     * buildLayout places them, even though they are declared below the constructors.
     */
    JLabel insideLabel = new JLabel("Inside");
    JLabel outsideLabel = new JLabel("Outside");
    JLabel ingressLabel = new JLabel("Ingress");
    JLabel egressLabel = new JLabel("Egress");

    void setInsideLabel(String name) {
        insideLabel.setText(name);
    }

    void setOutsideLabel(String name) {
        outsideLabel.setText(name);
    }

    void buildLayout() throws Exception {

        modeGroup.add(selectInterfaceButton);
        modeGroup.add(backplaneButton);
        // Interface mode and access-list matching are the starting selections.
        modeGroup.setSelected(selectInterfaceButton.getModel(), true);

        matchGroup.add(accessListButton);
        matchGroup.add(packetParamsButton);
        matchGroup.setSelected(accessListButton.getModel(), true);

        // A placeholder entry, so the access-list combo is not empty before any lists are loaded.
        accessListCombo.addItem("--Select--");
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.BOLD_FONT);

        titleLabel.setOpaque(true);
        sourceSelector.setOpaque(true);
        destinationSelector.setOpaque(true);


        // mode panel

        ExtendedFormBuilder topBuilder = new ExtendedFormBuilder(
                "pref, lgap, pref, filler",
                true
        );
        // Any panelType other than 1, including 0, gets the "Point of Egress" title.
        topBuilder.appendSeparator(
                panelType == 1 ?
                        "Point of Ingress" : "Point of Egress"
        );
        topBuilder.appendLinePair(selectInterfaceButton, interfaceCombo);
        topBuilder.appendLineWithSpan(backplaneButton, 3);

        // criteria panel

        String criteriaLayoutSpec = "pref, lgap, pref, lgap, pref, filler";
        ExtendedFormBuilder criteriaBuilder = new ExtendedFormBuilder(criteriaLayoutSpec, true);

        criteriaBuilder.appendSeparator("Packet Match Criteria");


        String matchLayoutSpec = "pref, lgap, pref, rgap, pref, filler";
        // The access-list radio, combo and Manage button are built into matchCriteriaPanel, and
        // that panel is then nested as one line of the criteria section.
        ExtendedFormBuilder matchBuilder = new ExtendedFormBuilder(matchLayoutSpec, matchCriteriaPanel);

        matchBuilder.appendLineTriple(accessListButton, accessListCombo, manageButton);
        criteriaBuilder.appendLine(matchBuilder.getPanel());
        criteriaBuilder.appendLine(packetParamsButton);

        // layout host panel

        String hostLayoutSpec =
                "indent, pref, lgap, pref, 15dlu, pref, lgap, pref ";

        String simpleLayoutSpec =
                "pref, rgap, pref, filler";
        ExtendedFormBuilder simpleBuilder = new ExtendedFormBuilder(
                simpleLayoutSpec);


        // The host, network, protocol and ICMP rows go into matchPanel, which getMatchPanel
        // exposes to callers.
        ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(hostLayoutSpec, matchPanel, true);
        formBuilder.indent();

        sourceHostField.setColumns(15);
        destinationHostField.setColumns(15);

        formBuilder.appendLineAll(sourceHostLabel, sourceHostField,
                sourceNetworkLabel, sourceNetworkCombo);
        formBuilder.appendLineAll(destinationHostLabel, destinationHostField,
                destinationNetworkLabel, destinationNetworkCombo);
        formBuilder.appendLabelledLine("Protocol:", protocolCombo);
        formBuilder.appendLinePair(icmpTypeLabel, icmpTypeCombo);
        simpleBuilder.appendLine(formBuilder.getPanel());

        String selectorLayoutSpec = "indent, pref, rgap, filler";
        // The formBuilder variable is reused here. Its earlier panel has already been added to
        // simpleBuilder, so this new builder only fills selectorPanel.
        formBuilder = new ExtendedFormBuilder(selectorLayoutSpec, selectorPanel);
        formBuilder.indent();
        formBuilder.appendLine(sourceSelector);
        formBuilder.appendLine(destinationSelector);

        ExtendedFormBuilder selectorBuilder = new ExtendedFormBuilder(
                "pref,filler", true
        );

        selectorBuilder.appendLine(formBuilder.getPanel());

        ExtendedFormBuilder diagramBuilder = new ExtendedFormBuilder(
                "pref:grow",
                diagramPanel
        );

        // The column widths of 100dlu and 180dlu move the direction label horizontally over the
        // diagram. For any other panelType, directionLabelPanel gets no content.
        if (panelType == 1) {
            formBuilder = new ExtendedFormBuilder(
                    "100dlu,urgap,pref",
                    directionLabelPanel,
                    true
            );
            formBuilder.append(" ", ingressLabel);
        } else if (panelType == 2) {
            formBuilder = new ExtendedFormBuilder(
                    "180dlu,urgap,pref",
                    directionLabelPanel,
                    true
            );
            formBuilder.append(" ", egressLabel);
        }
        diagramBuilder.append(ruleFlowDiagramLabel);

        // The ingress layout puts the arrow before the Inside label, and the egress layout puts
        // the Outside label before the arrow; each sits at a different offset.
        if (panelType == 1) {
            formBuilder = new ExtendedFormBuilder(
                    "65dlu,urgap,pref,urgap,pref",
                    sideLabelPanel,
                    true
            );
            formBuilder.append(" ", ruleFlowArrowLabel, insideLabel);
        } else if (panelType == 2) {
            formBuilder = new ExtendedFormBuilder(
                    "170dlu,urgap,pref,urgap,pref",
                    sideLabelPanel,
                    true
            );
            formBuilder.append(" ", outsideLabel, ruleFlowArrowLabel);
        }

        String sgtLayoutSpec = "pref, lgap, pref, lgap, pref,lgap,pref,filler";

        ExtendedFormBuilder sgtBuilder = new ExtendedFormBuilder(
                sgtLayoutSpec, sgtPanel
        );
        sgtField.setColumns(5);
        sgtField.setName("SGT");
        sgtBuilder.appendSeparator("Secure Grop Tagging");
        sgtBuilder.appendLineAll(sgtCheckBox,
                sgtNumberLabel,
                sgtField,
                sgtRangeLabel
        );

        // layout main
        String controllerLayoutSpec =
                "indent, default:grow";
        // This builder fills the panel itself, and the order of the appendLine calls is the
        // top-to-bottom order of the sections.
        formBuilder = new ExtendedFormBuilder(controllerLayoutSpec, this);
        formBuilder.appendLineWithSpan(titleLabel,2);
        formBuilder.indent();
        formBuilder.appendLine(topBuilder.getPanel());
        formBuilder.appendLine(directionLabelPanel);
        formBuilder.appendLine(diagramBuilder.getPanel());
        formBuilder.appendLine(sideLabelPanel);
        formBuilder.appendLine(criteriaBuilder.getPanel());
        formBuilder.appendLine(simpleBuilder.getPanel());
        formBuilder.appendLine(selectorBuilder.getPanel());
        // the SGT section is shown only when the device supports feature 262
        if (MainFrameController.currentDevice().isFeatureSupported(
                262)) formBuilder.appendLine(sgtBuilder.getPanel());
    }

    /**
     * Refills protocolCombo with the keys of the protocol entries and drops any empty key. It then
     * selects "ip"; on a non-editable combo, selecting an item that is not in the list leaves the
     * current selection as it is.
     */
    void loadInterfaces() {
        clearProtocols();
        Map.Entry[] protos = ProtocolObject.getProtocolEntries();
        for (int i = 0; i < protos.length; i++) {
            addInterfaceItem((String) protos[i].getKey());
        }
        protocolCombo.removeItem("");
        selectInterface("ip");
    }

    void resetHostFields() {
        sourceHostField.setText("0.0.0.0");
        destinationHostField.setText("0.0.0.0");
    }


    /**
     * Appends the masks without clearing first, so a second call duplicates them. The combos are
     * made editable, so getSelectedItem can also return text typed by the user.
     */
    void addNetmaskItems() {
        sourceNetworkCombo.addItem("0.0.0.0");
        sourceNetworkCombo.addItem("255.0.0.0");
        sourceNetworkCombo.addItem("255.255.0.0");
        sourceNetworkCombo.addItem("255.255.255.0");
        sourceNetworkCombo.addItem("255.255.255.255");
        sourceNetworkCombo.setSelectedItem("0.0.0.0");
        sourceNetworkCombo.setEditable(true);

        destinationNetworkCombo.addItem("0.0.0.0");
        destinationNetworkCombo.addItem("255.0.0.0");
        destinationNetworkCombo.addItem("255.255.0.0");
        destinationNetworkCombo.addItem("255.255.255.0");
        destinationNetworkCombo.addItem("255.255.255.255");
        destinationNetworkCombo.setSelectedItem("0.0.0.0");
        destinationNetworkCombo.setEditable(true);
    }


    void addInterfaceItem(String itemText) {
        protocolCombo.addItem(itemText);
    }

    void clearProtocols() {
        protocolCombo.removeAllItems();
    }

    void selectInterface(String interfaceName) {
        protocolCombo.setSelectedItem(interfaceName);
    }

    /**
     * A non-editable combo ignores an item that is not in its list, hence the check and add.
     * Example: with "ip" selected and "gre" missing, the first select does nothing, the selection
     * is still "ip", so "gre" is added and then selected. A null name throws at name.equals.
     */
    void ensureInterfaceSelected(String name) {
        protocolCombo.setSelectedItem(name);
        if (!name.equals(protocolCombo.getSelectedItem())) {
            protocolCombo.addItem(name);
        }
        protocolCombo.setSelectedItem(name);
    }

    /**
     * The same listener is registered on seven sources, so it must handle events from any of them
     * and tell them apart itself.
     */
    void addChangeListener(ItemListener listener) {
        interfaceCombo.addItemListener(listener);
        selectInterfaceButton.addItemListener(listener);
        backplaneButton.addItemListener(listener);
        protocolCombo.addItemListener(listener);
        sourceSelector.m_Op.addItemListener(listener);
        destinationSelector.m_Op.addItemListener(
                listener
        );
        sgtCheckBox.addItemListener(listener);
    }

    /**
     * Removes the listener from any single source; there is no counterpart that removes it from
     * all the sources addChangeListener covers.
     */
    void removeItemListener(ItemSelectable sender, ItemListener listener) {
        sender.removeItemListener(listener);
    }

    void clearInterfaces() {
        interfaceCombo.removeAllItems();
    }

    void addInterface(String name) {
        interfaceCombo.addItem(name);
    }

    JComboBox getInterfaceCombo() {
        return interfaceCombo;
    }


    JPanel getMatchPanel() {
        return matchPanel;
    }

    JPanel getMatchCriteriaPanel() {
        return matchCriteriaPanel;
    }

    JRadioButton getBackplaneButton() {
        return backplaneButton;
    }

    JRadioButton getSelectInterfaceButton() {
        return selectInterfaceButton;
    }

    /**
     * Returns the selected interface name, the fixed text "backplane channel", or "" when neither
     * radio is selected or the combo has no selection.
     */
    String getSelectedInterface() {
        String result = "";
        if (selectInterfaceButton.isSelected()) {
            result = (String) interfaceCombo.getSelectedItem();
        } else if (backplaneButton.isSelected()) {
            result = "backplane channel";
        }
        if (result == null)
            result = "";
        return result;
    }

    /**
     * Reads protocolCombo, not accessListCombo. Example: " TCP " becomes "tcp", and no selection
     * becomes "".
     */
    String getSelectedAccessList() {
        String result = (String) protocolCombo.getSelectedItem();
        if (result == null) result = "";
        return result.trim().toLowerCase();
    }

    JComboBox getProtocolCombo() {
        return protocolCombo;
    }

    /**
     * Both selectors first get the current match mode and have their radios enabled, and then the
     * protocol picks a branch. In access-list mode the tcp, udp and icmp branches end in
     * resetSelectors, which hides what they just showed and disables the radios. The port
     * selectors and ICMP row therefore stay visible only in packet-parameter mode.
     */
    void updateProtocolFields() {

        String protocol = getSelectedAccessList();
        sourceSelector.onModeChanged(accessListButton.isSelected());
        destinationSelector.onModeChanged(accessListButton.isSelected());
        setMatchingEnabled(true);

        if (protocol.equals("tcp")) {
            // For tcp the service names are loaded with loadServiceNames, while udp uses
            // loadServicesAlt; both are followed by loadServices with the protocol number.
            sourceSelector.loadServiceNames();
            destinationSelector.loadServiceNames();
            // IP protocol number of TCP
            destinationSelector.loadServices(6);
            sourceSelector.loadServices(6);
            sourceSelector.setVisible(true);
            destinationSelector.setVisible(true);
            setProtocolDetailsVisible(false);
            icmpTypeCombo.setEnabled( false );
            if (accessListButton.isSelected()) {
                resetSelectors();
            }
        } else if (protocol.equals("udp")) {
            sourceSelector.loadServicesAlt();
            destinationSelector.loadServicesAlt();
            // IP protocol number of UDP
            destinationSelector.loadServices(17);
            sourceSelector.loadServices(17);
            sourceSelector.setVisible(true);
            destinationSelector.setVisible(true);
            setProtocolDetailsVisible(false);
            icmpTypeCombo.setEnabled( false );
            if (accessListButton.isSelected()) {
                resetSelectors();
            }
        } else if (protocol.equals("icmp")) {
            // loadIcmpTypes rebuilds the type list on every icmp selection, so any earlier ICMP
            // type choice returns to ALL_ITEM.
            loadIcmpTypes();
            sourceSelector.setVisible(false);
            destinationSelector.setVisible(false);
            setProtocolDetailsVisible(true);
            icmpTypeCombo.setEnabled( true );
            if (accessListButton.isSelected()) {
                resetSelectors();
            }
        } else {
            // Every other protocol, including "" when nothing is selected, disables the radios,
            // empties the port items and hides all protocol details.
            sourceSelector.setRadiosEnabled(false);
            sourceSelector.clearPortItems();
            destinationSelector.setRadiosEnabled(false);
            destinationSelector.clearPortItems();
            sourceSelector.setVisible(false);
            destinationSelector.setVisible(false);
            setProtocolDetailsVisible(false);
            icmpTypeCombo.setEnabled( false );
        }
    }

    /**
     * Hides the whole form rows of the ICMP label and combo through the builder, not just the two
     * components, so no empty row remains.
     */
    private void setProtocolDetailsVisible(boolean visible) {
        ExtendedFormBuilder.setRowVisible(icmpTypeLabel, visible);
        ExtendedFormBuilder.setRowVisible(icmpTypeCombo, visible);
        icmpPanel.setVisible(visible);
    }


    void hideSelectors() {
        sourceSelector.setVisible(false);
        destinationSelector.setVisible(false);
        setProtocolDetailsVisible(false);
    }

    /**
     * Does the same as the fallback branch of updateProtocolFields, leaving both selectors hidden
     * with no port items.
     */
    void resetSelectors() {
        sourceSelector.setRadiosEnabled(false);
        sourceSelector.clearPortItems();
        destinationSelector.setRadiosEnabled(false);
        destinationSelector.clearPortItems();
        sourceSelector.setVisible(false);
        destinationSelector.setVisible(false);
        setProtocolDetailsVisible(false);
        icmpTypeCombo.setEnabled( false );
    }

    void setSelectorsEnabled(boolean enabled, boolean range) {
        sourceSelector.setRangeState(enabled, range);
        destinationSelector.setRangeState(enabled, range);
    }

    /**
     * True when the selector reports its service option as selected.
     */
    boolean isSourceAny() {
        return sourceSelector.isServiceSelected();
    }

    boolean isDestinationAny() {
        return destinationSelector.isServiceSelected();
    }

    String getSourceValue() {
        return sourceSelector.getServiceText();
    }

    String getDestinationValue() {
        return destinationSelector.getServiceText();
    }

    /**
     * Unlike setProtocolDetailsVisible, this toggles only the two components and leaves their form
     * row in place.
     */
    void setIcmpVisible(boolean visibility) {
        icmpTypeLabel.setVisible(visibility);
        icmpTypeCombo.setVisible(visibility);
    }

    void setIcmpType(String type) {
        icmpTypeCombo.setSelectedItem(type);
    }

    /**
     * ALL_ITEM comes first, followed by the ICMP names in the order getNameEntries returns them,
     * and index 0 is selected so the default is every type.
     */
    void loadIcmpTypes() {
        icmpTypeCombo.removeAllItems();
        Map.Entry[] entries = IcmpService.getNameEntries();
        icmpTypeCombo.addItem(ALL_ITEM);
        for (int i = 0; i < entries.length; i++) {
            Map.Entry entry = entries[i];
            icmpTypeCombo.addItem(entry.getKey());
        }
        icmpTypeCombo.setSelectedIndex(0);
    }

    String getIcmpType() {
        return (String) icmpTypeCombo.getSelectedItem();
    }

    JComponent getIcmpComponent() {
        return icmpTypeCombo;
    }

    /**
     * Each element is selected in turn, so the final selection is the last element that the combo
     * accepts. An empty collection leaves the selection unchanged.
     */
    void selectAll(Collection<Object> list) {
        for (Iterator i = list.iterator(); i.hasNext();) {
            interfaceCombo.setSelectedItem(i.next());
        }
    }

    void setInterfaceValue(String name) {
        interfaceCombo.setSelectedItem(name);
    }

    String getSourceSelection() {
        return sourceSelector.getStartPort();
    }

    String getDestinationSelection() {
        return destinationSelector.getStartPort();
    }

    // Cleaning...

    void clearDestinationItems() {
        // clearDestinationItems and clearSourceSelection both call selectAllServices, while
        // clearDestinationSelection and clearSourceSelectionItems both call selectService.
        destinationSelector.selectAllServices();
    }

    void clearDestinationSelection() {
        destinationSelector.selectService();
    }

    void clearSourceSelection() {
        sourceSelector.selectAllServices();
    }

    void clearSourceSelectionItems() {
        sourceSelector.selectService();
    }

    // Get/set selection

    void setSourceHostSelection(String value) {
        // The host-selection setters write the selector's start port, not the host text fields;
        // setSourceHost and setDestinationHost write those.
        sourceSelector.setStartPort(value);
    }

    void setDestinationHostSelection(String value) {
        destinationSelector.setStartPort(value);
    }

    /**
     * The selection setters write the selector's operator; getSourceSelected and
     * getDestinationSelected read it back from m_Op.
     */
    void setSourceSelection(String value) {
        sourceSelector.setOperator(value);
    }

    void setDestinationSelection(String value) {
        destinationSelector.setOperator(value);
    }

    /**
     * Returns the source selector's start-port component; getDestinationSelectorField returns the
     * destination selector's.
     */
    JComponent getDestinationComponent() {
        return sourceSelector.getStartPortComponent();
    }

    JComponent getSourceSelectorComponent() {
        return sourceSelector.getEndPortComponent();
    }

    JComponent getDestinationSelectorField() {
        return destinationSelector.getStartPortComponent();
    }

    JComponent getDestinationSelectorPanel() {
        return destinationSelector.getEndPortComponent();
    }

    String getSourceValueText() {
        return sourceSelector.getEndPort();
    }

    String getDestinationValueText() {
        return destinationSelector.getEndPort();
    }

    String getSourceSelected() {
        // The cast assumes the operator combo holds strings; with no selection the result is null.
        return (String) sourceSelector.m_Op.getSelectedItem();
    }


    String getDestinationSelected() {
        return (String) destinationSelector.m_Op.getSelectedItem();
    }

    void setSourceValue(String value) {
        sourceSelector.setEndPort(value);
    }

    void setDestinationValue(String value) {
        destinationSelector.setEndPort(value);
    }

    /**
     * Enables only the protocol combo; setAllEnabled also covers both port selectors and the ICMP
     * combo.
     */
    void setInterfaceEnabled(boolean enabled) {
        protocolCombo.setEnabled(enabled);
    }

    void setAllEnabled(boolean enabled) {
        protocolCombo.setEnabled(enabled);
        sourceSelector.setAllEnabled(enabled);
        destinationSelector.setAllEnabled(enabled);
        icmpTypeCombo.setEnabled( enabled );
    }

    int getPanelType() {
        return panelType;
    }

    void setSourceHost(String value) {
        sourceHostField.setText(value);
    }

    void setDestinationHost(String value) {
        destinationHostField.setText(value);
    }

    String getSourceHost() {
        return sourceHostField.getText().trim();
    }

    /**
     * Reads the destination host field, trimmed.
     */
    String getSourceNetwork() {
        return destinationHostField.getText().trim();
    }

    JComponent getSourceHostField() {
        return sourceHostField;
    }

    JComponent getDestinationHostField() {
        return destinationHostField;
    }

    void setSourceNetworkValue(String value) {
        sourceNetworkCombo.setSelectedItem(value);
    }

    void setDestinationNetworkValue(String value) {
        destinationNetworkCombo.setSelectedItem(value);
    }

    String getSourceNetworkValue() {
        return ((String) sourceNetworkCombo.getSelectedItem()).trim();
    }

    String getDestinationNetworkValue() {
        return ((String) destinationNetworkCombo.getSelectedItem()).trim();
    }

    JComponent getSourceNetworkCombo() {
        return sourceNetworkCombo;
    }

    JComponent getDestinationNetworkCombo() {
        return destinationNetworkCombo;
    }

    JComponent getSourceComponent() {
        return sourceSelector.getServiceComponent();
    }

    JComponent getDestinationNetworkComponent() {
        return destinationSelector.getServiceComponent();
    }

    void setTitle(String title) {
        titleLabel.setText(title);
    }

    void setMatchingEnabled(boolean enabled) {
        // Toggles only the radios of both port selectors; updateProtocolFields calls this with
        // true before it picks a protocol branch.
        sourceSelector.setRadiosEnabled(enabled);
        destinationSelector.setRadiosEnabled(enabled);
    }

}
