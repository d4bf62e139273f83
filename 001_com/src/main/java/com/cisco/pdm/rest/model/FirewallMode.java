/*
 * Lists the firewall modes and holds a fixed table of the modes in which a set of resource and
 * handler classes may run. The table is filled once in the static initializer and is only read
 * after that. Each supports* method looks up a class and applies one of the contains* checks to
 * its list. Classes with no entry pass every check except supportsSystemScope and
 * onlySystemOrSingle, which return false for them. MULTIPLE_ALL counts as both system scope and
 * context scope.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.rest.backuprestore.BackupResource;
import com.cisco.pdm.rest.backuprestore.RestoreResource;
import com.cisco.pdm.rest.cli.CliResource;
import com.cisco.pdm.rest.system.ContextResource;
import com.cisco.pdm.rest.ntp.NtpGlobalOptionResource;
import com.cisco.pdm.rest.ntp.NtpServerResource;
import com.cisco.pdm.rest.failover.FailoverDataResource;
import com.cisco.pdm.rest.failover.FailoverGroupResource;
import com.cisco.pdm.rest.failover.FailoverMacAddressResource;
import com.cisco.pdm.rest.failover.FailoverSetupResource;
import com.cisco.pdm.rest.interfaces2.EthernetInterfaces;
import com.cisco.pdm.rest.interfaces2.GlobalSettingsResource;
import com.cisco.pdm.rest.interfaces2.PhysicalInterfaceResource;
import com.cisco.pdm.rest.interfaces2.PortChannelInterfaces;
import com.cisco.pdm.rest.interfaces2.RedundantInterfaces;
import com.cisco.pdm.rest.interfaces2.SspPortChannelInterfaces;
import com.cisco.pdm.rest.interfaces2.VlanInterfaceResource;
import com.cisco.pdm.rest.license.ActivationLicenseResource;
import com.cisco.pdm.rest.resource.ClockResource;
import com.cisco.pdm.rest.resource.ClusterInfoResource;
import com.cisco.pdm.rest.resource.ComponentResource;
import com.cisco.pdm.rest.resource.ConnectionResource;
import com.cisco.pdm.rest.resource.CpuProcessUsageResource;
import com.cisco.pdm.rest.resource.MonitoringResource;
import com.cisco.pdm.rest.resource.SerialNumberResource;
import com.cisco.pdm.rest.resource.SharedLicenseResource;
import com.cisco.pdm.rest.resource.UserAuthResource;
import com.cisco.pdm.rest.handlers.LocalUserHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public enum FirewallMode
{
	/**
	 * ROUTED and TRANSPERENT are neither single nor multiple for isSingle and isMultiple.
	 */
	ROUTED, TRANSPERENT, SINGLE, MULTIPLE_ALL, MULTIPLE_SYSTEM, MULTIPLE_CONTEXT, MULTIPLE_ADMIN_CONTEXT;

	/**
	 * The table is keyed by exact Class, so a subclass of a listed class finds no entry and is
	 * treated as unregistered.
	 */
	private static HashMap<Class<?>, List<FirewallMode>> modesByClass = new HashMap<Class<?>, List<FirewallMode>>();

	static
	{
		modesByClass.put(LocalUserHandler.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(ActivationLicenseResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(ContextResource.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(PhysicalInterfaceResource.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(RedundantInterfaces.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(PortChannelInterfaces.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(SspPortChannelInterfaces.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(EthernetInterfaces.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(GlobalSettingsResource.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(VlanInterfaceResource.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(CliResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(FailoverSetupResource.class, Arrays.asList(SINGLE));
		modesByClass.put(FailoverDataResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(FailoverMacAddressResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(FailoverGroupResource.class, Arrays.asList(MULTIPLE_SYSTEM));
		modesByClass.put(BackupResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(RestoreResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(MonitoringResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(ConnectionResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(ComponentResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(ClusterInfoResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(ClockResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));
		modesByClass.put(UserAuthResource.class, Arrays.asList(SINGLE, MULTIPLE_ALL));

		modesByClass.put(SharedLicenseResource.class, Arrays.asList(SINGLE));

		modesByClass.put(CpuProcessUsageResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));

		modesByClass.put(NtpGlobalOptionResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));
		modesByClass.put(NtpServerResource.class, Arrays.asList(SINGLE, MULTIPLE_SYSTEM));

		// This list includes the admin context but not the plain context. supportsContext
		// therefore returns true for this class, while supportsContextOrAll returns false.
		modesByClass.put(SerialNumberResource.class,
				Arrays.asList(FirewallMode.SINGLE, FirewallMode.MULTIPLE_SYSTEM, FirewallMode.MULTIPLE_ADMIN_CONTEXT));
	}

	public boolean isMultiple()
	{
		// Any of the four MULTIPLE_* values counts as multiple mode.
		return this == MULTIPLE_ALL || this == MULTIPLE_SYSTEM || this == MULTIPLE_CONTEXT
				|| this == MULTIPLE_ADMIN_CONTEXT;
	}

	public boolean isSingle()
	{
		return this == SINGLE;
	}

	public static boolean containsSingle(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				if (mode.isSingle())
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsMultiple(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				if (mode.isMultiple())
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsSystemScope(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				// A list with only MULTIPLE_CONTEXT or MULTIPLE_ADMIN_CONTEXT has no system scope.
				if (mode == MULTIPLE_SYSTEM || mode == MULTIPLE_ALL)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsContextScope(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				// Accepts the same three modes as containsAnyContextScope, so the two always give
				// the same result.
				if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ADMIN_CONTEXT || mode == MULTIPLE_ALL)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsAnyContextScope(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ADMIN_CONTEXT || mode == MULTIPLE_ALL)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsContextOrAllScope(List<FirewallMode> list)
	{
		if (list != null)
		{
			for (FirewallMode mode : list)
			{
				// Unlike containsContextScope, this leaves out MULTIPLE_ADMIN_CONTEXT. For
				// example, [MULTIPLE_ADMIN_CONTEXT] gives false here and true there.
				if (mode == MULTIPLE_CONTEXT || mode == MULTIPLE_ALL)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks if a class is supported in single mode. Classes without registered modes are supported.
	 */
	public static boolean supportsSingle(Class<?> clazz)
	{
		// For example, ContextResource is listed as [MULTIPLE_SYSTEM], so it gives false, while an
		// unlisted class gives true.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return true;
		}
		else if (containsSingle(list))
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if a class is supported in multiple mode. Classes without registered modes are supported.
	 */
	public static boolean supportsMultiple(Class<?> clazz)
	{
		// For example, FailoverSetupResource is listed as [SINGLE], so it is the only kind of
		// entry here that gives false.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return true;
		}
		else if (containsMultiple(list))
		{
			return true;
		}
		return false;
	}

	/**
	 * Checks if a class is supported in the system scope. Classes without registered modes are not.
	 */
	public static boolean supportsSystemScope(Class<?> clazz)
	{
		// Unlike the other supports* methods, an unlisted class gives false here.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return false;
		}
		else if (containsSystemScope(list))
		{
			return true;
		}
		return false;
	}

	public static boolean onlySystemOrSingle(Class<?> clazz)
	{
		// Every listed mode must be SINGLE or MULTIPLE_SYSTEM, and at least one must be
		// MULTIPLE_SYSTEM. BackupResource gives true, FailoverSetupResource gives false, and
		// SerialNumberResource gives false because of its admin context. An unlisted class gives
		// false, because containsSystemScope(null) returns false.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list != null)
		{
			for (FirewallMode i : list)
			{
				if (i != FirewallMode.MULTIPLE_SYSTEM && i != FirewallMode.SINGLE)
				{
					return false;
				}
			}
		}

		return containsSystemScope(list);
	}

	/**
	 * Checks if a class is supported in contexts. Classes without registered modes are supported.
	 */
	public static boolean supportsContext(Class<?> clazz)
	{
		// For example, LocalUserHandler [SINGLE, MULTIPLE_ALL] gives true, while
		// FailoverDataResource [SINGLE, MULTIPLE_SYSTEM] gives false.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return true;
		}
		else if (containsContextScope(list))
		{
			return true;
		}
		return false;
	}

	public static boolean supportsAdminContext(Class<?> clazz)
	{
		// Uses containsAnyContextScope, which matches containsContextScope, so this always agrees
		// with supportsContext.
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return true;
		}
		else if (containsAnyContextScope(list))
		{
			return true;
		}
		return false;
	}

	public static boolean supportsContextOrAll(Class<?> clazz)
	{
		List<FirewallMode> list = modesByClass.get(clazz);

		if (list == null)
		{
			return true;
		}
		else if (containsContextOrAllScope(list))
		{
			return true;
		}
		return false;
	}
}
