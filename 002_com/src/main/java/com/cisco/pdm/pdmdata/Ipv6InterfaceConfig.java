/*
 * Holds the IPv6 settings of one firewall interface and turns the differences between two such
 * objects into CLI commands. The settings covered are the enable flag, nd timers and flags, router
 * advertisement settings, DHCP client and server options, global addresses, a link-local address
 * and nd prefixes. Setters mark the object modified only when a value really changes, the address
 * and prefix containers keep their own modified state, and resetModified clears all of it in one
 * pass. generateDeltaForInterface first pushes an "Interface <name>" mode command onto the new
 * object, the old object and their children. generateDelta then compares old to new field by field
 * and appends lines to the delta vector. Jackson maps the object to and from JSON through the
 * annotated fields and accessors.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Jackson skips any "objectId" property and writes the listed properties first, in the given
 * order, with any remaining properties after them.
 */
@JsonIgnoreProperties({"objectId"})
@JsonPropertyOrder({"enabled", "autoConfig", "enforceEUI64", "managedAddressConfig", "nsInterval", "dadAttempts",
    "nDiscoveryPrefixList", "otherStatefulConfig", "routerAdvertInterval", "routerAdvertIntervalUnit",
    "routerAdvertLifetime", "suppressRouterAdvert", "reachableTime", "linkLocalAddress", "allAddresses"})
public class Ipv6InterfaceConfig extends AbstractDMObject {
    
    public static final int ONE_HOUR_MSEC = 3600000;
    public static final int DEFAULT_SECOND_MSEC = 1000;
    public static final int HALF_HOUR_MSEC = 1800000;
    public static final int DEFAULT_DAD_ATTEMPTS = 3;
    public static final int DEFAULT_LIFETIME_SECONDS = 1800;
    public static final int DEFAULT_ADVERT_INTERVAL = 200;

    @JsonProperty("enabled")
    public boolean enabled = false;
    
    @JsonProperty("autoConfig")
    private boolean autoConfig = false;

    @JsonProperty("enforceEUI64")
    public boolean enforceEUI64 = false;
    
    // ND DAD attempts
    @JsonProperty("dadAttempts")
    public int dadAttempts;
    public static final int DEFAULT_ZERO_A = 0;

    @JsonProperty("managedAddressConfig")
    private boolean managedAddressConfig = false;
    
    @JsonProperty("otherStatefulConfig")
    private boolean otherStatefulConfig = false;
    
    @JsonProperty("nsInterval")
    public int nsInterval;
    public static final int DEFAULT_TEN_MINUTES_SEC = 600;
    public static final int DEFAULT_ONE = 1;
    public static final int DEFAULT_NS_INTERVAL = 1000;
    
    // The field has no @JsonProperty of its own; JSON reaches it through the annotated
    // getRouterAdvertInterval/setRouterAdvertInterval pair, and its unit travels separately as
    // routerAdvertIntervalUnit.
    public int routerAdvertInterval;
    public boolean routerAdvertIntervalMsec = false; // true when the RA interval is in milliseconds
    
    public static final int DEFAULT_HALF_SECOND_MSEC = 500;
    public static final int DEFAULT_HOUR_MSEC = 3600000;
    
    @JsonProperty("routerAdvertLifetime")
    public int routerAdvertLifetime;
    
    @JsonProperty("reachableTime")
    public int reachableTime;
    public static final int DEFAULT_REACHABLE_TIME = 9000;

    @JsonProperty("suppressRouterAdvert")
    public boolean suppressRouterAdvert = false;
    public static final int DEFAULT_ROUTER_LIFETIME = 1800;
    public static final int DEFAULT_ZERO_B = 0;
    public static final int DEFAULT_ZERO_C = 0;
    public static final int DEFAULT_ZERO_D = 0;
    private String dhcpClientPd;

    private String dhcpServer;
    
    private boolean dhcpAddress;
    
    private boolean dhcpDefault;

    // Sorted set of DHCP client pd hint strings; clone and copyWithOwner hand the same set
    // instance to the copy, and both equalsConfig and generateDelta look at the reference before
    // the contents.
    private TreeSet<String> pdHints = new TreeSet<String>();

    private String addressAutoconfig;

    // Interface addresses
    private ModelContainer<Ipv6InterfaceAddress> addresses;

    // Written to JSON without its prefix length. It is kept outside the addresses container, and
    // whenever one is created here this config becomes its owner.
    @JsonProperty("linkLocalAddress")
    @JsonIgnoreProperties({"prefixLength"})
    public Ipv6InterfaceAddress linkLocalAddress = null;
    
