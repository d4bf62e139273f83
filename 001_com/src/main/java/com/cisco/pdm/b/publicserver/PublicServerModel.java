/*
 * Backs the add/edit dialog for one public server row. load fills the details form from a
 * ResolvedMapping. On OK, isActive builds a new mapping from the form and checks it against the
 * shared rules list and the Firewall configuration. It then either creates or reuses NAT and
 * access entries and appends the row, or rewrites the edited mapping and its entries in place.
 * load must run before getCaption or isActive so that editing and editedRule are set, and the
 * caller reads isChanged afterwards to decide whether the configuration was touched.
 */
package com.cisco.pdm.b.publicserver;

import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessEntry;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.CryptoMapList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NamedObjectRegistry;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.model2.ResolvedMapping;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * The dialog side calls getCaption for the title, isCancelAllowed, and isActive to validate and
 * commit the form.
 */
public class PublicServerModel implements Captioned {

    private static final Logger LOG = Logger.getLogger(PublicServerModel.class);

    /**
     * Created once per model; buildRule reads its fields and load writes them.
     */
    private PublicServerDetailsPanel form;
    /**
     * The caller's own list, shared with the panel table. A new row appended here appears once the
     * table is refreshed, and the duplicate, overlap and sharing counts all scan it.
     */
    private ArrayList<ResolvedMapping> rules;
    /**
     * When editing, this is the very object held in rules, so updateRule changes the table row by
     * mutating it. isDuplicate also compares against it by reference.
     */
    private ResolvedMapping editedRule;   // ResolvedMapping being edited
    /**
     * Set by load; it picks the caption, the update or add path, and which rows and NAT entries
     * the checks skip as the rule's own.
     */
    private boolean editing;
    /**
     * Starts false and becomes true only when isActive adds a row or updateRule touches an entry
     * or finds the configuration modified.
     */
    private boolean changed = false;

    /**
     * Constructor for PublicServerModel.
     *
     * @param context   the application context
     * @param rules ArrayList of rules to be displayed
     */
    PublicServerModel(final ManagerApplet context, final ArrayList<ResolvedMapping> rules) {
        this.rules = rules;
        this.form = new PublicServerDetailsPanel(context);
        // set the editor style of both IP address fields
        form.publicIpLegacyField.setAllowedFlags(2);
        form.privateIpLegacyField.setAllowedFlags(2);
    }

    PublicServerDetailsPanel getForm() {
        return form;
    }

    /**
     * Loads form, sets the field values, and the current rule to the appropriate one
     *
     * @param panel
     * @param rule
     * @param editing
     */
    public void load(final PublicServerPanel panel, final ResolvedMapping rule, final boolean editing) {
        this.editing = editing;
        this.editedRule = rule;
        // In add mode the form keeps its defaults and the new mapping is only remembered.
        if (editing) {
            // The public address is taken from the access rule's destination and the private
            // address from the mapping's source key. Both must already be set on an existing row.
            form.publicIpLegacyField.setAddress(editedRule.attribute.getDestination());
            form.privateIpLegacyField.setAddress(new NetworkObject(editedRule.getSourceKey()));

            form.publicInterfaceField.selectByName(editedRule.getName());
            form.privateInterfaceField.selectByName(editedRule.getParentName());

            // The service shown comes from the access rule's destination port rather than from
            // getValue.
            form.privateServiceField.addService(editedRule.attribute.getDestinationPort());
        }
    }

    /**
     * Returns whether the dialog is a read only entity
     *
     * @return boolean true
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * Gets the Dialog name for the title
     *
     * @return the dialog name key
     */
    @Override
    public String getCaption() {
        // Returns a key string rather than display text, chosen only by the editing flag.
        if (editing) {
            return "edit_public_server";
        } else {
            return "add_public_server";
        }
    }

    boolean isChanged() {
        return changed;
    }

