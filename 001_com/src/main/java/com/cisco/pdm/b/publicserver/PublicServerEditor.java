/*
 * Validates and applies the form for one public server, which is a host exposed through a static
 * NAT object plus an inbound access entry. populate fills the details panel from a MappedRule.
 * isActive parses the fields into a new MappedRule through buildRule and runs the require checks.
 * If they all pass, it calls addRuleToDevice for a new server or updateRule for an edit. Both
 * write into the shared Firewall instance: NAT objects go into getPrimaryBlocks and access entries
 * go into the public interface's ExtendedAccessList. The rules list is shared with the caller and
 * read by every duplicate, overlap and sharing check, and removeRule uses the same lookups to
 * release objects no other server still uses.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.model2.MappedRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Dialog model for adding or editing one public server. On acceptance it validates the form, then
 * writes a static NAT object and an access entry into Firewall.
 */
public class PublicServerEditor implements Captioned
{
  /**
   * Used only for the debug messages written when createAccessList builds a new list.
   */
  private static final Logger LOG = Logger.getLogger (PublicServerEditor.class);
  /**
   * Set by populate. In edit mode this is the live entry in rules: updateRule mutates it in place,
   * and the duplicate and overlap checks skip it.
   */
  private MappedRule originalRule;
  private PublicServerDetailsPanel ui;
  /**
   * Server list shared with the caller. A newly added server is appended to it, and the sharing
   * checks count matches in it.
   */
  private ArrayList<MappedRule> rules;
  /**
   * Set by populate and read by getCaption, isActive and the checks to choose between add and edit
   * behaviour.
   */
  private boolean editing;
  /**
   * Becomes true once a server is added or updateRule finds a change. It is read by isModified and
   * never reset here.
   */
  private boolean modified = false;

  /**
   * populate must run before isActive or getCaption, because it sets editing and originalRule.
   */
  PublicServerEditor (ManagerApplet applet, ArrayList<MappedRule> rules)
  {
    this.rules = rules;
    ui = new PublicServerDetailsPanel (applet);
    ui.publicIpField.setColumns (18);
    ui.privateIpField.setColumns (16);
  }

  PublicServerDetailsPanel getUi()
  {
    return ui;
  }

  /**
   * originalRule is read in both modes, so an add must still pass a rule object. The
   * public-service controls are enabled only when that rule has a target value.
   */
  public void populate (PublicServerListPanel listPanel, MappedRule originalRule, boolean editing)
  {
    this.editing = editing;
    this.originalRule = originalRule;

    if (editing)
    {
      ui.publicIpField.setAddress(originalRule.getPolicy().getNatRule().getGlobalAddress());
      ui.privateIpField.setAddress(originalRule.getPolicy());
      ui.publicInterfaceField.selectByName(originalRule.getIdentifier());
      ui.privateInterfaceField.selectByName(originalRule.getSecondaryIdentifier());
      // The private service is taken from the existing access entry's destination port, not from
      // the rule's source value.
      ui.privateServiceField.addService(originalRule.attribute.getDestinationPort());
    }

    ui.publicServiceCheckBox.setSelected (originalRule.getTargetValue() != null);
    ui.publicServiceLabel.setEnabled (originalRule.getTargetValue() != null);
    ui.publicIpLegacyField.setEnabled (originalRule.getTargetValue() != null);
    ui.publicServiceField.setEnabled (originalRule.getTargetValue() != null);
    ui.publicServiceField.addService(originalRule.getTargetValue());
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    if (editing)
    {
      return "edit_public_server";
    }
    else
    {
      return "add_public_server";
    }
  }

  boolean isModified()
  {
    return modified;
  }

  /**
   * Getter mapping used throughout this file: getKeyString is the private address, getTypeString
   * the public address, getSecondaryIdentifier the private interface, getIdentifier the public
   * interface, getSourceValue the private service and getTargetValue the public service. Only the
   * first entry of each field is read.
   */
  private MappedRule buildRule()
  {
    return new MappedRule (ui.privateIpField.parseAddress(0), ui.publicIpField.parseAddress(0), ui.privateInterfaceField.getSelectedName(),
        ui.publicInterfaceField.getSelectedName(), ui.privateServiceField.getServiceAt(0), ui.publicServiceField.getServiceAt(0));
  }

