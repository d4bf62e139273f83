/*
 * Holds the settings of one named gtp-map: a description, paired MCC/MNC lists, numeric limits,
 * timeout strings, version, message and APN drop lists, a permit-errors flag and a keyed
 * collection of ObjectGroupPair entries. Setters mark the map modified only on a real change,
 * while add and remove methods always mark it. generateDelta compares the map with an older copy,
 * or with null for a new map, and appends command lines in a fixed order: description, MCC/MNC,
 * limits, timeouts, errors with drop lists and entries, then APN drops. setModeCommand,
 * updateReferences and resetModified pass on to the entries collection, so the child objects
 * follow the map.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Name: GtpMap<p>
 * Description: GTP Map Object<p>
 *
 */
public class GtpMap extends ConfigObject
{

	// GTP fields
	private String name = "";
	private String description = "";
	/**
	 * mccList and mncList are read as parallel lists: generateMccMncDelta pairs the element at
	 * index i of each. mncList therefore needs at least as many elements as mccList.
	 */
	private Vector mccList = new Vector();
	private Vector mncList = new Vector();
	/**
	 * Zero means unset. generateLimitDelta writes nothing for a zero value on a new map and turns
	 * zero into an empty string when diffing.
	 */
	private int messageLengthMin = 0;
	private int messageLengthMax = 0;
	private int tunnelLimit = 0;
	private int requestQueue = 0;

	// message-id list
	private Vector messageList = new Vector();

	// apn list
	private Vector apnList = new Vector();

	// version list
	private Vector versionList = new Vector();

	// some permit stuff
	private boolean permitErrors = false;

	/**
	 * An empty string means unset. For a new map, only the timeouts with text produce lines.
	 */
	private String timeoutEndpoint = "";
	private String timeoutPdpContext = "";
	private String timeoutRequest = "";
	private String timeoutSignaling = "";
	private String timeoutTunnel = "";

    /**
     * KeyedCollection<ObjectGroupPair>
     */

    private KeyedCollection entries = new KeyedCollection(this);


	public GtpMap()
	{
	}

	/**
	 * Rejects a null name; the no-argument constructor leaves the name as an empty string.
	 */
	public GtpMap(String name)
	{
        if(name==null)
          throw new IllegalArgumentException();
		this.name = name;
	}

	/**
	 * Each Vector is cloned shallowly, so the copy gets its own lists but shares their elements.
	 * The entries collection is cloned as well.
	 */
	public Object clone()
	{
        GtpMap cloneObj = (GtpMap) super.clone();
        cloneObj.mccList = (Vector) this.mccList.clone();
        cloneObj.mncList = (Vector) this.mncList.clone();
        cloneObj.messageList = (Vector) this.messageList.clone();
        cloneObj.apnList = (Vector) this.apnList.clone();
        cloneObj.versionList = (Vector) this.versionList.clone();
        cloneObj.entries = (KeyedCollection) this.entries.clone();

        // Points the cloned collection's owner at the copy instead of this map.
        cloneObj.entries.setOwner(cloneObj);
        cloneObj.setOwner(cloneObj);

		return cloneObj;
	}

	/**
	 * getName:
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * setName:
	 */
	public void setName(String newName)
	{
		try
		{
			if (newName == null)
				throw new Exception("invalid GTP Name");
		}
		catch (Exception excep)
		{
		}

		if (!this.name.equals(newName))
		{
			this.name = newName;
			setModified();
		}
	}

	/**
	 * getDescription:
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * setDescription:
	 */
	public void setDescription(String newDescription)
	{
		if (!this.description.equals(newDescription))
		{
			this.description = newDescription;
			setModified();
		}
	}

	/**
	 * getTunnelLimit:
	 */
	public int getTunnelLimit()
	{
		return this.tunnelLimit;
	}

	/**
	 * setTunnelLimit:
	 */
	public void setTunnelLimit(int newTunnelLimit)
	{
		if (this.tunnelLimit != newTunnelLimit)
		{
			this.tunnelLimit = newTunnelLimit;
			setModified();
		}
	}

