/*
 * Text field for combo boxes that turns comma-separated text into network objects. parseEntries
 * splits the text with splitEntries and resolves each token as ANY, NONE, a named object from the
 * configuration's primary blocks, or a new user or group built from a domain and a name.
 * ParseOption flags decide whether ANY and NONE are accepted and whether a bad token is skipped or
 * rejected with IllegalArgumentException.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.DomainUser;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.jidesoft.combobox.AbstractComboBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetworkObjectTextField extends AbstractComboBox.ComboBoxTextField {
    public static enum ParseOption {
	ALLOW_ANY,
	ALLOW_NONE,
	IGNORE_ERRORS,
    }
    public NetworkObjectTextField() {
	setColumns(30);
    }
    public static List<AbstractNetworkObject> parseEntries(String text, final Firewall cfg, final EnumSet<ParseOption> options) {
	final List<AbstractNetworkObject> users = new ArrayList<AbstractNetworkObject>();
	// Blank text returns an empty list without reading cfg.
	text = text.trim();
	if (!text.isEmpty()) {
	    final NatPolicy rules = cfg.getPrimaryBlocks();
	    final UserIdentityConfig id = cfg.getObjectStore();
	    for (String token : splitEntries(text)) {
		AbstractNetworkObject obj;
		// Checks run in this order, so a named object wins over the user or group pattern for the
		// same text.
		if (options.contains(ParseOption.ALLOW_ANY) && token.equalsIgnoreCase(DomainUser.ANY.getName2()))
		    obj = DomainUser.ANY;
		else if (options.contains(ParseOption.ALLOW_NONE) && token.equalsIgnoreCase(DomainUser.NONE.getName2()))
		    obj = DomainUser.NONE;
		else if ((obj = rules.getNamedObjectByName(token)) == null) {
		    // Two backslashes in the token mean a group, anything else a user; in both patterns
		    // group 1 is the optional domain and group 2 the name.
		    final boolean isGroup = token.contains("\\\\");
		    Matcher m;
		    if (isGroup) {
			m = UserGroup2.IDENTITY_PATTERN.matcher(token);
		    }
		    else {
			m = DomainUser.DOMAIN_USER_PATTERN.matcher(token);
		    }
		    if (!m.matches()) {
			if (options.contains(ParseOption.IGNORE_ERRORS))
			    continue;
			throw new IllegalArgumentException("invalid entry '" + token + "'.");
		    }
		    String domainName;
		    String dom = m.group(1);
		    // No domain given uses the store's default domain; a given domain that cannot be
		    // resolved is an error.
		    if (dom == null)
			domainName = id.getDefaultDomain();
		    else if ((domainName = id.resolveDomain(dom)) == null) {
			if (options.contains(ParseOption.IGNORE_ERRORS))
			    continue;
			throw new IllegalArgumentException("invalid domain '" + dom + "'.");
		    }
		    String name = m.group(2);
		    if (isGroup ? !UserGroup2.isValidName(name) : !DomainUser.isValidName(name)) {
			if (options.contains(ParseOption.IGNORE_ERRORS))
			    continue;
			throw new IllegalArgumentException("invalid name '" + name + "'.");
		    }
		    if (isGroup)
			obj = new UserGroup2(name, domainName);
		    else
			obj = new DomainUser(name, domainName);
		}
		// Duplicates are dropped, keeping the order first seen.
		if (!users.contains(obj))
		    users.add(obj);
	    }
	    // ANY or NONE next to any other entry is rejected even when IGNORE_ERRORS is set.
	    if (users.size() > 1) {
		for (final AbstractNetworkObject usr : users) {
		    if ((usr == DomainUser.ANY) || (usr == DomainUser.NONE))
			throw new IllegalArgumentException("invalid use of '" + usr.getName2() + "' in a group.");
		}
	    }
	}
	return users;
    }

    private static final Pattern splitterComma = Pattern.compile(" *, *");
    private static final Pattern splitterQuote = Pattern.compile("\"");

    // splits on commas, keeping a double-quoted entry as one token
    private static List<String> splitEntries(String text) {
	// At most three pieces: text before the first quote, the quoted entry, and everything after
	// its closing quote.
	final String[] tokens = splitterQuote.split(text, 3);
	// No closing quote means a plain comma split; the -1 limit keeps trailing empty tokens, so
	// "a,b," gives "a", "b" and "".
	if (tokens.length < 3)
	    return Arrays.asList(splitterComma.split(text, -1));
	final List<String> toks = new ArrayList<String>();
	final String[] fToks = splitterComma.split(tokens[0], -1);
	// The quote must start a new entry: for 'a, "x,y", b' the head "a, " splits into "a" and "",
	// and its empty last part is dropped, while 'a"x"' fails.
	if (!fToks[fToks.length-1].trim().isEmpty())
	    throw new IllegalArgumentException("invalid entry '" + fToks[fToks.length-1] + "'.");
	toks.addAll(Arrays.asList(fToks).subList(0, fToks.length-1));
	toks.add(tokens[1]);
	// The tail after the quote is split recursively so later quoted entries work too; for ", b" it
	// gives "" and "b", and only "b" is kept.
	List<String> rToks = splitEntries(tokens[2]);
	if (!rToks.get(0).trim().isEmpty())
	    throw new IllegalArgumentException("invalid entry '" + rToks.get(0) + "'.");
	toks.addAll(rToks.subList(1, rToks.size()));
	return toks;
    }
}
