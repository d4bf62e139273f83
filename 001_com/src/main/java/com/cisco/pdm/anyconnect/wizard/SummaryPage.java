/*
 * Builds the final summary of the connection profile wizard as a list of read-only properties.
 * Each property computes its display value from the model held as callback. The nested properties
 * cast callback both to WizardDataModel and to RemoteAccessProfile, so it must be of both types.
 * getProperties fixes the order in which the rows appear.
 */
package com.cisco.pdm.anyconnect.wizard;

import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.cert.ui.CertificateListRenderer;
import com.cisco.pdm.vpn.wizard.SummaryPageBase;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.pdm.b.ab.i.site2site.InterfaceItem;
import com.cisco.pdm.b.ab.i.site2site.NatStatusItem;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.wizard.page.SummaryProperty;
import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary wizard page.
 */
class SummaryPage extends SummaryPageBase {
    /**
     * Create SummaryPage.
     * 
     * @param policy
     */
    SummaryPage(RemoteAccessProfile policy) {
        super(policy);
    }

    @Override
    public String helpContent() {
        return "anyconnect_wiz_summary";
    }

    @Override
    protected String getHelpKey() {
        // Path-style key whose parts are separated by '!', naming the configuration screen for
        // connection profiles.
        return "Context!Configuration!Remote Access VPN!Network (Client) Access!AnyConnect Connection Profiles";
    }

    @Override
    protected List<Property> getProperties() {
        // A new list is built on each call, so each request gets fresh property objects in this
        // display order.
        ArrayList<Property> properties = new ArrayList<Property>();
        properties.add(new ProfileNameProperty());
        properties.add(new InterfaceItem((WizardDataModel) callback));
        properties.add(new CertificateProperty());
        properties.add(new VpnProtocolsProperty());
        properties.add(new ClientImagesProperty());
        properties.add(new AuthServerProperty());
        properties.add(new AddressPoolProperty());
        properties.add(new DnsProperty());
        properties.add(new NatStatusItem((WizardDataModel) callback));

        return properties;
    }

    private class ProfileNameProperty extends SummaryProperty {
        ProfileNameProperty() {
            super("Name/Alias of the Connection Profile"); //$NON-NLS-1$
        }

        @Override
        public Object getValue() {
            // Reads the name from the group object stored in the model rather than from a widget,
            // so it reflects what the wizard has already stored.
            return ((WizardDataModel) callback).getGroupName().getGroupName();
        }
    }

    private class VpnProtocolsProperty extends SummaryProperty {
        VpnProtocolsProperty() {
            super("VPN Protocols Enabled");
        }

        @Override
        public Object getValue() {
            String value = null;

            // IKEv2 with SSL gives "IPsec and SSL" and IKEv2 alone gives "IPsec only"; without
            // IKEv2 the result is "SSL only" whatever the SSL flag says.
            if (((RemoteAccessProfile) callback).isIkev2()) {
                if (((RemoteAccessProfile) callback).isSslClient())
                    value = "IPsec and SSL";
                else
                    value = "IPsec only";
            } else
                value = "SSL only";

            return value;
        }
    }

    private class ClientImagesProperty extends SummaryProperty {
        ClientImagesProperty() {
            super("AnyConnect Client Images");
        }

        @Override
        public Object getValue() {
            int imageCount = ClientImagesPage.getImageSettings().getImageCount();
            // Counts of 0 and 3 read "0 packages" and "3 packages"; only exactly 1 takes the
            // singular.
            if (imageCount == 1)
                return "1 package";
            return imageCount + " packages";
        }
    }

    private class AuthServerProperty extends SummaryProperty {
        AuthServerProperty() {
            super("Authentication Server Group");
        }

        @Override
        public Object getValue() {
            // Shows the server type of the authentication server group that the lookup returns
            // from the profile's general attributes.
            AuthenticationServerGroup authServerGroup = ((WizardDataModel) callback)
                    .getGroupName().getGeneralAttributes().getAuthServerGroups().lookup("");
            return authServerGroup.getServerType();
        }
    }

    private class AddressPoolProperty extends SummaryProperty {
        AddressPoolProperty() {
            super("Address Pool for the Client");
        }

        @Override
        public Object getValue() {
            // Each family is optional. IPv4 shows as "start - end". IPv6 shows as start address,
            // "/", mask length, a space and prefix length. With both, IPv6 follows on a new line;
            // with neither, the value is null.
            IpLocalPool pool = ((RemoteAccessProfile) callback).getIpv4Pool();
            String ipRange = null;

            if (pool != null)
                ipRange = pool.getStartAddressString() + " - " + pool.getEndAddressString();

            IpLocalPool pool6 = ((RemoteAccessProfile) callback).getIpv6Pool();
            if (pool6 != null) {
                String ip6String = pool6.getStartAddressString() + "/" + pool6.getMaskLength() + " "
                        + pool6.getPrefixLength();

                if (ipRange == null)
                    ipRange = ip6String;
                else
                    ipRange += "\n" + ip6String;
            }

            return ipRange;
        }
    }

    private class DnsProperty extends SummaryProperty {
        public DnsProperty() {
            super("DNS");
        }

        @Override
        public Object getValue() {
            // The connection profile's own policy, which the DNS page fills.
            GroupPolicy defaultPolicy = ((WizardDataModel) callback).getPolicyData();
            // Runs of spaces become comma separators, so "a  b" shows as "a, b"; the domain name
            // follows on its own line.
            String dnsServers = "Server: "
                    + defaultPolicy.getRequiredAttributes().getDnsAttributes().getDnsServer().getString()
                            .replaceAll(" +", ", ");
            return dnsServers + "\nDomain Name: "
                    + defaultPolicy.getRequiredAttributes().getDnsAttributes().getDefaultDomain().getString();
        }
    }

    private class CertificateProperty extends SummaryProperty {
        CertificateProperty() {
            super("Device Digital Certificate");
        }

        @Override
        public Object getValue() {
            // Shown as is when the profile has no device certificate name.
            String certValue = "-- none --";
            String certName = ((RemoteAccessProfile) callback).getDeviceCertificate();

            if (certName != null) {
                // A fresh combo box resolves the name to its enrollment entry, whose short text is
                // then rendered.
                KeyTypeComboBox certBox = new KeyTypeComboBox();
                certBox.selectByName(certName);
                CertificateEnrollment enrollment = (CertificateEnrollment) certBox.getSelectedItem();

                certValue = CertificateListRenderer.shortText(enrollment);
            }

            return certValue;
        }
    }
}