	/**
	 * getTimeout Endpoint
	 */
	public String getTimeoutEndpoint()
	{
		return this.timeoutEndpoint;
	}

	public void setTimeoutEndpoint(String newTimeout)
	{
		try
		{
			if (newTimeout == null)
				throw new Exception("null timeout passed");
		}
		catch (Exception excep)
		{
		}

		// Timeouts are free-form strings compared exactly, so any textual difference marks the map
		// modified.
		if (!this.timeoutEndpoint.equals(newTimeout))
		{
			this.timeoutEndpoint = newTimeout;
			setModified();
		}
	}

	/*
	 * getTimeout PDP Context:
	 */
	public String getTimeoutPdpContext()
	{
		return this.timeoutPdpContext;
	}

	public void setTimeoutPdpContext(String newTimeout)
	{
		try
		{
			if (newTimeout == null)
				throw new Exception("null timeout passed");
		}
		catch (Exception excep)
		{
		}

		if (!this.timeoutPdpContext.equals(newTimeout))
		{
			this.timeoutPdpContext = newTimeout;
			setModified();
		}
	}

	/**
	 * getTimeout Request:
	 */
	public String getTimeoutRequest()
	{
		return this.timeoutRequest;
	}

	public void setTimeoutRequest(String newTimeout)
	{
		try
		{
			if (newTimeout == null)
				throw new Exception("null timeout passed");
		}
		catch (Exception excep)
		{
		}

		if (!this.timeoutRequest.equals(newTimeout))
		{
			this.timeoutRequest = newTimeout;
			setModified();
		}
	}

	/**
	 * getTimeout signaling:
	 */
	public String getTimeoutSignaling()
	{
		return this.timeoutSignaling;
	}

	public void setTimeoutSignaling(String newTimeout)
	{
		try
		{
			if (newTimeout == null)
				throw new Exception("null timeout passed");
		}
		catch (Exception excep)
		{
		}

		if (!this.timeoutSignaling.equals(newTimeout))
		{
			this.timeoutSignaling = newTimeout;
			setModified();
		}
	}

	/**
	 * getTimeout tunnel:
	 */
	public String getTimeoutTunnel()
	{
		return this.timeoutTunnel;
	}

	public void setTimeoutTunnel(String newTimeout)
	{
		try
		{
			if (newTimeout == null)
				throw new Exception("null timeout passed");
		}
		catch (Exception excep)
		{
		}

		if (!this.timeoutTunnel.equals(newTimeout))
		{
			this.timeoutTunnel = newTimeout;
			setModified();
		}
	}

	/**
	 * getRequestQueue:
	 */
	public int getRequestQueue()
	{
		return this.requestQueue;
	}

	/**
	 * setRequestQueue:
	 */
	public void setRequestQueue(int newRequestQueue)
	{
		if (this.requestQueue != newRequestQueue)
		{
			this.requestQueue = newRequestQueue;
			setModified();
		}
	}

	/**
	 * isPermitErrors:
	 */
	public boolean isPermitErrors()
	{
		return this.permitErrors;
	}

	/**
	 * setPermitErrors:
	 */
	public void setPermitErrors(boolean newPermitErrors)
	{
		if (this.permitErrors != newPermitErrors)
		{
			this.permitErrors = newPermitErrors;
			setModified();
		}
	}

	public KeyedCollection getEntries()
	{
		return this.entries;
	}

	public void setEntries(KeyedCollection newEntries)
	{
		// Whether the map is marked modified depends on the collections' equals; the new
		// collection is stored as given.
		if (!this.entries.equals(newEntries))
		{
			this.entries = newEntries;
			setModified();
		}
	}

	public void addEntry(ObjectGroupPair newEntry)
	{
		// Stored under the entry's own object key; the map is marked modified on every call.
		this.entries.put2(newEntry.getObjectKey(),newEntry);
		setModified();
	}

	public void removeEntry(ObjectGroupPair newEntry)
	{
		// Removes by object rather than by key, and marks the map modified whether or not anything
		// was removed.
		this.entries.removeObject(newEntry);
		setModified();
	}

