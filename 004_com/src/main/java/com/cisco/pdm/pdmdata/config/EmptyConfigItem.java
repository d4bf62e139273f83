/*
 * A package-private TokenComparator subclass that adds nothing; both constructors forward to the
 * superclass, with or without an origin.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

class EmptyConfigItem extends TokenComparator
{
    public EmptyConfigItem()
	{
	    super();
	}
	
	public EmptyConfigItem(ValidatorBase origin)
	{
	    super(origin);
	}
}
