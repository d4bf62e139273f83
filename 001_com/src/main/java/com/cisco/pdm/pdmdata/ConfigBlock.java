/*
 * Holds an interface's default-route flag, its route metric (validated to 1–255) and its track
 * settings, together with an SLA monitor entry that this block owns. The monitor is created with
 * this block as its owner. clone copies the monitor and points the copy back at the new block, so
 * two blocks never share one entry. generateDelete and generateDelta add no lines, and whether the
 * block is pending follows only from the monitor's id, read through getSlaId.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 *
 * This class represents the default route and SLA tracking options of an interface.
 */
public class ConfigBlock extends ConfigObject
{
    public static final int DEFAULT_METRIC = 1;

    @JsonProperty ("setDefaultRoute")
	private boolean defaultRoute;
	private KeyEntry slaMonitor = new KeyEntry(this);
    @JsonProperty ("metric")
    @Min (value = 1L, message = "INTERFACE-127")
    @Max (value = 255L, message = "INTERFACE-127")
	private int metric = DEFAULT_METRIC;
	/**
	 * Stays at -1 until a track id is assigned; no range check is applied here.
	 */
	private int primaryTrackId = -1;
	@JsonProperty ("trackingEnabled")
	private boolean trackingEnabled = false;

	
	public ConfigBlock()
	{
		super();
	}
	
	public ConfigBlock(ConfigObject owner)
	{
		super(owner);
	}
	
	@Override
	public boolean equals(Object obj)
	{
        if (null != obj && obj instanceof ConfigBlock)
        {
			ConfigBlock blk = (ConfigBlock)obj;
            // The monitor is compared with KeyEntry.equals, which ignores the monitor's owner.
            return defaultRoute == blk.defaultRoute && metric == blk.metric && primaryTrackId == blk.primaryTrackId && trackingEnabled == blk.trackingEnabled
                   && slaMonitor.equals(blk.slaMonitor);
        }
        else
        {
			return false;
		}
	}
	
	@Override
	public Object clone()	
	{
		ConfigBlock blk = (ConfigBlock)super.clone();
		blk.slaMonitor = (KeyEntry)slaMonitor.clone();
		blk.slaMonitor.setOwner(blk);
		return blk;
	}

	/**
	 * Deleting or changing this block emits no lines of its own.
	 */
	@Override
	public void generateDelete(Vector list)
	{		
	}

	@Override
	public void generateDelta(ConfigObject prev, Vector list)
	{			
	}

    /**
     * Returns false for every instance.
     */
    public boolean isDirectlyEditable()
    {
    	return false;
    }

	public boolean getDefaultRoute() 
	{
		return defaultRoute;
	}
	
	public void setDefaultRoute(boolean defaultRoute) 
	{
		this.defaultRoute = defaultRoute;
	}
	
	/**
	 * @return the metric
	 */
	public int getMetric() 
	{
		return metric;
	}
	/**
	 * @param metric the metric to set
	 */
	public void setMetric(int metric) 
	{
		this.metric = metric;
	}

    @JsonProperty ("primaryTrackId")
	public int getPrimaryTrackId() 
	{
		return primaryTrackId;
	}

	public boolean getTrackingEnabled()
	{
		return trackingEnabled;
	}
	
	public long getSlaId()
	{
        // setSlaMonitor can store null, and then -1 is returned; isPending treats -1 as below
        // MIN_SLA_ID (1).
        if (null != slaMonitor)
        {
            return slaMonitor.getSlaId();
        }
        else
		{
			return -1L;
		}
	}
	
	public KeyEntry getSlaEntry()
	{
		return slaMonitor;
	}
	
    @JsonProperty ("primaryTrackId")
	public void setPrimaryTrackId(int id) 
	{
		primaryTrackId = id;
	}
	
	public void setTrackingEnabled(boolean b)
	{
		trackingEnabled = b;
	}
	
	public void setSlaMonitor(KeyEntry sla)
	{
		slaMonitor = sla;
	}

	// The names other callers use for the tracking settings above, one form per name.
	public boolean isTrackingEnabled() { return getTrackingEnabled(); }
	public int getTrackId() { return getPrimaryTrackId(); }
	public void setTrackId(int trackId) { setPrimaryTrackId(trackId); }
	public void setTracked(boolean tracked) { setTrackingEnabled(tracked); }
	/**
	 * The block's SLA monitor has no id yet (below KeyEntry.MIN_SLA_ID): its track cannot be
	 * registered in the track table until it gets one.
	 */
	public boolean isPending() { return getSlaId() < KeyEntry.MIN_SLA_ID; }
}