    /**
     * Reads the form into a fresh mapping: private host as source key, public host as target key,
     * private interface as parent name, public interface as name, and the first service as value.
     * isActive turns any IllegalArgumentException thrown here into a shown message.
     */
    private ResolvedMapping buildRule() {
        ResolvedMapping rule = new ResolvedMapping();
        rule.setSourceKey(((NetworkObject) form.privateIpLegacyField.parseAddress(0)).getHost());
        rule.setTargetKey(((NetworkObject) form.publicIpLegacyField.parseAddress(0)).getHost());

        rule.setParentName(form.privateInterfaceField.getSelectedName());
        rule.setName(form.publicInterfaceField.getSelectedName());

        rule.setValue(form.privateServiceField.getServiceAt(0));
        return rule;
    }

    /**
     * Each failed check becomes a PublicServerException carrying its text. isActive catches the
     * first one, so checks run in order and only the first failure is reported.
     */
    private static void require(final boolean test, final String message) throws PublicServerException {
        if (!test) {
            throw new PublicServerException(message);
        }
    }

    /**
     * IPv6 counts as configured if any one of these is set: enabled, autoconfig, a link-local
     * address, or at least one address. iname must name an interface known to Firewall.
     */
    private boolean isIpv6Configured(final String iname) {
        Ipv6InterfaceInfo iinfo = Firewall.getInstance().getInterface(iname).ipv6Config;
        return (iinfo.isEnabled() || iinfo.isAutoConfig() || iinfo.getLinkLocalAddress() != null
            || iinfo.getAddresses().getCount() > 0);
    }

    /* Validate the data in the form and build a rule and add it to the table */
    @Override
    public boolean isActive() {
        boolean isValid = true;
        ResolvedMapping rule = null;
        try {
            try {
                rule = buildRule();
            } catch (IllegalArgumentException e) {
                // require(false, ...) always throws, so a parse error takes the same message path
                // as every other failed check.
                require(false, e.getMessage());
                return false;
            }

            String privateInterface = rule.getParentName();
            String publicInterface = rule.getName();

            // A server must map between two different interfaces; names are compared with equals.
            require(!privateInterface.equals(publicInterface),
                "The private and public interface can not be the same interface.");

            IpAddress privateIp = rule.getSourceKey();
            IpAddress publicIp = rule.getTargetKey();

            // The address family is checked first. For example, an IPv6 private address with an
            // IPv4 public address fails the first require here. When both are IPv6, both
            // interfaces must also have some IPv6 setting.
            if (privateIp.isIpv6()) {
                require(publicIp.isIpv6(),
                    "The private address is an IPv6 address, but the public address is an IPv4 address. "
                    + "They must be the same type of address.");
                require(isIpv6Configured(privateInterface), "The private address is an IPv6 address, "
                    + "but the private interface is not configured for IPv6.");
                require(isIpv6Configured(publicInterface), "The public address is an IPv6 address, "
                    + "but the public interface is not configured for IPv6.");
            } else {
                require(!publicIp.isIpv6(), "The private address is an IPv4 address, but the public address is an "
                    + "IPv6 address. They must be the same type of address.");
            }

            // The unspecified address is refused on either side. IPv6 uses sameAddress against
            // ANY_IPV6, while IPv4 compares the string form with 0.0.0.0.
            if (privateIp.isIpv6()) {
                require(!privateIp.sameAddress(IpAddress.ANY_IPV6),
                    "The private address :: is not allowed.");
                require(!publicIp.sameAddress(IpAddress.ANY_IPV6),
                    "The public address :: is not allowed.");
            } else {
                require(!privateIp.toString().equals("0.0.0.0"),
                    "The private address 0.0.0.0 is not allowed.");
                require(!publicIp.toString().equals("0.0.0.0"),
                    "The public address 0.0.0.0 is not allowed.");
            }

            // The remaining checks run in a fixed order: duplicate row, public address equal to
            // the device or interface address, then overlap with rows or NAT entries.
            require(!isDuplicate(rule),
                "This server is a duplicate of an existing server and duplicates are not allowed.");

            // Both branches run the same test; only the message differs, matching which address
            // isSameAsDeviceAddress compares in each mode.
            if (MainFrameController.isTransparent()) {
                require(!isSameAsDeviceAddress(rule),
                    "The public address cannot be the same as the device address.");
            } else {
                require(!isSameAsDeviceAddress(rule),
                    "The public address cannot be the same as the public interface address.");
            }
            require(!overlapsTranslation(rule),
                "The server address configuration overlaps with an existing translation rule.");

        } catch (PublicServerException ex) {
            // Any failed check lands here, shows its message over the form, and leaves the
            // configuration and rules untouched.
            StandardDialog2.showMessage(form, ex.getMessage(), 2);
            isValid = false;
        }

        // The configuration is changed only after every check has passed. Editing mutates
        // editedRule in place, so nothing is appended. Adding creates or links the entries first
        // and then appends the row.
        if (isValid) {
            if (editing) {
                updateRule(rule);
            } else {
                applyNewRule(rule);
                rules.add(rule);
                changed = true;
            }
        }
        return isValid;
    }

