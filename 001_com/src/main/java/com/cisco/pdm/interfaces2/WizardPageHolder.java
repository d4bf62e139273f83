/*
 * Links a wizard panel to its WizardPage; the navigator casts panels to this type to reach that
 * page.
 */
package com.cisco.pdm.interfaces2;

interface WizardPageHolder
{
	public void setPage(WizardPage p);
	public WizardPage getPage();
}
