/*
 * Builds the VPN section's navigation tree and shows a page for the selected node. buildPages
 * lists the tree items, each linked to its parent by title; getHandlerFor turns a page title into
 * a new CommandView handler, and showPage puts that handler into the shared button bar. Three
 * pages, IPSec Rules, Tunnel Policy and Easy VPN Remote, skip the button bar and display their own
 * panel with its own apply button, which getButton and isButtonEnabled report. canSwitchTo reads
 * that enabled state to ask about unapplied changes before another page is opened. updateFor has
 * to run before the IPSec Rules page is shown, because that panel is created only there.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.gui.ipsec.FragmentPolicyController;
import com.cisco.pdm.gui.ipsec.IkePolicyPanel;
import com.cisco.pdm.gui.ipsec.IkeSettingsController;
import com.cisco.pdm.gui.ipsec.IpPoolPanel;
import com.cisco.pdm.gui.ipsec.PoolOptionsPanel;
import com.cisco.pdm.gui.ipsec.SessionLimitPanel;
import com.cisco.pdm.gui.ipsec.TunnelGatewayPanel;
import com.cisco.pdm.gui.ipsec.VpnLoadBalancingPanel;
import com.cisco.pdm.gui.clientconfig.GroupPolicyPanel;
import com.cisco.pdm.gui.tunnelgroup.TunnelGroupPanel2;
import com.cisco.pdm.gui.webvpn.AaaServerGroupPanel;
import com.cisco.pdm.gui.webvpn.CacheConfigPanel;
import com.cisco.pdm.gui.webvpn.CifsEncodingPagePanel;
import com.cisco.pdm.gui.webvpn.CifsEncodingPanel;
import com.cisco.pdm.gui.webvpn.EmailProxyAaaController;
import com.cisco.pdm.gui.webvpn.EmailProxyPanel;
import com.cisco.pdm.gui.webvpn.EmailProxyPanel4;
import com.cisco.pdm.gui.webvpn.ManagementAccessPanel;
import com.cisco.pdm.gui.webvpn.PortForwardListController;
import com.cisco.pdm.gui.webvpn.ProxyBypassPanel2;
import com.cisco.pdm.gui.webvpn.RewriteRulePanel;
import com.cisco.pdm.gui.webvpn.ServerGroupPanel;
import com.cisco.pdm.gui.webvpn.SsoServerTab;
import com.cisco.pdm.gui.webvpn.SvcImageListPanel;
import com.cisco.pdm.gui.webvpn.ThreeTierSettingsPanel;
import com.cisco.pdm.gui.webvpn.WebAclEditor;
import com.cisco.pdm.gui.webvpn.WebVpnGlobalSettings;
import com.cisco.pdm.gui.customhome.pages.CustomizationPanel;
import com.cisco.pdm.gui.vpnwizard.VpnWizardLaunchPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.Button;

/**
 * Keeps three page panels outside the button bar: ipsecRulesPanel, kept once created, and the
 * tunnel policy and Easy VPN Remote panels, which exist only while their own page is shown.
 */
public final class VpnPanel extends BrowserPanel {
    /**
     * Each node pairs a TITLE, shown in the tree and matched by getHandlerFor, showPage, getButton
     * and discardChanges, with a KEY passed to its NavItem.
     */
    public static final String IPSEC_TITLE = "IPSec";
    public static final String EMPTY_IPSEC_KEY = "";

    public static final String IPSEC_RULES_TITLE = "IPSec Rules";
    public static final String IPSEC_RULES_KEY = "ipsec_rules";

    public static final String TUNNEL_POLICY_TITLE = "Tunnel Policy";
    public static final String TUNNEL_POLICY_KEY = "tunnel_policy";

    public static final String TRANSFORM_SETS_TITLE = "Transform Sets";
    public static final String TRANSFORM_SETS_KEY = "transform_sets";

    public static final String PRE_FRAGMENTATION_TITLE = "Pre-Fragmentation";
    public static final String PRE_FRAGMENTATION_KEY = "pre_fragmentation";

    public static final String IKE_TITLE = "IKE";
    public static final String EMPTY_IKE_KEY = "";