    /**
     * Check if the Public IP Address is the same as the device address
     */
    boolean isSameAsDeviceAddress(final ResolvedMapping rule) {
        boolean isSame = false;
        String devIp = null;
        // Addresses are compared by their string forms, so they match only when toString gives
        // identical text.
        String pubIp = rule.getTargetKey().toString();

        if (MainFrameController.isTransparent()) {
            // A different IpAddress class from the acl one used elsewhere in this file; only its
            // string form is used.
            com.cisco.pdm.pdmdata.IpAddress addr = Firewall.getInstance().getIpAddress();
            if (addr != null) {
                devIp = addr.toString();
            }
        } else {
            /* Get the ip address of the public interface */
            FirewallInterface intf = Firewall.getInstance().getInterface(rule.getName());
            // the interface or its address may be unavailable
            if (intf != null && intf.getIpAddress() != null) {
                devIp = intf.getIpAddress().toString();
            }
            //obtaining Ip for rule.getName, and not comparing with the Ip of any interface
        }
        // With no device or interface address known, devIp stays null and the result is false.
        if (devIp != null && devIp.equals(pubIp)) {
            isSame = true;
        }
        return isSame;
    }

    // Two server conflict if they have the same private ifc,addr and public ifc,addr
    boolean isDuplicate(final ResolvedMapping rule) {
        boolean isSame = false;
        for (ResolvedMapping current : rules) {
            if (current.equals(rule)) { //already present
                if (!editing || current != editedRule) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    // overlapsTranslation - an overlap is an existing server or NAT entry with the same
    // private and public interfaces and the same private or public address
    boolean overlapsTranslation(final ResolvedMapping rule) {
        boolean overlaps = false;
        for (ResolvedMapping current : rules) {
            // In edit mode, the first row equal to the new mapping ends the whole check with
            // false, so the NAT scan is skipped too.
            if (editing && current.equals(rule)) {
                return false;
            }
            // Same private and public interface and address but a different service counts as a
            // second service for the same server. This returns false at once, also skipping the
            // NAT scan.
            if (current.getSourceKey().sameAddress(rule.getSourceKey()) // Same Private
                && current.getParentName().equals(rule.getParentName())
                && current.getTargetKey().sameAddress(rule.getTargetKey()) // Same Public
                && current.getName().equals(rule.getName())
                && !current.getValue().equals(rule.getValue())) { // But Different service
                return false;
            } else if (current.getParentName().equals(rule.getParentName())) {  // Same Private interface
                if (current.getName().equals(rule.getName())) {  // Same Public Interface
                    if (current.getSourceKey().sameAddress(rule.getSourceKey()) // Same private address
                        || current.getTargetKey().sameAddress(rule.getTargetKey())) { // Same destination address
                        // Handle Edit case with only changing the service
                        if (!editing
                            || (findByPrivate(current.getParentName(), current.getSourceKey(), current.getName(), current.getTargetKey(), rules).size() != 1
                            || !current.getValue().equals(editedRule.getValue()))) {
                            overlaps = true;
                        }
                        break;
                    }
                }
            }
        }
        if (!overlaps) {
            overlaps = overlapsExistingNat(rule);
        }
        return overlaps;
    }

    /**
     * Removes the row found by equals, then releases shared entries only when no remaining row
     * needs them. The NAT entry is shared by rows with the same interfaces and addresses. The
     * access rule is shared by rows with the same public interface, address and service. If
     * nothing was removed, nothing is processed.
     */
    static void removeRule(final ResolvedMapping rule, final ArrayList<ResolvedMapping> rules) {
        if (rules.remove(rule)) {
            if (findByPrivate(rule.getParentName(), rule.getSourceKey(), rule.getName(), rule.getTargetKey(), rules).size() == 0) {
                rule.entry.process();
            }
            if (findByPublic(rule.getName(), rule.getTargetKey(), rule.getValue(), rules).size() == 0) {
                rule.attribute.process();
            }
        }
    }

    /**
     * Collects rows with the given public interface (equals), public address (sameAddress) and
     * service (equals); returns an empty list when none match.
     */
    private static ArrayList<ResolvedMapping> findByPublic(final String publicInterface,
                                                           final IpAddress publicIp,
                                                           final NetworkService portService, final ArrayList<ResolvedMapping> rules) {
        ArrayList<ResolvedMapping> reducedList = new ArrayList<ResolvedMapping>();
        for (ResolvedMapping current : rules) {
            if (current.getName().equals(publicInterface)
                && (current.getTargetKey().sameAddress(publicIp)
                && current.getValue().equals(portService))) {
                reducedList.add(current);
            }
        }
        return reducedList;
    }

    /**
     * Collects rows matching all four interface and address keys, whatever their service; returns
     * an empty list when none match.
     */
    private static ArrayList<ResolvedMapping> findByPrivate(final String privateInterface,
                                                            final IpAddress privateIp,
                                                            final String publicInterface,
                                                            final IpAddress publicIp,
                                                            final ArrayList<ResolvedMapping> rules) {
        ArrayList<ResolvedMapping> reducedList = new ArrayList<ResolvedMapping>();
        for (ResolvedMapping current : rules) {
            if (current.getParentName().equals(privateInterface)
                && (current.getSourceKey().sameAddress(privateIp)
                && current.getName().equals(publicInterface)
                && current.getTargetKey().sameAddress(publicIp))) {
                reducedList.add(current);
            }
        }
        return reducedList;
    }

    /* Searches for host-to-host NAT entries without port that map insAddr on insIfc
       to outAddr on outIfc */
    static ArrayList<StaticRoute> findNatObjects(final String insIfc,
                                                 final IpAddress insAddr,
                                                 final String outIfc,
                                                 final IpAddress outAddr) {
        ArrayList<StaticRoute> res = new ArrayList<StaticRoute>();

        Firewall config = Firewall.getInstance();
        // Each active unit is looked up by its interface name; units with no list are skipped.
        FirewallInterface[] ifs = config.getActiveUnits();

        for (FirewallInterface element : ifs) {
            String name = element.getNameIf();
            CryptoMapList list = (CryptoMapList) config.getFailover().getList(512, name);
            if (list != null) {
                for (AccessEntry e : list.getEntryArray()) {
                    if (!(e instanceof StaticRoute)) {
                        continue;
                    }

                    StaticRoute entry = (StaticRoute) e;

                    // Only entries whose owned object has type 1, that carry no port, and whose
                    // source and network are both single hosts are candidates.
                    if (entry.getOwnedObject().getType() != 1) {
                        continue;
                    }
                    if (entry.hasPort()) {
                        continue;
                    }
                    TrafficRule tr = (TrafficRule) entry.getOwnedObject();
                    AbstractNetworkObject tr2 = entry.getNetwork();
                    if (!tr.getSource().isHost() || !tr2.isHost()) {
                        continue;
                    }
                    IpAddress dstIp = ((NetworkObject) entry.getNetwork()).getHost();
                    String ifc2 = entry.getInterfaceName2();
                    IpAddress srcIp = ((NetworkObject) tr.getSource()).getHost();
                    // The incoming name must equal insIfc, the source host insAddr, the second
                    // name outIfc, and the network host outAddr. Matches are returned in scan
                    // order and callers use the first.
                    if (!entry.getInterfaceName().equals(insIfc)
                        || !srcIp.sameAddress(insAddr)
                        || !ifc2.equals(outIfc)
                        || !dstIp.sameAddress(outAddr)) {
                        continue;
                    } else {
                        res.add(entry);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Scans the same entries as findNatObjects but without the port filter. It decides on the
     * first entry that links the rule's two interfaces and shares an address with it.
     */
    private boolean overlapsExistingNat(final ResolvedMapping rule) {
        Firewall config = Firewall.getInstance();
        FirewallInterface[] ifs = config.getActiveUnits();

        for (FirewallInterface element : ifs) {
            String name = element.getNameIf();
            CryptoMapList cmap = (CryptoMapList) config.getFailover().getList(512, name);
            if (cmap != null) {
                for (AccessEntry e : cmap.getEntryArray()) {
                    if (!(e instanceof StaticRoute)) {
                        continue;
                    }
                    StaticRoute entry = (StaticRoute) e;
                    if (entry.getOwnedObject().getType() != 1) {
                        continue;
                    }
                    TrafficRule trafficRule = (TrafficRule) entry.getOwnedObject();
                    AbstractNetworkObject networkObject = entry.getNetwork();
                    if (!trafficRule.getSource().isHost() || !networkObject.isHost()) {
                        continue;
                    }
                    IpAddress destinationIp = ((NetworkObject) entry.getNetwork()).getHost();

                    String existingEntryIfc = entry.getInterfaceName();//incoming
                    String existingEntryOut = entry.getInterfaceName2();//outgoing

                    // Despite its name, this holds the entry's source host, which is compared with
                    // the rule's private address.
                    IpAddress existingEntryDest = ((NetworkObject) trafficRule.getSource()).getHost();
                    // if edit, skip the previous rule
                    if (editing) {
                        // The entry matching the edited rule's old keys is the rule's own NAT
                        // entry and is skipped.
                        if (existingEntryIfc.equals(editedRule.getParentName())
                            && existingEntryOut.equals(editedRule.getName())
                            && existingEntryDest.sameAddress(editedRule.getSourceKey())
                            && destinationIp.sameAddress(editedRule.getTargetKey())) {
                            continue;
                        }
                    }

                    // check for overlap
                    if (existingEntryIfc.equals(rule.getParentName()) && existingEntryOut.equals(rule.getName())) {
                        if (existingEntryDest.sameAddress(rule.getSourceKey()) && destinationIp.sameAddress(rule.getTargetKey())) {
                            return false;   // same addresses, not an overlap
                        }
                        if (existingEntryDest.sameAddress(rule.getSourceKey()) || destinationIp.sameAddress(rule.getTargetKey())) {
                            return true; // overlap on one of the addresses
                        }
                    }
                }
            }
        }
        return false;
    }

    private StaticRoute createNatObject(final String insIfc,
                                        final IpAddress insAddr,
                                        final String outIfc,
                                        final IpAddress outAddr) {
        StaticRoute entry = null;
        Firewall config = Firewall.getInstance();
        // Both addresses are registered through addNetworkObjectInstance, and the returned objects
        // are used in the entry.
        NetworkObject inAddrObj = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(insAddr));
        NetworkObject outAddrObj = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(outAddr));
        TrafficRule rule = new TrafficRule(inAddrObj, (NetworkService) null);
        entry = new StaticRoute(outAddrObj, null, outIfc, rule, insIfc);
        // The object returned by addEntry is kept, so callers hold whatever instance the
        // configuration stored.
        entry = (StaticRoute) config.getFailover().addEntry(entry);

        LOG.debug("New NAT object created, insIfc=" + insIfc + " insAddr=" + insAddr
            + " outIfc=" + outIfc + " outAddr=" + outAddr);
        return entry;
    }

    private AccessGroup createExAcl(final String iname, final boolean isIpv6) {
        Firewall config = Firewall.getInstance();
        NamedObjectRegistry nameTable = config.getExtendedAccessLists();
        String aclName = "";
        // The list name comes from createAclName, with 2 for IPv6 and 1 otherwise. The list is
        // then registered and bound to the interface through a new AccessGroup added to the
        // configuration.
        if (isIpv6) {
            aclName = MainFrameController.currentDevice().getFailover().createAclName(
                2, iname, false);
        } else {
            aclName = MainFrameController.currentDevice().getFailover().createAclName(
                1, iname, false);
        }
        ExtendedAccessList acl = nameTable.addEntryResolved(aclName);
        acl.setIpv6(isIpv6);
        AccessGroup ag = new AccessGroup(acl, iname, 1);
        config.getFailover().addEntry(ag);
        LOG.debug("New ExACL created, name=" + acl.getAclName() + " IPv6=" + isIpv6);
        LOG.debug("New AccessGroup created");
        return ag;
    }

    private ExtendedAccessRule createAccessRule(final String iname,
                                                final IpAddress ipAddr,
                                                final NetworkService portService) {
        ExtendedAccessRule rule = null;
        Firewall config = Firewall.getInstance();
        // Finds or creates the extended list bound to iname, with the group type taken from the
        // address family. It then builds one rule for the public address and service, reusing an
        // equal rule already in the list.
        NetworkObject ipObject = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(ipAddr));
        // find rule
        int interfaceType;
        if (ipAddr.isIpv6()) {
            interfaceType = 2;
        } else {
            interfaceType = 1;
        }
        AccessGroup ag = (AccessGroup) config.getFailover().findAccessGroup(interfaceType, iname, 1);
        if (ag == null) {    // creating new ACL, name it
            ag = createExAcl(iname, ipAddr.isIpv6());
        }
        ExtendedAccessList acl = ag.getAcl();

        NetworkService devicePort = null;
        // A port range or a service with flags 8 is used as the destination port as-is. Any other
        // service is reduced to a ProtocolObject with protocol 1 and the service's port number.
        // The original service always goes in the last argument.
        if (portService.isPortRange() || portService.getFlags() == 8) {
            devicePort = portService;
        } else {
            int protocol = 1;
            devicePort = new ProtocolObject(protocol, portService.getPortNumber());
        }
        rule = new ExtendedAccessRule(true, NetworkObject.ANY_IPV4, ipObject, devicePort, portService);

        // For port number -6 the rule also gets the name of the name table's getTcpUdpGroup group.
        if (portService.getPortNumber() == -6) {
            rule.setObjectGroup(MainFrameController.currentDevice().getNameTable().getTcpUdpGroup().getName2());
        }

        // Reusing an equal rule lets rows with the same public side share one access rule, which
        // is what findByPublic counts before removeRule processes it. New rules are inserted at
        // the top of the list.
        ExtendedAccessRule oldRule = acl.findEntry(rule);
        if (oldRule == null) {
            acl.insertEntry(0, rule);
        } else {
            rule = oldRule;
        }
        return rule;
    }

    /**
     * Links the mapping to the first matching NAT entry or a new one, then to an access rule on
     * the public interface. removeRule and updateRule later work through these two fields.
     */
    private void applyNewRule(final ResolvedMapping rule) {
        ArrayList<StaticRoute> res = findNatObjects(rule.getParentName(),
            rule.getSourceKey(), rule.getName(), rule.getTargetKey());
        if (res.size() == 0) {
            rule.entry = createNatObject(rule.getParentName(), rule.getSourceKey(),
                rule.getName(), rule.getTargetKey());
        } else {
            rule.entry = res.get(0);
        }
        rule.attribute = createAccessRule(rule.getName(), rule.getTargetKey(), rule.getValue());
    }

    private void updateRule(final ResolvedMapping rule) {
        Firewall config = Firewall.getInstance();
        boolean updatedACL = false;

        // Each flag compares the form's new mapping with editedRule's current, still unchanged
        // values.
        boolean publicIfcChanged = !rule.getName().equals(editedRule.getName());
        boolean publicAddrChanged = !rule.getTargetKey().sameAddress(editedRule.getTargetKey());
        boolean privateIfcChanged = !rule.getParentName().equals(editedRule.getParentName());
        boolean privateAddrChanged = !rule.getSourceKey().sameAddress(editedRule.getSourceKey());
        boolean serviceChanged = !rule.getValue().equals(editedRule.getValue());

        if ((publicIfcChanged || publicAddrChanged || privateIfcChanged || privateAddrChanged)) {

            // editedRule is still in rules with its old keys, so a count of 1 means no other row
            // uses the old NAT entry and it can be processed.
            if (findByPrivate(editedRule.getParentName(), editedRule.getSourceKey(), editedRule.getName(), editedRule.getTargetKey(), rules).size() == 1) {
                editedRule.entry.process();
            }

            // The old entry is replaced by the first matching NAT entry or a new one built from
            // the new keys.
            ArrayList<StaticRoute> res = findNatObjects(rule.getParentName(), rule.getSourceKey(), rule.getName(), rule.getTargetKey());
            if (res.size() == 0) {
                editedRule.entry = createNatObject(rule.getParentName(),
                    rule.getSourceKey(), rule.getName(), rule.getTargetKey());
            } else {
                editedRule.entry = res.get(0);
            }
            changed = true;
        }

        // A change of public interface moves the rule: the old one is processed when no other row
        // shares it and a new one is created with the new service, so the service branch below is
        // skipped. A change of
        // address on the same interface edits the rule in place.
        if (publicIfcChanged || publicAddrChanged) {
            if (publicIfcChanged) {
                // A count of 1 means only editedRule uses the old access rule.
                if (findByPublic(editedRule.getName(), editedRule.getTargetKey(), editedRule.getValue(), rules).size() == 1) {
                    editedRule.attribute.process();
                }
                editedRule.attribute = createAccessRule(rule.getName(), rule.getTargetKey(), rule.getValue());
                updatedACL = true;
                changed = true;
            } else {
                // Address change on the same interface: a service change is applied here as well,
                // and updatedACL then keeps the later service block from running again.
                if (serviceChanged) {
                    NetworkService devicePort = null;
                    if (rule.getValue().isPortRange() || rule.getValue().getFlags() == 8) {
                        devicePort = rule.getValue();
                    } else {
                        int protocol = 1;
                        devicePort = new ProtocolObject(protocol, rule.getValue().getPortNumber());
                    }
                    editedRule.attribute.setDestinationPort(devicePort);
                    editedRule.attribute.setSourcePort(rule.getValue());

                    if (rule.getValue().getPortNumber() == -6) {
                        ServiceGroup serviceGroup
                            = MainFrameController.currentDevice().getNameTable().getTcpUdpGroup();
                        editedRule.attribute.setObjectGroup(serviceGroup.getName2());
                    } else {
                        // Clears any group left from a previous -6 service.
                        editedRule.attribute.setObjectGroup(null);
                    }
                }
                // The destination is replaced by a registered object for the new public address.
                NetworkObject ipObject = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(rule.getTargetKey()));
                editedRule.attribute.setDestination(ipObject);
                updatedACL = true;
                changed = true;
            }
        }

        // Runs when the service changed but no public-side branch above rewrote the access rule,
        // for example a service-only edit. It uses the same port mapping as createAccessRule.
        if (serviceChanged && !updatedACL) {
            NetworkService devicePort = null;
            if (rule.getValue().isPortRange() || rule.getValue().getFlags() == 8) {
                devicePort = rule.getValue();
            } else {
                int protocol = 1;
                devicePort = new ProtocolObject(protocol, rule.getValue().getPortNumber());
            }
            editedRule.attribute.setDestinationPort(devicePort);
            editedRule.attribute.setSourcePort(rule.getValue());
            if (rule.getValue().getPortNumber() == -6) {
                ServiceGroup serviceGroup
                    = MainFrameController.currentDevice().getNameTable().getTcpUdpGroup();
                editedRule.attribute.setObjectGroup(serviceGroup.getName2());
            } else {
                editedRule.attribute.setObjectGroup(null);
            }
            changed = true;

        }

        // The keys are copied last because the findByPrivate and findByPublic calls above must see
        // editedRule's old keys to count correctly.
        editedRule.setSourceKey(rule.getSourceKey());
        editedRule.setParentName(rule.getParentName());
        editedRule.setTargetKey(rule.getTargetKey());
        editedRule.setName(rule.getName());

        editedRule.setValue(rule.getValue());

        // changed is also set when the Firewall configuration reports itself modified, even if no
        // key changed.
        if (!changed && config.isModified()) {
            changed = true;
        }
    }
}
