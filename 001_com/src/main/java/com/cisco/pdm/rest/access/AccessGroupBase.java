/*
 * Base REST resource for access groups, read from the current device's access policy through
 * MainFrameController. Each method picks a direction from the concrete class: 1 for
 * AccessGroupInResource, 2 for AccessGroupOutResource and 3 for any other class. getAll collects
 * the groups for that direction. getById first checks that the id names a configured interface and
 * then looks up one group. The static helpers read a direction from a URI path and check an
 * interface name. Create, update and delete report themselves as not allowed.
 */
package com.cisco.pdm.rest.access;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.AccessPolicy;
import com.cisco.pdm.pdmdata.acl.ObjectStore;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api
public class AccessGroupBase extends BaseResource<AccessGroup>
{
    @Override
    public Class getEntityClass()
    {
        return AccessGroup.class;
    }
    
    @Override
    @Operation (path = "GET", operationId="")
    public List<AccessGroup> getAll(ErrorResponse errors)
    {
        AccessPolicy policy =
            MainFrameController.currentDevice().getAccessPolicy();
        // direction: 1 = in, 2 = out, 3 = global, 5 = all
        int direction = (this instanceof AccessGroupInResource) ? 1
            : (this instanceof AccessGroupOutResource ? 2
            : 3);
        // Groups are added in the order the lookups below run, so a global group that is found
        // comes first.
        List<AccessGroup> groups = new ArrayList<AccessGroup>();
        // With direction 3 this branch looks up the rule stored under an empty name with 5 as its
        // last argument, and adds it only when the lookup returns one.
        if (direction == 5 || direction == 3)
        {
            AccessGroup g = (AccessGroup)policy.lookupRule(1,
                "", 5);
            if (g != null)
            {
                groups.add(g);
            }
        }
        // With direction 1 or 2, every rule group in the policy is visited, and the group each
        // store holds for that direction is taken; stores that return null are skipped.
        if (direction != 3)
        {
            for (ObjectStore store : policy.getRuleGroups())
            {
                if ((direction == 1
                     || direction == 5))
                {
                    AccessGroup g = (AccessGroup)store.lookup(
                        1, 1);
                    if (g != null)
                    {
                        groups.add(g);
                    }
                }
                if ((direction == 2
                     || direction == 5))
                {
                    AccessGroup g = (AccessGroup)store.lookup(
                        1, 2);
                    if (g != null)
                    {
                        groups.add(g);
                    }
                }
            }
        }
        return groups;
    }
    
    @Override
    public AccessGroup getById(String objectId, ErrorResponse errors)
    {
        // Stays null when an error is recorded, so callers must check errors before using the
        // result.
        AccessGroup group = null;
        AccessPolicy policy =
            MainFrameController.currentDevice().getAccessPolicy();
        int direction = (this instanceof AccessGroupInResource) ? 1
            : (this instanceof AccessGroupOutResource ? 2
            : 3);
        // A class that is neither the In nor the Out subclass has no direction, so it records
        // DIRECTION_UNKNOWN and returns null without reading the policy.
        if (direction == 3)
        {
            errors.addMessage("Error", AccessErrorCodes.DIRECTION_UNKNOWN,
                null, "Please specify one of: IN, OUT, or GLOBAL");
        }
        else
        {
            // objectId is treated as an interface name; the policy lookup runs only if the error
            // response holds no errors after this check.
            checkInterfaceExists(objectId, errors);
            if (!errors.hasErrors())
            {
                group = (AccessGroup)policy.lookupRule(1,
                    objectId, direction);
            }
        }
        return group;
    }
    
    @Override
    public boolean isPostAllowed()
    {
        return false;
    }
    
    @Override
    public boolean isDeleteAllowed()
    {
        return false;
    }
    
    @Override
    public boolean isUpdateAllowed()
    {
        return false;
    }
    
    /**
     * Get the direction from the path, or if not supplied
     * assume all directions.
     * 
     * @return int The direction
     */
    public static int parseDirection(String path)
    {
        // Defaults to 5 when no segment names a direction; otherwise the first whole segment equal
        // to out, in or global, ignoring case, decides. For example "a/In/b" splits into "a",
        // "In", "b" and gives 1, while a segment such as "inside" matches nothing.
        int direction = 5;
        String[] parts = path.split("\\/");
        for (String part: parts)
        {
            if (part.equalsIgnoreCase("out"))
            {
                direction = 2;
                break;
            }
            else if (part.equalsIgnoreCase("in"))
            {
                direction = 1;
                break;
            }
            else if (part.equalsIgnoreCase("global"))
            {
                direction = 3;
                break;
            }
        }
        return direction;
    }
    
    /**
     * Returns true if the path names
     * the global direction.
     * 
     * @param path The URI path
     * @return boolean
     */
    public static boolean isGlobal(String path)
    {
        return parseDirection(path) == 3;
    }
    
    /**
     * Make sure the interface is really configured
     * 
     * @param ifName The interface to check
     * @param errors The errors store
     */
    public static void checkInterfaceExists(String ifName, ErrorResponse errors)
    {
        FirewallInterface[] ifs =
            MainFrameController.currentDevice().getInterfaces();
        // Names are compared exactly and case-sensitively with each interface's nameif. A null
        // name never matches, so it ends in INTERFACE_UNKNOWN with the message text "Could not
        // find interface: null".
        boolean found = false;
        for (FirewallInterface iff: ifs)
        {
            if (ifName != null && ifName.equals(iff.getNameIf()))
            {
                found = true;
                break;
            }
        }
        if (!found)
        {
            errors.addMessage("Error", AccessErrorCodes.INTERFACE_UNKNOWN,
                "interface", "Could not find interface: " + ifName);
        }
    }
}
