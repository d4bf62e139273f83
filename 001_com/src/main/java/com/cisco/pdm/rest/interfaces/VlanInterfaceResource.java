/*
 * Serves sub-interfaces of the current device over REST as VlanInterface wrappers. The concrete
 * wrapper class comes from the lower-cased name prefix: gigabitethernet, tengigabitethernet,
 * management, port-channel, redundant or ethernet. Creation builds the matching subclass from the
 * request body, adds it to the device, applies it through InterfaceConfig and marks the parent
 * named before the dot as having sub-interfaces, while deletion only changes flags. validate
 * refuses some prefixes depending on isKnownModel before handing off to the body's own validate.
 * Each write ending in status 200, 201 or 204 is followed by saveConfig.
 */
package com.cisco.pdm.rest.interfaces;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.interfaces2.EthernetVlanInterface;
import com.cisco.pdm.pdmdata.interfaces2.GigabitVlanInterface;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface;
import com.cisco.pdm.pdmdata.interfaces2.RedundantInterface2;
import com.cisco.pdm.pdmdata.interfaces2.TenGigVlanInterface;
import com.cisco.pdm.pdmdata.interfaces2.VlanInterface;
import com.cisco.pdm.pdmdata.interfaces2.VlanMgmtInterface;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

import org.restlet.data.Status;

@Api(tags = { "vlanInterfaces.json",
        "ipv6VlanInterfaces.json" })
public class VlanInterfaceResource extends BaseResource<VlanInterface> {

    @Override
    public Class<VlanInterface> getEntityClass() {
        return VlanInterface.class;
    }

    @Override
    @Operation(path="GETALL", operationId="")
    public List<VlanInterface> getAll(ErrorResponse errorResponse) {
        VlanInterface vlan = null;
        List<VlanInterface> allVlans = new ArrayList<VlanInterface>();
        List<FirewallInterface> interfaces = java.util.Arrays.asList(MainFrameController.currentDevice().getInterfaces());
        for (FirewallInterface firewallInterface : interfaces) {
            String interfaceName = firewallInterface.getDisplayName().toLowerCase();
            // indexOf(".") > 0 needs a dot after the first character: "GigabitEthernet0/1.10" has
            // one at 18 and is kept, while "GigabitEthernet0/1" gives -1 and is skipped.
            if (interfaceName.indexOf(".") > 0) {
                // Dotted names matching none of the six prefixes are left out. No prefix starts
                // another, so the order of the tests does not change which wrapper is built.
                if (interfaceName.startsWith("gigabitethernet")) {
                    vlan = new GigabitVlanInterface(firewallInterface);
                    allVlans.add(vlan);
                } else if (interfaceName.startsWith("tengigabitethernet")) {
                    vlan = new TenGigVlanInterface(firewallInterface);
                    allVlans.add(vlan);
                } else if (interfaceName.startsWith("management")) {
                    vlan = new VlanMgmtInterface(firewallInterface);
                    allVlans.add(vlan);
                } else if (interfaceName.startsWith("port-channel")) {
                    vlan = new PortChannelInterface(firewallInterface);
                    allVlans.add(vlan);
                } else if (interfaceName.startsWith("redundant")) {
                    vlan = new RedundantInterface2(firewallInterface);
                    allVlans.add(vlan);
                } else if (interfaceName.startsWith("ethernet")) {
                    vlan = new EthernetVlanInterface(firewallInterface);
                    allVlans.add(vlan);
                }
            }
        }

        return allVlans;
    }

