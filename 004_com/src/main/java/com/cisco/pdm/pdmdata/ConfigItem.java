/*
 * Base for configuration items that compare themselves with an older FirewallConfig and add CLI
 * commands to a shared Vector. Subclasses supply generateDelta. The list and hash helpers walk old
 * and new collections matched by getObjectKey, sending removed items to generateDelete and the
 * rest to generateDelta. generateDelete passes getKey, which is empty by default, to
 * addNewMessage.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ConfigItem extends ValidatorBase {
	public abstract void generateDelta(Vector commands, FirewallConfig oldConfig);

	public String getKey() {
		return "";
	}

	public void generateDelete(Vector commands, FirewallConfig oldConfig) {
		this.addNewMessage(commands, this.getKey());
	}

	/**
	 * Deletes for all old items come first: an old item is dropped when no new item has an equal
	 * object key, found by a linear scan, so the cost is old size times new size. After that,
	 * every new item runs generateDelta, whether it was matched or not.
	 */
	protected void generateListDelta(Vector commands, Vector oldList,
			Vector newList, FirewallConfig oldConfig) {
		Enumeration oldEnum = oldList.elements();
		while (oldEnum.hasMoreElements()) {
			ConfigItem oldItem = (ConfigItem) oldEnum.nextElement();
			boolean found = false;
			Enumeration newEnum = newList.elements();
			while (newEnum.hasMoreElements()) {
				ConfigItem newItem = (ConfigItem) newEnum.nextElement();
				if (oldItem.getObjectKey().equals(newItem.getObjectKey())) {
					found = true;
					break;
				}
			}
			if (!found)
				oldItem.generateDelete(commands, oldConfig);
		}
		Enumeration newEnum = newList.elements();
		while (newEnum.hasMoreElements()) {
			ConfigItem newItem = (ConfigItem) newEnum.nextElement();
			newItem.generateDelta(commands, oldConfig);
		}
	}

	/**
	 * Unlike the list form, each key is handled once. Old keys missing from newList are deleted,
	 * shared keys run the new item's delta in the first loop, and keys found only in newList run
	 * their delta in the second loop.
	 */
	protected void generateHashDelta(Vector commands, String key,
			Hashtable oldList, Hashtable newList, FirewallConfig oldConfig) {
		Enumeration oldEnum = oldList.elements();
		while (oldEnum.hasMoreElements()) {
			ConfigItem oldItem = (ConfigItem) oldEnum.nextElement();
			String name = oldItem.getObjectKey();
			if (!newList.containsKey(name))
				oldItem.generateDelete(commands, oldConfig);
			else {
				ConfigItem newItem = (ConfigItem) newList.get(name);
				newItem.generateDelta(commands, oldConfig);
			}
		}
		Enumeration newEnum = newList.elements();
		while (newEnum.hasMoreElements()) {
			ConfigItem newItem = (ConfigItem) newEnum.nextElement();
			String name = newItem.getObjectKey();
			if (!oldList.containsKey(name))
				newItem.generateDelta(commands, oldConfig);
		}
	}

	protected boolean sameElements(Vector a, Vector b) {
		int n = a.size();
		if (n != b.size())
			return false;
		for (int i = 0; i < n; i++) {
			Object o = a.elementAt(i);

			if (!b.contains((ConfigItem) o))
				return false;
		}
		return true;
	}

	/**
	 * The title of the section this item stands under; items of two configurations are matched by
	 * it. It is the item's key.
	 */
	public String getSectionTitle() {
		return getKey();
	}

	/**
	 * Adds the commands that must follow the reversals of a delta against old (null when the old
	 * configuration lacks this item). An item has none unless a subclass adds them.
	 */
	public void generatePostDelta(ConfigItem old, Vector commands) {
	}

	public void  collectChanges(Vector commands) {
	}

	public void diffAgainst(ValidatorBase origin, Vector commands) {
	}
}
