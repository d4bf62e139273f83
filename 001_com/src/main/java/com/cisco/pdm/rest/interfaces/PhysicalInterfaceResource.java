/*
 * Exposes the current device's physical interfaces over REST. Each FirewallInterface is wrapped in
 * a ManagementInterface, GigabitEthernetInterface or TenGigInterface view. getAll and getById
 * classify interfaces the same way: first by the interface's own management, gigabit and ten-gig
 * checks, then, on phase-two platforms, by the prefix of the name that
 * InterfaceConfig2.buildMappingIndex maps the display name to. Updates merge the request body into
 * the view from getById. validateOperation checks the hardware name and the channel group before
 * handing off to the entity's own validate. Creation and deletion are refused, and a successful
 * PUT or PATCH triggers saveConfig.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.GigabitEthernetInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces2.ManagementInterface;
import com.cisco.pdm.pdmdata.interfaces2.TenGigInterface;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = { 
		"physicalInterfaces.json",
		"physicalInterfacesWithIPOptions.json",
		"ipv6PhysicalInterfaces.json",
		"physicalInterfacesAdmin.json"
} )
public class PhysicalInterfaceResource extends BaseResource<InterfaceConfig> {

	@Override
	public Class<InterfaceConfig> getEntityClass() {
		return InterfaceConfig.class;
	}

	@Operation(path = "GETALL", operationId = "")
	@Override
	public List<InterfaceConfig> getAll(ErrorResponse error) {
		
		// ie is reused on every pass of the loop; only the views added to ietList reach the
		// caller.
		InterfaceConfig ie = null;
		List<InterfaceConfig> ietList = new ArrayList<InterfaceConfig>();
		// Fixed-size list view over the device's interface array, used only for iteration.
		List<FirewallInterface> interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces());
		
		for (FirewallInterface iface : interfaces) {
			// Checks run in order: management, then gigabit, then ten-gigabit. Ethernet interfaces
			// that fit none of these fall through to the phase-two mapping (as getById classifies them).
				if (iface.isManagement()) {
					ie = new ManagementInterface(iface);
					ietList.add(ie);
				} else if (iface.isGigabit()) {
					ie =new GigabitEthernetInterface(iface);
					ietList.add(ie);
				} else if (iface.isTenGig()) {
					ie =new TenGigInterface(iface);
					ietList.add(ie);
				} else {
					// Platform 2
					if (Firewall.getInstance().isPhaseTwo()) {
						// The mapping index is rebuilt for each interface that reaches this
						// branch. An interface is left out of the list when it is not Ethernet,
						// has no mapping entry, or is mapped to a name with none of the three
						// prefixes. For example, a display name that maps to "gigabitethernet0/1"
						// becomes a GigabitEthernetInterface.
						HashMap map = InterfaceConfig2.buildMappingIndex(); // mapping name -> interface name (phase two)
						if (iface.isEthernet()) {
							if (map.get(iface.getDisplayName()) != null) {
								if (((String) map.get(iface.getDisplayName())).startsWith("management")) {
									ie = new ManagementInterface(iface);
				                    ietList.add(ie);	
								} else if (((String) map.get(iface.getDisplayName())).startsWith("gigabitethernet")) {
									ie =new GigabitEthernetInterface(iface);
				                    ietList.add(ie);
								} else if (((String) map.get(iface.getDisplayName())).startsWith("ten")) {
									ie =new TenGigInterface(iface);
				                    ietList.add(ie);
								}
							}
						}
					}

				}
		}
		// Empty when no interface classifies. Unlike getById, setKind is not applied to these
		// views.
		return ietList;
	}

	@Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	@Override
	public InterfaceConfig getById(String id, ErrorResponse error) {
		// Resolves the path id on the current device; an unknown id gives null with no message
		// added to error.
		FirewallInterface iface = MainFrameController.currentDevice().findInterface(id);
		if (iface != null) {
			InterfaceConfig ie = null;
            if (iface.isManagement()) {
                ie =new ManagementInterface(iface);
            } else if (iface.isGigabit()) {
                ie =new GigabitEthernetInterface(iface);
            } else if (iface.isTenGig()) {
            	ie =new TenGigInterface(iface);
            } else {
            	// Platform 2
				if (Firewall.getInstance().isPhaseTwo()) {
					// Unlike getAll, this branch does not require isEthernet before consulting the
					// mapping.
					HashMap map = InterfaceConfig2.buildMappingIndex(); // mapping name -> interface name (phase two)
					if (map.get(iface.getDisplayName()) != null) {
						if (((String) map.get(iface.getDisplayName())).startsWith("management")) {
                            ie =new ManagementInterface(iface);
						} else if (((String) map.get(iface.getDisplayName())).startsWith("gigabitethernet")) {
							ie = new GigabitEthernetInterface(iface);
						} else if (((String) map.get(iface.getDisplayName())).startsWith("ten")) {
                            ie =new TenGigInterface(iface);
						}
					}
				}
            }
            // Only a classified interface gets the source interface's kind copied onto its view;
            // anything else returns null.
            if (ie != null) {
            	ie.setKind(iface.getKind());
            	return ie;
            }
		}
		return null;
	}

	@Operation(path = "PUT", operationId = "/{objectId}", params = {
					@Param(name = "objectId", location = "path"), 
					@Param(type = InterfaceConfig.class, location = "body") })
	@Override
	public void update(String id, InterfaceConfig iff, ErrorResponse error) {
		InterfaceConfig ie = getById(id, error);
		// Merges the request body into the view that getById builds for the same id.
		ie.copyFrom(iff);
	}
	
	@Override
	public boolean isPostAllowed() {
		// Physical interfaces can't be created through this resource.
		return false;
	}
	
	@Override
	public boolean isDeleteAllowed() {
		// Physical interfaces can't be deleted through this resource.
		return false;
	}

	@Override
	public boolean isUpdateAllowed() {
		// Reads and updates need a device that is not a known model; SspPortChannelResource uses
		// the opposite condition.
		return !MainFrameController.currentDevice().isKnownModel();
	}

	@Override
	public boolean isGetAllowed() {
		return !MainFrameController.currentDevice().isKnownModel();
	}
	
	// Saves the configuration only for 200, 201 and 204 responses; any other status leaves it
	// unsaved.
	public void handleStatus(Status status) {
		if (status == Status.SUCCESS_NO_CONTENT 
				|| status == Status.SUCCESS_OK
				|| status == Status.SUCCESS_CREATED) {
			saveConfig();
		}
	}

	@Override
	public void afterPut(Status status) {
		handleStatus(status);
	}

	@Override
	public void afterPatch(Status status) {
		handleStatus(status);
	}
	
	@Override
	public boolean validateOperation(InterfaceConfig object, ErrorResponse errorResponse, String operation, InterfaceConfig preEvaluatedObject)
			throws ResourceException2 {

		// Puts the response into validation mode before any message is added.
		errorResponse.setValidating(true);

		String name = null;
        // On phase-two platforms the display name is translated through the mapping index when an
        // entry exists; otherwise the display name itself is checked. Either way the name is
        // lowercased before the prefix test.
        if (Firewall.getInstance().isPhaseTwo()) {
            HashMap map = InterfaceConfig2.buildMappingIndex(); // mapping name -> interface name (phase two)
            if (map != null && map.get(object.getDisplayName()) != null) {
                name = ((String) map.get(object.getDisplayName())).toLowerCase();
            } 
            else {
                name = object.getDisplayName().toLowerCase();
            }
        }
        else {
            name = object.getDisplayName().toLowerCase();
        }

        // A name is rejected if it lacks all three physical prefixes or has a dot after its first
        // character. For example, "gigabitethernet0/1.5" is rejected.
        if ((!name.startsWith("gigabitethernet")
                && !name.startsWith("tengigabitethernet")
                && !name.startsWith("management"))
                || name.indexOf('.') > 0) {
			errorResponse.addMessage("Error", "INTERFACE-HW-ID-INVALID", "hardwareID", 
					"Unable to map the given hardware ID to a physical interface");
			return false;
		} 
		
		// preEvaluatedObject carries the stored state, and the channel group must match it;
		// membership changes are made on the channel group resource.
		if (!preEvaluatedObject.getChannelGroup().equals(object.getChannelGroup())) {
			errorResponse.addMessage("Error", "INVALID-INPUT", "channelGroupID", 
					"'channelGroupID' is a read-only field. To change channel group membership edit the channel group itself.");
			return false;
		}

        name = null;
        object.getDisplayName();
        // Only Ethernet objects reach the entity's own validate, and its errors decide the result.
        // A non-Ethernet object returns false without a message.
        if (object.isEthernet()) {
        	object.validate(preEvaluatedObject, errorResponse, operation);
			return !errorResponse.hasErrors();
        }
		
		return false;
	}
}
