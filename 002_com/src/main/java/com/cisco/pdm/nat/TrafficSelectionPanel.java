/*
 * Provides the traffic-selection page of a crypto map entry editor, editing one access rule of the
 * entry held by the host. loadFields reads the host's rule into the inherited fields.
 * validateInput then either builds the rule or asks whether an access list should be configured at
 * all, and records the answer in aclSkipped. saveRule relies on that answer: it writes a freshly
 * built rule back to the host only when the step was not skipped, so validateInput must run before
 * it.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.widgets.DialogHelper;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;

final class TrafficSelectionPanel extends AclRuleOptionsPanel implements ConfigPage
{
	private CryptoMapHost host;
	/**
	 * Set only by validateInput; saveRule sends no rule to the host while it is true.
	 */
	boolean aclSkipped;
	/**
	 * The rule loaded by loadFields, or null when a new rule is being created. validateInput uses
	 * it to tell an empty new page from an existing rule.
	 */
	ExtendedAce currentRule = null;

	TrafficSelectionPanel( CryptoMapHost host )
	{
		super( 32, host.getDevice(), host.getParentContext());
		this.host = host;
		setName("Traffic Selection");
		setBorder( Borders.DIALOG_BORDER );
		
		// clear option bit 0x1000 on the source and destination fields
		sourceField.setOptions((sourceField.getOptions()
							& ~0x1000  ));
		destField.setOptions((destField.getOptions()
						  & ~0x1000 ));
	}

	public void loadFields()
	{
		currentRule = host.getRule();

		loadRule(null, 2, currentRule);

		// A new rule starts with blank source, destination and service fields.
		if( currentRule == null )
		{
			sourceField.setText( "" );	
			destField.setText( "" );	
			serviceField.setValue( "" );	
		}
		
		if( host.getDevice().isFeatureEnabled( 225 ))	
		{	
			setFlags( 1536 );  
		}	
		else	
		{	
			AccessList selectedAcl = (AccessList) host.getEntry().getBinding();	
			boolean ipv6Selected = false;
			boolean addressPossible = host.isAddressPossible();	

			// Address selection stays enabled only for a new rule whose entry has no non-empty
			// bound list. An existing rule, or the first ACE of the bound list, fixes whether IPv6
			// is selected and disables address selection.
			if( addressPossible )	
			{	
				if( currentRule == null )	
				{	
					if( selectedAcl != null &&	
						selectedAcl.size() > 0 )
					{	
						ipv6Selected = selectedAcl.get( 0 ).isIpv6();
						addressPossible = false;
					}	
				}	
				else	
				{	
					ipv6Selected = currentRule.isIpv6();
					addressPossible = false;
				}	
			}	

			setAddressEnabled( addressPossible );
			setIpv6Selected( ipv6Selected );	
		}
	}

	public void saveRule()
	{
		if( !aclSkipped )
		{
			ExtendedAce rule = (ExtendedAce) buildRule();
			host.setRule(rule);
		}
	}

	/**
	 * An untouched page for a new rule (all fields empty, no listed rules, rule enabled, a single
	 * time-range item) leads to a prompt. The page then passes only when the prompt returns
	 * something other than 1, which also marks the step as skipped. Otherwise the page passes only
	 * if buildRule returns a rule.
	 */
	public boolean validateInput()
	{
		if( currentRule == null &&
			(sourceField.getText() == null ||
			 sourceField.getText().equals( "" )) &&
			(destField.getText() == null ||
			 destField.getText().equals( "" )) &&
			(serviceField.getValue() == null ||
			 serviceField.getValue().equals( "" )) &&
			ruleListField.getItems().isEmpty() &&
			enableRuleCheckBox.isSelected() &&
			(sourceServiceField.getValue() == null ||
			 sourceServiceField.getValue().equals( "" )) &&
			timeRangeCombo.getItemCount() == 1  )
		{
			int i = DialogHelper.showOptionDialog( this, "Traffic Selection",
									"Would you like to configure ACL",
									1, "Yes", "No", null, null, null );
			if( i == 1 )
			{			
				aclSkipped = false;
			}			
			else		
			{			
				aclSkipped = true;
			}	
			return aclSkipped;
		}
		else
		{
			ExtendedAce rule = (ExtendedAce) buildRule();
			if( rule == null )
				return false;
			aclSkipped = false;
		}

		return true;
	}

	public boolean isPageComplete()
	{
		return true;
	}

	public Component asComponent()
	{
		return this;
	}

	public String getPanelId()
	{
		return "tunnel_policy_traffic_selection";
	}

	public ChildPage[] getSubPanels()
	{
		return null;
	}

    public ManagerApplet getContext() {
        return super.getContext();
    }
}
