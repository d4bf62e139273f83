/*
 * Handles the crl, match, revocation-check and auto-import lines entered under the CA machine's
 * trustpool policy node, writing each into the TrustPoolPolicy of the current configuration. The
 * constructor reuses the CA machine's command stack, builds this machine's state graph and then
 * registers itself on that node for the four keywords. execute reads the integer and string slots
 * filled while the graph is walked and switches on slot 1 to pick the command.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * State machine for the crl, match, revocation-check and auto-import
 * commands of the trustpool policy
 */
public class CrlMatchConfig extends StateMachine {

	private CommandStack tree;
	/**
	 * Host machine whose trustpool policy node receives this machine's keyword handlers.
	 */
	private CaServerConfig caConfig;

	// Command state constants
	static int nextId = 0;

	/**
	 * Ids come from this class's own counter, so they run 0 to 18 in declaration order with ROOT
	 * last, separate from the CA machine's ids.
	 */
	public final static int CRL = nextId++;
	public final static int CRL_CACHE_TIME = nextId++;
	public final static int CRL_REFRESH = nextId++;
	public final static int ENFORCE_NEXT_UPDATE = nextId++;
	public final static int REVOCATION_METHODS = nextId++;
	public final static int REVOCATION_CHECK = nextId++;
	public final static int MATCH = nextId++;
	public final static int MATCH_CERT = nextId++;
	public final static int MATCH_CERT_NAME = nextId++;
	public final static int ALLOW = nextId++;
	public final static int EXPIRED_CERT = nextId++;
	public final static int SKIP = nextId++;
	public final static int REVOCATION_CHECK_MATCH = nextId++;
	public final static int AUTO_IMPORT = nextId++;
	public final static int URL_NODE = nextId++;
	public final static int URL = nextId++;
	public final static int DOWNLOAD_TIME = nextId++;
	public final static int TIME = nextId++;
	public final static int ROOT = nextId++;

	// Command option constants
	public final static int OPT_1 = 1;
	public final static int OPT_2 = 2;
	public final static int OPT_3 = 3;
	public final static int OPT_4 = 4;
	public final static int OPT_5 = 5;
	public final static int OPT_6 = 6;
	public final static int OPT_7 = 7;
	public final static int OPT_8 = 8;
	public final static int OPT_9 = 9;
	public final static int OPT_10 = 10;
	public final static int OPT_11 = 11;
	public final static int OPT_12 = 12;

	/**
	 * Constructor.
	 * 
	 * @param caConfig the host CA state machine
	 */
	public CrlMatchConfig(CaServerConfig caConfig) {
		this.caConfig = caConfig;
		tree = caConfig.getTree();
		defineCommands();
		registerKeywords();
	}

