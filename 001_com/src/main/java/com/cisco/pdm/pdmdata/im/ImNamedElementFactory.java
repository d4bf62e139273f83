package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Class that creates class map objects for element class im
 */
public class ImNamedElementFactory implements ClassMapFactory {
	/**
	 * Each call creates a new class map named by keyName, of map type "im".
	 */
	@Override
	public ClassMap createClassMap(String keyName, boolean calledFromCreate) {
		return new ImNamedElement(keyName, calledFromCreate);
	}

	@Override
	public String getMapType() {
		return ImNamedElement.moduleName;
	}
}
