/*
 * Lets the user choose between "Match Any" and "Match All" for each endpoint attribute type of one
 * dynamic access policy, using a pair of buttons per type on a LogicalOperatorPanel. load keeps
 * the policy, disables each pair whose type has fewer than two attributes, and selects one button
 * of each pair from a boolean flag on the policy. When DAP is not supported, load also disables
 * the "Match Any" button of several types. save writes the state of every "Match Any" button back
 * into the same flags, so load must run before save.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.pdmdata.accesspolicy.DynamicAccessPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;

/**
 * Panel for choosing the logical operator ("Match Any" or "Match All")
 * of each endpoint attribute type of a dynamic access policy.
 */
public class LogicalOpPanel 
	implements ReorderableItems
{
	/**
	 * Context used to look up DAP support.
	 */
	ManagerApplet context;
	
	/**
	 * Logical operators swap control panel.
	 */
	LogicalOperatorPanel operatorPanel = new LogicalOperatorPanel();
	
	/**
	 * Current DAP.
	 */
	DynamicAccessPolicy policy;

	/**
	 * Construct panel.
	 * 
	 * @param context context
	 */
	public LogicalOpPanel( ManagerApplet context )
	{
		// The context is used only in load, to ask the DapSelectionManager whether DAP is
		// supported.
		this.context = context;
		// the VLAN operators are not shown
		operatorPanel.extraMatchAny.setVisible( false );
		// The extra pair is hidden here, yet load and save still read and write it through
		// traceEnabled and the "vlan" type.
		operatorPanel.extraMatchAll.setVisible( false );
	}
	
	/**
	 * Load the operator choices from the given policy.
	 * 
	 * @param object the dynamic access policy
	 */
	public void load( Object object )
    {
        // This policy is kept for save; if save runs before any load, policy is null and save
        // throws NullPointerException.
        policy = (DynamicAccessPolicy) object;
        
		// A pair is disabled when its type has fewer than two attributes: one "av" attribute
		// disables both antivirus buttons, while two or more leave the pair as it was.
		if (DapSelectionManager.filterAttributesByType(policy,"av").size() < 2) {
			// Nothing in this class ever enables a button again, so a pair disabled by one load
			// stays disabled when a later load uses the same panel.
			operatorPanel.antivirusMatchAny.setEnabled(false);
			operatorPanel.antivirusMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"as").size() < 2) {
			operatorPanel.antispywareMatchAny.setEnabled(false);
			operatorPanel.antispywareMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"fw").size() < 2) {
			operatorPanel.firewallMatchAny.setEnabled(false);
			operatorPanel.firewallMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"application").size() < 2) {
			operatorPanel.applicationMatchAny.setEnabled(false);
			operatorPanel.applicationMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"file").size() < 2) {
			operatorPanel.fileMatchAny.setEnabled(false);
			operatorPanel.fileMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"nac").size() < 2) {
			operatorPanel.nacMatchAny.setEnabled(false);
			operatorPanel.nacMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"os").size() < 2) {
			operatorPanel.osMatchAny.setEnabled(false);
			operatorPanel.osMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"process").size() < 2) {
			operatorPanel.processMatchAny.setEnabled(false);
			operatorPanel.processMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"registry").size() < 2) {
			operatorPanel.registryMatchAny.setEnabled(false);
			operatorPanel.registryMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"vlan").size() < 2) {
			operatorPanel.extraMatchAny.setEnabled(false);
			operatorPanel.extraMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"policy").size() < 2) {
			operatorPanel.policyMatchAny.setEnabled(false);
			operatorPanel.policyMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"device").size() < 2) {
			operatorPanel.deviceMatchAny.setEnabled(false);
			operatorPanel.deviceMatchAll.setEnabled(false);
        }
		if (DapSelectionManager.filterAttributesByType(policy,"anyconnect").size() < 2) {
			operatorPanel.anyConnectMatchAny.setEnabled(false);
			operatorPanel.anyConnectMatchAll.setEnabled(false);
        }
		
        // Each flag selects "Match Any" when true and "Match All" when false; the flag names do
        // not follow the types, e.g. bookmarksEnabled drives antispyware.
        if ( policy.bookmarksEnabled )
        {
            operatorPanel.antispywareMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.antispywareMatchAll.setSelected( true );
        }
        
        // Flag-to-type pairs used here and in save: defaultAllowed for antivirus, dataEnabled for
        // firewall, sessionOnly for file, groupEnabled for registry, mappingEnabled for process,
        // idleEnabled for os, traceEnabled for extra.
        if ( policy.defaultAllowed )
        {
            operatorPanel.antivirusMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.antivirusMatchAll.setSelected( true );
        }

        if ( policy.dataEnabled )
        {
            operatorPanel.firewallMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.firewallMatchAll.setSelected( true );
        }
        
        if ( policy.sessionOnly )
        {
            operatorPanel.fileMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.fileMatchAll.setSelected( true );
        }
        
        if ( policy.groupEnabled )
        {
            operatorPanel.registryMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.registryMatchAll.setSelected( true );
        }
        
        if ( policy.mappingEnabled )
        {
            operatorPanel.processMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.processMatchAll.setSelected( true );
        }
        
        if ( policy.idleEnabled )
        {
            operatorPanel.osMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.osMatchAll.setSelected( true );
        }
        
        if ( policy.traceEnabled )
        {
            operatorPanel.extraMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.extraMatchAll.setSelected( true );
        }
        
        // Further pairs: sharingEnabled for nac, verifyEnabled for policy, mailEnabled for
        // application, auditEnabled for device, reportEnabled for anyConnect.
        if ( policy.sharingEnabled )
        {
            operatorPanel.nacMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.nacMatchAll.setSelected( true );
        }
        
        if ( policy.verifyEnabled )
        {
            operatorPanel.policyMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.policyMatchAll.setSelected( true );
        }
        
        if ( policy.mailEnabled )
        {
            operatorPanel.applicationMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.applicationMatchAll.setSelected( true );
        }
        
        if ( policy.auditEnabled )
        {
            operatorPanel.deviceMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.deviceMatchAll.setSelected( true );
        }

        if ( policy.reportEnabled )
        {
            operatorPanel.anyConnectMatchAny.setSelected( true );
        }
        else
        {
            operatorPanel.anyConnectMatchAll.setSelected( true );
        }
        
        // if DAP is not supported, disable "Match Any"
        // and allow "Match All" only
        if ( !DapSelectionManager.getInstance( context ).isDapSupported() )
        {
        	// Only nine "Match Any" buttons are disabled here; the application, nac, device and
        	// anyConnect pairs keep whatever state the attribute counts gave them.
        	operatorPanel.antivirusMatchAny.setEnabled( false );
        	operatorPanel.antispywareMatchAny.setEnabled( false );
        	operatorPanel.firewallMatchAny.setEnabled( false );
        	operatorPanel.processMatchAny.setEnabled( false );
        	operatorPanel.registryMatchAny.setEnabled( false );
        	operatorPanel.extraMatchAny.setEnabled( false );
        	operatorPanel.osMatchAny.setEnabled( false );
        	operatorPanel.policyMatchAny.setEnabled( false );
        	operatorPanel.fileMatchAny.setEnabled( false );
        }
    }
    
    /**
     * Store the operator choices into the current policy.
     * 
     * @return always <code>null</code>
     */
    public Object save()
    {
    	// Each of the 13 flags is set to the selection state of its type's "Match Any" button,
    	// using the same pairs as load; whether a button is enabled is not checked.
    	policy.setDefaultAllowed( operatorPanel.antivirusMatchAny.isSelected() );
    	policy.setBookmarksEnabled( operatorPanel.antispywareMatchAny.isSelected() );
    	policy.setDataEnabled( operatorPanel.firewallMatchAny.isSelected() );
    	policy.setMappingEnabled( operatorPanel.processMatchAny.isSelected() );
    	policy.setGroupEnabled( operatorPanel.registryMatchAny.isSelected() );
    	policy.setSharingEnabled( operatorPanel.nacMatchAny.isSelected() );
    	policy.setTraceEnabled( operatorPanel.extraMatchAny.isSelected() );
    	policy.setIdleEnabled( operatorPanel.osMatchAny.isSelected() );
    	policy.setVerifyEnabled( operatorPanel.policyMatchAny.isSelected() );
    	policy.setSessionOnly( operatorPanel.fileMatchAny.isSelected() );
    	policy.setMailEnabled( operatorPanel.applicationMatchAny.isSelected() );
    	policy.setAuditEnabled( operatorPanel.deviceMatchAny.isSelected() );
    	policy.setReportEnabled( operatorPanel.anyConnectMatchAny.isSelected() );

    	// The edits are made on the policy object itself, so callers read the result from that
    	// policy and not from the return value.
    	return null;
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#isActive()
     */
    @Override
    public boolean isActive()
    {
        // Returns true for every policy, whatever its content.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#isCancelAllowed()
     */
    @Override
    public boolean isCancelAllowed()
    {
        // Cancel is allowed whatever the user has changed on the panel.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.pdm.ui.db.ReorderableItems#getHelpId()
     */
    @Override
    public String getCaption()
    {
        // The same fixed key is returned for every policy.
        return "ae_dap_logical_op";
    }
}
