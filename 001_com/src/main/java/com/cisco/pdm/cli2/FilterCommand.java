package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

/**
 * Parses the filter command into one rule added to the failover config.
 */
public class FilterCommand extends StateMachine {
	private CommandStack stack;

	static int counter = 0;

	public static final int FILTER_KEYWORD = counter++;

	public static final int ACTIVEX = counter++;

	public static final int ACTIVEX_PORT_RANGE = counter++;

	public static final int ACTIVEX_EXCEPT = counter++;

	public static final int JAVA = counter++;

	public static final int JAVA_PORT_RANGE = counter++;

	public static final int JAVA_EXCEPT = counter++;

	public static final int URL = counter++;

	public static final int URL_PORT = counter++;

	public static final int URL_PORT_RANGE = counter++;

	public static final int URL_EXCEPT = counter++;

	public static final int HTTPS = counter++;

	public static final int HTTPS_PORT = counter++;

	public static final int HTTPS_PORT_RANGE = counter++;

	public static final int HTTPS_EXCEPT = counter++;

	public static final int FTP = counter++;

	public static final int FTP_PORT = counter++;

	public static final int FTP_PORT_RANGE = counter++;

	public static final int FTP_EXCEPT = counter++;

	public static final int LOCAL_IP = counter++;

	public static final int LOCAL_MASK = counter++;

	public static final int FOREIGN_IP = counter++;

	public static final int FOREIGN_MASK = counter++;

	public static final int ALLOW = counter++;

	public static final int PROXY_BLOCK = counter++;
	public static final int LONGURL_TRUNCATE = counter++;
	public static final int LONGURL_DENY = counter++;
	public static final int CGI_TRUNCATE = counter++;
	public static final int INTERACT_BLOCK = counter++;
	public static final int ROOT = counter++;

	public FilterCommand(CommandStack stack) {
		this.stack = stack;
		defineGrammar();
		registerCommand();
	}

