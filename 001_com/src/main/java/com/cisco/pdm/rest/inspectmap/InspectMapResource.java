/*
 * Serves REST requests on inspect maps whose path levels are the inspect protocol and, for
 * single-object calls, the map name. Each operation asks MainFrameController.currentDevice() for
 * that protocol's ActionBucketList and reads, adds, replaces or removes InspectPolicyMap entries
 * in it, so the device holds the state and nothing is kept here. The read and create methods turn
 * the IllegalArgumentException raised for an unknown protocol into a ResourceException2 whose
 * message, from buildInvalidProtocolMessage, lists the device's protocol names; update and delete
 * do not catch it. validateAtLevel passes the path name into the map's own validation.
 */
package com.cisco.pdm.rest.inspectmap;

import com.cisco.pdm.pdmdata.classmatch.ActionBucketList;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles REST operations on inspect maps, addressed by inspect protocol
 * and inspect map name.
 */
@Api(tags = {"inspectmap.json", "DNSinspect.json", "NETBIOSinspect.json",
    "FTPinspect.json", "ip_options.json", "HTTPinspect.json",
    "HTTPmatches.json", "dcerpc.json", "RTSPinspect.json", "SIPinspect.json",
    "SIPmatches.json", "gtp_options.json"}, 
    params = @Param(name = "protocol", location = "path"))
public class InspectMapResource
extends BaseResource<InspectPolicyMap>
{
    @Override
    public Class<InspectPolicyMap> getEntityClass()
    {
        return InspectPolicyMap.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public Object getAllAtLevel(List<String> levels, ErrorResponse error)
    throws ResourceException2
    {
        // levels.get(0) is the protocol, and a two-element levels list means one map named by
        // levels.get(1) was asked for, so this method serves both the list and a single lookup.
        ActionBucketList bucketList = null;
        try
        {
            bucketList = MainFrameController.currentDevice()
                .getPolicyMapGroup(levels.get(0));
        }
        catch (IllegalArgumentException e)
        {
            throw new ResourceException2(
                buildInvalidProtocolMessage(levels.get(0), error));
        }
        if (levels.size() == 2)
        {
            // fetching a single object
            if (bucketList == null)
                // flag that this object doesn't exist
                return new Object();
            // This can return null when the group has no map of that name, unlike the placeholder
            // Object returned above for a missing group.
            return bucketList.getObject(levels.get(1));
        }
        // fetching all objects
        List<InspectPolicyMap> list = new ArrayList<InspectPolicyMap>();
        if (bucketList != null)
        {
            // Entries are cast one by one into a fresh list; a protocol with no group yields an
            // empty list rather than an error.
            for (Object inspectMap : bucketList.getObjects())
                list.add((InspectPolicyMap) inspectMap);
        }
        return list;
    }

    @Operation(path = "GET", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public Object getAtLevel(List<String> levels, ErrorResponse error)
    throws ResourceException2
    {
        try
        {
            ActionBucketList group = MainFrameController.currentDevice()
                .getPolicyMapGroup(levels.get(0));
            // A valid protocol with no group answers null here, where getAllAtLevel returns a
            // placeholder Object for the same case.
            if (group == null)
                return null;
            return group.getObject(levels.get(1));
        }
        catch (IllegalArgumentException e)
        {
            throw new ResourceException2(
                buildInvalidProtocolMessage(levels.get(0), error));
        }
    }

    @Operation(path = "POST", operationId = "",
        params = @Param(type = InspectPolicyMap.class, location = "body"))
    @Override
    public void createAtLevel(List<String> levels, InspectPolicyMap inspect,
        ErrorResponse error) throws ResourceException2
    {
        ActionBucketList bucketList = null;
        try
        {
            // validates the protocol name
            bucketList = MainFrameController.currentDevice()
                .getPolicyMapGroup(levels.get(0));
        }
        catch (IllegalArgumentException e)
        {
            throw new ResourceException2(
                buildInvalidProtocolMessage(levels.get(0), error));
        }
        // The duplicate check is by name within the path's protocol (the device keeps one
        // ActionBucketList of inspect maps per protocol).
        if (bucketList.getObject(inspect.getPolicyName()) != null)
        {
            // With protocol dns and name m1 the message reads: The DNS inspect map 'm1' already
            // exists.
            throw new DuplicateException(
                InspectMapErrors.duplicateInspectMap,
                "The " + levels.get(0).toUpperCase() + " inspect map '"
                    + inspect.getPolicyName() + "' already exists.");
        }
        bucketList.addObject(inspect);
    }

    // updateAtLevel has no try/catch, so an unknown protocol surfaces as the raw
    // IllegalArgumentException; the key written is the body's object key, not levels.get(1).
    @Operation(path = "PUT", operationId = "/{objectId}",
        params = {
        @Param(name = "objectId", location = "path"),
        @Param(type = InspectPolicyMap.class, location = "body")
        })
    @Override
    public void updateAtLevel(List<String> levels, InspectPolicyMap inspect,
        ErrorResponse error)
    {
        // The body is stored as given, replacing the map of the same key in the path's protocol.
        // The path name is compared during validateAtLevel, not here.
        MainFrameController.currentDevice().getPolicyMapGroup(levels.get(0))
            .putEntry(inspect.getObjectKey(), inspect);
    }

    @Operation(path = "DELETE", operationId = "/{objectId}",
        params = @Param(name = "objectId", location = "path"))
    @Override
    public void deleteAtLevel(List<String> levels, ErrorResponse error)
    {
        // Deletion is handed to the device with both the protocol and the map name
        // (Firewall.removePolicy(protocol, name) takes it out of that protocol's list).
        MainFrameController.currentDevice().removePolicy(
            levels.get(0), levels.get(1));
    }
    
    @Override
    public boolean validateAtLevel(List<String> levels, InspectPolicyMap object,
        ErrorResponse error, String operation)
    {
        boolean retc;
        // When levels holds a map name it is passed on so validateInspectMap can compare it; on
        // the collection path the empty string goes instead. For levels [http, m1] the call
        // receives m1.
        if (levels.size() == 2)
            retc = object.validateInspectMap(
                levels, error, operation, levels.get(1));
        else
            retc = object.validateInspectMap(
                levels, error, operation, "");
        return retc;
    }
    
    static String buildInvalidProtocolMessage(String attemptedProtocolName,
        ErrorResponse error)
    {
        ArrayList<String> protocolNames =
            MainFrameController.currentDevice().listPolicyMapNames();
        // Names are joined with a comma after each, then the last comma is dropped: for names dns
        // and ftp the buffer holds "dns,ftp," and becomes "dns,ftp".
        StringBuffer names = new StringBuffer();
        for (String name : protocolNames)
            names.append(name).append(',');
        names.deleteCharAt(names.length() - 1);
        // For protocol xyz and those names the text begins: Invalid inspect protocol 'xyz'. Valid
        // ASA inspect protocols are dns,ftp.
        return "Invalid inspect protocol '" + attemptedProtocolName
            + "'. Valid ASA inspect protocols are " + names.toString()
            + ". However, the current REST API may support only a subset "
            + "of these.";
    }
}
