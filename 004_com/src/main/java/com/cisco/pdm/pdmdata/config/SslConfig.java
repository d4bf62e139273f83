package com.cisco.pdm.pdmdata.config;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the SSL server and client versions, the chosen ciphers and the common trustpoint, plus
 * per-interface trustpoint objects keyed by interface name.
 */
public class SslConfig extends ValidatorBase implements ObjectUsageFinder {

/*** public constants ***/

	/* version */
	public static final String ANY = "any";

	public static final String SSLV3 = "sslv3";

	public static final String TLSV1 = "tlsv1";

	public static final String SSLV3_ONLY = "sslv3-only";

	public static final String TLSV1_ONLY = "tlsv1-only";


	/* encryption */
	public static final String RC4_MD5 = "rc4-md5";

	public static final String DES_SHA1 = "des-sha1";

	public static final String TRIPLE_DES_SHA1 = "3des-sha1";

	public static final String AES128_SHA1 = "aes128-sha1";

	public static final String AES256_SHA1 = "aes256-sha1";


	/* default values */
	public static final String DEFAULT_VERSION = ANY;

	public static final String DEFAULT_TRUSTPOINT = ANY;


/*** private variables ***/

	// version
	private String serverVersion = DEFAULT_VERSION, clientVersion = DEFAULT_VERSION;

	// available encryptions (varies based on feature license)
	public Vector availableEncryptions = new Vector(5);

	// encryption algorithms
	private Vector encryptions = new Vector(5);

	// objects (trustpoint configuration holders)
	private HashCollection objects = new HashCollection(this);

	// trustpoint name
	private String trustPoint;


/*** public methods ***/

	// constructor
	public SslConfig() { super(null); }

	// initialize available encryptions
	public void initAvailableEncryptions()
	{
		// in a way ugly method, but can we invent anything better in reality?
		if (availableEncryptions.size() == 0)
		{
			// The list is filled only while empty, so repeated calls add no duplicates. It needs
			// getParentNode() to return a node with a license, so call it only once the config is
			// attached.
			if (getParentNode().getRuleHolder().isEnabled())
			{
				availableEncryptions.add(TRIPLE_DES_SHA1);
				availableEncryptions.add(AES128_SHA1);
				availableEncryptions.add(AES256_SHA1);
				availableEncryptions.add(DES_SHA1);
			}
			else if (getParentNode().getRuleHolder().hasDes())
			{
				availableEncryptions.add(DES_SHA1);
			}
			// RC4_MD5 is always offered and comes last. A strong license yields 5 entries, a DES
			// license 2 and neither 1.
			availableEncryptions.add(RC4_MD5);
		}
	}

	public Vector getAvailableEncryptions() { return availableEncryptions; }


	public String getServerVersion() { return serverVersion; }

	public void setServerVersion(String v)
	{
		// The setters call propagateModified only when the value really changes, so setting the
		// same value twice marks nothing.
		if (!this.equalsNullSafe(this.serverVersion, v))
		{
			this.serverVersion = v;
			propagateModified();
		}
	}

	public String getClientVersion() { return clientVersion; }

	public void setClientVersion(String v)
	{
		if (!this.equalsNullSafe(this.clientVersion, v))
		{
			this.clientVersion = v;
			propagateModified();
		}
	}


	// encryption
	public Vector getEncryptions() { return encryptions; }

	public void setEncryptions(Vector v)
	{
		// The caller's Vector itself is stored, so later edits to it change this config without
		// marking it modified.
		if (!this.equalsNullSafe(this.encryptions, v))
		{
			this.encryptions = v;
			propagateModified();
		}
	}


	// common trustpoint
	public String getTrustPoint() { return trustPoint; }

	public void setTrustPoint(String trustpoint)
	{
		if (!this.equalsNullSafe(this.trustPoint, trustpoint))
		{
			this.trustPoint = trustpoint;
			propagateModified();
		}
	}


	// method for physical object collection management
	public HashCollection getObjects() { return objects; }

	// container methods
	public boolean containsObject(SslTrustPoint trustpoint)
	{
		return containsObjectKey(trustpoint.getInterfaceName());
	}

	/**
	 * Trustpoints are keyed by interface name, so one interface holds at most one trustpoint.
	 */
	public boolean containsObjectKey(String ifaceName)
	{
		return objects.containsKey(ifaceName);
	}

	// get method
	public SslTrustPoint getObjectByKey(String ifaceName)
	{
		return (SslTrustPoint)objects.get(ifaceName);
	}

