/*
 * Holds the application's icons as public static Image fields and loads them from classpath
 * resources. loadAllImages fills the fields by calling loadImageFromFile once per image. It then
 * writes some of those images into six LegendItem arrays, whose entries were built during class
 * initialization with fixed texts from fields that were still null. loadImageFromFile looks up
 * each name under one resource folder and falls back to a not_found.gif resource. It reads the
 * whole stream into a byte array and hands that to the AWT Toolkit. None of the Image fields has
 * an initializer, so each stays null until loadAllImages has run; that call must come before any
 * field or legend image is read.
 */
package com.cisco.pdm.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static, so an instance carries no state; callers use the class fields directly
 * and share the same Image objects.
 */
public class PDMImages
{
	/**
	 * aaaRule is read from the same accounting16.gif resource as accounting, but each load builds
	 * its own Image, so the two fields hold distinct objects with the same picture.
	 */
	public static Image aaaRule;
	public static Image aaaSrvrs;
	public static Image accounting;
	public static Image adminSession;
	/**
	 * Loaded from arpTable16.gif; this field is not placed in any legend array.
	 */
	public static Image arp;
	public static Image arrowUp;
	public static Image arrowDown;
	public static Image authentication;
	public static Image authorization;
	public static Image authUsers;
	public static Image blocked;
	public static Image blocks;
	public static Image ciscoLogo;
	public static Image connections;
	public static Image connLost;
	public static Image connUp;
	public static Image contextNormal;
	/**
	 * contextNormal and contextHighlight are read from contextNormal.gif and contextHighlight.gif;
	 * unlike the home, config and monitor files further down, this file name spells Highlight with
	 * a lower-case l.
	 */
	public static Image contextHighlight;	

	/**
	 * The copy, cut, delete, edit, insertAfter, insertBefore, newRow, paste, pasteAfter,
	 * pasteBefore and print icons each come as three fields: plain, Gray and H. They are loaded
	 * from files with the matching suffix, for example copy16.gif, copy16Gray.gif and copy16H.gif.
	 * newRow is the exception to the naming: it reads new16.gif.
	 */
	public static Image copy;
	public static Image copyGray;
	public static Image copyH;

	public static Image cpu;
	public static Image crl;
	public static Image csd;
	public static Image csd_16;	
	
	public static Image cut;
	public static Image cutGray;
	public static Image cutH;
	public static Image delete;
	public static Image deleteGray;
	public static Image deleteH;

	public static Image dhcp;
	/**
	 * Read from diamond16x8.gif, so the file name carries a second size figure that the field name
	 * leaves out.
	 */
	public static Image diamond16;
	public static Image dns_cache;
	/**
	 * Of the do-not icons, donnotAuthenticate, donotAuthorize and donotAccounting go into
	 * AAARulesMap. Only donotFilterHttp goes into FilterRulesMap; the FTP and HTTPS variants are
	 * loaded but appear in no legend.
	 */
	public static Image donnotAuthenticate;
	public static Image donotAuthorize;
	public static Image donotAccounting;
	public static Image donotFilter;
	public static Image donotFilterFtp;
	public static Image donotFilterHttp;
	public static Image donotFilterHttps;

	public static Image dynamicnat;
	public static Image dynamicPolicyNat;
	public static Image edit;
	public static Image editGray;
	public static Image editH;
	public static Image endStation16;
	public static Image failoverOn;
	public static Image failoverOff;

	/**
	 * fatalError32, informational32, warning32 and question32 are read from the 32-named files,
	 * unlike the 16-named small icons around them.
	 */
	public static Image fatalError32;
	public static Image forwarded;
	public static Image filter;
	public static Image filterFtp;
	public static Image filterHttp;
	public static Image filterHttps;

	public static Image host;
	/**
	 * help, refresh and save, with their H variants, are read from 60x42-named files. help16 and
	 * log_save further down are separate images from Help16.gif and Save16.gif.
	 */
	public static Image help;
	public static Image helpH;
	public static Image history;
	public static Image ids;
	public static Image import16;
	public static Image incomingDir;
	public static Image ignoredCommands;

	public static Image informational16;
	public static Image informational32;
	public static Image insertAfter;
	public static Image insertAfterGray;
	public static Image insertAfterH;
	public static Image insertBefore;
	public static Image insertBeforeGray;
	public static Image insertBeforeH;

	public static Image interfaceGraphs;
	/**
	 * ipsec is read from encriptionKey16x9.gif and nat from natBlue16x12.gif, so these two field
	 * names do not match their files.
	 */
	public static Image ipsec;
	public static Image legend;
	public static Image lock;
	public static Image memory;
	public static Image misc;
	public static Image nat;
	public static Image network;
	public static Image networkCloud;
	public static Image networkGroup;
	public static Image newRow;
	public static Image newRowGray;
	public static Image newRowH;
	public static Image outgoingDir;

	public static Image paste;
	public static Image pasteGray;
	public static Image pasteH;
	public static Image pasteAfter;
	public static Image pasteAfterGray;
	public static Image pasteAfterH;
	public static Image pasteBefore;
	public static Image pasteBeforeGray;
	public static Image pasteBeforeH;

	public static Image pdmLogo;
	public static Image perfmon;
	public static Image permit;
	public static Image pixInterface;
	public static Image pixInterfaceDown;

	public static Image print;
	public static Image printGray;
	public static Image printH;
	public static Image resourceClass;
	public static Image refresh;
	public static Image refreshH;
	/**
	 * refreshRed and refreshRedH come from refresh_R_24N.gif and refresh_R_24H.gif. refreshNeeded
	 * comes from the 16 size of the same family and is the one placed in generalImageMap.
	 */
	public static Image refreshRed;
	public static Image refreshRedH;
	public static Image refreshNeeded;
	public static Image routing;

	/**
	 * ruleTcp through ruleServiceGroup fill the last five entries of AccessRulesMap; ruleLog and
	 * ruleLogDisabled are loaded but attached to no legend.
	 */
	public static Image ruleFlowArrow;
	public static Image ruleFlowDiagram;
	public static Image ruleTcp;
	public static Image ruleUdp;
	public static Image ruleIcmp;
	public static Image ruleIp;
	public static Image ruleServiceGroup;
	public static Image ruleLog;
	public static Image ruleLogDisabled;

	public static Image save;
	public static Image saveH;
	public static Image saveNeeded;
	public static Image serverLOCAL;
	public static Image serverRADIUS;
	public static Image serverTACACS;
	public static Image staticnat;
	public static Image staticPolicyNat;
	public static Image statusUp;
	public static Image statusDown;
	public static Image statusUnknown;
	public static Image syslog;

	public static Image systemGraphs;
	/**
	 * The system, home, config and monitor buttons have Normal and Highlight images, and home,
	 * config and monitor add Pressed. Their files are spelled HighLight (homeHighLight.gif), and
	 * monitor files start with monitoring. Resource names inside a JAR are matched
	 * case-sensitively, so that spelling must stay as the files are named.
	 */
	public static Image systemNormal;
	public static Image systemHighlight;
	public static Image systemSetup;
	public static Image view;
	public static Image sm_vlan;
	public static Image sm_vlan_down;
	public static Image vpnTunnel;
	public static Image warning32;
	public static Image question32;

