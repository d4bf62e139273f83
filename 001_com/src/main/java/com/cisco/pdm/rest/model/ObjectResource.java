/*
 * Accepts a PathReference on create and asks ApiStartup to load the file at its path, marking the
 * response modified only when the load returns true; getAll and getById return null.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.headless.startup.ApiStartup;

import java.util.List;

public class ObjectResource extends BaseResource<PathReference>
{
	@Override
	public Class<PathReference> getEntityClass() 
	{
			return PathReference.class;
	}

	@Override
	public List<PathReference> getAll(ErrorResponse msg) 
	{
		return null;
	}

	@Override
	public PathReference getById(String key, ErrorResponse msg) 
	{
		return null;
	}
	
	@Override
	public void create(PathReference input, ErrorResponse msg) 
	{
			if ((ApiStartup.getInstance().loadFromFile(input.getPath())))
				msg.setModified(true);
			else
				msg.setModified(false);
	}
}
