package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.hint.completion.PathHintPopup;
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.jidesoft.combobox.AbstractComboBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Text field that turns typed text into network objects. addressTypes masks the address family
 * (0x200 IPv4, 0x400 IPv6), and allowedFlags masks the object type flags that may be entered.
 */
public final class AddressTextField extends AbstractComboBox.ComboBoxTextField {
    PathHintPopup addressPanel;
    private Firewall context;
    private int addressTypes;
    private int allowedFlags;
    private int typeFlags;
    private boolean allowEmpty;
    private int nextGroupId;
    private boolean defaultAsNull = false;
    private boolean multipleAllowed = true;

    public AddressTextField() {
        // 512 is 0x200, so the default editor accepts IPv4 only.
        this(512);
    }

    /**
     * Constructor
     *
     * @param addressTypes Allowed address families (0x200 for IPv4, 0x400 for IPv6).
     */
    public AddressTextField(int addressTypes) {
        // With no controller instance the context is null; setContext must then be called before
        // parseAddress, which dereferences it.
        this(addressTypes, MainFrameController.getInstance() != null ?
                MainFrameController.currentDevice() : null);
    }

    public AddressTextField(int addressTypes, Firewall context) {
        this.context = context;
        this.addressTypes = addressTypes;

        // Set allowed types.
        if (context != null && context.isFeatureEnabled(169)) {
            // The set of accepted type flags depends on whether feature 169 is enabled on the
            // device. A null context always takes the second set.
            allowedFlags = 2887935;
        } else {
            allowedFlags = 786575;
        }

        // The popup receives the flags and families as they are now; later changes reach it only
        // through setAddressTypes and setAllowedFlags.
        addressPanel = new PathHintPopup(this, allowedFlags, addressTypes);
        setColumns(30);
        setOpaque(true);
    }