    public static final String IKE_POLICIES_TITLE = "Policies";
    public static final String IKE_POLICIES_KEY = "ike_policies";

    public static final String GLOBAL_PARAMETERS_TITLE = "Global Parameters";
    public static final String GLOBAL_PARAMETERS_KEY = "global_ike_parameters";

    public static final String IP_POOLS_TITLE = "IP Pools";
    public static final String IP_POOLS_KEY = "ip_pools";

    public static final String L2TP_PPTP_HELP_PATH = "VPN/Remote_Access/l2tp_pptp_client.htm";

    public static final String VPN_SYSTEM_OPTIONS_TITLE = "VPN System Options";
    public static final String VPN_SYSTEM_OPTIONS_KEY = "vpn_system_options";

    public static final String LOAD_BALANCING_TITLE = "Load Balancing";
    public static final String LOAD_BALANCING_KEY = "vpn_load_balancing";

    public static final String EASY_VPN_REMOTE_TITLE = "Easy VPN Remote";
    /**
     * Easy VPN Remote passes this help path where other items pass a key.
     */
    public static final String EASY_VPN_REMOTE_HELP_PATH =
	"VPN/Remote_Access/cisco_easy_vpn_remote_device.htm";

    public static final String CERT_GROUP_MATCHING_TITLE =
        "Certificate Group Matching";
    public static final String EMPTY_CERT_GROUP_KEY = "";
    public static final String CERT_GROUP_POLICY_TITLE = "Policy";
    public static final String CERT_GROUP_POLICY_KEY =
        "certificate_group_matching_policy";
    public static final String CERT_GROUP_RULES_TITLE = "Rules";
    public static final String CERT_GROUP_RULES_KEY =
        "certificate_group_matching_rules";

    // General branch
    public static final String  	 GENERAL_TITLE = "General";
    public static final String	 CLIENT_UPDATE_TITLE = "Client Update";
    public static final String	 CLIENT_UPDATE_KEY   = "client_update";

    // WebVPN branch
    public static final String	 WEBVPN_TITLE        		 = "WebVPN";
    public static final String	 WEBVPN_KEY          		 = "webvpn";
    public static final String	 WEBVPN_ACCESS_TITLE 		 = "WebVPN Access";
    public static final String	 WEBVPN_ACCESS_KEY   		 = "webvpn_access";
    public static final String	 SERVERS_AND_URLS_TITLE = "Servers and URLs";
    public static final String	 SERVERS_AND_URLS_KEY   = "servers_and_urls";
    public static final String	 PORT_FORWARDING_TITLE  = "Port Forwarding";
    public static final String	 PORT_FORWARDING_KEY    = "port_forwarding";
    public static final String   WEBPAGE_CUSTOMIZATION_TITLE =
                          "Webpage Customization";
    public static final String	 WEBPAGE_CUSTOMIZATION_KEY   = "webpage_customization";
    public static final String	 ACLS_TITLE			 = "ACLs";
    public static final String	 ACLS_KEY            		 = "web_type_acl";
    public static final String	 APCF_TITLE                   = "APCF";
    public static final String   APCF_KEY                     = "apcf";
    public static final String   CACHE_TITLE                  = "Cache";
    public static final String   CACHE_KEY                    = "cache";
    public static final String   ENCODING_TITLE               = "Encoding";
    public static final String   ENCODING_KEY                 = "encoding";
    public static final String	 PROXIES_TITLE       = "Proxies";
    public static final String	 PROXIES_KEY         = "proxies";
    public static final String   PROXY_BYPASS_TITLE = "Proxy Bypass";
    public static final String   PROXY_BYPASS_KEY = "proxy_bypass";
    public static final String	 CONTENT_REWRITE_TITLE = "Content Rewrite";
    public static final String	 CONTENT_REWRITE_KEY   = "content_rewrite";
    public static final String	 SSO_SERVERS_TITLE	 = "SSO Servers";
    public static final String	 SSO_SERVERS_KEY     	 = "sso_servers";
    public static final String   SSL_VPN_CLIENT_TITLE = "SSL VPN Client";
    public static final String   SSL_VPN_CLIENT_KEY   = "ssl_vpn_client";
    public static final String   CSD_SETUP_TITLE = "CSD Setup";
    public static final String   CSD_SETUP_KEY   = "csd_setup";

