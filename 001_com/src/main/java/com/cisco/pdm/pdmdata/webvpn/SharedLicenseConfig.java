package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * Shared SSL VPN licensing settings.
 */
public class SharedLicenseConfig extends ConfigObject
{
	/**
	 * A port equal to this is written as an empty value in the server-mode deltas and is left out
	 * of the client-mode command, so the default never shows as an explicit port there.
	 */
	public final static int DEFAULT_PORT = 50554;
	public static String DEFAULT_PORT_STRING = Integer.toString(DEFAULT_PORT);

	/** The minimum value for the port. */
	public static final int MIN_PORT = 1025;
	/** The maximum value for the port. */
	public static final int MAX_PORT = 65535;

	/** The default limit */
	public static final int DEFAULT_LIMIT = 10;

	/** The default refresh interval */
	public static final int DEFAULT_REFRESH_INTERVAL = 30;

	/** The maximum dismiss timeout, in seconds. */
	public static final int MAX_DISMISS_TIMEOUT = 300;

	/** The minimum secret length */
	public static int MIN_SECRET_LENGTH = 4;

	/** The maximum secret length */
	public static int MAX_SECRET_LENGTH = 128;

	/** The default check interval */
	public static int DEFAULT_CHECK_INTERVAL = 13;

	/** The modes in which the device can be running for shared licensing. */
	public enum LicenseMode
	{
		/** The device has no shared license */
		NO_LICENSE,
		/** The device has a shared license and is running in server mode. */
		SERVER,
		/** The device has enabled servers and acts as a backup. */
		BACKUP,
		/** The device is running in client mode. */
		CLIENT;
	};

	/** The common server secret */
	@JsonProperty(value="secret", required=true)
	private String secret = "";

	/** The numeric encoding type of the secret. */
	private int secretType = 0;

	/** The refresh interval */
	private int refreshInterval = DEFAULT_REFRESH_INTERVAL;

	/** The collection of interface names enabled for shared licensing */
	private HashSet<String> enabledServers = new HashSet<String>(2);

	/** The port to use for the shared license configuration */
	@JsonProperty("port")
	@Min(value=MIN_PORT, message="SHARED-LICENSE-PORT-VALUE")
	@Max(value=MAX_PORT, message="SHARED-LICENSE-PORT-VALUE")
	private int port = DEFAULT_PORT;

	/** Used only on the server side. The serial number of the device to
	 * promote to a backup. */
	private String backupSerial = "";

	/** Used only on the server side. The serial number of the failover
	 * backup device. */
	private String failoverBackupSerial = "";

	/** The IPAddress of the backup.*/
	@JsonProperty("backupAddress")
	private IpAddress backupAddress = null;

	/** Used only on the client side. The IPAddress of the server.*/
	private IpAddress serverAddress;

	/** Returns a fully initialized instance of this class based on the type
	 * of the device. The returned object will be of type "SharedLicense" or
	 * "ClientSharedLicense", or null if there is no shared license. */
	public SharedLicenseConfig createTypedCopy()
	{
		// The server copy carries the refresh interval and both serials. The client copy carries
		// the server address instead. NO_LICENSE yields null.
		if (getLicenseMode() == LicenseMode.SERVER)
		{
			SharedLicense lic = new SharedLicense();
			lic.setSecret(secret);
			lic.setSecretType(secretType);
			lic.setPort(port);
			lic.setEnabledServers(enabledServers);
			lic.setBackupAddress(backupAddress);
			lic.setRefreshInterval(refreshInterval);
			lic.setBackupSerial(backupSerial);
			lic.setFailoverBackupSerial(failoverBackupSerial);
			return lic;
		}
		if (getLicenseMode() == LicenseMode.CLIENT ||
			getLicenseMode() == LicenseMode.BACKUP)
		{
			ClientSharedLicense lic = new ClientSharedLicense();
			lic.setSecret(secret);
			lic.setSecretType(secretType);
			lic.setPort(port);
			lic.setEnabledServers(enabledServers);
			lic.setBackupAddress(backupAddress);
			lic.setServerAddress(serverAddress);
			return lic;
		}
		return null;
	}

