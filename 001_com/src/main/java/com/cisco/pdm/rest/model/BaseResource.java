/*
 * Generic base for REST resources that turns JSON GET, PUT, POST, PATCH and DELETE requests into
 * calls on overridable hooks, whose data-access defaults throw MethodNotAllowedException. Each
 * public handler takes the shared RestUtils lock, delegates to a process method, maps thrown
 * exceptions to a serialized ErrorResponse and HTTP status, then unlocks and updates class-wide
 * timing and count metrics. Requests address one object by an "objectId" attribute or by a path of
 * "level1Id", "level2Id"... attributes. Writes are validated, applied, committed through
 * ApiStartup and, outside a system context, applied again in a new sub-context before Firewall
 * commits; PATCH merges into the stored object's JSON and reuses putJson.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface2;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.handlers.UsageChecker;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.ManagerApplet;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

/**
 * T is the entity type a subclass handles; getEntityClass must name it for body parsing, and the
 * process methods cast parsed bodies and stored objects to T unchecked.
 */
public class BaseResource<T> extends ServerResource implements
        RestOperations, ErrorCodes {
    /**
     * Every handler starts its status with this value, and it survives only when the process
     * method throws; recordStatus then counts the request as an error. A normal return, even a
     * serialized error body or null, counts as a success.
     */
    private static final String UNINITIALIZED_STATUS = "UNINITIALIZED";
    private Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");
    public static final String HOST_IDENTIFIER_KEY = "hostIdentifier";
    public static final String URI_LEVEL_IDS_KEY = "uriLevelIds";
    public static final String OBJECT_ID_KEY = "objectID";
    public static final String SYSTEM_CTXT_MGMT_KEY = "systemCtxtMgmt"; 
    /**
     * Per-thread map of request values: setupRequestParams writes the host identifier and either
     * the level ids or the object id, and isSystemContext reads SYSTEM_CTXT_MGMT_KEY. The map is
     * never cleared here, so a key the current request does not write keeps the value an earlier
     * request on the same thread left.
     */
    public static final ThreadLocal<HashMap<String, String>> requestParams = new ThreadLocal<HashMap<String, String>>() {
        @Override
        protected HashMap<String, String> initialValue() {
            return new HashMap<String, String>();
        }
    };
    
    /**
     * These counters and timings are static, so they aggregate every request to every subclass;
     * they are written only inside recordMetrics under the BaseResource class monitor.
     */
    private static int successCount;
    private static int errorCount;
    private static long lastRequestTime;
    private static float averageTime;
    // default and maximum page size of a collection response
    public static final int PAGE_LIMIT = 100;
    static {
	// Sets the metrics to zero at class load; resetMetrics is public, so it can also start a fresh
	// measurement window later.
	resetMetrics();
    }
    
    public static int getSuccessCount() {
        return successCount;
    }
    
    public static int getErrorCount() {
        return errorCount;
    }
    
    public static long getLastRequestTime() {
        return lastRequestTime;
    }
    
    public static float getAverageTime() {
        return averageTime;
    }
    
    // -1 means the resource has no fixed number of URI levels
    public int getLevelCount() {
        // A list size is never -1, so with this default processGet sends every level request to
        // getAllAtLevel; a subclass that returns its depth, e.g. 2, gets two level ids routed to
        // getAtLevel for a single object.
        return -1; 
    }
    
    public boolean isEnabled() {
	return true; 
    }

    @Override
    public String getJson() {
	// The start time is taken before the lock, so the recorded duration includes time spent
	// waiting for other requests to release it.
	long startTime = System.currentTimeMillis();
	String status = "UNINITIALIZED"; 
	try {
	    // All handlers take the same RestUtils.lock, and the finally block releases it on every
	    // exit path, including exceptions.
	    RestUtils.lock.lock();
	    logEnter();
	    setupRequestParams();
	    // The assignment inside the return stores the body in status before leaving, which is how
	    // the finally block tells a normal return from a thrown exception.
	    return (status = processGet());
    	} catch (ResourceException2 ex) {
    	    // A ResourceException2 carries its own HTTP status and error code, which go straight
    	    // into the response.
    	    setStatus(ex.getStatus());
    	    ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), null,
                    ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
    	} catch (Exception ex) {
    	    // Any other exception becomes a 500 with code INTERNAL-SERVER-ERROR; GET changes
    	    // nothing, so unlike the write handlers it does not reload the context here.
    	    setStatus(Status.SERVER_ERROR_INTERNAL);
    	    ErrorResponse err = new ErrorResponse();
    	    err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
    	    logger.error(ex.getMessage(),ex);
    	    return serialize(err);
    	} finally {
    	    logExit();
    	    RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            logger.debug("The time taken for req processing in msec:"+(endTime-startTime));
            // Metrics are recorded after unlocking, so they rely on the class monitor taken in
            // recordMetrics rather than on RestUtils.lock.
            recordMetrics(startTime, endTime, status);
    	}
    }
    
    /**
     * Synchronizes on the class because the fields are static and shared by every instance. The
     * order matters: updateAverageTime reads the request count before recordStatus increments it.
     */
    private void recordMetrics(long start, long end, String status) {
	synchronized (BaseResource.class) {
	    setLastRequestTime(end-start);
	    updateAverageTime(end-start);
	    recordStatus(status);
	}
    }
    
    private static void recordStatus(String status) {
	// Calling equalsIgnoreCase on the constant tolerates a null status, which the write handlers
	// return for empty 204 responses, and counts it as a success.
	if (UNINITIALIZED_STATUS.equalsIgnoreCase(status)) {
	    errorCount++;
	} else {
	    successCount++;
	}
    }
    
    private static void setLastRequestTime(long requestTime) {
	lastRequestTime = requestTime;
    }
    
    /**
     * Running mean over all recorded requests: n is the count before this one, so the new mean is
     * (n*prev + t)/(n+1). With two earlier requests averaging 10 ms and a new one of 40 ms, (2*10
     * + 40)/3 gives 20 ms.
     */
    private static void updateAverageTime(long requestTime) {
	float prev = getAverageTime();
	averageTime = (1.0f*(getSuccessCount()+getErrorCount())*prev+requestTime)/(1.0f*(getSuccessCount()+getErrorCount()+1));
    }
    
    public static void resetMetrics() {
        successCount = 0;
        errorCount = 0;
        lastRequestTime = 0;
        averageTime = 0;
    }


    /**
     * Fills the thread's requestParams map before the process method runs; deleteJson does not
     * call it, so a DELETE sees whatever the thread's map already holds.
     */
    private void setupRequestParams() {
        HashMap<String, String> params = requestParams.get();
        if (DeviceContext.isCb()) {
            params.put(HOST_IDENTIFIER_KEY, this.getRequest().getHostRef()
                    .getHostIdentifier());
        } else {
            params.put(HOST_IDENTIFIER_KEY, this.getRequest().getHostRef()
                    .getHostIdentifier()
                    .replaceFirst("^http:", "https:"));
        }
        // Level ids and object id are written exclusively: when level1Id is present the ids are
        // stored as the List's toString text, e.g. [a, b], and OBJECT_ID_KEY is left as it was.
        if (RestUtils.getDecodedAttribute(this.getRequest(),
                "level1Id") != null) {
            params.put(URI_LEVEL_IDS_KEY, getLevelIds().toString());
        } else {
            params.put(OBJECT_ID_KEY, RestUtils.getDecodedAttribute(this.getRequest(),
                "objectId"));
        }
    }

    /**
     * Reads the status set by the process method or a catch block, which is why it runs in the
     * finally block after the response status is final.
     */
    private void logExit() {
        StringBuilder sb = new StringBuilder("Exit ");
        sb.append(this.getClass().getSimpleName());
        sb.append(" ");
        sb.append(this.getRequest().getMethod());
        sb.append(" with status code ");
        sb.append(this.getStatus().getCode());
        logger.debug(sb.toString());
    }

    private void logEnter() {
        StringBuilder sb = new StringBuilder("Enter ");
        sb.append(this.getClass().getSimpleName());
        sb.append(" ");
        sb.append(this.getRequest().getMethod());
        logger.debug(sb.toString());
    }

    
    /**
     * The three RequestValidator checks run before the GET permission check and before any lookup;
     * whatever they throw is mapped by getJson.
     */
    private String processGet() throws ResourceException2 {
        RequestValidator.validateQuery(getQuery());
        RequestValidator.checkContextAllowed(getClass(), this.getRequest(),
                getQuery());
        RequestValidator.checkContextAndSave(getClass(), this.getRequest(),
                getQuery());
        if (!isGetAllowed()) {
            throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
        }
        ErrorResponse errors = new ErrorResponse();
        Object obj = null;
        // Routing: a present level1Id selects the multi-level hooks; otherwise objectId selects
        // getById, or getAll when it is absent.
        if (RestUtils.getDecodedAttribute(this.getRequest(), "level1Id") != null) {
            List<String> ids = getLevelIds();
            // Example: with getLevelCount returning 2, two level ids yield a single object from
            // getAtLevel, while one level id yields the collection under it from getAllAtLevel.
            if (ids != null && ids.size() == this.getLevelCount()) {
                obj = getAtLevel(ids, errors);
            } else {
                obj = getAllAtLevel(ids, errors);
            }
        } else {
            String key = RestUtils.getDecodedAttribute(this.getRequest(),
                "objectId");
            if (key == null) {
                obj = getAll(errors);
            } else {
                obj = getById(key, errors);
            }
        }
        // A null result means not found even for collections, so a hook should return an empty
        // list for an empty collection to get 200 instead of 404.
        if (obj == null) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
        } else {
            // Errors reported by the hook take precedence over the object: the response is 500
            // with the error list and the object is dropped.
            if (errors.hasErrors()) {
        	setStatus(Status.SERVER_ERROR_INTERNAL);
        	logger.debug("GET operation has errors:"+errors);
        	return serialize(errors);
            } else {
                setStatus(Status.SUCCESS_OK);
            }
        }
        // Lists are paged through buildCollectionResponse; any other object is serialized whole.
        if (obj instanceof List<?>) {
            return buildCollectionResponse(obj);
        } else {
            return serialize(obj);
        }
    }



    /**
     * Pages a list using the offset and limit query values, which default to 0 and PAGE_LIMIT. Bad
     * values are collected as 400 errors rather than thrown, and all of them are returned
     * together.
     */
    private String buildCollectionResponse(Object list) {
        ErrorResponse errors = new ErrorResponse();
        String offsetStr = getQuery().getValues("offset");
        int offset = 0;
        if (offsetStr != null) {
            try {
                // A non-numeric value leaves offset at 0, so only the recorded error reports it.
                offset = Integer.parseInt(offsetStr);
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(), e);
                setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                errors.addErrorEntry("Error", "INVALID-INPUT",
                        "offset", "invalid offset:" + offsetStr);
            }
        }
        // offset check, for pagination
        if (offset < 0) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            errors.addErrorEntry("Error", "INVALID-INPUT",
                    "offset", "invalid offset:" + offsetStr);
        }

        String limitStr = getQuery().getValues("limit");
        int limit = PAGE_LIMIT;
        if (limitStr != null) {
            try {
                limit = Integer.parseInt(limitStr);
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(), e);
                setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
                errors.addErrorEntry("Error", "INVALID-INPUT",
                        "limit", "invalid limit:" + limitStr);
            }
        }

        // limit check, for pagination
        if (limit < 0) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            errors.addErrorEntry("Error", "INVALID-INPUT",
                    "limit", "invalid limit:" + limitStr);
        }

        int size = 0;
        List<?> list1 = null;
        try {
            list1 = (List<?>) list;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            setStatus(Status.SERVER_ERROR_INTERNAL);
            errors.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null,
                    "The collection element is not a dm object");

        }
        size = list1.size();

        // offset check, for pagination
        if (offset >= size && size != 0) {
            // The offset must point inside the list, but an empty list accepts any non-negative
            // offset so that an empty page can be returned.
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            errors.addErrorEntry("Error", "INVALID-INPUT",
                    "offset", "offset exceeds collection size:"
                            + size);
        }
        if (limit > PAGE_LIMIT) {
            // A limit above the maximum is clamped without an error, e.g. limit=500 returns at
            // most 100 items and the response reports limit 100.
            limit = PAGE_LIMIT;
        }
        // Worked example: size 250, offset 200, limit 100 gives toIndex 300, clipped to 250, and
        // limit becomes 50, the number of items actually returned. An offset plus limit beyond the
        // list end is therefore not an error.
        int toIndex = offset + limit;
        if (toIndex > size) {
            toIndex = size;
            limit = Math.max(size - offset, 0);
        }

        // Any collected error returns the 400 error list and no page.
        if (errors.hasErrors()) {
            return serialize(errors);
        } else {
            // The page's reference is the request's original URI, rewritten to https outside the
            // isCb context just like the host identifier.
            String originalRef = getRequest().getOriginalRef().toString();
            if (!DeviceContext.isCb()) {
                originalRef = originalRef.replaceFirst("http:",
                        "https:");
            }
            Object obj = null;

            try {
                // subList returns a view of the hook's list, and Math.min guards the empty case:
                // size 0 with offset 5 clips toIndex to 0 and limit to 0, and min(5, 0) keeps the
                // range (0, 0) valid.
                obj = new CollectionResponse(originalRef,
                        (List) ((List<?>) list).subList(Math.min(offset, toIndex), toIndex), offset,
                        limit, size);
            } catch (ClassCastException ex) {
                logger.error(ex.getMessage(), ex);
                setStatus(Status.SERVER_ERROR_INTERNAL);
                ErrorResponse err = new ErrorResponse();
                err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null,
                            ex.getMessage());
                return serialize(err);
            }

            return serialize(obj);
        }

    }

    /**
     * Same lock, logging and metrics wrapper as getJson, plus afterPut, which runs only when
     * processPut returns normally and receives the status it set.
     */
    @Override
    public String putJson(String config) {
        long startTime = System.currentTimeMillis();
	String status = "UNINITIALIZED"; 
        try {
            RestUtils.lock.lock();
            logEnter();
            setupRequestParams();
            status = processPut(config);
            afterPut(getStatus());
            return status;
        } catch (InvalidRequestException ex) {
            // InvalidRequestException carries a prepared ErrorResponse of parse or validation
            // errors, which is returned as is with 400.
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            logger.error(ex.getMessage(), ex);
            return serialize(ex.getDetail());
        } catch (ResourceException2 ex) {
            setStatus(ex.getStatus());
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), null,
                    ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (Exception ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            // An unexpected exception may leave a change half applied, so the current context is
            // reloaded to discard it before the 500 is returned.
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger.error("In put(). Ran into internal server error, so reverted the firewall changes.", ex);
            return serialize(err);
        } catch (OutOfMemoryError err) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; it raises
            // a syslog notice and returns a fixed message instead of the error text, without
            // reloading the context.
            ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err2 = new ErrorResponse();
            err2.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
            logger.error(err.getMessage(), err);
            return serialize(err2);
        } finally {
            logExit();
            RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            logger.debug("The time taken for req processing in msec:"+(endTime-startTime));
            recordMetrics(startTime, endTime, status);
        }
    }


    /**
     * Replaces an existing object: look it up, parse the body into T, validate against the stored
     * object, update, commit, then apply the update again in a new sub-context unless this is a
     * system context. The InvalidRequestException codes mark the stage: 1 parse, 2 level lookup or
     * level validation, 3 single-object validation.
     */
    @SuppressWarnings("unchecked")
    private String processPut(String config) throws ResourceException2 {
        RequestValidator.validateQuery(getQuery());
        RequestValidator.checkContextAllowed(getClass(), this.getRequest(),
                getQuery());
        RequestValidator.checkContextAndSave(getClass(), this.getRequest(),
                getQuery());
        if (!isUpdateAllowed()) {
            throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
        }
        Object dbObj = null;
        String key = null;
        List<String> uriIds = null;
        boolean levelResource = false;
        // check if object with given id exists
        ErrorResponse errors = new ErrorResponse();
        // Level lookup failures of any kind, including the default MethodNotAllowedException, are
        // reported as not found.
        if (RestUtils.getDecodedAttribute(this.getRequest(), "level1Id") != null) {
            // if multilevel resource
            uriIds = getLevelIds();
            levelResource = true;
	    errors = new ErrorResponse();
	    try{
		dbObj = getAtLevel(uriIds, errors);
	    } catch (Exception ex) {
		throw new NotFoundException("RESOURCE-NOT-FOUND");
	    }
        } else {
            key = RestUtils.getDecodedAttribute(this.getRequest(),
                "objectId");
            // Exceptions from getById are not wrapped here and reach putJson's own catches.
            dbObj = getById(key, errors);
        }
        if (dbObj == null) {
	    // A null level lookup that also reported errors is treated as a bad request with code 2
	    // rather than a missing resource.
	    if(errors.hasErrors() && levelResource){
		throw new InvalidRequestException(2, errors);
	    }
            throw new NotFoundException("RESOURCE-NOT-FOUND");
        }           

        //Parse into the respective object type including getter/setter validations
        errors = new ErrorResponse();
	boolean firewallChanged = false;
        // Parsing reports into a fresh ErrorResponse so that errors left by the lookup do not
        // block a valid body.
        Object obj = parseBody(config,errors);        
        if(errors.hasErrors()) {
            throw new InvalidRequestException(1, errors);
        } else if(!levelResource) {
            key = RestUtils.getDecodedAttribute(this.getRequest(),
                "objectId");
        }            
        // else Handling validations
	if(uriIds != null) {
	    // This was a multi/sub-level resource PUT request, so perform the appropriate validations
            // and make the PUT request to the system.
            validateAtLevelOperation(uriIds, (T)obj, errors, "EDIT", (T)dbObj);
	    // Only entries added to errors count; the boolean returned by the validate hooks is not
	    // read.
	    if(errors.hasErrors()) {
        	throw new InvalidRequestException(2,errors);
            }
    	    // updateItemAtLevel returns the object used from here on; by default that is the
    	    // parsed body, which then supplies the clone and the Location header.
    	    dbObj = updateItemAtLevel(uriIds, (T)obj, errors);
    	    firewallChanged = true;
	}else{
            validateOperation((T)obj, errors, "EDIT", (T)dbObj);
            if(errors.hasErrors()) {
        	throw new InvalidRequestException(3,errors);
            }            
    	    dbObj = updateItem(key, (T)obj, errors);
    	    firewallChanged = true;
    	}
        
        if (!errors.hasErrors()) {
            // The commit adds to the same errors object; messages it adds, as opposed to errors,
            // divert to saveConfig instead of the sub-context step.
            ApiStartup.getInstance()
            .commitConfigWithFlag(errors, this.getRequest(), false);
	    // When the commit reports messages the current context is flagged for saving; the end of
	    // this method then answers 500 with those messages, because the success path requires no
	    // messages.
	    if (errors.hasMessages()) {
		saveConfig();
	    } else if (!isSystemContext()) {
                // Outside a system context the update is applied a second time in a newly created
                // sub-context, using a clone of the updated object, or a fresh parse of the body
                // for a PortChannelInterface2, and Firewall then commits the changes.
                ApiStartup.getInstance().createSubContext();
                // An object that does not implement Cloneable ends the request with 500 and the
                // current errors, after the sub-context has already been created.
                if (dbObj instanceof Cloneable) {
            	    // create a new clone, as we need to apply PUT request on cloned object
            	    Object newObj = null;
            	    // PCI entities that are also interfaces get handled differently
            	    if (dbObj instanceof PortChannelInterface2) {
            		newObj = parseBody(config, errors);
            	    } else {
            		newObj = ((ConfigObject) dbObj).clone();
            	    }
            	    if (uriIds != null) {
            		// if multilevel resource
            		dbObj = updateItemAtLevel(getLevelIds(),(T) newObj, errors);
            	    } else {
            		dbObj = updateItem(key,(T) newObj, errors);
            	    }
                    // Firewall changes are committed only after the second update; errors that
                    // update adds still decide the final status below.
                    Firewall.getInstance().commitChanges();
                } else {
            	    setStatus(Status.SERVER_ERROR_INTERNAL);
            	    return serialize(errors);
                }
            }
        } else if (firewallChanged) {
            // Both update branches set firewallChanged, so any error after the update reloads the
            // current context to drop the partial change.
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger
            .error("In putInternal(). Ran into internal server error, so reverted the firewall changes.");
        }

        // if errors, send it back to client
        if (!errors.hasErrors() && !errors.hasMessages()) {
            // Success is 204 with a Location header taken from the object's self link; warnings or
            // infos raise it to 200 with them as the body.
            setStatus(Status.SUCCESS_NO_CONTENT);
            setLocationHeader((T) dbObj);
            // set warnings & info messages in response
            if (errors.hasWarnings() || errors.hasInfos()) {
                setStatus(Status.SUCCESS_OK);
                return serialize(errors);
            } else {
                // A null return gives an empty body and is counted as a success in the metrics.
                return null;
            }
        }
        setStatus(Status.SERVER_ERROR_INTERNAL);
        return serialize(errors);
    }


    /**
     * Same wrapper as putJson, plus a DuplicateException case; afterPost runs only when
     * processPost returns normally.
     */
    @Override
    public String postJson(String config) {
        long startTime = System.currentTimeMillis();
	String status = "UNINITIALIZED"; 
        try {
            RestUtils.lock.lock();
            logEnter();
            setupRequestParams();
            status = processPost(config);
            afterPost(getStatus());
            return status;
        } catch (InvalidRequestException ex) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            logger.error(ex.getMessage(), ex);
            return serialize(ex.getDetail());
        } catch (DuplicateException ex) {
            // For a duplicate the entry names objectId as the field and uses the duplicate's
            // identifier, not the exception message, as its text.
            setStatus(ex.getStatus());
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), "objectId", ex
                    .getIdentifier());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (ResourceException2 ex) {
            setStatus(ex.getStatus());
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), null, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (Exception ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger.error("In post(). Ran into internal server error, so reverted the firewall changes.", ex);
            return serialize(err);
        } catch (OutOfMemoryError err) {
            ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err2 = new ErrorResponse();
            err2.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
            logger.error(err.getMessage(), err);
            return serialize(err2);
        } finally {
            logExit();
            RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            logger.debug("The time taken for req processing in msec:"+(endTime-startTime));
            recordMetrics(startTime, endTime, status);
        }
    }


    /**
     * Creates an object, or for command-list resources runs a batch of commands. Unlike PUT there
     * is no lookup of an existing object, and checkContext receives isValidationEnabled, which is
     * always true here. Codes: 1 parse, 2 level validation, 3 single-object validation.
     */
    @SuppressWarnings("unchecked")
    private String processPost(String config) throws ResourceException2 {
        RequestValidator.validateQuery(getQuery());
        RequestValidator.checkContextAllowed(getClass(), this.getRequest(),
                getQuery());
        RequestValidator.checkContext(getClass(), this.getRequest(),
                getQuery(), isValidationEnabled());
        if (!isPostAllowed()) {
            throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
        } 
        ErrorResponse errors = new ErrorResponse();
        boolean firewallChanged = false;
        Object obj = null;
        // Command-list resources take their payload from getJsonPayload and reject any request
        // body; if the payload is null the body is parsed instead, and isJsonRequest still routes
        // the result to processBatchRequest.
        if (isJsonRequest() && getJsonPayload() != null) {
    	    // Build CommandList without parsing the body, but validate that the body is not set.
            if (config != null) {
        		errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "Request payload not allowed.");
        	} else {
    		    obj = getJsonPayload();
        	}
        } else {
    	    // Parse into the respective object type including getter/setter validations
            obj = parseBody(config, errors);  
    	}
        if (errors.hasErrors()) {
            throw new InvalidRequestException(1,errors);
        } else if (isJsonRequest()) {
    	    // Just do the POST and return Result object
            return processBatchRequest((T)obj);
    	}        
	    // if multilevel 
        List<String> uriIds = null;
        Object dbObj = null;
        // Creation under a level path validates with "ADD" and no stored object, then calls
        // createItemAtLevel.
        if (RestUtils.getDecodedAttribute(this.getRequest(), "level1Id") != null) {
            //handling case of mutlilevel POST request. 
            uriIds = getLevelIds();
            validateAtLevelOperation(uriIds, (T)obj, errors, "ADD", null);
            if(errors.hasErrors()) {
                throw new InvalidRequestException(2,errors);
            }            
            dbObj = createItemAtLevel(uriIds, (T)obj, errors);
            firewallChanged = true;
        }else { // handling the case of single level resource            
            validateOperation((T)obj, errors, "ADD",null);
            if(errors.hasErrors()) {
        	throw new InvalidRequestException(3,errors);
            }            
    	    dbObj = createItem((T)obj, errors);
	    firewallChanged = true;
    	}

        if (!errors.hasErrors()) {
            ApiStartup.getInstance()
            .commitConfigWithFlag(errors, this.getRequest(), false);
            
            if (errors.hasMessages()) {
    	    	saveConfig();
    	    } 
            else if (!isSystemContext()) {
                // Second apply in a new sub-context as in processPut, but with no Cloneable check:
                // dbObj is cast to ConfigObject directly, and a PortChannelInterface2 body is
                // parsed and validated again before it is created a second time.
                ApiStartup.getInstance().createSubContext();
                // create a new clone, as we need to apply POST request on cloned object
                Object newObj = null;
            	// PCI entities that are also interfaces get handled differently
                if (dbObj instanceof PortChannelInterface2) {
                    newObj = parseBody(config, errors);
                    validateOperation((T)newObj, errors, "ADD",null);
                } else {
                    newObj = ((ConfigObject) dbObj).clone();
                }
        	    if (uriIds != null) {
        		// if multilevel resource
        		dbObj = createItemAtLevel(getLevelIds(),(T) newObj, errors);
        	    } else {
        		dbObj = createItem((T) newObj, errors);
        	    }
                Firewall.getInstance().commitChanges();
            }
        } else if (firewallChanged) {
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger
            .error("In postInternal(). Ran into internal server error, so reverted the firewall changes.");
        }

        if (!errors.hasErrors() && !errors.hasMessages()) {
            // Success is 201 with a Location header; unlike PUT, warnings or infos are returned
            // with the 201 status kept rather than 200.
            setStatus(Status.SUCCESS_CREATED);
                    setLocationHeader((T) dbObj);
                    // set warnings & info messages in response
                    if (!errors.hasWarnings() && !errors.hasInfos()) {
                        return null;
                    } else {
                        return serialize(errors);
                    }
        } else {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            return serialize(errors);
        }
    }
    
    private boolean isValidationEnabled() {
	return true;
    }
    
    /**
     * Runs the CommandList commands through ApiStartup and answers {"response": [...]} with one
     * string per result slot, an empty string for a null slot, so positions are kept. Status is
     * 400 if executeCommands reported errors or messages, else 200; no commit or sub-context step
     * happens here.
     */
    private String processBatchRequest(T obj) {
	ErrorResponse errors = new ErrorResponse();
    	CliError[] cliResults = ApiStartup.getInstance().executeCommands(errors, getRequest(), ((CommandList)obj).getCommands());
    	List<String> messages = new ArrayList<String>();
        if (cliResults != null) {
            for (int i = 0; i < cliResults.length; i++) {
                if (null != cliResults[i]) {
        		    messages.add(cliResults[i].getErrMsg());
        		} else {
        		    messages.add("");
        		}
            }
        }
        Map<String, Object> resultCollection = new HashMap<String, Object>();
        resultCollection.put("response", messages);
        if (errors.hasMessages() || errors.hasErrors()) {
    	    setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
        } else {
    	    setStatus(Status.SUCCESS_OK);
        }
        return serialize(resultCollection);
    }


    /**
     * Requires T to be a ConfigObject; its self link becomes the Location of a 201 or 204
     * response.
     */
    private void setLocationHeader(T obj) {
        setLocationRef(((ConfigObject) obj).getSelfLink());
    }


    /**
     * Unlike the other handlers this does not call setupRequestParams. NonDeletableException maps
     * to 400 with the reasons canDelete collected.
     */
    @Override
    public String deleteJson() {
	long startTime = System.currentTimeMillis();
	String status = "UNINITIALIZED"; 
        try {
            RestUtils.lock.lock();
            logEnter();
            status = processDelete();
            afterDelete(getStatus());
            return status;
        } catch (NonDeletableException ex) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            logger.error(ex.getMessage(), ex);
            return serialize(ex.getMessages());
        } catch (ResourceException2 ex) {
            setStatus(ex.getStatus());
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), null,
                    ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (Exception ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger.error("In remove(). Ran into internal server error, so reverted the firewall changes.", ex);
            return serialize(err);
        } finally {
            logExit();
            RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            logger.debug("The time taken for req processing in msec:"+(endTime-startTime));
            recordMetrics(startTime, endTime, status);
        }
    }


    /**
     * Looks the target up, asks canDelete, deletes, commits, then deletes again in a new
     * sub-context outside a system context. Lookup errors go to ErrorResponse objects that are
     * never read, so only a null result or a thrown level lookup stops the request, as not found.
     */
    @SuppressWarnings("unchecked")
    private String processDelete() throws ResourceException2 {
        RequestValidator.validateQuery(getQuery());
        RequestValidator.checkContextAllowed(getClass(), this.getRequest(),
                getQuery());
        RequestValidator.checkContextAndSave(getClass(), this.getRequest(),
                getQuery());

        if (!isDeleteAllowed()) {
            throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
        }

        ErrorResponse errors = new ErrorResponse();
        Object dbObj = null;
        String key = null;
        List<String> uriIds = null;
        boolean firewallChanged = false;

        if (RestUtils.getDecodedAttribute(this.getRequest(), "level1Id") != null) {
            // if multilevel resource
            uriIds = getLevelIds();
        } else {
            key = RestUtils.getDecodedAttribute(this.getRequest(),
                "objectId");
        }

        if (uriIds != null) {
        	ErrorResponse err = new ErrorResponse();
        	try{
        	    dbObj = getAtLevel(uriIds, err);
        	} catch (Exception ex) {
        	    throw new NotFoundException("RESOURCE-NOT-FOUND");
        	}
            if (dbObj == null) {
                throw new NotFoundException("RESOURCE-NOT-FOUND");
            }
            
            ErrorResponse unusedErrs = new ErrorResponse();
            
            // canDelete reports into its own list so that the reasons can travel in
            // NonDeletableException; the delete hook then reports into errors.
            if (canDelete((T)dbObj, unusedErrs)) {
        	deleteAtLevel(uriIds, errors);
        	firewallChanged = true;
            } else {
        	throw new NonDeletableException(unusedErrs);
            }
        } else {        
            ErrorResponse err2 = new ErrorResponse(); 
            dbObj = getById(key, err2);
            if (dbObj == null) {
        	throw new NotFoundException("RESOURCE-NOT-FOUND");
            }
            ErrorResponse validErrs = new ErrorResponse();
            if (canDelete((T)dbObj, validErrs)) {
        	delete(key, errors);            	
        	firewallChanged = true;
            } else {
        	throw new NonDeletableException(validErrs);
            }
        }

        if (!errors.hasErrors()) {
            ApiStartup.getInstance()
            .commitConfigWithFlag(errors, this.getRequest(), false);
            
            if (errors.hasMessages()) {
    	    	saveConfig();
    	    } else if (!isSystemContext()) {
                ApiStartup.getInstance().createSubContext();  
                // The second delete goes straight to the hook by level ids or key, with no new
                // lookup or canDelete check.
                if (uriIds != null) {
                	deleteAtLevel(getLevelIds(), errors);
                } else {
                	delete(key, errors);
                }
                Firewall.getInstance().commitChanges();
            } 
        
        } else if (firewallChanged) {            
            ApiStartup.getInstance().reloadContext(ApiStartup.getInstance().getCurrentContext());
            logger
                        .error("In removeInternal(). Ran into internal server error, so reverted the firewall changes.");
        }

        // Success is 204, or 200 with the warnings and infos as the body.
        if (!errors.hasErrors() && !errors.hasMessages()) {
            setStatus(Status.SUCCESS_NO_CONTENT);
            // set warnings & info messages in response
            if (!errors.hasWarnings() && !errors.hasInfos()) {
                return null;
            } else {
                // set status 200
                setStatus(Status.SUCCESS_OK);
                return serialize(errors);
            }
        } else {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            return serialize(errors);
        }
    }

    /**
     * PATCH maps not-found and method-not-allowed to fixed entries without the exception text, and
     * unlike PUT, POST and DELETE it does not reload the context on an unexpected exception. The
     * raw input is logged at debug level.
     */
    @Override
    public String patchJson(String config) {
        long startTime = System.currentTimeMillis();
	String status = "UNINITIALIZED"; 
        try {
            RestUtils.lock.lock();
            logEnter();
            logger.debug("The json input for patch request is:" + config);
            setupRequestParams();
            // processPatch ends by calling putJson, so a PATCH runs the whole putJson wrapper as
            // well, including its own RestUtils.lock.lock(), request setup, afterPut and a second
            // metrics record.
            status = processPatch(config);
            afterPatch(getStatus());
            return status;
        } catch (MethodNotAllowedException ex) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (NotFoundException ex) {
            setStatus(Status.CLIENT_ERROR_NOT_FOUND);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, null);
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (InvalidRequestException ex) {
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            logger.error(ex.getMessage(), ex);
            return serialize(ex.getDetail());
        } catch (ResourceException2 ex) {
            setStatus(ex.getStatus());
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", ex.getErrorCode(), null,
                    ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (Exception ex) {
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err = new ErrorResponse();
            err.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return serialize(err);
        } catch (OutOfMemoryError err) {
            ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
            setStatus(Status.SERVER_ERROR_INTERNAL);
            ErrorResponse err2 = new ErrorResponse();
            err2.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
            logger.error(err.getMessage(), err);
            return serialize(err2);
        } finally {
            logExit();
            RestUtils.lock.unlock();
            long endTime = System.currentTimeMillis();
            logger.debug("The time taken for req processing in msec:"+(endTime-startTime));
            recordMetrics(startTime, endTime, status);
        }
    }

/**
 * Builds a full replacement body by merging the input JSON over the stored object's JSON, then
 * hands it to putJson. Lookup rules match processPut; code 1 marks empty or unreadable input and
 * code 4 merge errors.
 */
private String processPatch(String config) throws ResourceException2 {
	RequestValidator.validateQuery(getQuery());
        RequestValidator.checkContextAllowed(getClass(), this.getRequest(),
                getQuery());
        RequestValidator.checkContextAndSave(getClass(), this.getRequest(),
                getQuery());
       if (!isUpdateAllowed()) {
            throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
        }
       
        Object dbObj = null;
        String key = null;
        List<String> uriIds = null;
        boolean levelResource = false;
        // check if object with given id exists
        ErrorResponse errors = new ErrorResponse();
        	if (RestUtils.getDecodedAttribute(this.getRequest(), "level1Id") != null) {
           // if multilevel resource
    	   uriIds = getLevelIds();
    	   levelResource = true;
    	   errors = new ErrorResponse();
    	   try{
    	   dbObj = getAtLevel(uriIds, errors);
    	   } catch (Exception ex) {
    	       throw new NotFoundException("RESOURCE-NOT-FOUND");
    	   }
            }else {         
                key = RestUtils.getDecodedAttribute(this.getRequest(),
                        "objectId");
                errors = new ErrorResponse();
                dbObj = getById(key, errors);
           
            }
        	if (dbObj == null) {
        	    if(errors.hasErrors() && levelResource){
        		throw new InvalidRequestException(2, errors);
        	    }
        		throw new NotFoundException("RESOURCE-NOT-FOUND");
        	}
           
              //parse the json str to JsonNode        
            errors = new ErrorResponse();                   
            JsonNode inputxpatchJsonNode = null;
            // Null, empty and whitespace-only bodies are rejected before any parsing.
            if(config == null || "".equalsIgnoreCase(config.trim())){
        	errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "No input provided.");
        	throw new InvalidRequestException(1, errors);           
            }
            else{
        	    try{
        	        // JsonParseException is caught before JsonProcessingException and IOException
        	        // because Jackson derives it from them; this gives syntax errors their own
        	        // code and message.
        	        inputxpatchJsonNode = RestUtils.getInstance().getObjectMapper().readTree(config);
        	    }
        	    catch(JsonParseException ex){
        		logger.error(ex.getMessage(), ex);            
        		errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, 
        			RestUtils.getParseErrorMessage(ex));
        	    }
        	    catch (JsonProcessingException ex) {
        		logger.error(ex.getMessage(), ex);        
        		errors.addErrorEntry("Error", "JSON-PROCESSING-ERROR", null, 
        			RestUtils.sanitizeMessage(ex.getMessage()));
        	    } catch (IOException ex) {
        		logger.error(ex.getMessage(), ex);
        		errors.addErrorEntry("Error", "IO-ERROR", null,
        			RestUtils.sanitizeMessage(ex.getMessage()));
        	    }
                    if (errors.hasErrors()) {                        
                        throw new InvalidRequestException(1, errors);
                    }
	    }
            
            // A node with no children, such as {}, [] or a bare scalar, carries nothing to merge
            // and is rejected like an empty body.
            if (!inputxpatchJsonNode.iterator().hasNext()) {
		errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "No input provided.");
		throw new InvalidRequestException(1, errors);
	    } 
            
            // The stored object goes through the same serializer as GET, so the merge works on the
            // JSON a client would read.
            String dbObjJsonStr = serialize(dbObj);        
            JsonNode dbObjJsonNode = null;
            
        	try {
        	    dbObjJsonNode = RestUtils.getInstance().getObjectMapper().readTree(dbObjJsonStr);
        	} catch (JsonProcessingException ex) {
        	    logger.error(ex.getMessage(), ex);
        	    setStatus(Status.SERVER_ERROR_INTERNAL);
        	    errors.addErrorEntry("Error", "JSON-PROCESSING-ERROR", null, ex.getMessage());
        	} catch (IOException ex) {
        	    logger.error(ex.getMessage(), ex);
        	    setStatus(Status.SERVER_ERROR_INTERNAL);
        	    errors.addErrorEntry("Error", "IO-ERROR", null, ex.getMessage());
        	} 
        	
        	// Failing to reread the stored object's JSON is a server-side problem, answered with
        	// 500 and returned rather than thrown.
        	if (errors.hasErrors()) {        	    
        	    return serialize(errors);
        	}       	
            
          //Util method for the merging logic
          ErrorResponse mergeErrors = new ErrorResponse();
          //if dbobj is of instance config object, retrieve choice field list
          List<String> choiceFieldList = null;
          // Choice fields are passed only for ConfigObject instances; for other objects the list
          // stays null.
          if(dbObj instanceof ConfigObject)
        	  choiceFieldList = ((ConfigObject) dbObj).getChoiceFields();
          JsonNode mergedJsonNode = RestUtils.mergeJsonNodes(dbObjJsonNode, inputxpatchJsonNode, mergeErrors, choiceFieldList);
          // Merge errors are copied into errors, which is then thrown with code 4.
          if (mergeErrors.hasErrors()) {
              errors.mergeFrom(mergeErrors);
              throw new InvalidRequestException(4, errors);
          }
          // should be able to call PUT interface directly with merged output if there are no validation checks
          return putJson(mergedJsonNode.toString()); 
    }


	/**
	 * Collects level1Id, level2Id, ... until the first missing one; e.g. level1Id=a and level2Id=b
	 * with no level3Id give [a, b], and a missing level2Id stops at [a] even if level3Id exists.
	 */
	private List<String> getLevelIds() {
        List<String> ids = new ArrayList<String>();
        int i = 1;
        String id = RestUtils.getDecodedAttribute(this.getRequest(),
                "level" + i + "Id");
        while (id != null) {
            ids.add(id);
            id = RestUtils.getDecodedAttribute(this.getRequest(), "level" + (++i) + "Id");
        }
        return ids;
    }


    private String serialize(Object resultList) {
        return RestUtils.getInstance().toJsonString(resultList, logger);
    }


    /**
     * Parses the body as getEntityClass() and casts the result to T unchecked; callers detect
     * parse problems through the entries added to errors.
     */
    @SuppressWarnings("unchecked")
    private T parseBody(String config, ErrorResponse errors) {
        return (T) RestUtils.getInstance().parseObjectFromPayload(config, getEntityClass(), errors, logger, getRequest());
    }
    
    /**
     * Subclasses that parse bodies must override this; the default throws a plain
     * RuntimeException, which the handlers map to a 500, and PUT and POST also reload the context.
     */
    public Class getEntityClass() {
        throw new RuntimeException("Not Implemented. Base class is expected to implement this method");
    }

    /**
     * 
     * @param errors
     * @return a List of objects or a single object
     * @throws ResourceException2
     */
    public Object getAll(ErrorResponse errors) throws ResourceException2 {
        throw new MethodNotAllowedException("GET-ALL Not Implemented");
    }

    /**
     * A null return means not found for GET, PUT, PATCH and DELETE. Every default data hook here
     * throws MethodNotAllowedException, so a subclass overrides only the operations it supports.
     */
    public T getById(String key, ErrorResponse errors) throws ResourceException2 {
        throw new MethodNotAllowedException("GET Not Implemented");
    }

    public Object getAllAtLevel(List<String> levelIds, ErrorResponse errors)
    	throws ResourceException2 {
        throw new MethodNotAllowedException("Multi-level Get-ALL Not Implemented");
    }

    public Object getAtLevel(List<String> levelIds, ErrorResponse errors)
    	throws ResourceException2 {
        throw new MethodNotAllowedException("Multi-level Get Not Implemented");
    }

    // Create new
    public void createAtLevel(List<String> levelIds, T obj, ErrorResponse errors)
    	throws ResourceException2 {
        throw new MethodNotAllowedException("POST in Multi-level  Not Implemented");
    }

    public void create(T obj, ErrorResponse err) throws ResourceException2 {
        throw new MethodNotAllowedException("POST Not Implemented");
    }

    // Update
    public void updateAtLevel(List<String> levelIds, T obj,
	    ErrorResponse errors) throws ResourceException2 {
        throw new MethodNotAllowedException("PUT in Multi-level Not Implemented");
    }

    public void update(String key, T obj, ErrorResponse errors)
    	throws ResourceException2 {
        throw new MethodNotAllowedException("PUT Not Implemented");
    }

    // Delete
    public void delete(String key, ErrorResponse errors)
    	throws ResourceException2 {
	throw new MethodNotAllowedException("DELETE Not Implemented");
    }    

    public void deleteAtLevel(List<String> levelIds, ErrorResponse errors)
    	throws ResourceException2 {
        throw new MethodNotAllowedException("DELETE in Multi-level Not Implemented");
    }

    /**
     * Post-success hooks, empty by default; each runs only when its process method returns
     * normally, and an exception it throws is mapped like one from the process method.
     */
    public void afterPost(Status status) {
    }

    public void afterPut(Status status) {
    }

    public void afterPatch(Status status) {
    }

    public void afterDelete(Status status) {
    }

    /**
     * The validation defaults add nothing; callers look only at entries added to errors, never at
     * the returned boolean.
     */
    public boolean validate(T obj, ErrorResponse errors, String operation)
    	throws ResourceException2 {
        return false;
    }

    /**
     * Gives the hook the stored object as well; the default drops dbObj and forwards to validate.
     */
    public boolean validateOperation(T obj, ErrorResponse errors, String operation, T dbObj)
    	throws ResourceException2 {	
        return validate(obj, errors, operation);        
    }
    
    public boolean validateAtLevel(List<String> levelIds, T obj,
	    ErrorResponse errors, String operation) {
        return false;
    }
    
    public boolean validateAtLevelOperation(List<String> levelIds, T obj, ErrorResponse errors, String oper, T dbObj)
    	throws ResourceException2 {
	return validateAtLevel(levelIds, obj, errors, oper);
    }
    
    /**
     * processPost checks this to route to processBatchRequest, which casts the payload to
     * CommandList.
     */
    public boolean isJsonRequest() {
        return false;    // Should only be true for command-list
    }

    public T getJsonPayload() throws ResourceException2 {
        return null;
    }

    /**
     * The default returns the object it was given; an override can return the stored instance,
     * which then feeds the Location header and the sub-context step.
     */
    public T createItem(T obj, ErrorResponse errors)
    	throws ResourceException2 {
	// Wrapper for create() that returns the created object
        create(obj, errors);
	return obj;
    }

    public T createItemAtLevel(List<String> levelIds, T obj, ErrorResponse errors)
	throws ResourceException2 {
        createAtLevel(levelIds, obj, errors);
	return obj;
    }

    public T updateItem(String key, T obj, ErrorResponse errors)
    	throws ResourceException2 {
	update(key, obj, errors);
	return obj;
    }

    public T updateItemAtLevel(List<String> levelIds, T obj, ErrorResponse errors)
    	throws ResourceException2 {
	updateAtLevel(levelIds, obj, errors);
	return obj;
    }
    
    /**
     * The permission hooks are checked after the RequestValidator calls and before any lookup;
     * false leads to MethodNotAllowedException. isUpdateAllowed governs both PUT and PATCH.
     */
    public boolean isGetAllowed() {
        return true;
    }
    
    public boolean isPostAllowed() throws ResourceException2 {
        return true;
    }
    
    public boolean isUpdateAllowed() {
        return true;
    }
    
    public boolean isDeleteAllowed() {
        return true;
    }
    
    /**
     * Extra veto that canDelete consults only when the object is not in use.
     */
    public boolean isObjectValid(T obj, ErrorResponse errs) {
        return true;
    }

    public boolean isCollectionValid(Object obj, ErrorResponse errs) {
        return true;
    }
    
    /**
     * A ConfigObject that UsageChecker describes with non-empty text cannot be deleted: that text
     * becomes an OBJECT-USED error, the result is false, and isObjectValid is skipped by
     * short-circuit.
     */
    public boolean canDelete(T obj, ErrorResponse errs) {
    	boolean ret = true;
    	if (obj instanceof ConfigObject) {
    	    UsageChecker helper = new UsageChecker();
    	    String desc = helper.describeObject((ConfigObject)obj, true);
    	    if (desc.length() > 0) {
    	        errs.addErrorEntry("Error", "OBJECT-USED", null, desc);
    	        ret = false;
    	    }
    	}
    	ret = ret && isObjectValid(obj, errs);
    	return ret;
    }
    
    /**
     * Deletes every object getAll returns, by its key. A MethodNotAllowedException from delete
     * sets 405, records the error and stops, so later items are not attempted; other exceptions
     * propagate. The list is cast to List<ConfigObject> unchecked.
     */
    @SuppressWarnings("unchecked")
    public void deleteAll(ErrorResponse err) throws ResourceException2 {
	Object dbObjs = getAll(err);
	
	if (dbObjs instanceof List<?>) {
	    for (ConfigObject dbObj : (List<ConfigObject>)dbObjs) {
        	    String key = dbObj.getObjectKey();
        	    try {
        		delete(key, err);            
        	    } catch (MethodNotAllowedException ex) {
        	        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
        	        err.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ex.getMessage());
        	        return;
        	    }
	    }
	} else {
	    // A result that is not a list is treated as a single ConfigObject.
	    ConfigObject dbObj = (ConfigObject)dbObjs;
	    String key = dbObj.getObjectKey();
	    try {
		delete(key, err);            
	    } catch (MethodNotAllowedException ex) {
	        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
	        err.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ex.getMessage());
	    }
	}	   	    
    }

    /**
     * Same walk as deleteAll, but each delete gets its own ErrorResponse, added to result in the
     * finally block, so the entry of the item that stopped the loop is still reported. Errors from
     * getAll mark the result unmodified and end the call.
     */
    public void deleteAllWithCallback(BatchResponse result) throws ResourceException2 {
	ErrorResponse err = new ErrorResponse();
	Object dbObjs = getAll(err);
	
	if (err.hasErrors()) {
	    result.setModified(false);
	    result.mergeCommon(err);
	    return;
	}

	if (dbObjs instanceof List<?>) {
	    for (Object dbObj1 : (List<?>)dbObjs) {
        	    err = new ErrorResponse();
        	    String key = ((ConfigObject)dbObj1).getObjectKey();
        	    try {
        		delete(key, err);            
        	    } catch (MethodNotAllowedException ex) {
        	        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
        	        err.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ex.getMessage());
        	        return;
        	    } finally {
        	        result.addCommonEntry(err);
        	    }
	    }
	} else {
	    err = new ErrorResponse();
	    ConfigObject dbObj = (ConfigObject)dbObjs;
	    String key = dbObj.getObjectKey();
	    try {
		delete(key, err);            
	    } catch (MethodNotAllowedException ex) {
	        setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
	        err.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ex.getMessage());
	    } finally {
        	        result.addCommonEntry(err);
    	    }
	}	
    }
   
    /**
     * @return SystemConfig object
     */
    public SystemConfig getSessionInfo(){
        // Only multi-context mode has a session; otherwise the result is null.
        SystemConfig sysCfg = null;
        if(RequestValidator.isMultiContext()) {  
            sysCfg = ApiStartup.getInstance().getContextManager().getSession();
        }
        return sysCfg;
    }
   
    /**
     * True only in multi-context mode when the thread's map holds a non-null SYSTEM_CTXT_MGMT_KEY
     * entry; the write paths then skip the sub-context step.
     */
    public boolean isSystemContext(){
        if(RequestValidator.isMultiContext()) {
        	if (requestParams.get().get(SYSTEM_CTXT_MGMT_KEY) != null) {
        	    return true;
        	}
        	return false;
        } else{
            return false;
        }
    }
    
    public ManagerApplet getSessionManager(){
        return ApiStartup.getInstance().getContextManager();
    }
    
    /**
     * Headless here means exactly the same as multi-context mode.
     */
    public boolean isHeadless(){
        return RequestValidator.isMultiContext();
    }
    
    /*
     * returns the context value from query string
     */
    public String getQueryString(){
        return RequestValidator.getContext(getQuery());
    }
    
    /*
     * set saverequired to true
     */
    public void saveConfig() {
	// Flags the current context as needing a save; the write paths call this when a commit reports
	// messages.
	ApiStartup.getInstance().getCurrentContext().setSaveRequired(true);
    }

}
