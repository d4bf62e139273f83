package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.util.Enumeration;

/** ServerGroupBinder manages the alternate group policy selection of
 *	AuthenticationPanel. */
class ServerGroupBinder implements AdvancedTabPage.ConfigurableValidator
{
	private AuthenticationPanel panel;

	/** Allocate new ServerGroupBinder.
	 *	@param panel AuthenticationPanel containing this section */
	ServerGroupBinder(AuthenticationPanel panel)
	{
		this.panel = panel;
        // The combo is filled once, at construction, with every group policy name in enumeration
        // order. Policies created later are not listed.
        for (Enumeration en = AppContext.getDevice().getDeviceConfig().getCertificateConfig().valueEnumerator(); en.hasMoreElements();)
        {
			this.panel.altPolicyCombo.addItem(((GroupPolicy)en.nextElement()).getName());
        }
	}

	/** Read attributes from container object.
	 *	@param attributes container attributes object
	 */
	public void load(WebvpnAttributes attributes)
	{
		// On a non-editable JComboBox, a name not in the list leaves the current selection
		// unchanged.
		panel.altPolicyCombo.setSelectedItem(attributes.getHicFailGroupPolicy());
	}

	/** Save attributes to container object.
     *	@param attributes container attributes object
     */
    public void save(WebvpnAttributes attributes)
    {
        // The policy is stored by its name string, not as a GroupPolicy object.
        attributes.setHicFailGroupPolicy(panel.altPolicyCombo.getSelectedItem().toString());
    }

	/** Validate UI controls, none for this class.
	 * 	@return always null, no tests performed
	 */
	public String validate()
	{
		return null;
	}
}
