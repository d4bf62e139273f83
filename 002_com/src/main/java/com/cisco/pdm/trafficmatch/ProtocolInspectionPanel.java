/*
 * Builds a grid with one checkbox, an optional Configure button and a status label per inspection
 * protocol, and maps it to and from the inspect actions of a service policy rule. load reads the
 * actions into the checkboxes, the panel-wide option fields and the label text. The Configure
 * dialogs edit those fields and labels, and save compares the checkboxes with the rule to create,
 * remove or update actions. The status label also serves as storage: validate and save parse the
 * inspect map name back out of its text with extractPolicyMap, so the label format has to stay
 * stable. The updating flag and selectedCount keep the select-all checkbox in step with per-box
 * item events.
 */
package com.cisco.pdm.trafficmatch;

import com.cisco.pdm.pdmdata.policy.CloudWebSecurity;
import com.cisco.pdm.pdmdata.policy.DnsMaxLength;
import com.cisco.pdm.pdmdata.policy.DnsSnoopInspect;
import com.cisco.pdm.pdmdata.policy.FtpInspect;
import com.cisco.pdm.pdmdata.policy.InspectProtocol;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.InspectionProxy;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProtocolInspectionPanel extends PolicyTabBase
    implements ItemListener, ActionListener, TrafficMatchSelector
{
	/**
	 * Shown by validate when more than one box is checked and the traffic is not the default
	 * inspection traffic.
	 */
	static final String MULTIPLE_ACTIONS_ERROR = "Multiple inspect actions cannot be enabled.  " + 
												"Multiple inspect actions can only be enabled if the traffic match criterion is the default inspection traffic.";

	/**
	 * Appended to the error only when trafficMatch is set.
	 */
	static final String DEFAULT_TRAFFIC_HINT = "\nIf you want to change traffic match criteria to default inspection traffic, then go Back to the Select Traffic Match criteria page and select Default Inspection Traffic.";

	private ProtocolInspectionForm form = new ProtocolInspectionForm();
	private JPanel panel = form.protocolsPanel;
	/**
	 * These hold one value per option type, not one per protocol. load fills them from the rule,
	 * the Configure dialogs change them, and save copies them onto whichever action of the
	 * matching type exists.
	 */
	private boolean ftpStrict = false, dnsSnooping = false, failOpen = false;
	/**
	 * A value of -1 means no maximum DNS packet length, and the status label then shows no length.
	 */
	private int dnsPacketLength = -1;
	
    /* ETI proxy settings */
	private String tlsProxyMap = null;
	private String secondaryMap = null;
	/**
	 * Defaults to 1 when no proxy settings are stored for a protocol, the same value
	 * configureProtocol resets it to.
	 */
	private int etiProxyType = 1;
	
	private static final int MODE_NONE = 0;
	private static final int MODE_PARTIAL = 1;
	private static final int MODE_ALL = 2;
	/**
	 * True while code sets checkboxes itself, so itemStateChanged leaves selectedCount alone
	 * during load and select-all.
	 */
	private boolean updating = false;
	/**
	 * selectedCount counts checked visible boxes and visibleCount counts boxes shown for the
	 * device. Select-all is checked only when the two are equal, and getMatchFlags returns
	 * selectedCount.
	 */
	private int selectedCount = 0;
	private int visibleCount = 0;
	/**
	 * These are parallel arrays indexed by protocol row. A configureButtons entry stays null for
	 * rows without a Configure button, so each access checks for null.
	 */
	private JCheckBox[] protocolBoxes = null;
	private JButton[]   configureButtons = null;
	private JLabel[]	statusLabels = null;
	private boolean newPlatform = false;
	private int protocolCount;
	/**
	 * The rule that load reads actions from. It can differ from the inherited rule that save
	 * writes to.
	 */
	ServicePolicyRule policy = null;
	/* ETI proxy settings per protocol */
	private Map<String, String> proxyParams;
	/**
	 * Keyed by policy name. Each value holds etiProxyMap, etiProxyType (an integer stored as text
	 * and read back with Integer.parseInt) and secondaryMap.
	 */
	private Map<String, Map> proxyParamsByName = new HashMap<String, Map>();

	public ProtocolInspectionPanel(ManagerApplet configContext)
	{
		super(configContext);
		title = "Protocol Inspection";
		helpKey = "spr_wiz_rule_actions";

		Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();

		form.selectAllCheck.addActionListener(this);
		// This choice fixes the row list: PROTOCOLS_WITHOUT_CLOUD when true, otherwise
		// ALL_PROTOCOLS.
		newPlatform = firePowerDevice.isFeatureEnabled(216) && 
			AppState.isEnabled();

		if (!newPlatform)
		{
			protocolBoxes = new JCheckBox[InspectProtocol.ALL_PROTOCOLS.length];
			configureButtons =  new JButton[InspectProtocol.ALL_PROTOCOLS.length];
			statusLabels = new JLabel[InspectProtocol.ALL_PROTOCOLS.length];
			protocolCount = InspectProtocol.ALL_PROTOCOLS.length;
		}
		else
		{
			protocolBoxes = new JCheckBox[InspectProtocol.PROTOCOLS_WITHOUT_CLOUD.length];
			configureButtons =  new JButton[InspectProtocol.PROTOCOLS_WITHOUT_CLOUD.length];
			statusLabels = new JLabel[InspectProtocol.PROTOCOLS_WITHOUT_CLOUD.length];
		}

		panel.removeAll();
		// Each row uses gridy = i, and columns 0, 1 and 2 hold checkbox, button and label. Only
		// the label column gets weightx 1, so it takes the spare width.
		GridBagConstraints gbc = new GridBagConstraints( 0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 0, 8, 0, 16 ), 0, 0 );
		protocolCount = newPlatform ? InspectProtocol.PROTOCOLS_WITHOUT_CLOUD.length : 
										InspectProtocol.ALL_PROTOCOLS.length;
		for (int i = 0; i < protocolCount; i++)
		{
			String name = newPlatform ? InspectProtocol.PROTOCOLS_WITHOUT_CLOUD[i] : InspectProtocol.ALL_PROTOCOLS[i];
			// The checkbox text is the display name. load, validate and save turn it back into a
			// policy name with toPolicyName, so toDisplayName and toPolicyName must stay inverses.
			protocolBoxes[i] = new JCheckBox(toDisplayName(name), false);
			protocolBoxes[i].addItemListener(this);
			if (newPlatform)
				protocolBoxes[i].setToolTipText( getTooltip(name));
			else
				protocolBoxes[i].setToolTipText(InspectProtocol.PROTOCOL_DESCRIPTIONS[i]);
			gbc.gridy = i;
			gbc.gridx = 0;
			panel.add(protocolBoxes[i], gbc);

			// DNS always gets a button, because actionPerformed may route it to the packet length
			// dialog.
			if (InspectProtocol.isSupported(name, firePowerDevice) || name.equalsIgnoreCase("dns"))
			{
				configureButtons[i] = new JButton("Configure...");
				configureButtons[i].addActionListener(this);
				// The button name carries the policy name. actionPerformed reads it to choose a
				// dialog, and configureProtocol uses it as the proxyParamsByName key.
				configureButtons[i].setName(name);
				// The button stays disabled until its checkbox is checked; itemStateChanged
				// toggles it.
				configureButtons[i].setEnabled(false);
 				gbc.gridx = 1;
 				panel.add( configureButtons[i], gbc);
			}
			
			statusLabels[i] = new JLabel("");
			gbc.gridx = 2;
			gbc.weightx = 1;
			panel.add(statusLabels[i], gbc);
			// Reset so the next row's checkbox and button columns do not take extra width.
			gbc.weightx = 0;
		}
		form.scrollPane.getVerticalScrollBar().setUnitIncrement(25);
	}

	@Override
	public JComponent getComponent() {
		return form;
	}
	
	@Override
	public void refreshVisibility() {
		// Select-all is shown only for default traffic, and the layout is revalidated only when
		// its visibility actually changes.
		if (form.selectAllCheck.isVisible() != isDefaultTraffic()) {
			form.selectAllCheck.setVisible(isDefaultTraffic());
			form.validate();
		}
	}
	
	@Override
	public void load()
	{
		// Set before super.load and the checkbox changes so their item events do not alter
		// selectedCount, which is recomputed below.
		updating = true;
		super.load();
		
		// The tab's own rule is used unless a traffic match with a service policy exists and the
		// rule's traffic class has no class map. In that case actions are read from the service
		// policy's rule.
		if (trafficMatch == null || trafficMatch.getServicePolicy() == null || rule.getTrafficClass().getClassMap() != null)
		{
			policy = rule;
		}
		else
		{
			policy = trafficMatch.getServicePolicy().getRule();
		}

		// Reset before the loop so values from an earlier load do not carry over when the rule
		// lacks that action type.
		ftpStrict = false;
		dnsSnooping = false;
		dnsPacketLength = -1;
		tlsProxyMap = null;
                failOpen = false;
		
		Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
		
		visibleCount = 0;
		selectedCount = 0;
		for (int i = 0; i < protocolCount; ++i)
		{
			String name = protocolBoxes[i].getText();
			// Availability is checked on every load, so rows are hidden or shown per device
			// without being rebuilt.
			boolean supported = InspectProtocol.isAvailable(toPolicyName(name), firePowerDevice);
			protocolBoxes[i].setVisible( supported);
			statusLabels[i].setVisible( supported);
			if (configureButtons[i] != null)
				configureButtons[i].setVisible( supported);

			if (supported)
			{
				++visibleCount;
				InspectProtocol rule = policy.getInspectAction( toPolicyName(name));
				protocolBoxes[i].setSelected( rule != null);
				if (rule != null)
					selectedCount++;

				Object dbg = null;
				String status = "";
				// The label format "<name> Inspect Map: <map>" is what extractPolicyMap parses.
				// For example, a strict FTP action with map m1 gives "<name> Inspect Map: m1, FTP
				// Strict".
				if (rule != null && rule.getMapName() != null)
				{
					status = rule.getDisplayName( firePowerDevice);
					// ScanSafe is shown as Cloud Web Security
					if(status.equalsIgnoreCase("scansafe"))
							status = "Cloud Web Security";
					status = status + " Inspect Map: " + rule.getMapName();
				}

				if (rule instanceof FtpInspect)
				{
					ftpStrict = ((FtpInspect)rule).isFtpStrict();
					if (ftpStrict)
					{
						if (status.length() > 0)
							status += ", ";
						status += "FTP Strict";
					}
				}
				
				if (rule instanceof DnsSnoopInspect)
				{
					dnsSnooping = ((DnsSnoopInspect)rule).isDnsSnooping();
					if (dnsSnooping)
					{
						if (status.length() > 0)
							status += ", ";
						status += "DNS snooping enabled";
					}
				}
				
				if (rule instanceof DnsMaxLength)
				{
					dnsPacketLength = ((DnsMaxLength)rule).getMaxLength();
					// A DNS length replaces the whole status text, so any map text built above is
					// dropped.
					if (dnsPacketLength == -1)
						status = null;
					else
						status = "Max DNS packet length: " + dnsPacketLength;

				}
				// Populating the status string for ETI
				if (rule instanceof InspectionProxy)
				{					
					tlsProxyMap = ((InspectionProxy)rule).getName();
					etiProxyType = ((InspectionProxy)rule).getMode(); 
					secondaryMap = ((InspectionProxy)rule).getTlsProxyName();
					// A fresh map is stored per protocol, so settings loaded for one proxy
					// protocol are not shared with another.
					proxyParams = new HashMap<String, String>();
					proxyParams.put("etiProxyMap", tlsProxyMap);
					proxyParams.put("etiProxyType",etiProxyType + "");
					proxyParams.put("secondaryMap", secondaryMap);
					proxyParamsByName.put(toPolicyName(name), proxyParams);
					if(tlsProxyMap == null)
						status += "";
					else
					{
						if (status.length() > 0)
							status += ", ";
						status = status + ((InspectionProxy)rule).getTypeDisplayName() + ": " + tlsProxyMap;
					}
				}
                                
                                if (rule instanceof CloudWebSecurity)
				{
					failOpen = ((CloudWebSecurity)rule).getFailOpen();
                                        if (status.length() > 0)
						status += ", ";
                                        status += failOpen ? "fail open" : "fail close";
				}
				
				statusLabels[i].setText(status);
			}
		}
		
		// With no visible rows both counts are 0, and select-all is checked.
		form.selectAllCheck.setSelected(selectedCount == visibleCount);
		updating = false;
	}

	@Override
	public boolean validate()
	{
		// Only default traffic allows more than one checked action.
		if (!isDefaultTraffic() && selectedCount > 1) {
			String errMsg = MULTIPLE_ACTIONS_ERROR;
			if (trafficMatch != null)
				errMsg += DEFAULT_TRAFFIC_HINT;
			MessageDialogs.showMessage(form, errMsg, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// Names here are the checkbox display names, compared without regard to case.
		boolean smtp = false, esmtp = false;
		for (int i = 0; i < protocolCount; i++) {
			String name = protocolBoxes[i].getText();
			if (name.equalsIgnoreCase("smtp"))
				smtp = protocolBoxes[i].isSelected();
			else if (name.equalsIgnoreCase("esmtp"))
				esmtp = protocolBoxes[i].isSelected();
		}
		if (smtp && esmtp) {
			MessageDialogs.showMessage(form, "Both ESMTP and SMTP protocol inspections cannot be enabled simultaneously.", 
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		for(int i = 0; i< protocolCount; i++)
		{
			String name = protocolBoxes[i].getText();
			// These protocols have no default inspection, so a map must be parsed from the label.
			// A label without "Inspect Map" yields null and fails the check here.
			if ((name.equalsIgnoreCase("im") || name.equalsIgnoreCase("IPv6")
					|| name.equalsIgnoreCase("Cloud Web Security")) && protocolBoxes[i].isSelected())
			{
				 String protocolParams = extractPolicyMap(statusLabels[i].getText());
				 if(protocolParams == null)
				 {
					 MessageDialogs.showMessage(form, "Please configure an "+ name+" policy map." + 
								"  No default protocol inspection available for "+name+".", 
								JOptionPane.WARNING_MESSAGE);
							return false;
				 }
			}
			//Showing error message in case where a TLS proxy instance is not seletecd
			else if (name.equalsIgnoreCase("mmp") && protocolBoxes[i].isSelected())
			{
				 // MMP stores a TLS proxy rather than a map, so only a non-empty label is
				 // required.
				 if(statusLabels[i].getText() == null || statusLabels[i].getText().length() == 0)
				 {
					 MessageDialogs.showMessage(form, "Please configure the TLS Proxy instance. No default protocol inspection available for MMP Protocol.", 
								JOptionPane.WARNING_MESSAGE);
							return false;
				 }       
			}
		}
		return true;		
	}
	@Override
	public int getMatchFlags() 
	{
		return selectedCount;
	}
	@Override
	public void save()
	{
		// changed starts false and is set by any add, remove, map change or option difference
		// below. After save it therefore reports whether this pass altered the rule.
		changed = false;
		Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
		for(int i = 0; i < protocolCount; i++)
		{
			String policyName = (toPolicyName(protocolBoxes[i].getText()));
			// Unavailable protocols are skipped, so their existing actions are left untouched.
			if (InspectProtocol.isAvailable(policyName, firePowerDevice))
			{
				boolean selected = protocolBoxes[i].isSelected();
				InspectProtocol rule = this.rule.getInspectAction( policyName);
				InspectProtocol newRule = rule;
				String status = null;
				// MMP is excluded because its label holds "TLS Proxy: ..." rather than a map. Its
				// status stays null, so a new MMP action is created with no map.
				if (InspectProtocol.isSupported(policyName, firePowerDevice) && !policyName.equalsIgnoreCase("mmp"))
					status = extractPolicyMap(statusLabels[i].getText());
			
				// There are three cases: checked with no action creates one, unchecked with an
				// action removes it, and checked with an action updates its map. Unchecked with no
				// action does nothing, and newRule is then null, so the option blocks below skip
				// it.
				if (selected && rule == null) 
				{
					newRule = this.rule.createInspectAction( policyName, status);
					changed = true;
				}
				else if (!selected && rule != null) 
				{
					this.rule.removeItem(rule);
					newRule = null;
					changed = true;
				}
				else if (selected && rule != null) 
				{
					String map = rule.getMapName();
					// The map is updated when the label's map differs from the action's, and it is
					// cleared when the label has no map but the action had one.
					if ((status != null && !status.equals(map)) || (status == null && map != null)) 
					{
						rule.setMapName(status);
						changed = true;
					}
				}
				if (newRule instanceof InspectionProxy)
				{
                    /* ETI proxy settings */
                    if(rule instanceof InspectionProxy)
                    {
                        if(proxyParamsByName.get(policyName) != null)
                        {
                            tlsProxyMap = (String)proxyParamsByName.get(policyName).get("etiProxyMap");
                            etiProxyType = Integer.parseInt((String)proxyParamsByName.get(policyName).get("etiProxyType"));
                            secondaryMap = (String)proxyParamsByName.get(policyName).get("secondaryMap");
                            if(!(equalOrNull(tlsProxyMap, (((InspectionProxy)rule).getName())) &&
                                                                    etiProxyType == (((InspectionProxy)rule).getMode()) &&
                            equalOrNull(secondaryMap,  (((InspectionProxy)rule).getTlsProxyName()))))
                                     changed = true;
                        }
                        
                    }
                    // The settings are applied only when some were loaded or configured for this
                    // policy name; otherwise the action keeps its own values.
                    if(proxyParamsByName.get(policyName) != null)
                    {
                        ((InspectionProxy)newRule).setPolicyName((String)proxyParamsByName.get(policyName).get("etiProxyMap"));
                        ((InspectionProxy)newRule).setMode(Integer.parseInt((String)proxyParamsByName.get(policyName).get("etiProxyType")));
                        ((InspectionProxy)newRule).setTlsProxyName((String)proxyParamsByName.get(policyName).get("secondaryMap"));
					}

				}
				// A newly created action has no previous value, so only an existing action can set
				// changed. The panel's value is written in both cases.
				if (newRule instanceof FtpInspect) 
				{
					if (rule instanceof FtpInspect) 
					{
						boolean prev = ((FtpInspect)rule).isFtpStrict();
						if (prev != ftpStrict)
							changed = true;
					}
					((FtpInspect)newRule).setFtpStrict(ftpStrict);
				}

				if (newRule instanceof DnsSnoopInspect) 
				{
					if (rule instanceof DnsSnoopInspect) 
					{
						boolean prev = ((DnsSnoopInspect)rule).isDnsSnooping();
						if (prev != dnsSnooping)
							changed = true;
					}
					((DnsSnoopInspect)newRule).setDnsSnooping(dnsSnooping);
				}

				if (newRule instanceof DnsMaxLength) 
				{
					if (rule instanceof DnsMaxLength) 
					{
						int prev = ((DnsMaxLength)rule).getMaxLength(); 
						if (prev != dnsPacketLength)
							changed = true;
					}
					((DnsMaxLength)newRule).setMaxLength(dnsPacketLength);
				}
                                
                                if (newRule instanceof CloudWebSecurity) 
				{
					if (rule instanceof CloudWebSecurity) 
					{
						boolean prev = ((CloudWebSecurity)rule).getFailOpen();
						if (prev != failOpen)
							changed = true;
					}
					((CloudWebSecurity)newRule).setFailOpen(failOpen);
				}
                                
			}
		}
	}
	/**
	 * True when both are null, or both are non-null and equal; for example, (null, "a") gives
	 * false.
	 */
	private boolean equalOrNull(Object o1, Object o2) {
		return (o1 == null && o2 == null) ||
		 (o1 != null && o2 != null && o1.equals(o2));
	}
	
	private boolean isDefaultTraffic() {
		// Tests bit 0x2 of getFlags(); isTunnelGroupTraffic below tests bit 0x10.
		return (getFlags() & 2) != 0;
	}
	
	private boolean isTunnelGroupTraffic() {
		return (getFlags() & 0x10) != 0;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean checked = e.getStateChange() == ItemEvent.SELECTED;

		// Unchecking here fires this listener again with DESELECTED, and that pass disables the
		// row's button. Tunnel group traffic is still set during both passes, so selectedCount is
		// untouched.
		if (checked && isTunnelGroupTraffic()) {
			DialogHelper.showMessageDialog(null, "Rule Actions", "You have specified tunnel group as the traffic match criteria.\n" +
					"You cannot configure inspect rule actions for tunnel group traffic.", JOptionPane.ERROR_MESSAGE);
			((JCheckBox)e.getSource()).setSelected(false);
			return;
		}
		
		// indexOfControl returns 0 when nothing matches, so this relies on the source being one of
		// protocolBoxes.
		int i = indexOfControl(e.getSource());
		
		
		// The label is enabled together with the button, and only on rows that have a button.
		if (configureButtons[i] != null) {
			configureButtons[i].setEnabled(checked);
			statusLabels[i].setEnabled(checked);
		}
		// Only user-driven changes adjust the count; load and select-all set selectedCount
		// themselves.
		if (!updating && !isTunnelGroupTraffic()) {
			selectedCount += checked ? 1 : -1;
			form.selectAllCheck.setSelected(selectedCount == visibleCount);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == form.selectAllCheck) {
			boolean checked = form.selectAllCheck.isSelected();
			// setSelected fires itemStateChanged for each box. updating keeps those events from
			// counting, and selectedCount is set once afterwards.
			updating = true;
			Firewall firePowerDevice = AsdmMainWindow.getFirePowerDevice();
			for (int i = 0; i < protocolCount; ++i) {
				// Only available rows are changed, matching visibleCount, so select-all stays
				// consistent.
				if (InspectProtocol.isAvailable(toPolicyName(protocolBoxes[i].getText()), firePowerDevice) &&
						protocolBoxes[i].isSelected() != checked)
					protocolBoxes[i].setSelected(checked);
			}
			selectedCount = checked ? visibleCount : 0;
			updating = false;
			return;
		}
		
		// The constructor registers this listener only on selectAllCheck and the Configure
		// buttons, so the source here is a button.
		int i = indexOfControl(source);
		// if dns protocol is selected and feature 72 is not enabled, 
		// show the packet length dialog instead of the policy map selection
		String protocol = ((JButton)e.getSource()).getName();
		// Device feature 72 decides the route: DNS goes to the packet length dialog and MMP to the
		// TLS proxy dialog. Every other case, including DNS or MMP under the opposite feature
		// state, uses the inspect map dialog.
		if(protocol.equalsIgnoreCase("dns") && !AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(72))
		{
			configureDns(i);
		}

		// TLS proxy configuration dialog for MMP
		else if(protocol.equalsIgnoreCase("mmp") && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(72))
		{
			configureTlsProxy(i);
		}
		else
			configureProtocol( i, protocol);
	}
	/**
	 * Matches checkboxes and buttons by identity, and falls back to 0 when nothing matches.
	 */
	private int indexOfControl(Object source) {
		for (int i = 0; i < protocolCount; ++i) {
			if (protocolBoxes[i] == source || configureButtons[i] == source)
				return i;
		}
		return 0;
	}
	/**
	 * Returns the text after the first ": " up to the first comma, or to the end, but only when
	 * the label contains "Inspect Map". For example, "<name> Inspect Map: m1, FTP Strict" gives
	 * "m1", while "Max DNS packet length: 512" gives null.
	 */
	private static String extractPolicyMap(String status) {
		if (status.length()>0 && status.contains("Inspect Map")) {
			int i=status.indexOf(": ");
			if (i != -1) {
				int j=status.indexOf(',');
				if (j == -1)
					j = status.length();
				return status.substring(i+2, j);
			}
			return null;
		}
		else
			return null;
	}
	
	private void configureDns(int i) {
		// A true result means the dialog was accepted; on cancel nothing changes.
		if (DnsPacketLengthDialog.editMaxLength(form, dnsPacketLength)) {
			dnsPacketLength = DnsPacketLengthDialog.getEnteredLength();
			String status = null;
			if (dnsPacketLength != -1)
				status = "Max DNS packet length: " + dnsPacketLength;

			statusLabels[i].setText(status);
			statusLabels[i].invalidate();
			form.validate();
		}
	}
	
	private void configureTlsProxy(int i) 
	{
		// Only a non-null proxy marks the panel dirty. Choosing none clears the label without
		// setting dirty.
		if (TlsProxyDialog.selectProxy(form, tlsProxyMap, getCurrentContext())) {
			tlsProxyMap = TlsProxyDialog.getSelectedProxyName();			
			String status = null;
			if(tlsProxyMap != null)
			{
				status = "TLS Proxy: " + tlsProxyMap;
				dirty = true;
			}
			statusLabels[i].setText(status);
			statusLabels[i].invalidate();
			form.validate();
		}
	}
	
	private void configureProtocol(int i, String protocol) {
		
		// The current map is taken from the label, so the dialog opens on whatever map was last
		// loaded or chosen.
		String policymapName = extractPolicyMap(statusLabels[i].getText());
		
		String dispProtocol = (new InspectProtocol(protocol)).getDisplayName(AsdmMainWindow.getFirePowerDevice());
        
		// Loads this protocol's stored proxy settings, or resets them to defaults, so the dialog
		// never shows values left from another protocol.
		if(proxyParamsByName.get(protocol) != null)
        {
            tlsProxyMap = (String)proxyParamsByName.get(protocol).get("etiProxyMap");
            etiProxyType = Integer.parseInt((String)proxyParamsByName.get(protocol).get("etiProxyType"));
            secondaryMap = (String)proxyParamsByName.get(protocol).get("secondaryMap");
			
        }
		else
		{
			tlsProxyMap = null;
			etiProxyType = 1;
			secondaryMap = null;
		}
		
		InspectMapPanel policyPane =  new InspectMapPanel( dispProtocol, policymapName, ftpStrict, 
            tlsProxyMap, etiProxyType, dnsSnooping, secondaryMap, failOpen, getCurrentContext());
		policyPane.initialize();

            // Title bar shows ScanSafe as Cloud Web Security
            String DisplaymapName;
            DisplaymapName = dispProtocol;

            if(dispProtocol.equalsIgnoreCase("scansafe"))
                DisplaymapName = "Cloud Web Security";  

		int status = DialogHelper.showDialog(form, 
			"Select " + DisplaymapName + " Inspect Map", 
			policyPane.form, policyPane);

		// A result of 1 is treated as accepted; any other result leaves labels and options
		// unchanged.
		if (status == 1) {
			String newStatus = "";
			// Uses the same "<name> Inspect Map: <key>" format that load writes, so validate and
			// save can parse the map back. With no key, newStatus stays empty and yields no map.
			if (policyPane.getSelectedKey() != null)
				newStatus = DisplaymapName + " Inspect Map: " + policyPane.getSelectedKey();
			if (protocol.equalsIgnoreCase("DNS")) {
				dnsSnooping = policyPane.isDnsOption();
				if (dnsSnooping) {
					if (newStatus.length() > 0)
						newStatus += ", ";
					newStatus += "DNS snooping enabled";
				}
			}
			if (protocol.equalsIgnoreCase("FTP")) {
				ftpStrict = policyPane.isFtpStrict();
				if (ftpStrict) {
					if (newStatus.length() > 0)
						newStatus += ", ";
					newStatus += "FTP Strict";
				}
			}
                        if (protocol.equalsIgnoreCase("Cloud Web Security")) {
				failOpen = policyPane.isScansafeOption();
                                if (newStatus.length() > 0)
                                    newStatus += ", ";
				newStatus += failOpen ? "fail open" : "fail close";
			}


			// ETI proxy settings
			if (protocol.equalsIgnoreCase("SKINNY") || protocol.equalsIgnoreCase("SIP")|| protocol.equalsIgnoreCase("Diameter")){
				tlsProxyMap = policyPane.getProxyName();
				etiProxyType = policyPane.getProxyType();
				secondaryMap = policyPane.getSecondaryName();
				proxyParams = new HashMap<String, String>();
				proxyParams.put("etiProxyMap", policyPane.getProxyName());
				proxyParams.put("etiProxyType",policyPane.getProxyType() + "");
				proxyParams.put("secondaryMap", policyPane.getSecondaryName());
				proxyParamsByName.put(protocol, proxyParams);
                                if (tlsProxyMap != null)
                                {
                                    if (newStatus.length() > 0)
                                        newStatus += ", ";
                                    // With no map chosen the text becomes " <type>: <proxy>",
                                    // which lacks "Inspect Map", so no map is parsed from it.
                                    newStatus = newStatus + " " + InspectionProxy.typeDisplayName(etiProxyType) + ": " + tlsProxyMap;
				}
			}
			
			statusLabels[i].setText(newStatus);
			statusLabels[i].invalidate();
			form.validate();
		}
		// Checked even when the dialog was not accepted, so edits made inside it still mark the
		// panel dirty.
		if (policyPane.isModified())
			dirty = true;
	}
	
	private String getTooltip(String name)
	{
		// Descriptions line up with ALL_PROTOCOLS, so the index is found by name. An unknown name
		// falls back to itself.
		for (int i = 0; InspectProtocol.ALL_PROTOCOLS.length > i; i++)
		{
			if (name.equalsIgnoreCase(InspectProtocol.ALL_PROTOCOLS[i]))
			{
				return InspectProtocol.PROTOCOL_DESCRIPTIONS[i];
			}
		}

		return name;
	}

	/**
	 * Inverse of toPolicyName; for example, "SKINNY" becomes "SCCP (Skinny)", and other names pass
	 * through unchanged.
	 */
	private static String toDisplayName(String protocol) {
		if (protocol.equalsIgnoreCase("H323 H225"))
			protocol = "H.323 H.225";
		else if (protocol.equalsIgnoreCase("H323 RAS"))
			protocol = "H.323 RAS";
		else if (protocol.equalsIgnoreCase("SKINNY"))
			protocol = "SCCP (Skinny)";
		
		return protocol;
	}
	
	private static String toPolicyName(String protocol) {
		if (protocol.equalsIgnoreCase("H.323 H.225"))
			protocol = "H323 H225";
		else if (protocol.equalsIgnoreCase("H.323 RAS"))
			protocol = "H323 RAS";
		else if (protocol.equalsIgnoreCase("SCCP (Skinny)"))
			protocol = "SKINNY";
		return protocol;
	}
}
