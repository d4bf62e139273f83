package com.cisco.pdm.pdmdata.crypto2;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
* The TrustpointRegistry is a collection of Trustpoint objects.
* It provides operations for adding, removing, finding and enumerating Trustpoints.
*/
public class TrustpointRegistry extends SortedCollection implements MessageCodes
{		
	/**
	 * Only stored and returned in this class; nothing here reads it.
	 */
	private boolean bulkMode;
	
	// construction and initialization
	public TrustpointRegistry(ConfigObject owner)
	{
		super(owner);
		bulkMode = false;
	}

	/**
	 * Builds a new Trustpoint owned by this registry and returns whatever addTrustpoint returns
	 * for it. The name is passed untrimmed.
	 */
	public ConfigObject getTrustpoint(String name)
	{
		return addTrustpoint(new Trustpoint(this, name));
	}

	// collection operations
	public ConfigObject addTrustpoint(Trustpoint object)
	{
		// A null trustpoint is rejected here, before it reaches add2.
		if (object == null) throw new IllegalArgumentException();
		return add2(object);
	}

	public void removeTrustpointByName(String trustpointName)
	{
		remove2(trustpointName);
	}
	
	public void removeTrustpoint(Trustpoint o)
	{
		// A null trustpoint is ignored, unlike addTrustpoint, which throws.
		if (o != null)
			remove2(o.getObjectKey());
	}

	public ConfigObject findTrustpoint(String trustpointName)
	{
		return get3(trustpointName);
	}

	// CA certificate operations
	/**
	* Returns a Map containing the CA certificates of all enabled trustpoints,
	* keyed by distinguished name.
	* 
	* @return a Map containing the CA certificates of enabled trustpoints.
	*/
	public Map getEnabledCaCertificates()
	{
		Map ht = new Hashtable();
		// loop through all enabled trustpoints
		for (Enumeration e = getValueEnumeration() ; e.hasMoreElements() ;) 
		{
			Trustpoint trustpointEnum = (Trustpoint) e.nextElement();
			if (!trustpointEnum.hasClientUsage()) continue;
			CertificateEnrollment ce = trustpointEnum.getCertificate("CA");
			// The map is keyed by distinguished name, so when two trustpoints share a name the
			// later one in enumeration order wins. A null name makes Hashtable.put throw
			// NullPointerException.
			if (ce != null)
				ht.put(ce.getDistinguishedName(), ce);
		}
		return ht;		
	}
	
	/**
	* Returns a Map containing the CA certificates of every Trustpoint,
	* keyed by distinguished name.
	* 
	* @return a Map containing all CA certificates.
	*/	
	public Map getAllCaCertificates()
	{
		Map ht = new Hashtable();
		// loop through all trustpoints
		for (Enumeration e = getValueEnumeration() ; e.hasMoreElements() ;) 
		{
			Trustpoint trustpointEnum = (Trustpoint) e.nextElement();
			CertificateEnrollment ce = trustpointEnum.getCertificate("CA");
			if (ce != null)
				ht.put(ce.getDistinguishedName(), ce);
		}		
		return ht;		
	}	

	/**
	* Return a Map containing the certificates of the requested type
	* indexed by distinguished name.
	* 
	* @param certificateType the certificate type to look up in each trustpoint.
	* @return a Map containing the certificates of that type.
	*/	
	public Map getCertificatesByType(String certificateType)
	{
		Map ht = new Hashtable();
		// loop through all trustpoints
		for (Enumeration e = getValueEnumeration() ; e.hasMoreElements() ;) 
		{
			Trustpoint trustpointEnum = (Trustpoint) e.nextElement();
			CertificateEnrollment ce = trustpointEnum.getCertificate(certificateType);
			if (ce != null)
				ht.put(ce.getDistinguishedName(), ce);
		}		
		return ht;		
	}	

	/**
	* Return a Map containing certificate chains of the requested type
	* whose trustpoint has one of the given usage bits set.
	* 
	* @param certificateType the certificate type to look up in each trustpoint.
	* @param usageBits the usage bits to match against the trustpoint's usage.
	* @return a Map containing the matching certificates.
	*/	
	public Map getCertificatesByTypeAndMask(String certificateType, int usageBits)
	{
		Map ht = new Hashtable();
		// loop through all trustpoints
		for (Enumeration e = getValueEnumeration() ; e.hasMoreElements() ;) 
		{
			Trustpoint trustpointEnum = (Trustpoint) e.nextElement();
			CertificateEnrollment ce = trustpointEnum.getCertificate(certificateType);
			// Any shared bit qualifies. For example, usage 5 with mask 4 gives 4, so the
			// trustpoint is included. A mask of 0 always yields an empty map.
			if ((trustpointEnum.getUsage() & usageBits) != 0)
				if (ce != null && ce.getSerialNumber() != null && ce.isCertificateChain() == true)
					ht.put(ce.getDistinguishedName(), ce);
		}		
		return ht;		
	}

	/**
	* Checks if the input value is an empty string.
	* Then determines if the name is already in use and returns the proper error code.
	*
	* @return 0 if the name is available, 2 if it is empty, 20 if it is already in use
	*/
	public static int checkNameAvailability(String value, TrustpointRegistry registry)
	{
		// The lookup uses the trimmed value, so " tp1 " collides with an existing "tp1".
		if (isEmptyString(value))
			return 2;
		if (registry.get3(value.trim()) != null)
			return 20;
		return 0;
	}

	public void setBulkMode(boolean mode)
	{
		bulkMode = mode;
	}
	public boolean getBulkMode()
	{
		return bulkMode;
	}

	@Override
	public void dispatch(int taskId, String id, Vector values)
	{
		// Every value is cast to Trustpoint; any other element type throws ClassCastException.
		for (Enumeration e = getValueEnumeration() ; e.hasMoreElements() ;) 
		{
			ConfigObject object = (ConfigObject) e.nextElement();
			((Trustpoint) object).dispatch(taskId, id, values);
		}
	}
}
