/*
 * Handles "ldap attribute-map NAME". It finds or creates the named attribute map in the firewall's
 * LDAP container and makes it the selected value of the command config. Follow-up commands then
 * work on it through getLdapMap and setLdapValue.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.ldap.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class LdapCommand extends CliCommand {
	private CommandRegistry registry;
	private CommandConfig config;

	private static int counter;
	private static final int LDAP_KW = counter++;
	private static final int ATTRIBUTE_MAP_KW = counter++;
	private static final int ATTRIBUTE_NAME_ARG = counter++;
	private static final int ROOT = counter;

	/**
	 * The slot used for the map name by both the grammar and execute. Field initializers run
	 * before the constructor body, so defineLdapSyntax sees 0.
	 */
	private int argIndex = 0;

	public LdapCommand(CommandRegistry registry) {
		this.registry = registry;
		config = registry.getCommandConfig();
		defineLdapSyntax();
		registerLdapHandler();
	}

	@Override
	public Object execute(CommandArgs args) {
		String ldap = args.getString(argIndex);

		LdapAttributeMap ldapMap;

		ModelContainer lc = args.getFirewall().getAttributes()
				.getLdapContainer();
		ldapMap = (LdapAttributeMap) lc.get(ldap);
		if (ldapMap != null) {
			// Re-entering an existing map empties it, so the commands that follow rebuild it from
			// scratch instead of adding to its old entries.
			ldapMap.clear();
		} else {
			ldapMap = new LdapAttributeMap(ldap);
			lc.add(ldapMap);
		}
		// After the map is selected and committed, getLdapMap returns it.
		config.select(ldapMap);
		registry.commit(config);

		return null;
	}

	LdapAttributeMap getLdapMap() {
		return (LdapAttributeMap) config.getValue();
	}

	void setLdapValue(String key, CommandAction action) {
		config.put(key, action);
	}

	private void registerLdapHandler() {
		registry.register("ldap", this);
	}

	public void defineLdapSyntax() {
		setRoot(ROOT);
		addStringArgument(ATTRIBUTE_NAME_ARG, ROOT, -1, argIndex, "");
		addKeyword(ATTRIBUTE_MAP_KW, ATTRIBUTE_NAME_ARG, -1, "attribute-map",
				"");
		addKeyword(LDAP_KW, ATTRIBUTE_MAP_KW, -1, "ldap", "");
	}

}
