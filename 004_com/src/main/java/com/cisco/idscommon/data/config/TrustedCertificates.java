/*
 * A sorted container of TrustedCertificate objects read from the trustedCertificates component.
 * parse() clears the container, then for each trusted-certificates map entry creates a child,
 * gives it that entry's path, parses it and adds it. isOrdered casts both arguments to String and
 * orders them ascending, so "a" before "b" gives true and equal strings also give true. The two
 * count methods read limits of the map at xPath, which parse sets.
 */
package com.cisco.idscommon.data.config;

import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedObjectContainer;

import java.util.Iterator;

public class TrustedCertificates extends SortedObjectContainer 
{
	
	private static final String TRUSTED_CERTIFICATES_KEY = "trusted-certificates";
	private static final String TRUSTED_CERTIFICATES_WILDCARD_KEY = "trusted-certificates[*]";

	public TrustedCertificates(IDSObject parent)
	{
		super(parent);
	}

	protected boolean isOrdered(
		Object obj1,
		Object obj2
		)
	{
		return ((String) obj1).compareTo((String) obj2) <= 0;
	}

	public void parse() throws Exception
	{
		MapData.MapEntry entry;
		Iterator iterator;
		TrustedCertificate cert;


		// Clearing first means that a second parse rebuilds the list instead of adding duplicates.
		clear();

		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("trustedCertificates");

		xPath = TRUSTED_CERTIFICATES_KEY;

		iterator = manager.getWorkingRoot().findItems(TRUSTED_CERTIFICATES_WILDCARD_KEY);

		while (iterator.hasNext()) {

			entry = (MapData.MapEntry) iterator.next();

			cert = new TrustedCertificate(this);
			// The path must be set before cert.parse(), which reads the entry at that path.
			cert.setXPath(entry.getXPath());
			cert.parse();
			addObject(cert);
		}
	}

	public int getCertificateCount() {
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("trustedCertificates");
		MapData certificates = (MapData) manager.getWorkingRoot().findItem(xPath);
		
		return certificates.getMaxItems();
	}
	
	public int getCertificateLimit() {
		ConfigManager manager = ((Sensor) getRoot()).getComponentIdconf("trustedCertificates");
		MapData certificates = (MapData) manager.getWorkingRoot().findItem(xPath);
		
		return certificates.getMinItems();
	}
}