	/** Constructor. */
	public SharedLicenseConfig()
	{
		super();
	}

	/** Base class copy constructor. */
	public SharedLicenseConfig(ConfigObject base)
	{
		super(base);
	}

	/**
	 * The result depends on the device-wide license info as well as on this object. The order
	 * matters: no shared license wins over everything, and a non-blank peer list means SERVER even
	 * when enabledServers is non-empty. Only after that does a non-empty enabledServers mean
	 * BACKUP.
	 */
	public LicenseMode getLicenseMode()
	{
		LicenseInfo licInfo = Firewall.getInstance().getConfigRoot();
		if (!licInfo.isSharedLicense())
		{
			return LicenseMode.NO_LICENSE;
		}
		else if (licInfo.getSharedSslVpnPeers().trim().length() > 0)
		{
			return LicenseMode.SERVER;
		}
		else if (enabledServers.size() > 0)
		{
			return LicenseMode.BACKUP;
		}
		return LicenseMode.CLIENT;
	}

	/** Returns the backup IPAddress */
	public IpAddress getBackupAddress()
	{
		return backupAddress;
	}

	/** Sets the backup address. */
	public void setBackupAddress(IpAddress address)
	{
		// When both are null nothing changed, so only the assignment runs. A null/non-null
		// mismatch or a different address marks the object modified.
		if (address == null && backupAddress == null);
		else if (address == null || backupAddress == null ||
					!address.isSameAddress(backupAddress))
		{
			setModified();
		}
		backupAddress = address;
	}

	/** Returns the backup serial number */
	public String getBackupSerial()
	{
		return backupSerial;
	}

	/** Sets the backup serial number */
	public void setBackupSerial(String serial)
	{
		// Null is rejected here, so equals() and generateDelta() can call methods on the serial
		// directly.
		if (serial == null)
			throw new IllegalArgumentException(
				"null shared SSL VPN licensing backup serial number");
		if (serial.equals(backupSerial))
			return;
		setModified();
		backupSerial = serial;
	}

	/** Returns the failover backup serial number */
	public String getFailoverBackupSerial()
	{
		return failoverBackupSerial;
	}

	/** Sets the failover backup serial number */
	public void setFailoverBackupSerial(String serial)
	{
		if (serial == null)
			throw new IllegalArgumentException(
				"null shared SSL VPN licensing failover backup serial");
		if (serial.equals(failoverBackupSerial))
			return;
		setModified();
		failoverBackupSerial = serial;
	}

	/** Returns the secret */
	public String getSecret()
	{
		return secret;
	}

	/** Sets the secret */
	public void setSecret(String s)
	{
		if (s == null)
			throw new IllegalArgumentException(
				"null shared SSL VPN licensing secret");
		if (s.equals(secret))
			return;
		setModified();
		secret = s;
	}

	/** Returns the secret type */
	public int getSecretType()
	{
		return secretType;
	}

	/** Sets the secret type */
	public void setSecretType(int type)
	{
		if (secretType != type)
		{
			secretType = type;
			setModified();
		}
	}

	/** Returns the refresh interval. This is used only on the server.*/
	public int getRefreshInterval()
	{
		return refreshInterval;
	}

	/** Sets the refresh interval. */
	public void setRefreshInterval(int interval)
	{
		if (refreshInterval == interval)
			return;
		setModified();
		refreshInterval = interval;
	}

	/** Returns a list of interface names which this server has enabled as
	 * shared license servers. */
	public HashSet<String> getEnabledServers()
	{
		return enabledServers;
	}

	/** Sets the list of interface named which this server has enabled as shared
	 * license servers. */
	public void setEnabledServers(HashSet<String> set)
	{
		// The given set is stored itself rather than copied, so it becomes this object's live set.
		if (enabledServers.equals(set))
			return;
		setModified();
		enabledServers = set;
	}