	public static Image xlates;
	public static Image homeNormal;
	public static Image homeHighlight;
	public static Image homePressed;
	public static Image configNormal;
	public static Image configHighlight;
	public static Image configPressed;
	public static Image monitorNormal;
	public static Image monitorHighlight;
	public static Image monitorPressed;
	/**
	 * The new-prefixed images are loaded after the legend block in loadAllImages; none of them is
	 * referenced by a legend, so that position does not matter.
	 */
	public static Image newVPN;
	public static Image newRouter;
	public static Image newIDS;
	public static Image newAdmin;
	public static Image newOther;
	public static Image newInterfaces;
	public static Image newNAT;

	/**
	 * newuscVPNRemote reads VPN_remote_access.gif and newuscStartup reads startup.gif; only the
	 * first two fields of this group have file names close to their field names.
	 */
	public static Image newwatermarkVPN;
	public static Image newwatermarkStartup;
	public static Image newuscVPNRemote;
	public static Image newuscStartup;
	public static Image newuscVPN;

	public static Image c_device_admin24b;
	public static Image c_IDS24b;
	public static Image c_interface24b;
	public static Image c_nat24b;
	public static Image c_objects24c;
	public static Image c_property24b;
	public static Image c_routing24b;
	public static Image c_securitypolicy24b;
	public static Image c_vpn24b;
	
	public static Image tb_search;
	public static Image failover24;
	public static Image failover_config24;
	public static Image security_context24b;
	public static Image interface24;
	
	/**
	 * m_vpn24b is read from m_vpn24.gif, so its b suffix has no counterpart in the file name.
	 */
	public static Image m_admin24;
	public static Image m_connection24;
	public static Image m_intreface24;
	public static Image m_ip_audit24;
	public static Image m_ips24;
	public static Image m_logging24;
	public static Image m_routing24;
	public static Image m_vpn24b;
	
	public static Image folderOpen;
	public static Image folderClose;
	public static Image flash;

	public static Image emptyTreeItem;

	public static Image enable;
	public static Image disable;
	public static Image back;
	public static Image backH;
	public static Image backD;
	public static Image fwd;
	public static Image fwdH;
	public static Image fwdD;

	/**
	 * The da_ fields are read from files without that prefix in the top resource folder, for
	 * example admin16.gif; da_trutpoint_config reads trutpoint_config.gif, the only one without a
	 * size figure.
	 */
	public static Image da_admin16;
	public static Image da_admin16b;
	public static Image da_anthentication16;
	public static Image da_banner16;
	public static Image da_certificate16;
	public static Image da_cert_import16;
	public static Image da_cert_manage16;
	public static Image da_configuration16;
	public static Image da_configuration16b;
	public static Image da_enrollment16;
	public static Image da_ftp_mode16;
	public static Image da_https16;
	public static Image da_keypair16;
	public static Image da_password16;
	public static Image da_secure_copy16;
	public static Image da_session16;
	public static Image da_smtp16;
	public static Image da_snmp16;
	public static Image da_telnet16;
	public static Image da_tftp_server16;
	public static Image da_trustpoint16;
	public static Image da_trustpoint_export16;
	public static Image da_trustpoint_import16;
	public static Image da_trutpoint_config;
	public static Image da_users_account16;
	
	/**
	 * The vpn_ fields also drop their prefix in the file name, for example aaa16.gif, so vpn_vpn16
	 * reads vpn16.gif and vpn_vpn_group_policy16 reads vpn_group_policy16.gif.
	 */
	public static Image vpn_aaa16;
	public static Image vpn_balancing16;
	public static Image vpn_cert_config16;
	public static Image vpn_cert_grp_match16;
	public static Image vpn_cert_grp_policy16;
	public static Image vpn_cert_grp_rules16;
	public static Image vpn_client_update16;
	public static Image vpn_delimiters16;
	public static Image vpn_delimiters16b;
	public static Image vpn_email_access16;
	public static Image vpn_email_proxy16;
	public static Image vpn_IKE16;
	public static Image vpn_IKEpolicy16;
	public static Image vpn_IKE_global_parameter16;
	public static Image vpn_ipsec16;
	public static Image vpn_ipsec_policy16;
	public static Image vpn_ipsec_rules16;
	public static Image vpn_ip_assignment16;
	public static Image vpn_ip_mgnt16;
	public static Image vpn_ip_pool16;
	public static Image vpn_NetBIOS_srvs16;
	public static Image vpn_port_forward16;
	public static Image vpn_pre_fragmentation16;
	public static Image vpn_servers16;
	public static Image vpn_transform_sets16;
	public static Image vpn_tunnel_grp16;
	public static Image vpn_vpn16;
	public static Image vpn_vpn_group_policy16;
	public static Image vpn_vpn_sys_option16;
	public static Image vpn_webvpn16;
	public static Image vpn_webvpn_aaa16;
	public static Image vpn_webvpn_access16;
	public static Image vpn_web_hmpg16;
	public static Image vpn_web_proxies16;
	public static Image vpn_web_server16;	
	
	/**
	 * The tbl_ images are read from the table/ subfolder under the resource prefix, for example
	 * table/any16.gif.
	 */
	public static Image tbl_any16;
	public static Image tbl_connectionsetting16;
	public static Image tbl_ids16;
	public static Image tbl_inspection16;
	public static Image tbl_IP16;
	public static Image tbl_match16;	
	public static Image tbl_match_donot16;	
	public static Image tbl_qos16;
	public static Image tbl_qos16b;
	public static Image tbl_qospolicy16;
	public static Image tbl_qospriority16;
	public static Image tbl_tunnelgrp16;
	public static Image tbl_rtp16;
	public static Image tbl_dscp16;
	public static Image tbl_ipprecedence16;

	/**
	 * The r_ images are read from the routing/ subfolder. r_filter16 (routing/filter16.gif) is a
	 * different image from filter (filter16.gif in the top folder).
	 */
	public static Image r_access_grp16;
	public static Image r_filter16;
	public static Image r_IGMP16;	
	public static Image r_Mroute16;	
	public static Image r_ospf16;	
	public static Image r_PIM16;	
	public static Image r_proxyARPs16;	
	public static Image r_rip16;	
	public static Image r_route_tree16;	
	public static Image r_Routing16;
	public static Image r_static_group16;
	public static Image r_static_route16;

	/**
	 * The o_ images are read from the building/ subfolder. o_host16 and o_network16 are different
	 * images from host and network, which come from the top folder.
	 */
	public static Image o_ftp16;
	public static Image o_ftp16b;
	public static Image o_gtp16;
	public static Image o_host16;
	public static Image o_http16;
	public static Image o_http16b;
	public static Image o_inpect_map16;
	public static Image o_mgcp16;
	public static Image o_network16;
	public static Image o_tcp_map16;
	public static Image o_time16;

