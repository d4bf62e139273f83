/*
 * Binds a policy map either to one interface or, when built from a FirewallConfig, to global
 * scope, and renders the matching service-policy command. diffAgainst compares this entry with an
 * older one: a missing peer yields only the add command. An unequal peer first has its command
 * removed through its own collectChanges, and then this entry's command is added. equals and
 * updateReferences both work by names: the policy-map name and the interface nameif.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ServicePolicyEntry extends ValidatorBase
{
	private PolicyMap policyMap;
	private Interface serviceInterface;

	public ServicePolicyEntry( Interface interf1, PolicyMap rulePolicy )
	{
		// The interface also serves as the parent node passed to the base class.
		super( interf1 );
		policyMap = rulePolicy;
		serviceInterface = interf1;
	}

	public ServicePolicyEntry( FirewallConfig firewallConfig, PolicyMap rulePolicy )
	{
		super( firewallConfig );
		policyMap = rulePolicy;
		serviceInterface = null;
	}

	public Interface getServiceInterface()
	{
		return( serviceInterface );
	}

	public PolicyMap getPolicyMap()
	{
		return( policyMap );
	}

	public void diffAgainst( ValidatorBase against, Vector responses )
	{
		if ( ( against != null ) && !( against instanceof ServicePolicyEntry ) )
			throw new IllegalArgumentException();

		ServicePolicyEntry anotherServicePolicyEntry = ( ServicePolicyEntry )against;

		if ( against == null )
			addNewMessage( responses, getServicePolicyCommand() );
		else if ( !equals( anotherServicePolicyEntry ) )
		{
			// The old command is removed before the new one is added.
			anotherServicePolicyEntry.collectChanges( responses );
			addNewMessage( responses, getServicePolicyCommand() );
		}
	}

	public void collectChanges( Vector responses )
	{
		addNewMessage( responses, "no " + getServicePolicyCommand() );
	}

	public String toString()
	{
		String str = "";

		String text = "policy-map " + policyMap.getPolicyMapName();
		text += ( serviceInterface != null ) ? ( " applied to interface " + serviceInterface.getNameIf() )
				: " applied globally";
		text += "\n" + policyMap;

		return( text );
	}

	public boolean equals( Object obj )
	{
		if ( !( obj instanceof ServicePolicyEntry ) )
			return( false );

		ServicePolicyEntry servicePolicyEntry = ( ServicePolicyEntry )obj;

		if ( !policyMap.getPolicyMapName().equals( servicePolicyEntry.policyMap.getPolicyMapName() ) )
			return( false );

		// When either entry has no interface, only the policy-map names decide equality.
		if ( ( serviceInterface != null ) && ( servicePolicyEntry.serviceInterface != null ) )
		{
			if ( !serviceInterface.getNameIf().equals( servicePolicyEntry.serviceInterface.getNameIf() ) )
				return( false );
		}

		return( true );
	}

	public String getServicePolicyCommand()
	{
		// For example "service-policy P interface inside" or "service-policy P global".
		return( "service-policy " + policyMap.getPolicyMapName() +
				( ( serviceInterface != null ) ? ( " interface " + serviceInterface.getNameIf() )
				  : " global" ) );
	}

	public void updateReferences()
	{
		super.updateReferences();

		FirewallConfig pdm = getParentNode();

		if ( pdm == null )
			throw new IllegalArgumentException( "firewall is null in updateref" );

		if ( policyMap != null )
			policyMap = pdm.getAclByName( policyMap.getPolicyMapName() );
		// Rebinds to the parent configuration's interface object that has the same nameif.
		if ( serviceInterface != null )
			serviceInterface = pdm.findInterfaceByNameliteral( serviceInterface.getNameIf() );
	}

}