	/** Returns the interface objects which this server has enabled as shared
	 * license servers. */
	public HashSet<ConfigObject> getEnabledServerObjects()
	{
		// Names are looked up in the current device's interfaces on every call. The returned set
		// is new, so changing it leaves enabledServers untouched.
		HashSet<ConfigObject> newSet = new HashSet<ConfigObject>(2);
		Firewall business =
			MainFrameController.currentDevice();
		Iterator<String> it = enabledServers.iterator();
		while(it.hasNext())
		{
			String intfName = it.next();
			ConfigObject interf =
				business.findInterface(intfName);
			newSet.add(interf);
		}
		return newSet;
	}

	/** Sets the list of interface objects which this server has enabled
	 * as shared license servers.<p>The elements in the specified set must be
	 * of the FirewallInterface type.
	 */
	public void setEnabledServerObjects(HashSet<ConfigObject> set)
	{
		// The list is cleared before the loop. Every element must be a FirewallInterface, or the
		// cast throws ClassCastException.
		final HashSet<String> previous = new HashSet<String>(enabledServers);
		enabledServers.clear();
		for (ConfigObject it: set)
		{
			final String name =
				((FirewallInterface)it).getNameIf();
			enabledServers.add(name);
		}
		if (!enabledServers.equals(previous))
			setModified();
	}

	/** Enables the specified interface name as a shared license server */
	public void addEnabledServer(String interfaceName)
	{
		if (enabledServers.contains(interfaceName))
			return;
		setModified();
		enabledServers.add(interfaceName);
	}

	/** Removes the specified interface name from the enabled server list */
	public void removeEnabledServer(String intfName)
	{
		if (enabledServers.remove(intfName))
			setModified();
	}

	/** Returns the port */
	public int getPort()
	{
		return port;
	}

	/** Sets the port */
	public void setPort(int p)
	{
		if (port == p)
			return;
		setModified();
		port = p;
	}

	/** Returns the server address. */
	public IpAddress getServerAddress()
	{
		return serverAddress;
	}

	/** Sets the server address. */
	public void setServerAddress(IpAddress address)
	{
		if (address == null && serverAddress == null);
		else if (address == null || serverAddress == null ||
					!address.isSameAddress(serverAddress))
		{
			setModified();
		}
		serverAddress = address;
	}

	/** Generates no delete commands. */
	@Override public void generateDelete(Vector<ConfigSetting> c)
	{}

