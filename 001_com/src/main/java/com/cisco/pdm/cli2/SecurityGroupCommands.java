/*
 * Handles "security-group tag N" and "security-group name NAME" inside an object group. It looks
 * up a security group by a derived name in the configuration's NatPolicy and creates it if absent.
 * It then adds the group as a member of the object group that the SecurityCommand currently holds.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityGroup;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;

public class SecurityGroupCommands extends StateMachine {
	private static int counter = 0;

	static final private int securityGroupKeyword = counter++;

	static final private int tagKeyword = counter++;

	static final private int nameKeyword = counter++;

	static final private int tagIdValueId = counter++;

	static final private int tagNameValueId = counter++;

	static final private int rootId = counter;

	static final private int codeZero = 0;

	static final private int codeOne = 1;

	static final private int codeTwo = 2;

	private final SecurityCommand groupRegistry;

	public SecurityGroupCommands(SecurityCommand securityGroups) {
		this.groupRegistry = securityGroups;
		this.defineKeywords();
		securityGroups.addRule("security-group", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		SecurityObjectGroup parent = this.groupRegistry.getRoot();
		// With no current object group, this message string is returned and nothing changes.
		if (parent == null)
			return "Unspecified object group";
		NatPolicy adapter = args.getConfig()
				.getNatPolicy();
		// "tag" writes 1 and "name" writes 2 into slot 0. The tag id, 0 to 65533, goes to slot 1
		// and the name goes to slot 2.
		boolean isTag = args.getInt(0) == 1;
		int number = args.getInt(1);
		String alias = args.getString(2);

		// "security-group tag 17" looks up "Tag17" and, on a miss, creates a group with an empty
		// name and tag "17". "name web" looks up "Nameweb".
		SecurityGroup group = adapter.getServiceGroupByName(isTag ? ("Tag" + number)
				: ("Name" + alias));
		if (group == null) {
			group = adapter.addServiceGroupInstance(SecurityGroup.create(isTag, isTag ? "" : alias, isTag? String.valueOf(number):""));
		}
		parent.addMember(group);
		return null;
	}

	private void defineKeywords() {
		this.resetToEmpty(rootId);
		this.addNot(tagNameValueId, rootId, -1, codeTwo, "tag name");
		this.addLiteralRange(nameKeyword, tagNameValueId, -1, codeZero,
				codeTwo, "name", "name keyword");
		this.addRange(tagIdValueId, rootId, -1, codeOne, 0, 65533, "tag id");
		this.addLiteralRange(tagKeyword, tagIdValueId, nameKeyword, codeZero,
				codeOne, "tag", "tag keyword");
		this.addLiteral(securityGroupKeyword, tagKeyword, -1, "security-group",
				"Configure a security-group object");

	}

}