  /**
   * Each check throws a PublicServerException, which isActive catches in one place and shows as a
   * message.
   */
  private static void require (boolean condition, String message) throws PublicServerException
  {
    if (!condition)
    {
      throw new PublicServerException (message);
    }
  }

  /**
   * The checks run in order and the first failing require ends the method, so it returns false
   * before any firewall object is touched.
   */
  @Override
  public boolean isActive()
  {
    boolean ok = true;
    MappedRule mapped = null;
    try
    {
      AbstractNetworkObject nad2 = null;
      // The private field is parsed on its own first, so a parse failure becomes a message instead
      // of an uncaught exception.
      try
      {
        nad2 = ui.privateIpField.parseAddress(0);
      }
      catch (Exception e)
      {
        require (false, e.getMessage());
        return false;
      }
      // Only a NetworkObject2 carries the getNatRule used in the next check.
      if (!(nad2 instanceof NetworkObject2))
      {
        require (false, "Private IP Address must be a Singleton Object");
        return false;
      }
      else
      {
        NetworkObject2 singles = (NetworkObject2) ui.privateIpField.parseAddress(0);

        try
        {
          if (singles.getNatRule() != null
          && (singles.getNatRule().getGlobalAddress() != null && (!singles.getNatRule().getGlobalAddress().toString().equals (ui.publicIpField.parseAddress(0).toString()))))
          {
            require (false, "Cannot overlap exisitng private address NAT rule to a different public address.");
            return false;
          }
        }
        catch (IllegalArgumentException e)
        {
          require (false, e.getMessage());
          return false;
        }
      }

      try
      {
        mapped = buildRule();
      }
      catch (IllegalArgumentException e)
      {
        require (false, e.getMessage());
        return false;
      }
      // A server whose public and private interfaces have the same name is rejected before any
      // address check.
      require (!mapped.getSecondaryIdentifier().equals (mapped.getIdentifier()),
               "The private and public interface can not be the same interface.");
      // The addresses are parsed again from the rule's strings to test for IPv6 and for 0.0.0.0.
      com.cisco.pdm.pdmdata.acl.IpAddress privateAddr = new com.cisco.pdm.pdmdata.acl.IpAddress (mapped.getKeyString());
      com.cisco.pdm.pdmdata.acl.IpAddress gloabllAddr = new com.cisco.pdm.pdmdata.acl.IpAddress (mapped.getTypeString());
      require (!privateAddr.isIpv6(), "IPv6 address is not supported, please use IPv4 address");
      require (!gloabllAddr.isIpv6(), "IPv6 address is not supported, please use IPv4 address");
      require (!privateAddr.toString().equals ("0.0.0.0"), "The private address 0.0.0.0 is not allowed.");
      require (!gloabllAddr.toString().equals ("0.0.0.0"), "The public address 0.0.0.0 is not allowed.");

      // A checked box with no public service fails here, so the next block runs only when both are
      // present.
      if (ui.publicServiceCheckBox.isSelected() && (mapped.getTargetValue() == null))
      {
        require (false, "Public Service is empty");
      }
      if ((mapped.getTargetValue() != null) && ui.publicServiceCheckBox.isSelected())
      {

        // The private service must be a single service without transport flags and must carry the
        // same protocol number. Example: public TCP 8080 with private UDP 53 fails the protocol
        // check.
        int proto = ((ProtocolObject) mapped.getTargetValue()).getNumber();
        // 6 = TCP, 17 = UDP
        require (proto == 6 || proto == 17, "The Public Service accepts only TCP or UDP.");
        require (!mapped.getSourceValue().hasTransportFlags(),
                "Private Service cannot be a group when Public Service is a TCP or UDP service.");
        require ((((ProtocolObject) mapped.getSourceValue()).getNumber() == proto),
                "Private and Public Service must have the same protocol type.");
        // Bare tcp or udp with no port is refused on both sides. The getTargetValue string is
        // checked under the Public Service message and the getSourceValue string under the Private
        // Service message.
        String publicIpService = mapped.getSourceValue().toString();
        String privateIpService = mapped.getTargetValue().toString();
        require (!privateIpService.equalsIgnoreCase ("tcp") && !privateIpService.equalsIgnoreCase ("udp"),
                "Public Service cannot have value " + privateIpService + ".");
        require (!publicIpService.equalsIgnoreCase ("tcp") && !publicIpService.equalsIgnoreCase ("udp"),
                "Private Service cannot have value " + publicIpService + ".");

      }

      require (!isDuplicate (mapped), "This server is a duplicate of an existing server and duplicates are not allowed.");

      // Both branches run the same test and differ only in wording: transparent mode compares
      // against the device address, and routed mode against the public interface's primary
      // address.
      if (MainFrameController.isTransparent())
      {
        require (!isPublicAddressDeviceAddress (mapped), "The public address cannot be the same as the device address.");
      }
      else
      {
        require (!isPublicAddressDeviceAddress (mapped), "The public address cannot be the same as the public interface address.");
      }
      require (!overlapsExistingRule (mapped), "The server address configuration overlaps with an existing translation rule.");

    }
    catch (PublicServerException xc)
    {
      StandardDialog2.showMessage (ui, xc.getMessage(), 2);
      ok = false;
    }

    // An add writes to the firewall first, then appends to rules and sets modified. An edit leaves
    // modified to updateRule, which sets it only when something changed.
    if (ok)
    {
      if (editing)
      {
        updateRule (mapped);
      }
      else
      {
        addRuleToDevice (mapped);
        rules.add (mapped);
        modified = true;
      }
    }

    return ok;
  }

