/*
 * Models a named local address pool and turns it into pool configuration command lines. An IPv4
 * pool is a start address with an optional end address and mask, and an IPv6 pool is a start
 * address with a mask and a prefix length. The kind field picks the form: the third constructor
 * and copies of an IPv6 pool set it to 1024, and command() then dispatches to ipv6Command or
 * ipv4Command, which generateDelete and generateDelta both build on. As a Selector, the pool also
 * tests whether address references, access-list bindings or other selectors fall inside or overlap
 * its range, treating a missing end address as a single-address pool.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.Selector;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.Binding;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.LeafItem;

import java.util.Vector;

public class LocalPool extends AbstractDMObject implements Selector {

    private String name;
    private IpAddress startAddress;
    private IpMask mask;
    private IpAddress endAddress;
    /**
     * Used only by IPv6 pools; the IPv4 constructors and the IPv4 branch of the copy constructor
     * set it to 0.
     */
    private int prefixLength;
    private int kind = 512; // 512 for an IPv4 pool, 1024 for an IPv6 pool

    public LocalPool(String name, IpAddress startAddress, IpAddress endAddress,
            IpMask mask) {
        this.name = name;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.mask = mask;
        this.prefixLength = 0;
    }

    /**
     * The start address is always parsed, but a blank or whitespace-only end address or mask
     * string is stored as null, which the command builders and matchers read as absent.
     */
    public LocalPool(String name, String startAddress, String endAddress,
            String mask) {
        this.name = name;
        this.startAddress = new IpAddress(startAddress);
        if ((endAddress != null) && (endAddress.trim().length() > 0)) {
            this.endAddress = new IpAddress(endAddress);
        } else {
            this.endAddress = null;
        }

        if ((mask != null) && (mask.trim().length() > 0)) {
            this.mask = new IpMask(mask);
        } else {
            this.mask = null;

        }
        this.prefixLength = 0;
    }

    /**
     * The end address is not passed in for the IPv6 form; it is derived from the start address and
     * prefixLength by IpAddress.computeEndAddress.
     */
    public LocalPool(String name, IpAddress startAddress, IpMask mask,
            int prefixLength) {
        this.name = name;
        this.startAddress = startAddress;
        this.mask = mask;
        this.prefixLength = prefixLength;
        this.endAddress = IpAddress.computeEndAddress(startAddress, prefixLength);
        kind = 1024;
    }

    /**
     * Builds new IpAddress and IpMask objects from the partner's values; for IPv6 the end address
     * is recomputed from the prefix length rather than copied.
     */
    public LocalPool(LocalPool partner) {
        this.name = partner.name;
        this.startAddress = new IpAddress(partner.startAddress);
        if (partner.mask != null) {
            this.mask = new IpMask(partner.mask);
        }
        this.kind = partner.kind;
        if (this.kind == 1024) {
            this.prefixLength = partner.prefixLength;
            this.endAddress = IpAddress.computeEndAddress(startAddress,
                    prefixLength);
        } else {
            this.prefixLength = 0;
            if (partner.endAddress != null) {
                this.endAddress = new IpAddress(partner.endAddress);
            }
        }
    }

    public int getPoolSize() {
        return kind;
    }

    public boolean isIpv6() {
        return kind == 1024;
    }

    public void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public IpAddress getLowerBound() {
        return startAddress;
    }

    public String getStartAddress() {
        return startAddress.toString();
    }

    public int getPrefixLength() {
        return prefixLength;
    }

    public int getMaskLength() {
        // Requires a mask, and a pool built from a blank mask string has none.
        return mask.getPrefixLength();
    }

    @Override
    public IpAddress getUpperBound() {
        return endAddress;
    }

    public String getEndAddressString() {
        return (endAddress != null) ? endAddress.toString() : null;
    }

    @Override
    public IpMask getMask() {
        return mask;
    }

    public String getMaskString() {
        return (mask != null) ? mask.toString() : null;
    }

    @Override
    public String getObjectKey() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Hashes only the name, which stays consistent with equals because equal pools must have equal
     * names.
     */
    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    /**
     * Compares kind, name and start address, then the prefix length for IPv6 or the end address
     * for IPv4, and finally the mask; a null on exactly one side makes the pools unequal, while
     * two nulls match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof LocalPool)) {
            return false;
        }

        LocalPool pool = (LocalPool) obj;

        if (pool.kind != this.kind) {
            return false;
        }

        // name
        if (!pool.getName().equals(name)) {
            return false;
        }

        // startAddress
        if (!pool.getLowerBound().isSameAddress(startAddress)) {
            return false;
        }

        if (pool.isIpv6()) {
            if (pool.prefixLength != this.prefixLength) {
                return false;
            }
        } else {
            // endAddress
            if (((pool.getUpperBound() == null) && (this.endAddress != null))
                    || ((pool.getUpperBound() != null) && (this.endAddress == null))) {
                return false;
            }
            if (pool.endAddress != null) {
                if (!pool.getUpperBound().isSameAddress(endAddress)) {
                    return false;
                }
            }
        }

        // mask
        if (((pool.getMask() == null) && (this.mask != null))
                || ((pool.getMask() != null) && (this.mask == null))) {
            return false;
        }
        if (pool.mask != null) {
            if (!pool.getMask().isSameMask(mask)) {
                return false;
            }
        }

        return true;

    }

    @Override
    public void generateDelete(Vector<CliCommand> b) {
        addLine(b,"no " + this.command());
    }

    /**
     * Produces "ipv6 local pool NAME START/MASKBITS PREFIXLENGTH", so it needs a non-null mask.
     */
    private String ipv6Command() {
        StringBuilder retVal = new StringBuilder();
        retVal.append("ipv6 local pool ");
        retVal.append(this.name);
        retVal.append(" ");
        retVal.append(this.startAddress.toString());
        retVal.append("/");
        retVal.append(this.mask.getPrefixLength());
        retVal.append(" ");
        retVal.append(this.prefixLength);

        return retVal.toString();
    }

    /**
     * Produces "ip local pool NAME START-END mask MASK", leaving out the "-END" part when there is
     * no end address and the mask part when there is no mask.
     */
    private String ipv4Command() {
        StringBuilder retVal = new StringBuilder();
        retVal.append("ip local pool ");
        retVal.append(this.name);
        retVal.append(" ");
        retVal.append(this.startAddress.toString());
        if (endAddress != null) {
            retVal.append("-");
            retVal.append(this.endAddress.toString());
        }

        if (mask != null) {
            retVal.append(" mask ");
            retVal.append(this.mask.toString());
        }

        return retVal.toString();
    }

    private String command() {
        return this.isIpv6() ? this.ipv6Command() : this.ipv4Command();
    }

    @Override
    public void generateDelta(AbstractDMObject partner,
            Vector<CliCommand> b) {
        // When an IPv6 pool differs from its partner, the partner's delete line is emitted first
        // so the old pool is removed before the new command is added.
        if (this.isIpv6() && partner != null && !this.equals(partner)) {
            partner.generateDelete(b);
        }

        String command = this.command();

        if (partner == null) {
            addLineDelta(b, command);
        } else {
            // The partner must be a LocalPool, since any other type fails on this cast; old and
            // new command strings are handed to addValueDeltaSimple.
            LocalPool partner2 = (LocalPool) partner;
            String oldCommand = partner2.command();
            addValueDeltaSimple(b, oldCommand, command,
                    command);
        }

    }

    @Override
    public boolean matches(AddressRef ref) {
        if (ref == null || ref.isUnspecified()) {
            return false;
        }

        // A group matches if any of its members matches, checked recursively, so an empty group
        // never matches.
        if (ref.isGroup()) {
            AddressRef[] children = ref.getMembers();
            for (AddressRef child : children) {
                if (this.matches(child)) {
                    return true;
                }
            }

            return false;
        }

        IpAddress begin = ref.getFirstAddress();
        IpAddress end = ref.getLastAddress();
        IpAddress lastAddr = endAddress == null ? startAddress : endAddress;
        return (begin.isAtLeast(startAddress) && begin.isAtMost(lastAddr))
                || (end.isAtLeast(startAddress) && end.isAtMost(lastAddr));
    }

    @Override
    public boolean isEquivalent(Selector partner) {
        // An empty partner is handed back to its own isEquivalent, and a partner of the other IP
        // version is never equivalent.
        if (partner.isNegated()) {
            // A pool is never equivalent to a negated selector
            return false;
        } else if (partner.isEmpty()) {
            return partner.isEquivalent(this);
        }

        IpAddress lower = partner.getLowerBound();
        if (lower.isIpv6() != this.isIpv6()) {
            return false;
        }

        IpAddress upper = partner.getUpperBound();

        // A single-address pool (no end, or end equal to start) matches a single-address partner
        // only on the same address, and matches a range partner when that range contains the
        // pool's start.
        if ((this.endAddress == null) || (this.startAddress.isSameAddress(this.endAddress))) {
            if ((upper == null) || (lower.isSameAddress(upper))) {
                return this.startAddress.isSameAddress(lower);
            } else {
                return (this.startAddress.isAtLeast(lower) && this.startAddress
                        .isAtMost(upper));
            }
        } else if ((upper == null) || (lower.isSameAddress(upper))) {
            // For a range pool and a single-address partner, the partner's address must lie within
            // the pool.
            return (lower.isAtLeast(this.startAddress) && lower
                    .isAtMost(endAddress));
        } else {
            // Two ranges match when either partner bound lies in the pool or the partner encloses
            // it. For example, pool 5 to 9 against partner 1 to 20 matches only through the third
            // clause.
            return (lower.isAtLeast(this.startAddress) && (lower
                    .isAtMost(this.endAddress)))
                    || (upper.isAtLeast(this.startAddress) && (upper
                    .isAtMost(this.endAddress)))
                    || (lower.isAtMost(this.startAddress) && (upper
                    .isAtLeast(this.endAddress)));
        }

    }

    /**
     * An inactive binding never matches. A type 8 binding is cast to AccessList and matches if any
     * of its entries does; any other type is cast to LeafItem and tested through its address
     * reference.
     */
    @Override
    public boolean matchesBinding(Binding binding) {
        if (!binding.isActive()) {
            return false;
        }

        if (binding.getType() == 8) {
            AccessList acl = (AccessList) binding;
            ExtendedAce[] aces = acl.toEntryArray();
            for (ExtendedAce ace : aces) {
                if (this.matchesBinding(ace)) {
                    return true;
                }
            }
            return false;
        } else {
            LeafItem item = (LeafItem) binding;
            return this.matches(item.getAddressRef());
        }

    }

    /**
     * These are fixed Selector answers: a pool is never empty or negated, accepts any name, and
     * intersect returns the pool itself.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean matchesName(String name) {
        return true;
    }

    @Override
    public Selector intersect(Selector partner) {
        return this;
    }

    @Override
    public boolean isNegated() {
        return false;
    }
}