	/** Set the version list for this gtp map
	 *
	 * @param newList Vector  The list of vertion codes to set this list to
	 */
	public void setVersionList(Vector newList)
	{
		try
		{
			if (newList == null)
			{
				throw new Exception("Version list is null");
			}
		}
		catch (Exception e)
		{
		}

		// The list is replaced and marked modified only when isSameOrdered reports a difference.
		// The Vector passed in is stored as is, not copied.
		if (!AsdmDeviceUtils.isSameOrdered(this.versionList, newList))
		{
			this.versionList = newList;
			setModified();
		}
	}

	/** Get the version list
	 * @return Vector The list of version codes
	 */
	public Vector getVersionList()
	{
		return this.versionList;
	}


	/** Add a version to the list
	 *
	 * @param versionName String the version code to add
	 *
	 */
	public void addVersion(String versionName)
	{
		try
		{
			if (versionName == null)
			{
				throw new Exception("Message ID code is null.");
			}
		}
		catch (Exception e)
		{
		}

		// Duplicates are not checked, so the same code can be added twice and then produces two
		// drop lines.
		this.versionList.addElement(versionName);
		setModified();
	}

	/** Remove the version object from the list of version object codes
	 *@param versionName String the version code object to remove
	 **/
	public void removeVersion(String versionName)
	{
		try
		{
			if (versionName == null)
			{
				throw new Exception("Version ID code is null.");
			}
		}
		catch (Exception e)
		{
		}

		// Vector.removeElement drops only the first match. The map is marked modified even when
		// nothing matched.
		this.versionList.removeElement(versionName);
		setModified();
	}

	/** Set the APN list
	 *
	 * @param newList Vector the list of new APN objects to use.
	 *
	 */
	public void setApnList(Vector newList)
	{
		try
		{
			if (newList == null)
			{
				throw new Exception("APN list is null.");
			}
		}
		catch (Exception e)
		{
		}
		if (!AsdmDeviceUtils.isSameOrdered(this.apnList, newList))
		{
			this.apnList = newList;
			setModified();
		}
	}

	/** Get the APN list
	 *@return Vector the list of APN objects
	 */
	public Vector getApnList()
	{
		return this.apnList;
	}

	/** Add an APN to the list
	 *
	 * @param apnName String the APN to add
	 *
	 */
	public void addApn(String apnName)
	{
		try
		{
			if (apnName == null)
			{
				throw new Exception("APN value is null");
			}
		}
		catch (Exception e)
		{
		}

		this.apnList.addElement(apnName);
		setModified();
	}

	/** Remove an APN form the list
	 *@param apnName String the APN value to remove
	 *
	 */
	public void removeApn(String apnName)
	{
		try
		{
			if (apnName == null)
			{
				throw new Exception("APN value is null");
			}
		}
		catch (Exception e)
		{
		}

		this.apnList.removeElement(apnName);
		setModified();
	}

	/** Set the new Message id list
	 *
	 *@param newList Vector the new message id list to use
	 *
	 */
	public void setMessageList(Vector newList)
	{
		try
		{
			if (newList == null)
			{
				throw new Exception("Message list is null.");
			}
		}
		catch (Exception e)
		{
		}
		if (!AsdmDeviceUtils.isSameOrdered(this.messageList, newList))
		{
			this.messageList = newList;
			setModified();
		}
	}

	/** Get the list of MessageId Strings
	 *@return Vector the list
	 */
	public Vector getMessageList()
	{
		return this.messageList;
	}

	/** Add a MessageId String to the list
	 *
	 *@param msgId String the messageid object to add to list
	 *
	 */
	public void addMessage(String msgId)
	{
		try
		{
			if (msgId == null)
			{
				throw new Exception("Message ID code is null");
			}
		}
		catch (Exception e)
		{
		}

		this.messageList.addElement(msgId);
		setModified();
	}

