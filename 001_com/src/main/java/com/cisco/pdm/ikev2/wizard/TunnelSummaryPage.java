/*
 * Builds the IKEv2 wizard's summary table. getProperties lists eight rows in display order. Two
 * rows come from the site-to-site package and take the configurator directly. The rest are inner
 * SummaryProperty classes whose getValue reads the RemoteAccessConfigurator through
 * getConfigurator each time a value is asked for, so the summary reflects the model's current
 * state.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.b.ab.i.site2site.InterfaceItem;
import com.cisco.pdm.b.ab.i.site2site.NatStatusItem;
import com.cisco.pdm.cert.ui.CertificateListRenderer;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.crypto2.CertificateEnrollment;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.ui.db.KeyTypeComboBox;
import com.cisco.pdm.vpn.wizard.SummaryPageBase;
import com.cisco.pdm.wizard.page.SummaryProperty;
import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary page of the IKEv2 wizard (the AnyConnect wizard's summary page, over
 * RemoteAccessConfigurator).
 */
public class TunnelSummaryPage extends SummaryPageBase
{
    public TunnelSummaryPage(RemoteAccessConfigurator context)
    {
        super(context);
    }

    /**
     * Casts callback on every call rather than keeping a typed field.
     */
    private RemoteAccessConfigurator getConfigurator()
    {
        return (RemoteAccessConfigurator) callback;
    }

    @Override
    public String helpContent()
    {
        return "vpn_wiz_ikev2_summary";
    }

    @Override
    protected String getHelpKey()
    {
        // A separate key from helpContent, returned through getHelpKey.
        return "Context!Configuration!Remote Access VPN!Network (Client) Access!AnyConnect Connection Profiles";
    }

    @Override
    protected List<Property> getProperties()
    {
        // The order of the adds is the order of the rows on the page.
        ArrayList<Property> properties = new ArrayList<Property>();
        properties.add(new ProfileNameProperty());
        properties.add(new InterfaceItem(getConfigurator()));
        properties.add(new CertificateProperty());
        properties.add(new VpnProtocolsProperty());
        properties.add(new AuthServerProperty());
        properties.add(new AddressPoolProperty());
        properties.add(new DnsProperty());
        properties.add(new NatStatusItem(getConfigurator()));
        return properties;
    }

    private class ProfileNameProperty extends SummaryProperty
    {
        ProfileNameProperty()
        {
            super("Name/Alias of the Connection Profile"); //$NON-NLS-1$
        }

        @Override
        public Object getValue()
        {
            // Reads through the object getGroupName returns, not a plain string.
            return getConfigurator().getGroupName().getGroupName();
        }
    }

    private class VpnProtocolsProperty extends SummaryProperty
    {
        VpnProtocolsProperty()
        {
            super("VPN Protocols Enabled");
        }

        @Override
        public Object getValue()
        {
            // Example: IKEv2 and SSL both on give "IPsec and SSL"; IKEv2 on and SSL off give
            // "IPsec only"; IKEv2 off gives "SSL only" whatever the SSL flag is.
            if (getConfigurator().isIkev2Enabled())
                return getConfigurator().isSslEnabled() ? "IPsec and SSL" : "IPsec only";
            return "SSL only";
        }
    }

    private class AuthServerProperty extends SummaryProperty
    {
        AuthServerProperty()
        {
            super("Authentication Server Group");
        }

        @Override
        public Object getValue()
        {
            // Shows the server type of the group that lookup("") returns from the profile's
            // general attributes.
            AuthenticationServerGroup authServerGroup = getConfigurator()
                    .getGroupName().getGeneralAttributes().getAuthServerGroups().lookup("");
            return authServerGroup.getServerType();
        }
    }

    private class AddressPoolProperty extends SummaryProperty
    {
        AddressPoolProperty()
        {
            super("Address Pool for the Client");
        }

        @Override
        public Object getValue()
        {
            IpLocalPool pool = getConfigurator().ipsecServerEntry();
            String ipRange = null;

            if (pool != null)
                ipRange = pool.getStartAddressString() + " - " + pool.getEndAddressString();

            IpLocalPool pool6 = getConfigurator().sslServerEntry();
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

    private class DnsProperty extends SummaryProperty
    {
        DnsProperty()
        {
            super("DNS");
        }

        @Override
        public Object getValue()
        {
            GroupPolicy defaultPolicy = getConfigurator().getDefaultGroupPolicy();
            String dnsServers = "Server: "
                    + defaultPolicy.getRequiredAttributes().getDnsAttributes().getDnsServer().getString()
                            .replaceAll(" +", ", ");
            return dnsServers + "\nDomain Name: "
                    + defaultPolicy.getRequiredAttributes().getDnsAttributes().getDefaultDomain().getString();
        }
    }

    private class CertificateProperty extends SummaryProperty
    {
        CertificateProperty()
        {
            super("Device Digital Certificate");
        }

        @Override
        public Object getValue()
        {
            // Shown when the configurator has no display name.
            String certValue = "-- none --";
            String certName = getConfigurator().getDisplayName();

            if (certName != null) {
                // A new KeyTypeComboBox is used only to find the item with that name, and its
                // selection is rendered in short form.
                KeyTypeComboBox certBox = new KeyTypeComboBox();
                certBox.selectByName(certName);
                CertificateEnrollment enrollment = (CertificateEnrollment) certBox.getSelectedItem();
                certValue = CertificateListRenderer.shortText(enrollment);
            }
            return certValue;
        }
    }
}
