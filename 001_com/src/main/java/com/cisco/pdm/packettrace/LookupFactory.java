/*
 * Builds the panel entry for each phase of a packet-trace result: a phase keyword picks a
 * RuleEntry subclass through a chain of case-insensitive comparisons, and any keyword not listed
 * falls back to a generic entry titled with the keyword itself. Each subclass constructor sets its
 * title, a normal and highlight icon with matching labels, optional item names, and for some a tip
 * path and link text, then calls layout(). The lookups that override isDetailed scan their config
 * text line by line and pass chosen lines to the active ComponentRegistry's matchCommandFlag for
 * the current device. On a match they read that device's attachment as the rule object their
 * getters expose, so the match call and the getAttachment read must stay paired. The entries are
 * mostly inner classes, so the static create method routes through one shared instance that
 * encloses them.
 */
package com.cisco.pdm.packettrace;

import com.cisco.pdm.cli2.ComponentRegistry;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.nat.FilterPolicyNode;
import com.cisco.pdm.nat.NatRuleTableModel4;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.acl.AccessEntry;
import com.cisco.pdm.pdmdata.acl.AccessGroup;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Holds the phase keywords, the remark pattern and the entry classes; its only state is the shared
 * INSTANCE used by create.
 */
public class LookupFactory {


	/**
	 * Phase keywords matched by createLookup with equalsIgnoreCase, so "nat" and "NAT" select the
	 * same entry; the failover phase is keyed by the text FOVER.
	 */
	static final String ACCESS_LIST_KEYWORD = "ACCESS-LIST";
	static final String NAT_KEYWORD = "NAT";
	static final String QOS_KEYWORD = "QOS";
	static final String INSPECT_KEYWORD = "INSPECT";
	static final String TCP_INTERCEPT_KEYWORD = "TCP-INTERCEPT";
	static final String MULTICAST_KEYWORD = "MULTICAST";
	static final String ARP_KEYWORD = "ARP";
	static final String L2TP_KEYWORD = "L2TP";
	static final String PPP_KEYWORD = "PPP";
	static final String AAA_KEYWORD = "AAA";
	static final String NAILED_KEYWORD = "NAILED";
	static final String L2TP_PPP_KEYWORD = "L2TP-PPP";
	static final String MAC_PERMIT_KEYWORD = "MAC-PERMIT";
	static final String CAPTURE_KEYWORD = "CAPTURE";
	static final String SHUN_KEYWORD = "SHUN";
	static final String IDS_KEYWORD = "IDS";
	static final String ESTABLISHED_KEYWORD = "ESTABLISHED";
	static final String VPN_KEYWORD = "VPN";
	static final String IP_OPTIONS_KEYWORD = "IP-OPTIONS";
	static final String FAILOVER_KEYWORD = "FOVER";
	static final String FILTER_KEYWORD = "FILTER";
	static final String UN_NAT_KEYWORD = "UN-NAT";
	static final String FLOW_LOOKUP_KEYWORD = "FLOW-LOOKUP";
	static final String FLOW_CREATION_KEYWORD = "FLOW-CREATION";
	static final String ROUTE_LOOKUP_KEYWORD = "ROUTE-LOOKUP";
	static final String VIRTUAL_IFC_CLASSIFY_KEYWORD = "VIRTUAL-IFC-CLASSIFY";
	static final String NAT_EXEMPT_KEYWORD = "NAT-EXEMPT";
	static final String USER_STATISTICS_KEYWORD = "USER-STATISTICS";
	// Matches access-list remark lines, which do not describe a rule
	private static final Pattern REMARK_PATTERN = Pattern.compile(
			"(ipv6\\s+)?access-list\\s+\\S+\\s+remark\\s.+",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Enclosing instance for the inner entry classes, which cannot be built from a static context
	 * without one; create routes every call through it.
	 */
	private static LookupFactory INSTANCE = new LookupFactory();


	// Picks the lookup entry matching the phase keyword of a packet trace
	public RuleEntry createLookup(String keyword, Integer rule, String config,
	                              ManagerApplet manager) {
		// Tests run top to bottom and the first equal keyword wins. keyword.equalsIgnoreCase is
		// called directly, so a null keyword throws NullPointerException at the first test. Any
		// other value yields an entry, never null, because unmatched keywords reach UnknownLookup.
		// Entries built from ServicePolicyLookup, AccessRuleLookup, RouteLookup and
		// UserStatisticsLookup never receive the config argument.
		RuleEntry entry = null;
		if (keyword.equalsIgnoreCase(ACCESS_LIST_KEYWORD)) {
			entry = new AccessListLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(NAT_KEYWORD)) {
			// NAT, NAT-EXEMPT and UN-NAT all build a NatLookup with the same config, items and
			// link; only the title text passed in differs.
			entry = new NatLookup(rule, config, "NAT Lookup", manager);
		} else if (keyword.equalsIgnoreCase(NAT_EXEMPT_KEYWORD)) {
			entry = new NatLookup(rule, config, "NAT Exempt Lookup", manager);
		} else if (keyword.equalsIgnoreCase(QOS_KEYWORD)) {
			entry = new QosLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(INSPECT_KEYWORD)) {
			entry = new InspectLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(TCP_INTERCEPT_KEYWORD)) {
			entry = new TcpInterceptLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(MULTICAST_KEYWORD)) {
			entry = new MulticastLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(ARP_KEYWORD)) {
			entry = new ArpLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(L2TP_KEYWORD)) {
			entry = new L2tpLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(PPP_KEYWORD)) {
			entry = new PppLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(AAA_KEYWORD)) {
			entry = new AaaLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(NAILED_KEYWORD)) {
			entry = new NailedLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(L2TP_PPP_KEYWORD)) {
			entry = new L2tpPppLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(MAC_PERMIT_KEYWORD)) {
			entry = new MacPermitLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(CAPTURE_KEYWORD)) {
			entry = new CaptureLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(SHUN_KEYWORD)) {
			entry = new ShunLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(IDS_KEYWORD)) {
			entry = new IdsLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(ESTABLISHED_KEYWORD)) {
			entry = new EstablishedLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(VPN_KEYWORD)) {
			entry = new VpnLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(IP_OPTIONS_KEYWORD)) {
			entry = new IpOptionsLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(FAILOVER_KEYWORD)) {
			entry = new FailoverLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(FILTER_KEYWORD)) {
			entry = new FilterLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(UN_NAT_KEYWORD)) {
			entry = new NatLookup(rule, config, "UN-NAT Lookup", manager);
		} else if (keyword.equalsIgnoreCase(FLOW_LOOKUP_KEYWORD)) {
			entry = new FlowLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(FLOW_CREATION_KEYWORD)) {
			entry = new FlowCreationLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(ROUTE_LOOKUP_KEYWORD)) {
			entry = new RouteLookup(rule, manager);
		} else if (keyword.equalsIgnoreCase(VIRTUAL_IFC_CLASSIFY_KEYWORD)) {
			entry = new VirtualInterfaceLookup(rule, config, manager);
		} else if (keyword.equalsIgnoreCase(USER_STATISTICS_KEYWORD)) {
			entry = new UserStatisticsLookup(rule, manager);
		} else if ("RESULT".equalsIgnoreCase(keyword)) {
			entry = new ResultLookup(rule, config, manager);
		} else if ("CX".equalsIgnoreCase(keyword)) {
				entry = new AsaCxLookup(rule, manager);
		} else if ("SFR".equalsIgnoreCase(keyword)) {
			entry = new FirepowerLookup(rule, manager);
		} else {
			// Fallback for any keyword not listed, e.g. "FOO" yields an entry whose title is "FOO"
			// with no items and the flow icons.
			entry =new UnknownLookup(rule, keyword, manager);
		}
		
		return entry;
	}

	/**
	 * Generic entry for unrecognised phases. It inherits the service-policy tip and link text and
	 * the service-policy parsing in isDetailed, while its title is whatever keyword arrived.
	 */
	public class UnknownLookup extends ServicePolicyLookup {

		UnknownLookup(Integer rule, String keyword, ManagerApplet manager) {
			super(rule, manager);
			// An empty array rather than null, so the entry lists no items.
			items = new String[] {};
			normalIcon = ImageResources.packetTracerFlNIcon;
			highlightIcon = ImageResources.packetTracerFlHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = keyword;
			// As in every constructor here, layout() runs only after title, icons and icon labels
			// have been assigned.
			layout();
		}
		
	}
	
	/**
	 * Static entry point for callers; it delegates to the shared instance because the entry
	 * classes are inner classes.
	 */
	public static RuleEntry create(String keyword, Integer rule, String config,
	                               ManagerApplet manager) {
		return INSTANCE.createLookup(keyword, rule, config, manager);
	}


	/**
	 * Access-rule phase: adds item names, icons, a title and link text on top of AccessRuleLookup,
	 * whose constructor sets only the tip path.
	 */
	public class AccessListLookup extends AccessRuleLookup {

		AccessListLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			items = new String[] {"mgmt-deny-all", "log", "ipsec-user", "aaa-user"};
			normalIcon = ImageResources.packetTracerAclNIcon;
			highlightIcon = ImageResources.packetTracerAclHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Access list Lookup";
			linkText = "Show rule in Access Rules table.";
			layout();
		}
	}

