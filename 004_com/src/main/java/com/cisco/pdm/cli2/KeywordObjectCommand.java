/*
 * Matches a token that names a configured interface and stores it, wrapped as an InterfaceEntry,
 * in the reader's value slot given by the id.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;

public class KeywordObjectCommand implements ArgMatcher {
    String keyword;
    int commandId;

    public KeywordObjectCommand(int id, String keyword) {
	this.commandId = id;
	this.keyword = keyword;
    }

    public boolean matches(TokenReader t) {
	// An exhausted reader fails the match without advancing.
	if (t.peekToken() == null) {
	    return false;
	}
	String objectName = t.peekToken();
	Interface inter = t.getConfig().findInterfaceByNameliteral(objectName);
	if (inter == null) {
	    return false;
	}
	emit(t, new com.cisco.pdm.pdmdata.InterfaceEntry(inter));
	return true;
    }

    /**
     * Advancing only after the store means the token is consumed only on a match.
     */
    void emit(TokenReader t, IpAddress a) {
	t.setValue(commandId, a);
	t.advanceToken();
    }
}