    @Override
    @Operation(path="GET", operationId="/{objectId}", params={@Param(name="objectId", location="path")})
    public VlanInterface getById(String objectId, ErrorResponse errorResponse) {
        VlanInterface vlanIf = null;
        Firewall primeDevice = MainFrameController.currentDevice();
        FirewallInterface firewallInterface = primeDevice.findInterface(objectId);
        // Unlike getAll, no dot is required, so a parent such as "GigabitEthernet0/1" is wrapped
        // too. A found interface with none of the prefixes, like "bvi1", yields null just as an
        // unknown id does.
        if (firewallInterface != null) {
            String interfaceName = firewallInterface.getDisplayName().toLowerCase();
            if (interfaceName.startsWith("gigabitethernet")) {
                vlanIf = new GigabitVlanInterface(firewallInterface);
            } else if (interfaceName.startsWith("tengigabitethernet")) {
                vlanIf = new TenGigVlanInterface(firewallInterface);
            } else if (interfaceName.startsWith("management")) {
                vlanIf = new VlanMgmtInterface(firewallInterface);
            } else if (interfaceName.startsWith("port-channel")) {
                vlanIf = new PortChannelInterface(firewallInterface);
            } else if (interfaceName.startsWith("redundant")) {
                vlanIf = new RedundantInterface2(firewallInterface);
            } else if (interfaceName.startsWith("ethernet")) {
                vlanIf = new EthernetVlanInterface(firewallInterface);
            }
        }

        return vlanIf;
    }

    @Override
    @Operation(path="PUT", operationId="/{objectId}",
            params={@Param(name="objectId", location="path"),
                    @Param(type=VlanInterface.class, location="body")})
    public void update(String objectId, VlanInterface newVlanIf, ErrorResponse errorResponse) {
        // After copying, the device interface is looked up again and its newly-added flag cleared;
        // an unknown id skips both steps without adding an error.
        VlanInterface existingVlanIf = getById(objectId, errorResponse);
        if (null != existingVlanIf) {
            existingVlanIf.copyFrom(newVlanIf);
            Firewall primeDevice = MainFrameController.currentDevice();
            FirewallInterface firewallInterface = primeDevice.findInterface(objectId);
            if (null != firewallInterface) {
                firewallInterface.setNewlyAdded(false);
            }
        }
    }

    @Override
    @Operation(path="POST", operationId="",
            params={@Param(type=VlanInterface.class, location="body")})
    public void create(VlanInterface newVlanIf, ErrorResponse errorResponse) {
        Firewall primeDevice = MainFrameController.currentDevice();
        // If an interface with the body's name already exists, nothing is created and no error is
        // added.
        FirewallInterface existingFirewallInterface = primeDevice.findInterface(newVlanIf.getDisplayName());

        if (null == existingFirewallInterface) {
            String interfaceName = newVlanIf.getDisplayName().toLowerCase();
            FirewallInterface newFirewallInterface = null;
            if (interfaceName.startsWith("gigabitethernet")) {
                newFirewallInterface = new GigabitVlanInterface(newVlanIf);
            } else if (interfaceName.startsWith("tengigabitethernet")) {
                newFirewallInterface = new TenGigVlanInterface(newVlanIf);
            } else if (interfaceName.startsWith("management")) {
                newFirewallInterface = new VlanMgmtInterface(newVlanIf);
            } else if (interfaceName.startsWith("port-channel")) {
                newFirewallInterface = new PortChannelInterface(newVlanIf);
            } else if (interfaceName.startsWith("redundant")) {
                newFirewallInterface = new RedundantInterface2(newVlanIf);
            } else if (interfaceName.startsWith("ethernet")) {
                newFirewallInterface = new EthernetVlanInterface(newVlanIf);
            } else {
                // A name with none of the six prefixes returns before anything touches the device.
                return;
            }

            /* Adding to Prime memory configuration */
            newFirewallInterface.setOwner(MainFrameController.currentDevice());
            // Owner and newly-added flag are set before addPort, and afterwards the request body,
            // not the new port, is passed to applyInterface.
            newFirewallInterface.setNewlyAdded(true);
            primeDevice.addPort(newFirewallInterface);
            InterfaceConfig.applyInterface(newVlanIf);

            /* Trunk Parent has no usage if sub-interface added */
            int dot = interfaceName.indexOf('.');
            // The parent is the lower-cased text before the first dot: "gigabitethernet0/1.10"
            // gives "gigabitethernet0/1"; with no dot there is no parent to update.
            String pIf = dot < 0 ? null : interfaceName.substring(0, dot);
            FirewallInterface mif = null == pIf ? null : primeDevice.findInterface(pIf);
            // A found parent is flagged as having sub-interfaces and its newly-added flag cleared;
            // a parent that cannot be found is left alone without error.
            if (null != mif) {
                mif.setHasSubinterfaces(true);
                mif.setNewlyAdded(false);
            }
        }
    }

