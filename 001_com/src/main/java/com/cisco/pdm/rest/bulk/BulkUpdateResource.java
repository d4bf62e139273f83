/*
 * Handles a bulk configuration request: a POST whose JSON body is an array of entries, each naming
 * a method (POST, PUT, PATCH or DELETE), a resourceUri and usually a data object. post serializes
 * requests on a shared lock, then processBulkRequest parses and checks every entry, creating and
 * initializing a matching BaseResource for each, and answers 400 without applying anything if any
 * entry fails. Only when all entries pass does processRequestEntries apply them in array order
 * through each resource's create, update or delete calls. Applied changes are reverted by
 * reloading the current context on error, or committed through ApiStartup.commitConfig on success,
 * with a rollback flag set if the commit reports entry errors.
 */
package com.cisco.pdm.rest.bulk;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.BatchResponse;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.InvalidRequestException;
import com.cisco.pdm.rest.model.Message;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.restlet.Context;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;
import org.restlet.representation.Variant;
import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Patch;
import org.restlet.resource.Post;
import org.restlet.resource.Put;
import org.restlet.resource.ResourceException;
import org.restlet.resource.ServerResource;

/**
 * Restlet resource for the bulk endpoint; only POST does work, while GET, PUT, PATCH and DELETE
 * answer 405 with a METHOD-NOT-ALLOWED entry.
 */
public class BulkUpdateResource extends ServerResource implements ErrorCodes {

    /**
     * Largest number of array entries one request may carry; the count is checked only after the
     * whole array has been read, so 101 entries are all parsed and then rejected with
     * MAX-ENTRIES-LIMIT-EXCEEDED.
     */
    public static final int MAX_ENTRIES = 100;
    /**
     * Prefix removed from the original request reference before an entry's resourceUri is appended
     * to it in initResource.
     */
    public static final String API_PREFIX = "/api";

    private Logger log = Logger.getLogger("com.cisco.pdm.rest.resource.bulk");

    /**
     * Runs a whole bulk request while holding RestUtils.lock, so no two bulk requests run at the
     * same time; the finally block logs the exit status and elapsed time and releases the lock on
     * every path, including thrown errors.
     */
    @Override
    @Post
    public Representation post(Representation entity, Variant variant) throws ResourceException {
        long startTime = System.currentTimeMillis();
        try {
            RestUtils.lock.lock();
            logEnter();
            storeHostIdentifier();
            return processBulkRequest(entity, variant);
        } catch (MethodNotAllowedException mnae) {
            log.error(mnae.getMessage(), mnae);
            return null;
        } catch (ResourceException2 rre) {
            setStatus(rre.getStatus());
            BatchResponse br = new BatchResponse();
            br.addErrorEntry("Error", rre.getErrorCode(), null, rre.getMessage());
            log.error(rre.getMessage(), rre);
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            return buildResponse(br);
        } catch (Exception ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            BatchResponse br = new BatchResponse();
            br.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
            log.error(ex.getMessage(), ex);
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            log.error("In BulkUpdateResource.post(). " +
            		"Ran into internal server error, so reverted the firewall changes.", ex);
            return buildResponse(br);
        } catch (OutOfMemoryError oom) {
            ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
            setStatus(Status.SERVER_ERROR_INTERNAL);
            BatchResponse br = new BatchResponse();
            br.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
            log.error(oom.getMessage(), oom);
            return buildResponse(br);
        } finally {
            logExit();
            RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            log.debug("The time taken for req processing in msec:"+ (endTime-startTime));
        }
    }

    /**
     * GET is not supported on this endpoint.
     */
    @Override
    @Get
    public Representation get(Variant variant) {
        return methodNotAllowed();
    }

    @Override
    @Put
    public Representation put(Representation entity, Variant variant) {
        return methodNotAllowed();
    }

    @Override
    @Patch
    public Representation patch(Representation entity, Variant variant) {
        return methodNotAllowed();
    }