	/** Generates deltas for this entity based on the license mode. */
	@Override public void generateDelta(ConfigObject base,
		Vector<ConfigSetting> dest)
	{
		// An equal base produces nothing. Otherwise base must be a SharedLicenseConfig, or the
		// cast throws ClassCastException. The branch is chosen by this object's mode, not the
		// base's.
		if (equals(base))
			return;

		final SharedLicenseConfig origin =
			(SharedLicenseConfig) base;
		final Vector<ConfigSetting> sv = new Vector<ConfigSetting>();
		final Stack<ConfigSetting> stack = new Stack<ConfigSetting>();

		switch (getLicenseMode())
		{
		case SERVER:
		{
			String args[], oldArgs[];
			String fmt, oldFmt;

			// A positive secretType is put before the secret, e.g. type 8 gives "license-server
			// secret 8 {0}".
			addNegatedStringDelta(sv, stack, origin.getSecret(),
				getSecret(), "license-server secret " +
				((secretType > 0) ? secretType + " " : "") + "{0}");

			// A port equal to DEFAULT_PORT is passed as an empty value and any other port as its
			// decimal text. For example, 50554 becomes "" and 50600 becomes "50600". oldValue is
			// then reused for the new port.
			int oldValue = origin.getPort();
			String oldValueString =
				(oldValue == SharedLicenseConfig.DEFAULT_PORT) ? "" :
					Integer.toString(oldValue);
			oldValue = getPort();
			String newValueString = (oldValue == SharedLicenseConfig.DEFAULT_PORT)
				? "" :	Integer.toString(oldValue);
			addNegatedStringDelta(sv, stack, oldValueString,
				newValueString, "license-server port {0}");

			// This uses the same mapping against DEFAULT_REFRESH_INTERVAL: 30 becomes "" and 45
			// becomes "45".
			oldValue = origin.getRefreshInterval();
			oldValueString =
				(oldValue == SharedLicenseConfig.DEFAULT_REFRESH_INTERVAL) ? "" :
					Integer.toString(oldValue);
			oldValue = getRefreshInterval();
			newValueString = (oldValue == SharedLicenseConfig.DEFAULT_REFRESH_INTERVAL)
				? "" :	Integer.toString(oldValue);
			addNegatedStringDelta(sv, stack, oldValueString,
				newValueString, "license-server refresh-interval {0}");

			generateSetDelta(stack, sv, origin.getEnabledServers(),
				getEnabledServers(), "license-server enable {0}",
				"no license-server enable {0}");

			// The negated form is built from the base. ha-backup-id {2} and a third argument are
			// added only when the base has a failover serial. A null backup address becomes "".
			fmt = "no license-server backup {0} backup-id {1}";
			if (origin.getFailoverBackupSerial().length() > 0)
			{
				fmt += " ha-backup-id {2}";
				oldArgs = new String[3];
				oldArgs[2] = origin.getFailoverBackupSerial();
			}
			else
			{
				oldArgs = new String[2];
			}
			final IpAddress oldAddress =
				origin.getBackupAddress();
			oldArgs[0] =
			(oldAddress == null) ? "" : oldAddress.toString();
			oldArgs[1] = origin.getBackupSerial();

			// oldFmt keeps the negated base form, and fmt is rebuilt from this object's values
			// with the same argument layout.
			oldFmt = fmt;
			fmt = "license-server backup {0} backup-id {1}";
			if (getFailoverBackupSerial().length() > 0)
			{
				fmt += " ha-backup-id {2}";
				args = new String[3];
				args[2] = getFailoverBackupSerial();
			}
			else
			{
				args = new String[2];
			}
			final IpAddress address = getBackupAddress();
			args[0] =
				(address == null) ? "" : address.toString();
			args[1] = getBackupSerial();

			addArrayDeltaCore(sv, stack, oldArgs, args, fmt, oldFmt, false);
			break;
		}
		case CLIENT:
		case BACKUP:
		{
			String fmt, oldFmt;
			String oldArgs[], args[];
			fmt = "no license-server address {0} secret {1}";
			final IpAddress oldAddress = origin.getServerAddress();
			// The port is appended only when it is not the default and an address exists. For
			// example, port 50600 with an address gives "... secret {1} port {2}" with args[2] =
			// "50600".
			if (origin.getPort() != DEFAULT_PORT && oldAddress != null)
			{
				fmt += " port {2}";
				oldArgs = new String[3];
				oldArgs[2] = Integer.toString(origin.getPort());
			}
			else
			{
				oldArgs = new String[2];
			}
			oldArgs[0] = (oldAddress == null) ? "" : oldAddress.toString();
			oldArgs[1] = origin.getSecret();
			// A positive secret type is put inside the secret argument, e.g. type 8 and secret
			// "abc" give "8 abc".
			if (origin.secretType > 0) oldArgs[1] =
				origin.secretType + " " + oldArgs[1];

			oldFmt = fmt;
			fmt = "license-server address {0} secret {1}";
			final IpAddress address = getServerAddress();
			if (getPort() != DEFAULT_PORT && address != null)
			{
				fmt += " port {2}";
				args = new String[3];
				args[2] = Integer.toString(getPort());
			}
			else
			{
				args = new String[2];
			}
			args[0] =
				(address == null) ? "" : address.toString();
			args[1] = getSecret();
			if (secretType > 0) args[1] = secretType + " " + args[1];

			addArrayDeltaCore(sv, stack, oldArgs, args, fmt, oldFmt, false);

			// A null backup address on either side is compared as "".
			final IpAddress oldBackup =
				origin.getBackupAddress();
			addNegatedStringDelta(sv, stack,
				(oldBackup == null) ? "" : oldBackup.toString(),
				(getBackupAddress() == null) ? "" : getBackupAddress().toString(),
				"license-server backup address {0}");

			generateSetDelta(stack, sv, origin.getEnabledServers(),
				getEnabledServers(), "license-server backup enable {0}",
				"no license-server backup enable {0}");
			break;
		}
		// With no shared license nothing is added, but appendDeltas still runs with the empty sv
		// and stack.
		default:
		{
			System.err.println("No license to generate shared SSL VPN configuration.");
		}
		}

		flushStack(dest, stack, sv);
	}