    public static final String EMAIL_PROXY_TITLE      = "E-mail Proxy";
    public static final String EMAIL_PROXY_ACCESS_TITLE_SHORT = "Access";
    public static final String EMAIL_PROXY_ACCESS_KEY = "email_proxy_access";
    public static final String EMAIL_PROXY_DEFAULT_SERVERS_TITLE = "Default Servers";
    public static final String EMAIL_PROXY_DEFAULT_SERVERS_KEY = "email_proxy_default_servers";
    public static final String EMAIL_PROXY_DELIMITERS_TITLE = "Delimiters";
    public static final String EMAIL_PROXY_DELIMITERS_KEY  = "email_proxy_delimiters";
    public static final String EMAIL_PROXY_AAA_TITLE  = "AAA";
    public static final String EMAIL_PROXY_AAA_KEY     = "email_proxy_aaa";
    public static final String EMAIL_PROXY_AUTHENTICATION_TITLE  = "Authentication";
    public static final String EMAIL_PROXY_AUTHENTICATION_KEY     = "email_proxy_authentication";

    public static final String TUNNEL_GROUP_TITLE     = "Tunnel Group";
    public static final String TUNNEL_GROUP_KEY  = "tunnel_group";
    public static final String GROUP_POLICY_TITLE     = "Group Policy";
    public static final String GROUP_POLICY_KEY     = "group_policy";
    public static final String DEFAULT_TUNNEL_GATEWAY_TITLE     = "Default Tunnel Gateway";
    public static final String DEFAULT_TUNNEL_GATEWAY_KEY = "default_tunnel_gateway";

    public static final String IP_ADDRESS_MANAGEMENT_TITLE = "IP Address Management";
    public static final String EMPTY_IP_ADDRESS_KEY = "";
    public static final String ASSIGNMENT_TITLE = "Assignment";
    public static final String ASSIGNMENT_KEY = "assignments";

    public static final String VPN_WIZARD_TITLE = "VPN Wizard";
    public static final String VPN_WIZARD_KEY = "config_wizards_vpn_wizard";

    /**
     * Created in updateFor and kept from then on; showPage adds it directly for the IPSec Rules
     * page.
     */
    IpsecRulesPanel 		ipsecRulesPanel;
    /**
     * Wraps ipsecRulesPanel and receives the firewall rule set on every updateFor call.
     */
    public IpsecRulesPanel2 		tunnelPolicyPanelHolder;
    /**
     * Created with tunnelPolicyController when the Tunnel Policy page is shown; resetPageState
     * sets both to null when any other page is shown.
     */
    TunnelPolicyPanel2  		tunnelPolicyPanel;
    TunnelPolicyPanel   		tunnelPolicyController;
    /**
     * Created when its page is shown and set to null by resetPageState when another page is shown.
     */
    EasyVpnRemotePanel 		easyVpnRemotePanel;
    VpnWizardLaunchPanel vpnWizardPanel;