    // nd prefixes, owned by this object like the addresses and diffed by prefixes.generateDelta.
    private ModelContainer<IPV6Prefix> prefixes;
    
    private TreeSet<String> prefixHints;

    // Creates an unowned config with the starting values of the parent-taking constructor;
    // generateDelta uses one of these as the old side when it is given no old config.
    public Ipv6InterfaceConfig() {
        this((AbstractDMObject) null);
    }

    // These starting values form the baseline a null old config is replaced with in generateDelta:
    // 1 dad attempt, ns-interval 1000, ra-interval 200 in seconds, ra-lifetime 1800,
    // reachable-time 0, every flag off. A field still at its starting value therefore compares
    // equal to that baseline.
    public Ipv6InterfaceConfig(AbstractDMObject parent) {
        super(parent);
        addresses = new ModelContainer<Ipv6InterfaceAddress>(this);
        dadAttempts = 1;
        nsInterval = 1000;
        prefixes = new ModelContainer<IPV6Prefix>(this);
        routerAdvertInterval = 200;
        routerAdvertLifetime = 1800;
        reachableTime = 0;
    }

    // Copy constructor used by clone()
    private Ipv6InterfaceConfig(Ipv6InterfaceConfig other) {
        // Starts unowned and then takes the source's owner, so the copy reports the same parent
        // interface as the source.
        super((AbstractDMObject) null);

        if (other != null) {
            setOwner(other.getOwner());
            // The containers are rebuilt with this object as their owner rather than reusing the
            // source's container objects.
            addresses = new ModelContainer<Ipv6InterfaceAddress>(this, other.addresses);

            autoConfig = other.autoConfig;
            addressAutoconfig = other.addressAutoconfig;
            enabled = other.enabled;
            enforceEUI64 = other.enforceEUI64;
            
            // A new link-local address object is made and owned by the copy, so calling setOwner
            // or setAddress on it leaves the source's object alone.
            if (other.linkLocalAddress != null) {
                linkLocalAddress = new Ipv6InterfaceAddress(other.linkLocalAddress);
                linkLocalAddress.setOwner(this);
            }
            dadAttempts = other.dadAttempts;
            managedAddressConfig = other.managedAddressConfig;
            otherStatefulConfig = other.otherStatefulConfig;
            
            nsInterval = other.nsInterval;
            prefixes = new ModelContainer<IPV6Prefix>(this, other.prefixes);
            routerAdvertInterval = other.routerAdvertInterval;
            routerAdvertIntervalMsec = other.routerAdvertIntervalMsec;
            routerAdvertLifetime = other.routerAdvertLifetime;
            reachableTime = other.reachableTime;
            
            suppressRouterAdvert = other.suppressRouterAdvert;
            dhcpClientPd = other.dhcpClientPd;
            dhcpServer = other.dhcpServer;
            
            // The hint sets are shared, not copied: both objects refer to the same TreeSet, which
            // keeps equalsConfig's reference check true between a config and its clone.
            pdHints = other.pdHints;
            dhcpAddress = other.dhcpAddress;
            dhcpDefault = other.dhcpDefault;
            prefixHints = other.prefixHints;
        }
    }

    // copies the configuration under a new owning interface
    public static Ipv6InterfaceConfig copyWithOwner(Ipv6InterfaceConfig co, FirewallInterface ni) {
        // Unlike clone, the result is owned by ni instead of the source's owner. A null source
        // yields a default config under ni, and the hint sets are shared with the source as in the
        // copy constructor.
        if (co == null) {
            return new Ipv6InterfaceConfig(ni);
        }
        Ipv6InterfaceConfig clone = new Ipv6InterfaceConfig(ni);
        clone.addresses = new ModelContainer<Ipv6InterfaceAddress>(clone, co.addresses);
        for (Ipv6InterfaceAddress ifdef : clone.addresses) {
            ifdef.clone(); // the clone is discarded
        }
        clone.autoConfig = co.autoConfig;
        clone.addressAutoconfig = co.addressAutoconfig;
        clone.enabled = co.enabled;
        clone.enforceEUI64 = co.enforceEUI64;
        clone.prefixHints = co.prefixHints;

        if (co.linkLocalAddress != null) {
            clone.linkLocalAddress = new Ipv6InterfaceAddress(co.linkLocalAddress);
            clone.linkLocalAddress.setOwner(clone);
        }
        clone.dadAttempts = co.dadAttempts;
        clone.managedAddressConfig = co.managedAddressConfig;
        clone.otherStatefulConfig = co.otherStatefulConfig;
        clone.nsInterval = co.nsInterval;

        clone.prefixes = new ModelContainer<>(clone, co.prefixes);
        
        clone.routerAdvertInterval = co.routerAdvertInterval;
        clone.routerAdvertIntervalMsec = co.routerAdvertIntervalMsec;
        clone.routerAdvertLifetime = co.routerAdvertLifetime;
        
        clone.reachableTime = co.reachableTime;
        clone.suppressRouterAdvert = co.suppressRouterAdvert;
        clone.dhcpClientPd = co.dhcpClientPd;
        clone.dhcpServer = co.dhcpServer;
        clone.pdHints = co.pdHints;
        clone.dhcpAddress = co.dhcpAddress;
        clone.dhcpDefault = co.dhcpDefault;

        return clone;
    }