    @Override
    @Delete
    public Representation delete(Variant variant) {
        return methodNotAllowed();
    }

    /**
     * Shared reply for unsupported methods: status 405 and a single error entry with no message.
     */
    private Representation methodNotAllowed() {
        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
        BatchResponse br = new BatchResponse();
        br.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
        return buildResponse(br);
    }

    /**
     * Logs the method and final status code; it runs in post's finally block, so it sees whatever
     * status the processing path set.
     */
    private void logExit() {
        StringBuilder sb = new StringBuilder("Exit ");
        sb.append(this.getClass().getSimpleName()).append(" ").append(getRequest().getMethod());
        sb.append(" with status code ").append(getStatus().getCode());
        log.debug(sb.toString());

    }

    private void logEnter() {
        StringBuilder sb = new StringBuilder("Enter ");
        sb.append(this.getClass().getSimpleName()).append(" ").append(getRequest().getMethod());
        log.debug(sb.toString());
    }


    /**
     * Runs under the lock before any entry is parsed, so every entry resource created later in the
     * same request can read the same host identifier from the request parameters.
     */
    private void storeHostIdentifier() {
        //Get the host identifier and store it as thread variable to be used when processing entries.
        BaseResource.requestParams.get().put("hostIdentifier", getRequest().getHostRef().getHostIdentifier());
    }

    /**
     * One parsed array element. method is upper-cased, resourceUri is canonicalized and
     * URL-decoded, resource is the initialized handler, and data is the raw JSON data node. entity
     * starts null, is replaced by the parsed data object, and then by the result of a create or
     * update, which supplies the self link.
     */
    class BulkEntry {
        public String method;
        public String resourceUri;
        public Object entity;
        public BaseResource resource;
        public JsonNode data;

        public BulkEntry(String method, String resourceUri, Object entity, BaseResource resource, JsonNode data) {
            this.method = method;
            this.resourceUri = resourceUri;
            this.resource = resource;
            this.entity = entity;
            this.data = data;
        }
    }

