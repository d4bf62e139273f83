/*
 * Stand-in for the VPN client profile editor plugin's com.cisco.editor.SchemaProvider (the plugin
 * is downloaded from the device at run time and is not in this tree): the services the host gives
 * the plugin's editor to pick files and to fetch profile schemas from the device.
 * The host implements it (anyconnect/profile/AsdmSchemaHelper).
 */
package com.cisco.editor;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import javax.swing.JPanel;

public interface SchemaProvider {
	/** Lets the user choose a file; returns its path, or null when cancelled. */
	String selectFile();

	/** Copies the named device file to a local temporary file. */
	File downloadToTempFile(String fileName);

	/** The schemas the device offers, by profile type. */
	HashMap getSchemaMap();

	InputStream getSchemaStream(JPanel parent, String schemaFileNameOrNull);

	void getAllLatestSchemaFiles(JPanel parent, HashMap<String, String> retFilesHere);

	InputStream getSchema(JPanel parent);

	boolean fetchSchema(JPanel parent, String dest, String schemaFileNameOrNull);

	boolean fetchDefaultSchema(JPanel parent, String dest);
}