    public boolean isAddressesModified() {
        return addresses.isModified();
    }
    
    public boolean isPrefixesModified() {
        return prefixes.isModified();
    }

    @JsonProperty("routerAdvertIntervalUnit")
    public String getRouterAdvertIntervalUnit() {
        return routerAdvertIntervalMsec ? "msec" : "sec";
    }

    @JsonProperty("routerAdvertIntervalUnit")
    public void setRouterAdvertIntervalUnit(String routerAdvertIntervalUnit) throws JsonMappingException {
        if (routerAdvertIntervalUnit == null)
            return;
        if (routerAdvertIntervalUnit.equalsIgnoreCase("msec")) {
            routerAdvertIntervalMsec = true;
        } else if (routerAdvertIntervalUnit.equalsIgnoreCase("sec")) {
            routerAdvertIntervalMsec = false;
        } else {
            throw new JsonMappingException("Invalid time unit '" + routerAdvertIntervalUnit + "'. It must be either 'sec' or 'msec'.");
        }
    }

    public boolean isConfigured() {
        // Narrower than hasConfiguration: only the enable flag, a global address or a link-local
        // address count. A config holding only DHCP or autoconfig settings returns false here.
        return enabled || !addresses.isEmpty() || linkLocalAddress != null;
    }
    
    @Override
    public void setModeCommand(String modeCommand) {
        // Pushes the same mode command down to the addresses container and every address in it, to
        // the link-local address, and to the prefixes container and every prefix in it, so child
        // objects carry the mode this object is given.
        super.setModeCommand(modeCommand);
        if (addresses != null) {
            addresses.setModeCommand(modeCommand);
            for (Ipv6InterfaceAddress address : addresses.values()) {
                address.setModeCommand(modeCommand);
            }
        }
        if (linkLocalAddress != null)
            linkLocalAddress.setModeCommand(modeCommand);
        prefixes.setModeCommand(modeCommand);
        for (IPV6Prefix ipv6Prefix : prefixes.values()) {
            ipv6Prefix.setModeCommand(modeCommand);
        }
    }
    
    // merge an address into an existing one with the same IP, or add it
    public void mergeAddress(Ipv6InterfaceAddress ifdef) {
        // Matches on the IP value alone through equalsAddress. On a match the incoming object is
        // dropped: its secondary addresses are unioned into the existing entry ({a} and {b} become
        // {a, b}) and a true standby flag is copied over. A false standby never clears an existing
        // true one.
        Ipv6InterfaceAddress existing = null;
        for (Ipv6InterfaceAddress a : addresses) {
            if (a.getAddress().equalsAddress(ifdef.getAddress())) {
                existing = a;
                break;
            }
        }
        if (existing == null) {
            // never seen this one
            addresses.addItem(ifdef);
        } else {
            if (ifdef.getSecondaryAddresses() != null) {
                TreeSet<String> set = new TreeSet<String>(existing.getSecondaryAddresses());
                set.addAll(ifdef.getSecondaryAddresses());
                existing.setSecondaryAddresses(set);
            }
            if (ifdef.isStandby())
                existing.setStandby(ifdef.isStandby());
        }
    }
    
    public Ipv6InterfaceAddress addAddressFlagged(IpAddress ip, SubnetMask mask, IpAddress subnet, boolean standby) {
        // Same as addAddressDetailed with no subnet name and no cluster.
        return addAddressDetailed(ip, mask, subnet, standby, null, null);
    }