    /**
     * Validation phase. First checks the request context, then streams the JSON body and builds
     * one BulkEntry and one response entry per array element, in the same order, so index i in
     * both refers to the same element. All problems are collected per entry; if any exist, the
     * request ends with 400 and nothing is applied. A body whose media type is not JSON-compatible
     * yields a null representation.
     */
    private Representation processBulkRequest(Representation entity, Variant variant) throws ResourceException, ResourceException2 {
        Form form = getQuery();
        try {
            // Context failures end the request here with the exception's status, before the body
            // is read.
            RequestValidator.checkContextAndSave(null, getRequest(), getQuery());
        } catch (ResourceException2 ex) {
            setStatus(ex.getStatus());
            BatchResponse br = new BatchResponse();
            br.addErrorEntry("Error", ex.getErrorCode(), null, ex.getMessage());
            log.error(ex.getMessage(), ex);
            return buildResponse(br);
        }

        BatchResponse br = new BatchResponse();

        try {
            if (MediaType.APPLICATION_JSON.isCompatible(entity.getMediaType())) {
                InputStream input = entity.getStream();
                ObjectMapper mapper = RestUtils.getInstance().getObjectMapper();
                // A streaming parser is used so that the array and each element's type can be
                // checked token by token before any element is turned into a tree.
                JsonParser jp = mapper.getFactory().createParser(input);
                JsonToken token = jp.nextToken();
                // The body must open with an array; a top-level object or a scalar ends the
                // request with 400 JSON-FORMAT-ERROR.
                if (token != JsonToken.START_ARRAY) {
                    setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                    br.addErrorEntry("Error", "JSON-FORMAT-ERROR", null, "Root should be array");
                    return buildResponse(br);
                }
                token = jp.nextToken();
                List<BulkEntry> bulkEntries = new ArrayList<BulkEntry>();

                // Each pass leaves the parser just after one element, so nextToken lands on the
                // next element or on END_ARRAY; an empty array gives no entries and, with no
                // errors, goes straight on to the processing phase.
                for (; token != JsonToken.END_ARRAY; token = jp.nextToken()) {
                    if (token != JsonToken.START_OBJECT) {
                        setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                        br.addErrorEntry("Error", "JSON-FORMAT-ERROR", null,
                                "Array element should be object");
                        return buildResponse(br);
                    }
                    // With the parser moved to the first field name, readTree reads the rest of
                    // the current object, which leaves the parser at the end of that element for
                    // the loop's next step.
                    jp.nextToken(); // go to attribute
                    ErrorResponse er = new ErrorResponse();
                    JsonNode node = mapper.readTree(jp);
                    JsonNode methodNode = node.get("method");
                    String method = null;
                    if (methodNode == null) {
                        er.addErrorEntry("Error", "MISSING-INPUT", null, "method attribute must be specified");
                    } else {
                        // Upper-casing the method lets later comparisons match any case; for
                        // example "patch" becomes "PATCH" and "get" becomes "GET", which the next
                        // check rejects.
                        method = node.get("method").asText().toUpperCase();
                    }
                    // A missing method leaves method null, which fails all four comparisons, so
                    // that entry gets both MISSING-INPUT and "Invalid method name:null".
                    if (!"POST".equalsIgnoreCase(method) && !"PUT".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method)
                            && !"PATCH".equalsIgnoreCase(method)) {
                        er.addErrorEntry("Error", "INVALID-INPUT", null, "Invalid method name:" + method);
                    }
                    JsonNode uriNode = node.get("resourceUri");
                    String resourceUri = null;
                    if (uriNode == null) {
                        er.addErrorEntry("Error", "MISSING-INPUT", null,
                                "resourceUri attribute must be specified");
                    } else {
                        resourceUri = node.get("resourceUri").asText();
                        try {
                            // The URI is canonicalized before it is URL-decoded; either failure
                            // adds an INVALID-INPUT error for this entry and leaves resourceUri
                            // set to the value reached so far.
                            resourceUri = RestUtils.canonicalizeUrl(resourceUri);
                            resourceUri = ESAPI.encoder().decodeFromURL(resourceUri);
                        } catch (InvalidRequestException re) {
                            re.printStackTrace();
                            er.addErrorEntry("Error", "INVALID-INPUT", null,
                                    "Canonicalization failure for resourceUri:" + resourceUri);
                        } catch (EncodingException e) {
                            log.error("Exception in decoding resourceUri:"+resourceUri, e);
                            er.addErrorEntry("Error", "INVALID-INPUT", null,
                                    "URL decoding failure for resourceUri:" + resourceUri);
                        }
                    }

                    String path = null;
                    if (resourceUri != null) {
                        // The entry URI must match one of the known resource paths; that path is
                        // later used to find the resource class, the payload class and the path
                        // parameters.
                        path = RestUtils.getInstance().findMatchingUri(resourceUri);
                        if (path == null) {
                            er.addErrorEntry("Error", "INVALID-INPUT", null, "Invalid resourceUri:"
                                    + resourceUri);
                        }

                    }
                    JsonNode dataNode = node.get("data");
                    String data = null;
                    if (dataNode == null) {
                    } else {
                        data = node.get("data").toString();
                    }
                    // POST, PUT and PATCH need a data object; DELETE needs no data, and any data
                    // sent with it is kept but not checked here.
                    if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method) 
                            || "PATCH".equalsIgnoreCase(method)) {
                        if (dataNode == null) {
                            er.addErrorEntry("Error", "MISSING-INPUT", null,
                                    "The data must be specified for " + method);
                        } else if(!dataNode.isObject()) {
                            er.addErrorEntry("Error", "INVALID-INPUT", null,
                                    "The data must be an object.");
                        }
                    }

                    Object entity2 = null;

                    // Builds and initializes the resource handler for this entry; it stays null
                    // when the URI is null or no resource class is registered for the matched
                    // path.
                    BaseResource res = findResource(resourceUri);

                    if (res != null) {
                        try {
                            // The resource class must also be allowed in the request's context; a
                            // refusal is recorded as INVALID-INPUT for this entry instead of
                            // ending the request.
                            RequestValidator.checkContextAllowed(res.getClass(), getRequest(), form);
                        } catch (ResourceException2 re) {
                            er.addErrorEntry("Error", "INVALID-INPUT", null, re.getMessage());
                        }
                    }
                    
                    // Entries whose resource reports a JSON request, described here as CLI
                    // pass-through, are refused inside a bulk request.
                    if (path != null && res.isJsonRequest()) {
                        er.addErrorEntry("Error", "INVALID-INPUT", null,
                                "CLI pass through entry can not be in bulk.");
                    }

                    // The entry is added even when er is empty, which keeps response entries
                    // aligned with bulkEntries by index.
                    br.addEntry(er, resourceUri, method);
                    bulkEntries.add(new BulkEntry(method, resourceUri, entity2, res, dataNode));

                }

