package com.cisco.pdm.pdmdata.grouppolicy;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

/**
 * dhcp-network-scope is added in the constructor, after the field initializers, so it is
 * registered after default-domain even though its field is declared earlier.
 */
public class ServerAddressAttributes extends ElementContainer {

    private int dnsServers = add(new ServerPairAttribute("dns-server"));

    private int winsServers = add(new ServerPairAttribute("wins-server"));

    private int dhcpNetworkScope;

    private int defaultDomain = add(new Attribute2.StringAttribute("default-domain"));

    ServerAddressAttributes() {
        dhcpNetworkScope = add(new Attribute2.StringAttribute("dhcp-network-scope", false));
    }

    public void setObjectName(String name) {
        super.setObjectName(name);
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            // fill in object names
            ((ValidatorBase) e.nextElement()).setObjectName(name);
        }
    }

    public ServerPairAttribute getDnsServers() {
        return (ServerPairAttribute) get(dnsServers);
    }

    public ServerPairAttribute getWinsServers() {
        return (ServerPairAttribute) get(winsServers);
    }

    public Attribute2.StringAttribute getDhcpNetworkScope() {
        return (Attribute2.StringAttribute) get(dhcpNetworkScope);
    }

    public Attribute2.StringAttribute getDefaultDomain() {
        return (Attribute2.StringAttribute) get(defaultDomain);
    }

    /**
     * Attribute holding a primary and a secondary server address as a 2-item String array.
     * The value is either null or such an array.
     */
    public static class ServerPairAttribute extends Attribute2 {

        ServerPairAttribute(String name) {
            super(name);
        }

        /**
         * Test that this raw value is equal with the given argument.
         */
        public boolean valueEquals(Object obj) {
            // The same reference, including both null, is equal. A null value never equals an
            // array. Otherwise both slots are compared null-safely, so each array needs at least
            // two elements.
            Object thisValue = getValue();
            if (thisValue == obj) {
                return true;
            }
            if (!(obj instanceof String[])) {
                return false;
            }

            if (thisValue == null) {
                return false;
            }
            String[] arg = (String[]) obj;
            String[] self = (String[]) thisValue;
            return equalsNullSafe(arg[0], self[0]) && equalsNullSafe(arg[1], self[1]);
        }

        public String toCommand() {
            String primary = null;
            String secondary = null;
            if (getValue() != null) {
                String[] values = (String[]) getValue();
                primary = values[0];
                secondary = values[1];
            }
            String cmd;
            if (isBlank(primary)) {
                cmd = name + " none";
            } else {
                cmd = name + " value " + primary + (isBlank(secondary) ? "" : " " + secondary);
            }
            return cmd;
        }

        /**
         * @return the primary address, or null if none is set
         */
        public String getPrimaryAddress() {
            // Needs a stored value, since a null value cannot be indexed. Null comes back only
            // from a null first slot.
            String[] values = (String[]) getValue();
            return values[0];
        }

        /**
         * @return the secondary address, or null if none is set
         */
        public String getSecondaryAddress() {
            String[] values = (String[]) getValue();
            return values[1];
        }

        /**
         * Stores both addresses; blank or whitespace-only addresses are stored as null.
         * 
         * @param primary
         *            Primary address.
         * @param secondary
         *            Secondary address.
         */
        public void setAddresses(String primary, String secondary) {
            // Blank addresses become null so that toCommand and valueEquals treat them as absent.
            // A new two-slot array is always stored, so the value is never null after this call.
            if (primary != null && primary.trim().length() == 0) {
                primary = null;
            }
            if (secondary != null && secondary.trim().length() == 0) {
                secondary = null;
            }
            setValue(new String[] { primary, secondary });
        }
    }

}
