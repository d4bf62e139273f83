/*
 * Keyed collection of BFD templates owned by a BfdConfig, built either empty or from another
 * collection, with the owner narrowed to BfdConfig.
 */
package com.cisco.pdm.pdmdata.bfd;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * A set of bfd templates
 *
 */
public class BfdTemplates extends KeyedCollection<BfdTemplate> {

	public BfdTemplates(BfdConfig own) {
		super(own);
	}

	/**
	 * BfdConfig's copy constructor calls this so the copied templates belong to the new BfdConfig.
	 */
	public BfdTemplates(BfdConfig own, BfdTemplates obj) {
		super(own, obj);
	}

	@Override
	public BfdConfig getOwner() {
		return (BfdConfig) super.getOwner();
	}

	/**
	 * Returns owning Bfd Object
	 */
	public BfdConfig getBfdConfig() {
		return getOwner();
	}
	
	public void addTemplate(BfdTemplate temp){
		addObject(temp);
	}

}