    public Ipv6InterfaceAddress addAddressDetailed(IpAddress ip, SubnetMask mask, IpAddress subnet, boolean standby,
            String subnetName, String cluster) {
        TreeSet<String> clusters = new TreeSet<String>();
        // A null cluster yields an empty cluster set rather than a set holding null.
        if (cluster != null)
            clusters.add(cluster);
        
        Ipv6InterfaceAddress address = new Ipv6InterfaceAddress(ip, mask, subnet, standby, subnetName, clusters);

        mergeAddress(address);
        
        Firewall fw = getFirewall();
        if (fw != null) {
            NatConfig nc = fw.getContextDb();
            NetworkObject no = new NetworkObject(ip.applyMask(mask), mask);
            // The object returned by insertEntry is the one used from here on; only when that
            // object has no name does it get a generated name from the interface's nameif.
            no = nc.insertEntry(no);
            if (no.getName() == null) {
                FirewallInterface ni = getParentInterface();
                if (ni != null) {
                    String name = ni.getNameIf();
                    if (!isNullOrEmpty(name)) {
                        // For a nameif such as "inside" the first candidate is "inside-network6".
                        // If that name is taken the loop tries "inside-network6-1", then
                        // "inside-network6-2", and so on until findEntryByName returns null. With
                        // no parent interface or an empty nameif the network object stays unnamed.
                        name += "-network6";
                        String temp = name;
                        int i = 0;
                        while (nc.findEntryByName(temp) != null)
                            temp = name + '-' + ++i;
                        no.setName(temp);
                    }
                }
            }
        }
        return address;
    }

    // add address entity
    public Ipv6InterfaceAddress addAddress(IpAddress ip, SubnetMask mask, IpAddress subnet) {
        // Addresses added this way are never standby.
        return addAddressFlagged(ip, mask, subnet, false);
    }
    
    public Ipv6InterfaceAddress addAddressSimple(IpAddress ip, SubnetMask mask) {
        return addAddress(ip, mask, null);
    }

    public boolean containsAddress(Ipv6InterfaceAddress ifdefa) {
        // Looks up by object key, unlike mergeAddress, which matches on the IP value.
        return addresses.containsKey(ifdefa.getObjectKey());
    }

    public Ipv6InterfaceAddress findAddress(Ipv6InterfaceAddress ifdefa) {
        return addresses.get(ifdefa.getObjectKey());
    }

    public void removeAddress(Ipv6InterfaceAddress ifdefa) {
        addresses.removeItem(ifdefa);
    }

    public ModelContainer<Ipv6InterfaceAddress> getAddressSet() {
        return addresses;
    }

    @JsonProperty("ipv6Addresses")
    public Ipv6InterfaceAddress[] getAddresses() {
        // Returns a fresh array of the container's values for the "ipv6Addresses" JSON property;
        // changing the array does not change the container.
        Ipv6InterfaceAddress[] addrarray = new Ipv6InterfaceAddress[addresses.values().size()];
        addresses.values().toArray(addrarray);
        return addrarray;
    }
    
    @JsonProperty("ipv6Addresses")
    public void setAddresses(Ipv6InterfaceAddress[] addrarray) {
        // Adds to whatever the container already holds without clearing it first, and uses addItem
        // rather than mergeAddress, so no network objects are created on this path.
        for (Ipv6InterfaceAddress address : addrarray) {
            addresses.addItem(address);
        }
    }

    public List<Ipv6InterfaceAddress> getAllAddresses() {
        // Global addresses followed by the link-local one when present, in a new list on each
        // call.
        List<Ipv6InterfaceAddress> addrList = new ArrayList<Ipv6InterfaceAddress>(addresses.values());
        
        if (linkLocalAddress != null) {
            addrList.add(linkLocalAddress);
        }

        return addrList;
    }
    
    public ModelContainer<IPV6Prefix> getPrefixSet() {
        return prefixes;
    }

    @JsonProperty("nDiscoveryPrefixList")
    public IPV6Prefix[] getPrefixes() {
        // Fresh array of the nd prefixes for the "nDiscoveryPrefixList" JSON property.
        IPV6Prefix[] prefixArray = new IPV6Prefix[prefixes.values().size()];
        prefixes.values().toArray(prefixArray);
        return prefixArray;
    }
    
    @JsonProperty("nDiscoveryPrefixList")
    public void setPrefixes(IPV6Prefix[] prefixArray) {
        // Adds each prefix to the existing ones; nothing is removed first.
        for (IPV6Prefix address : prefixArray) {
            prefixes.addItem(address);
        }
    }
    
    public void removePrefix(IPV6Prefix ifdefa) {
        prefixes.removeItem(ifdefa);
    }
    
    public void addPrefix(IPV6Prefix ifdefa) {
        prefixes.addItem(ifdefa);
    }

    public boolean containsPrefix(IPV6Prefix ifdefa) {
        return prefixes.containsKey(ifdefa.getObjectKey());
    }

