/*
 * A HashCollection for HttpRedirect elements. Adding goes through the inherited add after a null
 * check, and removing goes by the element's object key.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class ConfigObjectList extends HashCollection
{
	public ConfigObjectList()
	{
		this(null);
	}

	public ConfigObjectList(ValidatorBase parent2)
	{
		super(parent2);
	}

	public ModelElement getByObject(HttpRedirect obj)
	{
		if (obj == null || !(obj instanceof HttpRedirect))
			throw new IllegalArgumentException();

		return add(obj);
	}

	public void removeByObject(HttpRedirect obj)
	{
		// Null is ignored here, whereas getByObject throws on null.
		if (obj != null)
			remove2(obj.getObjectKey());
	}
}
