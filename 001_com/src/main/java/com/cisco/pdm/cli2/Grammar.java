/*
 * Exposes a MemberGroup root and registers a CommandCallback under a path string.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.model.MemberGroup;

public interface Grammar {
	public MemberGroup getRoot();
	public void addRule(String path, CommandCallback cb);
}