	/**
	 * Service-policy phase for QOS, with two item names; the rule objects come from
	 * ServicePolicyLookup.loadPolicy.
	 */
	public class QosLookup extends ServicePolicyLookup {

		QosLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			items = new String[] {"conn-thresholds", "priority-q"};
			normalIcon = ImageResources.packetTracerQosNIcon;
			highlightIcon = ImageResources.packetTracerQosHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "QOS";
			layout();
		}
	}

	/**
	 * Service-policy phase for inspection, listing one item name per inspect engine; it shares the
	 * packet-inspection icon pair with TCP intercept, IDS and the last two service-policy entries.
	 */
	public class InspectLookup extends ServicePolicyLookup {

		InspectLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			items = new String[] {"inspect-ctiqbe", "inspect-dns-np", "inspect-dns-cp", "inspect-dns-ids", "inspect-ftp", "inspect-ftp-data", "inspect-gtp", "inspect-h323", "inspect-http", "inspect-icmp", "inspect-icmp-error", "inspect-ils", "inspect-mgcp", "inspect-netbios", "inspect-pptp", "inspect-sunrpc", "inspect-rsh", "inspect-rtsp", "inspect-sip", "inspect-skinny", "inspect-smtp", "inspect-snmp", "inspect-sqlnet", "inspect-sqlnet-plus", "inspect-tftp", "inspect-xdmcp", "inspect-dcerpc", "inspect-im"};
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Inspect";
			layout();
		}
	}

	public class TcpInterceptLookup extends ServicePolicyLookup {

		TcpInterceptLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			items = new String[] {"management"};
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "TCP intercept";
			layout();
		}
	}

	/**
	 * Extends RuleEntry directly, so unlike the service-policy entries it keeps the config passed
	 * in and has no isDetailed override of its own; it borrows the route icon pair.
	 */
	public class MulticastLookup extends RuleEntry {

		MulticastLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			items = new String[] {"autorp", "pim"};
			normalIcon = ImageResources.packetTracerRouteNIcon;
			highlightIcon = ImageResources.packetTracerRouteHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Multicast";
			layout();
		}
	}

	/**
	 * Plain entry sharing the route icons; the config is kept but not parsed here.
	 */
	public class ArpLookup extends RuleEntry {

		ArpLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerRouteNIcon;
			highlightIcon = ImageResources.packetTracerRouteHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "ARP Lookup";
			layout();
		}
	}

	/**
	 * Plain entries from here to the AAA lookup differ only in title and icon choice; none adds
	 * items or parsing.
	 */
	public class L2tpLookup extends RuleEntry {

		L2tpLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "L2TP Lookup";
			layout();
		}
	}

	public class PppLookup extends RuleEntry {

		PppLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "PPP Lookup";
			layout();
		}
	}

	/**
	 * AAA phase: the only plain RuleEntry subclass before the NAT lookup that parses its config,
	 * resolving an AAA line and an access-list line to rule objects.
	 */
	public class AaaLookup extends RuleEntry {

		AaaLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			items = new String[] {"aaa-auth", "aaa-acct"};
			normalIcon = ImageResources.packetTracerAaaNIcon;
			highlightIcon = ImageResources.packetTracerAaaHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "AAA Lookup";
			// A path of names separated by '!', shared in form with the other tip paths in this
			// file.
			tipText = "Context!Configuration!Firewall!AAA Rules";
			linkText = "Show rule in AAA Rules table.";
			layout();
		}

		/**
		 * Both stay null until loadRules matches a line of that kind; loadRules never clears them,
		 * so a later call without a match keeps the earlier objects.
		 */
		AccessEntry aaaConfig = null;
		ExtendedAccessRule accessListConfig = null;

		public AccessEntry getAaaConfig() {
			return aaaConfig;
		}

		public ExtendedAccessRule getAccessListConfig() {
			return accessListConfig;
		}

		@Override
		public boolean isDetailed() {
			// Trims the config and delegates; the result is true whenever parsing finishes, even
			// if neither line matched.
			return loadRules(getConfig().trim());
		}

		/**
		 * A null config returns false before tokenising. Any exception, including a
		 * ClassCastException from an attachment of another type, also returns false. Otherwise the
		 * result is true.
		 */
		public boolean loadRules(String config) {
			try {
				String lines = config;
				if (lines == null) {
					return false;
				}
				StringTokenizer tokenizer = new StringTokenizer(lines, "\n");
				String currentLine = "";
				String aaaConfigLine = null;
				String accessListConfigLine = null;

				while (tokenizer.hasMoreTokens()) {
					currentLine = tokenizer.nextToken();
					// The aaa test runs first, so a line starting with aaa is never taken as an
					// access-list line. The last line of each kind wins: with two access-list
					// lines, the second is kept. Lines are stored untrimmed although the tests use
					// the trimmed text.
					if (currentLine.trim().startsWith("aaa")) {
						aaaConfigLine = currentLine;
					} else if (currentLine.trim().startsWith("access-list")) {
						accessListConfigLine = currentLine;
					}
				}

				if (aaaConfigLine != null && aaaConfigLine.length() > 0) {
					// matchCommandFlag runs against the current device, and on success that same
					// device's attachment is read at once and cast to AccessEntry.
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), aaaConfigLine, true)) {
						aaaConfig = (AccessEntry) MainFrameController.getCurrentDevice().getAttachment();
					}
				}


				if (accessListConfigLine != null && accessListConfigLine.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), accessListConfigLine, true)) {
						// Resolved separately from the AAA line, so either object can be found
						// while the other stays null.
						accessListConfig = (ExtendedAccessRule) MainFrameController.getCurrentDevice().getAttachment();
					}
				}
				return true;

			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Plain entries: nailed, L2TP PPP, MAC permit, capture and shun keep their config but add no
	 * parsing.
	 */
	public class NailedLookup extends RuleEntry {

		NailedLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Nailed";
			layout();
		}
	}

	public class L2tpPppLookup extends RuleEntry {

		L2tpPppLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "L2TP PPP Lookup";
			layout();
		}
	}

	public class MacPermitLookup extends RuleEntry {

		MacPermitLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "MAC Permit Lookup";
			layout();
		}
	}

	public class CaptureLookup extends RuleEntry {

		CaptureLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Capture Lookup";
			layout();
		}
	}

	public class ShunLookup extends RuleEntry {

		ShunLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Shun Lookup";
			layout();
		}
	}

	/**
	 * Service-policy entry without items; it inherits the empty config and the policy parsing.
	 */
	public class IdsLookup extends ServicePolicyLookup {

		IdsLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "IDS Lookup";
			layout();
		}
	}
	
	/**
	 * Same shape as IdsLookup with only a different title.
	 */
	public class AsaCxLookup extends ServicePolicyLookup {

		AsaCxLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "ASA CX Lookup";
			layout();
		}
	}
	
	/**
	 * Same shape as IdsLookup with only a different title.
	 */
	public class FirepowerLookup extends ServicePolicyLookup {

		FirepowerLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "FirePOWER Lookup";
			layout();
		}
	}

	/**
	 * Plain entry with the generic icon pair and no items.
	 */
	public class EstablishedLookup extends RuleEntry {

		EstablishedLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Established Lookup";
			layout();
		}
	}

	/**
	 * VPN phase with five item names; the config is kept but not parsed here.
	 */
	public class VpnLookup extends RuleEntry {

		VpnLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			items = new String[] {"ipsec-natt", "encrypt", "decrypt", "ipsec-tunnel-flow", "ipsec-over-tcp"};
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "VPN Lookup";
			layout();
		}
	}

	public class IpOptionsLookup extends RuleEntry {

		IpOptionsLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerPktInsNIcon;
			highlightIcon = ImageResources.packetTracerPktInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "IP Options Lookup";
			layout();
		}
	}

	public class FailoverLookup extends RuleEntry {

		FailoverLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Failover Lookup";
			layout();
		}
	}

	/**
	 * Service-policy entry whose item names are the filter kinds; it uses the generic icons
	 * instead of the packet-inspection pair.
	 */
	public class FilterLookup extends ServicePolicyLookup {

		FilterLookup(Integer rule, ManagerApplet manager) {
			super(rule, manager);
			items = new String[] {"filter-activex", "filter-ftp", "filter-https", "filter-java", "filter-url"};
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Filter Lookup";
			layout();
		}
	}

	/**
	 * Same items as the NAT item set would suggest for un-NAT, but it has its own list and title
	 * and keeps the config it is given.
	 */
	public class UnNatLookup extends RuleEntry {

		UnNatLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			items = new String[] {"static", "dynamic", "exempt", "alias"};
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Un-NAT Lookup";
			layout();
		}
	}

	/**
	 * Flow lookup and flow creation use their own icon pairs, the only entries besides
	 * UnknownLookup and UserStatisticsLookup with these icons.
	 */
	public class FlowLookup extends RuleEntry {

		FlowLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerFlNIcon;
			highlightIcon = ImageResources.packetTracerFlHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Flow Lookup";
			layout();
		}
	}

	public class FlowCreationLookup extends RuleEntry {

		FlowCreationLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerFcNIcon;
			highlightIcon = ImageResources.packetTracerFcHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Flow creation Lookup";
			layout();
		}
	}

	/**
	 * Plain entry for virtual interface classification with the generic icons.
	 */
	public class VirtualInterfaceLookup extends RuleEntry {

		VirtualInterfaceLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Virtual i/f Lookup";
			layout();
		}
	}

	/**
	 * NAT phase entry shared by three keywords; the title comes from the caller. It resolves the
	 * first config line to a NatRule4.
	 */
	public class NatLookup extends RuleEntry {

		/**
		 * The three text fields start empty and are not written anywhere in this class.
		 */
		String headerText = "";
		String bodyText = "";
		String footerText = "";
		NatRule4 natRule = null;
		ExtendedAccessRule natAccessList = null;

		NatLookup(Integer rule, String config, String title, ManagerApplet manager) {
			super(rule, config, manager);
			items = new String[] {"rpf-check", "host-limits"};
			tipText = "Context!Configuration!Firewall!NAT Rules";
			linkText = "Show rule in NAT Rules table.";
			normalIcon = ImageResources.packetTracerP1Icon;
			highlightIcon = ImageResources.packetTracerP2Icon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			// this.title is needed because the parameter of the same name shadows the inherited
			// field.
			this.title = title;
			layout();
		}

		public NatRule4 getNatRule() {
			return natRule;
		}

		public ExtendedAccessRule getNatAccessList() {
			return natAccessList;
		}

		@Override
		public boolean isDetailed() {
			String match = null;
			String acl = null;

			// getConfig().trim() runs outside the try, so only failures after tokenising are
			// turned into false.
			String natConfig = getConfig().trim();
			StringTokenizer tokenizer = new StringTokenizer(natConfig, "\n");
			String currentLine = "";
			// Only the first line of the trimmed config is matched; all later lines are ignored.
			// An empty config gives no token, match stays null, and the method still returns true
			// with natRule unchanged.
			if (tokenizer.hasMoreTokens()) {
				match = tokenizer.nextToken();
			}

			try {
				if (match != null && !match.equals("")) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), match, true)) {
						// The attachment is cast to NatRule4; any other type throws and the catch
						// returns false.
						natRule = (NatRule4) MainFrameController.getCurrentDevice().getAttachment();
					}
				}

				if (acl != null && !acl.equals("")) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), acl, true)) {
						natAccessList = (ExtendedAccessRule) MainFrameController.getCurrentDevice().getAttachment();;
					}
				}
				// True means parsing finished, not that a rule was found; callers must also check
				// getNatRule for null.
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Route phase entry; the matched route is kept as a plain Object because no cast is applied.
	 */
	public class RouteLookup extends RuleEntry {

		Object routeEntry;


		RouteLookup(Integer rule, ManagerApplet manager) {
			// Passes an empty config to RuleEntry, and createLookup gives this entry none, so the
			// config read in isDetailed is whatever the entry holds at that time.
			super(rule, "", manager);
			tipText = "Context!Configuration!Device Setup!Routing!Static Routes";
			linkText = "Show route entry in Route table.";

			items = new String[] {"input", "output", "mutlicast"};
			normalIcon = ImageResources.packetTracerRouteNIcon;
			highlightIcon = ImageResources.packetTracerRouteHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Route Lookup";
			layout();
		}

		public Object getRouteEntry() {
			return routeEntry;
		}

		@Override
		public boolean isDetailed() {
			try {
				String currentLine = "";
				String routeConfig = getConfig().trim();
				// An empty config throws here and is reported as not detailed
				String firstLine = new StringTokenizer(routeConfig, "\n").nextToken();

				// Only the first line is considered; a non-matching line leaves routeEntry as it
				// was and still returns true.
				if (firstLine != null && !firstLine.equals("")) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), firstLine, true)) {
						routeEntry = MainFrameController.getCurrentDevice().getAttachment();
					}
				}

				return true;
			} catch (Exception ex) {
				// Unlike the other lookups, this one prints the stack trace before returning
				// false.
				ex.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Base for every service-policy phase. Its constructor sets only the tip path and link text
	 * and does not call layout(), so each subclass must set its icons and title and call layout()
	 * itself.
	 */
	public class ServicePolicyLookup extends RuleEntry {

		/**
		 * Set only on a successful match in loadPolicy and never reset, so each keeps the last
		 * object found.
		 */
		Object servicePolicy;
		Object classMap;
		ExtendedAccessRule matchAccessList;

		ServicePolicyLookup(Integer rule, ManagerApplet manager) {
			super(rule, "", manager);
			tipText = "Context!Configuration!Firewall!Service Policy Rules";
			linkText = "Show rule in Service Policy Rules table.";
		}

		public Object getServicePolicy() {
			return servicePolicy;
		}

		public Object getClassMap() {
			return classMap;
		}

		public ExtendedAccessRule getMatchAccessList() {
			return matchAccessList;
		}

		@Override
		public boolean isDetailed() {
			// Trims the config and returns loadPolicy's result: false for a null config or any
			// exception, true otherwise.
			return loadPolicy(getConfig().trim());
		}

		public boolean loadPolicy(String config) {
			try {
				String lines = config;
				if (lines == null) {
					return false;
				}
				StringTokenizer tokenizer = new StringTokenizer(lines, "\n");
				String currentLine = "";
				String classMapConfig = null;
				String servicePolicyConfig = null;
				String matchAccessListConfig = null;

				while (tokenizer.hasMoreTokens()) {
					currentLine = tokenizer.nextToken();
					// Lines beginning "class-map type" are skipped, so with "class-map type
					// inspect X" and "class-map C1" only the C1 line is kept. Later lines of the
					// same kind replace earlier ones.
					if (currentLine.trim().startsWith("class-map") &&
							!currentLine.trim().startsWith("class-map type")) {
						classMapConfig = currentLine;
						// Each accepted line is handed to DeviceContext.logConfigLine before
						// matching begins.
						DeviceContext.logConfigLine(currentLine);
					} else if (currentLine.trim().startsWith("service-policy")) {
						servicePolicyConfig = currentLine;
						DeviceContext.logConfigLine(currentLine);
					} else if (currentLine.trim().startsWith("match access-list")) {
						matchAccessListConfig = currentLine;
						DeviceContext.logConfigLine(currentLine);
					}
				}
				// Matching runs in a fixed order: service policy, class map, match access-list.
				// Each success is read from the device attachment immediately, before the next
				// match call.
				if (servicePolicyConfig != null &&
						servicePolicyConfig.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), servicePolicyConfig, true)) {
						servicePolicy = MainFrameController.getCurrentDevice().getAttachment();;
					}
				}

				if (classMapConfig != null && classMapConfig.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), classMapConfig, true)) {
						classMap = MainFrameController.getCurrentDevice().getAttachment();
					}
				}

				if (matchAccessListConfig != null &&
						matchAccessListConfig.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), matchAccessListConfig, true)) {
						// Only this object is cast, to ExtendedAccessRule; a mismatched type
						// throws and the whole call returns false even if earlier objects were
						// already set.
						matchAccessList = (ExtendedAccessRule) MainFrameController.getCurrentDevice().getAttachment();
					}
				}

				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Access-rule phase base: finds the access-group and access-list lines, and records when the
	 * trace shows implicit or internal rules that have no configured line.
	 */
	public class AccessRuleLookup extends RuleEntry {

		/**
		 * Either the matched device attachment or, when only implicit lines appeared, a policy
		 * built from the request command.
		 */
		AccessGroup accessGroup;
		ExtendedAccessRule accessList;
		/**
		 * hasImplicitRules is reset at the start of each isDetailed call. hasMacImplicitRules is
		 * set when such a line appears while the entry's info text mentions a mac access list; it
		 * decides which dialog showSelectionError shows.
		 */
		boolean hasImplicitRules = false;
		boolean hasMacImplicitRules = false;
		/**
		 * Holds the packet-trace request command, captured in isDetailed before parsing so the
		 * implicit-rule fallback can build a policy from it.
		 */
		String sourceConfig = "";

		AccessRuleLookup(Integer rule, ManagerApplet manager) {
			super(rule, "", manager);
			tipText = "Context!Configuration!Firewall!Access Rules";
		}

		public AccessGroup getAccessGroup() {
			return accessGroup;
		}

		public ExtendedAccessRule getAccessList() {
			return accessList;
		}

		@Override
		public boolean isDetailed() {
			String config = getConfig().trim();
			// Read before loadRules because the fallback in loadRules needs it.
			sourceConfig = PacketTraceManager.getRequestCommand();
			hasImplicitRules = false;
			return loadRules(config);
		}

		/**
		 * Returns false for a null config or any exception and true otherwise. A true result does
		 * not guarantee that any rule object was found.
		 */
		public boolean loadRules(String config) {
			try {
				String lines = config;
				if (lines == null) {
					return false;
				}
				StringTokenizer tokenizer = new StringTokenizer(lines, "\n");
				String currentLine = "";
				String accessGroupLine = null;
				String accessListLine = null;

				while (tokenizer.hasMoreTokens()) {
					// Lines are trimmed before testing, and the trimmed text is what gets stored
					// and matched.
					currentLine = tokenizer.nextToken().trim();
					if (currentLine.startsWith("access-group")) {
						accessGroupLine = currentLine;
					} else if (currentLine.startsWith("access-list") || currentLine.startsWith("ipv6 access-list")) {
						if (!REMARK_PATTERN.matcher(currentLine).matches()) {
							accessListLine = currentLine;
						}
					} else if (currentLine.toLowerCase().indexOf("implicit") != -1 || currentLine.toLowerCase().indexOf("internal") != -1) {
						String info = getInfo();
						if (info != null && info.length() != 0 && info.toLowerCase().indexOf("mac access list") != -1) {
							hasMacImplicitRules = true;
						} else {
							hasImplicitRules = true;
						}
					}
				}

				if (accessGroupLine != null && accessGroupLine.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), accessGroupLine, true)) {
						accessGroup = (AccessGroup) MainFrameController.getCurrentDevice().getAttachment();
					}
				} else if (hasImplicitRules) {
					accessGroup = FilterPolicyNode.createPolicy(sourceConfig, false);
				}

				if (accessListLine != null && accessListLine.length() > 0) {
					if (ComponentRegistry.getActive().matchCommandFlag(MainFrameController.getCurrentDevice(), accessListLine, true)) {
						accessList = (ExtendedAccessRule) MainFrameController.getCurrentDevice().getAttachment();
					}
				} else if (hasImplicitRules) {
					// Same rule for the access list: without an access-list line, and only when
					// non-MAC implicit lines were seen, the rule comes from
					// NatRuleTableModel4.createRule.
					accessList = NatRuleTableModel4.createRule(false, null);
				}
				return true;
			} catch (Exception e) {
				return false;
			}

		}

		@Override
		public void showSelectionError() {
			// Both dialogs are queued with invokeLater so they open on the Swing event thread. The
			// surrounding try only covers queuing; an exception inside run is not caught here.
			if (hasMacImplicitRules) {
				try {

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Informational dialog for MAC implicit rules, with the product name
							// taken from AsdmDeviceUtils.
							String case1 = "<html>This phase is associated with the default security policy on the firewall. <br>" +
							"Since " + AsdmDeviceUtils.getProductName() + " does not show this default rule in the rule table, <br>" +
							"the rule cannot be highlighted.";
							JOptionPane.showMessageDialog(DeviceContext.getParentFrame(),
									case1,
									"Information",
									JOptionPane.INFORMATION_MESSAGE);
						}
					});
				} catch (Exception e) {}
			} else {
				try {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							// Error dialog for every other case; it embeds the entry's raw config
							// text in the HTML message.
							String case1 = "<html>" + AsdmDeviceUtils.getProductName() + " is unable to hightlight the entry for <br>" +
							" the following configuration - <br>" + getConfig();

							JOptionPane.showMessageDialog(DeviceContext.getParentFrame(),
									case1,
									"Cannot Hightlight Rule",
									JOptionPane.ERROR_MESSAGE);
						}
					});
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Unlike the other entries, this one is a static nested class with no enclosing instance; it
	 * gets an empty config and the flow icons.
	 */
	private static final class UserStatisticsLookup extends RuleEntry {

		UserStatisticsLookup(Integer rule, ManagerApplet manager) {
			super(rule, "", manager);
			normalIcon = ImageResources.packetTracerFlNIcon;
			highlightIcon = ImageResources.packetTracerFlHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel = new JLabel(highlightIcon);
			title = "User Statistics";
			layout();
		}
	}
	
	/**
	 * Final-result entry. Its public status fields start empty and feed both the tree panel and
	 * the HTML summary.
	 */
	public class ResultLookup extends RuleEntry {

		public String inputInterface = "";
		public String status = "";
		public String inputLineStatus = "";
		public String outputInterface = "";
		public String outputLineStatus = "";
		public String outputStatus = "";
		public String secondaryStatus = "";
		public String reason = "";
		public String action = "";

		InterfaceStatusPanel resultTree = null;

		ResultLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "Result";
			layout();
			// buildTree runs after layout() and copies the current field values into a new panel.
			// Fields changed later reach the tree only if buildTree is called again, while
			// buildHtml reads the fields each time it runs.
			buildTree();
		}

		public void buildTree() {
			resultTree = new InterfaceStatusPanel();
			resultTree.setInputInterface(inputInterface);
			resultTree.setOutputInterface(outputInterface);
			// status feeds the input link status, outputStatus feeds the output link status, and
			// reason becomes the panel info.
			resultTree.setInputLinkStatus(status);
			resultTree.setInputLineStatus(inputLineStatus);
			resultTree.setOutputLineStatus(outputLineStatus);
			resultTree.setOutputLinkStatus(outputStatus);
			resultTree.setInfo(reason);
		}

		@Override
		public Component createPanel() {
			// Wraps whatever panel buildTree last created; every call returns a new
			// TreeLikeHierarchicalPanel around the same resultTree.
			TreeLikeHierarchicalPanel panel = new TreeLikeHierarchicalPanel(resultTree);
			return panel;
		}

		@Override
		public String buildHtml() {
			// Builds a one-row table with two cells, input interface and status, inside a
			// pale-yellow body; the values are concatenated into the markup as they are.
			String style = "style=\"font-size:95%;\"";
			String table = "<table style=\"border-color:#cccccc;border-style:solid;border-width:1;\"><tr>";
			String cellTag = "<td " + style + ">";
			String cellClosingTag = "</td>";
			String body = "<html><body style=\"background:#ffffcc;\">" + table +
			cellTag + "Input Interface - " + inputInterface + cellClosingTag +
			cellTag + "Status - " + status + cellClosingTag +
			"</tr></table>" + "</body></html>";
			return body;
		}
	}


	/**
	 * Plain entry with the generic icons and an upper-case title; it keeps the config it is given.
	 */
	public class PacketForwardedLookup extends RuleEntry {

		PacketForwardedLookup(Integer rule, String config, ManagerApplet manager) {
			super(rule, config, manager);
			normalIcon = ImageResources.packetTracerGnInsNIcon;
			highlightIcon = ImageResources.packetTracerGnInsHIcon;
			normalIconLabel = new JLabel(normalIcon);
			highlightIconLabel =  new JLabel(highlightIcon);
			title = "PACKET FORWARDED";
			layout();
		}
	}
}
