package com.cisco.pdm.pdmdata.model2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MappedRuleCollector
{

    /**
     * Returns a new list of mapped rules, one for each permitting access
     * rule that applies to a configured network object.
     */
    public static ArrayList<MappedRule> collectMappedRules() {
        ArrayList<MappedRule> rules = new ArrayList<MappedRule>();
        ArrayList<NetworkObject2> entries = loadEntries();
        addRules(rules, entries);
        return rules;
    }


    /**
     * Returns true if the tested mapped rule equals any mapped rule
     * already in list.
     *
     * @param test the mapped rule to compare.
     * @param list list to search for like entry.
     */
    public static boolean containsEquivalent(MappedRule test, ArrayList<MappedRule> list) {
        boolean matched = false;
        // Scans the whole list; the result is true if any entry matchesAll the test.
        for (MappedRule mr : list) {
            if (mr.matchesAll(test))
                matched = true;
        }
        return matched;
    }


    /**
     * Adds a mapped rule to the passed in list for every access rule that
     * applies to an entry from a collection of network objects from the
     * configuration, unless an equivalent mapped rule is already listed.
     *
     * @param rules current list of mapped rules.
     * @param entries list of network objects to match addresses with.
     */
    private static void addRules(ArrayList<MappedRule> rules, ArrayList<NetworkObject2> entries) {
        // An empty entry list skips the configuration lookup.
        if (entries.size() == 0)
            return;

        MappedRule mapping;
        String identifier = "";
        Firewall config = Firewall.getInstance();
        ExtendedAccessRule rule;
        ExtendedAccessRule[] rules2 = null;
        AccessGroup group;

        for (NetworkObject2 policy : entries) {
            // Entries arrive sorted by identifier, so the access list is looked up only when the
            // identifier changes. rules2 is reset to null when no group exists, so the previous
            // identifier's rules are never reused.
            if (!policy.getNatRule().getDestinationInterface().equals(identifier)) { // if the if name has changed...
                identifier = policy.getNatRule().getDestinationInterface();
                group = (AccessGroup)config.getFailover().lookup(1, identifier, 1);
                if (group != null) {
                    rules2 = group.getAcl().getEntries();
                }
                else {
                    rules2 = null;
                }
            }
            if (rules2 != null) {
                for (int i = 0; i < rules2.length; i++) {
                    rule = rules2[i];
                    if (isApplicable(rule, policy)) {
                        mapping = new MappedRule(policy, rule);
                        // Rules equivalent under matchesAll are added once. Each check scans every
                        // rule collected so far.
                        if (!containsEquivalent(mapping, rules)) {
                            rules.add(mapping);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true if the access rule is applicable to the given network objects.
     *
     * @param rule the access rule.
     * @param entry the network object properties.
     */
    private static boolean isApplicable(ExtendedAccessRule rule, NetworkObject2 entry) {
        boolean matched = false;

        try {
            AbstractNetworkObject address = rule.getDestination();
            // A destination that is neither address type, or one that is "any", never matches.
            if (!(address instanceof NetworkObject2) && !(address instanceof NetworkObject)
                || address.isAny())
            {
                return false;
            }
            if (rule.isPermit() && sameType(address, entry))
            {
                matched = true;
                // Without a label, any permitting rule with the same address applies.
                if (entry.getNatRule().getRealService() == null
                        || entry.getNatRule().getRealService().length() == 0)
                {
                    return matched;
                }

                // A label restricts the match to TCP (6) or UDP (17) services carrying that label.
                NetworkService port = rule.getDestinationService();
                // Also requires a read-only or dynamic service. If the service is not a
                // ProtocolObject or PortMatch, the ClassCastException is caught and true is
                // returned, because matched is already set.
                if (!port.isReadOnly() && !port.isDynamic()
                    || ((ProtocolObject)port).getNumber() != 6
                        && ((ProtocolObject)port).getNumber() != 17)
                {
                    return false;
                }
                if (((PortMatch)port).getPortLabel().equals(entry.getNatRule().getRealService())) {
                    return true;
                }
                return false;
            }
        }
        catch (ClassCastException ce) {
        }
        return matched;
    }


    /**
     * Returns true if the address and the network object have the same
     * IP address.
     */
    private static boolean sameType(AbstractNetworkObject address, NetworkObject2 instance) {
        // Only the built IP addresses are compared; all other fields are ignored.
        if (address.buildIpAddress().sameAddress(instance.buildIpAddress())) {
            return true;
        }
        return false;
    }


    /**
     * Returns a collection of address objects from the configuration,
     * sorted by identifier.
     */
    static ArrayList<NetworkObject2> loadEntries() {
        // The list from getItems is sorted in place; this method makes no copy.
        ArrayList<NetworkObject2> rules =
            Firewall.getInstance().getPrimaryBlocks().getUnreferencedNatRules();
        if (rules.size() > 0) {
            Collections.sort(rules, new EntryComparator());
        }
        return rules;
    }


    static class EntryComparator implements Comparator<NetworkObject2> {
        @Override
        public int compare(NetworkObject2 one, NetworkObject2 two) {
            // Every entry needs a NAT rule with a non-null identifier.
            return one.getNatRule().getDestinationInterface().compareTo(two.getNatRule().getDestinationInterface());
        }
    }

}