	/**
	 * Registers the crl, match, revocation-check and auto-import keywords
	 */
	private void registerKeywords() {
		caConfig.setCrlConfig("crl", this);
		caConfig.setCrlConfig("match", this);
		caConfig.setCrlConfig("revocation-check", this);
		caConfig.setCrlConfig("auto-import", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		int action = args.getInt(0);
		// isset picks the cache-time default and is inverted for the enforcenextupdate and
		// auto-import flags below.
		boolean isset = action == 0 ? true : false; // Set or negated

		TrustPoolPolicy pol = args.getConfig().getTrustPoolConfig().getPolicy();

		// Slot 1 carries the value each top-level keyword gets in defineCommands: 1 crl, 5 match,
		// 8 revocation-check, 12 auto-import; any other value leaves the policy unchanged.
		switch (args.getInt(1)) {
			case OPT_1 :
				action = args.getInt(2);
				if (action == OPT_2) {
					// crl cache-time
					if (isset) {
						pol.setCrlCacheTime(60);
						break;
					}
					pol.setCrlCacheTime(args.getInt(3));
				} else if (action == OPT_3) {
					// crl enforcenextupdate
					pol.setEnforceNextUpdate(isset == false);
				}
				break;

			case OPT_5 :
				// match certificate <name>
				String certName = args.getString(0);
				// Slot 3 is 6 after allow and 7 after skip; with neither, the name is read but
				// nothing is stored.
				action = args.getInt(3);
				if (action == OPT_6) {
					// match certificate <name> allow expired-certificate
					pol.setMatchExpiredCertificate(certName);
				} else if (action == OPT_7) {
					// match certificate <name> skip revocation-check
					pol.setMatchSkipCertificate(certName);
				}
				break;

			case OPT_8 :
				// revocation-check <methods>
				String revocation = args.getString(0);
				Vector revocationChecks2 = pol.getRevocationChecks();
				// Because && binds tighter than ||, this holds for a null capture or for text
				// containing the first method name but neither of the other two; the list is then
				// emptied and checking turned off.
				if (revocation == null
						|| revocation.indexOf(TrustPoolPolicy.REVOCATION_METHODS[0]) >= 0
						&& revocation.indexOf(TrustPoolPolicy.REVOCATION_METHODS[1]) == -1
						&& revocation.indexOf(TrustPoolPolicy.REVOCATION_METHODS[2]) == -1) {
					revocationChecks2.clear();
					pol.setRevocationEnabled(false);
				} else {
					pol.setRevocationEnabled(true);
					// Tokens are appended to the vector the policy already returns, and each
					// first-method token sets the flag from whether that list is empty at that
					// moment; from an empty list, X then the first method gives one entry with
					// checking on, while the first method then X gives one entry with checking
					// off.
					StringTokenizer tokens = new StringTokenizer(
							args.getString(0), " ");
					while (tokens.hasMoreTokens()) {
						String str = tokens.nextToken();
						if (str.equals(TrustPoolPolicy.REVOCATION_METHODS[0])) {
							if (revocationChecks2.size() == 0) {
								pol.setRevocationEnabled(false);
							} else {
								pol.setRevocationEnabled(true);
							}
						} else
							revocationChecks2.addElement(str);
					}
					pol.setRevocationChecks(revocationChecks2);
				}
				break;

			case OPT_12 :
				// auto-import
				action = args.getInt(4);
				String autoImportUrl = args.getString(4);
				String autoImportTime = args.getString(5);
				pol.setAutoImportEnabled(isset == false);
				if (action == OPT_11 || action == OPT_10) {
					pol.setAutoImportEnabled(true);
					if (autoImportTime != null) {
						pol.setAutoImportTime(autoImportTime);
					}
					if (autoImportUrl != null) {
						pol.setAutoImportUrl(autoImportUrl);
					}
				}
				break;
		}
		return null;
	}

	/**
	 * Constructs the state machine
	 */
	public void defineCommands() {
		// The third argument of each add call links a node to a sibling alternative, -1 meaning
		// none, so crl, auto-import, revocation-check and match form the chain of top-level
		// keywords.
		resetToEmpty(ROOT);

		// A time string continues to the url keyword, while a url string goes straight to ROOT and
		// ends the command.
		addNot(TIME, URL_NODE, -1, OPT_5, "time");
		addLiteralRange(DOWNLOAD_TIME, TIME, ROOT, OPT_4, OPT_11, "time",
				"download time");

		addNot(URL, ROOT, -1, OPT_4, "url");
		addLiteralRange(URL_NODE, URL, DOWNLOAD_TIME, OPT_4, OPT_10, "url",
				"url");

		addLiteralRange(AUTO_IMPORT, URL_NODE, REVOCATION_METHODS, OPT_1,
				OPT_12, "auto-import", "auto import");

		addLiteralRange(REVOCATION_CHECK_MATCH, ROOT, -1, OPT_4,
				OPT_8, "revocation-check",
				"match certificate <name> skip revocation-check");

		addLiteralRange(SKIP, REVOCATION_CHECK_MATCH, -1, OPT_3, OPT_7,
				"skip", "match certificate <name> skip");

		addLiteralRange(EXPIRED_CERT, ROOT, -1, OPT_4, OPT_9,
				"expired-certificate",
				"match certificate <name> allow expired-certificate");

		addLiteralRange(ALLOW, EXPIRED_CERT, SKIP, OPT_3, OPT_6, "allow",
				"match certificate <name> allow");

		// The certificate name lands in string slot 0, which case OPT_5 reads.
		addNot(MATCH_CERT_NAME, ALLOW, -1, 0, "match certificate <name>");

		addLiteralRange(MATCH_CERT, MATCH_CERT_NAME, -1, OPT_2, OPT_4,
				"certificate", "match certificate");

		addLiteralRange(MATCH, MATCH_CERT, -1, OPT_1, OPT_5, "match", "match");

		addOptional(REVOCATION_CHECK, ROOT, OPT_1, OPT_8);

		// The captured method list is later split on single spaces in execute.
		addCapture(REVOCATION_METHODS, REVOCATION_CHECK, MATCH,
				"revocation-check", 0, 255,
				"revocation-check <methods>");
		addLiteralRange(ENFORCE_NEXT_UPDATE, ROOT, -1, OPT_2, OPT_3,
				"enforcenextupdate", "crl enforcenextupdate");
		addRange(CRL_REFRESH, ROOT, -1, OPT_3, OPT_1, 1440,
				"Refresh time (minutes) for the CRL cache");
		addLiteralRange(CRL_CACHE_TIME, CRL_REFRESH, ENFORCE_NEXT_UPDATE,
				OPT_2, OPT_2, "cache-time", "crl cache-time");
		addLiteralRange(CRL, CRL_CACHE_TIME, AUTO_IMPORT, OPT_1, OPT_1,
				"crl", "crl");
	}
}