  boolean isPublicAddressDeviceAddress (MappedRule _rule)
  {
    String devAddr = null;
    String addr = _rule.getTypeString();
    boolean ret = false;
    if (MainFrameController.isTransparent())
    {
      IpAddress dev = Firewall.getInstance().getIpAddress();
      if (dev != null)
      {
        devAddr = dev.toString();
      }
    }
    else
    {
      FirewallInterface intf = Firewall.getInstance().getInterface (_rule.getIdentifier());
      if ((intf != null) && (intf.getPrimaryIp() != null))
      {
        devAddr = intf.getPrimaryIp().toString();
      }
    }

    if ((devAddr != null) && (devAddr.equals (addr)))
    {
      ret = true;
    }

    return ret;
  }

  // A server is a duplicate when it matches an existing server in every field.
  boolean isDuplicate (MappedRule _server)
  {
    boolean duplicate = false;
    for (MappedRule rule: rules)
    {

      if (rule.matchesAll (_server))
      {
        // if editing:
        // return true -- unless we've found the server we're editing
        // if !editing:
        // return true.
        if (!editing || rule != originalRule) // Ignore dups with ourself, when editing
        {
          duplicate = true;
        }
      }
    }
    return duplicate;
  }

  // Checks the new server against the existing servers, then against the static NAT objects.
  boolean overlapsExistingRule (MappedRule _newRule)
  {

    boolean overlap = false;

    ArrayList<MappedRule> updatedList = rules;
    for (MappedRule existingRule: updatedList)
    {
      // An exact match while editing ends the check with no overlap.
      if (existingRule.matchesAll (_newRule))
      {

        if (editing)
        {
          return false;
        }
      }

      // The same identity with a different private service returns false at once, so a second
      // service on one server is accepted.
      if (existingRule.matchesIdentity (_newRule))
      {
        if (!existingRule.getSourceValue().equals (_newRule.getSourceValue()))
        {
          return false;
        }
      }
      // A loose match counts as an overlap, except while editing when it is the edited server
      // itself.
      if (existingRule.matchesLoose (_newRule))
      {
        if (editing)
        {
          // If exactly one rule shares all four address fields and its private service equals the
          // original's, that rule is the server under edit, so the loop stops with overlap still
          // false.
          ArrayList<MappedRule> ruleList = findRulesByAddresses (existingRule.getSecondaryIdentifier(), existingRule.getKeyString(),
                  existingRule.getIdentifier(), existingRule.getTypeString(), updatedList);
          if (ruleList.size() == 1)
          {
            if (existingRule.getSourceValue().equals (originalRule.getSourceValue()))
            {
              break;
            }
          }
        }
        overlap = true;
        break;
      }
    }
    if (!overlap)
    {
      overlap = conflictsWithExisting (_newRule);
    }
    return overlap;
  }

