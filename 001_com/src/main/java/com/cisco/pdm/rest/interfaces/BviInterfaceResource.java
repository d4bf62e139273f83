/*
 * Serves BVI interfaces of the device returned by MainFrameController.currentDevice() over REST.
 * It builds a new BviInterface wrapper around a FirewallInterface on each read and keeps no state
 * of its own. Listing keeps only virtual interfaces whose name starts with "bvi" in any case,
 * while lookup by id wraps whatever findInterface returns. Creation adds a port to the device and
 * then hands the request body to InterfaceConfig.applyInterface, and deletion only sets a deleted
 * flag after a bridge-group usage check. A write that ends in status 200, 201 or 204 is followed
 * by saveConfig through the after-hooks.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.BviInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.NonDeletableException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

/**
 * The one resource class is listed under all five tags given to the Api annotation.
 */
@Api(tags = { "bviInterfaces.json",
        "ipv6BviInterfaces.json",
        "bviAdminInterfaces.json",
        "bviAdminTransparentInterfaces.json",
        "bviUserContextTransparentInterfaces.json",
    })
public class BviInterfaceResource extends BaseResource<BviInterface> {

    @Override
    public Class<BviInterface> getEntityClass() {
        return BviInterface.class;
    }

    @Override
    @Operation(path="GETALL", operationId="")
    public List<BviInterface> getAll(ErrorResponse errorResponse) {
        BviInterface bviInterface = null;
        List<BviInterface> allBviInterfaces = new ArrayList<BviInterface>();
        // Arrays.asList gives a fixed-size list view over the array the device returns, kept in
        // the device's order.
        List<FirewallInterface> interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces());
        for (FirewallInterface firewallInterface : interfaces) {
            // Both tests must pass: a virtual interface named "BVI1" lowers to "bvi1" and is kept,
            // while a non-virtual one with the same name is skipped. A null display name throws
            // NullPointerException here.
            if (firewallInterface.isVirtual() && (firewallInterface.getDisplayName().toLowerCase().startsWith("bvi"))) {
                bviInterface = new BviInterface(firewallInterface);
                allBviInterfaces.add(bviInterface);
            }
        }

