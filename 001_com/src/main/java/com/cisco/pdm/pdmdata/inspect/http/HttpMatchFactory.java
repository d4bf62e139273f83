package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

/**
 * Factory class for HTTP deep inspection match commands. This factory only has
 * the ability to produce class maps, but individual match commands for HTTP
 * objects are classes separated from this facility.
 */
public class HttpMatchFactory implements ClassMapFactory
{
	/**
	 * Create a new factory object for creating HTTP deep inspection match commands.
	 */
	public HttpMatchFactory() {
	}

	/**
	 * Create a new HTTP class map.
	 */
	@Override
	public ClassMap createClassMap(String name, boolean all) {
		// all is passed straight to the class map.
		return new HttpClassMap(name, all);
	}

	@Override
	public String getMapType() {
		// This is the same "http" type string that every HTTP match passes as the first argument
		// to its base constructor.
		return "http";
	}

} // class HttpMatchFactory