	/**
	 * The p_ images are read from the prop/ subfolder; p_priorityQ reads prop/priority16.gif.
	 */
	public static Image p_AAA_rule16;
	public static Image p_AAA_servers16;
	public static Image p_AAA_sev_grp16;
	public static Image p_AAA_sev_grp16b;
	public static Image p_AAA_sev_grp16c;
	public static Image p_Advance16;
	public static Image p_auth_prompt16;
	public static Image p_DHCP16;
	public static Image p_DNSclient16;
	public static Image p_DNSclient16b;
	public static Image p_email_setup16;
	public static Image p_eventlist16;
	public static Image p_failover16;
	public static Image p_fragment16;
	public static Image p_history16;
	public static Image p_IPaudit16;
	public static Image p_IPaudit16b;
	public static Image p_IPaudit_policy16;
	public static Image p_IPaudit_sign16;
	public static Image p_logging16;
	public static Image p_logging_filter16;
	public static Image p_logging_filter16b;
	public static Image p_log_setup16;
	public static Image p_RPCserver16;
	public static Image p_RPCserver16b;
	public static Image p_SSL16;
	public static Image p_Syslog_setup16;
	public static Image p_Syslog_srv16;
	public static Image p_Syslog_srv16b;
	public static Image p_TCPoption16;
	public static Image p_time16;
	public static Image p_time16b;
	public static Image p_url_filter16;
	public static Image p_url_filter16b;
	public static Image p_priorityQ;

	/**
	 * The eight severity icons are loaded in one order but attached to SyslogSeverityMap in the
	 * order listed here, which is the array's order.
	 */
	public static Image s_emergency;
	public static Image s_alert;
	public static Image s_critical;
	public static Image s_error;
	public static Image s_warn;
	public static Image s_notice;
	public static Image s_info;
	public static Image s_debug;

	/**
	 * stop and play come as N, H and D files (stop16N.gif, stop16H.gif, stop16D.gif), and the
	 * plain field gets the N file. back and fwd follow the same pattern with back.gif, backH.gif
	 * and backD.gif.
	 */
	public static Image stop;
	public static Image stopH;
	public static Image stopD;
	public static Image play;
	public static Image playH;
	public static Image playD;
	public static Image downArrow;
	public static Image pause;
	
	
	public static Image c_rule;
	public static Image s_rule;
	public static Image find;
	public static Image color;
	public static Image help16;
	public static Image logfilter;
	public static Image log_save;
	public static Image clearall;
	
	public static Image anti_virus24;
	public static Image anti_virus16;
	
	/**
	 * The SSM group reads files whose names differ from the fields. For example, password reads
	 * passwordSSM16.gif, activationKeys reads key_License16.gif and threats reads
	 * threatgraphs16.gif.
	 */
	public static Image activationKeys;
	public static Image memorySSM;
	public static Image cpuSSM;
	public static Image hostSettings;
	public static Image fileTransfer;	
	public static Image web;
	public static Image email;
	public static Image password;
	public static Image threats;
	public static Image mgmtHosts;
	public static Image setup;
	public static Image ipSettings;
	public static Image securityEvents;
	public static Image updates;
	public static Image resourceSSM;

	//-- Constructor
	public PDMImages() {}