        return allBviInterfaces;
    }

    @Override
    @Operation(path="GET", operationId="/{objectId}",
               params={@Param(name="objectId", location="path")})
    public BviInterface getById(String objectId, ErrorResponse errorResponse) {
        BviInterface bviInterface = null;
        Firewall primeDevice = MainFrameController.currentDevice();
        // The path id goes to findInterface unchanged, and any interface found is wrapped whether
        // or not its name starts with "bvi"; null comes back when nothing matches.
        FirewallInterface firewallInterface = primeDevice.findInterface(objectId);
        if (firewallInterface != null) {
            bviInterface = new BviInterface(firewallInterface);
        }

        return bviInterface;
    }

    @Override
    @Operation(path="PUT", operationId="/{objectId}",
            params={@Param(name="objectId", location="path"),
                    @Param(type=BviInterface.class, location="body")})
    public void update(String objectId, BviInterface newBviInterface, ErrorResponse errorResponse) {
        // An unknown id makes getById return null, so the update is skipped without adding an
        // error to the response.
        BviInterface existingBviInterface = getById(objectId, errorResponse);
        if (null != existingBviInterface) {
            existingBviInterface.copyFrom(newBviInterface);
        }
    }

    @Override
    @Operation(path="POST", operationId="",
            params={@Param(type=BviInterface.class, location="body")})
    public void create(BviInterface newBviInterface, ErrorResponse errorResponse) {
       Firewall primeDevice = MainFrameController.currentDevice();
       // The body's display name is the lookup key; if an interface with that name already exists,
       // nothing is created and no error is added.
       FirewallInterface existingFirewallInterface = primeDevice.findInterface(newBviInterface.getDisplayName());
       if (null == existingFirewallInterface) {
           // The port is a new BviInterface built from the request body, given the current device
           // as owner and flagged newly added before addPort places it in the device.
           FirewallInterface newFirewallInterface = new BviInterface(newBviInterface);
           newFirewallInterface.setOwner(MainFrameController.currentDevice());
           newFirewallInterface.setNewlyAdded(true);
           /* Adding to Prime memory configuration */
           primeDevice.addPort(newFirewallInterface);
           // indexOf(".") <= 0 holds when there is no dot (-1) or the dot comes first: "BVI1"
           // gives -1 and is flagged as a BVI, while "bvi1.5" gives 4 and is not.
           if (newBviInterface.getDisplayName().toLowerCase().startsWith("bvi") &&
                   newBviInterface.getDisplayName().toLowerCase().indexOf(".") <= 0) {
               newFirewallInterface.setBvi(true);
           }

           // The request body, not the port just added, is what gets applied, and only after
           // addPort has run.
           InterfaceConfig.applyInterface(newBviInterface);
       }
    }

    @Override
    @Operation(path="DELETE", operationId="/{objectId}",
            params={@Param(name="objectId", location="path")})
    public void delete(String objectId, ErrorResponse errorResponse) throws ResourceException2 {
        // BviInterface.validateDelete runs before the lookup, for every id including unknown ones.
        BviInterface.validateDelete(objectId, errorResponse);

        Firewall primeDevice = MainFrameController.currentDevice();
        FirewallInterface firewallInterface = primeDevice.findInterface(objectId);

        // Unknown ids fall through without error; a found interface is only flagged deleted and is
        // not removed from the device here.
        if (firewallInterface != null) {
            List<FirewallInterface> allFirewallInterfaces = java.util.Arrays.asList(primeDevice.getInterfaces());

            // Refuse the delete while another interface in the same bridge group still uses it
            for (FirewallInterface iface : allFirewallInterfaces) {
                // Checked only in secondary state. A blocker is non-virtual, not deleted, a
                // bridge-group member, and has a group id other than null or "-1" that equals the
                // target's ignoring case. For example, target group "1" and a live physical member
                // in group "1" stop the delete at the first such member. A null target group id
                // makes equalsIgnoreCase false, so nothing blocks.
                if (primeDevice.isSecondaryState() && (!iface.isVirtual() && !iface.isDeleted() && iface.getBridgeGroupId() != null && !iface.getBridgeGroupId().equals("-1") && iface.isBridgeGroupMember() &&
                        iface.getBridgeGroupId().equalsIgnoreCase(firewallInterface.getBridgeGroupId()))) {
                    errorResponse.addMessage("Error", InterfaceErrorCodes.INTERFACE_USED_BY_OTHER_INTERFACE, null,
                            firewallInterface.getDisplayName() + " cannot be deleted, Usage in " + iface.getDisplayName());
                    throw new NonDeletableException(errorResponse);
                }
            }
            /* Remove from Prime memory configuration & to be modified */
            firewallInterface.setDeleted(true);
        }
    }

    public void commitOnSuccess(Status status) {
        // Status constants are compared by identity, and only 204, 200 and 201 lead to saveConfig;
        // any other status, errors included, leaves the configuration unsaved.
        if (Status.SUCCESS_NO_CONTENT == status
                || Status.SUCCESS_OK == status
                || Status.SUCCESS_CREATED == status) {
            saveConfig();
        }
    }

    // Each of the four after-hooks delegates to commitOnSuccess, so POST, PUT, PATCH and DELETE
    // share one save rule.
    @Override
    public void afterPost(Status status) {
        commitOnSuccess(status);
    }

    @Override
    public void afterPut(Status status) {
        commitOnSuccess(status);
    }

    @Override
    public void afterPatch(Status status) {
        commitOnSuccess(status);
    }

    @Override
    public void afterDelete(Status status) {
        commitOnSuccess(status);
    }


    /**
     * Checks a BVI request; problems are collected in the error response.
     */
    @Override
    public boolean validateOperation(BviInterface newBviInterface, ErrorResponse errorResponse,
                                     String operation,
                                     BviInterface existingBviInterface)
            throws ResourceException2 {
        // Validating is switched on before any check, so it is set even when the first check
        // fails.
        errorResponse.setValidating(true);

        // Outside secondary state the request fails at once and no further checks run.
        if (!(MainFrameController.currentDevice().isSecondaryState())) {
            errorResponse.addMessage("Error", InterfaceErrorCodes.INTERFACE_BVI_TRANSPARENT_ONLY, "hardwareID",
                    "Bridge Group is supported in transparent firewall only.");
            return false;
        }
        if ("EDIT".equalsIgnoreCase(operation)) {
            // On EDIT the name cannot change, compared ignoring case; existingBviInterface must be
            // non-null here or this throws NullPointerException.
            if (!(existingBviInterface.getDisplayName().equalsIgnoreCase(newBviInterface.getDisplayName()))) {
                errorResponse.addMessage("Error", InterfaceErrorCodes.INTERFACE_OBJECT_AND_HW_ID_MISMATCH, "hardwareID", "Hardware ID <id> is not valid");
                return false;
            }
        }

        BviInterface invalidBviInterface = null;
        String inputBviInterfaceName = newBviInterface.getDisplayName();
        // A null name skips the lookup, so validate receives null as the matching interface, just
        // as when no interface has that name.
        BviInterface matchingBviInterface =
                null == inputBviInterfaceName ? null : getById(inputBviInterfaceName, errorResponse);
        newBviInterface.validate(matchingBviInterface, errorResponse, operation);
        // The result comes from hasErrors on the whole response, so errors added by validate or
        // earlier in the same response all make this false.
        return !errorResponse.hasErrors();
    }

    @Override
    public boolean isPostAllowed() {
        // Allowed when not in phase two, or in phase two only while in secondary state; phase two
        // outside secondary state is the one case that refuses.
        return !Firewall.getInstance().isPhaseTwo() || Firewall.getInstance().isSecondaryState();
    }

    @Override
    public boolean isDeleteAllowed() {
        // DELETE follows the same rule as POST.
        return !Firewall.getInstance().isPhaseTwo() || Firewall.getInstance().isSecondaryState();
    }
}