    /**
     * The tree is a flat array; each item names its parent by title in the second argument, or
     * null at top level, and every parent comes before its children. The two flags are true/false
     * for branch nodes and false/true for selectable pages; branch nodes have an empty key except
     * WebVPN. The next number is -1 for most items, 1 for Easy VPN Remote and other values for the
     * WebVPN, e-mail proxy and Load Balancing items; Load Balancing uses a constructor with an
     * extra leading number.
     */
    public void buildPages() {
	items = new NavItem[] {
	    new NavItem (VPN_WIZARD_TITLE, null, false, true, -1, VPN_WIZARD_KEY,
	    		PDMImages.vpn_vpn16),
	    new NavItem (EMAIL_PROXY_TITLE, null, true, false,
			 851968,"",
			 PDMImages.vpn_email_proxy16),
	    new NavItem (EMAIL_PROXY_AAA_TITLE, EMAIL_PROXY_TITLE, false, true,
			 851968,EMAIL_PROXY_AAA_KEY,
			 PDMImages.vpn_aaa16),
	    new NavItem (EMAIL_PROXY_ACCESS_TITLE_SHORT, EMAIL_PROXY_TITLE, false, true,
			 851968,EMAIL_PROXY_ACCESS_KEY,
			 PDMImages.vpn_email_access16),
	    new NavItem (EMAIL_PROXY_AUTHENTICATION_TITLE, EMAIL_PROXY_TITLE, false, true,
			 851968,EMAIL_PROXY_AUTHENTICATION_KEY,
			 PDMImages.vpn_aaa16),
            new NavItem (EMAIL_PROXY_DEFAULT_SERVERS_TITLE, EMAIL_PROXY_TITLE, false, true,
			 851968,EMAIL_PROXY_DEFAULT_SERVERS_KEY,
			 PDMImages.vpn_servers16),
	    new NavItem (EMAIL_PROXY_DELIMITERS_TITLE, EMAIL_PROXY_TITLE, false, true,
			 851968,EMAIL_PROXY_DELIMITERS_KEY,
			 PDMImages.vpn_delimiters16),
            new NavItem (EASY_VPN_REMOTE_TITLE, null, false, true,
			 1,
			 EASY_VPN_REMOTE_HELP_PATH,
			 PDMImages.vpn_vpn16),
	    new NavItem (GENERAL_TITLE, null, true, false, -1,"",
			 PDMImages.vpn_vpn16),
	    new NavItem (CLIENT_UPDATE_TITLE, GENERAL_TITLE, false, true, -1,CLIENT_UPDATE_KEY,
			 PDMImages.vpn_client_update16),
	    new NavItem (DEFAULT_TUNNEL_GATEWAY_TITLE, GENERAL_TITLE, false, true, -1,
			 DEFAULT_TUNNEL_GATEWAY_KEY, PDMImages.r_Routing16),	    
	    new NavItem (GROUP_POLICY_TITLE, GENERAL_TITLE, false, true,
			 -1,GROUP_POLICY_KEY,
			 PDMImages.vpn_vpn_group_policy16),
	    new NavItem (TUNNEL_GROUP_TITLE, GENERAL_TITLE, false, true,
			 -1,TUNNEL_GROUP_KEY,
			 PDMImages.vpn_tunnel_grp16),
	    new NavItem (VPN_SYSTEM_OPTIONS_TITLE, GENERAL_TITLE, false, true, -1,VPN_SYSTEM_OPTIONS_KEY,
			 PDMImages.vpn_vpn_sys_option16),		
	    new NavItem (IKE_TITLE, null, true, false, -1,EMPTY_IKE_KEY,
			 PDMImages.vpn_IKE16),
	    new NavItem (CERT_GROUP_MATCHING_TITLE, IKE_TITLE, true, false, -1,
			 EMPTY_CERT_GROUP_KEY,	PDMImages.vpn_cert_config16),
	    new NavItem (CERT_GROUP_POLICY_TITLE, CERT_GROUP_MATCHING_TITLE,
			 false, true, -1,CERT_GROUP_POLICY_KEY,PDMImages.vpn_cert_grp_policy16),
	    new NavItem (CERT_GROUP_RULES_TITLE, CERT_GROUP_MATCHING_TITLE,
			 false, true, -1,CERT_GROUP_RULES_KEY,PDMImages.vpn_cert_grp_match16),
	    new NavItem (GLOBAL_PARAMETERS_TITLE, IKE_TITLE, false, true, -1,
			 GLOBAL_PARAMETERS_KEY,
			 PDMImages.vpn_IKE_global_parameter16),
	    new NavItem (IKE_POLICIES_TITLE, IKE_TITLE, false, true, -1,
			 IKE_POLICIES_KEY,
			 PDMImages.vpn_IKEpolicy16),
	    new NavItem (IP_ADDRESS_MANAGEMENT_TITLE, null, true, false, -1,
			 EMPTY_IP_ADDRESS_KEY, PDMImages.vpn_ip_mgnt16),
	    new NavItem (ASSIGNMENT_TITLE, IP_ADDRESS_MANAGEMENT_TITLE, false, true, -1,
			 ASSIGNMENT_KEY, PDMImages.vpn_ip_assignment16),
	    new NavItem (IP_POOLS_TITLE, IP_ADDRESS_MANAGEMENT_TITLE, false, true, -1,
			 IP_POOLS_KEY, PDMImages.vpn_ip_pool16),
	    new NavItem (IPSEC_TITLE, null, true, false, -1,EMPTY_IPSEC_KEY,
			 PDMImages.vpn_ipsec16),
	    new NavItem (IPSEC_RULES_TITLE, IPSEC_TITLE, false, true, -1,
			 IPSEC_RULES_KEY,
			 PDMImages.vpn_ipsec_rules16),
	    new NavItem (PRE_FRAGMENTATION_TITLE, IPSEC_TITLE, false, true, -1,
			 PRE_FRAGMENTATION_KEY, PDMImages.vpn_pre_fragmentation16),
	    new NavItem (TRANSFORM_SETS_TITLE, IPSEC_TITLE, false, true, -1,
			 TRANSFORM_SETS_KEY,PDMImages.vpn_transform_sets16),
	    new NavItem (TUNNEL_POLICY_TITLE, IPSEC_TITLE, false, true, -1,
			 TUNNEL_POLICY_KEY,PDMImages.vpn_ipsec_policy16),
	    new NavItem (54, LOAD_BALANCING_TITLE, null, false, true,
			 589824,
			 LOAD_BALANCING_KEY,
			 PDMImages.vpn_balancing16),
	    new NavItem (WEBVPN_TITLE, null, true, false,
			 851968,
			 WEBVPN_KEY,
			 PDMImages.vpn_webvpn16),
		new NavItem (ACLS_TITLE, WEBVPN_TITLE, false, true,
			 851968, ACLS_KEY,
			 PDMImages.vpn_webvpn_access16),
	    new NavItem (APCF_TITLE, WEBVPN_TITLE, false, true,
			 851968,
			 APCF_KEY,
			 PDMImages.vpn_webvpn_access16),
		new NavItem (CSD_SETUP_TITLE, WEBVPN_TITLE, false, true, 851968,
			 CSD_SETUP_KEY, PDMImages.csd_16),
	    new NavItem (CACHE_TITLE, WEBVPN_TITLE, false, true,
			 851968, CACHE_KEY,
			 PDMImages.vpn_webvpn_access16),
	    new NavItem (CONTENT_REWRITE_TITLE, WEBVPN_TITLE, false, true,
			 851968,CONTENT_REWRITE_KEY,
			 PDMImages.vpn_webvpn_access16),
	    new NavItem (ENCODING_TITLE, WEBVPN_TITLE, false, true,
			 851968, ENCODING_KEY,
			 PDMImages.vpn_web_server16),
		new NavItem (PORT_FORWARDING_TITLE, WEBVPN_TITLE, false, true,
			 851968,PORT_FORWARDING_KEY,
			 PDMImages.vpn_port_forward16),
				new NavItem (PROXIES_TITLE, WEBVPN_TITLE, false, true,
			 851968,PROXIES_KEY,
			 PDMImages.vpn_web_proxies16),
		new NavItem (PROXY_BYPASS_TITLE, WEBVPN_TITLE, false, true,
			 851968,PROXY_BYPASS_KEY,
			 PDMImages.vpn_webvpn_access16),
		new NavItem (SSL_VPN_CLIENT_TITLE, WEBVPN_TITLE, false, true,
			 851968,SSL_VPN_CLIENT_KEY,
			 PDMImages.vpn_webvpn_access16),
		new NavItem (SSO_SERVERS_TITLE, WEBVPN_TITLE, false, true,
			 851968,SSO_SERVERS_KEY,
			 PDMImages.vpn_web_server16),
	    new NavItem (SERVERS_AND_URLS_TITLE, WEBVPN_TITLE, false, true,
			 851968,SERVERS_AND_URLS_KEY,
			 PDMImages.vpn_web_server16),
	    new NavItem (WEBVPN_ACCESS_TITLE, WEBVPN_TITLE, false, true,
			 851968, WEBVPN_ACCESS_KEY,
			 PDMImages.vpn_webvpn_access16),
	    new NavItem (WEBPAGE_CUSTOMIZATION_TITLE, WEBVPN_TITLE, false,
			 true,
			 851968,
			 WEBPAGE_CUSTOMIZATION_KEY,
			 PDMImages.vpn_web_hmpg16),
	};
    }

