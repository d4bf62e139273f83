/*
 * Keeps crypto maps in two vectors. cryptoMaps owns every registered map, in the order it was
 * added, and each map's parent is set to this manager. sortedMaps holds the maps bound to an
 * interface, with the more secure interfaces first. Lookups by interface, peer setup, transform
 * set and validation walk sortedMaps, while commit, reset, reference update and usage search walk
 * cryptoMaps. A map must go through insertMap to be found by interface; addMap alone only
 * registers it. clone copies every map and points both vectors of the copy at the same new
 * objects.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.RecordFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class CryptoManager extends ValidatorBase implements ObjectUsageFinder {
	public Vector getCryptoMaps() {
		return cryptoMaps;
	}

	/**
	 * A match needs both the name and the dynamic flag, so a static map and a dynamic map can
	 * share a name. Returns the first match, or null.
	 */
	public CryptoMap findMap(String name, boolean dynamic) {
		for (int i = 0; i < cryptoMaps.size(); i++) {
			CryptoMap candidate = (CryptoMap)cryptoMaps.elementAt(i);
			if (candidate.getMapName().equals(name) && candidate.isDynamic() == dynamic)
				return candidate;
		}
		return null;
	}

	/**
	 * A newly created map gets this manager as its parent and goes only into cryptoMaps, not into
	 * sortedMaps.
	 */
	public CryptoMap findOrCreateMap(String name, boolean dynamic) {
		CryptoMap map = this.findMap(name, dynamic);
		if (map != null)
			return map;
		map = new CryptoMap(name, dynamic);
		map.setParent2(this);
		addMap(map);
		return map;
	}

	public void addMap(CryptoMap map) {
		cryptoMaps.addElement(map);
	}

	/**
	 * Removes the map from both vectors; removeElement drops only its first occurrence in each.
	 */
	public void removeMap(CryptoMap map) {
		map.setParent2(null);
		cryptoMaps.removeElement(map);
		sortedMaps.removeElement(map);
	}

	/**
	 * The map is bound to iface first, and then the method finds its place. It goes before the
	 * first sorted map whose interface iface is more secure than. Example: with order [A, B],
	 * where iface beats B but not A, the result is [A, map, B]. If iface beats none of them, the
	 * map goes last.
	 */
	public void insertMap(CryptoMap map, Interface iface) throws CommandException {
		map.applyInterface(iface);
		for (int i = 0; i < sortedMaps.size(); i++) {
			Interface current = ((CryptoMap)sortedMaps.elementAt(i)).resolveInterface();
			if (iface.isMoreSecureThan(current)) {
				sortedMaps.insertElementAt(map, i);
				return;
			}
		}
		sortedMaps.addElement(map);
	}

	public Vector getSortedMaps() {
		return sortedMaps;
	}

	public CryptoMap findMapByKey(Interface iface) {
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMap current = (CryptoMap)sortedMaps.elementAt(i);
			if (iface.equals(current.resolveInterface()))
				return current;
		}
		return null;
	}

	/**
	 * Follows static map, then its group entry, then that entry's dynamic map, and returns null
	 * wherever the chain breaks.
	 */
	public CryptoMap findPeerSetup(Interface iface) {
		CryptoMap staticMap = this.findMapByKey(iface);
		if (staticMap == null)
			return null;
		CryptoMapEntry dynamicEntry = staticMap.findGroupEntry();
		if (dynamicEntry == null)
			return null;
		return dynamicEntry.getDynamicMap();
	}

	/**
	 * Adds to two vectors that stay in step: names gets "nameif:priority", such as "outside:20",
	 * and acls gets that entry's ACL name. Entries without a map ACL are skipped, so both vectors
	 * grow by the same count.
	 */
	public void collectPeerEntries(Interface iface, Vector names, Vector acls) {
		CryptoMap peerSetup = this.findPeerSetup(iface);
		if (peerSetup == null)
			return;
		Vector entries = peerSetup.getEntries();
		for (int i = 0; entries != null && i < entries.size(); i++) {
			CryptoMapEntry entry = (CryptoMapEntry)entries.elementAt(i);
			if (entry.getMapAcl() != null) {
				names.addElement(iface.getNameIf() + ":" + new Integer(entry.getPriority()).toString());
				acls.addElement(entry.getMapAcl().getName());
			}
		}
	}

	public java.lang.String transformLicenseError(TransformSet ts) {
		return licenseError(ts.getEspEncryption());
	}

	public java.lang.String licenseErrorFor(java.lang.String encryption) {
		return licenseError(TransformSet.encryptionIndexOf(encryption));
	}

	/**
	 * Returns null when there is no objection. The message appears only when the parent node's
	 * rule holder is not enabled.
	 */
	public java.lang.String licenseError(int encryption) {
		// Encryption indexes 2 to 5 need a 3DES/AES license
		if (encryption == 2 || encryption == 3 || encryption == 4 || encryption == 5) {
			if (!getParentNode().getRuleHolder().isEnabled())
				return "Your firewall does not have a 3DES/AES license. You may wish to select a DES transform set instead.";
		}
		return null;
	}

	public CryptoMapEntry findEntryForTransform(TransformSet ts) {
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMap current = (CryptoMap)sortedMaps.elementAt(i);
			CryptoMapEntry entry = current.findMatchingEntry(ts);
			if (entry != null)
				return entry;
		}
		return null;
	}

	/**
	 * A null iface applies the filter to every sorted map; otherwise only to maps whose resolved
	 * interface equals iface.
	 */
	public void applyToMaps(Interface iface, RecordFilter filter, Vector result) {
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMap current = (CryptoMap)sortedMaps.elementAt(i);
			if (iface != null && !current.resolveInterface().equals(iface))
				continue;
			current.applyToEntries(filter, result);
		}
	}

	public void commitAll() {
		for (int i = 0; i < cryptoMaps.size(); i++) {
			CryptoMap current = (CryptoMap)cryptoMaps.elementAt(i);
			current.markModified();
		}
		changed = false;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Searches cryptoMaps, not sortedMaps, and returns the first entry with that name on a map
	 * bound to iface.
	 */
	public CryptoMapEntry findCryptoMapEntry(String mapName, Interface iface) {
		for (int i = 0; i < cryptoMaps.size(); i++) {
			CryptoMap current = (CryptoMap)cryptoMaps.elementAt(i);
			if (iface.equals(current.resolveInterface())) {
				CryptoMapEntry entry = current.findEntryByName(mapName);
				if (entry != null)
					return entry;
			}
		}
		return null;
	}

	/**
	 * Returns the first problem message, or null. A map fails when its group entry has a lower
	 * priority number than its last plain entry (for example 10 against 20), or when it has more
	 * than one entry that refers to a dynamic map.
	 */
	public java.lang.String validateMapConfig() {
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMap current = (CryptoMap)sortedMaps.elementAt(i);
			Vector entries = current.getEntries();

			int dynamicCount = 0;
			int firstDynamicEntry = -1;
			CryptoMapEntry groupEntry = current.findGroupEntry();
			CryptoMapEntry lastPlainEntry = current.findLastPlainEntry();

			if (groupEntry != null && lastPlainEntry != null &&
				groupEntry.getPriority() < lastPlainEntry.getPriority()) {
				return
					"Your current setup has dynamic crypto map applied before static " +
					"crypto map entries.  Such configuration is error prone and is not supported " +
					"by " +
					FirewallUtils.getProductName() + ".  " +
					FirewallUtils.getProductName() + " recommends that you give the map entries referencing " +
					"a dynamic map set the lowest priority, so that inbound security association " +
					"negotiation requests would be matched against the static maps first.";
			}

			for (int j = 0; j < entries.size(); j++) {
				CryptoMapEntry entry = (CryptoMapEntry)entries.elementAt(j);
				if (!entry.hasDynamicMap())
					continue;
				dynamicCount++;
				if (dynamicCount > 1) {
					return
						FirewallUtils.getProductName() + " does not support multiple dynamic crypto maps " +
						"per interface.  If you want to manage crypto map via " + FirewallUtils.getProductName() + ", " +
						"please collapse the maps into one.";
				}
			}
		}

		return null;
	}

	public CryptoMapEntry findFirstEntry() {
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMapEntry current = ((CryptoMap)sortedMaps.elementAt(i)).findUnusedEntry();
			if (current != null)
				return current;
		}
		return null;
	}

	/**
	 * Every registered map has its counted state reset before any commands are appended. Commands
	 * are then appended in sorted order. The result is the number of lines added, so a vector that
	 * grows from 3 to 8 gives 5.
	 */
	public int refreshAndCount(Vector tempCryptoMaps) {
		int oldSize = tempCryptoMaps.size();
		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			CryptoMap map = (CryptoMap)cryptoMaps.elementAt(i);
			map.resetCounted();
		}
		for (int i = 0; i < sortedMaps.size(); i++) {
			CryptoMap map = (CryptoMap)sortedMaps.elementAt(i);
			map.appendCommands(tempCryptoMaps);
		}
		return tempCryptoMaps.size() - oldSize;
	}

	public void printMaps() {
		System.out.println("Crypto manager: ");
		for (int i = 0; i < cryptoMaps.size(); i++) {
			CryptoMap current = (CryptoMap)cryptoMaps.elementAt(i);
			current.dump();
		}
	}

	/**
	 * super.clone shares both vectors, so both are replaced. sortedMaps is first copied with the
	 * old maps in it; each slot that holds an original map is then swapped for that map's clone.
	 */
	public Object clone() {
		CryptoManager result = (CryptoManager)super.clone();
		result.cryptoMaps = new Vector();
		result.sortedMaps = (Vector)sortedMaps.clone();

		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			CryptoMap map = (CryptoMap)cryptoMaps.elementAt(i);
			CryptoMap map2 = (CryptoMap)map.clone();
			map2.setParent2(result);
			result.cryptoMaps.addElement(map2);

			int sz2 = sortedMaps.size();
			for (int j = 0; j < sz2; j++) {
				CryptoMap map3 = (CryptoMap)sortedMaps.elementAt(j);
				if (map3 == map)
					result.sortedMaps.setElementAt(map2, j);
			}
		}

		return result;
	}

	public void updateReferences() {
		super.updateReferences();
		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			CryptoMap map = (CryptoMap)cryptoMaps.elementAt(i);
			map.updateReferences();
		}
	}

	/**
	 * After a removal, i-- and sz-- make the next pass look at the element that moved into the
	 * freed slot. With [a, orphan, c], c is checked next at index 1. Only the kept maps get
	 * clearRemoved.
	 */
	public void removeIncompleteMaps() {
		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			CryptoMap map = (CryptoMap)cryptoMaps.elementAt(i);
			if (map.isOrphaned()) {
				System.err.println(
					"ERROR: The crypto map " + map.getMapName() + " is incomplete. Ignoring...");
				cryptoMaps.removeElementAt(i--);
				sz--;
				continue;
			}
			map.clearRemoved();
		}
		changed = false;
	}

	public void resetModified() {
		super.resetModified();
		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			CryptoMap map = (CryptoMap)cryptoMaps.elementAt(i);
			map.resetModified();
		}
	}

	public void collectChanges(Vector messages) {
	}

	public void diffAgainst(ValidatorBase b, Vector messages) {
	}

	/**
	 * Passes the search only to maps that implement ObjectUsageFinder.
	 */
	public void findObjectUsage(int operation, java.lang.String objName, Vector result) {
		int sz = cryptoMaps.size();
		for (int i = 0; i < sz; i++) {
			ValidatorBase node = (ValidatorBase)cryptoMaps.elementAt(i);
			if (node instanceof ObjectUsageFinder)
				((ObjectUsageFinder)node).findObjectUsage(operation, objName, result);
		}
	}

	/**
	 * Package-private, so other classes in this package can read both vectors directly.
	 */
	Vector cryptoMaps = new Vector();
	Vector sortedMaps = new Vector();
	private boolean changed;
}