    public void setDefaultAsNull(boolean defaultAsNull) {
        this.defaultAsNull = defaultAsNull;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public void setContext(Firewall context) {
        this.context = context;
    }

    public void setAddressTypes(final int types) {
        // Text is cleared only when no family overlaps. setAddress(null) leaves typeFlags
        // unchanged.
        if ((types & addressTypes) == 0) {
            setAddress(null); // Clear address if current address does not match new types.
        }
        addressTypes = types;
        addressPanel.setMinLength(types);
    }

    public int getAddressTypes() {
        return addressTypes;
    }

    public void setAllowedFlags(final int flags) {
        allowedFlags = flags;
        addressPanel.setMaxLength(flags);
    }

    /**
     * Are multiple addresses allowed separated by a comma
     *
     * @param multipleAllowed true if multiple addresses are allowed, false otherwise
     */
    public void setMultipleAllowed(boolean multipleAllowed) {
        this.multipleAllowed = multipleAllowed;
    }

    public boolean isMultipleAllowed() {
        return this.multipleAllowed;
    }

    public int getAllowedFlags() {
        return allowedFlags;
    }

    public void setTypeFlags(final int flags) {
        typeFlags = flags;
    }

    public int getTypeFlags() {
        return typeFlags;
    }

    /**
     * Returns the inline group index used by the last parseAddress call.
     *
     * @return
     */
    public int getNextGroupId() {
        // Set only when parsing yields one address or an inline group. An empty result, "default",
        // the original object and every error leave it as it was.
        return nextGroupId;
    }

    /**
     * convert an address to text; group members are separated by commas
     *
     * @param address
     * @return
     */
    public String toText(final AbstractNetworkObject address) {
        String retv;
        // Any object reporting isSecurityName must be a NetworkObjectGroup2, or the cast throws
        // ClassCastException.
        if (address != null && address.isSecurityName()) {
            final AbstractNetworkObject[] managedIdentities = ((NetworkObjectGroup2) address).getMembers();
            final StringBuffer sb = new StringBuffer();
            for (int mx = 0; mx < managedIdentities.length; mx++) {
                if (mx > 0) {
                    sb.append(", ");  // field-list separator
                }
                sb.append(RuleTableCellRenderer.displayName(managedIdentities[mx], true));
            }
            retv = sb.toString();
        } else {
            retv = RuleTableCellRenderer.displayName(address, true);
        }
        return retv;
    }

    /**
     * show an address as text and take over its type flags
     *
     * @param address
     * @see #toText(com.cisco.pdm.pdmdata.acl.AbstractNetworkObject)
     */
    public void setAddress(final AbstractNetworkObject address) {
        setText(toText(address));
        if (address != null) {
            // The type flags steer the next resolveAddress call; for example, 8 makes interface
            // names resolve first.
            setTypeFlags(address.getTypeFlags());
        }
    }

    /**
     * parse the editor text. If more than one address is entered, an inline address group is created.
     * Valid field-list-separators are spaces, comma, semicolon, tab or newline.
     *
     * @param minGroupId
     * @return - an address or a new inline group
     * @throws IllegalArgumentException if more than one address and only one address is allowed
     * @throws IllegalArgumentException if the address has flags that are not in allowedFlags
     * @throws IllegalArgumentException if the address's type is not in addressTypes
     */
    public AbstractNetworkObject parseAddress(int minGroupId) {
        // The order matters: the original object and "default" are checked before tokenizing, so
        // these words are never resolved as names.
        AbstractNetworkObject address = null;
        // Handle original object.
        if ((allowedFlags & 0x800) != 0
                && getText().equalsIgnoreCase(NatPolicy.ORIGINAL_OBJECT.getName2())) {
            // The untrimmed text must match, ignoring case, and only when flag 0x800 is allowed.
            return NatPolicy.ORIGINAL_OBJECT;
        }
        // Handle "default".
        if (getText().trim().equalsIgnoreCase("default") && defaultAsNull) {
            // Without defaultAsNull, "default" is tokenized and resolved like any other name.
            return null;
        }
        final List<AbstractNetworkObject> addresses = new ArrayList<AbstractNetworkObject>();
        // Runs of separators produce no empty tokens. "a, b;" gives two entries, and text of only
        // separators gives an empty list.
        final StringTokenizer tokenizer = new StringTokenizer(getText(), " \t\n,;");    // field list separators: space, tab, newline, comma, semicolon
        boolean invalidType = false;
        // Kept outside the loop so the error message can name the entry that failed.
        String token = null;
        try {  // handle entries separated by field-list-separators individually
            while (tokenizer.hasMoreTokens()) {
                token = tokenizer.nextToken();

                // Parse the address.
                address = resolveAddress(token, addressTypes, context, typeFlags);

                // Check address types.
                final boolean isInterface = context.isForwardReferenceEnabled() && address.getTypeFlags() == 2097152;
                // In debug mode, objects whose type flags equal 2097152 skip both the family check
                // and the allowed-flags check.
                if (!isInterface && ((addressTypes & address.getAddressFamily()) == 0 || (allowedFlags & address.getTypeFlags()) == 0)) {
                    // Failures from resolveAddress leave this false, so those entries get the
                    // "invalid address" message instead.
                    invalidType = true;         // used in error-text only
                    throw new IllegalArgumentException("Address type not allowed");
                }

                // avoid duplicate keys
                if (!addresses.contains(address)) {
                    // Duplicates are dropped by equals, and first-entered order is kept, so "a, a"
                    // yields a single address rather than a group.
                    addresses.add(address);
                }
            }
        } catch (IllegalArgumentException e) {
            // set an error-text-message for an invalid or not allowed entry
            String text = MessageFormat.format(invalidType ? "{0} cannot contain ''{1}''." : "{0} contains an invalid address ''{1}''.", getName(), token);
            // Every IllegalArgumentException from the loop is replaced by an HTML message; the
            // original message is discarded.
            throw new IllegalArgumentException(buildErrorHtml(text));
        }
        // if more than one address is entered in a non-multipleAllowed-address-editor
        if ((allowedFlags & 0x80) == 0 && addresses.size() > 1 && !multipleAllowed) {
            // Counted after duplicates are removed. The check is skipped entirely when flag 0x80
            // (object group name in the help table) is allowed.
            String text = MessageFormat.format("{0} cannot contain more than one address.", getName());
            throw new IllegalArgumentException(buildErrorHtml(text));
        }
        // interfaces cannot be part of an inline group
        if ((allowedFlags & 8) != 0 && addresses.size() > 1) {
            // Applies only when interfaces (flag 8) are allowed. A lone interface passes, but an
            // interface among several entries is rejected.
            for (AbstractNetworkObject address2 : addresses) {
                if ((address2.getTypeFlags() & 8) != 0) {
                    String text = MessageFormat.format("{0} cannot contain an interface in a group.", getName());
                    throw new IllegalArgumentException(buildErrorHtml(text));
                }
            }
        }

        // Return according to list size.
        if (addresses.size() == 0) {
            // An empty result never touches nextGroupId.
            if (allowEmpty) {
                address = null;
            } else {
                throw new IllegalArgumentException(ValidationMessages.cannotBeEmpty(getName()));
            }
        } else if (addresses.size() == 1) {
            address = addresses.get(0);
            // check empty group
            if (address instanceof NetworkObjectGroup2 && ((NetworkObjectGroup2) address).getMemberCount() == 0) {
                // Only a single named group is checked for members; groups inside an inline group
                // are not.
                final String text1 = MessageFormat.format("{0} cannot contain an empty group.", getName());
                throw new IllegalArgumentException(buildErrorHtml(text1));
            }
            // No inline index is consumed, so the next free one is minGroupId itself.
            nextGroupId = minGroupId;
            return address;
        } else {    // multiple entries for one field => create a new inline-group
            final String prefix = "NETWORK_";
            // The index comes from the context so the name does not clash with existing inline
            // groups. An index of 3 gives "DM_INLINE_NETWORK_3".
            nextGroupId = context.nextFreeInlineIndex(prefix, minGroupId);
            final String name = "DM_INLINE_" + prefix + nextGroupId;
            final NetworkObjectGroup2 group = new NetworkObjectGroup2(name);
            for (AbstractNetworkObject address2 : addresses) {
                group.addMember(address2);
            }

            // check the group's address family.
            if (!NatPolicy.matchesTypeFlags(addressTypes, group)) {
                // The group is built first because matchesTypeFlags checks the whole group's
                // family against addressTypes; a rejected group is simply dropped.
                String text2 = MessageFormat.format("{0} cannot contain both IPv4 and IPv6 addresses.", getName());
                throw new IllegalArgumentException(buildErrorHtml(text2));
            }
            address = group;
        }
        // Reached only for an allowed empty entry (null) or a new inline group.
        return address;
    }

    /**
     * resolve an entry
     *
     * @param text
     * @param addressTypes
     * @param context
     * @param typeFlags
     * @return
     * @throws IllegalArgumentException
     */
    public static AbstractNetworkObject resolveAddress(final String text, final int addressTypes, final Firewall context, final int typeFlags) {
        // Resolution order: interface when typeFlags is 8, then the any names, named rules, named
        // groups, IP literals and named addresses, interfaces, debug auto-create, and finally an
        // exception.
        AbstractNetworkObject address = null;
        String addr = text;
        // Interface name.
        if (typeFlags == 8 && context.findInterface(addr) != null) {
            // Keeps only the two family bits, 0x200 and 0x400.
            int type = addressTypes & 0x600;
            address = new ServiceObject(addr, type);
            return address;
        }

        // PARSE AN ADDRESS

        // Check for special objects (any, any4, any6).
        for (NetworkObject specialObject : Arrays.asList(NetworkObject.ANY_NETWORK, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6)) {
            // A special name counts only if its family is allowed. With IPv4 only, "any6" falls
            // through to the name lookups.
            if (NatPolicy.matchesTypeFlags(addressTypes, specialObject)) {
                if (addr.equalsIgnoreCase(specialObject.getName6())) {
                    return specialObject;
                }
            }
        }

        String netmask = null;
        final String[] parts = addr.split("/");
        if (parts.length == 2) {
            addr = parts[0];
            netmask = parts[1];
        }

        // Look for address in primary networks.
        final NatPolicy nat = context.getPrimaryBlocks();

        // Named rules take precedence over groups of the same name.
        address = nat.getNatRuleByName(addr);
        if (address == null) {
            address = nat.getNetworkGroupByName(addr);
        }

        // Always evaluated, even after a name match. With a netmask it throws unless addr is an IP
        // or a network object with the same mask.
        final AbstractNetworkObject address2 = resolveNetworkObject(addr, netmask, context);
        if (address != null && address2 != null) {
            // When both match, the named object wins if its flags hit 0x2010f0. Otherwise the IP
            // result wins if it is a host or network (flags 2 or 4). Any other case falls to the
            // named object below.
            if ((address.getTypeFlags() & 0x2010f0) != 0) {
                return address;
            } else if ((address2.getTypeFlags() & 6) != 0) {
                return address2;
            }
        }
        if (address != null) {
            return address;
        }
        if (address2 != null) {
            return address2;
        }

        // Reached for typeFlags other than 8, after every address lookup has failed.
        if (context.findInterface(addr) != null) {
            int type = addressTypes & 0x600;
            address = new ServiceObject(addr, type);
            return address;
        }

        // Unknown name => create it with an empty address.
        if (context.isForwardReferenceEnabled() && context.getSessionTable().getLevel() == 1) {
            // Only in debug mode with SSH config mode 1: an unknown name is added as a rule with
            // an empty address and then fetched back by name.
            nat.addNatRuleFlagged(addr, nat.addAddressObject(new IpAddress(IpAddress.EMPTY)), context.isForwardReferenceEnabled(), null);
            address = nat.getNatRuleByName(addr);
            return address;
        }

        // parseAddress replaces this message with its own HTML text.
        throw new IllegalArgumentException("Invalid address.");
    }

    /**
     * check address * used by resolveAddress *
     *
     * @param addr
     * @param netmask
     * @param context
     * @return an address or null
     * @see #resolveAddress
     */
    private static NetworkObject resolveNetworkObject(final String addr, final String netmask, final Firewall context) {
        final NatPolicy nat = context.getPrimaryBlocks();
        // A named address is tried before parsing the text as a literal IP.
        IpAddress host = nat.getAddressByName(addr);
        if (host == null) {
            try {       // handle ip definitions like 203.0.113.4
                // A NumberFormatException just means the text is not a literal; host stays null.
                host = new IpAddress(addr);
            } catch (NumberFormatException e) {
                // It's okay..
            }
        }

        if (host != null) { // resolved address to an IP-address
            NetworkObject addrObject;
            if (netmask != null) {
                // Parse subnet mask.
                final Netmask mask = host.isIpv6() ? new Netmask(netmask, true) : parseSubnetMask(netmask);
                // IPv6 hosts take the mask text directly as an IPv6 mask. IPv4 hosts go through
                // parseSubnetMask, which accepts 1–32 or a dotted mask.
                IpAddress masked = new IpAddress(host, mask);
                // When both the masked address and the mask are "any", the shared ANY_IPV4 or
                // ANY_IPV6 object is returned instead of a new one.
                addrObject = masked.isAnyAddress() && mask.isAny() ? (masked.isIpv6() ? NetworkObject.ANY_IPV6 : NetworkObject.ANY_IPV4) : new NetworkObject(masked, mask);
            } else {
                addrObject = new NetworkObject(host);
            }
            return addrObject;
        } else if (netmask != null) { // possibly an address-object-name (not an ip)
            // A non-IP name with a mask must name an existing network object with an equal mask.
            // That object is returned as is; the mask is only compared, never applied.
            final NetworkObject addrObject = nat.findNetworkObjectByName(addr);
            if (addrObject != null) {
                final Netmask mask = addrObject.getHost().isIpv6() ? new Netmask(netmask, true) : parseSubnetMask(netmask);
                if (addrObject.getMask().sameMaskAs(mask)) {
                    return addrObject;
                }
            }
            throw new IllegalArgumentException("Invalid IP Address.");
        }
        // Null means neither an IP nor masked, so the caller goes on to try other object kinds.
        return null;
    }

    /**
     * parse subnet mask. Returns Netmask or IllegalArgumentException. A subnet mask can either be an integer prefix length or an IP address in dot notation.
     *
     * @param subnetMask
     * @return
     * @throws IllegalArgumentException
     */
    private static Netmask parseSubnetMask(final String subnetMask) {
        // Try to parse as integer prefix length.
        try {
            final int prefixLength = Integer.parseInt(subnetMask);
            // Numbers outside 1–32 are not taken as a prefix and are tried as a dotted mask next.
            if (prefixLength >= 1 && prefixLength <= 32) {
                return new Netmask(prefixLength);
            }
        } catch (NumberFormatException e) {
            // It's okay to pass.
        }

        // Try to parse as IP address in dot notation.
        if (Netmask.isValidMask(subnetMask)) {
            return new Netmask(subnetMask);
        }

        // parseAddress replaces this message with its own HTML text.
        throw new IllegalArgumentException("Invalid subnet mask.");
    }

    /**
     * Builds the HTML error text plus a help table with one row for each allowed flag and family,
     * so the help lists only what this editor accepts.
     */
    private String buildErrorHtml(final String text) {
        final StringBuffer buffer = new StringBuffer("<html>");
        buffer.append("<p><b>");
        buffer.append(text);
        buffer.append("</b></p><br>");

        buffer.append("<p>Accepted formats are:</p>");
        buffer.append("<table border=1>");
        buffer.append("<tr><td><b>Usage</b></td><td><b>Description</b></td></tr>");

        if ((allowedFlags & 0xc0001) != 0) {
            if (context.isFeatureEnabled(225)) {
                StringBuilder pattern = new StringBuilder();
                // Lists only the any names that are allowed both by flag and by family.
                for (NetworkObject addressObject : Arrays.asList(NetworkObject.ANY_NETWORK, NetworkObject.ANY_IPV4, NetworkObject.ANY_IPV6)) {
                    // is this pattern-object allowed and active?
                    if ((allowedFlags & addressObject.getTypeFlags()) != 0 && NatPolicy.matchesTypeFlags(addressTypes, addressObject)) {
                        if (pattern.length() > 0) {
                            pattern.append(", ");
                        }
                        pattern.append(addressObject.getName6());
                    }
                }
                buffer.append("<tr><td>");
                buffer.append(pattern);
                buffer.append("</td><td>Any address.</td></tr>");
            } else {    // legacy
                // Without feature 225 a single generic "any" row is shown.
                buffer.append("<tr><td>any</td><td>Any address.</td></tr>");
            }
        }
        if ((allowedFlags & 2) != 0) {
            if ((addressTypes & 0x200) != 0) {
                buffer.append("<tr><td>&lt;<em>ip_address</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (host).</td></tr>");
            }
            if ((addressTypes & 0x400) != 0) {
                buffer.append("<tr><td>&lt;<em>ipv6_address</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (host).</td></tr>");
            }
        }
        if ((allowedFlags & 4) != 0) {
            if ((addressTypes & 0x200) != 0) {
                buffer.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
                buffer.append("<em>n</em> = 1-32 (subnet).</td></tr>");
                buffer.append("<tr><td valign=top>&lt;<em>ip_address</em>&gt;/&lt;<em>subnet_mask</em>&gt; </td><td><em>ip_address</em> = IP Address or IP Name (network).<br>");
                buffer.append("<em>subnet_mask</em> = Subnet Mask e.g. 255.255.255.0 (subnet).</td></tr>");
            }
            if ((addressTypes & 0x400) != 0) {
                buffer.append("<tr><td valign=top>&lt;<em>ipv6_address</em>&gt;/&lt;<em>n</em>&gt; </td><td><em>ipv6_address</em> = IPv6 Address or IPv6 Name (network).<br>");
                buffer.append("<em>n</em> = 0-128 (prefix length).</td></tr>");
            }
        }
        if ((allowedFlags & 0x10) != 0) {
            buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (host).");
        }
        if ((allowedFlags & 0x20) != 0) {
            buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (network).");
        }
        if ((allowedFlags & 0x40) != 0) {
            buffer.append("<tr><td>&lt;<em>object_name</em>&gt; </td><td><em>object_name</em> is the name of a network object (range).");
        }
        if ((allowedFlags & 0x80) != 0) {
            buffer.append("<tr><td>&lt;<em>object_group_name</em>&gt; </td><td><em>object_group_name</em> is the name of a network object group.");
        }
        if ((allowedFlags & 8) != 0) {
            buffer.append("<tr><td>&lt;<em>interface_name</em>&gt; </td><td><em>interface_name</em> is the name of an interface.");
        }
        buffer.append("</table>");
        return buffer.toString();
    }


}