    @Override
    public Ipv6InterfaceConfig clone() {
        // Keeps the source's owner; copyWithOwner is the variant that re-homes the copy under
        // another interface.
        return new Ipv6InterfaceConfig(this);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;

        if (!(other instanceof Ipv6InterfaceConfig))
            return false;

        return equalsConfig((Ipv6InterfaceConfig) other);
    }
    
    public boolean equalsConfig(Ipv6InterfaceConfig other) {
        // Compares every setting that generateDelta turns into commands, plus addressAutoconfig;
        // prefixHints takes no part. Strings and the link-local address go through equalsNullable,
        // so two nulls count as equal.
        return other != null
                
                && other.autoConfig == autoConfig
                && other.enabled == enabled
                && other.enforceEUI64 == enforceEUI64
                && other.dadAttempts == dadAttempts
                && other.managedAddressConfig == managedAddressConfig
                && other.otherStatefulConfig == otherStatefulConfig
                && other.nsInterval == nsInterval       
                && other.routerAdvertInterval == routerAdvertInterval
                && other.routerAdvertIntervalMsec == routerAdvertIntervalMsec
                && other.routerAdvertLifetime == routerAdvertLifetime
                && other.reachableTime == reachableTime
                && other.suppressRouterAdvert == suppressRouterAdvert
                
                && other.addresses.equals(addresses)
                && equalsNullable(other.linkLocalAddress, linkLocalAddress)
                && other.prefixes.equals(prefixes)
                && equalsNullable(other.dhcpClientPd, dhcpClientPd)
                // pointer equality
                && other.pdHints == pdHints
                && equalsNullable(other.dhcpServer, dhcpServer)
                && other.dhcpAddress == dhcpAddress
                && other.dhcpDefault == dhcpDefault
                && equalsNullable(other.addressAutoconfig, addressAutoconfig) ;
    }

    @Override
    public void generateDelete(Vector<CliCommand> batch) {
    }

    public void generateDeltaForInterface(String nameIf, Ipv6InterfaceConfig other, Vector<CliCommand> delta) {
        // Both sides get the same "Interface <nameIf>" mode command, which setModeCommand passes
        // down to their addresses and prefixes before the comparison starts. The mode command
        // stays set on both objects afterwards, apart from what generateDelta itself changes.
        String ifmodecmd = "Interface " + nameIf;
        
        // Generate delta to modify this interface
        setModeCommand(ifmodecmd);
        // Compare to original
        if (other != null)
            other.setModeCommand(ifmodecmd);
        generateDelta(other, delta);
    }
    
   private void generateLinkLocalDelta(Ipv6InterfaceAddress ollai, Vector<CliCommand> delta) {
        // Three cases: the link-local was removed (delete the old one), it is present now (it
        // diffs itself against the old one, which may be null), or both are absent (nothing is
        // added).
        if (linkLocalAddress == null) {
            // If we deleted link local, just delete the address
            if(ollai != null)
                ollai.generateDelete(delta);
        } else {
            linkLocalAddress.generateDelta(ollai, delta);
        }
    }

    private String getAutoConfigCommand() {
        // Gives "" unless autoConfig is on and addressAutoconfig is non-null. With
        // addressAutoconfig "none" the result is "ipv6 address autoconfig", because trim drops the
        // trailing space. With any other value v it is "ipv6 address autoconfig v".
        StringBuilder sb = new StringBuilder();

        if (getAddressAutoconfig() != null && isAutoConfig()) {
            sb.append("ipv6 address autoconfig ");
            if(!getAddressAutoconfig().equalsIgnoreCase("none")) {
                sb.append(addressAutoconfig);
            }
        }
        return sb.toString().trim();
    }

