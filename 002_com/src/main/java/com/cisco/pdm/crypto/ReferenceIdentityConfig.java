/*
 * Parses the cn-id, dns-id, srv-id and uri-id lines of a reference identity and appends each value
 * to the matching list of the object returned by the parent's getChain. The constructor defines
 * the tree and registers this object as the chain handler for all four keywords. execute then
 * picks the list from the type stored at argument 0.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;

public class ReferenceIdentityConfig extends StateMachine {

	// parent
	protected CaServerConfig caConfig;
	/**
	 * Node ids and argument indices share one counter, so cnIndex to uriIndex are 8 to 11 and
	 * rootId is 12.
	 */
	protected static int idCounter = 0;
	protected static final int cnId = idCounter++;
	protected static final int dnsId = idCounter++;
	protected static final int srvId = idCounter++;
	protected static final int uriId = idCounter++;
	protected static final int cnParentId = idCounter++;
	protected static final int dnsParentId = idCounter++;
	protected static final int srvParentId = idCounter++;
	protected static final int uriParentId = idCounter++;
	protected static final int cnIndex = idCounter++;
	protected static final int dnsIndex = idCounter++;
	protected static final int srvIndex = idCounter++;
	protected static final int uriIndex = idCounter++;
	protected static final int rootId = idCounter++;
	protected static int indexCounter = 0;
	protected static final int cnType = 1;
	protected static final int dnsType = 2;
	protected static final int srvType = 3;
	protected static final int uriType = 4;
	/**
	 * These are public and static, so they hold the most recent value of each kind across all
	 * instances; each execute call overwrites one of them.
	 */
	public static String cnValue = null;
	public static String dnsValue = null;
	public static String srvValue = null;
	public static String uriValue = null;

	/**
	 * Defines the reference identity tree and registers its handlers with the parent.
	 *
	 * @param caConfig parent crypto ca configuration
	 */
	public ReferenceIdentityConfig(CaServerConfig caConfig) {
		// The tree is defined before the handlers are registered with the parent.
		this.caConfig = caConfig;
		this.defineIdentityTree();
		this.registerIdentityHandlers();
	}

	/**
	 * All four keywords route to this one object; execute tells them apart by argument 0, not by
	 * the registered name.
	 */
	private void registerIdentityHandlers() {
		this.caConfig.setChainHandler("cn-id", this);
		this.caConfig.setChainHandler("dns-id", this);
		this.caConfig.setChainHandler("srv-id", this);
		this.caConfig.setChainHandler("uri-id", this);
	}

	/* implements CommandAction.handleCommand */
	@Override
	public Object execute(CommandArgs cmd) throws CodedException {
		CryptoCaReferenceIdentity caReferenceIdentity = this.caConfig.getChain();
		// Argument 0 holds 1 to 4, set by the keyword, and the word after the keyword sits at that
		// kind's own index. For example, "dns-id <name>" gives type 2 with the name at argument 9.
		int index = cmd.getInt(0);
		switch (index) {
		case cnType:
			cnValue = cmd.getString(cnIndex);
			caReferenceIdentity.getCnIds().add(cnValue);
			break;
		case dnsType:
			dnsValue = cmd.getString(dnsIndex);
			caReferenceIdentity.getDnsIds().add(dnsValue);
			break;
		case srvType:
			srvValue = cmd.getString(srvIndex);
			caReferenceIdentity.getSrvIds().add(srvValue);
			break;
		case uriType:
			uriValue = cmd.getString(uriIndex);
			caReferenceIdentity.getUriIds().add(uriValue);
			break;
		// Any other type value is ignored and nothing is added.
		default:
			/* no-op */
		}
		return null;
	}

	/**
	 * Defines the reference identity parse tree.
	 */
	protected void defineIdentityTree() {
		// The keywords are chained as alternatives cn-id, dns-id, srv-id and uri-id; each is
		// followed by one word stored at its own index, and then the command ends.
		resetToEmpty(rootId);
		addNot(uriParentId, rootId, rootId, uriIndex, "");
		addKeywordValue(uriId, uriParentId, rootId, 0, uriType, "uri-id", "");

		addNot(srvParentId, rootId, rootId, srvIndex, "");
		addKeywordValue(srvId, srvParentId, uriId, 0, srvType, "srv-id", "");

		addNot(dnsParentId, rootId, rootId, dnsIndex, "");
		addKeywordValue(dnsId, dnsParentId, srvId, 0, dnsType, "dns-id", "");
		addNot(cnParentId, rootId, rootId, cnIndex, "");
		addKeywordValue(cnId, cnParentId, dnsId, 0, cnType, "cn-id", "cn-id");
	}
}