	/** Remove a MessageId object form the list
	 *
	 */
	public void removeMessage(String msgId)
	{
		try
		{
			if (msgId == null)
			{
				throw new Exception("Message ID code is null");
			}
		}
		catch (Exception e)
		{
		}

		this.messageList.removeElement(msgId);
		setModified();
	}

	public Vector getMccList()
	{
		return this.mccList;
	}

	public Vector getMncList()
	{
		return this.mncList;
	}

	public void setMccList(Vector newMccList)
	{
		try
		{
			if (newMccList == null)
			{
				throw new Exception("MCC list is null.");
			}
		}
		catch (Exception e)
		{
		}
		if (!AsdmDeviceUtils.isSameOrdered(this.mccList, newMccList))
		{
			this.mccList = newMccList;
			setModified();
		}
	}

	public void setMncList(Vector newMncList)
	{
		try
		{
			if (newMncList == null)
			{
				throw new Exception("MNC list is null.");
			}
		}
		catch (Exception e)
		{
		}
		if (!AsdmDeviceUtils.isSameOrdered(this.mncList, newMncList))
		{
			this.mncList = newMncList;
			setModified();
		}
	}

	public void addMcc(String countryCode)
	{
		try
		{
			if (countryCode == null)
			{
				throw new Exception("Country Code is null");
			}
		}
		catch (Exception e)
		{
		}

		// Adds an MCC without a matching MNC. Because generateMccMncDelta pairs the lists by
		// index, a matching addMnc call is expected to keep the two lists aligned.
		this.mccList.addElement(countryCode);
		setModified();
	}

	public void removeMcc(String countryCode)
	{
		try
		{
			if (countryCode == null)
				throw new Exception("null countryCode code passed");
		}
		catch (Exception excep)
		{
		}
		this.mccList.removeElement(countryCode);
		setModified();
	}

	public void addMnc(String networkCode)
	{
		try
		{
			if (networkCode == null)
				throw new Exception("null network code passed");
		}
		catch (Exception excep)
		{
		}
		this.mncList.addElement(networkCode);
		setModified();
	}

	public void removeMnc(String networkCode)
	{
		try
		{
			if (networkCode == null)
				throw new Exception("null network code passed");
		}
		catch (Exception excep)
		{
		}

		this.mncList.removeElement(networkCode);
		setModified();
	}

	/**
	 * getMessageLengthMin:
	 */
	public int getMessageLengthMin()
	{
		return this.messageLengthMin;
	}

	/**
	 * getMessageLengthMax:
	 */
	public int getMessageLengthMax()
	{
		return this.messageLengthMax;
	}

	/**
	 * setMessageLengthMin:
	 */
	public void setMessageLengthMin(int newMessageLengthMin)
	{
		if (this.messageLengthMin != newMessageLengthMin)
		{
			this.messageLengthMin = newMessageLengthMin;
			setModified();
		}
	}

	/**
	 * setMessageLengthMax:
	 */
	public void setMessageLengthMax(int newMessageLengthMax)
	{
		if (this.messageLengthMax != newMessageLengthMax)
		{
			this.messageLengthMax = newMessageLengthMax;
			setModified();
		}
	}

	/**
	 * Every field takes part, with the list fields compared by isSameOrdered; super.equals is not
	 * consulted here.
	 */
	public boolean equals(Object obj)
	{
		if ((obj == null) || !(obj instanceof GtpMap))
		{
			return false;
		}

		GtpMap gtp = (GtpMap) obj;

		return (
			(this.name.equals(gtp.getName()))
			&& (this.description.equals(gtp.getDescription()))
			&& (AsdmDeviceUtils.isSameOrdered(this.mccList, gtp.getMccList()))
			&& (AsdmDeviceUtils.isSameOrdered(this.mncList, gtp.getMncList()))
			&& (this.messageLengthMin == gtp.getMessageLengthMin())
			&& (this.messageLengthMax == gtp.getMessageLengthMax())
			&& (this.tunnelLimit == gtp.getTunnelLimit())
			&& (this.requestQueue == gtp.getRequestQueue())
			&& (AsdmDeviceUtils.isSameOrdered(this.messageList, gtp.getMessageList()))
			&& (AsdmDeviceUtils.isSameOrdered(this.apnList, gtp.getApnList()))
			&& (AsdmDeviceUtils.isSameOrdered(this.versionList, gtp.getVersionList()))
			&& (this.permitErrors == gtp.isPermitErrors())
			&& (this.timeoutEndpoint.equals(gtp.getTimeoutEndpoint()))
			&& (this.timeoutPdpContext.equals(gtp.getTimeoutPdpContext()))
			&& (this.timeoutRequest.equals(gtp.getTimeoutRequest()))
			&& (this.timeoutSignaling.equals(gtp.getTimeoutSignaling()))
			&& (this.timeoutTunnel.equals(gtp.getTimeoutTunnel()))
			&& (bothEqual(this.entries,gtp.entries))
			);

	}

