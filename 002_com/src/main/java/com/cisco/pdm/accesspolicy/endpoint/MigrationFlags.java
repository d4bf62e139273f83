/*
 * Carries three options, endpoint attributes, LUA scripts and migrate, as booleans fixed at
 * construction, with getters and no setters, while also serving as a ConfigPage and an
 * EditableItem. Each EditableItem method forwards to its matching ConfigPage method.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import java.awt.Component;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

/**
 * Holds the endpoint attribute, LUA script and migrate options.
 */
public class MigrationFlags implements ConfigPage, EditableItem {
	private boolean endpointEnabled = false;
	private boolean luaEnabled = false;
	private boolean migrateEnabled = false;
	
	/**
	 * The only place the flags are written, so each getter returns exactly the value passed here.
	 */
	public MigrationFlags(boolean endpointEnabled, boolean luaEnabled, boolean migrateEnabled) {
		this.endpointEnabled = endpointEnabled;
		this.luaEnabled = luaEnabled;
		this.migrateEnabled = migrateEnabled;
	}
	
	public boolean getEndpointEnabled() {
		return this.endpointEnabled;
	}
	
	public boolean getLuaEnabled() {
		return this.luaEnabled;
	}
	public boolean getMigrateEnabled() {
		return this.migrateEnabled;
	}
	
	@Override
	public boolean validate() {
		return false;
	}

	@Override
	public boolean cancel() {
		return false;
	}

	@Override
	public String getHelpTopic() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public Component getPanel() {
		return null;
	}

	@Override
	public void setup(int mode, Object obj, Object context) {
	}

	@Override
	public void finish() {
	}

	@Override
	public Object getResult() {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	/**
	 * getComponent2, initialize, reset and getEditedValue forward to getPanel, setup, finish and
	 * getResult, so changing a ConfigPage method changes both interfaces.
	 */
	@Override
	public Component getComponent2() {
		return getPanel();
	}

	@Override
	public void initialize(int mode, Object obj, Object context) {
		setup(mode, obj, context);
	}

	@Override
	public void reset() {
		finish();
	}

	@Override
	public Object getEditedValue() {
		return getResult();
	}

	@Override
	public boolean isModified3() {
		return false;
	}
}