  /**
   * The server is removed from the list first, so it is not counted as a remaining user of its own
   * objects. Its NAT rule is cleared only if no remaining server uses the same four address
   * fields. Its access entry is processed only if none shares its public interface, public address
   * and private service. Nothing happens if the rule is not in the list.
   */
  static void removeRule (MappedRule _rule, ArrayList<MappedRule> rules)
  {
    if (rules.remove (_rule))
    {
      ArrayList<MappedRule> matchingNatRules = findRulesByAddresses (_rule.getSecondaryIdentifier(), _rule.getKeyString(),
              _rule.getIdentifier(), _rule.getTypeString(), rules);

      ArrayList<MappedRule> matchingFilterRules = findMatchingRulesForService (_rule.getIdentifier(), _rule.getTypeString(), _rule.getSourceValue(), rules);

      if (matchingNatRules.size() == 0)
      {
        _rule.getPolicy().setNatRule (null);
      }
      if (matchingFilterRules.size() == 0)
      {
        _rule.attribute.process();
      }
    }

  }

  /**
   * Matches on public interface, public address and private service. Callers use the count to
   * decide whether another server still uses the access entry.
   */
  private static ArrayList<MappedRule> findMatchingRulesForService (String _pubIntf, String _pubIP, NetworkService _ptrv, ArrayList<MappedRule> rules)
  {
    ArrayList<MappedRule> filtered = new ArrayList<MappedRule>();
    for (MappedRule rule2: rules)
    {
      if (rule2.getIdentifier().equals (_pubIntf))
      {
        if (rule2.getTypeString().equals (_pubIP))
        {
          if (rule2.getSourceValue().equals (_ptrv))
          {
            filtered.add (rule2);
          }
        }
      }
    }
    return filtered;
  }

  /**
   * Matches on all four address fields. Callers use the count to decide whether a static NAT
   * object is shared.
   */
  private static ArrayList<MappedRule> findRulesByAddresses (String _prvIntf, String _prvAddr, String _pubIntf, String _pubIP, ArrayList<MappedRule> rules)
  {
    ArrayList<MappedRule> filtered = new ArrayList<MappedRule>();
    for (MappedRule rule2: rules)
    {
      if (rule2.getSecondaryIdentifier().equals (_prvIntf))
      {
        if (rule2.getKeyString().equals (_prvAddr))
        {
          if (rule2.getIdentifier().equals (_pubIntf))
          {
            if (rule2.getTypeString().equals (_pubIP))
            {
              filtered.add (rule2);
            }
          }
        }
      }
    }
    return filtered;
  }

  /**
   * Compares each NAT object's rule and host with the server's four address fields by string form.
   * updateRule binds the first match.
   */
  static ArrayList<NetworkObject2> findStaticObjects (MappedRule _sol)
  {
    ArrayList<NetworkObject2> staticObjects = new ArrayList<NetworkObject2>();

    Iterable<NetworkObject2> objects = Firewall.getInstance().getPrimaryBlocks().getNatRules();
    for (NetworkObject2 singular: objects)
    {
      NatMapping nr = singular.getNatRule();
      if (_sol.getIdentifier().equals (nr.getLocalInterface()))
      {
        if (_sol.getTypeString().equals (nr.getGlobalAddress().toString()))
        {
          if (_sol.getKeyString().equals (singular.getHost().toString()))
          {
            if (_sol.getSecondaryIdentifier().equals (nr.getGlobalInterface()))
            {
              staticObjects.add (singular);
            }
          }
        }
      }
    }
    return staticObjects;
  }

