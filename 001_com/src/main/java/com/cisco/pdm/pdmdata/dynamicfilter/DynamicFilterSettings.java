/*
 * Groups the whitelist and blacklist containers in a model list and generates their deltas in two
 * passes. Removals from both containers are emitted before any updates, so within the delta list
 * every deletion precedes every addition.
 */
package com.cisco.pdm.pdmdata.dynamicfilter;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

public class DynamicFilterSettings extends ModelList {
	/**
	 * Positions returned by add, which the typed getters use to fetch the containers back.
	 */
	private int whitelistIndex;

	private int blacklistIndex;

	public DynamicFilterSettings() {
		this(null);
	}

	public DynamicFilterSettings(ConfigObject parent) {
		super(parent);

		whitelistIndex = add(new WhitelistContainer());
		blacklistIndex = add(new BlacklistContainer());
	}

	public BlacklistContainer getBlacklist() {
		return (BlacklistContainer) get(blacklistIndex);
	}

	public WhitelistContainer getWhitelist() {
		return (WhitelistContainer) get(whitelistIndex);
	}

	public void generateDelta(ConfigObject other, Vector deltas) {
		if (other != null && !(other instanceof ModelList))
			throw new IllegalArgumentException();

		DynamicFilterSettings otherSettings = (DynamicFilterSettings) other;
		// first pass emits removals, second pass emits updates
		int size = items.size();
		// Items are paired with the other settings by position, and an index beyond the other
		// list's size pairs with null.
		for (int i = 0; i < size; i++) {
			KeyedCollection item = (KeyedCollection) items.elementAt(i);
			if (item != null && item.isModified()) {
				KeyedCollection otherItem = null;
				if (otherSettings != null
						&& i < otherSettings.items.size())
					otherItem = (KeyedCollection) otherSettings.get(i);

				item.generateRemovalDeltas(otherItem, deltas);
			} else if (item == null && otherSettings != null
					&& i < otherSettings.items.size()) {
				// A slot that is null here but filled in the other settings has that entry deleted
				// outright.
				ConfigObject otherEntry = otherSettings.get(i);
				if (otherEntry != null)
					otherEntry.generateDelete(deltas);
			}
		}

		size = items.size();
		// Unmodified containers are skipped in both passes, so an unchanged list emits nothing.
		for (int i = 0; i < size; i++) {
			KeyedCollection item = (KeyedCollection) items.elementAt(i);
			if (item != null && item.isModified()) {
				KeyedCollection otherItem = null;
				if (otherSettings != null
						&& i < otherSettings.items.size())
					otherItem = (KeyedCollection) otherSettings.get(i);

				item.generateUpdateDeltas(otherItem, deltas);
			}
		}
	}

}