    @Override
    public void generateDelta(AbstractDMObject o, Vector<CliCommand> delta) {
        // Diffs this (new) config against o (old) in a fixed order: ipv6 enable, addresses,
        // link-local, nd prefixes, the nd settings, autoconfig, the DHCP group, and enforce-eui64
        // last. Each helper is given the old value first and the new value second.
        if (o != null && !(o instanceof Ipv6InterfaceConfig)) {
            throw new IllegalArgumentException();
        }
        Ipv6InterfaceConfig other = (Ipv6InterfaceConfig) o;
        // With no old config, a fresh default stands in, so only the fields that differ from the
        // constructor's starting values are compared as changed.
        if (other == null)
            other = new Ipv6InterfaceConfig();

        addFlagDeltaSimple(delta, other.enabled, enabled, "ipv6 enable");

        addresses.generateDelta(other.addresses, delta);
        generateLinkLocalDelta(other.linkLocalAddress, delta);
        
        prefixes.generateDelta(other.prefixes, delta);

        addIntPairDelta(delta, other.dadAttempts, dadAttempts, "ipv6 nd dad attempts {0}");
        
        addFlagDeltaSimple(delta, other.managedAddressConfig, managedAddressConfig, "ipv6 nd managed-config-flag"); 
        
        addIntPairDelta(delta, other.nsInterval, nsInterval, "ipv6 nd ns-interval {0}");
        
        addFlagDeltaSimple(delta, other.otherStatefulConfig, otherStatefulConfig, "ipv6 nd other-config-flag");
 
        // The unit is folded into the compared value so that a unit change alone is seen: 200 in
        // seconds against 200 in msec compares "200" with "msec 200". The value that fills {0}
        // then carries the msec keyword when it is needed.
        addValueDeltaSimple(delta, (other.routerAdvertIntervalMsec ? "msec " : "") + other.routerAdvertInterval,
                (routerAdvertIntervalMsec ? "msec " : "") + routerAdvertInterval, "ipv6 nd ra-interval {0}");
        
        addIntPairDelta(delta, other.routerAdvertLifetime, routerAdvertLifetime, "ipv6 nd ra-lifetime {0}");
        
        addIntPairDelta(delta, other.reachableTime, reachableTime, "ipv6 nd reachable-time {0}");
    
        addFlagDeltaSimple(delta, other.suppressRouterAdvert, suppressRouterAdvert, "ipv6 nd suppress-ra");

        // With feature 129 the full autoconfig command is compared, otherwise only the flag
        if(AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(129)) {
            // Compares the two full command strings and passes the old command prefixed with "no "
            // as the removal line; an old "ipv6 address autoconfig" gives "no ipv6 address
            // autoconfig".
            addStringDelta(delta, other.getAutoConfigCommand(), getAutoConfigCommand(), "{0}", "no " + other.getAutoConfigCommand(), true);
        } else {
            addFlagDeltaSimple(delta, other.autoConfig, autoConfig, "ipv6 address autoconfig");
        }

        setResponseParser(LineFilter.DEFAULT);

        // Prefix hint
        Vector<CliCommand> deh = new Vector<CliCommand>();
        // The hint comparison is skipped when both sides hold the same TreeSet instance, as after
        // clone or copyWithOwner, or when pdHints is null. Otherwise hints only in the old set are
        // removed and hints only in the new set are added, each group in sorted order. Old {a, b}
        // and new {b, c} give "no ipv6 dhcp client pd hint a" then "ipv6 dhcp client pd hint c".
        if(other.pdHints != pdHints) {
            Vector<String> ndh = new Vector<String>();
            if (pdHints != null) {
                for (String s : other.pdHints) {
                    if (!pdHints.contains(s))
                        ndh.add(s);
                }
                if (ndh.size() > 0) {
                    for (String s : ndh) {
                        addLine(deh, "no ipv6 dhcp client pd hint " + s);
                    }
                }
                Vector<String> nah = new Vector<String>();
                for (String s : pdHints) {
                    if (!other.pdHints.contains(s))
                        nah.add(s);
                }
                if (nah.size() > 0) {
                    for (String s : nah) {
                        addLine(deh, "ipv6 dhcp client pd hint " + s);
                    }
                }
            }
        }
        // The client pd and server lines follow the hint lines inside deh, so hints are handled
        // before the pd setting itself.
        addValueDeltaSimple(deh, other.dhcpClientPd, dhcpClientPd, "ipv6 dhcp client pd {0}");
        addValueDeltaSimple(deh, other.dhcpServer, dhcpServer, "ipv6 dhcp server {0}");

        delta.addAll(deh);

        addFlagDeltaSimple(delta, other.dhcpDefault, dhcpDefault, "ipv6 address dhcp default");
        // The plain "ipv6 address dhcp" flag is compared only while the new config has dhcpDefault
        // off. When dhcpDefault is on, a change in dhcpAddress produces no separate line.
        if (!dhcpDefault) {
            addFlagDeltaSimple(delta, other.dhcpAddress, dhcpAddress, "ipv6 address dhcp");
        }

        // enforce-eui64 takes the interface nameif as its argument and is added after every other
        // line of this object, once this object's own mode command has been cleared. It is left
        // out entirely when the parent interface is missing or has no nameif.
        FirewallInterface fwi = getParentInterface();
        if (fwi != null) {
            String nameIf = fwi.getNameIf();
            if (!isNullOrEmpty(nameIf)) {
                super.setModeCommand(null); // issued in global config mode
                addFlagDeltaSimple(delta, other.enforceEUI64, enforceEUI64, "ipv6 enforce-eui64 " + nameIf);
            }
        }
    }

