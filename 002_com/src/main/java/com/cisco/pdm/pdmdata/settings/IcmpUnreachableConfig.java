/*
 * Keeps ICMP unreachable rules in groups keyed by group name and IP version, plus one rate limit
 * and burst size pair, and turns changes against a base copy into CLI commands. The entry methods
 * find or create the matching RuleGroup through getOrCreateGroup and then edit that group's
 * ordered Vector, which marks the group modified. generateDelta adds the rate-limit command when
 * either value differs and then lets the list superclass produce the group deltas. When the
 * firewall supports manual commit, those deltas are wrapped in manual-commit access-list commands.
 * Each RuleGroup diffs its rules in order, deleting base rules that don't line up and adding the
 * rest.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpMask;

import java.util.Iterator;
import java.util.Vector;

public class  IcmpUnreachableConfig extends ObjectList<IcmpUnreachableConfig.RuleGroup> {
    public IcmpUnreachableConfig(AbstractDMObject parent) {
        super(parent);
    }
    /**
     * Both fields start at -1, outside the valid ranges 1 to 100 and 1 to 10, so the first
     * accepted setRateLimitAndBurst call always differs and marks the object modified.
     */
    int rateLimit = -1;
    int burstSize = -1;
    public static final int MIN_VALUE = 1;
    public static final int MAX_RATE_LIMIT = 100;
    public static final int MAX_BURST_SIZE = 10;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public int getRateLimit() {
        return rateLimit;
    }

    public int getBurstSize() {
        return burstSize;
    }

    public static int getMaxRateLimit() {
        return MAX_RATE_LIMIT;
    }

    public static int getMaxBurstSize() {
        return MAX_BURST_SIZE;
    }

    /**
     * For a non-numeric or null string, Integer.parseInt throws NumberFormatException; this method
     * catches it and reports false.
     */
    public static boolean isValidRateAndBurstText(String rate, String burst) {
        int rateInt;
        int burstInt;
        try {
            rateInt = Integer.parseInt(rate);
            burstInt = Integer.parseInt(burst);
        }catch (NumberFormatException e){
            return false;
        }
        return isValidRateAndBurst(rateInt, burstInt);
    }

    /**
     * Both bounds are inclusive: rate 100 with burst 10 is valid, while rate 0 or burst 11 is not.
     */
    public static boolean isValidRateAndBurst(int rate, int burst) {
        return (rate < MIN_VALUE || rate > getMaxRateLimit() || burst < MIN_VALUE || burst > getMaxBurstSize()) ? false : true;
    }

    /**
     * An invalid pair throws before anything changes; setModified runs only when at least one
     * value differs.
     */
    public void setRateLimitAndBurst(int rate, int burst) {
        if(!isValidRateAndBurst(rate, burst))
            throw new IllegalArgumentException();
        if(rateLimit != rate || burstSize != burst) {
            rateLimit = rate;
            burstSize = burst;
            setModified();
        }
    }

    /**
     * Unlike isValidRateAndBurstText, a non-numeric string here lets NumberFormatException reach
     * the caller.
     */
    public static boolean isInvalidRateLimit(String rate) {
        int rateInt = Integer.parseInt(rate);
        return ((rateInt < MIN_VALUE || rateInt > MAX_RATE_LIMIT) ? true : false);

    }

    public static boolean isInvalidBurstSize(String burst) {
        int burstInt = Integer.parseInt(burst);
        return ((burstInt < MIN_VALUE || burstInt > MAX_BURST_SIZE) ? true : false);
    }

    public int addEntryFromFields(String mode, String type, String icmpCode, IpAddress ip, IpMask mask) {
        return addEntry(new IcmpRule(mode, type, icmpCode, ip, mask));
    }

    /**
     * The returned index is the rule's position inside its own group, not across the whole list; a
     * group that already held 2 rules returns 2.
     */
    public int addEntry(IcmpRule r) {
        if(r == null)
            throw new IllegalArgumentException();
        RuleGroup g = getOrCreateGroup(r.getRuleName(), r.isIpv6());
        g.addEntry(r);
        return g.getEntries().size() - 1;
    }

    /**
     * Both rules must be non-null, and oldRule must sit in the group chosen by newRule's name and
     * IP version. Otherwise indexOf gives -1 and setElementAt throws
     * ArrayIndexOutOfBoundsException.
     */
    public void replaceEntry(IcmpRule oldRule, IcmpRule newRule) {
        if(newRule == null || oldRule == null)
            throw new IllegalArgumentException();
        RuleGroup g = getOrCreateGroup(newRule.getRuleName(), newRule.isIpv6());
        int index = g.entries.indexOf(oldRule);
        g.setEntryAt(newRule, index);
    }

    /**
     * If ref isn't in the group, r is appended at the end. Otherwise before puts r at ref's index,
     * pushing ref down by one, and after puts r at ref's index plus one.
     */
    public void insertEntry(IcmpRule ref, IcmpRule r, boolean before) {
        if(r == null)
            throw new IllegalArgumentException();
        RuleGroup g = getOrCreateGroup(r.getRuleName(), r.isIpv6());
        int refIndex = g.entries.indexOf(ref);
        if(refIndex == -1) {
            g.addEntry(r);
        }
        else if(before) {
            g.insertEntryAt(r, refIndex);
        }
        else {
            g.insertEntryAt(r, refIndex+1);
        }
    }

    public void removeEntryFromFields(String mode, String type, String icmpCode, IpAddress ip, IpMask mask) {
        removeEntry(new IcmpRule(mode, type, icmpCode, ip, mask));
    }

    /**
     * A null rule is ignored and nothing is looked up.
     */
    public void removeEntry(IcmpRule r) {
        if (r == null)
            return;
        RuleGroup g = getOrCreateGroup(r.getRuleName(), r.isIpv6());
        g.removeEntry(r);
    }

    /**
     * Groups match on both IP version and name, so an IPv4 group and an IPv6 group with the same
     * name stay apart. When no group matches, a new empty one is created and added through add2;
     * this happens for every caller, including removeEntry and containsEntry.
     */
    public RuleGroup getOrCreateGroup(String name, boolean ipv6) {
        RuleGroup g = null;

        for(RuleGroup rg : this) {
            if(rg != null && rg.isIpv6() == ipv6 && objectsEqual(rg.getGroupName(), name)) {
                g = rg;
                break;
            }
        }
        if(g == null) {
            g = new RuleGroup(this, name, ipv6);
            add2(g);
        }
        return g;
    }

    /**
     * Membership uses Vector.contains, which compares with IcmpRule.equals.
     */
    public boolean containsEntry(String mode, String type, String icmpCode, IpAddress ip, IpMask mask) {
        IcmpRule r = new IcmpRule(mode, type, icmpCode, ip, mask);
        RuleGroup g = getOrCreateGroup(mode, r.isIpv6());
        return(g.getEntries().contains(r));
    }

    /**
     * Produces text such as icmp unreachable rate-limit 10 burst-size 5, taken from getRateLimit
     * and getBurstSize.
     */
    private String describeRateLimit(int rate, int burst) {
        StringBuilder str = new StringBuilder("icmp unreachable rate-limit ");
        str.append(getRateLimit());
        str.append(" burst-size ");
        str.append(getBurstSize());
        return str.toString();
    }

    /**
     * Equal only when the rate limit, the burst size and the superclass comparison all match.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof IcmpUnreachableConfig))
            return false;
        return (rateLimit == ((IcmpUnreachableConfig)o).rateLimit &&
                burstSize == ((IcmpUnreachableConfig)o).burstSize && super.equals(o));
    }

    public void generateDelta(AbstractDMObject baseObj, Vector<CliCommand> cmdList) {
        // Requires a non-null IcmpUnreachableConfig base and a non-backup object; otherwise
        // IllegalArgumentException is thrown.
        if(baseObj == null || !(baseObj instanceof IcmpUnreachableConfig) || isBackup())
            throw new IllegalArgumentException();

        IcmpUnreachableConfig base = (IcmpUnreachableConfig)baseObj;
        if(rateLimit != base.rateLimit || burstSize != base.burstSize)
            AsdmDeviceUtils.addCommand(cmdList, describeRateLimit(getRateLimit(), getBurstSize()));
        // When manual commit is supported, the group commands are placed after the switch to
        // manual-commit and before the commit and the return to auto-commit.
        boolean config = getFirewall().supportsManualCommit();
        if(config)
            AsdmDeviceUtils.addCommand(cmdList, "access-list mode manual-commit");
        super.generateDelta(baseObj, cmdList);
        if(config) {
            AsdmDeviceUtils.addCommand(cmdList, "access-list commit");
            AsdmDeviceUtils.addCommand(cmdList, "access-list mode auto-commit");
        }
    }

    /**
     * One named group of rules for a single IP version; entry order matters both for equals and
     * for generateDelta.
     */
    public static class RuleGroup extends AbstractDMObject implements Iterable<IcmpRule> {
        private String groupName;
        private boolean ipv6;
        private Vector<IcmpRule> entries;

        public RuleGroup(AbstractDMObject parent, String n, boolean v6) {
            super(parent);
            groupName = n;
            ipv6 = v6;
            entries = new Vector<IcmpRule>();
        }

        public Iterator<IcmpRule> iterator() {
            return entries.iterator();
        }

        /**
         * Returns the backing Vector itself, so changes made through it skip setModified.
         */
        public Vector<IcmpRule> getEntries() {
            return entries;
        }

        public String getGroupName() {
            return groupName;
        }

        public boolean isIpv6() {
            return ipv6;
        }

        public void insertEntryAt(IcmpRule r, int index) {
            entries.insertElementAt(r, index);
            setModified();
        }

        public int addEntry(IcmpRule r) {
            entries.addElement(r);
            setModified();
            return entries.size() - 1;
        }

        protected void setEntryAt(IcmpRule r, int index) {
            entries.setElementAt(r, index);
            setModified();
        }

        /**
         * setModified runs even when r wasn't present.
         */
        public void removeEntry(IcmpRule r) {
            entries.removeElement(r);
            setModified();
        }

        /**
         * Also clears each contained rule's modified state.
         */
        public void resetModified() {
            super.resetModified();
            for(IcmpRule ir : entries) {
                ir.resetModified();
            }
        }

        public boolean equals(Object o) {
            if(o == null || !(o instanceof RuleGroup))
                return false;
            if(!super.equals(o))
                return false;
            RuleGroup g = (RuleGroup)o;
            if(!objectsEqual(groupName, g.groupName))
                return false;
            if(ipv6 != g.ipv6)
                return false;
            if(entries.size() != g.entries.size())
                return false;
            int count = entries.size();
            // Rules are compared position by position, so the same rules in a different order are
            // not equal.
            for(int i = 0; i  < count; i++) {
                if(!objectsEqual(entries.elementAt(i), g.entries.elementAt(i)))
                    return false;
            }
            return true;
        }

        /**
         * Each rule is cloned and given the copied group g as its owner, so the two groups share
         * no rule objects.
         */
        public Object clone() {
            RuleGroup g = (RuleGroup)super.clone();
            g.entries = new Vector<IcmpRule>();
            for(IcmpRule r : entries) {
                IcmpRule r2 = (IcmpRule)r.clone();
                r2.setOwner(g);
                g.entries.addElement(r2);
            }
            return g;
        }

        public void generateDelete(Vector<CliCommand> cmdList) {
        }

        public void generateDelta(AbstractDMObject baseObj, Vector<CliCommand> cmdList) {
            if(baseObj != null && !(baseObj instanceof RuleGroup))
                throw new IllegalArgumentException();
            // With a null base, baseGroup stays null and basecount is 0, so only the final add
            // loop runs.
            int basecount = 0;
            int index = 0;
            int baseIndex = 0;
            IcmpRule base = null;
            IcmpRule cur = null;
            RuleGroup baseGroup = null;
            if(baseObj != null) {
                baseGroup = (RuleGroup)baseObj;
                basecount = baseGroup.entries.size();
            }
            int count = entries.size();
            // Delete base entries that don't match the current order, then
            // add every current entry left over after the common part.
            while(baseIndex < basecount && index < count) {
                base = baseGroup.entries.elementAt(baseIndex);
                cur = entries.elementAt(index);
                // Example: base [A, B, C] with current [A, C, D] matches A, deletes B, matches C,
                // and then adds D. Base [A, B] with current [B, A] deletes A, matches B, and adds
                // A again at the end.
                if(!cur.equals(base)) {
                    base.generateDelete(cmdList);
                    baseIndex++;
                }
                else {
                    index++;
                    baseIndex++;
                }
            }
            while(baseIndex < basecount) {
                base = baseGroup.entries.elementAt(baseIndex);
                base.generateDelete(cmdList);
                baseIndex++;
            }
            AbstractDMObject nullObj = null;
            // Each remaining current rule runs its own generateDelta with a null base.
            while(index < count) {
                cur = entries.elementAt(index);
                cur.generateDelta(nullObj, cmdList);
                index++;
            }
        }

        @Override
        protected boolean computeModifiedDeep(AbstractDMObject targetObj) {
            boolean changed = false;
            RuleGroup targetGroup = null;
            if(targetObj instanceof RuleGroup) {
                targetGroup = (RuleGroup)targetObj;
            }
            else {
                targetGroup = new RuleGroup(null, groupName, ipv6);
                changed = true;
            }
            Iterator<IcmpRule> i1 = iterator();
            Iterator<IcmpRule> i2 = targetGroup.iterator();
            while(i1.hasNext()) {
                IcmpRule cur = i1.next();
                IcmpRule target = null;
                if(i2.hasNext())
                    target = (IcmpRule)i2.next();
                // A current rule past the end of the target is compared with null; null current
                // rules are skipped.
                if(cur != null)
                    changed |= cur.setModifiedDeep(target);
            }
            // Target rules left unpaired also count as a change, for example 2 current rules
            // against 3 target rules.
            changed |= i2.hasNext();
            return changed;
        }
    }

}
