/*
 * Handles "ldap attribute-map NAME". Matching stores NAME in slot argumentIndex, and execute finds
 * the map of that name among the configuration's LDAP attribute maps or creates and adds one. The
 * map is placed in a CommandNode snapshot and restored on the CommandStack, so following lines go
 * to handlers added through addHandler, which read it back with getAttributeMap.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class LdapCommands extends StateMachine {

	private CommandStack config;

	private CommandNode store;

	private static int counter = 0;

	private static final int ldapKeyword = counter++;

	private static final int attributeMapKeyword = counter++;

	private static final int ldapBlockKeyword = counter++;

	/**
	 * Takes the current counter value, 3, without incrementing, and still differs from the three
	 * keyword ids.
	 */
	private static final int rootId = counter;

	private int argumentIndex = 0;

	public LdapCommands(CommandStack config) {
		this.config = config;
		this.store = config.snapshot();
		this.defineKeywords();
		this.registerLdap();
	}

	@Override
	public Object execute(CommandArgs args) {
		String value = args.getString(this.argumentIndex);
		KeyedCollection collections = args.getConfig().getExtraSettings()
				.getLdapAttributeMaps();
		LdapAttributeMap mapping = (LdapAttributeMap) collections
				.getByName(value);
		// An existing map of the same name is reset rather than replaced, so the same object stays
		// in the collection.
		if (mapping != null) {
			mapping.reset();
		} else {
			mapping = new LdapAttributeMap(value);
			collections.addItem(mapping);
		}
		this.store.setValue(mapping);
		this.config.restore(this.store);
		return null;
	}

	LdapAttributeMap getAttributeMap() {
		return (LdapAttributeMap) this.store.getValue();
	}

	void addHandler(String label, CommandCallback handler) {
		this.store.registerHandler(label, handler);
	}

	private void registerLdap() {
		this.config.register("ldap", this);
	}

	

	public void defineKeywords() {
		this.resetToEmpty(LdapCommands.rootId);
		this.addIdentifier(LdapCommands.ldapBlockKeyword,
				LdapCommands.rootId, -1, this.argumentIndex, "");
		this.addLiteral(LdapCommands.attributeMapKeyword,
				LdapCommands.ldapBlockKeyword, -1, "attribute-map", "");
		this.addLiteral(LdapCommands.ldapKeyword,
				LdapCommands.attributeMapKeyword, -1, "ldap", "");

	}

}
