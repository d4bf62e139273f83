/*
 * Holds one override's key, status and risk rating range as strings. The values are loaded from a
 * map entry of the event-action configuration and compared field by field. getKeyOrEmpty,
 * getStatus and getRiskRating turn null into an empty string, while getObjectKey returns the raw
 * value. The delete and delta hooks produce no output.
 */
package com.cisco.idscommon.data.eventaction;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

public class OverrideItem extends IDSObject
{
	public OverrideItem()
	{
	}

	public OverrideItem(IDSObject parent)
	{
		super(parent);
	}

	// load data

	public void loadFromEntry(MapData.MapEntry entry)
	{
		// The key is the entry's own value. Both nested items must exist and be VariableItems, or
		// the casts fail.
		objectKey = entry.getValue();
		status = ((VariableItem)entry.findItem("override-item/override-item-status")).getValue();
		riskRating = ((VariableItem)entry.findItem("override-item/risk-rating-range")).getValue();
	}

	// get/set

	public String getKeyOrEmpty()
	{
		return ((objectKey == null)  ?  "" : objectKey);
	}

	public String getStatus()
	{
		return ((status == null)  ?  "" : status);
	}

	public String getRiskRating()
	{
		return ((riskRating == null)  ?  "" : riskRating);
	}

	public void setObjectKey(String objectKey)
	{
		this.objectKey = objectKey;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setRiskRating(String riskRating)
	{
		this.riskRating = riskRating;
	}

	public String getObjectKey()
	{
		return objectKey;
	}

	// compare objects
	
	@Override
	public boolean equals(Object object)
	{
		// compare contents
		if ((object == null) || !(object instanceof OverrideItem))
			return false;

		// Compares the raw fields rather than the getters, so a null field is compared as null,
		// not as an empty string.
		OverrideItem override = (OverrideItem)object;
		if (!InputValidator.objectsEqual(objectKey, override.objectKey))
			return false;
		if (!InputValidator.objectsEqual(status, override.status))
			return false;
		if (!InputValidator.objectsEqual(riskRating, override.riskRating))
			return false;
		return true;
	}

	@Override
	public void generateDelete()
	{
		// do nothing
	}

	@Override
	public void generateDelta(IDSObject master)
	{
		// do nothing
	}

	// manage data

	private String objectKey;
	private String status;
	private String riskRating;
}
