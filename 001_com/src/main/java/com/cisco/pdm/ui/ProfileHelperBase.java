package com.cisco.pdm.ui;

/**
 * Base of the host's helper that the VPN client profile editor uses to pick files and fetch
 * schemas (anyconnect/profile/AsdmSchemaHelper, which implements the editor's SchemaProvider).
 * Its subclass calls none of its members.
 */
public class ProfileHelperBase
{
}