	public String getObjectKey()
	{
		return this.name;
	}

	/*generateDelete*/
	public void generateDelete(Vector v)
	{
		appendLine(v, "no gtp-map " + getName());
	} // end of generateDelete

	/**
	 * Prefixes the given command with "no" and appends it. Used for list items and MCC/MNC pairs
	 * that no longer exist.
	 */
	public void generateNo(Vector v, String deltaStr)
	{
		appendLine(v, "no " + deltaStr);

	} // end of generateNo

	/*generateLimitDelta*/
	private void generateLimitDelta(Vector v, GtpMap oldObj)
	{
		if (oldObj == null)
		{
			// For a new map only positive values are written. For example, min 100 and max 200
			// give "message-length min 100 max 200", while a zero min suppresses the line even if
			// max is set.
			if (this.messageLengthMin > 0)
				appendLine(
					v,
					"message-length min " + this.messageLengthMin + " max " + this.messageLengthMax);
			if (this.requestQueue > 0)
				appendLine(v, "request-queue " + this.requestQueue);
			if (this.tunnelLimit > 0)
				appendLine(v, "tunnel-limit " + this.tunnelLimit);
		}
		else
		{
			// Zero is mapped to an empty string, so addPairDelta sees an unset value as absent.
			// The removal line quotes the old numbers.
			addPairDelta(
				v,
				oldObj.getMessageLengthMin() == 0 ? "" : String.valueOf(oldObj.getMessageLengthMin()),
				(this.messageLengthMin == 0 ? "" : String.valueOf(this.messageLengthMin)),
				oldObj.getMessageLengthMax() == 0 ? "" : String.valueOf(oldObj.getMessageLengthMax()),
				(this.messageLengthMax == 0 ? "" : String.valueOf(this.messageLengthMax)),
				"message-length min " + this.messageLengthMin + " max " + this.messageLengthMax,
				"no message-length min "
					+ oldObj.getMessageLengthMin()
					+ " max "
					+ oldObj.getMessageLengthMax(),
				true);
			addStringDelta(
				v,
				oldObj.getRequestQueue() == 0 ? "" : String.valueOf(oldObj.getRequestQueue()),
				(this.requestQueue == 0 ? "" : String.valueOf(this.requestQueue)),
				"request-queue " + this.requestQueue,
				"no request-queue " + oldObj.getRequestQueue(),
				true);
			addStringDelta(
				v,
				oldObj.getTunnelLimit() == 0 ? "" : String.valueOf(oldObj.getTunnelLimit()),
				(this.tunnelLimit == 0 ? "" : String.valueOf(this.tunnelLimit)),
				"tunnel-limit " + this.tunnelLimit,
				"no tunnel-limit " + oldObj.getTunnelLimit(),
				true);

		}

	} // end of generateLimitDelta

