/*
 * Keeps track entries keyed by their track number as a decimal string. Each entry points by SLA id
 * to an SLA monitor held by the owning firewall, and index-based getters follow that link to
 * produce display text and the SLA id. Deleting or renumbering an entry also removes the linked
 * SLA monitor and track entry when no more than one user still refers to them. Static routes are
 * counted as users of a track number, and track entries as users of an SLA id.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MainFrameController;

public class IndexedEntryMap extends KeyedCollection<TrackReachability>
{
	public IndexedEntryMap(ConfigObject owner)
	{
		super(owner);
	}

	public void addEntry(TrackReachability entry) {
		addObject(entry);
	}

	public void putEntry(String index, TrackReachability entry)
	{
		put2(index, entry);
	}

	/**
	 * Track numbers are stored as decimal strings, so index 5 is looked up under key "5".
	 */
	public TrackReachability getEntry(int index)
	{
		return get(Integer.toString(index));
	}

	public TrackReachability getEntryByKey(String index) {
		return get(index);
	}

	/**
	 * This is a two-step lookup: index 5 finds the track entry "5", and if its SLA id is 12 the
	 * firewall's SLA monitor "12" is returned. The result is null when either step misses.
	 */
	public KeyEntry getDetail(int index)
	{
		TrackReachability entry = getEntry(index);
		if (null != entry) {
			long id = entry.getSlaId();
            return getFirewall().getSlaMonitors().getEntry(Long.toString(id));
		}
		else {
			return null;
		}
	}

	public KeyEntry getDetailOrNew(int index)
	{
		KeyEntry entry = getDetail(index);
		return (null != entry) ? entry : new KeyEntry(getFirewall().getSlaMonitors());
	}

	public String getPrimaryText(int index)
	{
		String rc = "";
		KeyEntry entry = getDetail(index);
		if (null != entry) {
			rc = entry.getTrackedIp();
		}
		return rc;
	}

	public String getSecondaryText(int index)
	{
		String rc = "";
		KeyEntry entry = getDetail(index);
		if (null != entry) {
			rc = entry.getTargetInterface();
		}
		return rc;
	}

	/**
	 * -1 marks an index with no linked SLA monitor.
	 */
	public long getLongValue(int index)
	{
		long rc = -1;
		KeyEntry entry = getDetail(index);
		if (null != entry) {
			rc = entry.getSlaId();
		}
		return rc;
	}

	public void removeEntry(int index)
	{
		removeKey(Integer.toString(index));
	}

	/**
	 * SLA cleanup runs while this entry is still in the map, so the entry counts as one of the
	 * users of its SLA id.
	 */
	public void deleteEntry(int index)
	{
		TrackReachability entry = getEntry(index);
		if (entry == null)
			//nothing to do
			return;
		removeIfUnusedById(entry.getSlaId());
		removeIfUnusedByInterface(index);
	}

	public void updateEntry(int index, int newindex, long value)
	{
		long oldvalue = getLongValue(index);
		if (index != newindex) {
			removeIfUnusedByInterface(index);
		}
		if (oldvalue != value) {
			removeIfUnusedById(oldvalue);
		}
	}

	/**
	 * A count above one means another static route still tracks this number, so the entry is kept;
	 * otherwise it is removed if present.
	 */
	private void removeIfUnusedByInterface(int oldindex)
	{
		int count = 0;

		for (StaticRoute2 rule : getFirewall().staticRoutes) {

			if (rule.getTrackId() == oldindex) {
				count++;
			}
		}
		if (count > 1) {
			return;
		}
		TrackReachability entry = getEntry(oldindex);
		if(entry!= null) {
			removeEntry(oldindex);
		}
	}

	/**
	 * The count includes the entry being changed. With two entries on SLA 12, monitor "12" is
	 * kept; with one or none, it is removed from the firewall's SLA monitors.
	 */
	private void removeIfUnusedById(long oldvalue)
	{
		int count = 0;
		for (TrackReachability setting : getObjects()) {
			if (setting.getSlaId() == oldvalue) {
				count++;
			}
		}
		if (count > 1) {
			return;
		}
		getFirewall().getSlaMonitors().removeKey(Long.toString(oldvalue));
	}


	/**
	 * Reuses the entry for this index or creates one owned by this map, so the key always matches
	 * the track id.
	 */
	public void setEntry(int index, long value) {
		TrackReachability entry = null;
		
		entry = getEntry(index);
		
		if (null == entry) {
			entry = new TrackReachability(this);
		}
		
		entry.setSlaId(value);
		entry.setTrackId(index);
		putEntry(Integer.toString(index), entry);
	}
	
	/**
	 * Returns false when the track number changes to one already in the current device's track
	 * entries, or the SLA id changes to one already in its SLA monitors. Values that are unchanged
	 * are never checked.
	 */
	public boolean isAvailable(int name, int sla, int newName, int newSla) {
		if (name != newName) {
			IndexedEntryMap isMap = MainFrameController.currentDevice().getTrackEntries();
			if (null != isMap) {				
				if (null != isMap.getEntryByKey(Integer.toString(newName))) {
					return false;
				}
			}
		}
		if (sla != newSla) {
			EntryCollection isMap = MainFrameController.currentDevice().getSlaMonitors();
			if(null != isMap) {
				if (null != isMap.getEntry(Integer.toString(newSla))) {
					return false;
				}
			}
		}
		return true;
	}
}