	private void registerCommand() {
		stack.register("filter", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		Firewall config = args.getConfig();
		// Slot 1 holds the type written by the keyword literals: 0x0800 ActiveX, 0x1000 java,
		// 0x2000 url, 0x8000 https, 0x4000 ftp.
		int type = args.getInt(1);
		int portStart = args.getInt(2);
		int portEnd = args.getInt(3);
		int mode = args.getInt(4);
		boolean allow = (args.getInt(5) == 1);
		boolean interact = (args.getInt(7) == 1);
		boolean cgi = (args.getInt(8) == 1);
		// Slot 6 holds 1 for longurl-truncate and 2 for longurl-deny.
		int longUrlPort = args.getInt(6);

		// Object slots 0 to 3 are local ip, local mask, foreign ip and foreign mask, in that
		// order.
		com.cisco.pdm.pdmdata.IpAddress srcAddr = args.getObject(0);
		NetworkMask srcMask = new NetworkMask(args.getObject(1));
		com.cisco.pdm.pdmdata.IpAddress dstAddr = args.getObject(2);
		NetworkMask dstMask = new NetworkMask(args.getObject(3));

		int intType = type;

		boolean bReverse = (mode == 1); // except

		IpAddress pntSrcAddr = new IpAddress(srcAddr.toString());
		IpAddress pntDstAddr = new IpAddress(dstAddr.toString());
		Netmask pntSrcMask = new Netmask(srcMask.toString());
		Netmask pntDstMask = new Netmask(dstMask.toString());

		NetworkService service = Ipv4AccessRule.createService(type, portStart,
				portEnd);
		NetworkObject srcObject = null;
		NetworkObject dstObject = null;
		if (pntSrcAddr.equalsString("0.0.0.0") && pntSrcMask.equalsString("0.0.0.0")) {
			srcObject = NetworkObject.ANY_IPV4;
		} else {
			// The mask object is built from the address the table returns, not from pntSrcAddr
			// itself.
			IpAddress matchingAddr = config.getPrimaryBlocks().addAddressObject(
					pntSrcAddr);
			srcObject = config.getPrimaryBlocks().addNetworkObjectWithMask(
					matchingAddr, pntSrcMask);
		}
		if (pntDstAddr.equalsString("0.0.0.0") && pntDstMask.equalsString("0.0.0.0")) {
			dstObject = NetworkObject.ANY_IPV4;
		} else {
			IpAddress matchingAddr = config.getPrimaryBlocks().addAddressObject(
					pntDstAddr);
			dstObject = config.getPrimaryBlocks().addNetworkObjectWithMask(
					matchingAddr, pntDstMask);
		}
		TrafficRule rule = new TrafficRule(1, srcObject,
				dstObject, null, service);
		Ipv4AccessRule ipv4Rule;
		// 8192, 32768 and 16384 are 0x2000 url, 0x8000 https and 0x4000 ftp. Java and ActiveX get
		// a plain access rule.
		if (intType == 8192
				|| intType == 32768
				|| intType == 16384) {
			// The except literal writes -1 into slot 2, so portStart == -1 marks the except form.
			ipv4Rule = new HttpInspectRule(intType, rule, (portStart == -1),
					bReverse, allow, longUrlPort, interact, cgi);
		} else {
			ipv4Rule = new Ipv4AccessRule(intType, rule, (portStart == -1));
		}
		config.getFailover().addRule(ipv4Rule);
		return null;
	}

	public void defineGrammar() {
		resetToEmpty(ROOT);
		addLiteralRange(INTERACT_BLOCK, ROOT, ROOT, 8, 1, "interact-block", "");
		addLiteralRange(CGI_TRUNCATE, INTERACT_BLOCK, INTERACT_BLOCK, 7, 1, "cgi-truncate", "");
		// Both longurl options write slot 6. Truncate lists deny as its alternative, so only one
		// of the two is taken.
		addLiteralRange(LONGURL_DENY, CGI_TRUNCATE, CGI_TRUNCATE, 6, 2, "longurl-deny", "");
		addLiteralRange(LONGURL_TRUNCATE, CGI_TRUNCATE, LONGURL_DENY, 6, 1, "longurl-truncate", "");
		addLiteralRange(PROXY_BLOCK, LONGURL_TRUNCATE, LONGURL_TRUNCATE, 5, 1, "proxy-block", "");
		addLiteralRange(ALLOW, PROXY_BLOCK, PROXY_BLOCK, 4, 1, "allow",
				"let go if server is unavailable");

		addLetter(FOREIGN_MASK, ALLOW, -1, (3), "mask");
		// The local and foreign address states have no alternative (-1), so both pairs must be
		// present. Every filter type leads to LOCAL_IP.
		addChar(FOREIGN_IP, FOREIGN_MASK, -1, (2), "foreign ip");

		addLetter(LOCAL_MASK, FOREIGN_IP, -1, 1, "mask");
		addChar(LOCAL_IP, LOCAL_MASK, -1, 0, "local ip");

		addLiteralRange(FTP_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(FTP_PORT_RANGE, LOCAL_IP, FTP_EXCEPT, 2, "port range");
		addCount(FTP_PORT, LOCAL_IP, FTP_PORT_RANGE, 2, 2, "filter ftp on port");
		addLiteralRange(FTP, FTP_PORT, -1, 1, 0x4000, "ftp", "filter ftp");

		addLiteralRange(HTTPS_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(HTTPS_PORT_RANGE, LOCAL_IP, HTTPS_EXCEPT, 2, "port range");
		addCount(HTTPS_PORT, LOCAL_IP, HTTPS_PORT_RANGE, 2, 2, "filter https on port");
		addLiteralRange(HTTPS, HTTPS_PORT, FTP, 1, 0x8000, "https", "filter https");

		addLiteralRange(URL_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(URL_PORT_RANGE, LOCAL_IP, URL_EXCEPT, 2, "port range");
		addCount(URL_PORT, LOCAL_IP, URL_PORT_RANGE, 2, 2, "filter url on port");
		addLiteralRange(URL, URL_PORT, HTTPS, 1, 0x2000, "url", "filter http URLs");

		addLiteralRange(JAVA_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(JAVA_PORT_RANGE, LOCAL_IP, JAVA_EXCEPT, 2, "port range");
		addLiteralRange(JAVA, JAVA_PORT_RANGE, URL, 1, 0x1000, "java", "block Java applet");

		addLiteralRange(ACTIVEX_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(ACTIVEX_PORT_RANGE, LOCAL_IP, ACTIVEX_EXCEPT, 2, "port range");
		// The type keywords are chained as alternatives: ActiveX, then java, url, https and ftp.
		addLiteralRange(ACTIVEX, ACTIVEX_PORT_RANGE, JAVA, 1, 0x0800, "ActiveX",
				"block ActiveX, Java applets and other HTML <object>");

		addLiteral(FILTER_KEYWORD, ACTIVEX, -1, "filter",
				"enable URL filtering or HTML object filtering");

	}
}
