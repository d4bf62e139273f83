/*
 * Builds the wizard's closing summary as a list of labeled rows. Each row is a SummaryItem whose
 * getValue reads the wizard's state at the moment it is asked. createSummaryItems fixes the row
 * order: name, site-to-site item, certificate, protocols, client images, authentication, SAML,
 * address pools, DNS and NAT status. The items are inner classes so they can reach the step's
 * wizard field, which each one casts to VpnWizard or VpnWizardContext as it needs.
 */
package com.cisco.pdm.vpn.wizard;

import com.cisco.pdm.ui.certificate.CertificateNames;
import com.cisco.pdm.ui.vpn.wizard.SummaryStepBase;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.model.LimitedStringSet;
import com.cisco.pdm.pdmdata.vpn2.AuthenticationServerGroup;
import com.cisco.pdm.pdmdata.ca.CaCertificate;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.site2site.wizard.NatStatusItem;
import com.cisco.pdm.ui.vpn.wizard.site2site.Site2SiteSummaryItem;
import com.cisco.pdm.ui.widgets.CertificateComboBox;
import com.cisco.pdm.ui.widgets.wizard.SummaryItem;
import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.List;

class SummaryStep extends SummaryStepBase
{

    SummaryStep(VpnWizard wizard)
    {
        super(wizard);
    }

    @Override
    public String getWizardId()
    {
        return "anyconnect_wiz_summary";
    }

    @Override
    protected String getContextPath() 
    {
        return "Context!Configuration!Remote Access VPN!Network (Client) Access!AnyConnect Connection Profiles";
    }

    @Override
    protected List<Property> createSummaryItems()
    {
        // The order of the adds is the order in which the rows appear.
        List<Property> list = new ArrayList<Property>();
        list.add(new NameSummaryItem());
        list.add(new Site2SiteSummaryItem((VpnWizardContext)wizard));
        list.add(new CertificateSummaryItem());
        list.add(new ProtocolSummaryItem());
        list.add(new ClientImagesSummaryItem());
        list.add(new AuthServerSummaryItem());
        list.add(new SamlSummaryItem());
        list.add(new AddressPoolSummaryItem());
        list.add(new DnsSummaryItem());
        list.add(new NatStatusItem((VpnWizardContext)wizard));
        return list;
    }

    //-----------------------------------------------------------------------
    //-------------------------- Summary Items ------------------------------
    //-----------------------------------------------------------------------

    private class NameSummaryItem extends SummaryItem
    {
        NameSummaryItem()
        {
            super( "Name/Alias of the Connection Profile");
        }

        @Override
        public Object getValue()
        {
            return ((VpnWizardContext)wizard).getProfile().getName();
        }
    }

    private class ProtocolSummaryItem extends SummaryItem
    {
        ProtocolSummaryItem()
        {
            super( "VPN Protocols Enabled");
        }

        @Override
        public Object getValue()
        {
            // When IPsec is off, the result is "SSL only" without checking the SSL flag. The SSL
            // flag only chooses between the two IPsec texts.
            String enabledProtocol = null;
            if(((VpnWizard)wizard).isIpsecEnabled())
            {
                if(((VpnWizard)wizard).isSslEnabled())
                    enabledProtocol = "IPsec and SSL";
                else
                    enabledProtocol = "IPsec only";
            }
            else
                enabledProtocol = "SSL only";
            return enabledProtocol;
        }
    }

    private class ClientImagesSummaryItem extends SummaryItem
    {
        ClientImagesSummaryItem()
        {
            super( "AnyConnect Client Images");
        }

        @Override
        public Object getValue()
        {
            int n = ClientImages.getAll().size();
            // A count of 1 gives "1 package", 0 gives "0 packages" and 3 gives "3 packages".
            return n==1 ? "1 package" : n + " packages";
        }
    }

    private class AuthServerSummaryItem extends SummaryItem
    {
        AuthServerSummaryItem()
        {
            super( "Authentication Server Group");
        }

