/*
 * Describes a reference to another config object in REST JSON: its kind, self link, object id,
 * optional name, or a bare value. fromObject builds one from a ConfigObject, while identifier and
 * matchesKind let callers read it back.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Value is serialized but not listed here, so Jackson writes it after these four.
 */
@JsonPropertyOrder({"kind", "refLink", "objectId", "name"})
public class ObjectReference {
	@JsonProperty("kind")
	private String kind;
	@JsonProperty("objectId")
	private String objectId;

	@JsonProperty("name")
	private String name;

	private String uri;

	@JsonProperty("refLink")
	private String refLink;

	@JsonProperty("value")
	private String value;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefLink() {
		return refLink;
	}

	public void setRefLink(String refLink) {
		this.refLink = refLink;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String v) {
		value = v;
	}

	// object id if set, otherwise the plain value
	public String identifier() {
		return getObjectId() == null ? getValue() : getObjectId();
	}

	public static ObjectReference fromObject(ConfigObject obj) {
		ObjectReference ref = new ObjectReference();
		String type = obj.getKind().getDisplayName();
		// For example, a display name of Interface gives the kind objectRef#Interface.
		ref.setKind("objectRef#" + type);
		ref.setRefLink(obj.getSelfLink());
		ref.setObjectId(obj.getCustomEncodedDMObjectKeyForRestApi());
		// Only interfaces get a name, taken from nameif when it is set; the cast depends on
		// INTERFACE-kind objects being FirewallInterface.
		if (obj.getKind() == ObjectType.INTERFACE) {
			FirewallInterface fif = (FirewallInterface) obj;
			if (fif.getNameIf() != null) {
				ref.setName(fif.getNameIf());
			}
		}
		return ref;
	}

	public boolean matchesKind(Class<?> type) {
		String typeName = type.getSimpleName().toLowerCase();
		// Case-insensitive substring test: class NetworkObject becomes networkobject, which
		// matches objectRef#NetworkObject; kind must be non-null here.
		return getKind().toLowerCase().contains(typeName);
	}
}