	//-- Load all images that will be used in this Application
	public static void loadAllImages()
	{
		// Declared at the top but first used in the legend block. Each legend array gets its own
		// counter starting at 0, and each write post-increments it, so the nth write of a block
		// fills entry n-1.
		int generalIndex=0;
		
		// first create all the images
		aaaRule = loadImageFromFile("accounting16.gif");
		// Within this block the load order is free. The one rule is that each image written into a
		// legend must be loaded before its attach statement; otherwise the legend entry receives
		// the still-null field.
		aaaSrvrs = loadImageFromFile("aaa_servers16.gif");
		accounting = loadImageFromFile("accounting16.gif");
		adminSession = loadImageFromFile("adminSession16.gif");
		arrowUp = loadImageFromFile("smallUpArrow.gif");
		arp = loadImageFromFile("arpTable16.gif");
		arrowDown = loadImageFromFile("smallDownArrow.gif");
		authentication = loadImageFromFile("authentication16.gif");
		authorization = loadImageFromFile("authorization16.gif");
		authUsers = loadImageFromFile("authUsers16.gif");
		blocked = loadImageFromFile("blockedLink16.gif");
		blocks = loadImageFromFile("blocks.gif");
		ciscoLogo = loadImageFromFile("cisco.gif");
		connections = loadImageFromFile("connection16.gif");
		connUp = loadImageFromFile("connUp.gif");
		contextNormal = loadImageFromFile("contextNormal.gif");
		contextHighlight = loadImageFromFile("contextHighlight.gif");
		connLost = loadImageFromFile("connLost.gif");
		copy = loadImageFromFile("copy16.gif");
		copyGray = loadImageFromFile("copy16Gray.gif");
		copyH = loadImageFromFile("copy16H.gif");

		cpu = loadImageFromFile("cpu.gif");
		crl = loadImageFromFile("crl16.gif");
		csd = loadImageFromFile("csd.gif");
		csd_16 = loadImageFromFile("csd_16.gif");		
		cut = loadImageFromFile("cut16.gif");
		cutGray = loadImageFromFile("cut16Gray.gif");
		cutH = loadImageFromFile("cut16H.gif");
		delete = loadImageFromFile("delete16.gif");
		deleteGray = loadImageFromFile("delete16Gray.gif");
		deleteH = loadImageFromFile("delete16H.gif");

		dhcp = loadImageFromFile("dhcp16.gif");
		diamond16 = loadImageFromFile("diamond16x8.gif");
		dns_cache = loadImageFromFile("dns_cache16.gif");
		donnotAuthenticate = loadImageFromFile("dont_authen16.gif");
		donotAuthorize = loadImageFromFile("dont_authorization16.gif");
		donotAccounting = loadImageFromFile("dont_accounting16.gif");
		donotFilter = loadImageFromFile("dont_filter16.gif");
		donotFilterFtp = loadImageFromFile("dont_filter_ftp16.gif");
		donotFilterHttp = loadImageFromFile("dont_filter_http16.gif");
		donotFilterHttps = loadImageFromFile("dont_filter_https16.gif");
		
		dynamicnat = loadImageFromFile("dynamicNat16.gif");
		dynamicPolicyNat = loadImageFromFile("dynamicPolicyNat16.gif");
		edit = loadImageFromFile("edit16.gif");
		editGray = loadImageFromFile("edit16Gray.gif");
		editH = loadImageFromFile("edit16H.gif");
		endStation16 = loadImageFromFile("endStation16.gif");

		failoverOn = loadImageFromFile("failover16.gif");
		failoverOff = loadImageFromFile("failoverOff16.gif");		

		fatalError32 = loadImageFromFile("fatalerror32.gif");
		forwarded = loadImageFromFile("forwardedLink16.gif");
		filter = loadImageFromFile("filter16.gif");
		filterFtp = loadImageFromFile("filter_ftp16.gif");
		filterHttp = loadImageFromFile("filter_http16.gif");
		filterHttps = loadImageFromFile("filter_https16.gif");

		host = loadImageFromFile("host16.gif");
		help = loadImageFromFile("help60x42.gif");
		helpH = loadImageFromFile("help60x42H.gif");
		history = loadImageFromFile("history16.gif");
		ids = loadImageFromFile("ids16.gif");
		ignoredCommands = loadImageFromFile("ignoredCommands16.gif");
		import16 = loadImageFromFile("import16.gif");
		incomingDir = loadImageFromFile("incoming-dir16.gif");

		informational16 = loadImageFromFile("informational16.gif");
		informational32 = loadImageFromFile("informational32.gif");
		insertAfter = loadImageFromFile("insertAfter16.gif");
		insertAfterGray = loadImageFromFile("insertAfter16Gray.gif");
		insertAfterH = loadImageFromFile("insertAfter16H.gif");
		insertBefore = loadImageFromFile("insertBefore16.gif");
		insertBeforeGray = loadImageFromFile("insertBefore16Gray.gif");
		insertBeforeH = loadImageFromFile("insertBefore16H.gif");

		interfaceGraphs = loadImageFromFile("interfaceGraphs16.gif");
		ipsec = loadImageFromFile("encriptionKey16x9.gif");
		legend = loadImageFromFile("legend16.gif");
		lock = loadImageFromFile("lock16.gif");
		memory = loadImageFromFile("memory16.gif");
		misc = loadImageFromFile("misc16.gif");
		nat = loadImageFromFile("natBlue16x12.gif");
		newRowH = loadImageFromFile("new16H.gif");
		newRow = loadImageFromFile("new16.gif");
		newRowGray = loadImageFromFile("new16Gray.gif");
		
		network = loadImageFromFile("network16.gif");
		networkCloud = loadImageFromFile("networkCloud16.gif");
		networkGroup = loadImageFromFile("networkGroup16.gif");
		outgoingDir = loadImageFromFile("outgoing-dir16.gif");

		paste = loadImageFromFile("paste16.gif");
		pasteGray = loadImageFromFile("paste16Gray.gif");
		pasteH = loadImageFromFile("paste16H.gif");
		pasteAfter = loadImageFromFile("pasteAfter16.gif");
		pasteAfterGray = loadImageFromFile("pasteAfter16Gray.gif");
		pasteAfterH = loadImageFromFile("pasteAfter16H.gif");
		pasteBefore = loadImageFromFile("pasteBefore16.gif");
		pasteBeforeGray = loadImageFromFile("pasteBefore16Gray.gif");
		pasteBeforeH = loadImageFromFile("pasteBefore16H.gif");
		
		pdmLogo = loadImageFromFile("pdmLogo.gif");
		permit = loadImageFromFile("permit16.gif");
		perfmon = loadImageFromFile("perfmon16.gif");
		pixInterface = loadImageFromFile("interfaceUp16.gif");
		pixInterfaceDown = loadImageFromFile("interfaceDown16.gif");
		
		print = loadImageFromFile("print16.gif");
		printGray = loadImageFromFile("print16Gray.gif");
		printH = loadImageFromFile("print16H.gif");
		question32 = loadImageFromFile("question32.gif");

		resourceClass = loadImageFromFile("resourceClass.gif");
		refresh = loadImageFromFile("refresh60x42.gif");
		refreshH = loadImageFromFile("refresh60x42H.gif");
		refreshRed  = loadImageFromFile("refresh_R_24N.gif");
		refreshRedH   = loadImageFromFile("refresh_R_24H.gif");
		refreshNeeded  = loadImageFromFile("refresh_R_16N.gif");
		routing = loadImageFromFile("routing16.gif");

		ruleFlowArrow = loadImageFromFile("rule-flow-arrow.gif");
		ruleFlowDiagram = loadImageFromFile("rule-flow-diagram.gif");
		ruleTcp = loadImageFromFile("tcp16.gif");
		ruleUdp = loadImageFromFile("udp16.gif");
		ruleIcmp = loadImageFromFile("icmp16.gif");
		ruleIp = loadImageFromFile("ip16.gif");
		ruleServiceGroup = loadImageFromFile("serviceGroup16.gif");
		ruleLog = loadImageFromFile("log16.gif");
		ruleLogDisabled = loadImageFromFile("logDisabled16.gif");

		save = loadImageFromFile("save60x42.gif");
		saveH = loadImageFromFile("save60x42H.gif");
		saveNeeded = loadImageFromFile("saveNeeded16.gif");
		serverLOCAL = loadImageFromFile("server_LOCAL.gif");
		serverRADIUS = loadImageFromFile("server_RADIUS.gif");
		serverTACACS = loadImageFromFile("server_TACACS.gif");
		sm_vlan = loadImageFromFile("smallVlan16.gif");
		sm_vlan_down = loadImageFromFile("smallVlanDown16.gif");
		staticnat = loadImageFromFile("staticNat16.gif");
		staticPolicyNat = loadImageFromFile("staticPolicyNat16.gif");
		statusUp = loadImageFromFile("statusUp16.gif");
		statusDown = loadImageFromFile("statusDown16.gif");
		statusUnknown = loadImageFromFile("statusUnknown16.gif");
		syslog = loadImageFromFile("syslog16.gif");

		systemGraphs = loadImageFromFile("systemGraphs16.gif");
		systemSetup = loadImageFromFile("systemSetup.gif");
		systemNormal = loadImageFromFile("systemNormal.gif");
		systemHighlight = loadImageFromFile("systemHighlight.gif");
		view = loadImageFromFile("view16.gif");
		vpnTunnel = loadImageFromFile("vpnConc16.gif");
		warning32 = loadImageFromFile("warning32.gif");
		xlates = loadImageFromFile("xlates16.gif");
		homeNormal = loadImageFromFile("homeNormal.gif");
		homeHighlight = loadImageFromFile("homeHighLight.gif");
		homePressed = loadImageFromFile("homePressed.gif");
		configNormal = loadImageFromFile("configNormal.gif");
		configHighlight = loadImageFromFile("configHighLight.gif");
		configPressed = loadImageFromFile("configPressed.gif");
		monitorNormal = loadImageFromFile("monitoringNormal.gif");
		monitorHighlight = loadImageFromFile("monitoringHighLight.gif");
		monitorPressed = loadImageFromFile("monitoringPressed.gif");
		folderOpen = loadImageFromFile("folderopen.gif");
		folderClose = loadImageFromFile("folder_close.gif");
		flash = loadImageFromFile("flash.gif");
		emptyTreeItem = loadImageFromFile("empty-tree-item.gif");

		enable = loadImageFromFile("enable16.gif");
		disable = loadImageFromFile("disable16.gif");

		back = loadImageFromFile("back.gif");
		backH = loadImageFromFile("backH.gif");
		backD = loadImageFromFile("backD.gif");
		fwd = loadImageFromFile("fwd.gif");
		fwdH = loadImageFromFile("fwdH.gif");
		fwdD = loadImageFromFile("fwdD.gif");

		// Attach the loaded images to the legend maps

		// generalImageMap		
		generalImageMap[generalIndex++].image = pixInterface;
		// The writes must follow generalImageMap's entry order one for one: 17 entries and 17
		// writes. pixInterface went to index 0, so this write fills index 1 ("A shut down
		// interface"). An extra write would throw ArrayIndexOutOfBoundsException, and a missing
		// one would leave the last entry without an image.
		generalImageMap[generalIndex++].image = pixInterfaceDown;
		generalImageMap[generalIndex++].image = sm_vlan;
		generalImageMap[generalIndex++].image = sm_vlan_down;		
		generalImageMap[generalIndex++].image = statusUp;
		generalImageMap[generalIndex++].image = statusDown;
		generalImageMap[generalIndex++].image = statusUnknown;
		generalImageMap[generalIndex++].image = networkCloud;
		generalImageMap[generalIndex++].image = network;
		generalImageMap[generalIndex++].image = ignoredCommands;
		generalImageMap[generalIndex++].image = connUp;
		generalImageMap[generalIndex++].image = connLost;
		generalImageMap[generalIndex++].image = import16;
		generalImageMap[generalIndex++].image = saveNeeded;
		generalImageMap[generalIndex++].image = refreshNeeded;
		generalImageMap[generalIndex++].image = lock;
		generalImageMap[generalIndex++].image = endStation16;
				
		// AccessRulesMap

		int accessRuleIndex=0;
		// Nine writes for AccessRulesMap's nine entries, from blocked at index 0 to
		// ruleServiceGroup at index 8. The counter is local, so reordering these lines moves
		// images onto other entries' texts.
		AccessRulesMap[accessRuleIndex++].image = blocked;
		AccessRulesMap[accessRuleIndex++].image = permit;		
		AccessRulesMap[accessRuleIndex++].image = incomingDir;
		AccessRulesMap[accessRuleIndex++].image = outgoingDir;
		AccessRulesMap[accessRuleIndex++].image = ruleTcp;
		AccessRulesMap[accessRuleIndex++].image = ruleUdp;
		AccessRulesMap[accessRuleIndex++].image = ruleIcmp;
		AccessRulesMap[accessRuleIndex++].image = ruleIp;
		AccessRulesMap[accessRuleIndex++].image = ruleServiceGroup;

		int aaaRuleIndex=0;
		// Nine writes for AAARulesMap: the authenticate, authorize and accounting pairs take
		// indexes 0 to 5, and the three server images take 6 to 8.
		AAARulesMap[aaaRuleIndex++].image = authentication;
		AAARulesMap[aaaRuleIndex++].image = donnotAuthenticate;
		AAARulesMap[aaaRuleIndex++].image = authorization;
		AAARulesMap[aaaRuleIndex++].image = donotAuthorize;
		AAARulesMap[aaaRuleIndex++].image = accounting;
		AAARulesMap[aaaRuleIndex++].image = donotAccounting;
		AAARulesMap[aaaRuleIndex++].image = serverLOCAL;
		AAARulesMap[aaaRuleIndex++].image = serverRADIUS;
		AAARulesMap[aaaRuleIndex++].image = serverTACACS;

		int filterRuleIndex=0;
		// The order here follows FilterRulesMap exactly, with HTTPS before HTTP. filter lands at
		// index 0, whose text reads "Filter ActiveX".
		FilterRulesMap[filterRuleIndex++].image = filter;
		FilterRulesMap[filterRuleIndex++].image = filterFtp;
		FilterRulesMap[filterRuleIndex++].image = filterHttps;
		FilterRulesMap[filterRuleIndex++].image = filterHttp;
		FilterRulesMap[filterRuleIndex++].image = donotFilterHttp;

		int translationRuleIndex=0;
		// Four writes fill TranslationRulesMap: dynamic NAT at 0, dynamic policy NAT at 1, static
		// at 2 and static policy at 3.
		TranslationRulesMap[translationRuleIndex++].image = dynamicnat;
		TranslationRulesMap[translationRuleIndex++].image = dynamicPolicyNat;
		TranslationRulesMap[translationRuleIndex++].image = staticnat;
		TranslationRulesMap[translationRuleIndex++].image = staticPolicyNat;


		newVPN = loadImageFromFile("newVPN.gif");
		newRouter = loadImageFromFile("newRouter.gif");
		newIDS = loadImageFromFile("newIDS.gif");
		newAdmin = loadImageFromFile("newAdmin.gif");
		newOther = loadImageFromFile("newOther.gif");
		newInterfaces = loadImageFromFile("newInterfaces.gif");
		newNAT = loadImageFromFile("newNAT.gif");

		newwatermarkVPN = loadImageFromFile("newwatermark_vpn.gif");
		newwatermarkStartup = loadImageFromFile("watermarkStartup.gif");
		newuscVPN = loadImageFromFile("newusc_VPN_site2site.gif");
		newuscVPNRemote = loadImageFromFile("VPN_remote_access.gif");
		newuscStartup = loadImageFromFile("startup.gif");

		// The c_ images are read from files named exactly like their fields, in the top resource
		// folder; the same holds for the tb_, failover, security_context and interface24 images
		// below.
		c_device_admin24b = loadImageFromFile("c_device_admin24b.gif");
		c_IDS24b = loadImageFromFile("c_IDS24b.gif");
		c_interface24b = loadImageFromFile("c_interface24b.gif");
		c_nat24b = loadImageFromFile("c_nat24b.gif");
		c_objects24c = loadImageFromFile("c_objects24c.gif");
		c_property24b = loadImageFromFile("c_property24b.gif");
		c_routing24b = loadImageFromFile("c_routing24b.gif");
		c_securitypolicy24b = loadImageFromFile("c_securitypolicy24b.gif");
		c_vpn24b = loadImageFromFile("c_vpn24b.gif");

		tb_search = loadImageFromFile("tb_search24.gif");
		failover24 = loadImageFromFile("failover24.gif");
		failover_config24 = loadImageFromFile("failover_config24.gif");
		security_context24b = loadImageFromFile("security_context24b.gif");
		interface24 = loadImageFromFile("interface24.gif");
		
		m_admin24 = loadImageFromFile("m_admin24.gif");
		m_connection24 = loadImageFromFile("m_connection24.gif");
		m_intreface24 = loadImageFromFile("m_intreface24.gif");
		m_ip_audit24 = loadImageFromFile("m_ip_audit24.gif");
		m_logging24 = loadImageFromFile("m_logging24.gif");
		m_ips24 = loadImageFromFile("m_ips24.gif");
		m_routing24 = loadImageFromFile("m_routing24.gif");
		m_vpn24b = loadImageFromFile("m_vpn24.gif");
		

		// These loads run after the first five legend blocks, which is allowed only because none
		// of these images is attached to a legend.
		da_admin16 = loadImageFromFile("admin16.gif");
		da_admin16b = loadImageFromFile("admin16b.gif");
		da_anthentication16 = loadImageFromFile("anthentication16.gif");
		da_banner16 = loadImageFromFile("banner16.gif");
		da_certificate16 = loadImageFromFile("certificate16.gif");
		da_cert_import16 = loadImageFromFile("cert_import16.gif");
		da_cert_manage16 = loadImageFromFile("cert_manage16.gif");
		da_configuration16 = loadImageFromFile("configuration16.gif");
		da_configuration16b = loadImageFromFile("configuration16b.gif");
		da_enrollment16 = loadImageFromFile("enrollment16.gif");
		da_ftp_mode16 = loadImageFromFile("ftp_mode16.gif");
		da_https16 = loadImageFromFile("https16.gif");
		da_keypair16 = loadImageFromFile("keypair16.gif");
		da_password16 = loadImageFromFile("password16.gif");
		da_secure_copy16 = loadImageFromFile("secure_copy16.gif");
		da_session16 = loadImageFromFile("session16.gif");
		da_smtp16 = loadImageFromFile("smtp16.gif");
		da_snmp16 = loadImageFromFile("snmp16.gif");
		da_telnet16 = loadImageFromFile("telnet16.gif");
		da_tftp_server16 = loadImageFromFile("tftp_server16.gif");
		da_trustpoint16 = loadImageFromFile("trustpoint16.gif");
		da_trustpoint_export16 = loadImageFromFile("trustpoint_export16.gif");
		da_trustpoint_import16 = loadImageFromFile("trustpoint_import16.gif");
		da_trutpoint_config = loadImageFromFile("trutpoint_config.gif");
		da_users_account16 = loadImageFromFile("users_account16.gif");
		
		vpn_aaa16 = loadImageFromFile("aaa16.gif");
		vpn_balancing16 = loadImageFromFile("balancing16.gif");
		vpn_cert_config16 = loadImageFromFile("cert_config16.gif");
		vpn_cert_grp_match16 = loadImageFromFile("cert_grp_match16.gif");
		vpn_cert_grp_policy16 = loadImageFromFile("cert_grp_policy16.gif");
		vpn_cert_grp_rules16 = loadImageFromFile("cert_grp_rules16.gif");
		vpn_client_update16 = loadImageFromFile("client_update16.gif");
		vpn_delimiters16 = loadImageFromFile("delimiters16.gif");
		vpn_delimiters16b = loadImageFromFile("delimiters16b.gif");
		vpn_email_access16 = loadImageFromFile("email_access16.gif");
		vpn_email_proxy16 = loadImageFromFile("email_proxy16.gif");
		vpn_IKE16 = loadImageFromFile("IKE16.gif");
		vpn_IKEpolicy16 = loadImageFromFile("IKEpolicy16.gif");
		vpn_IKE_global_parameter16 = loadImageFromFile("IKE_global_parameter16.gif");
		vpn_ipsec16 = loadImageFromFile("ipsec16.gif");
		vpn_ipsec_policy16 = loadImageFromFile("ipsec_policy16.gif");
		vpn_ipsec_rules16 = loadImageFromFile("ipsec_rules16.gif");
		vpn_ip_assignment16 = loadImageFromFile("ip_assignment16.gif");
		vpn_ip_mgnt16 = loadImageFromFile("ip_mgnt16.gif");
		vpn_ip_pool16 = loadImageFromFile("ip_pool16.gif");
		vpn_NetBIOS_srvs16 = loadImageFromFile("NetBIOS_srvs16.gif");
		vpn_port_forward16 = loadImageFromFile("port_forward16.gif");
		vpn_pre_fragmentation16 = loadImageFromFile("pre_fragmentation16.gif");
		vpn_servers16 = loadImageFromFile("servers16.gif");
		vpn_transform_sets16 = loadImageFromFile("transform_sets16.gif");
		vpn_tunnel_grp16 = loadImageFromFile("tunnel_grp16.gif");
		vpn_vpn16 = loadImageFromFile("vpn16.gif");
		vpn_vpn_group_policy16 = loadImageFromFile("vpn_group_policy16.gif");
		vpn_vpn_sys_option16 = loadImageFromFile("vpn_sys_option16.gif");
		vpn_webvpn16 = loadImageFromFile("webvpn16.gif");
		vpn_webvpn_aaa16 = loadImageFromFile("webvpn_aaa16.gif");
		vpn_webvpn_access16 = loadImageFromFile("webvpn_access16.gif");
		vpn_web_hmpg16 = loadImageFromFile("web_hmpg16.gif");
		vpn_web_proxies16 = loadImageFromFile("web_proxies16.gif");
		vpn_web_server16 = loadImageFromFile("web_server16.gif");
		
		// The file name passed here includes a subfolder; loadImageFromFile only prepends its
		// prefix, so the path becomes prefix plus table/any16.gif.
		tbl_any16 = loadImageFromFile("table/any16.gif");
		tbl_connectionsetting16 = loadImageFromFile("table/connectionsetting16.gif");
		tbl_ids16 = loadImageFromFile("table/ids16.gif");
		tbl_inspection16 = loadImageFromFile("table/inspection16.gif");
		tbl_IP16 = loadImageFromFile("table/IP16.gif");
		tbl_match16 = loadImageFromFile("table/match16.gif");		
		tbl_match_donot16 = loadImageFromFile("table/match_donot16.gif");		
		tbl_qos16 = loadImageFromFile("table/qos16.gif");
		tbl_qos16b = loadImageFromFile("table/qos16b.gif");
		tbl_qospolicy16 = loadImageFromFile("table/qospolicy16.gif");
		tbl_qospriority16 = loadImageFromFile("table/qospriority16.gif");
		tbl_tunnelgrp16 = loadImageFromFile("table/tunnelgrp16.gif");
		tbl_rtp16 = loadImageFromFile("table/rtp16.gif");
		tbl_dscp16 = loadImageFromFile("table/dscp16.gif");
		tbl_ipprecedence16 = loadImageFromFile("table/ipprecedence16.gif");

		r_access_grp16 = loadImageFromFile("routing/access_grp16.gif");
		r_filter16 = loadImageFromFile("routing/filter16.gif");
		r_IGMP16 = loadImageFromFile("routing/IGMP16.gif");		
		r_Mroute16 = loadImageFromFile("routing/Mroute16.gif");		
		r_ospf16 = loadImageFromFile("routing/ospf16.gif");		
		r_PIM16 = loadImageFromFile("routing/PIM16.gif");		
		r_proxyARPs16 = loadImageFromFile("routing/proxyARPs16.gif");		
		r_rip16 = loadImageFromFile("routing/rip16.gif");		
		r_route_tree16 = loadImageFromFile("routing/route_tree16.gif");		
		r_Routing16 = loadImageFromFile("routing/Routing16.gif");
		r_static_group16 = loadImageFromFile("routing/static_group16.gif");
		r_static_route16 = loadImageFromFile("routing/static_route16.gif");

		o_ftp16 = loadImageFromFile("building/ftp16.gif");
		o_ftp16b = loadImageFromFile("building/ftp16b.gif");
		o_gtp16 = loadImageFromFile("building/gtp16.gif");
		o_host16 = loadImageFromFile("building/host16.gif");
		o_http16 = loadImageFromFile("building/http16.gif");
		o_http16b = loadImageFromFile("building/http16b.gif");
		o_inpect_map16 = loadImageFromFile("building/inpect_map16.gif");
		o_mgcp16 = loadImageFromFile("building/mgcp16.gif");
		o_network16 = loadImageFromFile("building/network16.gif");
		o_tcp_map16 = loadImageFromFile("building/tcp_map16.gif");
		o_time16 = loadImageFromFile("building/time16.gif");
		
		p_AAA_rule16 = loadImageFromFile("prop/AAA_rule16.gif");
		p_AAA_servers16 = loadImageFromFile("prop/AAA_servers16.gif");
		p_AAA_sev_grp16 = loadImageFromFile("prop/AAA_sev_grp16.gif");
		p_AAA_sev_grp16b = loadImageFromFile("prop/AAA_sev_grp16b.gif");
		p_AAA_sev_grp16c = loadImageFromFile("prop/AAA_sev_grp16c.gif");
		p_Advance16 = loadImageFromFile("prop/Advance16.gif");
		p_auth_prompt16 = loadImageFromFile("prop/auth_prompt16.gif");
		p_DHCP16 = loadImageFromFile("prop/DHCP16.gif");
		p_DNSclient16 = loadImageFromFile("prop/DNSclient16.gif");
		p_DNSclient16b = loadImageFromFile("prop/DNSclient16b.gif");
		p_email_setup16 = loadImageFromFile("prop/email_setup16.gif");
		p_eventlist16 = loadImageFromFile("prop/eventlist16.gif");
		p_failover16 = loadImageFromFile("prop/failover16.gif");
		p_fragment16 = loadImageFromFile("prop/fragment16.gif");
		p_history16 = loadImageFromFile("prop/history16.gif");
		p_IPaudit16 = loadImageFromFile("prop/IPaudit16.gif");
		p_IPaudit16b = loadImageFromFile("prop/IPaudit16b.gif");
		p_IPaudit_policy16 = loadImageFromFile("prop/IPaudit_policy16.gif");
		p_IPaudit_sign16 = loadImageFromFile("prop/IPaudit_sign16.gif");
		p_logging16 = loadImageFromFile("prop/logging16.gif");
		p_logging_filter16 = loadImageFromFile("prop/logging_filter16.gif");
		p_logging_filter16b = loadImageFromFile("prop/logging_filter16b.gif");
		p_log_setup16 = loadImageFromFile("prop/log_setup16.gif");
		p_RPCserver16 = loadImageFromFile("prop/RPCserver16.gif");
		p_RPCserver16b = loadImageFromFile("prop/RPCserver16b.gif");
		p_SSL16 = loadImageFromFile("prop/SSL16.gif");
		p_Syslog_setup16 = loadImageFromFile("prop/Syslog_setup16.gif");
		p_Syslog_srv16 = loadImageFromFile("prop/Syslog_srv16.gif");
		p_Syslog_srv16b = loadImageFromFile("prop/Syslog_srv16b.gif");
		p_TCPoption16 = loadImageFromFile("prop/TCPoption16.gif");
		p_time16 = loadImageFromFile("prop/time16.gif");
		p_time16b = loadImageFromFile("prop/time16b.gif");
		p_url_filter16 = loadImageFromFile("prop/url_filter16.gif");
		p_url_filter16b = loadImageFromFile("prop/url_filter16b.gif");
		p_priorityQ = loadImageFromFile("prop/priority16.gif");

		// Loaded in the order emergency, alert, info, notice, error, debug, warn, critical. The
		// attach statements below do not depend on this order, as long as all eight loads come
		// before them.
		s_emergency = loadImageFromFile("s_emergency.gif");
		s_alert = loadImageFromFile("s_alert.gif");
		s_info = loadImageFromFile("s_info.gif");
		s_notice = loadImageFromFile("s_notice.gif");
		s_error = loadImageFromFile("s_error.gif");
		s_debug = loadImageFromFile("s_debug.gif");
		s_warn = loadImageFromFile("s_warn.gif");
		s_critical = loadImageFromFile("s_critical.gif");

		int syslogIndex=0;
		// Each write goes to the next index, so s_warn, the fifth write, lands at index 4, the
		// entry labelled "Warnings". The eight writes match the array's eight entries.
		SyslogSeverityMap[syslogIndex++].image = s_emergency;
		SyslogSeverityMap[syslogIndex++].image = s_alert;
		SyslogSeverityMap[syslogIndex++].image = s_critical;
		SyslogSeverityMap[syslogIndex++].image = s_error;
		SyslogSeverityMap[syslogIndex++].image = s_warn;
		SyslogSeverityMap[syslogIndex++].image = s_notice;
		SyslogSeverityMap[syslogIndex++].image = s_info;
		SyslogSeverityMap[syslogIndex++].image = s_debug;

		// These and every later load in this method come after all legend writes, so an image
		// added here and then placed in a legend would need its load moved up.
		stop  = loadImageFromFile("stop16N.gif");
		stopH   = loadImageFromFile("stop16H.gif");
		stopD   = loadImageFromFile("stop16D.gif");
		play  = loadImageFromFile("play16N.gif");
		playH   = loadImageFromFile("play16H.gif");
		playD   = loadImageFromFile("play16D.gif");
		downArrow  = loadImageFromFile("down_arrow16b.gif");
		pause  = loadImageFromFile("pause16.gif");
	
		// c_rule reads createRule16b.gif and color reads colorPerference16.gif; log_save and
		// help16 are small images distinct from save and help.
		c_rule = loadImageFromFile("createRule16b.gif");
		s_rule = loadImageFromFile("showRule16.gif");
		find = loadImageFromFile("find16.gif");
		color = loadImageFromFile("colorPerference16.gif");
		help16 = loadImageFromFile("Help16.gif");
		logfilter = loadImageFromFile("filter_log16.gif");
		clearall = loadImageFromFile("clearallLog16.gif");
		log_save = loadImageFromFile("Save16.gif");
	
		anti_virus24 = loadImageFromFile("antivirus24.gif");
		anti_virus16 = loadImageFromFile("antivirus16.gif");
		
		// This is the last group loaded. If any load in the method throws, the remaining fields,
		// including these, stay null, because the exception leaves loadAllImages at that point.
		activationKeys = loadImageFromFile("key_License16.gif");
		memorySSM = loadImageFromFile("memorySSM16.gif");
		cpuSSM = loadImageFromFile("cpuSSM16.gif");
		password = loadImageFromFile("passwordSSM16.gif");
		hostSettings = loadImageFromFile("host_settings16.gif");
		fileTransfer = loadImageFromFile("filetransfer16.gif");
		email = loadImageFromFile("email16.gif");
		web = loadImageFromFile("web16.gif");
		threats = loadImageFromFile("threatgraphs16.gif");
		mgmtHosts = loadImageFromFile("mgnt_access_host16b.gif");
		setup = loadImageFromFile("Trendsetup16c.gif");
		ipSettings = loadImageFromFile("IP16c.gif");
		securityEvents = loadImageFromFile("securityevent16.gif");
		updates = loadImageFromFile("softwareupdate16.gif");
		resourceSSM = loadImageFromFile("resourcegraphs16.gif");

		
		
	}

