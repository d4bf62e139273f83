/*
 * Serves bulk reads, creates, updates and deletes for other REST resources whose paths follow a
 * "/bulkupdate" segment. For each request it matches the rest of the path against the RestUtils
 * resource mapping, creates the matching BaseResource, and points it at the same path without
 * "/bulkupdate". It then runs that store once per id or per JSON object, collecting one
 * ErrorResponse per item in a BatchResponse. Creates, updates and deletes commit the configuration
 * through ApiStartup only when no item failed. If any item failed after at least one change went
 * through, the current context is reloaded instead. Each public handler delegates to a private
 * worker and maps MethodNotAllowedException to 405, ResourceException2 to 400 and any other
 * exception to 500.
 */
package com.cisco.pdm.rest.bulk;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.BatchResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.restlet.Request;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.representation.Variant;
import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;

/**
 * Declares no instance fields: every request builds its own BaseResource, ObjectMapper and
 * BatchResponse, so calls share no state through this class.
 */
public class BulkUpdateResource2 extends ServerResource implements ErrorCodes {

    /**
     * Used twice: resolveResourceKey takes the text after it as the path to match, and initStore
     * removes its first occurrence so the wrapped store sees the plain resource path.
     */
    public static final String BULK_UPDATE_PATH = "/bulkupdate";