	/*generateTimeoutDelta*/
	private void generateTimeoutDelta(Vector v, GtpMap oldObj)
	{
		Firewall  config = Firewall.getInstance();
		
		// The result of a device feature check picks the keyword for the endpoint timeout:
		// "timeout endpoint" when the feature is enabled, "timeout gsn" when it is not.
		boolean use_gsnName = config.isFeatureEnabled( 297 );

		if (oldObj == null)
		{
			if (this.timeoutEndpoint.length() > 0)
				appendLine(v, (use_gsnName ? "timeout endpoint " : "timeout gsn ") + this.timeoutEndpoint);
			if (this.timeoutPdpContext.length() > 0)
				appendLine(v, "timeout pdp-context " + this.timeoutPdpContext);
			if (this.timeoutRequest.length() > 0)
				appendLine(v, "timeout request " + this.timeoutRequest);
			if (this.timeoutSignaling.length() > 0)
				appendLine(v, "timeout signaling " + this.timeoutSignaling);
			if (this.timeoutTunnel.length() > 0)
				appendLine(v, "timeout tunnel " + this.timeoutTunnel);
		}
		else
		{
			// The same feature flag picks the keyword in both the add line and the removal line,
			// so the two always match.
			addStringDelta(
				v,
				oldObj.getTimeoutEndpoint(),
				this.timeoutEndpoint,
				(use_gsnName ? "timeout endpoint " : "timeout gsn ") + this.timeoutEndpoint,
				(use_gsnName ? "no timeout endpoint " : "no timeout gsn ")+ oldObj.getTimeoutEndpoint(),
				true);
			addStringDelta(
				v,
				oldObj.getTimeoutPdpContext(),
				this.timeoutPdpContext,
				"timeout pdp-context " + this.timeoutPdpContext,
				"no timeout pdp-context " + oldObj.getTimeoutPdpContext(),
				true);
			addStringDelta(
				v,
				oldObj.getTimeoutRequest(),
				this.timeoutRequest,
				"timeout request " + this.timeoutRequest,
				"no timeout request " + oldObj.getTimeoutRequest(),
				true);
			addStringDelta(
				v,
				oldObj.getTimeoutSignaling(),
				this.timeoutSignaling,
				"timeout signaling " + this.timeoutSignaling,
				"no timeout signaling " + oldObj.getTimeoutSignaling(),
				true);
			addStringDelta(
				v,
				oldObj.getTimeoutTunnel(),
				this.timeoutTunnel,
				"timeout tunnel " + this.timeoutTunnel,
				"no timeout tunnel " + oldObj.getTimeoutTunnel(),
				true);
		}

	} // end of generateTimeoutDelta

	/*generateMccMncDelta*/
	private void generateMccMncDelta(Vector v, GtpMap oldObj)
	{
		int i;
		int ll;
		int ml;

		if (oldObj == null)
		{
			// A new map writes one "mcc X mnc Y" line per index, pairing mccList[i] with
			// mncList[i].
			if ((ll = this.mccList.size()) > 0)
			{
				for (i = 0; i < ll; i++)
				{
					appendLine(
						v,
						"mcc " + this.mccList.elementAt(i) + " mnc " + this.mncList.elementAt(i));
				}
			}
		}
		else
		{
			// First removes the pairs whose MCC no longer appears, so in the output removals come
			// before additions.
			for (ll = 0, ml = oldObj.getMccList().size(); ll < ml; ll++)
			{
				if (this.mccList.contains(oldObj.getMccList().elementAt(ll)) == false)
				{
					generateNo(
						v,
						"mcc "
							+ oldObj.getMccList().elementAt(ll)
							+ " mnc "
							+ oldObj.getMncList().elementAt(ll));
				}
			}
			// New MCC codes are added outright. For a code already present, its MNC is compared
			// with the old one.
			for (i = 0, ll = this.mccList.size(); i < ll; i++)
			{
				if (!oldObj.getMccList().contains(this.mccList.elementAt(i)))
				{
					appendLine(
						v,
						"mcc " + this.mccList.elementAt(i) + " mnc " + this.mncList.elementAt(i));
				}
				else
				{
					// Finds where this MCC sat in the old list, since the two lists may order
					// codes differently, and takes the old MNC from that same position. For
					// example, old 310/260 and new 310/410 go to addPairDelta with both pairs.
					int oi = oldObj.getMccList().indexOf(this.mccList.elementAt(i));
					// mcc exists in old object. check mnc.
					if (this.mncList.elementAt(i) != oldObj.getMncList().elementAt(oi))
						addPairDelta(
							v,
							String.valueOf(oldObj.getMccList().elementAt(oi)),
							String.valueOf(this.mccList.elementAt(i)),
							String.valueOf(oldObj.getMncList().elementAt(oi)),
							String.valueOf(this.mncList.elementAt(i)),
							"mcc "
								+ this.mccList.elementAt(i)
								+ " mnc "
								+ this.mncList.elementAt(i),
							"no mcc "
								+ oldObj.getMccList().elementAt(oi)
								+ " mnc "
								+ oldObj.getMncList().elementAt(oi),
							true);
				}
			}
		}

	} // end of generateMccMncDelta

