/*
 * Exposes the user-defined service objects in the current device's name table as a REST resource.
 * All reads and writes go to MainFrameController.currentDevice().getNameTable(). Name checks reuse
 * NetworkResource.isNameAvailable, so service names compete with network objects, groups and NAT
 * rules. update changes the stored object in place: it picks a copy routine from the incoming
 * object's flags and casts both objects to the matching subclass. validate checks the name, the
 * description, and per-type port or ICMP code ranges, and reports through the ErrorResponse.
 */
package com.cisco.pdm.rest.handlers;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Api(tags = "networkServiceObjects.json")
public class NetworkServiceResource extends BaseResource<ProtocolObject> {

    @Override
    public Class getEntityClass() {
        return ProtocolObject.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public List<ProtocolObject> getAll(ErrorResponse errorResponse) {
        // The result is copied into a new ArrayList, so callers can change the returned list
        // without affecting the services array.
        ProtocolObject[] services = MainFrameController.currentDevice().getNameTable().getUserDefinedServices();
        return new ArrayList<ProtocolObject>(Arrays.asList(services));
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path")
    })
    @Override
    public ProtocolObject getById(String serviceObjectId, ErrorResponse errorResponse) {
        return MainFrameController.currentDevice().getNameTable().findServiceByKey(serviceObjectId);
    }