	/** Compares the specified set to this list. Only addition and deletion
	 * are supported. */
	private void generateSetDelta(Stack<ConfigSetting> stack,
		Vector<ConfigSetting> dest, Set<String> oldSet,
		Set<String> newSet, String fmt, String oldFmt)
	{
		// Look for removals
		Iterator<String> it = oldSet.iterator();
		// Removals are emitted before additions. A removal passes the old value with an empty new
		// value, and an addition passes the reverse. Keys present in both sets produce nothing.
		while(it.hasNext())
		{
			final String value = it.next();
			if (newSet.contains(value))	continue;
			// The new set lacks the key in the old set
			addStringDeltaStacked(dest, stack, value, "", fmt, oldFmt, false);
		}
		// Look for additions
		it = newSet.iterator();
		while(it.hasNext())
		{
			final String value = it.next();
			if (oldSet.contains(value)) continue;
			// The old set lacks the key in the new set
			addStringDeltaStacked(dest, stack, "", value, fmt, oldFmt, false);
		}
	}

	/** Performs a deep comparison */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		if (!(obj instanceof SharedLicenseConfig)) return false;
		// Fields of the base class are checked first, then each field of this class. Addresses are
		// compared with isSameAddress.
		if (!super.equals(obj)) return false;

		SharedLicenseConfig o = (SharedLicenseConfig) obj;
		if (!secret.equals(o.secret))
			return false;
		if (secretType != o.secretType)
			return false;
		if (refreshInterval != o.refreshInterval)
			return false;
		if (!enabledServers.equals(o.enabledServers))
			return false;
		if (port != o.port)
			return false;

		if (backupAddress == null)
		{
			if (o.backupAddress != null)
				return false;
		}
		else if (!backupAddress.isSameAddress(o.backupAddress))
			return false;

		if (!backupSerial.equals(o.backupSerial))
			return false;
		if (!failoverBackupSerial.equals(o.failoverBackupSerial))
			return false;

		if (serverAddress == null)
		{
			if (o.serverAddress != null)
				return false;
		}
		else if (!serverAddress.isSameAddress(o.serverAddress))
			return false;
		return true;
	}

	/** Creates a clone of this object */
	@Override
	public Object clone()
	{
		SharedLicenseConfig copy = (SharedLicenseConfig) super.clone();
		// Copy mutable objects
		copy.enabledServers = (HashSet<String>) enabledServers.clone();
		return copy;
	}

	/** Returns a constant value so that it stays consistent with equals(). */
	@Override public int hashCode()
	{
		// The fields compared in equals() are mutable, so a constant hash keeps equal objects in
		// the same bucket even after they change.
		return SharedLicenseConfig.class.hashCode();
	}

	/** Always returns true */
	public boolean isFieldAllowed(ErrorResponse result, String propertypath)
	{
		return true;
	}

	/** Validates the secret contained in this object and records the result
	 * in the specified object.
	 */
	protected void validateSecret(ErrorResponse result)
	{
		// Validate the key
		if (getSecret().length() < MIN_SECRET_LENGTH ||
				getSecret().length() > MAX_SECRET_LENGTH)
		{
			// Bounds are inclusive: lengths 4 through 128 pass, while 3 or 129 add an error on the
			// "secret" field.
			result.addMessage("Error", "SHARED-LICENSE-SECRET-LENGTH", "secret", null);
		}
	}

	/** Always returns null. */
	@Override
	public String getDMObjectKeyForRestApi()
	{
		return null;
	}

	/**
	 * Returns the string which the REST API layer uses to marshall a
	 * collection containing this object.
	 *
	 * @return the string which the REST API marshalling layers can use to
	 * marshall the collection. */
	@Override
	public String getKindForCollectionEntry()
	{
		return "SharedLicense";
	}
}