    /**
     * Runs the base update first, creates the IPSec Rules panel and its holder only on the first
     * call (while the holder is null) and passes the firewall to the holder on every call.
     */
    public void updateFor (FirewallConfig firewall) {
        super.updateFor (firewall);
	if (tunnelPolicyPanelHolder == null) {
	    ipsecRulesPanel = new IpsecRulesPanel();
	    tunnelPolicyPanelHolder =
		new IpsecRulesPanel2(ipsecRulesPanel);
	}
	tunnelPolicyPanelHolder.setRuleSet(firewall);
    }

    /**
     * Allows the switch unless the current page's apply button is enabled, meaning unapplied
     * changes. On OK the changes are applied; an IllegalArgumentException from applyChanges or a
     * cancelled command puts back the previous tree selection and refuses the switch. A
     * RESULT_CANCEL answer discards the changes and allows the switch; any other answer keeps the
     * old page.
     */
    public boolean canSwitchTo(NavItem newItem) {
        if (current != null && isButtonEnabled(current.name)) {
            // changes have been made
            int result = FrameDialog.showLevelMessageWithButtons(
                this,
                "Unapplied Changes",
                com.cisco.pdm.gui.MessageStrings.unappliedChangesMessage,
                1,
                "Apply Changes",
                "Discard Changes",
                "Cancel",
                null, null);
            if (result == FrameDialog.RESULT_OK) {
                try {
                    applyChanges();
                    // Return false if user cancelled in the middle
                    if (AppContext.getInstance().isCommandCanceled()) {
                        // Sends a user cancel into the same catch as a failed apply, so both
                        // restore the old selection.
                        throw new IllegalArgumentException();
                    }
                } catch (IllegalArgumentException e) {
                    // Re-selects selectedPath so the tree again matches the page that stays on
                    // screen.
                    tree.select(selectedPath);
                    return false;
                }
            } else if (result != FrameDialog.RESULT_CANCEL) {
                // something other than discard happened. Re-select the old page.
                tree.select(selectedPath);
                return false;
            } else {
                discardChanges();
            }
        }
        return true;
    }

