/*
 * Abstract base for wizard pages that holds their shared state: the policy class map being edited,
 * a navigator or summary provider that supplies rule flags, and the changed, refreshNeeded and
 * available markers. Subclasses provide getPanel, canAdvance and commit, and may override load,
 * onShow and onHide. load marks a page unavailable until clearFlags resets it.
 */
package com.cisco.pdm.gui.servicepolicy;

import com.cisco.pdm.pdmdata.policy.PolicyClassMap;

import java.awt.Panel;

// Base class for the wizard pages
public abstract class WizardPage
{
	protected ServicePolicyRuleWizard navigator = null;
	protected AccessRuleWizard summaryProvider = null;
	protected PolicyClassMap policy;
	protected boolean changed = false;
	protected boolean refreshNeeded = false;
	protected boolean available = true;
	protected int requiredFlags = 0;

	protected String title;
	protected String helpKey;

	public void setPolicy(PolicyClassMap policy)
	{
		this.policy = policy;
	}

	public void setNavigator(ServicePolicyRuleWizard navigator) 
	{
		this.navigator = navigator;
	}

	public void setSummaryProvider(AccessRuleWizard summaryProvider) 
	{
		this.summaryProvider = summaryProvider;
	}
	
	public void clearFlags() 
	{
		changed = false;
		refreshNeeded = false;
		available = true;
	}

	public boolean isAvailable() 
	{
		return available;
	}

	/**
	 * A page with requiredFlags 0 always passes. Otherwise at least one required bit must be
	 * present: requiredFlags 2 passes with flags 3 and fails with flags 1.
	 */
	public boolean checkRequirements()
	{
		if(requiredFlags != 0)
		{
			int flags = getFlags();
			return hasFlag(flags);
		}
		else
			return true;
	}

	public boolean hasFlag(int mask)
	{
		return (mask & requiredFlags) != 0;
	}

	/**
	 * The navigator takes precedence over the summary provider. With neither set the flags are 0,
	 * so any page with requiredFlags fails checkRequirements.
	 */
	public int getFlags()
	{
		if(navigator != null)
			return navigator.getRuleFlags();
		else if(summaryProvider != null)
			return summaryProvider.getInspectionFlags();
		else
			return 0;
	}

	public abstract Panel getPanel();

	public String getTitle()
	{
		return title;
	}

	public String getHelpKey()
	{
		return helpKey;
	}

	public void load()
	{
		available = false;
	}

	public void onShow() 
	{
	}

	public void onHide() 
	{
	}

	public abstract boolean canAdvance();

	public abstract void commit();

	public boolean isChanged() 
	{
		return changed;
	}

	public boolean isRefreshNeeded() 
	{
		return refreshNeeded;
	}

}