    @Override
    public void resetModified() {
        // Clears the modified state of this object, of both child containers and of the link-local
        // address, in one call.
        super.resetModified();
        if (addresses != null) {
            addresses.resetModified();
        }
        if (linkLocalAddress != null) {
            linkLocalAddress.resetModified();
        }
        prefixes.resetModified();
    }

    public void setDadAttempts(int ndadAttempts) {
        // Like each setter below that compares before assigning, it calls setModified only when
        // the value actually changes, so setting an equal value leaves the object unmodified.
        if (dadAttempts != ndadAttempts) {
            dadAttempts = ndadAttempts;
            setModified();
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean nenabled) {
        if (nenabled != enabled) {
            enabled = nenabled;
            setModified();
        }
    }
    
    public boolean isEnforceEUI64() {
        return enforceEUI64;
    }

    public void setEnforceEUI64(boolean enforceEUI64) {
        if (enforceEUI64 != this.enforceEUI64) {
            this.enforceEUI64 = enforceEUI64;
            setModified();
        }
    }
    
    public boolean isManagedAddressConfig() {
        return managedAddressConfig;
    }

    public void setManagedAddressConfig(boolean managedAddressConfig) {
        if (this.managedAddressConfig!=managedAddressConfig) {
            this.managedAddressConfig = managedAddressConfig;
            setModified();
        }
    }

    public boolean isOtherStatefulConfig() {
        return otherStatefulConfig;
    }

    public void setOtherStatefulConfig(boolean otherStatefulConfig) {
        if(this.otherStatefulConfig!=otherStatefulConfig) {
            this.otherStatefulConfig=otherStatefulConfig;
            setModified();
        }
    }

    public void setNsInterval(int nsInterval) {
        if(this.nsInterval!=nsInterval) {
            this.nsInterval = nsInterval;
            setModified();
        }
    }

        public int getRouterAdvertLifetime() {
        return routerAdvertLifetime;
    }

    public void setRouterAdvertLifetime(int routerAdvertLifetime) {
        if(this.routerAdvertLifetime!=routerAdvertLifetime) {
            this.routerAdvertLifetime = routerAdvertLifetime;
            setModified();
        }
    }

    public void setRouterAdvertIntervalWithUnit(boolean msec, int val) {
        // Sets value and unit together and marks the config modified once if either differs;
        // setRouterAdvertInterval on its own leaves the unit as it is.
        if(routerAdvertInterval!=val || routerAdvertIntervalMsec!=msec) {
            this.routerAdvertIntervalMsec = msec;
            this.routerAdvertInterval = val;
            setModified();
        }
    }

    @JsonProperty("routerAdvertInterval")
    public int getRouterAdvertInterval() {
        return routerAdvertInterval;
    }

    @JsonProperty("routerAdvertInterval")
    public void setRouterAdvertInterval(int routerAdvertInterval) {
        if(this.routerAdvertInterval!=routerAdvertInterval) {
            this.routerAdvertInterval = routerAdvertInterval;
            setModified();
        }
    }

    public void setReachableTime(int ntime) {
        if(reachableTime!=ntime) {
            reachableTime = ntime;
            setModified();
        }
    }

    public boolean isSuppressRouterAdvert() {
        return suppressRouterAdvert;
    }

    public void setSuppressRouterAdvert(boolean nspress) {
        if(suppressRouterAdvert!=nspress) {
            suppressRouterAdvert = nspress;
            setModified();
        }
    }

    public boolean isAutoConfig() {
        return autoConfig;
    }

    public void setAutoConfig(boolean autoConfig) {
        if (this.autoConfig != autoConfig) {
            this.autoConfig = autoConfig;
            setModified();
        }
    }

    public String getAddressAutoconfig() {
        return addressAutoconfig;
    }

    public void setAddressAutoconfig(String str) {
        // Null is accepted here and clears the value, unlike setDhcpClientPd and setDhcpServer.
        if (!equalsNullable(this.addressAutoconfig, str)) {
            this.addressAutoconfig = str;
            setModified();
        }
    }

    public boolean isDhcpAddress() {
        return dhcpAddress;
    }

    public void setDhcpAddress(boolean dhcpAddress) {
        if (this.dhcpAddress != dhcpAddress) {
            this.dhcpAddress = dhcpAddress;
            setModified();
        }
    }

    public boolean isDhcpDefault() {
        return dhcpDefault;
    }

    public void setDhcpDefault(boolean dhcpDefault) {
        if (this.dhcpDefault != dhcpDefault) {
            this.dhcpDefault = dhcpDefault;
            setModified();
        }
    }

    public String getDhcpClientPd() {
        return dhcpClientPd;
    }

    public void setDhcpClientPd(String dhcpClientPd) {
        // A null argument is ignored, so this setter cannot set the value back to null.
        if(dhcpClientPd != null) {
            if (!dhcpClientPd.equals(this.dhcpClientPd)) {
                this.dhcpClientPd = dhcpClientPd;
                setModified();
            }
        }
    }

    public TreeSet<String> getPdHints() {
        return pdHints;
    }

    public void setPdHints(TreeSet<String> pdHints) {
        // Stores the caller's set itself, not a copy, and only when its contents differ from the
        // current set; null is ignored.
        if(pdHints != null) {
            if(!pdHints.equals(this.pdHints)) {
                this.pdHints = pdHints;
                setModified();
            }
        }
    }

    public String getDhcpServer() {
        return dhcpServer;
    }

    /**
     * Sets DHCP server for interface
     */
    public void setDhcpServer(String dhcpServer) {
        // Null is ignored here too, so the server value cannot be cleared through this setter.
        if(dhcpServer != null) {
            if(!dhcpServer.equals(this.dhcpServer)) {
                this.dhcpServer = dhcpServer;
                setModified();
            }
        }
    }

    public Ipv6InterfaceAddress getLinkLocalAddress() {
        return linkLocalAddress;
    }

    public void setLinkLocalAddressPair(IpAddress addr, IpAddress subnet) {
        // The prefix is kept in the address object's standby-address slot, which is what
        // getLinkLocalPrefix reads back. A null addr on an existing address detaches it and drops
        // the link-local entirely, whatever the subnet is. A change to either value marks the
        // config modified.
        if(!equalsNullable(getLinkLocalIp(), addr) || !equalsNullable(getLinkLocalPrefix(), subnet)) {
            if(linkLocalAddress == null) {
                linkLocalAddress = new Ipv6InterfaceAddress(addr, subnet);
                linkLocalAddress.setOwner(this);
            } else {
                if(addr == null) {
                    linkLocalAddress.setOwner(null);
                    linkLocalAddress = null;
                } else {
                    linkLocalAddress.setAddressPair(addr, subnet);
                }
            }
            setModified();
        }
    }

    public IpAddress getLinkLocalIp() {
        return linkLocalAddress == null ? null : linkLocalAddress.getAddress();
    }

    public void setLinkLocalAddress(IpAddress addr) {
        // Works like setLinkLocalAddressPair but touches only the IP, leaving any stored prefix as
        // it was; a null addr removes the link-local address and detaches its owner.
        if(!equalsNullable(getLinkLocalIp(), addr)) {
            if (linkLocalAddress == null) {
                linkLocalAddress = new Ipv6InterfaceAddress(addr);
                linkLocalAddress.setOwner(this);
            } else {
                if (addr == null) {
                    linkLocalAddress.setOwner(null);
                    linkLocalAddress = null;
                } else {
                    linkLocalAddress.setAddress(addr);
                }
            }
            setModified();
        }
    }

    public IpAddress getLinkLocalPrefix() {
        return linkLocalAddress == null ? null : linkLocalAddress.getStandbyAddress();
    }
    
    // Get a parent interface
    public FirewallInterface getParentInterface() {
        // Returns null when the owner is missing or is not a FirewallInterface, as for configs
        // built with the no-arg constructor.
        ModelObject parent = getOwner();
        return ((parent instanceof FirewallInterface) ? (FirewallInterface) parent : null);
    }

    /**
     * Check if there is any IPv6 configuration for this configuration
     */
    public boolean hasConfiguration() {
        // Wider than isConfigured, since DHCP, autoconfig and pd-hint settings also count; an
        // empty pdHints set does not count. dhcpDefault, enforceEUI64, prefixes and the nd
        // settings are not checked.
        return autoConfig || dhcpAddress || enabled || linkLocalAddress != null || !addresses.isEmpty() || dhcpClientPd != null ||
                (pdHints != null && !pdHints.isEmpty()) || dhcpServer!= null || addressAutoconfig != null;
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.IPV6_INTERFACE_INFO;
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        // Needs an owning FirewallInterface, because the result of getParentInterface is
        // dereferenced directly.
        return "IPV6InterfaceInfo_" + getParentInterface().getDisplayNameRaw();
    }
}