    /**
     * The base class is asked first; otherwise a new handler tied to the shared buttonBar is built
     * from the page title, not its KEY, on every call. For strings compareTo(...) == 0 and equals
     * give the same result. Titles not listed here, including the three pages showPage draws
     * itself, return null unless the base class handles them.
     */
    public CommandView getHandlerFor (String pageKey) {
	CommandView operator = super.getHandlerFor (pageKey);
	if (operator != null)
	    return operator;
        else if (pageKey.compareTo (PRE_FRAGMENTATION_TITLE) == 0) {
            return new FragmentPolicyController (buttonBar);
        }
        else if (pageKey.compareTo (IKE_POLICIES_TITLE) == 0) {
            return new IkePolicyPanel (buttonBar);
        }
        else if (pageKey.compareTo (GLOBAL_PARAMETERS_TITLE) == 0) {
            return new IkeSettingsController (buttonBar);
        }
        else if (pageKey.compareTo (ASSIGNMENT_TITLE) == 0) {
            return new PoolOptionsPanel(buttonBar);
        }
        else if (pageKey.compareTo (IP_POOLS_TITLE) == 0) {
            return new IpPoolPanel(buttonBar);
        }
	else if (pageKey.compareTo (CERT_GROUP_POLICY_TITLE) == 0) {
	    return new TrapSettingsPanel(buttonBar);
	}
	else if (pageKey.compareTo (CERT_GROUP_RULES_TITLE) == 0) {
	    return new CertificateMatchingRulesPanel(buttonBar);
	}
	else if (pageKey.compareTo (VPN_SYSTEM_OPTIONS_TITLE) == 0) {
	    return new SessionLimitPanel(buttonBar);
	}
	else if (pageKey.compareTo(TRANSFORM_SETS_TITLE) == 0) {
	    return new TransformSetPanel2(buttonBar);
	} else if (pageKey.compareTo (LOAD_BALANCING_TITLE) == 0) {
	    return new VpnLoadBalancingPanel(buttonBar);
	} else if (pageKey.equals(WEBVPN_ACCESS_TITLE)) {
		return new WebVpnGlobalSettings(buttonBar);
	} else if (pageKey.equals(SERVERS_AND_URLS_TITLE)) {
		return new ServerGroupPanel( buttonBar );
	}  else if (pageKey.equals(PORT_FORWARDING_TITLE)) {
		return new PortForwardListController( buttonBar );
	} else if (pageKey.equals(PROXIES_TITLE)) {
		return new ManagementAccessPanel( buttonBar );
	} else if (pageKey.equals(WEBPAGE_CUSTOMIZATION_TITLE)) {
		return new CustomizationPanel( buttonBar );
	} else if (pageKey.equals(ACLS_TITLE)) {
		return new WebAclEditor( buttonBar );
    } else if (pageKey.equals(SSL_VPN_CLIENT_TITLE)) {
        return new SvcImageListPanel( buttonBar );
 	} else if (pageKey.equals(CSD_SETUP_TITLE)) {
	   	return new CsdImagePanel( buttonBar );
	}  else if (pageKey.equals(APCF_TITLE)) {
		return new CifsEncodingPagePanel( buttonBar );
	}  else if (pageKey.equals(CACHE_TITLE)) {
		return new CacheConfigPanel( buttonBar );
	}  else if (pageKey.equals(ENCODING_TITLE)) {
		return new CifsEncodingPanel( buttonBar );
	} else if (pageKey.equals(SSO_SERVERS_TITLE)) {
		return new SsoServerTab( buttonBar );
    } else if (pageKey.equals(PROXY_BYPASS_TITLE)) {
		return new ProxyBypassPanel2( buttonBar );
	}  else if (pageKey.equals(CONTENT_REWRITE_TITLE)) {
		return new RewriteRulePanel( buttonBar );
    } else if (pageKey.compareTo (EMAIL_PROXY_ACCESS_TITLE_SHORT) == 0) {
        return new EmailProxyPanel (buttonBar);
    } else if (pageKey.compareTo (EMAIL_PROXY_DEFAULT_SERVERS_TITLE) == 0) {
        return new ThreeTierSettingsPanel (buttonBar);
	} else if (pageKey.compareTo (EMAIL_PROXY_DELIMITERS_TITLE) == 0) {
        return new EmailProxyAaaController (buttonBar);
    } else if (pageKey.compareTo (EMAIL_PROXY_AAA_TITLE) == 0) {
        return new AaaServerGroupPanel (buttonBar);
    } else if (pageKey.compareTo (EMAIL_PROXY_AUTHENTICATION_TITLE) == 0) {
        return new EmailProxyPanel4 (buttonBar);
    } else if (pageKey.compareTo (CLIENT_UPDATE_TITLE) == 0) {
	    return new ClientUpdatePanel2(buttonBar);
    } else if (pageKey.compareTo (TUNNEL_GROUP_TITLE) == 0) {
        return new TunnelGroupPanel2(buttonBar);
    } else if (pageKey.compareTo (GROUP_POLICY_TITLE) == 0) {
	    return new GroupPolicyPanel(buttonBar);
    } else if (pageKey.equals(DEFAULT_TUNNEL_GATEWAY_TITLE)) {
        return new TunnelGatewayPanel(buttonBar);
    } else if (pageKey.equals(VPN_WIZARD_TITLE)) {
		return new VpnWizardLaunchPanel( buttonBar );
	}
	return null;
    }