	/*generateListDelta*/
	private void generateListDelta(Vector v, Vector oldList, Vector newList, String baseStr)
	{
		String deltaStr;
		int i;
		int ll;

		// Diffs two lists under one command prefix. For example, old [a, b] and new [b, c] with
		// "drop apn" give "no drop apn a" and "drop apn c", while b goes through addStringDelta
		// with equal old and new values.
		deltaStr = baseStr + " ";

		for (i = 0, ll = oldList.size(); i < ll; i++)
		{
			if (!newList.contains(oldList.elementAt(i)))
				generateNo(v, deltaStr + oldList.elementAt(i));
		}
		for (i = 0, ll = newList.size(); i < ll; i++)
		{
			if (!oldList.contains(newList.elementAt(i)))
			{
				appendLine(v, deltaStr + newList.elementAt(i));
			}
			else
			{
				// contains matched this item, so indexOf finds its old position and both values
				// passed are equal under equals.
				int oi = oldList.indexOf(newList.elementAt(i));
				addStringDelta(
					v,
					String.valueOf(oldList.elementAt(oi)),
					String.valueOf(newList.elementAt(i)),
					deltaStr + newList.elementAt(i),
					"no " + deltaStr + oldList.elementAt(oi),
					true);
			}
		}

	} // end of GtpMap::generateListDelta

	/*generateListDrops*/
	private void generateListDrops(Vector v, Vector iList, String baseStr)
	{
		String deltaStr;
		int ii;
		int il;

		deltaStr = baseStr + " ";
		// Writes one line per item; used when there is no old copy to diff against.
		if ((il = iList.size()) > 0)
		{
			for (ii = 0; ii < il; ii++)
			{
				appendLine(v, deltaStr + iList.elementAt(ii));
			}
		}

	} // end of GtpMap::generateListDrops

	/*generateErrorDelta*/
	private void generateErrorDelta(Vector v, GtpMap oldObj)
	{
        // Holds the old copy's mode command while it is borrowed below.
        String save_modeCommand = new String();

		if (oldObj == null)
		{
			// A new map writes "permit errors" only when the flag is set, then the full version
			// and message drop lists.
			if (this.permitErrors)
				appendLine(v,"permit errors");
			generateListDrops(v, this.versionList, "drop version");
			generateListDrops(v, this.messageList, "drop message");
		}
		else
		{
			// addFlagDelta is called only when the flag really changed.
			if (this.permitErrors != oldObj.isPermitErrors())
				addFlagDelta(v, oldObj.isPermitErrors(), this.permitErrors, "permit errors");
			generateListDelta(v,oldObj.getVersionList(), this.versionList, "drop version");
			generateListDelta(v,oldObj.getMessageList(), this.messageList, "drop message");
		}

         // The old copy briefly takes this map's mode command, which its setModeCommand also
         // pushes down to its entries. The entries delta is then generated under the current
         // gtp-map header, and the saved command is restored afterwards.
         if ( oldObj != null ) {
           save_modeCommand = oldObj.getModeCommand();
           oldObj.setModeCommand(getModeCommand());
         }
         // For a new map, null is passed as the old collection.
         KeyedCollection oldEntries = (oldObj != null) ? oldObj.entries : null;
         entries.generateDelta( oldEntries, v );

         if ( oldObj != null )
           oldObj.setModeCommand(save_modeCommand);

	} // end of GtpMap::generateErrorDelta

