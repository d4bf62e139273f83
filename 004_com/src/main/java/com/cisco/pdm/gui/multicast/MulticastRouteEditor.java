/*
 * Backs an add/edit dialog for one static multicast route by reading and writing the widgets of a
 * MulticastRoutePanel2. setRoute fills the interface choices and then either clears the fields for
 * a new route or copies an existing StaticMroute into them. It then shows the editable source
 * inputs only in add mode. pdmValidate checks the form in a fixed order, stops at the first
 * problem with a message and focus on the field, and on success builds pendingRoute; applyRoute
 * then promotes pendingRoute to currentRoute. The expected order is setRoute, pdmValidate, then
 * applyRoute, with isChanged comparing the two routes in between.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.multicast.StaticMroute;

import java.beans.PropertyVetoException;
import java.text.MessageFormat;

class MulticastRouteEditor implements Labelled {

    /**
     * Only these two codes are used; mode is set by setRoute, and only MODE_ADD triggers the
     * duplicate-route lookup in pdmValidate.
     */
    public static final int MODE_ADD= 0;
    public static final int MODE_EDIT= 1;

    private MulticastRoutePanel2 panel= null;
    private StaticMroute currentRoute;
    /**
     * Assigned only at the end of a successful pdmValidate and cleared by applyRoute, so it is
     * null before validation and after applying.
     */
    private StaticMroute pendingRoute;
    private int mode;

    public MulticastRouteEditor(MulticastRoutePanel2 apanel) {
        panel= apanel;
    }

    /**
     * Add mode shows the editable source address and mask inputs; edit mode hides them and shows
     * the two labels instead. pdmValidate still reads the hidden inputs, which setRoute filled
     * from the route.
     */
    private void updateFieldVisibility(int amode) {
        panel.SourceIpAddressField.setVisible(amode == MODE_ADD);
        panel.sourceMaskField.setVisible(amode == MODE_ADD);
        panel.SourceIpAddressLabel.setVisible(amode == MODE_ADD);
        panel.sourceMaskLabel.setVisible(amode == MODE_ADD);

        panel.blankLabel.setVisible(amode == MODE_EDIT);
        panel.sourceAddressLabel.setVisible(amode == MODE_EDIT);
    }

    public void setRoute(StaticMroute aMroute) {
        currentRoute= aMroute;
        FirewallUtils.populateChoice(AppContext.getDevice(),panel.sourceInterfaceChoice);
        FirewallUtils.populateChoice(AppContext.getDevice(),panel.destinationInterfaceChoice);
        // The --None-- entry goes at index 0 of the destination list only; pdmValidate maps it
        // back to an empty dense interface, and an empty dense interface selects index 0 on load.
        panel.destinationInterfaceChoice.insert("--None--", 0);

        // A null route means add mode: the mask goes to its first entry and the address and
        // distance fields are blanked.
        if (currentRoute == null) {
            mode= MODE_ADD;
            panel.sourceMaskField.selectIndex(0);
            panel.SourceIpAddressField.setText("");
            panel.administrativeDistanceField.setText("");
        } else {
            mode= MODE_EDIT;
            panel.sourceInterfaceChoice.select(currentRoute.getInterfaceName());
            panel.SourceIpAddressField.setText(currentRoute.getSourceAddress().toString());
            String subIp = currentRoute.getSourceAddress().toString()+"/" +
                    new SubnetMask(currentRoute.getGroupAddress().toString()).getPrefixLength();
            panel.blankLabel.setText(subIp);
            try {
                panel.sourceMaskField.selectItem(currentRoute.getGroupAddress().toString());
            } catch (PropertyVetoException nfe) {
                // the mask selection is left unchanged
            }
            // A negative stored distance shows as an empty field, and pdmValidate turns an empty
            // field back into -1, so an unset distance stays unset through an edit.
            if (currentRoute.getAdministrativeDistance() < 0) {
                panel.administrativeDistanceField.setText("");
            } else {
                panel.administrativeDistanceField.setText(Integer.toString(currentRoute.getAdministrativeDistance()));
            }
            if (currentRoute.getDenseInterface().equals("")) {
                panel.destinationInterfaceChoice.select(0);               
            } else {
                panel.destinationInterfaceChoice.select(currentRoute.getDenseInterface());
            }
        }

        updateFieldVisibility(mode);
    }

    /**
     * Returns the route built by the last successful pdmValidate and clears pendingRoute, so a
     * second call without a new validation returns null.
     */
    public StaticMroute applyRoute() {
        currentRoute= pendingRoute;
        pendingRoute= null;
        return currentRoute;
    }

    public int getMode() {
        return mode;
    }

    /**
     * In add mode currentRoute is null, so the editor always counts as changed; otherwise the
     * result rests on StaticMroute.equals against the route built by pdmValidate.
     */
    public boolean isChanged() {
        return currentRoute == null || !currentRoute.equals(pendingRoute);
    }

    public boolean pdmValidate() {
        IpAddress address= null;
        SubnetMask mask= null;
        String destinationIp= panel.SourceIpAddressField.getText().trim();
        String netmask= panel.sourceMaskField.getSelectedText().trim();

        if (!IpAddress.isValidAddress(destinationIp)) {
            PromptDialog.displayMessage(this,"IP Address is not valid. ",2);
            panel.SourceIpAddressField.selectAll();
            panel.SourceIpAddressField.requestFocus();
            return false;
        }

        try {
           address= new IpAddress(destinationIp);
        }
        catch (NumberFormatException ex) {
            PromptDialog.displayMessage(this,"IP Address is not valid. ",2);
            panel.SourceIpAddressField.selectAll();
            panel.SourceIpAddressField.requestFocus();
            return false;
        }
        
        if (!address.equalsAddress(IpAddress.ANY) && address.isLess(new IpAddress("1.0.0.0"))){
		    PromptDialog.displayMessage(this,"IP Address is not valid. ",2);
			panel.SourceIpAddressField.selectAll();
			panel.SourceIpAddressField.requestFocus();
			return false;
		}

        // Rejects addresses from MULTICAST_BASE_ADDRESS up to but not including
        // RESERVED_MULTICAST_ADDRESS, the span the message gives as 224.x.x.x to 239.x.x.x.
        if (address.isGreaterOrEqual(MulticastRoutePanel.MULTICAST_BASE_ADDRESS) &&
                address.isLess(MulticastRoutePanel.RESERVED_MULTICAST_ADDRESS)) {
            PromptDialog.displayMessage(this,"Source IP address must be outside of the multicast IP address range, 224.x.x.x to 239.x.x.x.",2);
			panel.SourceIpAddressField.selectAll();
			panel.SourceIpAddressField.requestFocus();
			return false;
        }

		if (!SubnetMask.isValidMask(netmask)) {
			PromptDialog.displayMessage(this,
				"Netmask is not valid. ",
				2);
			panel.sourceMaskField.requestFocus();
			return false;
		}
        try {
           mask= new SubnetMask(netmask);
        }
        catch (NumberFormatException ex) {
            PromptDialog.displayMessage(this,"Netmask is not valid. ",2);
            panel.sourceMaskField.requestFocus();
            return false;
        }
		if (!IpAddress.isInNetwork(destinationIp, netmask)) {
			PromptDialog.displayMessage(this,
				"The address mask does not match the IP address. \n" + 
				"To specify a host, use address mask 255.255.255.255. " +
				"To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.",
				2);
			panel.sourceMaskField.requestFocus();
			return false;
		}

        // Edit mode skips this lookup, so an existing route can be saved again with its own
        // address and mask.
        if ((mode != MODE_EDIT) &&
				AppContext.getDevice().getPoolConfig().getMrouteManager().hasMroute(address, mask) )
        {
			PromptDialog.displayMessage(this,
				"Entry for address/mask = " + address + "/" + mask+ " already exists",
				2);
			panel.SourceIpAddressField.selectAll();
			panel.SourceIpAddressField.requestFocus();
			return false;
		}

        String sinterface= panel.sourceInterfaceChoice.getSelectedItem();
        // --None-- becomes an empty string, which setDenseInterface receives and which setRoute
        // reads back as the --None-- selection.
        String dinterface= panel.destinationInterfaceChoice.getSelectedItem().equals("--None--")? "": panel.destinationInterfaceChoice.getSelectedItem();

        // With --None-- chosen, dinterface is empty, so this only catches the same named interface
        // picked on both sides.
        if( sinterface.equals(dinterface)) {
            PromptDialog.displayMessage(this,"Destination interface can not be same as source interface.",2);
            return false;
        }

		// A management-only interface gives a warning, not an error: only an answer other than OK
		// in the Yes/No dialog stops validation.
		if ( AppContext.getDevice().findInterfaceByNameliteral(sinterface).isMgmtOnly()) {
			String msg = MessageFormat.format(
                    "Source Interface {0} does not allow multicast data flow because it is configured as management interface. \n" +
                    " However this configuration can be saved. Do you want to continue?",
				new String[] {sinterface});

	    	if(FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
					"Warning",
					msg,
					0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                return false;
            }
		}

		// The destination lookup is skipped when no destination is chosen, so there is no
		// interface to look up.
		if(!dinterface.equals("") &&
				AppContext.getDevice().findInterfaceByNameliteral(dinterface).isMgmtOnly()) {
				String msg = MessageFormat.format(
                		"Destination Interface {0} does not allow multicast data flow because it is configured as management interface. \n" +
                        " However this configuration can be saved. Do you want to continue?",
					new String[] {dinterface});

				if(FrameDialog.showLevelMessageWithButtons(CliContext.getFrame(),
					 "Warning",
					 msg,
					 0, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
					return false;
                }
		}
        // -1 stands for no distance. An empty field keeps -1, and text that does not parse also
        // leaves -1, which is then passed to isValidDistance.
        int iadmindistance= -1;
        String admindistanceStr= panel.administrativeDistanceField.getText();
        if (!admindistanceStr.equals("")) {
                try {
                    iadmindistance= Integer.parseInt(admindistanceStr);
                } catch(NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                if (!StaticMroute.isValidDistance(iadmindistance)) {
                    PromptDialog.displayMessage(this,"Administrative Distance should be between 0 and 255.",2);
                    panel.administrativeDistanceField.selectAll();
                    panel.administrativeDistanceField.requestFocus();
                    return false;
                }
        }


        // Built only after every check passes, so a failed validation leaves any earlier
        // pendingRoute in place.
        pendingRoute= new StaticMroute(address, mask);

        pendingRoute.setInterfaceName(sinterface);
        pendingRoute.setDenseInterface(dinterface);
        pendingRoute.setAdministrativeDistance(iadmindistance);
        return true;
    }

    /**
     * Clears currentRoute, so isChanged reports true from then on until applyRoute assigns it
     * again.
     */
    public boolean pdmCancel() {
        currentRoute= null;
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_multicast_route";
    }

}
