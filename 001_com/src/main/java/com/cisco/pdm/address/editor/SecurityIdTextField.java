/*
 * Parses security IDs typed into a combo-box text field and merges them into one object.
 * parseSecurityIds maps each token to an existing object group, a service group or a new security
 * group. resolveSecurity then returns a single entry as it is or wraps several in an inline
 * security object group, recording the index used in groupId.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.jidesoft.combobox.AbstractComboBox;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class SecurityIdTextField extends AbstractComboBox.ComboBoxTextField {
    /**
     * Set only by resolveSecurity; holds freeId or the inline index that was chosen.
     */
    private int groupId;

    public SecurityIdTextField() {
	setColumns(30);
    }
    public int getGroupId() {
	return groupId;
    }
    public static List<AbstractNetworkObject> parseSecurityIds(final String text, final Firewall cfg) {
	final List<AbstractNetworkObject> ids = new ArrayList<AbstractNetworkObject>();
	// Blanks, tabs, newlines, commas and semicolons all separate tokens.
	final StringTokenizer st = new StringTokenizer(text, " \t\n,;");
	String token = null;
	try {
	    while (st.hasMoreTokens()) {
		token = st.nextToken();
		if (!token.isEmpty()) {
		    final NatPolicy rules = cfg.getPrimaryBlocks();
		    // Object groups are looked up before service groups; a duplicate object is added once.
		    AbstractNetworkObject obj = rules.getObjectGroupByName(token);
		    if (obj == null)
			obj = rules.getServiceGroupByName(token);
		    if (obj != null) {
			if (!ids.contains(obj))
			    ids.add(obj);
		    }
		    else {
			if (token.length() > 32)
			    throw new IllegalArgumentException("Security ID cannot contain more than 32 characters");
			// a purely numeric token is taken as a tag, anything else as a name
			boolean objFound = true;
			try {
			    Integer.valueOf(token).intValue();
			}
			catch (final Exception e) {
			    objFound = false;
			}
			// "42" gives a numeric group with an empty name and tag "42"; "web" gives a named one.
			// "99999999999" overflows Integer, so it becomes a name.
			obj = new SecurityGroup(objFound, objFound ? "" : token, objFound ? token : "");
			if (!ids.contains(obj))
			    ids.add(obj);
		    }
		}
	    }
	}
	catch (final IllegalArgumentException e) {
	    // Any IllegalArgumentException, including the 32-character one, is replaced by one that
	    // names the last token read.
	    throw new IllegalArgumentException(MessageFormat.format("Security ID cannot contain ''{0}''.", token));
	}
	return ids;
    }

    public AbstractNetworkObject resolveSecurity(final List<AbstractNetworkObject> ids, final Firewall cfg, final int freeId) {
	if (ids.isEmpty())
	    return null;
	// A single entry keeps freeId as groupId and no group is built.
	if (ids.size() == 1) {
	    groupId = freeId;
	    return ids.iterator().next();
	}
	// Several entries get a group named after the next free inline index the configuration reports
	// from freeId.
	groupId = cfg.nextFreeInlineIndex("SECURITY_", freeId);
	final SecurityObjectGroup objGroup = new SecurityObjectGroup("DM_INLINE_SECURITY_" + groupId);
	for (final AbstractNetworkObject id : ids)
	    objGroup.addMember(id);
	return objGroup;
    }
}