	/*generateApnDelta*/
	private void generateApnDelta(Vector v, GtpMap oldObj)
	{
		if (oldObj == null)
		{
			// A new map writes every APN drop; an existing one diffs the old and new APN lists.
			generateListDrops(v, this.apnList, "drop apn");
		}
		else
		{
			generateListDelta(v,oldObj.getApnList(), this.apnList, "drop apn");
		}

	} // end of GtpMap::generateApnDelta

	/*generateDescriptionDelta*/
	private void generateDescriptionDelta(Vector v, GtpMap oldObj)
	{
		if (oldObj == null)
		{
			if (this.description.length() > 0)
				appendLine(v, "description " + this.description);
		}
		else
		{
			// The trimmed descriptions are passed for the comparison, while the emitted line keeps
			// the untrimmed text.
			addStringDeltaSimple(
				v, oldObj.getDescription().trim(), getDescription().trim(), "description " + this.description);
		}
	} // end of GtpMap::generateDescriptionDelta

	/*generateDelta*/
	public void generateDelta(ConfigObject old, Vector v)
	{
		// A null old copy means the map is being created.
		boolean newObj = (old == null);
		if ((!newObj) && !(old instanceof GtpMap))
		{
			throw new IllegalArgumentException();
		}
		GtpMap oldGtp = (GtpMap) old;

		// Every delta from this map uses the standard response parser.
		setResponseParser(ResponseParser.STANDARD);

		// A new map with every field unset and an empty entries collection (by size5) needs only
		// the header line, emitted with no mode command.
		if (newObj
			&& this.description.length() <= 0
			&& this.mccList.size() <= 0
			&& this.messageLengthMin <= 0
			&& this.messageLengthMax <= 0
			&& this.requestQueue <= 0
			&& this.tunnelLimit <= 0
			&& this.timeoutEndpoint.length() <= 0
			&& this.timeoutPdpContext.length() <= 0
			&& this.timeoutRequest.length() <= 0
			&& this.timeoutSignaling.length() <= 0
			&& this.timeoutTunnel.length() <= 0
			&& this.versionList.size() <= 0
			&& this.messageList.size() <= 0
			&& this.apnList.size() <= 0
			&& !this.permitErrors
            && this.entries.size5() <= 0)
		{
			setModeCommand(null);
			addLine(v, "gtp-map " + getName());
		}
		else
		{
			// Otherwise every generator runs under the gtp-map header in this order, and each one
			// writes the full state when the old copy is null.
			setModeCommand("gtp-map " + getName());
			generateDescriptionDelta(v, oldGtp);
			generateMccMncDelta(v, oldGtp);
			generateLimitDelta(v, oldGtp); // message length, tunnel limit, request queue
			generateTimeoutDelta(v, oldGtp);
			generateErrorDelta(v, oldGtp);
			generateApnDelta(v, oldGtp);
		}

	} // end of GtpMap::generateDelta

	public void setModeCommand(String newModeCommand)
	{
		// After the base class stores the command, it is pushed to each entry, so their lines go
		// under the same header.
		super.setModeCommand(newModeCommand);

		// Now, recurse down the tree.
		if (this.entries != null)
		{
			Enumeration enume = entries.getValueEnumeration();
			while (enume.hasMoreElements())
			{
				ConfigObject endObj = (ConfigObject) enume.nextElement();
				endObj.setModeCommand(newModeCommand);
			}
		}
	}

	public int hashCode()
	{
	   // Only the base hash and the entries collection's hash take part; the other fields do not
	   // affect it.
	   return super.hashCode() + ( (this.entries != null) ? this.entries.hashCode() : 0 );
	}

	public void updateReferences()
	{
		super.updateReferences();
        // Passes reference updates on to the entries after the base object has handled its own.
        entries.updateReferences();
	}

    public	void resetModified()
	{
		super.resetModified();
		// Resets the entries collection as well as the map itself.
		this.entries.resetModified();
	}

} // end of GtpMap