	/**
	 * Cache of the Class used to look up resources: null until the first loadImageFromFile call,
	 * then reused by every later call.
	 */
	static Class pdmImagesClass;
	
	/**
	 * Returns a new Image for a resource name relative to the images folder; a name may contain a
	 * subfolder such as routing/rip16.gif. A missing resource yields the not_found.gif image if
	 * that resource exists. If neither exists, or reading fails, the method throws an unchecked
	 * IllegalArgumentException.
	 */
	public static Image loadImageFromFile(String fileName)
	{
		// The leading slash makes getResourceAsStream resolve from the classpath root instead of
		// relative to this class's package, so the prefix spells out the whole package path.
		String pathPrefix = "/com/cisco/pdm/images/";

		try
		{
			// A single expression both fills and reads the cache. On the first call pdmImagesClass
			// is null, so loadClass runs and its result is stored and used; later calls take the
			// stored value.
			Class imagesClass  = pdmImagesClass == null
				? (pdmImagesClass = loadClass("com.cisco.pdm.images.PDMImages"))
				: pdmImagesClass;

			// getResourceAsStream returns null rather than throwing when no resource has that
			// name, which is why the checks below test for null.
			InputStream in = imagesClass.getResourceAsStream(pathPrefix + fileName);

			if (in == null) { // the images are not shipped: the program's fallback image stands in
				in = imagesClass.getResourceAsStream(pathPrefix + "not_found.gif");
			}
			// This is reached with null only when both the requested name and not_found.gif are
			// absent from the classpath.
			if (in == null)
			{
				throw new IllegalArgumentException("Image " + fileName + " not found");
			}

			// The buffer is sized by available(), which InputStream defines as an estimate of
			// bytes readable without blocking; the method treats that count as the resource's full
			// length. An empty resource gives a zero-length array, and the loop below then never
			// runs.
			byte[] data = new byte[in.available()];
			int offset = 0;
			
			// One read may return fewer bytes than asked, so reads repeat until the buffer is
			// full. For a 1200-byte buffer, reads of 1024 and then 176 bytes move offset to 1024
			// and then 1200, ending the loop.
			while (offset < data.length)
			{
				offset += in.read(data, offset, data.length - offset);
			}
			
			// The stream is closed once the buffer is filled, before the image is created, since
			// the bytes are already in memory.
			in.close();
			
			// Toolkit.createImage(byte[]) returns at once and decodes the GIF bytes lazily when
			// the image is first drawn or measured, so bad image data is not detected in this
			// method.
			return Toolkit.getDefaultToolkit().createImage(data);
		}
		catch (IOException e)
		{
			// An IOException from available, read or close is reported with the same message as a
			// missing resource, so callers cannot tell the two cases apart. Being unchecked, it
			// passes through loadAllImages, which declares no exceptions.
			throw new IllegalArgumentException("Image " + fileName + " not found");
		}
	}

