package com.cisco.pdm.pdmdata.im;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;

/**
 * Represents a named class of type class im
 */
public class ImNamedElement extends ClassMap {
	/**
	 * Same "im" value as ImLevel.moduleName and the match classes use.
	 */
	public final static String moduleName = "im";

	public ImNamedElement(String name, boolean calledFromCreate) {
		super(moduleName, name, calledFromCreate);
	}
}