    /**
     * Synchronized so that calls on this panel cannot interleave the teardown and rebuild of
     * contentPanel. The handler is registered even for pages that show their own panel, where it
     * may be null. The content stays hidden while its children are replaced and validated, and is
     * shown again afterwards.
     */
    synchronized void showPage (String newKey) {
        CommandView operator = getHandlerFor (newKey);

        // initialize pages
        this.setHandler (newKey, operator);

        contentPanel.setVisible (false);
        contentPanel.removeAll();
        // are we displaying the IpsecRulesPanel or just a button bar?
        FirewallConfig device = AppContext.getDevice();
        if (newKey.compareTo (IPSEC_RULES_TITLE) == 0) {
            // display just the IPsec Rules Panel, which was created earlier
            contentPanel.add (ipsecRulesPanel);
            // The enabled state follows whether the IPsec config has unapplied changes, which
            // isButtonEnabled and canSwitchTo then read.
            ipsecRulesPanel.applyButton.setEnabled(device.getDeviceConfig().getIpsecConfig().isChanged());
        }
        else if (newKey.compareTo(TUNNEL_POLICY_TITLE) == 0) {
	   // A fresh panel and controller are built after any visit to another page, because
	   // resetPageState drops them; the table is refreshed on every visit.
	   if (tunnelPolicyController == null) {
                tunnelPolicyPanel = new TunnelPolicyPanel2();
                tunnelPolicyController = new TunnelPolicyPanel(tunnelPolicyPanel);
            }
    	    contentPanel.add (tunnelPolicyPanel);
            tunnelPolicyController.refreshTable();
        }  else if (newKey.compareTo (EASY_VPN_REMOTE_TITLE) == 0) {
            if (easyVpnRemotePanel == null) {
                easyVpnRemotePanel = new EasyVpnRemotePanel();
            }
            contentPanel.add(easyVpnRemotePanel);
            // Reloads the configuration each time the page is shown.
            easyVpnRemotePanel.loadConfiguration();
        }
        else {
            // leave button bar and content area
            buttonBar.setPanel (newKey, operator);
            contentPanel.add (buttonBar);
        }
	// drop the cached panels of pages that are not shown
	resetPageState(newKey);

	contentPanel.validate();
	contentPanel.setVisible (true);
        // When hasButtons is false, the new content's text fields are trimmed and the content gets
        // initial focus.
        if(!hasButtons) {
            FeatureFlags.trimTextFields(contentPanel);
            ComponentUtils.requestInitialFocus(contentPanel);
        }
    }