	// add method
	public SslTrustPoint findMatchingObject(SslTrustPoint trustpoint)
	{
		// Hands the trustpoint to the collection's add and returns that result as an
		// SslTrustPoint.
		return (SslTrustPoint)objects.add(trustpoint);
	}

	// remove method
	public void addObject(SslTrustPoint trustpoint)
	{
		// This removes the trustpoint from the collection; it adds nothing.
		objects.removeObject(trustpoint);
	}

	// finds usages of some object
	public void findObjectUsage(int type, String name, Vector result)
	{
		Enumeration objectsEnum = objects.valueEnumerator();
		ObjectUsage usage = null;

		// go through our "integral" elements
		switch (type)
		{
			// trustpoint references
			case 14:
				// A null common trustpoint never matches, so it is never reported as a usage.
				if (trustPoint != null && trustPoint.equals(name))
				{
					usage = new ObjectUsage();
					usage.setUsage(this, "SSL configuration");
					result.add(usage);
				}
				break;
			default:
				break;
		}

		// now call the objects
		while (objectsEnum.hasMoreElements())
		{
			// Every element must be an SslTrustPoint, or this cast throws ClassCastException.
			SslTrustPoint point = (SslTrustPoint)objectsEnum.nextElement();
			if (point instanceof ObjectUsageFinder)
				((ObjectUsageFinder) point).findObjectUsage(type, name, result);
		}
	}


	// clone() implementation
	public Object clone()
	{
		SslConfig ba = (SslConfig)super.clone();
		ba.encryptions = (Vector)this.encryptions.clone();
		ba.objects = (HashCollection)this.objects.clone();
		// Re-parents the copied trustpoints so they report changes to the clone, not to the
		// original.
		ba.objects.setParent2(ba);
		return ba;
	}

	// the collectChanges serves for removing the lines that are no longer in active config
	public void collectChanges(Vector changes)
	{
	}


	public void diffAgainst(ValidatorBase obj, Vector changes)
	{
		// Only an SslConfig or null gets past this check; any other type throws.
		if (obj != null && !(obj instanceof SslConfig))
			throw new IllegalArgumentException();

		SslConfig sslcfg = (SslConfig)obj;

		// compare common string variables
		compareStringsDefaultMsg(changes, sslcfg.serverVersion, this.serverVersion, "ssl server-version {0}");
		compareStringsDefaultMsg(changes, sslcfg.clientVersion, this.clientVersion, "ssl client-version {0}");

		int sc = sslcfg.encryptions.size();
		int fc = this.availableEncryptions.size();

		// the template gets a placeholder for every available cipher
		String ciphers_template = "ssl encryption ";
		// Slots are sized by this side's available ciphers, so the other side's cipher count must
		// not exceed it or ciphers[i] throws ArrayIndexOutOfBoundsException.
		String ciphers[] = new String[fc];

		for (int i = 0; i < sc; i ++)
		{
			ciphers[i] = (String)sslcfg.encryptions.elementAt(i);
			ciphers_template += "{" + i + "} ";
		}
		
		// Unused slots are padded with "". With 5 available and 2 chosen, the template is "ssl
		// encryption {0} {1} {2} {3} {4} " and slots 2 to 4 are empty.
		for (int i = sc; i < fc; i ++)
		{
			ciphers[i] = "";
			ciphers_template += "{" + i + "} ";
		}

		// this is kinda ugly, but simpler than doing this matrix-like
		// encryption method...
		sc = this.encryptions.size();
		fc = this.availableEncryptions.size();
		// Built at the same length as ciphers so both arrays line up slot for slot.
		String ourciphers[] = new String[fc];
		
		for (int i = 0; i < sc; i ++)
			ourciphers[i] = (String)this.encryptions.elementAt(i);
		for (int i = sc; i < fc; i ++)
			ourciphers[i] = "";

		// compare ciphers
		compareStringArraysDefaultMsg(changes, ciphers, ourciphers, ciphers_template);

		// compare trustpoint
		compareStringsDefaultMsg(changes, sslcfg.trustPoint, this.trustPoint, "ssl trust-point {0}");

		// compare objects to see what trustpoints to remove
		objects.diffAgainst(sslcfg.objects, changes);
	}

	public void updateReferences()
	{
		super.updateReferences();
		// Trustpoints are refreshed after the base, so both levels stay consistent.
		objects.updateReferences();
	}

	public void resetModified()
	{
		super.resetModified();
		// The trustpoints are cleared too, or they would still report changes.
		objects.resetModified();
	}
}
