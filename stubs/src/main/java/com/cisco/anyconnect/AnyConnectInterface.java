/*
 * Stand-in for the VPN client profile editor plugin's interface (the plugin is downloaded from the
 * device at run time and loaded by anyconnect/profile/AnyConnectProfileLoader; it is not in this
 * tree): the members the host calls on the loaded editor. No implementation is given here; without
 * the plugin the host shows its "no package" message.
 */
package com.cisco.anyconnect;

import com.cisco.editor.SchemaProvider;

import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

public interface AnyConnectInterface {
	/** The listener is told when the open profile changes. */
	void addListener(PropertyChangeListener listener);

	void removeListener(PropertyChangeListener listener);

	/** The editor's panel, under the given title. */
	JPanel createPanel(String title);

	void selectProfile(String profileName);

	/** The local file the open profile is kept in. */
	String getProfileFilePath();

	String getHelpKey();

	/** A minimal profile document of the given service type. */
	String createBasicProfile(String type);

	void setSchemaHelper(SchemaProvider helper);

	String getPluginVersion();

	boolean validateProfile(String profileFilePath);

	String[] getWebSecurityTowersFromUrl(String url);

	/** Pairs of service type and file extension. */
	String[][] getServiceTypeExtensions();

	String[] getAvailableServiceTypes();

	String getServiceTypeDescription(String type);

	String getSupportedSchema(String type);

	/** The schemas the editor knows: schema name to schema file name (".xsd"). */
	java.util.HashMap getSchemaFiles();

	boolean isSchemaSupported(String schemaPath);

	/** Opens the profile as the given type; returns the plugin's reply text (checked for failures), or null. */
	String openProfileOfType(String profileName, String type);

	/** Opens the profile; returns the plugin's reply text (checked for failures), or null. */
	String openProfile(String profileName);

	/**
	 * Derives the device-side file of a profile (web security) next to the given local file; 1
	 * when the editor wrote the derived file itself.
	 */
	int processProfile(String profileFilePath);

	/** The file extension of the profile derived from a profile of the given service type. */
	String getServiceTypeDerivedExtension(String type);
}