    /**
     * Drops the cached tunnel policy and Easy VPN Remote panels unless newKey is their title, so
     * the page just built in showPage keeps its panel and the next visit to it starts fresh.
     */
    private void resetPageState(String newKey) {
	if (newKey.compareTo(TUNNEL_POLICY_TITLE) != 0) {
	    tunnelPolicyPanel = null;
	    tunnelPolicyController = null;
	}

	if (newKey.compareTo(EASY_VPN_REMOTE_TITLE) != 0) {
	    easyVpnRemotePanel = null;
	}
    }

    public void clearContent() {
        super.clearContent();
        // An empty key matches neither title, so both cached page panels are dropped.
        resetPageState("");
    }

    /**
     * For the three pages drawn outside the button bar, returns their panel's apply button; the
     * tunnel policy and Easy VPN Remote panels exist only while their page is shown, so those keys
     * apply to the current page. Other keys go to the base class.
     */
    public Button getButton(String pageKey) {
        if (pageKey.compareTo(IPSEC_RULES_TITLE) == 0) {
            return(ipsecRulesPanel.applyButton);
        }
        else if (pageKey.compareTo(TUNNEL_POLICY_TITLE) == 0) {
            return tunnelPolicyPanel.applyButton;
        }
        else if (pageKey.compareTo(EASY_VPN_REMOTE_TITLE) == 0) {
            return easyVpnRemotePanel.applyButton;
        }
        else {
            return super.getButton(pageKey);
        }
    }

    /**
     * Does nothing when no page is current. On IPSec Rules and Tunnel Policy it calls
     * switchToFirewallMode(false) instead of the base discard; every other page, Easy VPN Remote
     * included, uses the base behaviour.
     */
    public void discardChanges() {
        if (current != null) {
            if (current.name.equals(IPSEC_RULES_TITLE) ||
                current.name.equals(TUNNEL_POLICY_TITLE)) {
                AppContext.getInstance().switchToFirewallMode(false);
            } else {
                super.discardChanges();
            }
        }
    }

    /**
     * When getButton returns null, the base class's own check decides.
     */
    public boolean isButtonEnabled(String pageKey) {
        Button button = getButton(pageKey);
        if (button != null)
            return button.isEnabled();
        else
            return super.isButtonEnabled (pageKey);
    }
}