    /**
     * Read handler: the JSON body comes from fetchObjects, and exceptions escaping it become an
     * ErrorResponse body with status 405, 400 or 500 by exception type.
     */
    @Override
    @Get("json")
    protected Representation get(Variant variant) throws ResourceException {
        try {
            return fetchObjects(variant);
        } catch (MethodNotAllowedException e) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
            return errorRepresentation(er);
        } catch (ResourceException2 e) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INVALID-INPUT", null, e.getMessage());
            return errorRepresentation(er);
        } catch (Exception e) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
            return errorRepresentation(er);
        }
    }

    /**
     * Picks one of three lookups. With a level1Id attribute it reads hierarchical entries through
     * getAllAtLevel. With an objectId attribute it reads one object through getById. With neither
     * it reads every object, or the objects named in the objectIds query parameter. The fetched
     * objects are returned as a JSON array only when the batch holds no errors or messages;
     * otherwise only the batch JSON is sent.
     */
    private Representation fetchObjects(Variant variant) throws ResourceException, ResourceException2 {
        BatchResponse batchRes = new BatchResponse();
        BaseResource baseResource = openStore();
        if (baseResource == null) {
            batchRes.addError("Server Resource couldn't be instantiated.");
            return resultRepresentation(batchRes);
        }

        Object retval = null;
        List<Object> list = null;
        String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
        String rawQuery = readQueryString();
        // Null both when there is no query at all and when the query has no objectIds parameter;
        // the branches below use rawQuery to tell those two cases apart.
        String[] ids = parseObjectIds(rawQuery);

        if (level1Id != null) {
            // Key path for the hierarchical lookups, for example ["s1", "p2"] for level1Id=s1 and
            // level2Id=p2.
            List<String> keyParts = collectLevelIds();
            if (rawQuery == null) {
                try {
                    ErrorResponse er = new ErrorResponse();
                    retval = baseResource.getAllAtLevel(keyParts, er);
                    if (retval instanceof List) {
                        list = (List) retval;
                    }
                    if (er.hasErrors()) {
                        batchRes.setModified(false);
                        batchRes.mergeCommon(er);
                    } else {
                        batchRes.setModified(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The FORBIDDEN check at the end of this method sets the status again whenever
                    // batchRes.hasErrors() is true afterwards.
                    setStatus(Status.CLIENT_ERROR_NOT_FOUND);
                    batchRes.addError("Resource not found. Error: " + e.getMessage());
                }
            } else {
                // A query is present but has no objectIds parameter, so it is rejected rather than
                // treated as "fetch all".
                if (ids == null) {
                    batchRes.addError("Invalid query string.");
                } else {
                    if (list == null) {
                        list = new ArrayList<Object>();
                    }
                    // Each id extends a fresh copy of keyParts, so with level1Id=s1 and
                    // objectIds=a,b the lookups are getAllAtLevel([s1, a]) and then
                    // getAllAtLevel([s1, b]). The results of all ids are appended into one list.
                    for (String id : ids) {
                        id = id.trim();
                        List<String> levelParts = new ArrayList<String>(keyParts);
                        levelParts.add(id);
                        ErrorResponse er = new ErrorResponse();
                        Object tmpRetVal = baseResource.getAllAtLevel(levelParts, er);
                        List<Object> tmpList = null;
                        if (tmpRetVal instanceof List<?>) {
                            tmpList = (List<Object>) tmpRetVal;
                        }
                        if (!er.hasErrors()) {
                            list.addAll(tmpList);
                        } else {
                            batchRes.addError("Key doesn't exist.");
                        }
                    }
                }
            }
        } else {
            String objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
            if (objectId != null) {
                ErrorResponse er = new ErrorResponse();
                // A single object taken from the path; a non-null result is wrapped in a
                // one-element list so the response shape matches the other branches.
                retval = baseResource.getById(objectId, er);
                if (er.hasErrors()) {
                    batchRes.setModified(false);
                    batchRes.mergeCommon(er);
                } else {
                    batchRes.setModified(true);
                }
                if (retval != null) {
                    if (list == null) {
                        list = new ArrayList<Object>();
                    }
                    list.add(retval);
                }
            } else {
                if (rawQuery == null) {
                    ErrorResponse er = new ErrorResponse();
                    retval = baseResource.getAll(er);
                    if (retval instanceof List<?>) {
                        list = (List<Object>) retval;
                    }
                    if (er.hasErrors()) {
                        batchRes.setModified(false);
                        batchRes.mergeCommon(er);
                    } else {
                        batchRes.setModified(true);
                    }
                } else {
                    if (ids == null) {
                        batchRes.addError("Invalid query string.");
                    } else {
                        // Unlike the hierarchical branch, every id adds its own ErrorResponse to
                        // the batch, in request order, whether or not the lookup failed.
                        for (String id : ids) {
                            id = id.trim();
                            ErrorResponse er = new ErrorResponse();
                            retval = baseResource.getById(id, er);
                            if (retval != null) {
                                if (list == null) {
                                    list = new ArrayList<Object>();
                                }
                                list.add(retval);
                            }
                            batchRes.addCommonEntry(er);
                        }
                    }
                }
            }
        }
        // Any collected error turns the final status into 403, replacing an earlier 404 from a
        // failed hierarchical lookup.
        if (batchRes.hasErrors()) {
            setStatus(Status.CLIENT_ERROR_FORBIDDEN);
        }
        if (batchRes.hasErrors() || batchRes.hasMessages()) {
            String json = toJson(batchRes);
            return new StringRepresentation(json);
        } else {
            if (list != null) {
                return new StringRepresentation(toJson(list));
            } else {
                // With no errors, no messages and nothing fetched, the response has no body.
                return null;
            }
        }
    }

    /**
     * Create handler: same exception-to-status mapping as get, with createFromJson doing the work.
     */
    @Override
    @Post("json")
    protected Representation post(Representation entity, Variant variant) throws ResourceException {
        try {
            return createFromJson(entity, variant);
        } catch (MethodNotAllowedException e) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
            return errorRepresentation(er);
        } catch (ResourceException2 e) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INVALID-INPUT", null, e.getMessage());
            return errorRepresentation(er);
        } catch (Exception e) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
            return errorRepresentation(er);
        }
    }

    /**
     * Expects a JSON array of objects. Each object is turned into an instance of the resource kind
     * class for this path, and the whole list goes to applyBulkChanges as a POST. Every element is
     * parsed before any store call, so a malformed element aborts the request with no object
     * created. A body whose media type is not JSON-compatible gets a null result.
     */
    private Representation createFromJson(Representation entity, Variant variant) throws ResourceException, ResourceException2 {
        try {
            if (MediaType.APPLICATION_JSON.isCompatible(entity.getMediaType())) {
                BatchResponse batchRes = new BatchResponse();

                Object obj = null;
                InputStream inputStream = entity.getStream();
                ObjectMapper objectMapper = new ObjectMapper();
                JsonParser jp = objectMapper.getFactory().createParser(inputStream);
                // The root token is checked before any store is created, so a non-array body fails
                // without instantiating a BaseResource.
                if (jp.nextToken() != JsonToken.START_ARRAY) {
                    batchRes.addError("Error: root should be array: quiting.");
                    return resultRepresentation(batchRes);
                }
                // Reads the first element token now; the loop below advances the parser once per
                // element and stops at the closing bracket.
                JsonToken token = jp.nextToken();
                BaseResource baseResource = openStore();
                if (baseResource == null) {
                    batchRes.addError("Server Resource couldn't be instantiated.");
                    return resultRepresentation(batchRes);
                }

                // Resolves the path a second time (openStore already did), this time to get the
                // class that each JSON object is bound to.
                Class<?> clazz = RestUtils.getInstance().getResourceKindClass(resolveResourceKey());
                List<Object> list = new ArrayList<Object>();
                while (token != JsonToken.END_ARRAY) {
                    if (token == JsonToken.START_OBJECT) {
                        // Moves past START_OBJECT before readTree. The node is then written back
                        // to text and read again as clazz, so binding follows that class's Jackson
                        // mapping.
                        jp.nextToken();
                        JsonNode node = objectMapper.readTree(jp);
                        obj = null;
                        if (node.isObject()) {
                            String jsonText = node.toString();
                            obj = objectMapper.readValue(jsonText, clazz);
                        }
                        // A null stays in the list when the node read is not an object, keeping
                        // the list aligned with the array elements.
                        list.add(obj);
                    } else {
                        // Returns at the first non-object element, such as a number or nested
                        // array, before applyBulkChanges runs, so no element of the batch is
                        // applied.
                        batchRes.addError("Error: array element should be object: quiting.");
                        return resultRepresentation(batchRes);
                    }
                    token = jp.nextToken();
                }
                System.out.println("JSON representation received");
                String json = applyBulkChanges(list, entity, variant, baseResource, "POST", batchRes);
                return new StringRepresentation(json);
            }
        } catch (IOException e) {
            throw new ResourceException(e);
        }
        // Reached only when the media type is not JSON-compatible.
        return null;
    }

    /**
     * Update handler: same exception-to-status mapping as get, with updateFromJson doing the work.
     */
    @Override
    @Put("json")
    public Representation put(Representation entity, Variant variant) throws ResourceException {
        try {
            return updateFromJson(entity, variant);
        } catch (MethodNotAllowedException e) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
            return errorRepresentation(er);
        } catch (ResourceException2 e) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INVALID-INPUT", null, e.getMessage());
            return errorRepresentation(er);
        } catch (Exception e) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
            return errorRepresentation(er);
        }
    }

    /**
     * Parses the body exactly as createFromJson does: a root array whose elements must all be
     * objects, bound to the resource kind class. The only difference is that applyBulkChanges
     * receives "PUT" and updates existing objects.
     */
    private Representation updateFromJson(Representation entity, Variant variant) throws ResourceException, ResourceException2 {
        try {
            if (MediaType.APPLICATION_JSON.isCompatible(entity.getMediaType())) {
                BatchResponse batchRes = new BatchResponse();

                Object obj = null;
                InputStream inputStream = entity.getStream();
                ObjectMapper objectMapper = new ObjectMapper();
                JsonParser jp = objectMapper.getFactory().createParser(inputStream);
                if (jp.nextToken() != JsonToken.START_ARRAY) {
                    batchRes.addError("Error: root should be array: quiting.");
                    return resultRepresentation(batchRes);
                }
                JsonToken token = jp.nextToken();
                BaseResource baseResource = openStore();
                if (baseResource == null) {
                    batchRes.addError("Server Resource couldn't be instantiated.");
                    return resultRepresentation(batchRes);
                }

                Class<?> clazz = RestUtils.getInstance().getResourceKindClass(resolveResourceKey());
                List<Object> list = new ArrayList<Object>();
                while (token != JsonToken.END_ARRAY) {
                    if (token == JsonToken.START_OBJECT) {
                        jp.nextToken();
                        JsonNode node = objectMapper.readTree(jp);
                        obj = null;
                        if (node.isObject()) {
                            String jsonText = node.toString();
                            obj = objectMapper.readValue(jsonText, clazz);
                        }
                        list.add(obj);
                    } else {
                        batchRes.addError("Error: array element should be object: quiting.");
                        return resultRepresentation(batchRes);
                    }
                    token = jp.nextToken();
                }
                System.out.println("JSON representation received");
                String json = applyBulkChanges(list, entity, variant, baseResource, "PUT", batchRes);
                return new StringRepresentation(json);
            }
        } catch (IOException e) {
            throw new ResourceException(e);
        }
        return null;
    }

    /**
     * Always returns true; nothing in this class changes it.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * Delete handler: same exception-to-status mapping as get, with deleteObjects doing the work.
     */
    @Override
    @Delete("json")
    protected Representation delete(Variant variant) throws ResourceException {
        try {
            return deleteObjects(variant);
        } catch (MethodNotAllowedException e) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
            return errorRepresentation(er);
        } catch (ResourceException2 e) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INVALID-INPUT", null, e.getMessage());
            return errorRepresentation(er);
        } catch (Exception e) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse er = new ErrorResponse();
            er.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
            return errorRepresentation(er);
        }
    }

    /**
     * Mirrors the lookup branches of fetchObjects. Each target is checked for existence before it
     * is deleted, and a missing target is reported as "Key doesn't exist." without a delete call.
     * Only the batch JSON is returned; with no errors or messages the body is null.
     */
    private Representation deleteObjects(Variant variant) throws ResourceException, ResourceException2 {
        // Set only after a delete call returns without an exception. The end of the method uses it
        // to choose between committing and reloading the context.
        boolean changeOccured = false;
        BatchResponse batchRes = new BatchResponse();
        // Inlines what openStore does; a null store means the resource class could not be
        // instantiated.
        BaseResource baseResource = instantiateStore(resolveResourceKey());
        if (baseResource != null) {
            initStore(baseResource);
        } else {
            batchRes.addError("Server Resource couldn't be instantiated.");
            return resultRepresentation(batchRes);
        }
        String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
        String rawQuery = readQueryString();
        String[] ids = parseObjectIds(rawQuery);
        if (level1Id != null) {
            List<String> keyParts = collectLevelIds();
            if (rawQuery == null) {
                try {
                    ErrorResponse er = new ErrorResponse();
                    Object obj = baseResource.getAllAtLevel(keyParts, er);
                    List<Object> list = null;
                    if (obj instanceof List<?>) {
                        list = (List<Object>) obj;
                    }
                    // An empty or non-list result counts as a missing key, so deleteAtLevel runs
                    // only when at least one entry exists at that level.
                    if (list == null || list.size() == 0) {
                        batchRes.addError("Key doesn't exist.");
                    } else {
                        er = new ErrorResponse();
                        baseResource.deleteAtLevel(keyParts, er);
                        changeOccured = true;
                        if (er.hasErrors()) {
                            batchRes.setModified(false);
                            batchRes.mergeCommon(er);
                        } else {
                            batchRes.setModified(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(Status.CLIENT_ERROR_NOT_FOUND);
                    batchRes.addError("Resource not found. Error: " + e.getMessage());
                }
            } else {
                if (ids == null) {
                    batchRes.addError("Invalid query string.");
                } else {
                    for (String id : ids) {
                        id = id.trim();
                        List<String> levelParts = new ArrayList<String>(keyParts);
                        levelParts.add(id);
                        ErrorResponse er = new ErrorResponse();
                        // Existence is probed with a separate ErrorResponse whose contents are
                        // discarded; only an empty or non-list result marks the id as missing.
                        ErrorResponse noSuchKeyError = new ErrorResponse();
                        Object obj = baseResource.getAllAtLevel(levelParts, noSuchKeyError);
                        List<Object> list = null;
                        if (obj instanceof List<?>) {
                            list = (List<Object>) obj;
                        }
                        if (list == null || list.size() == 0) {
                            er.addError("Key doesn't exist.");
                            batchRes.addCommonEntry(er);
                            // Skips the delete for this id but keeps processing the remaining ids.
                            continue;
                        } else {
                            ErrorResponse er2 = new ErrorResponse();
                            try {
                                baseResource.deleteAtLevel(levelParts, er2);
                                changeOccured = true;
                            } catch (MethodNotAllowedException e) {
                                setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                                // A refused delete records the exception message for this id and
                                // sets status 405; the final error check then sets 403.
                                er2.addError(e.getMessage());
                            }
                            batchRes.addCommonEntry(er2);
                        }
                    }
                }
            }
        } else {
            String objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
            if (objectId != null) {
                ErrorResponse noSuchKeyError = new ErrorResponse();
                // Only the error flag of this lookup decides existence here; the returned object
                // itself is not used.
                baseResource.getById(objectId, noSuchKeyError);
                if (noSuchKeyError.hasErrors()) {
                    batchRes.addError("Key doesn't exist.");
                } else {
                    ErrorResponse er2 = new ErrorResponse();
                    try {
                        baseResource.delete(objectId, er2);
                        changeOccured = true;
                    } catch (MethodNotAllowedException e) {
                        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                        er2.addError(e.getMessage());
                    }
                    if (er2.hasErrors()) {
                        batchRes.mergeCommon(er2);
                        batchRes.setModified(false);
                    } else {
                        batchRes.setModified(true);
                    }
                }
            } else {
                if (rawQuery == null) {
                    // DELETE with no objectId, no level attributes and no query string removes
                    // every object of the resolved kind. batchRes collects the store's results.
                    baseResource.deleteAllWithCallback(batchRes);
                    changeOccured = true;
                } else {
                    if (ids == null) {
                        batchRes.addError("Invalid query string.");
                    } else {
                        for (String id : ids) {
                            id = id.trim();
                            ErrorResponse er = new ErrorResponse();
                            ErrorResponse noSuchKeyError = new ErrorResponse();
                            // Existence here is decided by a null result, not by the error flag,
                            // and errors from the lookup itself are dropped.
                            if (baseResource.getById(id, noSuchKeyError) == null) {
                                er.addError("Key doesn't exist.");
                                batchRes.addCommonEntry(er);
                                continue;
                            } else {
                                try {
                                    baseResource.delete(id, er);
                                    changeOccured = true;
                                } catch (MethodNotAllowedException e) {
                                    setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                                    er.addError(e.getMessage());
                                }
                            }
                            batchRes.addCommonEntry(er);
                        }
                    }
                }
            }
        }
        // Commits only when no item failed. If any item failed after at least one delete went
        // through, the current context is reloaded and nothing is committed.
        if (!batchRes.hasErrors()) {
            ApiStartup.getInstance().commitConfig(batchRes, getRequest());
        } else if (changeOccured) {
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
        }
        if (batchRes.hasErrors()) {
            setStatus(Status.CLIENT_ERROR_FORBIDDEN);
        }
        if (batchRes.hasErrors() || batchRes.hasMessages()) {
            String json = toJson(batchRes);
            return new StringRepresentation(json);
        } else {
            return null;
        }
    }

    /**
     * Runs the per-object store calls for POST (create) or PUT (update), with each object getting
     * its own ErrorResponse entry in batchRes in list order. It then commits or reloads as
     * deleteObjects does and returns the batch JSON, or null when it holds no errors or messages.
     * A method other than "POST" or "PUT" changes nothing and goes straight to the commit step.
     */
    private String applyBulkChanges(List<Object> list, Representation entity, Variant variant, BaseResource baseResource, String method, BatchResponse batchRes) throws ResourceException2 {

        boolean changeOccured = false;

        String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
        if ("POST".equalsIgnoreCase(method)) {
            if (level1Id != null) {
                List<String> keyParts = collectLevelIds();
                for (Object obj : list) {
                    ErrorResponse er = new ErrorResponse();
                    try {
                        // Every object is created under the same level keys; the objects' own keys
                        // are not added to the path.
                        baseResource.createAtLevel(keyParts, obj, er);
                        // Set once the call returns without throwing, even if it recorded errors
                        // in er, so a later failure leads to a context reload.
                        changeOccured = true;
                    } catch (MethodNotAllowedException e) {
                        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                        er.addError(e.getMessage());
                    }
                    batchRes.addCommonEntry(er);
                }
            } else {
                for (Object obj : list) {
                    ErrorResponse er = new ErrorResponse();
                    try {
                        baseResource.create(obj, er);
                        changeOccured = true;
                    } catch (MethodNotAllowedException e) {
                        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                        er.addError(e.getMessage());
                    }
                    batchRes.addCommonEntry(er);
                }
            }
        } else if ("PUT".equalsIgnoreCase(method)) {
            if (level1Id != null) {
                List<String> keyParts = collectLevelIds();
                for (Object obj : list) {
                    ErrorResponse er = new ErrorResponse();
                    // PUT requires the bound class to be a ConfigObject, whose object key names
                    // the entry to update. A ClassCastException here escapes to put and becomes a
                    // 500.
                    ConfigObject co = (ConfigObject) obj;
                    // check existence of the object to be updated
                    List<String> levelParts = new ArrayList<String>(keyParts);
                    levelParts.add(co.getObjectKey());
                    ErrorResponse noSuchKeyError = new ErrorResponse();
                    // Only a null result counts as missing, unlike deleteObjects, which also
                    // treats an empty list as missing.
                    if (baseResource.getAllAtLevel(levelParts, noSuchKeyError) == null) {
                        er.addError("Object with " + co.getObjectKey() + " doesn't exist.");
                    } else {
                        try {
                            baseResource.updateAtLevel(levelParts, obj, er);
                            changeOccured = true;
                        } catch (MethodNotAllowedException e) {
                            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                            er.addError(e.getMessage());
                        }
                    }
                    batchRes.addCommonEntry(er);
                }
            } else {
                for (Object obj : list) {
                    ErrorResponse er = new ErrorResponse();
                    ConfigObject co = (ConfigObject) obj;
                    // check existence of the object to be updated
                    ErrorResponse noSuchKeyError = new ErrorResponse();
                    // Updates are keyed by the object key carried in the body, not by any id in
                    // the URL.
                    if (baseResource.getById(co.getObjectKey(), noSuchKeyError) == null) {
                        er.addError("Key doesn't exist.");
                    } else {
                        try {
                            baseResource.update(co.getObjectKey(), obj, er);
                            changeOccured = true;
                        } catch (MethodNotAllowedException e) {
                            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
                            er.addError(e.getMessage());
                        }
                    }
                    batchRes.addCommonEntry(er);
                }
            }
        }
        // The commit covers the whole batch, so a single failed item withholds the commit for
        // every item that succeeded.
        if (!batchRes.hasErrors()) {
            ApiStartup.getInstance().commitConfig(batchRes, getRequest());
        } else if (changeOccured) {
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
        }
        if (batchRes.hasErrors()) {
            setStatus(Status.CLIENT_ERROR_FORBIDDEN);
        }
        if (batchRes.hasErrors() || batchRes.hasMessages()) {
            return toJson(batchRes);
        } else {
            return null;
        }
    }

    /**
     * Serializes with the restricted mapper below. Any serialization failure is printed and null
     * is returned, so callers can wrap a null string.
     */
    private String toJson(Object object) {
        String output = null;
        ObjectMapper objectMapper = createJsonMapper();
        try {
            output = objectMapper.writeValueAsString(object);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Turns off auto-detection of fields, getters, setters and creators, so only explicitly
     * annotated properties are written; is-getter detection is left as it is. NON_NULL leaves
     * null-valued properties out of the output.
     */
    private ObjectMapper createJsonMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibilityChecker(mapper.getSerializationConfig()
                .getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.NONE)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return mapper;
    }

    // collects level1Id, level2Id, ... until the first missing attribute
    private List<String> collectLevelIds() {
        // For example, level1Id=a, level2Id=b and no level3Id gives ["a", "b"]. With level1Id=a,
        // level3Id=c and no level2Id the result is ["a"].
        List<String> list = new ArrayList<String>();
        int i = 1;
        String levelAttrib = null;
        while ((levelAttrib = RestUtils.getDecodedAttribute(getRequest(), "level" + i + "Id")) != null) {
            list.add(levelAttrib);
            i++;
        }
        return list;
    }

    /**
     * A null batch yields an empty body rather than the text "null".
     */
    private Representation resultRepresentation(BatchResponse batch) {
        if (batch == null) {
            return new StringRepresentation("");
        } else {
            return new StringRepresentation(toJson(batch));
        }
    }

    /**
     * Same null handling as resultRepresentation, for the single ErrorResponse built by the
     * handlers' exception mapping.
     */
    private Representation errorRepresentation(ErrorResponse error) {
        if (error == null) {
            return new StringRepresentation("");
        } else {
            return new StringRepresentation(toJson(error));
        }
    }

    /**
     * Finds the mapping key whose template matches the path after "/bulkupdate". Returns the first
     * match in the iteration order of the key set, or null when none matches.
     */
    private String resolveResourceKey() {
        String resourceKey = null;
        String ref = getRequest().getOriginalRef().toString();
        try {
            // The reference is URL-decoded first, so percent-encoded characters in the path are
            // compared in decoded form.
            ref = URLDecoder.decode(ref, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String postFix = ref.substring(ref.indexOf(BULK_UPDATE_PATH) + BULK_UPDATE_PATH.length());
        // Only a '?' after the first character is cut, leaving just the path part of the
        // remainder.
        if (postFix.indexOf('?') > 0) {
            postFix = postFix.substring(0, postFix.indexOf('?'));
        }
        Set<String> keys = RestUtils.getInstance().getResourceMapping().stringPropertyNames();
        for (String key : keys) {
            // Each "{name}" placeholder becomes \w+, so the key "/devices/{id}/ports" becomes the
            // pattern "/devices/\w+/ports", which matches "/devices/d1/ports". A segment
            // containing '-' or '.' is not matched by \w+.
            String regExp = key.replaceAll("\\{\\w+\\}", "\\\\w+");
            // Pattern.matches needs the whole postFix to match, so a key for a shorter path does
            // not match a longer one.
            if (Pattern.matches("^" + regExp, postFix)) {
                resourceKey = key;
                break;
            }
        }
        return resourceKey;
    }

    /**
     * Creates the BaseResource with its no-argument constructor. If instantiation fails, the stack
     * trace is printed and null is returned, which callers report as "Server Resource couldn't be
     * instantiated."
     */
    private BaseResource instantiateStore(String key) {
        Class<?> baseResourceClass = RestUtils.getInstance().getResourceClass(key);
        BaseResource baseResource = null;
        try {
            baseResource = (BaseResource) baseResourceClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return baseResource;
    }

    private void initStore(BaseResource resource) {
        Request request = getRequest();
        // The resource reference must be rewritten before init, so the store is initialised
        // against the path without "/bulkupdate". Only its first occurrence is removed.
        request.setResourceRef(getRequest().getOriginalRef().toString().replaceFirst(BULK_UPDATE_PATH, ""));
        resource.init(getContext(), request, getResponse());
    }

    /**
     * Resolves, creates and initialises the store in one step; a null result means no store was
     * created or initialised.
     */
    private BaseResource openStore() {
        BaseResource baseResource = instantiateStore(resolveResourceKey());
        if (baseResource != null) {
            initStore(baseResource);
        }
        return baseResource;
    }

    /**
     * Returns the decoded query string, or null when the original reference has no query at all.
     */
    private String readQueryString() {
        String rawQuery = null;
        if (getRequest().getOriginalRef().getQuery() != null) {
            rawQuery = getRequest().getOriginalRef().getQuery(true);
        }
        return rawQuery;
    }

    /**
     * The query was already decoded, so an encoded '&' or '=' inside a value splits the parameters
     * here. A parameter merely containing the text, such as "xobjectIds=1", passes the quick check
     * but matches no exact name, so the result stays null.
     */
    private String[] parseObjectIds(String rawQuery) {
        String[] strings = null;
        if (rawQuery == null) {
            strings = null;
        } else if (rawQuery.indexOf("objectIds") == -1) {
            strings = null;
        } else {
            // The ids are the value of the objectIds parameter, split on commas. For example,
            // "objectIds=a, b" gives ["a", " b"], and callers trim each id. Without such a
            // parameter the result stays null.
            for (String param : rawQuery.split("&")) {
                // A parameter without '=' is skipped, so a bare "objectIds" also leaves the result
                // null.
                int eq = param.indexOf('=');
                if (eq != -1 && "objectIds".equals(param.substring(0, eq))) {
                    strings = param.substring(eq + 1).split(",");
                    break;
                }
            }
        }
        return strings;
    }
}