  private boolean conflictsWithExisting (MappedRule _server)
  {

    // Walks the same NAT objects as findStaticObjects, skipping the one built for the server under
    // edit.
    Iterable<NetworkObject2> objects = Firewall.getInstance().getPrimaryBlocks().getNatRules();
    for (NetworkObject2 singular: objects)
    {
      NatMapping nr = singular.getNatRule();
      String real = nr.getGlobalAddress().toString();
      String interf = nr.getLocalInterface();
      String priv = singular.getHost().toString();
      String pubInt = nr.getGlobalInterface();
      // skip the static object of the server being edited
      if (editing && (pubInt.equals (originalRule.getSecondaryIdentifier())) && ((interf.equals (originalRule.getIdentifier()))
              && ((priv.equals (originalRule.getKeyString())) && ((real.equals (originalRule.getTypeString()))))))
      {
        continue;
      }
      if ((pubInt.equals (_server.getSecondaryIdentifier())))
      {
        if (interf.equals (_server.getIdentifier()))
        {
          if (priv.equals (_server.getKeyString()))
          {
            if (real.equals (_server.getTypeString()))
            {
              return false;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Names the new list with the failover's generator for the interface and IP version, registers
   * it, and binds it to the interface through a new AccessGroup added to the failover
   * configuration.
   */
  private AccessGroup createAccessList (String interfaceName, boolean isIpv6)
  {
    Firewall config = Firewall.getInstance();
    NamedObjectRegistry objects = config.getExtendedAccessLists();
    ExtendedAccessList rules = null;
    String _accessListName = "";
    if (isIpv6)
      _accessListName = MainFrameController.currentDevice().getFailover().generateAclName (2, interfaceName, false);
    else
      _accessListName = MainFrameController.currentDevice().getFailover().generateAclName (1, interfaceName, false);
    rules = objects.addEntryResolved (_accessListName);
    rules.setIpv6 (isIpv6);
    AccessGroup result = new AccessGroup (rules, interfaceName, 1);
    config.getFailover().addAccessGroup (result);
    LOG.debug ("New ExACL created, name=" + rules.getName() + " IPv6=" + isIpv6);
    LOG.debug ("New AccessGroup created");
    return (result);
  }

  /**
   * Finds or creates the interface's IPv4 access group and builds an entry from ANY_IPV4 to
   * publicName for the private service. If an equal entry already exists, that entry is returned,
   * so servers with the same address and service share one entry. Otherwise the new entry is
   * inserted at position 0, ahead of existing entries.
   */
  private ExtendedAccessRule createNatEntry (String interfaceName, AbstractNetworkObject publicName, NetworkService privateName)
  {

    ExtendedAccessList rules = null;
    NetworkService dataObject = null;
    AccessGroup group = (AccessGroup) Firewall.getInstance().getFailover().findAccessGroup (1, interfaceName, 1);
    if (group == null)
    {
      group = createAccessList (interfaceName, false);
    }
    rules = group.getAcl();

    // A single port whose flags are not 8 gets a ProtocolObject built from its port number. Ranges
    // and flag value 8 pass the service through unchanged.
    if ((!privateName.isPortRange()) && privateName.getFlags() != 8)
    {
      dataObject = new ProtocolObject (1, privateName.getPortNumber());
    }
    else
    {
      dataObject = privateName;
    }

    ExtendedAccessRule eDRule = new ExtendedAccessRule (true, NetworkObject.ANY_IPV4, publicName, dataObject, privateName);
    // When the port number is -6, the entry is tied to the name table's TCP/UDP group by name.
    if (privateName.getPortNumber() == -6)
    {
      eDRule.setObjectGroup (MainFrameController.currentDevice().getNameTable().getTcpUdpGroup().getName2());

    }

    ExtendedAccessRule existingRule = rules.findEntry (eDRule);

    if (existingRule == null)
    {
      rules.insertEntry (0, eDRule);
      return eDRule;
    }
    else
    {
      return existingRule;
    }
  }

  /**
   * Reuses a NAT object whose rule and host match all four address fields. Otherwise it attaches a
   * new static NatMapping to the rule's own policy object and registers that object. singular
   * still holds the last object visited after the loop, but it is used only when reuse is true,
   * which means the loop broke on that object.
   */
  private void addRuleToDevice (MappedRule _solution)
  {
    Firewall config = Firewall.getInstance();
    Iterable<NetworkObject2> objects = config.getPrimaryBlocks().getNatRules();
    boolean reuse = false;
    NetworkObject2 singular = null;
    for (NetworkObject2 c: objects)
    {
      singular = c;
      NatMapping nr = singular.getNatRule();
      if (_solution.getIdentifier().equals (nr.getLocalInterface()))
      {
        if (_solution.getTypeString().equals (nr.getGlobalAddress().toString()))
        {
          if (_solution.getKeyString().equals (singular.getHost().toString()))
          {
            if (_solution.getSecondaryIdentifier().equals (nr.getGlobalInterface()))
            {
              reuse = true;
              break;
            }
          }
        }
      }
    }

    if (reuse)
    {
      _solution.setPolicy (singular);
    }
    else
    {
      config.getPrimaryBlocks().getNextPublicServerNumber();

      NetworkObject2 newObjectForPublic = _solution.getPolicy();
      // The public address is kept as a named object, looked up by the address string. When absent
      // it is created as A_ plus the address, for example A_203.0.113.10.
      NetworkObject2 tempObject = config.getPrimaryBlocks().findByName (_solution.getTypeString());
      if (tempObject == null)
      {
        String tempName = "A_" + _solution.getTypeString();
        tempObject = new NetworkObject2 (tempName, new com.cisco.pdm.pdmdata.acl.IpAddress (_solution.getTypeString())); // remember public ip address
        config.getPrimaryBlocks().addObject (tempObject);
      }

      // With no public service, protocol stays 0 and both ports stay null, giving an address-only
      // mapping. Otherwise each service string is cut after its first slash, so tcp/80 gives 80,
      // and a string with no slash stays whole because indexOf returns -1.
      int protocol = 0;
      String mappedService = null, descretePrivate = null;
      if ((_solution.getTargetValue() != null) && ui.publicServiceCheckBox.isSelected())
      {
        protocol = ((ProtocolObject) _solution.getTargetValue()).getNumber();

        mappedService = _solution.getSourceValue().toString();
        mappedService = mappedService.substring (mappedService.indexOf ('/') + 1);
        descretePrivate = _solution.getTargetValue().toString();
        descretePrivate = descretePrivate.substring (descretePrivate.indexOf ('/') + 1);
      }

      NatMapping privateMapping = new NatMapping (true, true, _solution.getSecondaryIdentifier(), _solution.getIdentifier(), tempObject, protocol,
              mappedService, descretePrivate, false, false);
      newObjectForPublic.setNatRule (privateMapping);

      _solution.setPolicy (newObjectForPublic);
      config.getPrimaryBlocks().addObject (newObjectForPublic);
    }

    // Runs last because the entry targets getPolicy(), which is only final after the branch above.
    _solution.attribute = createNatEntry (_solution.getIdentifier(), _solution.getPolicy(), _solution.getSourceValue());

  }

  /**
   * Compares the form with originalRule field by field and changes only what differs. It mutates
   * originalRule and the firewall objects in place rather than replacing the list entry.
   */
  private void updateRule (MappedRule _newValues)
  {
    Firewall config = Firewall.getInstance();
    boolean IntfChange = !_newValues.getIdentifier().equals (originalRule.getIdentifier());
    boolean pubAddrChange = !_newValues.getTypeString().equals (originalRule.getTypeString());
    boolean pubIntfChange = !_newValues.getSecondaryIdentifier().equals (originalRule.getSecondaryIdentifier());
    boolean privAddrChange = !_newValues.getKeyString().equals (originalRule.getKeyString());
    boolean srcSvcChange = !_newValues.getSourceValue().equals (originalRule.getSourceValue());
    boolean pubSvcChange = !MappedRule.sameValue (_newValues.getTargetValue(), originalRule.getTargetValue());

    // A service change flagged by the panel forces the NAT ports to be rewritten even when the
    // public service value is equal.
    boolean dnatWasLocked = ui.serviceChanged;

    boolean natTableModified = false;
    // address or interface changed: release the old static object and bind a matching or new one
    if ((IntfChange) || (pubAddrChange) || (pubIntfChange) || (privAddrChange))
    {
      // rules still contains originalRule, so a count of 1 means no other server uses the old NAT
      // object and it can be released.
      if (findRulesByAddresses (originalRule.getSecondaryIdentifier(), originalRule.getKeyString(), originalRule.getIdentifier(),
              originalRule.getTypeString(), rules).size() == 1)
      {
        originalRule.getPolicy().process();
      }
      // Binds to an existing matching NAT object, or creates PublicServer_NAT plus the next number
      // for the private host. The new object gets the same public-address object and port trimming
      // as in addRuleToDevice.
      ArrayList<NetworkObject2> list = findStaticObjects (_newValues);
      NetworkObject2 newObjectForPublic = null;
      if (list.size() == 0)
      {
        String tempValue = "" + config.getPrimaryBlocks().getNextPublicServerNumber();
        newObjectForPublic = new NetworkObject2 ("PublicServer_NAT" + tempValue, new com.cisco.pdm.pdmdata.acl.IpAddress (
                _newValues.getKeyString()));
        NetworkObject2 tempObject = config.getPrimaryBlocks().findByName (_newValues.getTypeString());
        if (tempObject == null)
        {
          String tempName = "A_" + _newValues.getTypeString();
          tempObject = new NetworkObject2 (tempName, new com.cisco.pdm.pdmdata.acl.IpAddress (_newValues.getTypeString())); // remember public ip address
          config.getPrimaryBlocks().addObject (tempObject);
        }
        int protocol = 0;
        String mappedService = null, descreteMapping = null;
        if ((_newValues.getTargetValue() != null) && ui.publicServiceCheckBox.isSelected())
        {
          protocol = ((ProtocolObject) _newValues.getTargetValue()).getNumber();

          mappedService = _newValues.getSourceValue().toString();
          mappedService = mappedService.substring (mappedService.indexOf ('/') + 1);
          descreteMapping = _newValues.getTargetValue().toString();
          descreteMapping = descreteMapping.substring (descreteMapping.indexOf ('/') + 1);
        }

        NatMapping privateMapping = new NatMapping (true, true, _newValues.getSecondaryIdentifier(), _newValues.getIdentifier(), tempObject, protocol,
                mappedService, descreteMapping, false, false);
        newObjectForPublic.setNatRule (privateMapping);
        config.getPrimaryBlocks().addObject (newObjectForPublic);
        originalRule.setPolicy (newObjectForPublic);

      }
      else
      {
        originalRule.setPolicy (list.get (0));
      }
      natTableModified = true;
    }

    // Check to see if we need to modify permit list:
    boolean bFilterRuleTaken = false;
    // The access entry follows the NAT object: a new public interface needs a new entry, and a new
    // private address only needs the existing entry edited.
    if (IntfChange || privAddrChange)
    {
      if (IntfChange)
      {
        // A new interface needs an entry in that interface's access list, so the old entry is
        // released when no other server shares it and a new one is built.
        if (findMatchingRulesForService (originalRule.getIdentifier(), originalRule.getTypeString(), originalRule.getSourceValue(), rules).size() == 1)
        {
          originalRule.attribute.process();
        }
        // Targets the host of the policy bound above, so it must come after the NAT step.
        originalRule.attribute = createNatEntry (_newValues.getIdentifier(),
                new NetworkObject (originalRule.getPolicy().getHost()), _newValues.getSourceValue());
        bFilterRuleTaken = true;
        natTableModified = true;
      }
      else
      {
        // On the same interface, the existing entry and NAT rule are edited in place, and the
        // entry's destination is then pointed at the new host.
        if (pubSvcChange || dnatWasLocked)
        {
          int protocol = 0;
          String mappedService = null, descreteMapping = null;

          if (ui.publicServiceCheckBox.isSelected())
          {
            protocol = ((ProtocolObject) _newValues.getTargetValue()).getNumber();
            mappedService = _newValues.getSourceValue().toString();
            mappedService.substring (mappedService.indexOf ('/') + 1);
            descreteMapping = _newValues.getTargetValue().toString();
            descreteMapping.substring (descreteMapping.indexOf ('/') + 1);
          }
          // apply the corect protocol
          originalRule.getPolicy().getNatRule().setProtocol (protocol);
          originalRule.getPolicy().getNatRule().setLocalPort (mappedService);
          originalRule.getPolicy().getNatRule().setGlobalPort (descreteMapping);
        }
        if (srcSvcChange)
        {
          NetworkService dataObject = null;
          // Same single-port rule as in createNatEntry: flags other than 8 and no range yield a
          // ProtocolObject from the port.
          if ((!_newValues.getSourceValue().isPortRange()) && (_newValues.getSourceValue().getFlags() != 8))
          {
            dataObject = new ProtocolObject (1, _newValues.getSourceValue().getPortNumber());
          }
          else
          {
            dataObject = _newValues.getSourceValue();
          }

          originalRule.attribute.setSourcePort (dataObject);
          originalRule.attribute.setDestinationPort (_newValues.getSourceValue());
          if (_newValues.getSourceValue().getPortNumber() == -6)
          {
            ServiceGroup tempGroup = MainFrameController.currentDevice().getNameTable().getTcpUdpGroup();
            originalRule.attribute.setObjectGroup (tempGroup.getName2());
          }
          else
          {
            originalRule.attribute.setObjectGroup (null);
          }
        }
        originalRule.attribute.setDestination (new NetworkObject (originalRule.getPolicy().getHost()));
        bFilterRuleTaken = true;
        natTableModified = true;
      }
    }

    // bFilterRuleTaken keeps the private service from being written twice when the branch above
    // already handled the access entry.
    if (srcSvcChange && (!bFilterRuleTaken))
    {
      NetworkService dataObject = null;
      if ((!_newValues.getSourceValue().isPortRange()) && (_newValues.getSourceValue().getFlags() != 8))
      {
        dataObject = new ProtocolObject (1, _newValues.getSourceValue().getPortNumber());
      }
      else
      {
        dataObject = _newValues.getSourceValue();
      }

      originalRule.attribute.setSourcePort (dataObject);
      originalRule.attribute.setDestinationPort (_newValues.getSourceValue());
      if (_newValues.getSourceValue().getPortNumber() == -6)
      {
        ServiceGroup tempGroup = MainFrameController.currentDevice().getNameTable().getTcpUdpGroup();
        originalRule.attribute.setObjectGroup (tempGroup.getName2());
      }
      else
      {
        originalRule.attribute.setObjectGroup (null);
      }

      natTableModified = true;
    }

    if (pubSvcChange || dnatWasLocked)
    {
      // When the box is unchecked, protocol 0 and null ports clear any port mapping on the bound
      // NAT rule.
      int protocol = 0;
      String descreteLocal = null, mappedService = null, descreteMapping = null;
      if (ui.publicServiceCheckBox.isSelected())
      {
        protocol = ((ProtocolObject) _newValues.getTargetValue()).getNumber();
        mappedService = _newValues.getSourceValue().toString();
        descreteLocal = mappedService.substring (mappedService.indexOf ('/') + 1);
        descreteMapping = _newValues.getTargetValue().toString();
        descreteMapping = descreteMapping.substring (descreteMapping.indexOf ('/') + 1);
      }
      // apply the corect protocol
      originalRule.getPolicy().getNatRule().setProtocol (protocol);
      originalRule.getPolicy().getNatRule().setLocalPort (descreteLocal);
      originalRule.getPolicy().getNatRule().setGlobalPort (descreteMapping);
      natTableModified = true;
    }

    // and update ourselves to our new state:
    originalRule.setSourceValue (_newValues.getSourceValue());
    originalRule.setTargetValue (_newValues.getTargetValue());

    // If nothing above changed, a change already recorded on the Firewall still marks the editor
    // modified.
    if ((!natTableModified))
    {
      if ((config.isModified()))
      {
        natTableModified = true;
      }
    }
    if (natTableModified)
    {
      modified = true;
    }
  }
}
