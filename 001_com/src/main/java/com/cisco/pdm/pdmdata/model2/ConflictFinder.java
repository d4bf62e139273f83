package com.cisco.pdm.pdmdata.model2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.AccessEntry;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.CryptoMapList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pairs static routes with permitting access rules whose destination equals the route's network.
 */
public class ConflictFinder {

    /**
     * Returns a new list of mappings between candidate routes and the
     * access rules that match them.
     */
    public static ArrayList<ResolvedMapping> collectConflicts() {
        ArrayList<ResolvedMapping> conflicts = new ArrayList<ResolvedMapping>();
        ArrayList<Candidate> candidates = gatherCandidates();
        addConflicts(conflicts, candidates);
        return conflicts;
    }

    private static void addConflicts(ArrayList<ResolvedMapping> conflicts,
            ArrayList<Candidate> candidates)
    {
        // With no candidates the configuration is never read.
        if (candidates.size() == 0) {
            return;
        }
        Firewall config = Firewall.getInstance();

        // Iterate over candidates and test them against the access rules.
        // Because candidates are sorted by name, we only have to look
        // up rule sets when the interface name changes.
        String nameif = "";
        // Rule arrays are cached per interface name. Each is reset to null when its lookup finds
        // no group, so rules from the previous interface are never reused.
        ExtendedAccessRule[] priFailoverRules = null;
        ExtendedAccessRule[] secFailoverRules = null;
        ExtendedAccessRule[] rules;
        AccessGroup group;
        for (Candidate c : candidates) {
            if (!c.name.equals(nameif)) { // if interface name changed...
                nameif = c.name;
                // lookup(1, ...) supplies the rules for unflagged candidates and lookup(2, ...)
                // the rules for flagged ones.
                group = (AccessGroup)config.getFailover().lookup(1, nameif, 1);
                if (group != null) {
                    priFailoverRules = group.getAcl().getEntries();
                }
                else {
                    priFailoverRules = null;
                }

                group = (AccessGroup)config.getFailover().lookup(2, nameif, 1);
                if (group != null) {
                    secFailoverRules = group.getAcl().getEntries();
                }
                else {
                    secFailoverRules = null;
                }
            }
            if (c.flagged) {
                rules = secFailoverRules;
            }
            else {
                rules = priFailoverRules;
            }
            if (rules != null) {
                for (ExtendedAccessRule rule : rules) {
                    // One candidate can yield several conflicts, one for each matching rule.
                    if (matches(rule, c) == true) {
                        conflicts.add(new ResolvedMapping(c.entry, rule));
                    }
                }
            }
        }
    }


    /**
     * Returns true if the extended access rule matches the route
     * candidate. A rule matches a route if the rule permits traffic
     * and its destination equals the route's network.
     *
     * @param rule the candidate access rule.
     * @param candidate the candidate static route.
     */
    private static boolean matches(ExtendedAccessRule rule, Candidate candidate) {
        boolean matched = false;

        try {
            // A destination or network that is not a NetworkObject throws ClassCastException,
            // caught below, and the pair does not match.
            NetworkObject sourceAddress = (NetworkObject) rule.getDestination();
            NetworkObject destAddress = (NetworkObject)candidate.entry.getNetwork();
            if (rule.isPermit() && sourceAddress.equals(destAddress)) {
                matched = true;
            }
        }
        catch (ClassCastException e) {
        }
        return matched;
    }


    /**
     * Returns a conflict candidate list built from the entries of every
     * active interface. Every static route of type 1 without a port whose
     * source and destination are single hosts is a candidate. The
     * candidate list is returned sorted by name.
     */
    static ArrayList<Candidate> gatherCandidates() {
        ArrayList<Candidate> candidates = new ArrayList<Candidate>();
        Firewall config = Firewall.getInstance();
        FirewallInterface[] interfaces = config.getActiveUnits();

        for (FirewallInterface iface : interfaces)
        {
            String id = iface.getNameIf();
            // Interfaces without an entry list add no candidates.
            CryptoMapList list = (CryptoMapList) config.getFailover().find(512, id);
            if (list == null)
                continue;

            for (AccessEntry entry : list.getEntryArray()) {
                if (!(entry instanceof StaticRoute)) {
                    continue;
                }
                StaticRoute route = (StaticRoute) entry;
                if (route.getOwnedObject().getType() == 1
                        && route.hasPort() == false) {
                    // The cast relies on an owned object of type 1 being a TrafficRule.
                    TrafficRule trafficRule = (TrafficRule) route.getOwnedObject();
                    AbstractNetworkObject destination = route.getNetwork();
                    if (!trafficRule.getSource().isHost() || !destination.isHost())
                    {
                        continue;
                    }
                    candidates.add(new Candidate(route));
                }
            }
        }

        // Sorting by name keeps each interface's candidates together, which lets addConflicts look
        // up rules once per name.
        Collections.sort(candidates, new NameComparator());
        return candidates;
    }


    static class NameComparator implements Comparator<Candidate> {
        @Override
        public int compare(Candidate one, Candidate two) {
            return one.name.compareTo(two.name);
        }
    }


    static class Candidate {
        String parentName;
        String name;
        boolean flagged;
        StaticRoute entry;

        Candidate(StaticRoute entry) {
            this.entry = entry;
            // Address family 1024 marks a candidate as flagged; flagged candidates are checked
            // against the second rule set.
            this.flagged = ((entry.getNetwork().getAddressFamily()
                    == 1024) ? true : false);
            this.name = entry.getInterfaceName2();
            this.parentName = entry.getInterfaceName();
        }
    }


}
