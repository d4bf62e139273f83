/*
 * Names a keyed collection of SmartTunnelList entries and keeps each entry's list name in step
 * with that name. addObserver stamps each entry with the current name, and setName pushes a new
 * name into every stored entry. Every stored value must be a SmartTunnelList, or the cast in
 * setName fails. Key, hash and string form all come from the name.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

public class NamedObject extends KeyedCollection {

	private String name;

	public NamedObject() {
		this.name = "";
	}

	/**
	 * A null name is refused here, while the no-argument constructor starts from an empty string.
	 */
	public NamedObject(String name) {
		if (name == null) {
			throw new NullPointerException();
		}
		this.name = name;
	}

	public void setName(String name) {
		if (!this.name.equals(name)) {
			this.name = name;
			setModified();

			// update all entries under a list
			Enumeration enumeration = getValueEnumeration();
			while (enumeration.hasMoreElements()) {
				((SmartTunnelList) enumeration.nextElement()).setListName(name);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getObjectKey() {
		return name;
	}

	public String toString() {
		return getObjectKey().toString();
	}

	public int hashCode() {
		return getObjectKey().hashCode();
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof NamedObject) {
			NamedObject named = (NamedObject) obj;
			// Names are compared first, and super.equals checks the collection contents only when
			// the names match.
			if (!name.equals(named.name)) {
				return false;
			}
			return super.equals(obj);
		} else {
			return false;
		}
	}

	public void addObserver(SmartTunnelList list) {
		if (list == null) {
			throw new NullPointerException();
		}
		list.setListName(name);
		add2(list);
	}

	public void removeObserver(SmartTunnelList list) {
		if (list == null) {
			throw new NullPointerException();
		}
		this.removeObject(list);
	}

	public com.cisco.pdm.pdmdata.model.ConfigObject removeEntry(String entry) {
		return super.removeEntry(entry);
	}

	public boolean hasEntry(String entry) {
		return this.containsKey(entry);
	}
}
