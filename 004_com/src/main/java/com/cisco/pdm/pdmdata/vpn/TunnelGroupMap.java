/*
 * An element container with four enable switches, a default group name and two child elements,
 * which are registered in the instance initializer: an ObjectMap of certificate maps and a
 * PolicyTable. Their slot indexes are kept in mapEntries and policyTable. Setters call
 * propagateModified only when a value changes. syncPolicies makes sure every certificate map
 * sequence has a policy entry. diffAgainst runs the container diff first and then compares the
 * switches and the default group.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class TunnelGroupMap extends ElementContainer {
	public TunnelGroupMap(ValidatorBase parent) {
		super(parent);
	}

	public void setRulesEnabled(boolean rulesEnabled) {
		if (rulesEnabled != this.rulesEnabled) {
			this.rulesEnabled = rulesEnabled;
			propagateModified();
		}
	}

	public boolean isRulesEnabled() {
		return rulesEnabled;
	}

	public void setOuEnabled(boolean ouEnabled) {
		if (ouEnabled != this.ouEnabled) {
			this.ouEnabled = ouEnabled;
			propagateModified();
		}
	}

	public boolean isOuEnabled() {
		return ouEnabled;
	}

	public void setIkeIdEnabled(boolean ikeIdEnabled) {
		if (ikeIdEnabled != this.ikeIdEnabled) {
			this.ikeIdEnabled = ikeIdEnabled;
			propagateModified();
		}
	}

	public boolean isIkeIdEnabled() {
		return ikeIdEnabled;
	}

	public void setPeerIpEnabled(boolean peerIpEnabled) {
		if (peerIpEnabled != this.peerIpEnabled) {
			this.peerIpEnabled = peerIpEnabled;
			propagateModified();
		}
	}

	public boolean isPeerIpEnabled() {
		return peerIpEnabled;
	}

	/**
	 * A null argument is stored as "", so this setter never stores null.
	 */
	public void setDefaultGroup(java.lang.String defaultGroup) {
		if (defaultGroup == null)
			defaultGroup = "";
		if (!equalsNullSafe(this.defaultGroup, defaultGroup)) {
			this.defaultGroup = defaultGroup;
			propagateModified();
		}
	}

	public java.lang.String getDefaultGroup() {
		return defaultGroup;
	}

	public PolicyTable getPolicyTable() {
		return (PolicyTable)get(policyTable);
	}

	/**
	 * The child slot is replaced only when pt differs from the current table. The table already
	 * exists because the initializer creates it.
	 */
	public void setPolicyTable(PolicyTable pt) {
		if (!getPolicyTable().equals(pt))
			setAt(pt, policyTable);
	}

	public ObjectMap getMapEntries() {
		return (ObjectMap)get(mapEntries);
	}

	/**
	 * Replaces the map-entries child only when cmap differs from it.
	 */
	public void setMapEntries(CertificateMap cmap) {
		if (!getMapEntries().equals(cmap))
			setAt(cmap, mapEntries);
	}

	/**
	 * Adds a policy entry with an empty group name for each certificate map sequence that has none
	 * yet. Example: sequences 10 and 20, with the table holding only 10, gives an added entry (20,
	 * ""). Existing entries keep their groups.
	 */
	public void syncPolicies() {
		PolicyTable pt = getPolicyTable();

		for (Enumeration sequences = getMapEntries().valueEnumerator(); sequences.hasMoreElements();) {
			CertificateMap current = (CertificateMap)sequences.nextElement();
			int seq = current.getSequence();

			if (!pt.hasEntryFor(seq))
				pt.addEntry(seq, "");
		}
	}

	public boolean equals(java.lang.Object obj) {
		if (obj == null || !(obj instanceof TunnelGroupMap))
			return false;
		TunnelGroupMap other = (TunnelGroupMap)obj;
		return
			super.equals(obj) &&
			rulesEnabled == other.rulesEnabled &&
			ouEnabled == other.ouEnabled &&
			ikeIdEnabled == other.ikeIdEnabled &&
			peerIpEnabled == other.peerIpEnabled &&
			equalsNullSafe(defaultGroup, other.defaultGroup);
	}

	/**
	 * Unlike the other diff methods here, a null argument throws IllegalArgumentException.
	 */
	public void diffAgainst(ValidatorBase b, Vector result) {
		if (b == null || !(b instanceof TunnelGroupMap))
			throw new IllegalArgumentException();

		super.diffAgainst(b, result);
		TunnelGroupMap right = (TunnelGroupMap)b;
		compareBooleans(result, right.rulesEnabled, rulesEnabled, "tunnel-group-map enable rules");
		compareBooleans(result, right.ouEnabled, ouEnabled, "tunnel-group-map enable ou");
		compareBooleans(result, right.ikeIdEnabled, ikeIdEnabled, "tunnel-group-map enable ike-id");
		compareBooleans(result, right.peerIpEnabled, peerIpEnabled, "tunnel-group-map enable peer-ip");
		compareStringsDefaultMsg(result, right.defaultGroup, defaultGroup, "tunnel-group-map default-group {0}");
	}

	private boolean rulesEnabled;
	private boolean ouEnabled;
	private boolean ikeIdEnabled;
	private boolean peerIpEnabled;
	private java.lang.String defaultGroup;
	private int mapEntries;
	private int policyTable;
	{
		rulesEnabled = false;
		ouEnabled = true;
		ikeIdEnabled = true;
		peerIpEnabled = true;
		defaultGroup = "DefaultRAGroup";
		mapEntries = add(new ObjectMap());
		policyTable = add(new PolicyTable());
	}
}
