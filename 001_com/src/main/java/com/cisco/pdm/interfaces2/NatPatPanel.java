/*
 * Drives a wizard page that chooses how traffic from the inside interface to the outside interface
 * is translated: PAT, NAT over an address range, or no translation. onShow reads the outside
 * interface's GlobalPool under the latest revision id and sets the radios and address fields from
 * it. apply turns the radios and fields back into a GlobalPool stored in the NetworkObjectGroup
 * keyed by that id and the outside interface name, or removes the translation. reset restores
 * groups and rules from cacheServices. The id is carried between these steps in the services
 * config revision, so the expected order is enter, then validate, then apply, with reset undoing
 * the changes.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

/**
 * Page for choosing NAT, PAT or no address translation for traffic
 * from the inside interface to the outside interface.
 */

public final
class NatPatPanel
    extends AddressTranslationPage
    implements ItemListener
{
	/**
	 * Field initializers run after the superclass constructor returns, so panel already holds the
	 * InterfaceAddressPanel passed to super; the cast throws if any other panel type were passed.
	 */
	private InterfaceAddressPanel view =
		(InterfaceAddressPanel)panel;

    public NatPatPanel(String title, ManagerApplet applet)
    {
		super(new InterfaceAddressPanel(), title, applet);
	    // Runs after super so that view is set before listeners are attached to its radios.
	    registerListeners();
	}

    private void registerListeners()
	{
		view.patRadio.addItemListener(this);
		view.natRadio.addItemListener(this);
		view.passthroughRadio.addItemListener(this);

		view.hiddenRadio.addItemListener(this);
		view.specifyIpRadio.addItemListener(this);

		// Listeners are attached first so this selection fires itemStateChanged, which gives the
		// fields their first enabled and editable states.
		view.patRadio.setSelected(true);
	}

    //----------------------------------------------------------

    @Override
    public
    void enter()
    {
    	super.enter();

		// Clears the access policy's modified state on entry, before onShow loads the current
		// values into the page.
		services.getFirewall().getAccessPolicy().resetModified();

		onShow();
    }
    
    @Override
    public
    void onShow()
    {
    	super.onShow();

		updateDescription();

		FirewallInterface interface1 = services.getInsideInterface();
		FirewallInterface interface2 = services.getOutsideInterface();

		long natId = services.getLatestRevision();

		// The revision stored here is the id that apply and reset read back through
		// getConfigRevision.
		services.setConfigRevision(natId);

		// If either check fails, the page keeps only the mode choices, hides the address inputs
		// and the passthrough option, and returns without loading a pool or updating control
		// states.
		if( !services.isTimestampAllowed(interface1.getNameIf()) ||
			!services.isEntryMatching(interface2.getNameIf(), natId))
		{
			showOnlyInterfaceFields();

	        view.ipAddressField.setVisible(false);
	        view.startingIpLabel.setVisible(false);
	        view.startingIpField.setVisible(false);
	        view.endingIpLabel.setVisible(false);
	        view.endingIpField.setVisible(false);
	        view.optionalMaskLabel.setVisible(false);
	        view.optionalMaskField.setVisible(false);
	        view.passthroughRadio.setVisible(false);
	        view.ipMaskLabel.setVisible(false);
	        view.ipMaskField.setVisible(false);
	        view.ipAddressLabel.setVisible(false);
			return;
		}

		com.cisco.pdm.pdmdata.acl.GlobalPool pool =
			services.getEntryFor(interface2,natId);
		if(pool != null)
		{
			if(pool.isInterfaceMode())
			{
				// Radio selection is skipped for a negative id, but in the other branches the
				// address fields are still filled from the pool.
				if(natId >= 0)
				{
					view.patRadio.setSelected(true);
					view.hiddenRadio.setSelected(true);
				}
			}
			else
			{
				com.cisco.pdm.pdmdata.acl.IpAddress minip = pool.getSource();
				com.cisco.pdm.pdmdata.acl.IpAddress maxip = pool.getDestination();
				com.cisco.pdm.pdmdata.acl.Netmask mask = pool.getService();
				if( maxip == null || minip.sameAddress(maxip))
				{
					if(natId >= 0)
					{
						view.patRadio.setSelected(true);
						view.specifyIpRadio.setSelected(true);
					}
					
					view.ipAddressField.setText(minip.toString());
					if(mask != null)
						view.ipMaskField.setValue(mask.toString());
					else
						view.ipMaskField.setValue("");
				}
				else
				{
					if(natId >= 0)
						view.natRadio.setSelected(true);
						
					view.startingIpField.setText(minip.toString());
					view.endingIpField.setText(maxip.toString());

					// The NAT mask field is filled only for a contiguous mask; otherwise it is
					// left empty.
					if(mask != null && com.cisco.pdm.pdmdata.acl.Netmask.isContiguous(mask))
						view.optionalMaskField.setValue(mask.toString());
					else
						view.optionalMaskField.setValue("");
				}
			}
		}

		// Needed because setSelected fires no item event when a radio is already selected, so the
		// listener alone may not refresh the enabled states.
		updateControlStates();
    }

    @Override
    public
    void apply()
    {
    	// Inactive pages leave the configuration untouched.
    	if (!active)
    		return;

        FirewallInterface outside = services.getOutsideInterface();

        // 1 when PAT uses the outside interface's own address
        int hiddenMode = view.patRadio.isSelected() && view.hiddenRadio.isSelected() ? 1 : 0;

		com.cisco.pdm.pdmdata.acl.IpAddress minIp = null;
		com.cisco.pdm.pdmdata.acl.IpAddress maxIp = null;
		com.cisco.pdm.pdmdata.acl.Netmask mask = null;
        // A blank optional mask leaves mask null rather than parsing an empty field.
        if(view.natRadio.isSelected() )
        {
	        minIp = getAddressRange(view.startingIpField);
            maxIp = getAddressRange(view.endingIpField);
            if(view.optionalMaskField.getValue().trim().length() > 0)
                mask = getAddressRangeField(view.optionalMaskField);
        }
        else
        if( view.patRadio.isSelected() )
        {
            if(hiddenMode == 0)
            {
                minIp = getAddressRange(view.ipAddressField);
                // The same field supplies both ends, which gives a single-address pool; onShow
                // reads such a pool back as PAT with a specified IP.
                maxIp = getAddressRange(view.ipAddressField);
                if(view.ipMaskField.getValue().trim().length() > 0)
                    mask = getAddressRangeField(view.ipMaskField);
            }
            else
            {
            	// In hidden mode the pool is built below with the two-argument constructor, so
            	// these addresses are not passed into it.
            	minIp = maxIp = new com.cisco.pdm.pdmdata.acl.IpAddress(outside.getPrimaryIp());
                mask = null;
            }
        }
        
        long tnatid = services.getConfigRevision();
		if( !view.passthroughRadio.isSelected() )
        {
			com.cisco.pdm.pdmdata.acl.GlobalPool pool = null;

			// An id below 1 means no translation is recorded yet, so a free number is taken;
			// otherwise the existing pool for that id is looked up to compare against.
			if(tnatid < 1)
				tnatid = services.findFreeNumber();
			else
				pool = services.getEntryFor(outside, tnatid);

			com.cisco.pdm.pdmdata.acl.GlobalPool nextpool = hiddenMode!=0 ?
				new com.cisco.pdm.pdmdata.acl.GlobalPool(tnatid,outside.getNameIf()) :
				new com.cisco.pdm.pdmdata.acl.GlobalPool(tnatid,outside.getNameIf(), minIp, maxIp, mask);

			// The object store changes only when the new pool differs from the stored one. In that
			// case the old pool is removed from its group before the new pool is added.
			if(pool==null || !pool.equals(nextpool))
			{
				if(pool != null && !pool.equals(nextpool))	// remove the previous pool
				{
					com.cisco.pdm.pdmdata.acl.NetworkObjectGroup cur = services.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
						tnatid,
						outside.getNameIf());
					cur.removeMember(pool);
				}

				com.cisco.pdm.pdmdata.acl.NetworkObjectGroup locObjGroup = services.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
					tnatid,
					outside.getNameIf());

				// A group for this id and interface is created and registered the first time a
				// pool is stored under the id.
				if(locObjGroup == null)
				{
					locObjGroup = new com.cisco.pdm.pdmdata.acl.NetworkObjectGroup(
						tnatid,
						outside.getNameIf());
					services.getFirewall().getAccessPolicy().getObjectStore().addEntry(locObjGroup);
				}

				locObjGroup.addMember(nextpool);
			}
        }
        else
        {
	        removeTranslation(tnatid);
    	    // Revision 0 marks the no-translation choice; reset checks for this value to restore
    	    // the removed rule.
    	    tnatid = 0;
        }

        services.setConfigRevision(tnatid);
    }

    private
    void removeTranslation(long natId)
    {
    	FirewallInterface interface1 = services.getInsideInterface();
    	FirewallInterface interface2 = services.getOutsideInterface();

		// Looks up the rule list for the inside interface. Each entry is expected to be a NatRule;
		// an entry that is not one is reported and skipped.
		com.cisco.pdm.pdmdata.acl.SortedRuleList natlist = (com.cisco.pdm.pdmdata.acl.SortedRuleList)services.getFirewall().getAccessPolicy().findRule(
			256,
			interface1.getNameIf());

		Object rulecomp = null;
		int k = 0;
		while( natlist!=null && k < natlist.getCount())
		{
			try {
				// The index is advanced before the cast, so an entry that fails the cast does not
				// stall the loop.
				rulecomp = natlist.getEntry(k++);
				com.cisco.pdm.pdmdata.acl.NatRule rule = (com.cisco.pdm.pdmdata.acl.NatRule)rulecomp;
	
				long ntf = rule.getNatId();
				
				if(natId == ntf)
				{
					services.getFirewall().getAccessPolicy().removeRule(rule);

					com.cisco.pdm.pdmdata.acl.NetworkObjectGroup locObjGroup = services.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
						ntf,
						interface2.getNameIf());

					if(locObjGroup != null)
						services.getFirewall().getAccessPolicy().getObjectStore().removeEntry(locObjGroup);
					// Only the first matching rule is removed. Returning at once also avoids
					// walking the list after it has shrunk.
					return;
				}
			} catch( ClassCastException cce) { cce.printStackTrace(); }
		}
	}

	@Override
	public
	String getSummary()
	{
		// The NAT summary reads both range fields again. The method returns null when no mode
		// radio is selected.
		if(view.natRadio.isSelected())
		{
			String minIp = getIpAddress(view.startingIpField).toString();
			String maxIp = getIpAddress(view.endingIpField).toString();

			return "\n" + "NAT is configured on inside interface. IP Pool: " +
		   			minIp + " - " + maxIp;
		}
		else
		if(view.patRadio.isSelected())
			return "\nPAT is configured on inside interface.";
		else
		if(view.passthroughRadio.isSelected())
			return "\nTraffic is allowed without address translation.";
		else
			return null;
	}


    @Override
    public
    void reset()
    {
    	// Like apply, an inactive page changes nothing.
    	if (!active)
    		return;

		FirewallInterface interface2 = services.getOutsideInterface();
		FirewallInterface interface1 = services.getInsideInterface();

		// oldNatId is the id apply last recorded, and natId is the cached id for the inside
		// interface. Groups are compared by id and outside interface name in the live store and in
		// the cached store.
		long oldNatId = services.getConfigRevision();
		long natId = cacheServices.getRevisionFor(interface1.getNameIf());

		com.cisco.pdm.pdmdata.acl.NetworkObjectGroup locObjGroup =
			services.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
				oldNatId,
				interface2.getNameIf());

		com.cisco.pdm.pdmdata.acl.NetworkObjectGroup locObjGroupOld =
			cacheServices.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
				oldNatId,
				interface2.getNameIf());

		// A live group that is missing from the cache, or differs from it, is removed; a differing
		// cached group is then put back as a clone, so the live store never shares objects with
		// the cache.
		if( oldNatId > 0 && locObjGroup != null)
		{
			if( locObjGroupOld==null ||	!locObjGroupOld.equals(locObjGroup))
				services.getFirewall().getAccessPolicy().getObjectStore().removeEntry(locObjGroup);

			if(locObjGroupOld!=null && !locObjGroupOld.equals(locObjGroup))
				services.getFirewall().getAccessPolicy().getObjectStore().addEntry(
					(com.cisco.pdm.pdmdata.acl.NetworkObjectGroup)locObjGroupOld.clone());
			
		}

		locObjGroup = services.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
			natId,
			interface2.getNameIf());

		locObjGroupOld = cacheServices.getFirewall().getAccessPolicy().getObjectStore().findEntryById(
			natId,
			interface2.getNameIf());

		// Puts back the group of the cached id when apply moved to a different id and the live
		// store no longer has it.
		if( natId>0 && natId!=oldNatId && locObjGroup==null && locObjGroupOld != null)
			services.getFirewall().getAccessPolicy().getObjectStore().addEntry(
				(com.cisco.pdm.pdmdata.acl.NetworkObjectGroup)locObjGroupOld.clone());

		// Revision 0 is left by a passthrough apply, which removed the rule and its group. For
		// example, with cached id 3, the group block above restores group 3, and this block
		// replaces any live rule equal to cached rule 3 with a clone of the cached one.
		if( oldNatId == 0 && natId >= 0) // remove nat-0
		{
		    com.cisco.pdm.pdmdata.acl.SortedRuleList natlist = (com.cisco.pdm.pdmdata.acl.SortedRuleList)services.getFirewall().getAccessPolicy().findRule(
				256,
				interface1.getNameIf());

		    com.cisco.pdm.pdmdata.acl.SortedRuleList natlistold = (com.cisco.pdm.pdmdata.acl.SortedRuleList)cacheServices.getFirewall().getAccessPolicy().findRule(
				256,
				interface1.getNameIf());

			int k = 0;
			while( natlistold!=null && k < natlistold.getCount())
			{
				try {
					com.cisco.pdm.pdmdata.acl.NatRule rulecomp = (com.cisco.pdm.pdmdata.acl.NatRule)natlistold.getEntry(k++);
					if(rulecomp.getNatId() == natId)
					{
						com.cisco.pdm.pdmdata.acl.NatRule current = (com.cisco.pdm.pdmdata.acl.NatRule)natlist.findEqual(rulecomp);
						if(current!=null)
							services.getFirewall().getAccessPolicy().removeRule(current);

						com.cisco.pdm.pdmdata.acl.NatRule rule = (com.cisco.pdm.pdmdata.acl.NatRule)rulecomp.clone();

						services.getFirewall().getAccessPolicy().addRule(rule);
						// Only the first cached rule with the matching id is restored.
						break;
					}
				}
				catch( Exception cce)
				{ 
					cce.printStackTrace();
				}
			}
		}

		// References are rebuilt after the store edits, then the modified state and the revision
		// are set back to the cached values.
		services.getFirewall().getAccessPolicy().updateReferences();
		services.getFirewall().getAccessPolicy().resetModified();
		services.setConfigRevision(cacheServices.getConfigRevision());
	}

	@Override
	public
	boolean validate()
	{
		if (!active)
			return true;

		// Check for IP Address set for outside interface
		if(view.patRadio.isSelected())
		{
			if(services.getOutsideInterface().getNameIf() == null ||
				services.getOutsideInterface().getNameIf().length()==0)
			{
				String errMsg = "Interface Name not configured for Outside interface " +
					services.getOutsideInterface().getDisplayName() +".  " +
					"To enable NAT/PAT interface name is required on the outside interface. " +
					"Go back to Outside Interface Configuration panel and configure interface name.";

				FormValidator.showErrorAndFocus(this, view.patRadio, errMsg);
				return false;
			}

			// If hidden is selected then we must validate that outside has IP. 
			if(view.hiddenRadio.isSelected() && services.getOutsideInterface().getPrimaryIp() == null)
			{
				String errMsg = "IP Address not configured for Outside interface " +
					services.getOutsideInterface().getDisplayName() +".  " +
					"To enable NAT/PAT IP Address is required for the outside interface. " +
					"Go back to Outside Interface Configuration panel and configure IP Address.";

				FormValidator.showErrorAndFocus(this, view.patRadio, errMsg);
				return false;
			}

        	// If the user is specifying the PAT address then we should validate the pat ip address.
    	    if(view.specifyIpRadio.isSelected())
			{
				// A temporary label supplies the name that checkIpAddress uses for this field.
				JLabel ipLbl = new JLabel("PAT IP address");
				if( !checkIpAddress(view.ipAddressField, ipLbl, true) )
					return false;

				// Optional PAT Mask Field
				if( !checkNetmask(view.ipMaskField, view.ipMaskLabel, false))
					return false;
        	}
		}
		else
		// Validate the NAT Ip Range
		if(view.natRadio.isSelected())
		{
			if(services.getOutsideInterface().getNameIf() == null ||
				services.getOutsideInterface().getNameIf().length()==0)
			{
				String errMsg = "Interface Name not configured for Outside interface " +
					services.getOutsideInterface().getDisplayName() +".  " +
					"To enable NAT/PAT interface name is required on outside interface. " +
					"Go back to Outside Interface Configuration panel and configure interface name.";

				FormValidator.showErrorAndFocus(this, view.natRadio, errMsg);
				return false;
			}
			
			if( !checkIpAddress(view.startingIpField, view.startingIpLabel, true))
				return false;	// invalid starting IP

			if( !checkIpAddress(view.endingIpField, view.endingIpLabel, true))
				return false;	// invalid ending IP

			IpAddress minip = getIpAddress(view.startingIpField);
			IpAddress maxip = getIpAddress(view.endingIpField);

			// A range whose end lies before its start is rejected, while equal ends pass this
			// check.
			if(maxip.isBefore(minip))
			{
				String errMsg = "Incorrect IP address range.  " +
					"The starting IP address must be less than the ending IP address.";

				FormValidator.showErrorAndFocus(this, view.startingIpField, errMsg);
				return false;
			}

			// Caps the pool at 65536 addresses as counted by countAddressesTo.
			if(minip.countAddressesTo(maxip) > 65536L)
			{
				String errMsg = "Number of IP addresses in the Global IP Address Pool " +
					"exceeds the limit (65536).  Change the starting or ending IP to " +
					"decrease the number of IP addresses in the Global IP Address Pool.";

				FormValidator.showErrorAndFocus(this, view.startingIpField, errMsg);
				return false;
			}

	        // To verify that IP address range doesn't overlap the outside IP address 
	        // if the user is performing NAT translation
			IpAddress outip = services.getOutsideInterface().getPrimaryIp();

			// The outside address must not fall inside the pool, with both range ends counted as
			// inside.
			if( outip != null && outip.isAtLeast(minip) && outip.isAtMost(maxip) )
			{
				String errMsg = "NAT Address Range overlaps the Outside IP Address.";
				FormValidator.showErrorAndFocus(this, view.startingIpField, errMsg);
				return false;
			}

			// Optional Mask Field
			if( !checkNetmask(view.optionalMaskField, view.optionalMaskLabel, false))
				return false;
		}

		return true;
	}

    private
    void updateControlStates()
    {
		// The NAT range and mask inputs are enabled and editable only in NAT mode.
		boolean state = view.natRadio.isSelected();

		view.startingIpLabel.setEnabled(state);
		view.endingIpLabel.setEnabled(state);
		view.optionalMaskLabel.setEnabled(state);

		view.startingIpField.setEnabled(state);
		view.endingIpField.setEnabled(state);
		view.optionalMaskField.setEnabled(state);

		view.startingIpField.setEditable(state);
		view.endingIpField.setEditable(state);
		view.optionalMaskField.setEditable(state);

		// The PAT address and mask inputs need both PAT mode and the specify-IP choice, while the
		// hidden and specify radios only need PAT mode.
		state = view.patRadio.isSelected();
		boolean state2 = view.specifyIpRadio.isSelected();

		view.hiddenRadio.setEnabled(state);
		view.specifyIpRadio.setEnabled(state);
		view.ipAddressLabel.setEnabled(state && state2);
		view.ipMaskLabel.setEnabled(state && state2);
		view.ipAddressField.setEnabled(state && state2);
		view.ipMaskField.setEnabled(state && state2);

		// Make field editable based on above setting
		view.ipAddressField.setEditable(state && state2);
		view.ipMaskField.setEditable(state && state2);
    }

    //----------------------------------------------------------
    //  Implements ItemListener Interface:
	//----------------------------------------------------------

	@Override
	public void itemStateChanged(ItemEvent e)
	{
        // Any change on the five radios, selection or deselection, recomputes every control's
        // state.
        updateControlStates();
	}
}