                // Exceeding the limit adds a request-level error, so the hasErrors check below
                // also stops processing.
                if (bulkEntries.size() > MAX_ENTRIES) {
                    setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                    br.addErrorEntry("Error", "MAX-ENTRIES-LIMIT-EXCEEDED", null, "The number of entries found are, "
                            + bulkEntries.size() + ". The bulk entries limit:" + MAX_ENTRIES);
                }

                // If errors exist so far, no need to process the individual
                // requests.
                if (br.hasErrors()) {
                    setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                    return buildResponse(br);
                }

                // Only reached when every entry passed validation; br carries no errors yet and is
                // passed on to collect errors from the processing phase.
                br = processRequestEntries(bulkEntries, entity, variant, br);
                return buildResponse(br);

            } else {
                return null;
            }
        } catch (IOException ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            br.addErrorEntry("Error", "IO-ERROR", null, ex.getMessage());
            log.error(ex.getMessage(), ex);
            return buildResponse(br);
        }
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * A null response gives an empty body; otherwise the batch response is serialized to JSON.
     */
    private Representation buildResponse(BatchResponse br) {
        if (br == null) {
            return new StringRepresentation("");
        }
        return new StringRepresentation(RestUtils.getInstance().toJsonString(br, log)); 
    }

    /**
     * Processing phase. Two responses are kept: br gathers errors at each entry's index, and
     * batchResponse gathers success messages and self links. Each entry is checked against the
     * resource's allowed operations and the existing target object; then it is created, updated or
     * deleted. Once br holds any error, later entries are still checked but not applied. At the
     * end the result is either reverted and returned as errors, or committed.
     */
    private BatchResponse processRequestEntries(List<BulkEntry> bulkEntries, Representation entity, Variant variant, BatchResponse br) throws ResourceException2 {
        boolean save = false;
        BatchResponse batchResponse = new BatchResponse();

        for (int i = 0; i < bulkEntries.size(); i++) {
            boolean edited = false;
            BulkEntry e = bulkEntries.get(i);
            ErrorResponse entryBatchResponse = new ErrorResponse();
            // An empty entry is added at index i first, so batchResponse has one entry per request
            // element even for elements that end up with no message.
            batchResponse.addOrMergeEntry(entryBatchResponse, i, e.resourceUri, e.method);

            Object entity2 = null;

            String entryResourceUri = e.resourceUri;

            String path = RestUtils.getInstance().findMatchingUri(entryResourceUri);
            // Path parameters come from matching the entry URI against its path template; keys
            // such as objectId or level1Id, level2Id and so on decide which lookup and write calls
            // are used.
            Map<String, String> pathParams = RestUtils.getInstance().extractPathParams(path, entryResourceUri);

            boolean valid = true;

            // Each method is checked against the matching permission: POST against isPostAllowed,
            // PUT and PATCH against isUpdateAllowed, DELETE against isDeleteAllowed.
            if ("POST".equalsIgnoreCase(e.method)) {
                if (!e.resource.isPostAllowed()) {
                    valid = false;
                }
            } else if ("PUT".equalsIgnoreCase(e.method) || "PATCH".equalsIgnoreCase(e.method)) {
                if (!e.resource.isUpdateAllowed()) {
                    valid = false;
                }
            } else if ("DELETE".equalsIgnoreCase(e.method)) {
                if (!e.resource.isDeleteAllowed()) {
                    valid = false;
                }
            }
            if (!valid) {
                ErrorResponse er = new ErrorResponse();
                er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
                br.addOrMergeEntry(er, i, e.resourceUri, e.method);
            }
            boolean foundValid = true;
            Object resourceObj = null;
            ErrorResponse resourceErrors = new ErrorResponse();

            String l1id = pathParams.get("level1Id");
            List<String> ids = null;
            // A level1Id marks a nested resource, addressed by the list of level ids instead of a
            // single objectId.
            if (l1id != null) {
                ids = collectLevelIds(pathParams);
            }

            // Edits and deletes need an existing target; its current value is fetched here, and
            // PATCH later merges into it and editEntry checks against it.
            if ("PUT".equalsIgnoreCase(e.method) || "PATCH".equalsIgnoreCase(e.method) 
            		|| "DELETE".equalsIgnoreCase(e.method)) {
                // Check if the resource being edited actually exists.
                if (l1id != null) {
                    //Sub resource type
                    try {
                        // Any exception from the nested lookup counts as RESOURCE-NOT-FOUND, and
                        // foundValid stops the null check below from adding the same error again.
                        resourceObj = e.resource.getAtLevel(ids, resourceErrors);
                    } catch (Exception re) {
                        resourceErrors.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, null);
                        br.addOrMergeEntry(resourceErrors, i, e.resourceUri, e.method);
                        foundValid = false;
                    }

                } else {
                    // Non sub resource type.
                    String id = pathParams.get("objectId");
                    resourceObj = e.resource.getById(id, resourceErrors);

                }
                if (resourceObj == null && foundValid) {
                    resourceErrors.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, null);
                    br.addOrMergeEntry(resourceErrors, i, e.resourceUri, e.method);
                    foundValid = false;
                }

            }

            // Convert data from String to requested object type and create
            // object instance of the type.
            ErrorResponse er = new ErrorResponse();
            Object dataObject = null;
            // POST and PUT payloads are parsed into the resource's class here; PATCH is parsed
            // later, after merging. A parse error or a null result skips the rest of this entry.
            if (path != null && ("POST".equalsIgnoreCase(e.method) || "PUT".equalsIgnoreCase(e.method)) && e.data != null && e.data.isObject()) {
                Class<?> resourceClass = RestUtils.getInstance().getResourceKindClass(path);
                dataObject = RestUtils.getInstance().parseObjectFromPayload(e.data.toString(), resourceClass, er, log, null);

                if (er.hasErrors() || dataObject == null) {
                    br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                    continue;
                } else {
                    // Set the new object in bulk entry which will be processed
                    // later.
                    e.entity = dataObject;
                }
            }

            // Entries that failed the permission or existence check get no further processing;
            // their errors are already in br.
            if (valid && foundValid) {
                if ("POST".equalsIgnoreCase(e.method)) {
                    if (l1id != null) {
                        try {
                            e.resource.validateAtLevelOperation(ids, e.entity, er, "ADD", null);
                        } catch (DuplicateException de) {
                            er.addErrorEntry("Error", de.getErrorCode(), "objectId", de.getIdentifier());
                        }
                        // The create runs only if this entry validated cleanly and no earlier
                        // entry has failed, so a batch never applies changes after its first
                        // error.
                        if (!er.hasErrors() && !br.hasErrors()) {
                            try {
                                e.entity = e.resource.createItemAtLevel(ids, e.entity, er);
                                edited = true;
                            } catch (MethodNotAllowedException mnae) {
                                er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());
                            }
                        }
                    } else {
                        try {
                            e.resource.validateOperation(e.entity, er, "ADD", null);
                        } catch (DuplicateException de) {
                            er.addErrorEntry("Error", de.getErrorCode(), "objectId", de.getIdentifier());
                        }
                        if (!er.hasErrors() && !br.hasErrors()) {
                            try {
                                e.entity = e.resource.createItem(e.entity, er);
                                edited = true;
                            } catch (MethodNotAllowedException mnae) {
                                er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());
                            }
                        }

                    }

                    br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                    // A successful create records an Info message with code 201 and the new
                    // object's self link at this entry's index.
                    if (edited) {
                        Status status = Status.SUCCESS_CREATED;
                        batchResponse.addEntryError(new Message("Info", new Integer(status.getCode()).toString(), null,
                                status.toString()), i);
                        batchResponse.setEntrySelfLink(getEntitySelfLink(e), i);

                    }

                } else if ("PUT".equalsIgnoreCase(e.method)) {
                    // PUT uses the object parsed earlier; editEntry validates, updates and records
                    // any errors in br at index i.
                    edited = editEntry(br, i, e, pathParams, resourceObj);

                    if (edited) {
                        Status status = Status.SUCCESS_NO_CONTENT;
                        batchResponse.addEntryError(new Message("Info", new Integer(status.getCode()).toString(), null,
                                status.toString()), i);
                        batchResponse.setEntrySelfLink(getEntitySelfLink(e), i);
                    }

                } else if ("PATCH".equalsIgnoreCase(e.method)) {
                	// PATCH data with no fields, such as {}, is rejected with JSON-PARSE-ERROR
                	// before the existing object is read.
                	if(!e.data.iterator().hasNext()) {
                        //No input data provided
                        er.addErrorEntry("Error", "JSON-PARSE-ERROR", null,
                                "No input provided.");
                        br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                        continue;
                	}
                    // The existing object is turned into a JSON tree so the patch fields can be
                    // merged over it, giving a full object for a normal update.
                    String data = RestUtils.getInstance().toJsonString(resourceObj, log);
                    JsonNode node = null;
                    try {
                        node = RestUtils.getInstance().getObjectMapper().readTree(data);
                    } catch (JsonProcessingException e1) {
                        log.error(e1.getMessage(), e1);
                        er.addErrorEntry("Error", "JSON-PROCESSING-ERROR", null, e1.getMessage());
                    } catch (IOException e1) {
                        log.error(e1.getMessage(), e1);
                        er.addErrorEntry("Error", "IO-ERROR", null, e1.getMessage());
                    }
                    ErrorResponse patchErrors = new ErrorResponse();
                    List feilds = null;
                    // For ConfigObject targets, the choice fields are passed to the merge.
                    if (resourceObj instanceof ConfigObject) {
                        ConfigObject co = (ConfigObject) resourceObj;
                        feilds = co.getChoiceFields();                    
                    }
                    // Merge problems are moved into this entry's errors and the entry is skipped
                    // before any parse or update.
                    JsonNode merged = RestUtils.mergeJsonNodes(node, e.data, patchErrors, feilds);
                    if (patchErrors.hasErrors()) {
                        // There were some errors while merging new object
                        // attributes with old object.
                        er.mergeFrom(patchErrors);
                        br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                        continue;
                    }

                    Class<?> resourceClass = RestUtils.getInstance().getResourceKindClass(path);
                    dataObject = null;
                    ErrorResponse parseErrors = new ErrorResponse();
                    // The merged tree is parsed into the resource class exactly as a PUT payload
                    // would be, so PATCH then shares editEntry with PUT.
                    dataObject = RestUtils.getInstance().parseObjectFromPayload(merged.toString(), resourceClass, parseErrors, log, null);
                    if (parseErrors.hasErrors() || dataObject == null) {
                        er.mergeFrom(parseErrors);
                    }

                    if (er.hasErrors()) {
                        br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                        continue;
                    } else {
                        e.entity = dataObject;                                                  
                    }

                    edited = editEntry(br, i, e, pathParams, resourceObj);

                    if (edited) {
                        Status status = Status.SUCCESS_NO_CONTENT;
                        batchResponse.addEntryError(new Message("Info", new Integer(status.getCode()).toString(), null,
                                status.toString()), i);
                        batchResponse.setEntrySelfLink(getEntitySelfLink(e), i);
                    }
                } else if ("DELETE".equalsIgnoreCase(e.method)) {
                    if (l1id != null) {
                        // As with creates, the delete runs only while no entry has failed, and
                        // only if the resource accepts the fetched target through
                        // isCollectionValid; otherwise that method's errors are merged in.
                        if (!br.hasErrors()) {
                            ErrorResponse deleteErrors = new ErrorResponse();
                            if (e.resource.isCollectionValid(resourceObj, deleteErrors)) {
                                try {
                                    e.resource.deleteAtLevel(ids, er);                                    
                                    edited = true;
                                } catch (MethodNotAllowedException mnae) {
                                    er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());                                    
                                }
                            } else {
                                er.mergeFrom(deleteErrors);
                            }
                        }
                    } else {
                        String id = pathParams.get("objectId");
                        if (!br.hasErrors()) {
                            ErrorResponse deleteErrors = new ErrorResponse();
                            if (e.resource.isCollectionValid(resourceObj, deleteErrors)) {
                                try {
                                    e.resource.delete(id, er);                                                            
                                    edited = true;
                                } catch (MethodNotAllowedException mnae) {
                                    er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());                                    
                                }
                            } else {
                                er.mergeFrom(deleteErrors);
                            }
                        }
                    }

                    br.addOrMergeEntry(er, i, e.resourceUri, e.method);
                    if (edited) {
                        Status status = Status.SUCCESS_NO_CONTENT;
                        batchResponse.addEntryError(new Message("Info", new Integer(status.getCode()).toString(), null,
                                status.toString()), i);
                        // A deleted object has no self link, so only the 204 Info message is
                        // recorded.
                        batchResponse.setEntrySelfLink(null, i);
                    }

                }

                // save records whether any entry changed state, which decides below whether a
                // failed batch must be reverted.
                if (save == false && edited) {
                    save = true;
                }

            }

        }

        setLocationRef("");

        //Check if any errors occured.
        if (br.hasErrors()) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            if (save) {
                ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
                log.error("In BulkUpdateResource.processRequestEntries(). " +
                		"Ran into internal server error, so reverted the firewall changes.");
            }
            return br;
        }
        // With no errors, the collected changes are committed; the commit may add entry errors to
        // batchResponse.
        ApiStartup.getInstance().commitConfig(batchResponse, getRequest());
        // Commit failures answer 500; the rollback flag is set on the current context, and only
        // the per-entry messages are returned.
        if (batchResponse.hasEntryErrors()) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            // Rollback the firewall state by setting the rollback flag to true.
            flagRollback();
            BatchResponse errors = new BatchResponse();
            errors.setEntries(batchResponse.getEntryMessages());
            return errors;
        }
        setStatus(Status.SUCCESS_OK);
        return batchResponse;
    }

    /**
     * Self link of the created or updated object; a non-null entity is cast to ConfigObject.
     */
    private String getEntitySelfLink(BulkEntry e) {
        if (e.entity != null) {
            return ((ConfigObject) e.entity).getSelfLink();
        } else {
            return null;
        }
    }

    /**
     * Shared update step for PUT and PATCH. It validates e.entity as an EDIT against the existing
     * object, then updates only when validation passed, the target exists and the batch has no
     * errors so far. The update result replaces e.entity, so the self link reflects it. Errors are
     * merged into the given response at index i, and the return value tells whether an update ran.
     */
    private boolean editEntry(BatchResponse batchResponse, int i, BulkEntry e, Map<String, String> pathParams, Object resourceObj) throws ResourceException2 {
        boolean saved = false;
        ErrorResponse er = new ErrorResponse();
        String l1id = pathParams.get("level1Id");
        if (l1id != null) {
            List<String> ids = collectLevelIds(pathParams);
            // Validation errors are collected in er, while a ResourceException2 from these calls
            // propagates up to post.
            e.resource.validateAtLevelOperation(ids, e.entity, er, "EDIT", resourceObj);
            if (!er.hasErrors() && resourceObj != null && !batchResponse.hasErrors()) {
                try {
                    e.entity = e.resource.updateItemAtLevel(ids, e.entity, er);
                    saved = true;
                } catch (MethodNotAllowedException mnae) {
                    er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());
                }
            }

        } else {
            // Non subresource type.
            String id = pathParams.get("objectId");
            e.resource.validateOperation(e.entity, er, "EDIT", resourceObj);
            if (!er.hasErrors() && resourceObj != null && !batchResponse.hasErrors()) {
                try {
                    e.entity = e.resource.updateItem(id, e.entity, er);
                    saved = true;
                } catch (MethodNotAllowedException mnae) {
                    er.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, mnae.getMessage());
                }
            }

        }
        batchResponse.addOrMergeEntry(er, i, e.resourceUri, e.method);
        return saved;
    }

    /**
     * Creates the resource handler for a matched path through its no-argument constructor; an
     * unknown path, or a class that cannot be created, gives null after logging.
     */
    private BaseResource createResource(String path) {
        Class<?> c = RestUtils.getInstance().getResourceClass(path);
        if (c == null) {
            return null;
        }
        BaseResource bw = null;
        try {
            bw = (BaseResource) c.newInstance();
        } catch (InstantiationException e) {
            log.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }
        return bw;
    }

    /**
     * Points the shared request at the entry's own URI before initializing the handler with this
     * request's context and response. The first "/api" in the original reference is removed and
     * the entry URI is appended to the rest.
     */
    private void initResource(BaseResource bw, String entryResourceUri) {

        Context context = getContext();
        Request request = getRequest();
        String baseRef = getRequest().getOriginalRef().toString().replaceFirst(API_PREFIX, "");
        String newRef = baseRef + entryResourceUri;
        request.setResourceRef(newRef);
        Response response = getResponse();

        bw.init(context, request, response);
    }

    /**
     * Looks up the path for the URI, creates the handler, and initializes it; it returns null for
     * a null URI or an unknown resource class.
     */
    private BaseResource findResource(String resourceUri) {
        if (resourceUri == null) {
            return null;
        }
        String path = RestUtils.getInstance().findMatchingUri(resourceUri);
        BaseResource bw = createResource(path);

        if (bw != null) {
            initResource(bw, resourceUri);
        }

        return bw;
    }

    /**
     * Collects level ids in order, starting from level1Id, and stops at the first missing level.
     * For example, {level1Id:a, level2Id:b, level4Id:d} gives [a, b], because level3Id is absent.
     */
    private List<String> collectLevelIds(Map<String, String> pathParams) {
        List<String> ids = new ArrayList<String>();
        int level = 1;
        String key = null;
        // Find all the level ids and add them to the list
        while (true) {
            key = "level" + level + "Id";
            String id = pathParams.get(key);
            if (id != null) {
                ids.add(id);
            } else {
                break;
            }
            level++;
        }
        return ids;
    }
    
    /**
     * Marks the current context for rollback; used when the commit reports entry errors.
     */
    public void flagRollback() {
        ApiStartup.getInstance().getCurrentContext().setRollbackFlag(true);
    }    
    
}
