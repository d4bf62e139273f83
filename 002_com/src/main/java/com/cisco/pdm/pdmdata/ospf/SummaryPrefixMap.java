/*
 * Holds the summary entries of an OSPF process as OspfArea objects in a LinkedHashMap, so
 * iteration follows insertion order. addSummary builds the entry from the raw name. removeSummary
 * and getSummary pass the name through OspfArea.normalizeAreaId before lookup. Each added item
 * first gets addCheck(this), and each removed one has process() called on it.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.IndexedItems;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf2.OspfArea;
import com.cisco.pdm.pdmdata.model.RuleHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SummaryPrefixMap extends KeyedCollection<OspfArea> implements DeltaGenerator, IndexedItems {
	public SummaryPrefixMap(OspfProcess owner) {
		super(owner);
	}

	/**
	 * Construct copy of the specified container
	 */
	public SummaryPrefixMap(OspfProcess owner, SummaryPrefixMap original) {
		super(owner, original);
	}

	@Override
	protected Map<String, OspfArea> createMap() {
		return new LinkedHashMap<>();
	}

	@Override
	public OspfProcess getOwner() {
		return (OspfProcess) super.getOwner();
	}

	public OspfProcess getProcess() {
		return getOwner();
	}

	public OspfArea addSummary(String name) {
		OspfArea result = new OspfArea(name);
		addEntry(result);
		return result;
	}

	public boolean removeSummary(String name) {
		return removeKey(OspfArea.normalizeAreaId(name)) != null;
	}

	public OspfArea getSummary(String name) {
		return get(OspfArea.normalizeAreaId(name));
	}

	/**
	 * Links the added item to this container before adding it.
	 * 
	 * @see com.cisco.pdm.pdmdata.model.ModelContainer#addEntry
	 */
	@Override
	public OspfArea addEntry(OspfArea item) {
		item.addCheck(this);
		return super.addEntry(item);
	}

	/**
	 * Detaches the removed item.
	 * 
	 * @see com.cisco.pdm.pdmdata.model.ModelContainer#removeKey(java.lang.String)
	 */
	@Override
	public OspfArea removeKey(String objectKey) {
		OspfArea result = super.removeKey(objectKey);
		if (result != null) {
			result.process();
		}
		return result;
	}

	/**
	 * Positions are not tracked: indexOfItem reports 0 for any item and insertItem does nothing,
	 * so only removeItem changes the map.
	 */
	@Override
	public int indexOfItem(RuleHolder item) {
		return 0;
	}

	@Override
	public void insertItem(RuleHolder item) {
	}

	@Override
	public void removeItem(RuleHolder item) {
		// The item must be an OspfArea; any other RuleHolder fails this cast.
		removeEntry((OspfArea) item);
	}
}
