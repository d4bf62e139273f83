/*
 * Controls the policy-based routing page. It builds a NextHopPanel, maps each checkbox to the
 * components it governs, and moves values between the panel and two configuration objects: a
 * RouteMapSetClause for the IPv4 and IPv6 next hops, and a SetClause for default and recursive
 * next hops, named interfaces, null0, do-not-fragment and DSCP. activate2 loads the configuration
 * into the widgets, canDeactivate runs every validator until the first failure, and deactivate
 * writes the widgets back. Ticking a checkbox enables or disables its group through
 * actionPerformed. The next-hop verify table is handed to a NextHopController working on the
 * SetClause's next-hop list.
 */
package com.cisco.pdm.routemap;

import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.routemap.NextHopList;
import com.cisco.pdm.pdmdata.routemap.RouteMapSetClause;
import com.cisco.pdm.pdmdata.routemap.SetClause;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class PbrPanelController implements Panel, ActionListener, Validatable
{
    private static final boolean FLAG_FALSE = false;
    private static final boolean FLAG_TRUE = true;

    /**
     * This name is accepted in the named-interfaces field even though it is not a device
     * interface; it is compared ignoring case.
     */
    private static final String NULL_INTERFACE_NAME = "null0";
    
    // set while the panel is active
    private boolean loading = false;

    private NextHopPanel panel;

    private SetClause pbrConfig;
    private RouteMapSetClause nextHopConfig;
    
    private NextHopList interfaceData;
    
    private NextHopController nextHopController;
    
    /**
     * Every checkbox passed to setGroupEnabled must be a key here. A missing key gives null from
     * get, and the enable loop would then throw.
     */
    private Map<JCheckBox,Component[]> componentsByCheckBox = new HashMap<JCheckBox, Component[]>();

    public PbrPanelController(SetClause pbrConfig, RouteMapSetClause nextHopConfig)
    {
    	this.pbrConfig = pbrConfig;
    	this.nextHopConfig = nextHopConfig;
    	
    	// The panel is built differently depending on whether the current device is phase two.
    	panel = new NextHopPanel(MainFrameController.currentDevice().isPhaseTwo());
        panel.setName("Policy Based Routing");
        
        // actionPerformed dispatches on the event source, not on these command strings.
        panel.pbrIpv4Check.setActionCommand("NextHopIPv4ADdressCheckBox");
        panel.pbrIpv4Check.addActionListener(this);

        panel.pbrIpv6Check.setActionCommand("NextHopIPv6ADdressCheckBox");
        panel.pbrIpv6Check.addActionListener(this);

        panel.defaultNextHopCheck.setActionCommand("NextHopDefaultIPAddressCheckBox");
        panel.defaultNextHopCheck.addActionListener(this);

        panel.recursiveCheck.setActionCommand("NextHopRecursiveIPAddressCheckBox");
        panel.recursiveCheck.addActionListener(this);

        panel.dnfCheck.setActionCommand("DoNotFragmentCheckBox");
        panel.dnfCheck.addActionListener(this);

        panel.interfacesCheck.setActionCommand("SetNamedInterfaces");
        panel.interfacesCheck.addActionListener(this);
        
        panel.ipv4DscpCheck.setActionCommand("IPv4DSCPCheckBox");
        panel.ipv4DscpCheck.addActionListener(this);
        panel.ipv6DscpCheck.setActionCommand("IPv6DSCPCheckBox");
        panel.ipv6DscpCheck.addActionListener(this);
        
        // Zero stays the do-not-fragment choice until loadFromConfig reads a saved df value.
        panel.dnfZeroButton.setSelected(true);
        panel.setBorder(Borders.DIALOG_BORDER);
       
        componentsByCheckBox.put(panel.pbrIpv4Check, new Component[]{panel.pbrIpv4ResetWarning,panel.pbrIpv4Label,panel.pbrIpv4Field});
        componentsByCheckBox.put(panel.pbrIpv6Check, new Component[]{panel.pbrIpv6ResetWarning,panel.pbrIpv6Label,panel.pbrIpv6Field});
        componentsByCheckBox.put(panel.defaultNextHopCheck, new Component[]{panel.defaultIpv4Label,panel.defaultIpv6Label,panel.defaultIpv4Field,panel.defaultIpv6Field});
        componentsByCheckBox.put(panel.recursiveCheck, new Component[]{panel.recursiveLabel,panel.recursiveField});
        componentsByCheckBox.put(panel.interfacesCheck, new Component[]{panel.interfacesField});
        // null0 has no dependent components, so its empty array makes setGroupEnabled do nothing
        // for it.
        componentsByCheckBox.put(panel.null0Check, new Component[]{});
        componentsByCheckBox.put(panel.dnfCheck, new Component[]{panel.dnfZeroButton,panel.dnfOneButton});
        componentsByCheckBox.put(panel.ipv4DscpCheck, new Component[]{panel.ipv4DscpLabel,panel.ipv4DscpCombo,panel.ipv4DscpRange});
        componentsByCheckBox.put(panel.ipv6DscpCheck, new Component[]{panel.ipv6DscpLabel,panel.ipv6DscpCombo,panel.ipv6DscpRange});
        
        // Every group starts disabled; loadFromConfig re-enables the groups that have saved
        // values.
        for(JCheckBox c : componentsByCheckBox.keySet())
        {        	
        	setGroupEnabled(c, FLAG_FALSE);
        }
        
        interfaceData = pbrConfig.getNextHops();
        
        // NextHopController edits this list object itself; saveToConfig never writes it.
        nextHopController = new NextHopController(panel.verifyPanel, interfaceData);
        
        
    }

    @Override
    public void activate2()
    {
        // The flag is raised before loading, so isValid reports true from here until deactivate.
        loading = true;
        loadFromConfig();
    }

    @Override
    public void deactivate()
    {
        // The values are saved first, and only then is the flag cleared.
        saveToConfig();
        loading = false;
    }

    @Override
    public boolean canActivate()
    {
        return true;
    }

    @Override
    public boolean canDeactivate()
    {       
        // Returns false at the first invalid group, after that validator has shown its error and
        // focused the field.
        return validateAll();
    }

    @Override
    public String getHelpTopic()
    {
        return "pbr";
    }

    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public Searchable2[] getSubItems()
    {
        return null;
    }

    @Override
    public ManagerApplet getContext()
    {
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source instanceof JCheckBox)
        {
        	JCheckBox check = (JCheckBox) source;
        	// Only the enabled state changes here; the checkbox value reaches the configuration
        	// only in saveToConfig.
        	setGroupEnabled(check,check.isSelected());
        }
    }

    @Override
    public boolean isValid()
    {
        // This reports the loading flag, not whether the fields are correct; field checks live in
        // validateAll.
        return loading;
    }

    private void loadFromConfig()
    {
    	// Both combos are refilled on every activation before the saved DSCP values are selected
    	// below.
    	fillDscpCombo(panel.ipv4DscpCombo);
    	fillDscpCombo(panel.ipv6DscpCombo);
    	
    	if(nextHopConfig!=null)
    	{
    		boolean selected = false;
    		// A "peer-address" next hop is not shown, and its box stays clear; saveToConfig keeps
    		// that value while the box remains unticked.
    		if(nextHopConfig.getNextHop()!=null && !nextHopConfig.getNextHop().equals("peer-address"))
    		{
    			panel.pbrIpv4Field.setText(nextHopConfig.getNextHop());
    			selected = true;
    		}
    		// The field text is only set when a value exists, so with no value the text from an
    		// earlier activation remains.
    		panel.pbrIpv4Check.setSelected(selected);
    		setGroupEnabled(panel.pbrIpv4Check,selected);
    		
    		selected = false;
    		if(nextHopConfig.getIpv6NextHop()!=null && !nextHopConfig.getIpv6NextHop().equals("peer-address"))
    		{
    			panel.pbrIpv6Field.setText(nextHopConfig.getIpv6NextHop());
    			selected = true;
    		}
    		panel.pbrIpv6Check.setSelected(selected);
    		setGroupEnabled(panel.pbrIpv6Check,selected);
    	}
    	
    	if(pbrConfig!=null)
    	{
    		boolean selected = false;
    		// The default group is ticked when either the IPv4 or the IPv6 default exists.
    		if(pbrConfig.getNextHopIp()!=null)
    		{
    			panel.defaultIpv4Field.setText(pbrConfig.getNextHopIp());
    			selected = true;
    		}
    		if(pbrConfig.getNextHopIpv6()!=null)
    		{
    			panel.defaultIpv6Field.setText(pbrConfig.getNextHopIpv6());
    			selected = true;
    		}
    		panel.defaultNextHopCheck.setSelected(selected);
    		setGroupEnabled(panel.defaultNextHopCheck,selected);
    		
    		selected = false;
    		if(pbrConfig.getRecursiveNextHop()!=null)
    		{
    			panel.recursiveField.setText(pbrConfig.getRecursiveNextHop());
    			selected = true;
    		}
    		panel.recursiveCheck.setSelected(selected);
    		setGroupEnabled(panel.recursiveCheck,selected);
    		
    		selected = false;
    		if(pbrConfig.getInterfaceName()!=null)
    		{
    			// The stored names are space-separated; formatInterfaces shows them
    			// comma-separated, e.g. "inside outside" becomes "inside, outside".
    			panel.interfacesField.setSelectedItem(formatInterfaces(pbrConfig.getInterfaceName()));
    			selected = true;
    		}
    		panel.interfacesCheck.setSelected(selected);
    		setGroupEnabled(panel.interfacesCheck,selected);
    		
    		// null0 has no dependent group, only its own tick.
    		panel.null0Check.setSelected(pbrConfig.isNullInterface());
    		
    		selected = false;
    		if(pbrConfig.getDf()!=null)
    		{
    			// df must be an integer string, or parseInt throws out of loadFromConfig. A value
    			// of 0 selects the zero button and 1 selects the one button.
    			int df = Integer.parseInt(pbrConfig.getDf());
    			panel.dnfZeroButton.setSelected(df==0);
    			panel.dnfOneButton.setSelected(df==1);
    			selected = true;
    		}
    		panel.dnfCheck.setSelected(selected);
    		setGroupEnabled(panel.dnfCheck,selected);
    		
    		// Unlike the groups above, the DSCP checkboxes are only ever set here, never cleared
    		// when the value is absent.
    		if(pbrConfig.getDscp()!=null)
    		{
    			panel.ipv4DscpCheck.setSelected(true);
    			setGroupEnabled(panel.ipv4DscpCheck, true);
    			String dscp = pbrConfig.getDscp().toLowerCase();
    			panel.ipv4DscpCombo.setSelectedItem(dscp);
    		}
    		if(pbrConfig.getDscpV6()!=null)
    		{
    			panel.ipv6DscpCheck.setSelected(true);
    			setGroupEnabled(panel.ipv6DscpCheck, true);
    			String dscpV6 = pbrConfig.getDscpV6().toLowerCase();
    			panel.ipv6DscpCombo.setSelectedItem(dscpV6);
    		}
    	}
    	
    }

    private boolean validateAll()
	{
		// The validators run in this order, and && stops at the first false, so the user sees at
		// most one error per attempt.
		return validateIpv4NextHops()
				&& validateIpv6NextHops()
				&& validateDefaultNextHops()
				&& validateRecursiveNextHop()
				&& validateNamedInterfaces()
				&& validateIpv4Dscp()
				&& validateIpv6Dscp();
	}	
    
	/**
	 * An unchecked group writes null, which clears that setting, but a peer-address next hop is
	 * kept. List fields are turned from comma
	 * separated into space separated.
	 */
	private void saveToConfig() {


		// Each value stays null unless its checkbox is ticked, and a ticked field that normalizes
		// to nothing also gives null.
		String ipv4 = null;
		String ipv6 = null;
		String defIpv4 = null;
		String defIpv6 = null;
		String recursive = null;
		String named = null;
		String ipv4Dscp = null;
		String ipv6Dscp = null;
		String df = null;

		if(panel.pbrIpv4Check.isSelected())
		{
			ipv4 = normalizeList(panel.pbrIpv4Field.getText());
		}
		if(panel.pbrIpv6Check.isSelected())
		{
			ipv6 = normalizeList(panel.pbrIpv6Field.getText());
		}
		if(panel.defaultNextHopCheck.isSelected())
		{
			defIpv4 = normalizeList(panel.defaultIpv4Field.getText());
			defIpv6 = normalizeList(panel.defaultIpv6Field.getText());
		}
		if(panel.recursiveCheck.isSelected())
		{
			recursive = normalizeList(panel.recursiveField.getText());
		}
		if(panel.dnfCheck.isSelected())
		{
			// Do-not-fragment is written as "0" when the zero button is selected and as "1"
			// otherwise.
			df = panel.dnfZeroButton.isSelected()?"0":"1";
		}
		if(panel.interfacesCheck.isSelected())
		{
			// getSelectedItem returns the chosen or typed combo value; if it is null, toString
			// throws here.
			named = normalizeList(panel.interfacesField.getSelectedItem().toString());
		}
		if(panel.ipv4DscpCheck.isSelected())
		{
			ipv4Dscp = panel.ipv4DscpCombo.getSelectedItem().toString();
		}
		if(panel.ipv6DscpCheck.isSelected())
		{
			ipv6Dscp = panel.ipv6DscpCombo.getSelectedItem().toString();
		}

		boolean null0 = panel.null0Check.isSelected();
		nextHopConfig.setNextHop(ipv4 == null && "peer-address".equals(nextHopConfig.getNextHop()) ? nextHopConfig.getNextHop() : ipv4);
		nextHopConfig.setIpv6NextHop(ipv6 == null && "peer-address".equals(nextHopConfig.getIpv6NextHop()) ? nextHopConfig.getIpv6NextHop() : ipv6);
		pbrConfig.setNextHopIp(defIpv4);
		pbrConfig.setNextHopIpv6(defIpv6);
		pbrConfig.setRecursiveNextHop(recursive);
		pbrConfig.setInterfaceName(named);
		pbrConfig.setNullInterface(null0);
		pbrConfig.setDf(df);
		pbrConfig.setDscp(ipv4Dscp);
		pbrConfig.setDscpV6(ipv6Dscp);
		
	}	

    private boolean validateIpv4NextHops() {

        boolean valid = true;
		if (panel.pbrIpv4Check.isSelected()) {
			String nextHops = panel.pbrIpv4Field.getText().trim();

			if (nextHops.isEmpty()) {
				MessageDialogs.showErrorAndFocus(panel, panel.pbrIpv4Field, "Next-hop IPv4 address cannot be empty.");
				valid = false;
			} else {
				// The text is split on single spaces only, so a comma stays inside its token.
				// Empty pieces from repeated spaces are skipped.
				String[] split = nextHops.split(" ");

				for (String s : split) {
					if (s.trim().length() != 0 && IpAddress.isValidIpv4(s.trim()) == false) {
						MessageDialogs.showErrorAndFocus(panel, panel.pbrIpv4Field, s.trim()
								+ " is not a valid IPv4 next-hop address.");
						valid = false;
						break;
					}
				}
			}
		}

		return valid;
	}
	
	private boolean validateIpv6NextHops() {

        boolean valid = true;
		if (panel.pbrIpv6Check.isSelected()) {
			String nextHops = panel.pbrIpv6Field.getText().trim();

			if (nextHops.isEmpty()) {
				MessageDialogs.showErrorAndFocus(panel, panel.pbrIpv6Field, "Next-hop IPv6 address cannot be empty.");
				valid = false;
			} else {
				String[] split = nextHops.split(" ");

				for (String s : split) {
					// Each IPv6 entry must pass isValidAddress and must not also be a valid IPv4
					// address, which keeps IPv4 text out of the IPv6 list.
					if (s.trim().length() != 0 && (IpAddress.isValidAddress(s) == false || IpAddress.isValidIpv4(s.trim()))) {
						MessageDialogs.showErrorAndFocus(panel, panel.pbrIpv6Field, s.trim()
								+ " is not a valid IPv6 next-hop address.");
						valid = false;
						break;
					}
				}
			}
		}

		return valid;
	}
	
	private boolean validateDefaultNextHops() {

        boolean valid = true;
		if (panel.defaultNextHopCheck.isSelected()) {
			String nextHops1 = panel.defaultIpv4Field.getText().trim();
			String nextHops2 = panel.defaultIpv6Field.getText().trim();

			// The group fails only when both default fields are empty, so either one alone is
			// enough.
			if (nextHops1.isEmpty()&&nextHops2.isEmpty()) {
				MessageDialogs.showErrorAndFocus(panel, panel.defaultIpv4Field, "Defaut PBR IPv4 next-hop address cannot be empty.");
				valid = false;
			} else {
				String[] split1 = nextHops1.split(" ");
				String[] split2 = nextHops2.split(" ");

				if(!nextHops1.isEmpty())
				{	
					for (String s : split1) {
						if (s.trim().length() != 0 && IpAddress.isValidIpv4(s.trim()) == false) {
							MessageDialogs.showErrorAndFocus(panel, panel.defaultIpv4Field, s.trim()
									+ " is not a valid IPv4 default next-hop address.");
							valid = false;
							break;
						}
					}
				}	
				// The IPv6 list is checked only if the IPv4 list passed, so at most one error
				// dialog appears.
				if(valid && !nextHops2.isEmpty())
				{
					for (String s : split2) {
						if (s.trim().length() != 0 && (IpAddress.isValidAddress(s) == false || IpAddress.isValidIpv4(s.trim()))) {
							MessageDialogs.showErrorAndFocus(panel, panel.defaultIpv6Field, s.trim()
									+ " is not a valid IPv6 default next-hop address.");
							valid = false;
							break;
						}
					}
				}
			}
		}

		return valid;
	}	
	
	private boolean validateRecursiveNextHop() {

		boolean valid = true;
		if (panel.recursiveCheck.isSelected()) {
			String str = panel.recursiveField.getText().trim();

			if (str.isEmpty()) {
				String message = panel.recursiveField.getName()
						+ " cannot be empty.";
				MessageDialogs.showErrorAndFocus(panel,
						panel.recursiveField, message);
				valid = false;
			} else {
				// The recursive next hop is checked as one whole IPv4 address, not split into a
				// list like the fields above.
				if (IpAddress.isValidIpv4(str) == false) {
					String message = str + " is not a valid IPv4 address.";
					MessageDialogs.showErrorAndFocus(panel,
							panel.recursiveField, message);
					valid = false;
				}
			}
		}
		return valid;
	}
    
	private boolean validateNamedInterfaces()
	{
		boolean valid = true;
		if(panel.interfacesCheck.isSelected())
		{	
			String value = panel.interfacesField.getSelectedItem().toString().trim();
			
			if(value.isEmpty())
			{	
	            MessageDialogs.showErrorAndFocus(panel, panel.interfacesField, "Set interface cannot be empty.");
	            valid = false;
			}
			else
			{
				List<String> availableNames = new ArrayList<String>();

				// The valid names come from the current device, and apart from null0 the match is
				// case-sensitive.
				FirewallInterface[] fwIfs = MainFrameController.currentDevice().getNamedInterfaces();
				for (int i=0; i < fwIfs.length; i++) {
					availableNames.add(fwIfs[i].getNameIf());
				}

				// Commas become spaces here, so "inside, null0" is checked as the tokens "inside"
				// and "null0".
				String normalized = normalizeList(value.toString());
				String[] values = normalized.split(" ");

				for(String s : values)
				{	
					if(!s.equalsIgnoreCase(NULL_INTERFACE_NAME) && !availableNames.contains(s))
					{
						String message = s + " is not a valid named interface.";
						MessageDialogs.showErrorAndFocus(panel, panel.interfacesField, message);
						valid = false;
						break;
					}	
				}
			}
		}	
		
		return valid;
	}

	private boolean validateIpv4Dscp() {

		if (panel.ipv4DscpCheck.isSelected()) {
			String value = panel.ipv4DscpCombo.getSelectedItem().toString();

			// A known DSCP name passes as it is. Otherwise the text must parse as an integer from
			// 0 to 63: "46" passes, "64" gets the range message, and a non-integer gets the second
			// message.
			if (SetClause.DscpValue.isKnown(value)) {
				return true;
			} else {
				try {
					int valueInt = Integer.parseInt(value);
					if (valueInt >= 0
							&& valueInt <= 63) {
						return true;
					} else {
						MessageDialogs.showErrorAndFocus(panel,
								panel.ipv4DscpCombo,
								"IPv4 DSCP value should be between 0 and 63");
						return false;
					}
				} catch (NumberFormatException ex) {
					MessageDialogs
							.showErrorAndFocus(
									panel,
									panel.ipv4DscpCombo,
									"IPv4 DSCP value should either be selected from the drop down or should be an integer between 0 and 63");
					return false;
				}
			}
		}

		return true;
	}
	
	private boolean validateIpv6Dscp()
	{		
		if(panel.ipv6DscpCheck.isSelected())
		{
			// This applies the same rule as the IPv4 check, with its own IPv6 messages.
			String value = panel.ipv6DscpCombo.getSelectedItem().toString();
			
			if(SetClause.DscpValue.isKnown(value))
			{
				return true;
			}
			else
			{
				try
				{
					int valueInt = Integer.parseInt(value);
					if(valueInt>=0 && valueInt<=63)
					{	
						return true;
					}
					else
					{
						MessageDialogs.showErrorAndFocus(panel, panel.ipv6DscpCombo, "IPv6 DSCP value should be between 0 and 63");
						return false;
					}
				}
				catch(NumberFormatException ex)
				{
					MessageDialogs.showErrorAndFocus(panel, panel.ipv6DscpCombo, "IPv6 DSCP value should either be selected from the drop down or should be an integer between 0 and 63");
					return false;
				}
			}
		}
		
		return true;
	}
	
	private void setGroupEnabled(JCheckBox check, boolean value)
	{
		Component[] components = componentsByCheckBox.get(check);
		for(Component c : components)
		{	
			c.setEnabled(value);
		}
	}
	
	private void fillDscpCombo(JComboBox combo)
	{
		// Old items are removed first, so repeated activations do not duplicate entries; the items
		// are each DscpValue's getValue in enum order.
		combo.removeAllItems();
		for(SetClause.DscpValue v : SetClause.DscpValue.values())
		{
			combo.addItem(v.getValue());
		}
	}
	
	/**
	 * Splits on commas only, trims each item, drops empty ones and joins the rest with single
	 * spaces, so " a, b,,c " gives "a b c". Null or blank input gives null.
	 */
	private String normalizeList(String list) {

		if (list == null || list.trim().isEmpty()) {
			return null;
		}

		String[] split = list.split(",");
		StringBuffer newList = new StringBuffer();

		for (String s : split) {

			if (s.trim().isEmpty()) {
				continue;
			}

			newList.append(s.trim() + " ");
		}

		return newList.toString().trim();
	}
    
	/**
	 * This is the display counterpart of normalizeList: it splits on single spaces and rejoins
	 * with ", ", so "a b" becomes "a, b". Null or blank input is returned unchanged.
	 */
	private String formatInterfaces(String interfaces) {
		if (interfaces == null || interfaces.trim().isEmpty()) {
			return interfaces;
		}

		StringBuffer newString = new StringBuffer();

		String[] split = interfaces.split(" ");
		newString.append(split[0]);
		for (int i = 1; i < split.length; i++) {
			newString.append(", " + split[i]);
		}

		return newString.toString();
	}
	

}
