/*
 * Builds the list of AnyConnect custom attributes offered for the current device, matched by exact
 * key. createAttributeList may seed the list with the four built-in deferred-update attributes,
 * depending on a device feature check. It then appends the device's configured attributes from its
 * WebVPN command list. findAttribute does a linear lookup, and registerAttribute records a new key
 * both in the device's command list and in this list.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ValidatedString;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List of AnyConnect Custom Attributes.
 */
public class ConfigAttributeList extends ArrayList<AnyConnectCustomAttribute>
{
	/** Contains all the atributes that this module knows about */
	static final AnyConnectCustomAttribute[] ATTRIBUTES =
		{
			new AnyConnectCustomAttribute("DeferredUpdateAllowed",
				"True enables deferred update. If deferred update is disabled (false), the settings " +
					"below are ignored.",
				new EnumSetting("DeferredUpdateAllowed", "false",
					"true", "false")),
			new AnyConnectCustomAttribute("DeferredUpdateMinimumVersion",
				"Minimum version of AnyConnect that must be installed for updates to be deferrable." +
					"\n\n" +
					"The minimum version check applies to all modules enabled on the headend. If any " +
					"enabled module (including VPN) is not installed or does not meet the minimum " +
					"version, then the connection is not eligible for deferred update.\n" +
					"\n" +
					"If this attribute is not specified, then a deferral prompt is displayed " +
					"(or auto-dismissed) regardless of the version installed on the " +
					"endpoint.",
				new ValidatedString("DeferredUpdateMinimumVersion", "0.0.0")),
			new AnyConnectCustomAttribute("DeferredUpdateDismissTimeout",
				"Number of seconds that the deferred upgrade prompt is displayed before being " +
					"dismissed automatically. This attribute only applies when a deferred update prompt " +
					"is to be displayed (the minimum version attribute is evaluated first).\n" +
					"\n" +
					"If this attribute is missing, then the auto-dismiss feature is disabled, and a " +
					"dialog is displayed (if required) until the user responds.\n" +
					"\n" +
					"Setting this attribute to zero allows automatic deferral or upgrade to be forced " +
					"based on:\n" +
					"\n" +
					"  - The installed version and the value of DeferredUpdateMinimumVersion.\n" +
					"\n" +
					"  - The value of DeferredUpdateDismissResponse.",
				new IntRangeValue("DeferredUpdateDismissTimeout",
					150, 0,
					SharedLicenseConfig.MAX_DISMISS_TIMEOUT)),
			new AnyConnectCustomAttribute("DeferredUpdateDismissResponse",
				"Action to take when DeferredUpdateDismissTimeout occurs.",
				new EnumSetting("DeferredUpdateDismissResponse", "update",
					"defer", "update"))
		};

	/** Creates and initializes the module with the known custom attributes
	 * from the various modules. */
	public static ConfigAttributeList createAttributeList()
	{
		// A fresh list is built on every call, so later registrations do not touch lists built
		// earlier.
		final ConfigAttributeList attrList =
			new ConfigAttributeList();

		// The built-in attributes are only added when this feature is off
		final boolean featureEnabled =
			MainFrameController.currentDevice().isFeatureEnabled(264);
		if (!featureEnabled)
		{
			for (AnyConnectCustomAttribute attr: ATTRIBUTES)
			{
				attrList.add(attr);
			}
		}

		final KeyedCollection customAttrs =
			MainFrameController.currentDevice().getWebvpnConfig().getCommandList();
		// Entries of the device's command list are iterated as custom attributes.
		for (AnyConnectCustomAttribute a: (Iterable<AnyConnectCustomAttribute>) customAttrs)
		{
			// Built-ins go in first, so a configured attribute sharing a built-in's key is
			// skipped. Repeated keys in the command list keep only their first entry.
			if (attrList.findAttribute(a.getKey()) == null)
				attrList.add(a);
		}
		// When the feature is enabled and nothing is configured, the list is empty.
		return attrList;
	}

	/** Returns the attribute which is associated with the specified key. Null
	 * is returned if the key is not known. */
	public AnyConnectCustomAttribute findAttribute(String key)
	{
		// A null key returns null without scanning, since key.equals below would otherwise throw.
		if (key == null) return null;

		Iterator<AnyConnectCustomAttribute> it = this.iterator();
		while(it.hasNext())
		{
			AnyConnectCustomAttribute attr = it.next();
			// Matching is case-sensitive, and the first hit in list order wins, so built-ins
			// shadow later entries.
			if (key.equals(attr.getKey()))
				return attr;
		}
		return null;
	}

	/** Dynamically registers the specified attribute key and description.
	 *
	 * @param key the name of the attribute to register.
	 * @param description the description associated with the attribute.
	 */
	public void registerAttribute(String key, String description)
	{
		// Empty strings are rejected just like null, with an exception that carries no message.
		if (key == null || description == null ||
				key.length() == 0 || description.length() == 0)
			throw new IllegalArgumentException();

		final KeyedCollection customs =
			MainFrameController.currentDevice().getWebvpnConfig().getCommandList();
		// An existing key in the device configuration keeps its old description.
		if (!customs.containsKey(key))
			customs.addEntry(
				new AnyConnectCustomAttribute(key, description, true));
		// Both stores are checked separately. For example, registering "DeferredUpdateAllowed"
		// while the built-ins are loaded may add it to the device's command list, but this list
		// keeps the built-in entry.
		if (findAttribute(key) == null)
			add(new AnyConnectCustomAttribute(key, description));
	}
}