	// Data Fields
	// Images are attached in loadAllImages(); they are still null at class initialization
	public static LegendItem[] generalImageMap = {
		new LegendItem(pixInterface, "An active interface on the firewall", 16, 16),
		new LegendItem(pixInterfaceDown, "A shut down interface on the firewall", 16, 16),
		new LegendItem(sm_vlan, "A VLAN on the firewall", 16, 16),
		new LegendItem(sm_vlan_down, "A shut down VLAN on the firewall", 16, 16),
		new LegendItem(statusUp, "Link is up", 16, 16),
		new LegendItem(statusDown, "Link is down", 16, 16),
		new LegendItem(statusUnknown, "Link status is unknown", 16, 16),
		new LegendItem(networkCloud, "Any network on an interface", 16, 16),
		new LegendItem(network, "A specific network", 16, 16),
		new LegendItem(ignoredCommands, "Commands ignored by {0}", 16, 16),
		new LegendItem(connUp, "Connection to device is up", 16, 16),
		new LegendItem(connLost, "Connection to device is lost", 16, 16),
		new LegendItem(import16, "Import", 16, 16),
		new LegendItem(saveNeeded, "Save to flash needed", 16, 16),
		new LegendItem(refreshNeeded, "Refresh needed", 16, 16),
		new LegendItem(lock, "SSL secured", 16, 16),
		new LegendItem(endStation16, "Workstation", 16, 16)};
 	/**
 	 * Entry order here is the contract with the AccessRulesMap write block in loadAllImages: index
 	 * i receives the image of the block's (i+1)-th write.
 	 */
 	public static LegendItem[] AccessRulesMap = {
		new LegendItem(blocked, "Deny traffic", 16, 16),
		new LegendItem(permit, "Allow traffic", 16, 16),
		new LegendItem(incomingDir, "Incoming traffic", 16, 16),
		new LegendItem(outgoingDir, "Outgoing traffic", 16, 16),
		new LegendItem(ruleTcp, "TCP Protocol", 16, 16),
		new LegendItem(ruleUdp, "UDP Protocol", 16, 16),
		new LegendItem(ruleIcmp, "ICMP  Protocol", 16, 16),
		new LegendItem(ruleIp, "IP Protocol", 16, 16),
		new LegendItem(ruleServiceGroup, "Service group", 16, 16)};
 	/**
 	 * Nine entries matched by nine writes in loadAllImages; the texts were fixed here at class
 	 * initialization, and only the images change later.
 	 */
 	public static LegendItem[] AAARulesMap = {
		new LegendItem(authentication, "Authenticate", 16, 16),
		new LegendItem(donnotAuthenticate, "Do not authenticate", 16, 16),
		new LegendItem(authorization, "Authorize", 16, 16),
		new LegendItem(donotAuthorize, "Do not authorize", 16, 16),
		new LegendItem(accounting, "Accounting", 16, 16),
		new LegendItem(donotAccounting, "Do not account", 16, 16),
		new LegendItem(serverLOCAL, "LOCAL Server", 16, 16),
		new LegendItem(serverRADIUS, "RADIUS Server", 16, 16),
		new LegendItem(serverTACACS, "TACACS Server", 16, 16)};
 	/**
 	 * The first entry's text says "Filter ActiveX" while its image is the generic filter icon.
 	 * HTTPS sits at index 2, before HTTP at 3, and the write block follows that order.
 	 */
 	public static LegendItem[] FilterRulesMap = {
		new LegendItem(filter, "Filter ActiveX", 16, 16),
		new LegendItem(filterFtp, "Filter FTP", 16, 16),
		new LegendItem(filterHttps, "Filter HTTPS", 16, 16),
		new LegendItem(filterHttp, "Filter HTTP", 16, 16),
		new LegendItem(donotFilterHttp, "Do not filter HTTP", 16, 16)};
 	/**
 	 * Four entries matched one for one by the translation write block; the constructor receives a
 	 * still-null field here, so the image comes only from loadAllImages.
 	 */
 	public static LegendItem[] TranslationRulesMap = {
		new LegendItem(dynamicnat, "Dynamic NAT", 16, 16),
		new LegendItem(dynamicPolicyNat, "Dynamic policy NAT", 16, 16),
		new LegendItem(staticnat, "Static NAT", 16, 16),
		new LegendItem(staticPolicyNat, "Static policy NAT", 16, 16)};
 	/**
 	 * Entries run from emergencies at index 0 to debugging at index 7, so each index equals the
 	 * numeric syslog severity level; for example, "Errors" is at 3.
 	 */
 	public static LegendItem[] SyslogSeverityMap = {
		new LegendItem(s_emergency, "Emergencies", 16, 16),
		new LegendItem(s_alert, "Alerts", 16, 16),
		new LegendItem(s_critical, "Critical", 16, 16),
		new LegendItem(s_error, "Errors", 16, 16),
		new LegendItem(s_warn, "Warnings", 16, 16),
		new LegendItem(s_notice, "Notifications", 16, 16),
		new LegendItem(s_info, "Informational", 16, 16),
		new LegendItem(s_debug, "Debugging", 16, 16)};

	/**
	 * Turns a class name into its Class object. ClassNotFoundException becomes
	 * NoClassDefFoundError, an Error, so it is not caught by loadImageFromFile's IOException
	 * handler and reaches the caller unchanged.
	 */
	static Class loadClass(String name)
	{
		try
		{
		    // Class.forName uses the calling class's loader. Its only caller passes this class's
		    // own name, and that class is already loaded and initialized while its method runs, so
		    // the call returns this class's own Class object.
		    return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
		    throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
