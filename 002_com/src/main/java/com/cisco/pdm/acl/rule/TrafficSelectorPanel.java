/*
 * Builds and drives a Swing form that selects the traffic for one capture point. The form has a
 * title bar, a channel section (an interface or a fixed channel), packet match criteria (an access
 * list, or explicit host, mask, IPv6 prefix, protocol and ICMP fields), two AddressSelector port
 * pickers and an optional SGT section. The constructor calls buildLayout once. buildLayout groups
 * the radio buttons, picks a layout from device feature checks and pointKind, and nests
 * FormBuilder panels into this panel. Callers then fill the combos (resetProtocolItems,
 * addNetmaskItems, addInterface, loadIcmpTypes), register one ItemListener through
 * addSelectionListener, and call updateForProtocol to show or hide the port and ICMP controls for
 * the chosen protocol.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.pdmdata.nat.ServiceObject2;
import com.cisco.pdm.pdmdata.nat.IcmpObject;
import com.cisco.pdm.resources.IconResources;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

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

public class TrafficSelectorPanel extends JPanel
{
    /**
     * loadIcmpTypes puts this entry first, at index 0, so it is the default ICMP type after every
     * reload.
     */
    static final String ALL_ITEM = "--ALL--";
    /**
     * loadIcmpTypes fills the capture combo with this option and PERSIST_OPTION, and only when the
     * device reports feature 385.
     */
    static final String INCLUDE_DECRYPTED_OPTION = "include-decrypted";
    static final String PERSIST_OPTION = "persist";

    private JLabel titleLabel = new JLabel("  Traffic Selector");

    private JComboBox protocolCombo = new JComboBox();
    private JPanel icmpPanel = new JPanel();

    private JLabel icmpTypeLabel = new JLabel("ICMP type:");
    private JComboBox icmpTypeCombo = new JComboBox();
    private JLabel icmpCaptureLabel = new JLabel("ICMP Capture:");
    private JComboBox icmpCaptureCombo = new JComboBox();
    /**
     * Source and destination port pickers. updateForProtocol loads their TCP or UDP ports and
     * shows or hides them, and most source and destination getters and setters below forward to
     * them.
     */
    private AddressSelector clearSourceSelector = new AddressSelector("source");
    private AddressSelector destinationSelector = new AddressSelector("destination");

    private JComboBox destinationMaskCombo = new JComboBox();

    private JTextField destinationHostField = new JTextField();
    private JTextField sourceHostField = new JTextField();

    private JComboBox sourceMaskCombo = new JComboBox();
    private JComboBox interfaceCombo = new JComboBox();
    /**
     * buildLayout treats 1 as ingress and 2 as egress. Any other value, such as the 0 left by the
     * no-arg constructor, gets the "Point of Egress" separator but no ingress/egress label and no
     * inside/outside row.
     */
    private int pointKind = 0;

    /**
     * The five channel radios share one group, so at most one is selected. interfaceRadio starts
     * selected, and getSelectedChannel takes the first selected radio it finds.
     */
    private final ButtonGroup channelGroup = new ButtonGroup();
    private JRadioButton interfaceRadio = new JRadioButton("Select interface:");
    private JRadioButton backplaneRadio = new JRadioButton("Use backplane channel");
    private JRadioButton mgmtplaneRadio = new JRadioButton("Use mgmtplane channel");
    private JRadioButton controlplaneRadio = new JRadioButton("Use controlplane channel");
    private JRadioButton nlpTapRadio = new JRadioButton("Use nlp_int_tap channel");


    private JLabel sourceHostLabel = new JLabel("Source Host:");
    private JLabel sourceNetworkLabel = new JLabel("Source Network:");
    private JLabel destinationHostLabel = new JLabel("Destination Host:");
    private JLabel destinationNetworkLabel = new JLabel("Destination Network:");
    
    JRadioButton specifyParamsRadio = new JRadioButton("Specify packet parameters");
    JRadioButton accessListRadio = new JRadioButton("Select access list:");
    /**
     * Chooses between an access list and explicit parameters. updateForProtocol reads
     * accessListRadio to decide whether the port controls stay shown.
     */
    ButtonGroup criteriaGroup = new ButtonGroup();
    JRadioButton ipv4Radio = new JRadioButton("IPV4");
    JRadioButton ipv6Radio = new JRadioButton("IPV6");
    ButtonGroup ipGroup = new ButtonGroup();
    private JPanel accessListPanel = new JPanel();
    private JPanel matchPanel = new JPanel();
    private JPanel hostsPanel = new JPanel();
    JComboBox accessListCombo = new JComboBox();
    JButton manageButton = new JButton("Manage...");
    
  	JPanel imagePanel = new JPanel();
  	ImageIcon leftIcon = new ImageIcon(IconResources.leftImage);
	JLabel leftIconLabel = new JLabel(leftIcon);
  	ImageIcon rightIcon = new ImageIcon(IconResources.rightImage);
	JLabel rightIconLabel = new JLabel(rightIcon);
	JPanel insideOutsidePanel = new JPanel();
	JPanel ingressPanel = new JPanel();
	
	public JPanel sgtPanel = new JPanel();
	public JCheckBox sgtCheckBox = new JCheckBox();
	JLabel sgtLabel = new JLabel("SGT number");
	NumberField sgtField = new NumberField();
	JLabel sgtRangeLabel = new JLabel("(0-65535)");
	
	
	/**
	 * These IPv6 fields are placed in the form only when ipv6Enabled is set. clearAddressFields
	 * still empties them either way.
	 */
	BoundedTextField sourceIpv6Field = new BoundedTextField();
	BoundedTextField destinationIpv6Field = new BoundedTextField();
	public JCheckBox clusterCheckBox = new JCheckBox("CP-Cluster");
	
	/**
	 * Field initializers run before the constructor body, so these device feature flags are set
	 * before buildLayout reads them. They are read once, so a later feature change does not
	 * rebuild the layout.
	 */
	private boolean ipv6Enabled = AsdmMainWindow.getFirePowerDevice().hasFeature(
			425);
	
	private boolean extendedLayoutEnabled = AsdmMainWindow.getFirePowerDevice().hasFeature(434);
	
	private boolean channelLayoutEnabled = AsdmMainWindow.getFirePowerDevice().hasFeature(443);

    /**
     * Title stays blank and pointKind stays 0. Exceptions from buildLayout are printed and
     * swallowed, so construction never throws but the form may be left partly built.
     */
    public TrafficSelectorPanel()
    {
        try { buildLayout(); }
        catch (Exception e) { e.printStackTrace(); }
    }

    public TrafficSelectorPanel(String title, int pointKind)
    {
        setTitle(title);
        // pointKind must be assigned before buildLayout, because the separator text and the
        // ingress/egress rows branch on it.
        this.pointKind = pointKind;
        try { buildLayout(); }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * These initializers sit after the constructors but still run before the constructor bodies,
     * so buildLayout can place the labels.
     */
    JLabel insideLabel = new JLabel("Inside");
    JLabel outsideLabel = new JLabel("Outside");
    JLabel ingressLabel = new JLabel("Ingress");
    JLabel egressLabel = new JLabel("Egress");
    /**
     * insideLabel is placed only when pointKind is 1, and outsideLabel (set by setOutsideLabel)
     * only when it is 2.
     */
    void setInsideLabel(String text) {
    	insideLabel.setText(text);
    }
    
    void setOutsideLabel(String text) {
    	outsideLabel.setText(text);
    }

    void buildLayout() throws Exception
    {
    	// Radios join their groups before selection. setSelected on a group deselects its other
    	// members, which leaves interface, access list and IPv4 as the defaults.
    	channelGroup.add(interfaceRadio);
    	channelGroup.add(backplaneRadio);
    	channelGroup.add(mgmtplaneRadio);
    	channelGroup.add(controlplaneRadio);
    	channelGroup.add(nlpTapRadio);
    	channelGroup.setSelected(interfaceRadio.getModel(), true);
    	criteriaGroup.add(accessListRadio);
    	criteriaGroup.add(specifyParamsRadio);
    	criteriaGroup.setSelected(accessListRadio.getModel(), true);
    	ipGroup.add(ipv4Radio);
    	ipGroup.add(ipv6Radio);
        ipGroup.setSelected(ipv4Radio.getModel(), true);
        accessListCombo.addItem("--Select--");
        titleLabel.setBackground(new Color(64, 128, 128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiFonts.titleFont);
        titleLabel.setOpaque(true);
        clearSourceSelector.setOpaque(true);
        destinationSelector.setOpaque(true);
        
        FormBuilder fb;
        
        // The extended column spec has seven entries, so appendSpan(..., 7) below covers the full
        // width. The plain spec has four, which is why that branch spans 3 after the indent-free
        // first column.
        if (extendedLayoutEnabled) {
        	fb = new FormBuilder("indent,pref, lgap, pref, lgap, pref, filler", true);
        } else {
            fb = new FormBuilder("pref, lgap, pref, filler", true);
        }
        
        //Point of Ingress or Point of Egress
        String link = pointKind == 1 ? "Point of Ingress" : "Point of Egress";
        fb.appendSeparator(link);
        // Extended layout puts the interface radio on its own row, the interface combo and cluster
        // checkbox indented beneath it, and the other four channels in a 2x2 grid. Otherwise the
        // radio and combo share a row, and without channelLayoutEnabled only the backplane radio
        // is placed, although all five stay in the group.
        if (extendedLayoutEnabled) {
        	fb.appendSpan(interfaceRadio,4);
        	fb.startIndent();
        	FormBuilder fb2 = new FormBuilder("pref, rgap, pref");
            fb2.appendPair(interfaceCombo,clusterCheckBox);
        	fb.appendRow(fb2.getPanel());
        	fb.endIndent();
        	FormBuilder fb3 = new FormBuilder("pref, rgap, pref");
            fb3.appendPair(backplaneRadio, mgmtplaneRadio);
            fb3.appendPair(controlplaneRadio, nlpTapRadio);
            fb.appendSpan(fb3.getPanel(), 7);
        } else {
            fb.appendPair(interfaceRadio, interfaceCombo);
            if (channelLayoutEnabled) {
                fb.appendPair(backplaneRadio, mgmtplaneRadio);
                fb.appendPair(controlplaneRadio, nlpTapRadio);
            } else {
            	fb.appendSpan(backplaneRadio, 3);
            }
        }

        FormBuilder criteriaFb = new FormBuilder("pref, lgap, pref, lgap, pref, filler", true);
        criteriaFb.appendSeparator("Packet Match Criteria");
        FormBuilder fb3 = new FormBuilder("pref, lgap, pref, rgap, pref, filler", accessListPanel);
        fb3.appendTriple(accessListRadio,accessListCombo,manageButton);
        criteriaFb.appendRow(fb3.getPanel());
        criteriaFb.appendRow(specifyParamsRadio);
        FormBuilder fb2 = new FormBuilder("pref, rgap, pref, filler");
        // matchPanel holds the explicit-parameter rows and is exposed through getMatchPanel. The
        // IPv4/IPv6 toggle row is added only when ipv6Enabled is set.
        FormBuilder fb4 = new FormBuilder("indent, pref, lgap, pref, 15dlu, pref, lgap, pref ", matchPanel,true);
        fb4.startIndent();
        if (ipv6Enabled) {
            FormBuilder fb5 = new FormBuilder("pref, rgap, pref");
            fb5.appendPair(ipv4Radio,ipv6Radio);
            fb4.appendRow(fb5.getPanel());      	
        }     
        sourceHostField.setColumns(15);
        destinationHostField.setColumns(15);
        // Each quad row is host label, host field, network label, mask combo.
        fb4.appendQuad(sourceHostLabel, sourceHostField, sourceNetworkLabel, sourceMaskCombo);
        fb4.appendQuad(destinationHostLabel, destinationHostField, destinationNetworkLabel, destinationMaskCombo);
        if (ipv6Enabled) {
        	sourceIpv6Field.setColumns(20);
        	destinationIpv6Field.setColumns(20);
        	fb4.appendLabeled("Source IPv6 prefix/length",sourceIpv6Field);
        	fb4.appendLabeled("Destination IPv6 prefix/length",destinationIpv6Field);
        }
       
        fb4.appendLabeled("Protocol:", protocolCombo);
        fb4.appendPair(icmpTypeLabel, icmpTypeCombo);
        // The capture row is laid out only with feature 385. Without it, updateForProtocol and the
        // visibility setters still toggle these components, which are simply not in the form.
        if (AsdmMainWindow.getFirePowerDevice().hasFeature(385)) {
        	fb4.appendPair(icmpCaptureLabel,icmpCaptureCombo);
        }
        fb2.appendRow(fb4.getPanel());
        // fb4 and fb3 are reused here. Earlier panels are kept because each FormBuilder writes
        // into a field panel or is already appended to its parent.
        fb4 = new FormBuilder("indent, pref, rgap, filler", hostsPanel);
        fb4.startIndent();
        fb4.appendRow(clearSourceSelector);
        fb4.appendRow(destinationSelector);
        fb3 = new FormBuilder("pref,filler", true);
        fb3.appendRow(fb4.getPanel());
        
        // The icon row sits between two label rows. The leading column widths (100dlu or 180dlu
        // above, 65dlu or 170dlu below) shift the ingress/egress and inside/outside labels
        // according to pointKind.
        FormBuilder fb5 = new FormBuilder("pref:grow", imagePanel);
        if (pointKind == 1) {
        	fb4 = new FormBuilder("100dlu,urgap,pref", ingressPanel, true);
        	fb4.append(" ", ingressLabel);
        } else if (pointKind == 2) {
        	fb4 = new FormBuilder("180dlu,urgap,pref", ingressPanel, true);
        	fb4.append(" ", egressLabel);
        }
        fb5.append(leftIconLabel);
        if (pointKind == 1) {
        	fb4 = new FormBuilder("65dlu,urgap,pref,urgap,pref", insideOutsidePanel, true);
        	fb4.append(" ", rightIconLabel, insideLabel);
        } else if (pointKind == 2) {
        	fb4 = new FormBuilder("170dlu,urgap,pref,urgap,pref", insideOutsidePanel, true);
        	fb4.append(" ", outsideLabel, rightIconLabel);
        }
        // The SGT section is always built but appended to the main form only when the device
        // reports feature 262.
        FormBuilder fbSgt = new FormBuilder("pref, lgap, pref, lgap, pref,lgap,pref,filler",sgtPanel);
        sgtField.setColumns(5);
        sgtField.setName("SGT");
        fbSgt.appendSeparator("Secure Grop Tagging");
        fbSgt.appendQuad(sgtCheckBox,sgtLabel, sgtField, sgtRangeLabel);
        // Sections are stacked top to bottom: title, channel, ingress label, icons,
        // inside/outside, criteria header, match rows, then host selectors.
        FormBuilder mainFb = new FormBuilder("indent, default:grow", this);
        mainFb.appendSpan(titleLabel,2);
        mainFb.startIndent();
        mainFb.appendRow(fb.getPanel());
        mainFb.appendRow(ingressPanel);
        mainFb.appendRow(fb5.getPanel());
        mainFb.appendRow(insideOutsidePanel);
        mainFb.appendRow(criteriaFb.getPanel());
        mainFb.appendRow(fb2.getPanel());
        mainFb.appendRow(fb3.getPanel());
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(262)){
        	mainFb.appendRow(fbSgt.getPanel());
        }
    }

    /**
     * Rebuilds the protocol list from the ServiceObject2 entry keys, drops an empty key if one was
     * added, then selects "ip". If "ip" is absent, the non-editable combo keeps its current
     * selection, which is the first key added.
     */
    void resetProtocolItems()
    {
        clearProtocols();

        Map.Entry[] entrys = ServiceObject2.getProtocolEntries();
        for (int i1 = 0; i1 < entrys.length; i1++) {
            addProtocol((String)entrys[i1].getKey());
        }
            
        protocolCombo.removeItem("");

        selectProtocol("ip");
    }

    void clearAddressFields()
    {
        sourceHostField.setText("0.0.0.0");
        destinationHostField.setText("0.0.0.0");
        sourceIpv6Field.setText("");
        destinationIpv6Field.setText("");
    }

    void addNetmaskItems()
    {
        sourceMaskCombo.addItem("0.0.0.0");
        sourceMaskCombo.addItem("255.0.0.0");
        sourceMaskCombo.addItem("255.255.0.0");
        sourceMaskCombo.addItem("255.255.255.0");
        sourceMaskCombo.addItem("255.255.255.255");
        sourceMaskCombo.setSelectedItem("0.0.0.0");
        sourceMaskCombo.setEditable(true);

        destinationMaskCombo.addItem("0.0.0.0");
        destinationMaskCombo.addItem("255.0.0.0");
        destinationMaskCombo.addItem("255.255.0.0");
        destinationMaskCombo.addItem("255.255.255.0");
        destinationMaskCombo.addItem("255.255.255.255");
        destinationMaskCombo.setSelectedItem("0.0.0.0");
        destinationMaskCombo.setEditable(true);
    }

    void addProtocol(String text)
    {
        protocolCombo.addItem(text);
    }

    void clearProtocols()
    {
        protocolCombo.removeAllItems();
    }

    void selectProtocol(String text)
    {
        protocolCombo.setSelectedItem(text);
    }

    /**
     * A non-editable combo ignores setSelectedItem for an unlisted value. So, for example, asking
     * for "gre" when it is missing leaves the old selection, the equality check fails, "gre" is
     * appended and then selected. text must not be null.
     */
    void ensureProtocolSelected(String text)
    {
        protocolCombo.setSelectedItem(text);
        if (!text.equals(protocolCombo.getSelectedItem()))
            protocolCombo.addItem(text);
        protocolCombo.setSelectedItem(text);
    }

    /**
     * One listener is attached to ten sources: the interface combo, the five channel radios, the
     * protocol combo, both selector combos and the SGT checkbox. It must check the event source.
     * Switching radios fires both a DESELECTED and a SELECTED event.
     */
    void addSelectionListener(ItemListener listener)
    {
        interfaceCombo.addItemListener(listener);
        interfaceRadio.addItemListener(listener);
        backplaneRadio.addItemListener(listener);
        mgmtplaneRadio.addItemListener(listener);
        controlplaneRadio.addItemListener(listener);
        nlpTapRadio.addItemListener(listener);
        protocolCombo.addItemListener(listener);
        clearSourceSelector.selectionCombo.addItemListener(listener);
        destinationSelector.selectionCombo.addItemListener(listener);
        sgtCheckBox.addItemListener(listener);
    }

    /**
     * Detaches from only the one source given. Undoing addSelectionListener needs a call for each
     * of its ten sources.
     */
    void removeSelectionListener(ItemSelectable combo, ItemListener listener)
    {
        combo.removeItemListener(listener);
    }

    void clearInterfaces()
    {
        interfaceCombo.removeAllItems();
    }

    void addInterface(String text)
    {
        interfaceCombo.addItem(text);
    }

    JComboBox getInterfaceCombo()
    {
        return interfaceCombo;
    }
    
    JPanel getMatchPanel() {
    	return(matchPanel);
    }
    
    JPanel getAccessListPanel() {
    	return(accessListPanel);
    }
    JRadioButton getBackplaneRadio() {
    	return(backplaneRadio);
    }
    
    JRadioButton getMgmtplaneRadio() {
    	return(mgmtplaneRadio);
    }
    
    JRadioButton getControlplaneRadio() {
    	return(controlplaneRadio);
    }
    
    JRadioButton getNlpTapRadio() {
    	return(nlpTapRadio);
    }
    
    JRadioButton getInterfaceRadio() {
    	return(interfaceRadio);
    }
    
    /**
     * Returns the selected interface name or a fixed channel label. Note that the mgmtplane radio
     * maps to "managementplane channel". A null combo selection, or no radio selected, yields "".
     */
    String getSelectedChannel() {
    	String s = "";
        if (interfaceRadio.isSelected()) {
        	s = (String)interfaceCombo.getSelectedItem();
        } else if (backplaneRadio.isSelected()) {
        	s = "backplane channel";
        } else if (mgmtplaneRadio.isSelected()) {
        	s = "managementplane channel";
        } else if (controlplaneRadio.isSelected()) {
        	s = "controlplane channel";
        } else if (nlpTapRadio.isSelected()) {
        	s = "nlp_int_tap channel";
        } 
        if (s==null) s = "";
        return(s);
    }

    /**
     * Never returns null. For example, " TCP " becomes "tcp", matching the lowercase literals
     * compared in updateForProtocol.
     */
    String getSelectedProtocol()
    {
        String selectedItem = (String)protocolCombo.getSelectedItem();
        if (selectedItem == null)
            selectedItem = "";
        return selectedItem.trim().toLowerCase();
    }

    JComboBox getProtocolCombo()
    {
        return protocolCombo;
    }

    /**
     * Selector mode follows the criteria radios, and the selectors are reactivated first. tcp and
     * udp load ports, set IP protocol 6 or 17 and show the selectors. icmp hides the selectors and
     * shows the ICMP controls. Any other protocol deactivates the selectors, clears their ports
     * and hides them. In access-list mode, the tcp, udp and icmp branches end in hidePortControls,
     * so the selectors end up hidden and cleared there too.
     */
    void updateForProtocol()
    {
        String proto = getSelectedProtocol();
        clearSourceSelector.setAccessListMode(accessListRadio.isSelected());
        destinationSelector.setAccessListMode(accessListRadio.isSelected());
        // Undoes any deactivation left by an earlier call's last branch or by hidePortControls.
        setSelectorsActive(true);
        if (proto.equals("tcp")) {
            clearSourceSelector.loadTcpPorts();
            destinationSelector.loadTcpPorts();
            destinationSelector.setProtocolNumber(6);
            clearSourceSelector.setProtocolNumber(6);
            clearSourceSelector.setVisible(true);
            destinationSelector.setVisible(true);
            setIcmpControlsEnabled(false);
            icmpTypeCombo.setEnabled(false);
            icmpCaptureCombo.setEnabled(false);
            if (accessListRadio.isSelected()) hidePortControls();
        } else if (proto.equals("udp")) {
            clearSourceSelector.loadUdpPorts();
            destinationSelector.loadUdpPorts();
            destinationSelector.setProtocolNumber(17);
            clearSourceSelector.setProtocolNumber(17);
            clearSourceSelector.setVisible(true);
            destinationSelector.setVisible(true);
            setIcmpControlsEnabled(false);
            icmpTypeCombo.setEnabled(false);
            icmpCaptureCombo.setEnabled(false);
            if (accessListRadio.isSelected()) hidePortControls();
        } else if (proto.equals("icmp")) {
            loadIcmpTypes();
            clearSourceSelector.setVisible(false);
            destinationSelector.setVisible(false);
            setIcmpControlsEnabled(true);
            icmpTypeCombo.setEnabled(true);
            // Runs after setIcmpControlsEnabled(true), so this flag has the final say on whether
            // the capture label and combo are visible.
            if (FeatureFlags.icmpCaptureEnabled) {
            	icmpCaptureCombo.setVisible(true);
            	icmpCaptureCombo.setEnabled(true);
            	icmpCaptureLabel.setVisible(true);
            } else {
                icmpCaptureLabel.setVisible(false);
            	icmpCaptureCombo.setVisible(false);
            }
            if (accessListRadio.isSelected()) hidePortControls();
        } else {
            clearSourceSelector.setActive(false);
            clearSourceSelector.clearPortSelection();
            destinationSelector.setActive(false);
            destinationSelector.clearPortSelection();
            clearSourceSelector.setVisible(false);
            destinationSelector.setVisible(false);
            setIcmpControlsEnabled(false);
            icmpTypeCombo.setEnabled(false);
            icmpCaptureCombo.setEnabled(false);
        }
    }

    /**
     * Toggles the ICMP type and capture rows in the form layout together with icmpPanel. The
     * capture label ends up with the visibility given.
     */
    private void setIcmpControlsEnabled(boolean z1)
    {
        FormBuilder.setVisibleInLayout(icmpTypeLabel, z1);
        FormBuilder.setVisibleInLayout(icmpTypeCombo, z1);
        FormBuilder.setVisibleInLayout(icmpCaptureLabel, z1);
        FormBuilder.setVisibleInLayout(icmpCaptureCombo, z1);
        icmpPanel.setVisible(z1);
        if (FeatureFlags.icmpCaptureEnabled && getSelectedProtocol() != null && getSelectedProtocol().equals("icmp")) {
        	icmpCaptureLabel.setVisible(z1);
        } else {
        	icmpCaptureLabel.setVisible(z1);
        }
    }

    /**
     * Only hides. Unlike hidePortControls, the selectors stay active and keep their port
     * selections.
     */
    void hidePorts()
    {
        clearSourceSelector.setVisible(false);
        destinationSelector.setVisible(false);
        setIcmpControlsEnabled(false);
    }

    /**
     * Deactivates the selectors, clears their ports, hides them and disables the ICMP combos. The
     * capture label stays visible only when icmpCaptureEnabled is set and the protocol is "icmp";
     * getSelectedProtocol never returns null.
     */
    void hidePortControls()
    {
        clearSourceSelector.setActive(false);
        clearSourceSelector.clearPortSelection();
        destinationSelector.setActive(false);
        destinationSelector.clearPortSelection();
        clearSourceSelector.setVisible(false);
        destinationSelector.setVisible(false);
        setIcmpControlsEnabled(false);
        icmpTypeCombo.setEnabled(false);
        icmpCaptureCombo.setEnabled(false);
        if (FeatureFlags.icmpCaptureEnabled && getSelectedProtocol() != null && getSelectedProtocol().equals("icmp")) {
        	icmpCaptureLabel.setVisible(true);
        } else {
        	icmpCaptureLabel.setVisible(false);
        }
    }

    /**
     * Both selectors receive the same pair of flags.
     */
    void configureSelectors(boolean sourceEnabled, boolean destinationEnabled)
    {
        clearSourceSelector.configure(sourceEnabled, destinationEnabled);
        destinationSelector.configure(sourceEnabled, destinationEnabled);
    }

    boolean isSourceSpecified()
    {
        return clearSourceSelector.isSpecified();
    }

    boolean isDestinationSpecified()
    {
        return destinationSelector.isSpecified();
    }

    String getSourceSpec()
    {
        return clearSourceSelector.getSpec();
    }

    String getDestinationSpec()
    {
        return destinationSelector.getSpec();
    }

    /**
     * The capture row follows the type row only when the device reports feature 385 and
     * icmpCaptureEnabled is set.
     */
    void setIcmpTypeVisible(boolean flag)
    {
        icmpTypeLabel.setVisible(flag);
        icmpTypeCombo.setVisible(flag);
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(385) && FeatureFlags.icmpCaptureEnabled){
            setIcmpCaptureVisible(flag);
        }
    }

    void selectIcmpType(String text)
    {
        icmpTypeCombo.setSelectedItem(text);
    }

    void selectIcmpCapture(String text)
    {
        icmpCaptureCombo.setSelectedItem(text);
    }

    public void setIcmpCaptureVisible(boolean flag)
    {
        if(AsdmMainWindow.getFirePowerDevice().hasFeature(385) && FeatureFlags.icmpCaptureEnabled){
            icmpCaptureLabel.setVisible(flag);
            icmpCaptureCombo.setVisible(flag);
        }
        else{
            icmpCaptureLabel.setVisible(flag);
            icmpCaptureCombo.setVisible(flag);
        }
    }

    /**
     * The list is never empty once ALL_ITEM is added, so setSelectedIndex(0) is valid and makes
     * ALL_ITEM the default. Without feature 385, the capture combo is left untouched.
     */
    void loadIcmpTypes()
    {
        icmpTypeCombo.removeAllItems();
        Map.Entry[] entrys = IcmpObject.getTypeEntries();
        icmpTypeCombo.addItem(ALL_ITEM);
        for (int i1 = 0; i1 < entrys.length; i1++) {
            Map.Entry entry = entrys[i1];
            icmpTypeCombo.addItem(entry.getKey());
        }

        icmpTypeCombo.setSelectedIndex(0);

        if(AsdmMainWindow.getFirePowerDevice().hasFeature(385)){
            icmpCaptureCombo.removeAllItems();
            icmpCaptureCombo.addItem(INCLUDE_DECRYPTED_OPTION);
            icmpCaptureCombo.addItem(PERSIST_OPTION);
        }
    }

    /**
     * Returns null while the combo is empty, which is the case before loadIcmpTypes first runs.
     */
    String getIcmpType()
    {
        return (String)icmpTypeCombo.getSelectedItem();
    }

    JComponent getIcmpTypeCombo()
    {
        return icmpTypeCombo;
    }

    String getIcmpCapture()
    {
        return (String)icmpCaptureCombo.getSelectedItem();
    }

    JComponent getIcmpCaptureCombo()
    {
        return icmpCaptureCombo;
    }

    JComponent getIcmpCaptureLabel()
    {
        return icmpCaptureLabel;
    }

    /**
     * Selects each name in turn, so only the last listed name that exists in the combo stays
     * selected. For example, ["inside", "outside"] leaves "outside". Unlisted names are ignored by
     * the non-editable combo.
     */
    void selectInterfaces(Collection<Object> inames)
    {
        Iterator iterator = inames.iterator();
        while (iterator.hasNext()) {
            interfaceCombo.setSelectedItem(iterator.next());
        }
    }

    void selectInterface(String ifname)
    {
        interfaceCombo.setSelectedItem(ifname);
    }

    String getSourceSelection()
    {
        return clearSourceSelector.getSelection();
    }

    String getDestinationSelection()
    {
        return destinationSelector.getSelection();
    }

    void clearDestinationPorts()
    {
        destinationSelector.clear();
    }

    void resetDestinationSelector()
    {
        destinationSelector.reset();
    }

    /**
     * Calls clear on the source selector, the same call clearDestinationPorts makes for the
     * destination.
     */
    void resetSourceSelector()
    {
        clearSourceSelector.clear();
    }

    void clearSourcePorts()
    {
        clearSourceSelector.reset();
    }

    void setSourceSpec(String spec)
    {
        clearSourceSelector.setSpec(spec);
    }

    void setDestinationSpec(String spec)
    {
        destinationSelector.setSpec(spec);
    }

    void setSourceAddress(String addr)
    {
        clearSourceSelector.setAddress(addr);
    }

    void setDestinationAddress(String addr)
    {
        destinationSelector.setAddress(addr);
    }

    JComponent getSourceFilterField()
    {
        return clearSourceSelector.getFilterField();
    }

    JComponent getSourceComponent()
    {
        return clearSourceSelector.getMainComponent();
    }

    JComponent getDestinationFilterField()
    {
        return destinationSelector.getFilterField();
    }

    JComponent getDestinationComponent()
    {
        return destinationSelector.getMainComponent();
    }

    String getSourceText()
    {
        return clearSourceSelector.getValueText();
    }

    String getDestinationText()
    {
        return destinationSelector.getValueText();
    }

    /**
     * Reads the selector's combo directly; addSelectionListener registers the shared listener on
     * this same combo.
     */
    String getSourceFieldSelection()
    {
        return (String)clearSourceSelector.selectionCombo.getSelectedItem();
    }

    String getDestinationFieldSelection()
    {
        return (String)destinationSelector.selectionCombo.getSelectedItem();
    }

    void setSourceField(String item)
    {
        clearSourceSelector.setSelectedField(item);
    }

    void setDestinationField(String item)
    {
        destinationSelector.setSelectedField(item);
    }

    void setProtocolEnabled(boolean flag)
    {
        protocolCombo.setEnabled(flag);
    }

    /**
     * Covers the protocol combo, both selectors' controls and both ICMP combos. The host fields,
     * mask combos and channel radios are not affected.
     */
    void setControlsEnabled(boolean flag)
    {
        protocolCombo.setEnabled(flag);
        clearSourceSelector.setControlsEnabled(flag);
        destinationSelector.setControlsEnabled(flag);
        icmpTypeCombo.setEnabled(flag);
        icmpCaptureCombo.setEnabled(flag);
    }

    int getPointKind()
    {
        return pointKind;
    }

    void setSourceHostText(String text)
    {
        sourceHostField.setText(text);
    }

    void setDestinationHostText(String text)
    {
        destinationHostField.setText(text);
    }

    String getSourceHostText()
    {
        return sourceHostField.getText().trim();
    }

    String getDestinationHostText()
    {
        return destinationHostField.getText().trim();
    }

    JComponent getSourceHostField()
    {
        return sourceHostField;
    }

    JComponent getDestinationHostField()
    {
        return destinationHostField;
    }

    void setSourceMask(String mask)
    {
        sourceMaskCombo.setSelectedItem(mask);
    }

    void setDestinationMask(String mask)
    {
        destinationMaskCombo.setSelectedItem(mask);
    }

    /**
     * The mask combos are editable, so this may be typed text, trimmed here. A selection must
     * exist, as it does after addNetmaskItems.
     */
    String getSourceMask()
    {
        return ((String)sourceMaskCombo.getSelectedItem()).trim();
    }

    String getDestinationMask()
    {
        return ((String)destinationMaskCombo.getSelectedItem()).trim();
    }

    JComponent getSourceMaskCombo()
    {
        return sourceMaskCombo;
    }

    JComponent getDestinationMaskCombo()
    {
        return destinationMaskCombo;
    }

    JComponent getSourceSelectorPanel()
    {
        return clearSourceSelector.getSelectorPanel();
    }

    JComponent getDestinationSelectorPanel()
    {
        return destinationSelector.getSelectorPanel();
    }

    void setTitle(String title)
    {
        titleLabel.setText(title);
    }

    /**
     * Sets both selectors together; updateForProtocol calls this with true before applying
     * protocol-specific state.
     */
    void setSelectorsActive(boolean active)
    {
        clearSourceSelector.setActive(active);
        destinationSelector.setActive(active);
    }
}