    @Override
    @Operation(path="DELETE", operationId="/{objectId}",
            params={@Param(name="objectId", location="path")})
    public void delete(String objectId, ErrorResponse errorResponse) {
        // VlanInterface.validateDelete runs first, for any id.
        VlanInterface.validateDelete(objectId, errorResponse);

        Firewall primeDevice = MainFrameController.currentDevice();
        FirewallInterface firewallInterface = primeDevice.findInterface(objectId);
        // Unknown ids are ignored; a found interface gets its deleted flag set and newly-added
        // cleared, and is not removed from the device here.
        if (firewallInterface != null) {
            /* Remove from Prime memory configuration & to be modified */
            firewallInterface.setDeleted(true);
            firewallInterface.setNewlyAdded(false);
        }
    }

    public void commitOnSuccess(Status status) {
        // Statuses are compared by identity; only 204, 200 and 201 call saveConfig, and any other
        // status leaves the configuration unsaved.
        if (Status.SUCCESS_NO_CONTENT == status
                || Status.SUCCESS_OK == status
                || Status.SUCCESS_CREATED == status) {
            saveConfig();
        }
    }

    // All four after-hooks delegate to commitOnSuccess, so every kind of write shares one save
    // rule.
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

    @Override
    public boolean validate(VlanInterface newVlanInterface, ErrorResponse errorResponse, String operation)
            throws ResourceException2 {
        // Validating is switched on before any check, so it is set even when a prefix check
        // returns early.
        errorResponse.setValidating(true);

        VlanInterface newVlanIf = null;
        String newVlanIfName = newVlanInterface.getDisplayName();
        if (newVlanIfName != null) {
            // The refused prefixes depend on isKnownModel: a known model refuses gigabitethernet,
            // tengigabitethernet, management and redundant names ignoring case, as with
            // "Redundant1.5"; any other model refuses only ethernet.
            if (MainFrameController.currentDevice().isKnownModel()) {
                String lowerName = newVlanIfName.toLowerCase();
                if (lowerName.startsWith("gigabitethernet") ||
                        lowerName.startsWith("tengigabitethernet") ||
                        lowerName.startsWith("management") ||
                        lowerName.startsWith("redundant"))
                {
                    errorResponse.addMessage("Error", InterfaceErrorCodes.INTERFACE_HW_ID_INVALID, "interface",
                            "Gigabitethernet, Tengigabitethernet, Management and Redundant interface is not configured");
                    return false;
                }
            } else {
                // This test uses the name as given, not lower-cased, so "ethernet1/1.5" is refused
                // while "Ethernet1/1.5" passes on to the next checks.
                if (newVlanIfName.startsWith("ethernet"))
                {
                    errorResponse.addMessage("Error", InterfaceErrorCodes.INTERFACE_HW_ID_INVALID, "interface",
                            "Ethernet interfaces can not be configured.");
                    return false;
                }
            }
        }

        // A null name skips the lookup, and validate then receives null as the match, as it does
        // for an unknown name. The result is the body's validate return value, not a hasErrors
        // check on the response.
        VlanInterface matchingInterface = null == newVlanIfName ? null : getById(newVlanIfName, errorResponse);
        boolean isValid = newVlanInterface.validate(matchingInterface, errorResponse, operation);
        return isValid;
    }

    @Override
    public boolean isPostAllowed() {
        // POST is refused whenever phase two is on, with no exception for secondary state.
        return !Firewall.getInstance().isPhaseTwo();
    }

    @Override
    public boolean isDeleteAllowed() {
        // DELETE follows the same phase-two rule as POST.
        return !Firewall.getInstance().isPhaseTwo();
    }
}
