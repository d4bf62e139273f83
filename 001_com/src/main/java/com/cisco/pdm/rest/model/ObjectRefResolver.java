/*
 * Turns a JSON reference or an inline value into a configuration object. The kind label is first
 * parsed to an ObjectType. Kinds starting with "objectRef#" are looked up by objectId, or for some
 * types by name, in the matching table of MainFrameController.currentDevice(), so the result
 * depends on which device is current when the call is made. Other kinds with a non-null value are
 * parsed from that value into an address, a service or a fixed user constant. Anything not handled
 * falls through to null.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.config.IpAuditConfig;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.classmatch.ActionBucketList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig;
import com.cisco.pdm.rest.ipaudit.CustomPolicy;
import com.cisco.pdm.rest.handlers.LocalUserHandler;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses an input JSON objectRef or inline value and returns the matching object from the device configuration.
 */
public class ObjectRefResolver
{
  /**
   * Resolves a reference to an object via a kind, objectId pair, or parses an inline value.
   *
   * @param kind The type of the reference object
   * @param objectId The object ID
   * @param value inline value
   * @param name inline name
   * @return The resolved object, or null if nothing matches.
   * @throws JsonMappingException if the kind is unknown or the reference or value is invalid
   */
  public static ConfigObject resolveObjectRef(@JsonProperty("kind") String kind,
                                                        @JsonProperty("objectId") String objectId,
                                                        @JsonProperty("value") String value,
                                                        @JsonProperty("name") String name)
      throws JsonMappingException
  {
    ObjectType type = ObjectType.fromLabel(kind);
    if (type == null)
    {
      throw new JsonMappingException("Unknown kind '" + kind + "'");
    }
    // In this branch the inline value is ignored. The value branch is used only when the kind is
    // not a reference and value is non-null.
    if (kind.startsWith("objectRef#"))
    {
      // Compares display names, not the enum constants themselves.
      if (type.getDisplayName().equals(ObjectType.EXTENDED_ACL.getDisplayName()))
      {
        return MainFrameController.currentDevice().getExtendedAccessLists().findPrimary(objectId);
      }
      if (type.covers(ObjectType.ADDRESS_IP))
      {
        // objectId takes priority, and name is used only when objectId is null.
        String nlo = objectId;
        if (objectId == null)
        {
          nlo = name; // fall back to the name when no object id is given
        }
        return MainFrameController.currentDevice().getNatPolicy().findObjectByKey(nlo);
      }
      if (type.isServiceObj())
      {
        // Check if objectId may be a number that represents a protocol
        try
        {
          String NSobjectName =
              com.cisco.pdm.pdmdata.acl.ProtocolObject.getProtocolNameByNumber(Integer.parseInt(objectId));
          return MainFrameController.currentDevice().getServiceObjectTable().findServiceByName(NSobjectName);
        }
        catch (NumberFormatException e)
        {}

        ConfigObject nto = null;

        if (type.covers(ObjectType.SERVICE_OBJ_GROUPS))
        {
          nto = MainFrameController.currentDevice().getServiceObjectTable().findNetworkGroup(objectId);
        }
        else
        {
          nto = MainFrameController.currentDevice().getServiceObjectTable().findServiceByKey(objectId);
        }
        // If an object is found under the key but has a different kind, an exception is thrown. A
        // miss returns null.
        if (nto != null && nto.getKind() != type)
        {
          throw new JsonMappingException("The referenced object doesn't match the kind field.");
        }
        return nto;
      }
      if (type.covers(ObjectType.ADDRESS_SECURITY))
      {
        if (type == ObjectType.SECURITY_OBJ_GROUP)
        {
          return MainFrameController.currentDevice().getNatPolicy().getObjectGroupByName(objectId);
        }
        return MainFrameController.currentDevice().getNatPolicy().getServiceGroupByName(objectId);
      }
      if (type == ObjectType.USEROBJ)
      {
        // Tries a named object first. Otherwise it parses objectId as a domain user, and returns
        // that parsed object only if it has a qualified name and a local user with its user name
        // exists.
        DomainUser ndu = MainFrameController.currentDevice().getNatPolicy().getInterfaceObjectByName(objectId);
        if (ndu == null)
        {
          ndu = DomainUser.parse(objectId);

          if (ndu.getQualifiedName() == null)
          {
            return null;
          }
          // A new handler is built on each call just to reach the user store.
          LocalUserHandler luh = new LocalUserHandler();
          LocalUser localUser = luh.getUserStore().getByName(ndu.getUserName());

          if (localUser == null)
          {
            return null;
          }
        }
        return ndu;
      }
      else if (type == ObjectType.USER_OBJ_GROUP)
      {
        return MainFrameController.currentDevice().getNatPolicy().getNamedObjectByName(objectId);
      }
      if ((type == ObjectType.INTERFACE) || (type == ObjectType.FAILOVER_INTERFACE))
      {
        // resolve by ID and by name separately; when both are given they must denote the same interface
        FirewallInterface ndf0 = null;
        FirewallInterface ndf1 = null;
        if (objectId != null)
        {
          ndf0 = MainFrameController.currentDevice().lookupInterface(objectId);
        }
        if (name != null)
        {
          ndf1 = MainFrameController.currentDevice().findInterfaceByName(name);
        }

        // Interfaces are compared with equals. If only one of objectId and name is given, or only
        // one of them resolves, that interface is returned.
        if ((ndf0 != null) && (ndf1 != null) && !ndf0.equals(ndf1))
        {
          throw new JsonMappingException("InterfaceRef: name='" + name + "' and objectId='" + objectId
              + "' do not match");
        }

        return (ndf0 == null) ? ndf1 : ndf0;
      }
      else if (type == ObjectType.SYS_INTERFACE)
      {
        InterfaceConfig ndf = null;
        if (objectId != null)
        {
          // This lookup uses the context manager's session instead of the current device. A null
          // objectId gives null.
          ndf = ApiStartup.getInstance().getContextManager().getSession().getInterface(objectId);
        }
        return ndf;
      }
      else if (type == ObjectType.REGULAR_EXPRESSION)
      {
        return MainFrameController.currentDevice().getExtraSettings().getRegularExpressions().getByName(objectId);
      }
      else if (type == ObjectType.REGULAR_EXPRESSION_CLASS)
      {
        return MainFrameController.currentDevice().getExtraSettings().getRegExClasses().getByName(objectId);
      }
      else if (type.isInspectMap())
      {
        // The protocol is the part of the kind after "InspectMapFor"
        int i = type.getDisplayName().indexOf("InspectMapFor");
        if (i < 0)
        {
          throw new JsonMappingException("InspectMapRef: " + type.getDisplayName()
              + " does not have the required format '" + "InspectMapFor" + "PROTOCOL'"
              + ", i.e. '" + "InspectMapFor" + "DNS'");
        }

        String protocol = type.getDisplayName().substring(i + "InspectMapFor".length());
        String nlo = objectId;
        try
        {
          ActionBucketList abl = MainFrameController.currentDevice().getPolicyMapGroup(protocol.toLowerCase());
          if (abl == null)
          {
            return null;
          }
          return abl.getByName(nlo);
        }
        catch (Exception e)
        {
          throw new JsonMappingException("InspectMapRef: " + type.getDisplayName()
              + " does not contain a valid protocol (DNS, HTTP,...) at the end.");
        }

      }
      else if (type == ObjectType.TIME_RANGE)
      {
        return MainFrameController.currentDevice().getTimeRanges().getByName(objectId);
      }

      if (type == ObjectType.VPN_TUNNEL_GROUP)
      {
        return MainFrameController.currentDevice().getCommandRegistry().getAuthSettings().getByName(objectId);
      }
      else if (type == ObjectType.VPN_GROUP_POLICY)
      {
        return MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().getByName(objectId);
      }
      else if (type == ObjectType.VPN_IKEV1_PROPOSAL)
      {
        return MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList().findPolicy(objectId);
      }
      else if (type == ObjectType.VPN_IKEV2_PROPOSAL)
      {
        // A linear scan that compares exact, case-sensitive names. The first match wins.
        for (com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal proposal :
            MainFrameController.currentDevice().getFeatureConfig().getCryptoOptions())
        {
          if (proposal.getName().equals(objectId))
          {
            return proposal;
          }
        }

        return null;
      }
      else if (type == ObjectType.IP_AUDIT_CUSTOM_POLICY)
      {
        IpAuditConfig.PolicyTable tbl =
            MainFrameController.currentDevice().getExtraSettings().getIpAuditConfig().getPolicies();
        // Iterates over a copy of the table's objects and returns the match converted by
        // CustomPolicy.fromRecord, not the stored record itself.
        Iterator<IpAuditConfig.AuditPolicy> it = new ArrayList<>(tbl.getObjects()).iterator();

        while (it.hasNext())
        {
          CustomPolicy rspPolicy = new CustomPolicy();
          IpAuditConfig.AuditPolicy cur = it.next();
          if (cur.getName().equals(objectId))
          {
            return rspPolicy.fromRecord(cur);
          }
        }

        return null;
      }
    }
    else if (value != null)
    {
      try
      {
        // An empty value is sent to the catch below. For example, kind "k" with value "" throws "k
        // - invalid value ''.".
        if (value.isEmpty())
        {
          throw new IllegalArgumentException();
        }
        // ANY_USER and NONE_USER return fixed constants whatever non-empty text the value holds.
        if (type == ObjectType.ANY_USER)
        {
          return DomainUser.ANY;
        }
        if (type == ObjectType.NONE_USER)
        {
          return DomainUser.NONE;
        }

        if (type.isAddress())
        {
          return AbstractNetworkObject.parseAddress(kind, value);
        }
        if (type.isService())
        {
          if (type.isAnyService())
          {
            return com.cisco.pdm.pdmdata.acl.ProtocolObject.ANY_PROTOCOL;
          }
          return NetworkService.parse(value);
        }
      }
      catch (IllegalArgumentException e)
      {
        // The parser's own message is added after the standard text when it has one.
        if (e.getMessage() == null)
          throw new JsonMappingException(kind + " - invalid value '" + value + "'.");
        else
          throw new JsonMappingException(kind + " - invalid value '" + value + "'." + e.getMessage());
      }
    }
    return null;
  }
}
