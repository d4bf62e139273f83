/*
 * Edits, for each protocol in PermitRule.protocolNames, whether a service policy rule permits or
 * denies that protocol or leaves it to the default action, plus a deny-all switch. disable() reads
 * the rule's permit and deny entries into one radio-button row per protocol and counts the
 * protocols that have entries, for getValue(). populate() writes the chosen buttons back by adding
 * or removing entries on policyRule. Row names are kept in upper case for display and lowered
 * again for every lookup, so the rule's keys are the lower-case protocol names.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.DenyEntry;
import com.cisco.pdm.pdmdata.policy.PermitRule;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PisaActionPanel extends AbstractRulePanel implements ValueSource
{
    /**
     * One row per protocol name, in the same order; row i sits in grid row i of rowsPanel.
     */
    ActionRow[] rows = null;
    private ServiceDenyPanel form = new ServiceDenyPanel();

    private JPanel rowsPanel = form.permittedPanel;

    private static final int FIRST_ACTION = 0;
    private static final int PERMIT_ACTION = 1;
    private static final int DENY_ACTION = 2;
    private static final int DEFAULT_ACTION = 3;

    private static final String ALL_KEY = "all";
    
    /**
     * Number of protocols that had a permit or deny entry when disable() last ran; 0 before that.
     */
    private int selectedCount = 0;

    public PisaActionPanel(ManagerApplet ma)
    {
	super(ma);
	name="PISA Action";
	description = "pisa_action";

	rows = new ActionRow[PermitRule.protocolNames.length];
	GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 0, 16), 0, 0);

	for(int i=0; i<PermitRule.protocolNames.length; i++)
	    {
		String str = PermitRule.protocolNames[i];

		gbc.gridx = 0;
		gbc.gridy = i;

		// The label goes in column 0 and the three exclusive buttons in columns 1 to 3.
		rows[i] = new ActionRow(toUpperKey(str));

		rowsPanel.add(new JLabel(rows[i].name), gbc);

		gbc.gridx = 1; //Default Action
		rowsPanel.add(rows[i].defaultButton, gbc);

		gbc.gridx = 2; //Permit
		rowsPanel.add(rows[i].permitButton, gbc);

		gbc.gridx = 3; //Deny
		rowsPanel.add(rows[i].denyButton, gbc);

		gbc.weightx = 1;
	    }

	form.scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    }

    @Override
    public JComponent getComponent()
    {
	return form;
    }

    private String toLowerKey(String in)
    {
	return in.toLowerCase();
    }

    private String toUpperKey(String in)
    {
	return in.toUpperCase();
    }

    @Override
    public boolean apply()
    {
	return true;
    }

    @Override
    public void disable()
    {
	super.disable();
	ServicePolicyRule acl = null;
	// Reads from policyRule unless a protocol filter carries an original rule and the definition
	// has no match ACL; in that case the original rule's source supplies the entries.
	if(protocolFilter == null || protocolFilter.getOriginalRule() == null || policyRule.getDefinition().getMatchAcl() != null)
	    {
		acl = policyRule;
	    }
	else
	    {
		acl = protocolFilter.getOriginalRule().getSource();
	    }
	selectedCount = 0;

	for(int i=0; i<rows.length; i++)
	    {
		String lcName = toLowerKey(rows[i].name);

		PermitRule permit = acl.getPermitRule(lcName);

		DenyEntry deny = acl.getDenyEntry(lcName);

		if(permit != null || deny != null)
		    selectedCount++;

		// Deny wins over an enabled permit when a strict deny also exists. A disabled permit
		// together with a non-strict deny falls through to Default.
		if(permit != null && permit.isEnabled() && deny != null && deny.isStrict())
		    {
			rows[i].denyButton.setSelected(true);
		    }
		else if(permit != null && permit.isEnabled())
		    {
			rows[i].permitButton.setSelected(true);
		    }
		else if(deny != null && deny.isStrict())
		    {
			rows[i].denyButton.setSelected(true);
		    }
		else
		    {
			//neither are true
			rows[i].defaultButton.setSelected(true);
		    }
	    }

	DenyEntry ALL = acl.getDenyEntry(ALL_KEY);

	// The deny-all box is only changed when an "all" entry exists, so without one it keeps its
	// previous state.
	if(ALL != null)
	    {
		form.denyAllBox.setSelected(ALL.isStrict());
	    }
    }

    @Override
    public void populate()
    {
	for(int i=0; i<rows.length; i++)
	    {
		String lcName = toLowerKey(rows[i].name);
		boolean defaultSelected = rows[i].defaultButton.isSelected();
		boolean permitSelected = rows[i].permitButton.isSelected();
		boolean denySelected = rows[i].denyButton.isSelected();

		PermitRule permit = policyRule.getPermitRule(lcName);
		DenyEntry deny = policyRule.getDenyEntry(lcName);

		// Example: a row switched from Default to Permit with no permit entry gets a new permit
		// keyed by the lower-case protocol, with true passed as the button state. Existing entries
		// are never created again.
		if(permitSelected && permit == null)
		    {
			//create permit
			policyRule.addPermitRule(lcName, permitSelected);
		    }
		else if(denySelected && deny == null)
		    {
			//create deny
			policyRule.addDenyEntry(lcName, denySelected);
		    }

		//remove the deny or permit
		if((denySelected || defaultSelected) && permit != null)
		    {
			policyRule.removeObject(permit);
		    }
		else if((permitSelected || defaultSelected) && deny != null)
		    {
			policyRule.removeObject(deny);
		    }
	    }

	boolean rulesSelected = form.denyAllBox.isSelected();
	DenyEntry ALL = policyRule.getDenyEntry(ALL_KEY);

	// Adds the "all" deny entry when the box is ticked and none exists. It is removed only when
	// the box is unticked and the entry is strict, because false differs from isStrict() only when
	// isStrict() is true.
	if(rulesSelected == true && ALL == null)
	    {
		policyRule.addDenyEntry(ALL_KEY, rulesSelected);
	    }
	else if(rulesSelected == false && ALL != null && rulesSelected != ALL.isStrict())
	    {
		policyRule.removeObject(ALL);
	    }
    }

    @Override
    public int getValue()
    {
	// Reports the count from the last disable(), not the current button choices.
	return selectedCount;
    }

    /**
     * One protocol's label text and its three radio buttons; the ButtonGroup allows at most one of
     * them to be selected at a time.
     */
    class ActionRow
    {
	private String name;
	JRadioButton defaultButton = null;
	JRadioButton permitButton = null;
	JRadioButton denyButton = null;
	ButtonGroup buttonGroup = new ButtonGroup();

	ActionRow(String n)
	    {
		this.name = n;
		defaultButton = new JRadioButton("Default Action");
		permitButton = new JRadioButton("Permit");
		denyButton = new JRadioButton("Deny");
		buttonGroup.add(defaultButton);
		buttonGroup.add(permitButton);
		buttonGroup.add(denyButton);
	    }
	
	public String getName()
	{
	    return name;
	}
    }
}
