package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/******************************************************
 * Tunnel group lists
 *****************************************************/
public class TunnelGroupService extends SortedCollection {
	/**
	 * @param groupType - type of group
	 * @param groupName - name of the group
	 * @param entityName - CertificateMap or DN name
	 * @return the added group
	 */
	public ConfigObject createGroup(int groupType, String groupName, String entityName) {
		// The created view is added through add2, which this method returns.
		return add2(new CertificateGroupMap(groupType, groupName, entityName));
	}

	/**
	 * @param groupType - type of group
	 * @param mapName - map name
	 * @param mapValue - value of the map 
	 * @param groupName - name of the group
	 * @return the added group
	 */
	public ConfigObject createGroupWithAttributes(int groupType, String mapName,
			String mapValue, String groupName) {
		return add2(new CertificateGroupMap(groupType, mapName, 
				mapValue, groupName));
	}
	
	/**
	 * @param group to be added to list
	 * @return the added group
	 */
	public ConfigObject addGroup(CertificateGroupMap group) {
		// null is rejected up front rather than passed on to add2.
		if (group == null) {
			throw new IllegalArgumentException();
		}
		
		return add2(group);
	}
	
	/**
	 * @param groupType - type of group
	 * @param groupName - name of group
	 * @param entityName - CertificateMap or DN name
	 */
	public void deleteGroupByKey(int groupType, String groupName,
			String entityName) {
		// The temporary view is built only for its object key. Removal goes by that key.
		deleteGroup(new CertificateGroupMap(groupType,
				groupName, entityName));
	}

	
	/**
	 * @param group - group to be deleted
	 */
	public void deleteGroup(CertificateGroupMap group) {
		// null is ignored, and the key of the given view is what gets removed.
		if (group != null) {
			remove2(group.getObjectKey());
		}
	}
	
	/**
	 * @param tgl group to be searched for.
	 * @return true if a tgl matching this value exists in the list
	 */
	public boolean existsGroup(CertificateGroupMap tgl) {
		// tgl must not be null. A view with an empty group name also matches entries whose key is
		// its own key followed by "tunnel-group-map" or "certificate-group-map".
		if (tgl.getGroupName().equals("") &&
				(containsKey(tgl.getObjectKey() + "tunnel-group-map") ||
				containsKey(tgl.getObjectKey() + "certificate-group-map"))) {
			return true;
		}
		return containsKey(tgl.getObjectKey());
	}
	
	/**
	 * @param objectType - type of group
	 * @param objectName - unique name of the group
	 * @return true if a tgl matching this value exists in the list
	 */
	public boolean groupExists(int objectType, String objectName) {
		// The probe has an empty group name, so the suffixed map keys are checked before the plain
		// key.
		CertificateGroupMap tempGroup = new CertificateGroupMap(objectType, 
				"", objectName);
		KeyedCollection groups = (KeyedCollection) tempGroup.getOwner();
		
		if (containsKey(tempGroup.getObjectKey() + "tunnel-group-map") ||
				containsKey(tempGroup.getObjectKey() + "certificate-group-map")) {
			return true;
		}
		return containsKey(tempGroup.getObjectKey());
	}

}