        @Override
        public Object getValue()
        {
            // Returns the server type of the server group found in the profile's AAA
            // configuration.
            AuthenticationServerGroup serverGroup = (AuthenticationServerGroup)
                    ((VpnWizardContext)wizard).getProfile().getAaaConfig().getServerGroups().getObject( "" );
            return serverGroup.getServerType();
        }
    }

    private class AddressPoolSummaryItem extends SummaryItem
    {
        AddressPoolSummaryItem()
        {
            super( "Address Pool for the Client");
        }

        @Override
        public Object getValue()
        {
            // The result stays null when neither pool is set.
            String address = null;
            IpLocalPool pool = ((VpnWizard)wizard).getIpv4Pool();
            if(pool != null)
                address = pool.getStartAddressString() + " - " + pool.getEndAddressString();
            pool = ((VpnWizard)wizard).getIpv6Pool();
            if(pool != null)
            {
                // The IPv6 text is the start address, a slash and the mask length, then a space
                // and the prefix length. For example, start S, mask 64 and prefix 128 give "S/64
                // 128".
                String address2 = pool.getStartAddressString() + "/" + pool.getMaskLength() + " " + pool.getPrefixLength();
                // When both pools exist, the IPv4 range comes first and the IPv6 text follows on a
                // new line.
                if (address == null)
                    address = address2;
                else
                    address += "\n" + address2;
            }
            return address;
        }
    }

    private class DnsSummaryItem extends SummaryItem
    {
        public DnsSummaryItem()
        {
            super( "DNS");
        }

        @Override
        public Object getValue()
        {
            GroupPolicy adt = ((VpnWizardContext)wizard).getParentPolicy();
            // replaceAll turns each run of spaces into a comma and a space, so "a  b c" becomes
            // "a, b, c". Both lines are read from the parent policy's required attributes.
            String ret = "Server: " +  adt.getRequiredAttributes().getAttributes().getDnsServers().getValue().replaceAll(" +",", ");
            ret += "\nDomain Name: " + adt.getRequiredAttributes().getAttributes().getDomainName().getValue();
            return ret;
        }
    }

    private class CertificateSummaryItem extends SummaryItem
    {
        CertificateSummaryItem()
        {
            super( "Device Digital Certificate");
        }

        @Override
        public Object getValue()
        {
            // This text is shown when the wizard has no certificate name.
            String deviceCertificate = "-- none --";
            String certificateName = ((VpnWizard)wizard).getDeviceCertificateName();
            if( certificateName != null )
            {
                // A fresh combo resolves the name to a CaCertificate through selectCertificate,
                // and that certificate's display name is shown.
                CertificateComboBox certCombo = new CertificateComboBox();
                certCombo.selectCertificate( certificateName );
                deviceCertificate = CertificateNames.getDisplayName( (CaCertificate) certCombo.getSelectedItem() );
            }
            return deviceCertificate;
        }
    }

    private class SamlSummaryItem extends SummaryItem
    {
        SamlSummaryItem()
        {
            super( "SAML");
        }

        @Override
        public Object getValue()
        {
            String server = ((VpnWizardContext)wizard).getProfile().getSamlConfig().getServer();
            LimitedStringSet authMethod = ((VpnWizardContext)wizard).getProfile().getSamlConfig().getAuthMethod();
          boolean externalBrowserEnabled = ((VpnWizardContext)wizard).getProfile().getSamlConfig().isExternalBrowser();

            String samlServer = "Server: ";
            // A null server shows as empty text. The external-browser line is added only when that
            // option is enabled.
            samlServer = samlServer + ((server==null) ? "" : server);
            samlServer = samlServer + "\nAuthentication Method: ";
            samlServer = samlServer + LimitedStringSet.joinSpaced( authMethod);
            samlServer = samlServer + (externalBrowserEnabled ? "\nSaml External Browser: Enabled" :  "");
            return samlServer;
        }
    }

}
