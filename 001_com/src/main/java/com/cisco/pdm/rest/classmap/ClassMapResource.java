/*
 * Serves create, read, update and delete for inspection class maps on the current device, one
 * protocol per subclass. Every operation calls getInspectProtocol and passes the result to the
 * device, which selects the matching class-map collection. The base returns null, and each
 * subclass returns a fixed protocol string. validateOperation rejects a wrong kind, or a name
 * change on edit, before handing off to the class map's own checks.
 */
package com.cisco.pdm.rest.classmap;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapCollection;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Arrays;
import java.util.List;

public class ClassMapResource extends BaseResource<ClassMap>
{
	/**
	 * This hook is overridden by the protocol subclasses, and its value decides which device
	 * collection each operation touches.
	 */
	protected String getInspectProtocol() {
		return null;
	}
	
	@Override
	public Class<ClassMap> getEntityClass() {
	    return ClassMap.class;
	}
	
	@Operation(path="GETALL", operationId="")
    @Override
    public List<ClassMap> getAll(ErrorResponse resp) {
		// The array is sized to the collection's count for toEntryArray to fill. Arrays.asList
		// wraps it as a fixed-size list, so callers cannot add to or remove from the result.
		ClassMapCollection classMapCollection = MainFrameController.currentDevice().getClassEntries(getInspectProtocol());
        return Arrays.asList(classMapCollection.toEntryArray(new ClassMap[classMapCollection.getCount()]));
    }
	
	@Operation(path="GET", operationId="/{objectId}", params={
			@Param(name="objectId", location="path")
			})
    @Override
    public ClassMap getById(String objectId, ErrorResponse resp) {
        // A null id returns null without consulting the device.
        if (objectId != null) {
        	return MainFrameController.currentDevice().getClassMap(getInspectProtocol(), objectId);
        }
        return null;
    }
	
	@Operation(path="POST", operationId="", params={
			@Param(type=ClassMap.class, location="body")
			})
	@Override
	public void create(ClassMap classMap, ErrorResponse resp) {
		MainFrameController.currentDevice().getClassEntries(getInspectProtocol()).addEntry(classMap);
	}
	
	@Operation(path="PUT", operationId="/{objectId}", params={
			@Param(name="objectId", location="path"),
			@Param(type=ClassMap.class, location="body")
			})
	@Override
	public void update(String objectId, ClassMap classMap, ErrorResponse resp) {
		MainFrameController.currentDevice().getClassEntries(getInspectProtocol()).putEntry(objectId, classMap);
	}
	
	@Operation(path="DELETE", operationId="/{objectId}", params={
			@Param(name="objectId", location="path"),
	})
	@Override
	public void delete(String objectId, ErrorResponse resp) {
		MainFrameController.currentDevice().getClassEntries(getInspectProtocol()).removeEntry(objectId);
	}
	
	@Override
    public boolean validateOperation(ClassMap classMap, ErrorResponse response, String method, ClassMap existingClassmap) {
		// The comparison is case-sensitive: a resource whose protocol is "http" rejects a body
		// whose inspect type is "HTTP".
		if(!getInspectProtocol().equals(classMap.getInspectType())) {
			response.addErrorEntry("Error", 
				ClassMapErrors.ERR_INVALID_KIND,
				"kind",
				"Invalid kind.");
			return false;	
		}
		/*Make sure the name is not changed for edit*/
		if(method.equalsIgnoreCase("edit")){
			if(!existingClassmap.getName().equalsIgnoreCase(classMap.getName())) {
				response.addErrorEntry("Error", 
					ClassMapErrors.ERR_INVALID_MAP_NAME,
					"name",
					"Name cannot be changed.");
				
				return false;	
			}
		}
		// The remaining rules belong to ClassMap.validateClassMap, which receives the method and
		// the body's own name.
		return classMap.validateClassMap(response, method, classMap.getName());
    }
	
}
