/*
 * Holds the ICMP unreachable rate limit and burst size, plus per-interface lists of ICMP rules,
 * and renders both as device commands. Rules are bucketed into EntryGroup objects matched by
 * interface name and by a boolean taken from the rule's isIpv6 value. Every add, insert, replace
 * and remove first finds or creates the matching group, then edits that group's ordered vector.
 * generateDelta emits the rate-limit line when either number changed, then lets the list base
 * class diff the groups, and each group diffs its own rules by position. On firewalls reporting
 * supportsFeature38, the group changes are bracketed by manual-commit and commit lines.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Iterator;
import java.util.Vector;

public class IcmpUnreachableRateLimit extends ModelList<IcmpUnreachableRateLimit.EntryGroup> {
    /**
     * Both fields stay -1 from construction until setValues succeeds. Since -1 lies outside the
     * valid ranges, it marks numbers that were never set.
     */
    int rateLimit;
    int burstSize;
    public static final int MIN_VALUE = 1;
    public static final int MAX_RATE_LIMIT = 100;
    public static final int MAX_BURST_SIZE = 10;
    public static final int SECONDARY_OPTION = 2;
    public static final int TERTIARY_OPTION = 3;

    /**
     * One interface's ordered rule list. Order matters because generateDelta pairs old and new
     * rules by position.
     */
    public static class EntryGroup extends ConfigObject implements Iterable<IcmpLogRule> {
        private String name;
        private boolean inbound;
        private Vector<IcmpLogRule> entries;

        public EntryGroup(ConfigObject owner, String name, boolean inbound) {
            super(owner);
            this.name = name;
            this.inbound = inbound;
            this.entries = new Vector();
        }

        @Override
        public Iterator<IcmpLogRule> iterator() {
            return this.entries.iterator();
        }

        public Vector<IcmpLogRule> getEntries() {
            return this.entries;
        }

        public String getName() {
            return this.name;
        }

        public boolean isInbound() {
            return this.inbound;
        }

        /**
         * Vector.insertElementAt throws when insertionPoint is outside 0 to size, so callers must
         * pass an index within that range.
         */
        public void insertEntry(IcmpLogRule entry, int insertionPoint) {
            this.entries.insertElementAt(entry, insertionPoint);
            setModified();
        }

        /**
         * Returns the new rule's index, which equals the size before the append; on an empty group
         * that is 0.
         */
        public int addEntry(IcmpLogRule entry) {
            this.entries.addElement(entry);
            setModified();
            return this.entries.size() - 1;
        }

        protected void setEntry(IcmpLogRule entry, int replacementPoint) {
            this.entries.setElementAt(entry, replacementPoint);
            setModified();
        }

        public void removeEntry(IcmpLogRule entry) {
            this.entries.removeElement(entry);
            setModified();
        }

        @Override
        public void resetModified() {
            super.resetModified();
            for (IcmpLogRule entry : this.entries) {
                entry.resetModified();
            }
        }

        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof EntryGroup)) {
                return false;
            }
            if (!super.equals(object)) {
                return false;
            }
            EntryGroup entryGroup = (EntryGroup) object;
            if (!bothEqual(this.name, entryGroup.name)) {
                return false;
            }
            if (this.inbound != entryGroup.inbound) {
                return false;
            }
            if (this.entries.size() != entryGroup.entries.size()) {
                return false;
            }
            int n = this.entries.size();
            for (int i = 0; i < n; i++) {
                if (!bothEqual(this.entries.elementAt(i), entryGroup.entries.elementAt(i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Object clone() {
            EntryGroup entryGroup = (EntryGroup) super.clone();
            entryGroup.entries = new Vector();
            for (IcmpLogRule icmpLogRule : this.entries) {
                IcmpLogRule icmpLogRule2 = (IcmpLogRule) icmpLogRule.clone();
                icmpLogRule2.setOwner(entryGroup);
                entryGroup.entries.addElement(icmpLogRule2);
            }
            return entryGroup;
        }

        @Override
        public void generateDelete(Vector<ConfigSetting> lines) {}

        @Override
        public void generateDelta(ConfigObject previous, Vector<ConfigSetting> lines) {
            if (previous != null && !(previous instanceof EntryGroup)) {
                throw new IllegalArgumentException();
            }
            int oldCount = 0;
            int oldIndex = 0;
            int newIndex = 0;
            EntryGroup oldGroup = null;
            // With no previous group oldCount stays 0, so both loops are skipped and every current
            // rule is added.
            if (previous != null) {
                oldGroup = (EntryGroup) previous;
                oldCount = oldGroup.entries.size();
            }
            int newCount = this.entries.size();
            // Old entries that do not match the next current entry are deleted; matching ones are kept
            while (oldIndex < oldCount && newIndex < newCount) {
                IcmpLogRule oldEntry = oldGroup.entries.elementAt(oldIndex);
                if (!this.entries.elementAt(newIndex).equals(oldEntry)) {
                    oldEntry.generateDelete(lines);
                    ++oldIndex;
                    continue;
                }
                ++oldIndex;
                ++newIndex;
            }
            for (; oldIndex < oldCount; ++oldIndex) {
                oldGroup.entries.elementAt(oldIndex).generateDelete(lines);
            }
            // Remaining current entries are added anew
            while (newIndex < newCount) {
                IcmpLogRule newEntry = this.entries.elementAt(newIndex);
                ++newIndex;
                // A null previous asks the rule for its full add line.
                newEntry.generateDelta((ConfigObject) null, lines);
            }
        }
    }

    public IcmpUnreachableRateLimit(ConfigObject owner) {
        super(owner);
        this.rateLimit = -1;
        this.burstSize = -1;
    }

    public int getRateLimit() {
        return this.rateLimit;
    }

    public int getBurstSize() {
        return this.burstSize;
    }

    public static int getMaxRateLimit() {
        return 100;
    }

    public static int getMaxBurstSize() {
        return 10;
    }

    /**
     * Non-numeric text in either field yields false instead of an exception. "50" and "5" pass;
     * "50" and "11" fail on the burst bound.
     */
    public static boolean isValidNumbers(String rateString, String burstString) {
        try {
            return isValidValues(Integer.parseInt(rateString), Integer.parseInt(burstString));
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
    }

    public static boolean isValidValues(int rateLimit, int burstSize) {
        return rateLimit >= 1 && rateLimit <= IcmpUnreachableRateLimit.getMaxRateLimit() && burstSize >= 1 && burstSize <= IcmpUnreachableRateLimit.getMaxBurstSize();
    }

    /**
     * Throws on out-of-range values before touching state, so the pair is never half-updated.
     * setModified fires only if at least one of the two numbers changes.
     */
    public void setValues(int rateLimit, int burstSize) {
        if (!IcmpUnreachableRateLimit.isValidValues(rateLimit, burstSize)) {
            throw new IllegalArgumentException();
        }
        if (this.rateLimit != rateLimit || this.burstSize != burstSize) {
            this.rateLimit = rateLimit;
            this.burstSize = burstSize;
            setModified();
        }
    }

    /**
     * Unlike isValidNumbers, these two let the NumberFormatException from Integer.parseInt escape
     * on empty or non-numeric text.
     */
    public static boolean isInvalidRateLimit(String newRateLimit) {
        int newLimit = Integer.parseInt(newRateLimit);
        return newLimit < 1 || newLimit > IcmpUnreachableRateLimit.getMaxRateLimit();
    }

    public static boolean isInvalidBurstSize(String newBurstSize) {
        int newSize = Integer.parseInt(newBurstSize);
        return newSize < 1 || newSize > IcmpUnreachableRateLimit.getMaxBurstSize();
    }

    public int addEntry(String interfaceName, String icmpType, String action, IpAddress ipAddress, Netmask netMask) {
        IcmpLogRule logRule = new IcmpLogRule(interfaceName, icmpType, action, ipAddress, netMask);
        return this.appendEntry(logRule);
    }

    /**
     * The returned index is the rule's position inside its interface group, not across the whole
     * list.
     */
    public int appendEntry(IcmpLogRule newEntry) {
        if (newEntry == null) {
            throw new IllegalArgumentException();
        }
        EntryGroup entryGroup = this.findOrCreateGroup(newEntry.getInterfaceName(), newEntry.isIpv6());
        entryGroup.addEntry(newEntry);
        return entryGroup.getEntries().size() - 1;
    }

    /**
     * The group is found from newEntry, so oldEntry must sit in that same group. If it is absent,
     * indexOf gives -1 and Vector.setElementAt throws ArrayIndexOutOfBoundsException.
     */
    public void replaceEntry(IcmpLogRule oldEntry, IcmpLogRule newEntry) {
        if (newEntry == null || oldEntry == null) {
            throw new IllegalArgumentException();
        }
        EntryGroup entryGroup = this.findOrCreateGroup(newEntry.getInterfaceName(), newEntry.isIpv6());
        int index = entryGroup.entries.indexOf(oldEntry);
        entryGroup.setEntry(newEntry, index);
    }

    /**
     * If the insertion point is not in the group, the rule is appended. Otherwise it goes at the
     * point's index, or one after it when isBefore is false. Example: group [A,B] with point B and
     * isBefore false puts the new rule at index 2.
     */
    public void insertEntry(IcmpLogRule insertionPoint, IcmpLogRule newEntry, boolean isBefore) {
        if (newEntry == null) {
            throw new IllegalArgumentException();
        }
        EntryGroup entryGroup = this.findOrCreateGroup(newEntry.getInterfaceName(), newEntry.isIpv6());
        int index = entryGroup.entries.indexOf(insertionPoint);
        if (index == -1) {
            entryGroup.addEntry(newEntry);
        } else if (isBefore) {
            entryGroup.insertEntry(newEntry, index);
        } else {
            entryGroup.insertEntry(newEntry, index + 1);
        }
    }

    public void removeEntryByFields(String interfaceName, String icmpType, String action, IpAddress ipAddress, Netmask netMask) {
        IcmpLogRule icmpLogRule = new IcmpLogRule(interfaceName, icmpType, action, ipAddress, netMask);
        this.removeEntry(icmpLogRule);
    }

    /**
     * A null rule is ignored. A rule not found in its group leaves the entries unchanged, but the
     * group is still marked modified.
     */
    public void removeEntry(IcmpLogRule logRule) {
        if (logRule != null) {
            EntryGroup entryGroup = this.findOrCreateGroup(logRule.getInterfaceName(), logRule.isIpv6());
            entryGroup.removeEntry(logRule);
        }
    }

    /**
     * Scans the groups in order and skips null slots. A group matches when its inbound flag equals
     * isIpv6 and its name equals interfaceName, compared null-safely. When none matches, a new
     * empty group is created and added, so even lookups such as containsEntry and removeEntry can
     * grow the list.
     */
    public EntryGroup findOrCreateGroup(String interfaceName, boolean isIpv6) {
        EntryGroup entryGroup = null;
        for (EntryGroup entryGroup2 : this) {
            if (entryGroup2 == null || entryGroup2.isInbound() != isIpv6 || !ConfigObject.bothEqual(entryGroup2.getName(), interfaceName)) continue;
            entryGroup = entryGroup2;
            break;
        }
        if (entryGroup == null) {
            entryGroup = new EntryGroup(this, interfaceName, isIpv6);
            this.addItem(entryGroup);
        }
        return entryGroup;
    }

    public boolean containsEntry(String interfaceName, String icmpType, String action, IpAddress ipAddress, Netmask netMask) {
        IcmpLogRule icmpLogRule = new IcmpLogRule(interfaceName, icmpType, action, ipAddress, netMask);
        // Builds a throwaway rule only to read its isIpv6 value and to compare against with
        // contains.
        EntryGroup entryGroup = this.findOrCreateGroup(interfaceName, icmpLogRule.isIpv6());
        return entryGroup.getEntries().contains(icmpLogRule);
    }

    private String buildCommand(int rate, int size) {
        return "icmp unreachable rate-limit " + this.getRateLimit() + " " + "burst-size" + " " + this.getBurstSize();
    }

    @Override
    public boolean equals(Object object) {
        if (object != null && object instanceof IcmpUnreachableRateLimit) {
            return this.rateLimit == ((IcmpUnreachableRateLimit) object).rateLimit && this.burstSize == ((IcmpUnreachableRateLimit) object).burstSize && super.equals(object);
        }
        return false;
    }

    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> vector) {
        // previous must be a non-null IcmpUnreachableRateLimit and this object must not be a
        // backup; otherwise the method throws.
        if (previous == null || !(previous instanceof IcmpUnreachableRateLimit) || this.isBackup()) {
            throw new IllegalArgumentException();
        }
        IcmpUnreachableRateLimit icmpUnreachableRateLimit = (IcmpUnreachableRateLimit) previous;
        // One rate-limit line is written whenever either number differs, and it carries both
        // current values.
        if (this.rateLimit != icmpUnreachableRateLimit.rateLimit || this.burstSize != icmpUnreachableRateLimit.burstSize) {
            AsdmDeviceUtils.addLine(vector, this.buildCommand(this.getRateLimit(), this.getBurstSize()));
        }
        // The manual-commit line must come before the group deltas from super.generateDelta, and
        // the commit and auto-commit lines after them, so the rule edits sit between the two.
        boolean manualCommit = this.getFirewall().supportsFeature38();
        if (manualCommit) {
            AsdmDeviceUtils.addLine(vector, "access-list mode manual-commit");
        }
        super.generateDelta(previous, vector);
        if (manualCommit) {
            AsdmDeviceUtils.addLine(vector, "access-list commit");
            AsdmDeviceUtils.addLine(vector, "access-list mode auto-commit");
        }
    }
}