    @Operation(path = "POST", operationId = "", params = {
        @Param(type = ProtocolObject.class, location = "body")
    })
    @Override
    public void create(ProtocolObject newService, ErrorResponse errorResponse) {
        Firewall config = MainFrameController.currentDevice();
        // When a service with that name already exists, nothing is added and no error is reported.
        if (config.getNameTable().findServiceByKey(newService.getName()) == null) {
            config.getNameTable().addServiceObject(newService);
        }
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = ProtocolObject.class, location = "body"),
    })
    @Override
    public void update(String objectName, ProtocolObject newObject, ErrorResponse errorResponse) {
        Firewall config = MainFrameController.currentDevice();
        boolean nameChanged = false;
        String newName = newObject.getName();
        // Uses the same rename rule as NetworkResource.update: a new name that is unavailable
        // stops the method before any change, and isNameAvailable supplies the message.
        if (!newName.equals(objectName)) {
            if (!NetworkResource.isNameAvailable(newName, errorResponse)) {
                return;
            }
            nameChanged = true;
        }

        // Name and description are written before the type-specific copy, so they change even when
        // the type data already matches. Example: renaming web to web2 with the same ports updates
        // only the name and description.
        ProtocolObject existing = config.getNameTable().findServiceByKey(objectName);
        existing.setName(newName);
        existing.setDescription(newObject.getDescription());
        // service flags: 2 = TCP/UDP port, 4 = ICMP, 512 = ICMPv6, 1 = network protocol
        if (newObject.getFlags() == 2) {
            // For TCP/UDP, when sameTypeAs reports a difference, protocol, destination operator
            // and ports, source ports, display values and source spec are copied field by field.
            if (!((TcpUdpServiceObject) existing).sameTypeAs(newObject)) {
                ((TcpUdpServiceObject) existing).setProtocol(newObject);
                ((TcpUdpServiceObject) existing).setOperator(((TcpUdpServiceObject) newObject).getOperator());
                ((TcpUdpServiceObject) existing).setLowPort(((TcpUdpServiceObject) newObject).getLowPort());
                ((TcpUdpServiceObject) existing).setHighPort(((TcpUdpServiceObject) newObject).getHighPort());
                ((TcpUdpServiceObject) existing).setOperator(((TcpUdpServiceObject) newObject).getOperator());
                ((TcpUdpServiceObject) existing).setSourcePorts(((TcpUdpServiceObject) newObject).getSourceOperator(),
                    ((TcpUdpServiceObject) newObject).getSourcePort(), ((TcpUdpServiceObject) newObject).getSourceHighPort());
                ((TcpUdpServiceObject) existing).setDisplay(((TcpUdpServiceObject) newObject).getPortLabel(),
                    ((TcpUdpServiceObject) newObject).getDisplayString(), ((TcpUdpServiceObject) newObject).isDestinationSet());
                ((TcpUdpServiceObject) existing).setSourceSpec(((TcpUdpServiceObject) newObject).getSourceSpec(), ((TcpUdpServiceObject) newObject).isSourceSet());
            }
        } else if (newObject.getFlags() == 4) {
            // The ICMP, ICMPv6 and network-protocol branches copy the whole object only when their
            // base comparison finds a difference.
            if (!((IcmpServiceObject) existing).equalsBase(newObject)) {
                ((IcmpServiceObject) existing).copyFrom((IcmpServiceObject) newObject);
            }
        } else if (newObject.getFlags() == 512) {
            if (!((ICMP6ServiceObject) existing).sameBase(newObject)) {
                ((ICMP6ServiceObject) existing).updateFrom((ICMP6ServiceObject) newObject);
            }
        } else if (newObject.getFlags() == 1) {
            if (!((NetworkProtocolObject) existing).sameTypeAs(newObject)) {
                ((NetworkProtocolObject) existing).updateFrom((NetworkProtocolObject) newObject);
            }
        }
    }

    @Operation(path = "DELETE", operationId = "/{objectId}", params = {
        @Param(name = "objectId", location = "path"),
    })
    @Override
    public void delete(String objectId, ErrorResponse errorResponse) {
        ProtocolObject svcObject = MainFrameController.currentDevice().getNameTable().findServiceByKey(objectId);
        if (svcObject != null) {
            // Any usage text blocks deletion and is returned as OBJECT-USED. Otherwise process()
            // is called on the service. An unknown id is ignored.
            String usage = new UsageChecker().describeServiceObject(svcObject, true);
            if (usage.length() > 0) {
                errorResponse.addMessage("Error", "OBJECT-USED", null, usage);
            } else {
                svcObject.process();
            }
        }
    }

    @Override
    public boolean validate(ProtocolObject newObject, ErrorResponse errResponse, String action) throws ResourceException2 {
        // Uses the same rule as NetworkResource.validate: outside EDIT, an unavailable or
        // malformed name throws DuplicateException keyed by the object key.
        if (!"EDIT".equalsIgnoreCase(action) && !NetworkResource.isNameAvailable(newObject.getName(), errResponse)) {
            throw new DuplicateException("DUPLICATE", newObject.getObjectKey());
        }

        if (newObject.getDescription() != null) {
            String errMsg = AsdmDeviceUtils.validateString(newObject.getDescription(), 200, 1);
            if (errMsg != null) {
                errResponse.addMessage("Error", "INVALID-INPUT", "description", errMsg);
                return false;
            }
        }
        // A TCP/UDP service needs a destination or a source set. Its source low and high ports
        // must each lie in 0 to 65535, with high at least low. Example: a source range of 1024 to
        // 80 passes both range checks but fails the last check.
        if (newObject instanceof TcpUdpServiceObject) {
            if (!((TcpUdpServiceObject) newObject).isDestinationSet() && !((TcpUdpServiceObject) newObject).isSourceSet()) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Port cannot be empty.");

                return false;
            }
            int sourceLowPort = ((TcpUdpServiceObject) newObject).getSourceLowPort();
            if (sourceLowPort < 0 || sourceLowPort > 65535) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Source low port value must be between 0 and 65535.");
                return false;
            }

            int sourceHighPort = ((TcpUdpServiceObject) newObject).getSourceHighPort();
            if (sourceHighPort < 0 || sourceHighPort > 65535) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Source high port value must be between 0 and 65535.");
                return false;
            }
            if (sourceHighPort < sourceLowPort) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Source high port value must be greater or equal to the source low port value.");
                return false;
            }
        } else if (newObject instanceof IcmpServiceObject) {
            // For ICMP and ICMPv6 codes, -1 is accepted alongside 0 to 255. Example: 300 fails,
            // while -1 and 0 pass. Other subclasses get no check in this chain, so they pass once
            // the description is accepted.
            int icmpCode = ((IcmpServiceObject) newObject).getCode();
            if (icmpCode != -1 && (icmpCode < 0 || icmpCode > 255)) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Service icmp code " + icmpCode + "must be a value between 0 and 255.");
                return false;
            }
        } else if (newObject instanceof ICMP6ServiceObject) {
            int icmp6Code = ((ICMP6ServiceObject) newObject).getCode();
            if (icmp6Code != -1 && (icmp6Code < 0 || icmp6Code > 255)) {
                errResponse.addMessage("Error", "INVALID-INPUT", "value", "Service icmp code " + icmp6Code + "must be a value between 0 and 255.");
                return false;
            }
        }

        return true;
    }

}
