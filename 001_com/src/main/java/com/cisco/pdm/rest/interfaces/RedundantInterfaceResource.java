/*
 * Serves the current device's redundant interfaces over REST by building a RedundantInterface view
 * from each matching FirewallInterface. The view constructor can throw JsonMappingException;
 * listing, lookup and create turn that into an INTERNAL-SERVER-ERROR message plus a null or empty
 * result. Create adds an interface only when no interface with the same display name exists.
 * Update merges the body into the view from getById, and delete only sets a deleted flag.
 * Successful POST, PUT, PATCH and DELETE responses save the configuration, and create and delete
 * are also disabled on phase-two platforms.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces2.RedundantInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = { 
		"redundantInterfaces.json",
		"redundantInterfacesRouting.json",
		"redundantInterfacesWithIPOptions.json",
		"redundantUserInterfaces.json"
} )
public class RedundantInterfaceResource extends BaseResource<RedundantInterface> {

	@Override
	public Class<RedundantInterface> getEntityClass() {
		return RedundantInterface.class;
	}

	@Operation(path = "GETALL", operationId = "")
	@Override
	public List<RedundantInterface> getAll(ErrorResponse error) {		
		
		RedundantInterface ri = null;
        List<RedundantInterface> redundantInterfaces = new ArrayList<RedundantInterface>();
        
        List<FirewallInterface> interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces());
        for (FirewallInterface iface : interfaces) {
            // Needs both the redundant flag and a display name starting with "redundant" in any
            // letter case, e.g. "Redundant1".
            if (iface.isRedundant() &&  iface.getDisplayName().toLowerCase().startsWith("redundant")) {
                try {
					ri = new RedundantInterface(iface);
				} catch (JsonMappingException e) {					
					error.addMessage("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
					// One failed conversion aborts the whole listing with null instead of
					// returning the views built so far.
					return null;
				}
                redundantInterfaces.add(ri);
            } 
        }		
		return redundantInterfaces;
	}

	@Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	@Override
	public RedundantInterface getById(String id, ErrorResponse error) {
		FirewallInterface iface = MainFrameController.currentDevice().findInterface(id);
		if (iface != null) {
			try {
				// Any interface found by id is wrapped; this lookup does not check whether it is
				// redundant.
				return new RedundantInterface(iface);
			} catch (JsonMappingException e) {				
				error.addMessage("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
				return null;
			}
		}
		return null;
	}

	@Operation(path = "PUT", operationId = "/{objectId}", params = {
			@Param(name = "objectId", location = "path")
			, @Param(type = RedundantInterface.class, location = "body") })
	@Override
	public void update(String id, RedundantInterface ri, ErrorResponse error) {
		InterfaceConfig current = getById(id, error);
		// An unknown id leaves the configuration unchanged and adds no message.
		if (current != null) {
			current.copyFrom(ri);
		}
	}

	@Operation(path = "POST", operationId = "", params = @Param(type = RedundantInterface.class, location = "body"))
	@Override
	public void create(RedundantInterface ri, ErrorResponse error) {
		Firewall config = MainFrameController.currentDevice();
		FirewallInterface iface = config.findInterface(ri.getDisplayName());

		// If an interface with that name already exists, the POST changes nothing and adds no
		// message.
		if (iface == null) {
			try {
				// The new interface is built from the request body and given the current device as
				// owner before it is added.
				iface = new RedundantInterface(ri);
			} catch (JsonMappingException e) {				
				error.addMessage("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
				return;
			}
			iface.setOwner(MainFrameController.currentDevice());

			iface.setNewlyAdded(true); // as the BVI and VLAN resources mark a new interface

			// Don't enable unless it's a top level one
			if (ri.getDisplayName().toLowerCase().startsWith("redundant")) {
				// Example: "Redundant2" has no dot and is flagged redundant, while "Redundant2.10"
				// has a dot after its first character and stays unflagged.
				if (ri.getDisplayName().toLowerCase().indexOf(".") <= 0) {
					iface.setRedundant(true);
				}
			}
			// The port is added to the device before InterfaceConfig.applyInterface runs on the
			// request body.
			config.addPort(iface);
			InterfaceConfig.applyInterface(ri);
		}
	}

	@Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	@Override
	public void delete(String id, ErrorResponse error) {
		// redundantInterface name = Redundant<id>
		if (!id.startsWith("Redundant")) {
			// The prefix check is case-sensitive, so the id must start with exactly "Redundant";
			// any other id returns without a message.
			return;
		}

		FirewallInterface iface = MainFrameController.currentDevice().findInterface(id);

		if (iface != null) {
			// Deletion is recorded only by setting the deleted flag; nothing is removed here.
			iface.setDeleted(true);
		}
	}

	@Override
	public boolean isObjectValid(RedundantInterface object, ErrorResponse errorResponse){
		boolean isValid = true;

		// Validity depends only on InterfaceConfig.validateDelete for the object's REST key; its
		// messages go into errorResponse.
		if (!InterfaceConfig.validateDelete(object.getDMObjectKeyForRestApi(), errorResponse)) {
			// don't return here until we collect all validation errors.
			isValid = false; 
		}

		return isValid;
	}

	// Saves the configuration only for 200, 201 and 204 responses.
	public void handleStatus(Status status) {
		if (status == Status.SUCCESS_NO_CONTENT 
				|| status == Status.SUCCESS_OK
				|| status == Status.SUCCESS_CREATED) {
			saveConfig();
		}
	}
	
	@Override
	public void afterPost(Status status) {
		handleStatus(status);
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
	public void afterDelete(Status status) {
		handleStatus(status);
	}
	
	@Override
	public boolean validate(RedundantInterface object, ErrorResponse errorResponse,
			String operation)
			throws ResourceException2 {

		errorResponse.setValidating(true);

		String name = object.getDisplayName();
		// The stored version is looked up by display name, so validate receives null when the name
		// is missing or unknown.
		RedundantInterface original = (null == name ? null : getById(name, errorResponse));
		object.validate(original, errorResponse, operation);

		// The result counts every error in errorResponse, including any added during the getById
		// lookup.
		return !errorResponse.hasErrors();
	}

	@Override
	public boolean isGetAllowed() {
		return !MainFrameController.currentDevice().isKnownModel();
	}

	@Override
	public boolean isUpdateAllowed() {
		return !MainFrameController.currentDevice().isKnownModel();
	}

	@Override
	public boolean isPostAllowed() {
		// POST and DELETE need both a device that is not a known model and a platform that is not
		// phase two; GET and PUT need only the first condition.
		return !MainFrameController.currentDevice().isKnownModel()
				&& !Firewall.getInstance().isPhaseTwo();
	}

	@Override
	public boolean isDeleteAllowed() {
		return !MainFrameController.currentDevice().isKnownModel()
				&& !Firewall.getInstance().isPhaseTwo();
	}
}
