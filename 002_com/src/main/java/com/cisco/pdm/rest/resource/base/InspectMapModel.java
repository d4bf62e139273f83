/*
 * Maps JSON GET, PUT, POST, PATCH and DELETE requests onto hook methods that subclasses override
 * for one kind of entity. Each public *Json entry takes RestUtils.lock, logs entry and heap use,
 * and, except for DELETE, stores the host and path ids in the per-thread threadParams map. It then
 * runs a private handler, turns thrown exceptions into ErrorResponse bodies with an HTTP status,
 * and updates shared timing statistics. Items are addressed either by objectId or by level1Id,
 * level2Id and so on, and GET results that are lists are returned a page at a time. Writes
 * validate, check, apply and commit; after a clean commit outside system-context management, the
 * same change is applied again in a new sub-context and saved. PATCH merges the request into the
 * current object's JSON and replays the result through putJson.
 */
package com.cisco.pdm.rest.resource.base;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.interfaces.RawEntity;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.BatchResponse;
import com.cisco.pdm.rest.model.CommandList;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.MethodNotAllowedException;
import com.cisco.pdm.rest.model.NotFoundException;
import com.cisco.pdm.rest.model.RequestValidator;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.model.RestOperations;
import com.cisco.pdm.rest.model.InvalidRequestException;
import com.cisco.pdm.rest.resource.usage.ObjectUsageChecker;
import com.cisco.pdm.rest.support.ItemCollection;
import com.cisco.pdm.rest.support.NonDeletableEntry;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.ui.ManagerApplet;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.restlet.data.Status;
import org.restlet.resource.ServerResource;

/**
 * T is the entity type that parseEntity builds from request bodies through getEntityClass. Write
 * paths cast results to ConfigObject for the self link and for cloning, and the raw-body POST path
 * casts to CommandList.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InspectMapModel<T> extends ServerResource implements RestOperations, ErrorCodes {
   // Sentinel held in each entry's status variable until the private handler returns. If an
   // exception skips that assignment the value stays, and recordOutcome counts the request as an
   // error.
   private static final String initialStatus = "UNINITIALIZED";
   private Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");
   // Keys into threadParams. populateRequestParams fills the host and id keys, while
   // SYSTEM_CTXT_MGMT_KEY is only read in this class, by isSystemCtxtMgmt.
   public final static String HOST_IDENTIFIER_KEY = "hostIdentifier";
   public final static String URI_LEVEL_IDS_KEY = "uriLevelIds";

   public final static String OBJECT_ID_KEY = "objectID";
   public final static String SYSTEM_CTXT_MGMT_KEY = "systemCtxtMgmt";
   // Member names in a model's JSON read by extractRuleLogging, and the logStatus text that
   // validateLogInterval matches with contains.
   private final static String RULE_LOGGING_KEY = "ruleLogging";
   private final static String LOG_STATUS_KEY = "logStatus";
   private final static String LOG_INTERVAL_KEY = "logInterval";
   private final static String DEFAULT_LOG_STATUS = "Default";

   // Each request thread gets its own map, created empty on first get. Nothing in this class
   // removes keys, and populateRequestParams writes either the level ids or the objectId, so a key
   // not written on this request keeps the value an earlier request on the same thread left.
   public final static ThreadLocal<HashMap<String, String>> threadParams = new ThreadLocal<HashMap<String, String>>() {

      @Override
      protected HashMap<String, String> initialValue() {
         return new HashMap<String, String>();
      }
   };

   // Process-wide statistics shared by every subclass. Writes happen under the
   // InspectMapModel.class lock in recordTiming; the static getters read them without that lock.
   private static int successCount;
   private static int errorCount;
   private static long lastDuration;
   private static float averageTime;
   // Largest page that paginate returns, and its default when no limit is given; a larger
   // requested limit is cut down to it.
   public static final int MAX_PAGE_SIZE = 100;

   static {
      // Starts all counters at zero when the class loads.
      resetStatistics();
   }

   public static int getSuccessCount() {
      return successCount;
   }

   public static int getErrorCount() {
      return errorCount;
   }

   public static long getLastDuration() {
      return lastDuration;
   }

   public static float getAverageTime() {
      return averageTime;
   }

   // Number of level ids that address a single multi-level item. getInternal calls getMultiLevel
   // only when the URI's id count equals it. The default of -1 matches no list size, so without an
   // override every multi-level GET goes to getAllMultiLevel.
   public int getExpectedChildCount() {
      return -1;
   }

   public boolean isValidRequest() {
      return true;
   }

   // Entry for GET. RestUtils.lock is taken before any work and released in finally, which also
   // logs the exit and records timing on every path. A ResourceException2 keeps its own status and
   // error code; any other Exception becomes 500 INTERNAL-SERVER-ERROR.
   @Override
   public String getJson() {
      long startTm = System.currentTimeMillis();
      String status = initialStatus;
      try {
         RestUtils.lock.lock();
         logEnterRequest();
         populateRequestParams();
         // A normal return counts as a success in the statistics, even when the body is an error
         // list; only a thrown exception leaves the sentinel.
         status = getInternal();

         return status;
      } catch (ResourceException2 ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (Exception ve) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } finally {
         logExitRequest();
         RestUtils.lock.unlock();
         long endTm = System.currentTimeMillis();
         logger.debug("The time taken for req processing in msec:" + (endTm - startTm));
         // Runs after the lock is released, under its own class-level lock.
         recordTiming(startTm, endTm, status);
      }
   }

   // Order matters: updateAverageTime divides by the count before recordOutcome increments it,
   // which gives a running mean over all requests including this one.
   private void recordTiming(long startTm, long endTm, String status) {
      synchronized (InspectMapModel.class) {
         setLastDuration(endTm - startTm);
         updateAverageTime(endTm - startTm);
         recordOutcome(status);
      }
   }

   private static void recordOutcome(String status) {
      // The comparison ignores case. A null status, which write handlers return when they answer
      // 204 with no body, counts as a success because equalsIgnoreCase(null) is false.
      if (initialStatus.equalsIgnoreCase(status))
         errorCount++;
      else
         successCount++;
   }

   private static void setLastDuration(long l) {
      lastDuration = l;
   }

   private static void updateAverageTime(long l) {
      // Running mean. With n requests so far, new = (n * old + l) / (n + 1). Example: n = 2, old =
      // 10 ms and l = 40 ms give (20 + 40) / 3 = 20 ms. The 1F factors keep the arithmetic in
      // float.
      averageTime = ((1F * (getSuccessCount() + getErrorCount()) * getAverageTime() + l) /
                     (1F * (getSuccessCount() + getErrorCount() + 1)));
   }

   // Clears all four statistics; unlike recordTiming it takes no lock.
   public static void resetStatistics() {
      successCount = 0;
      errorCount = 0;
      lastDuration = 0L;
      averageTime = 0f;
  }

  // Stores the request's host identifier for this thread, plus either the level id list or the
  // objectId, so code run later in the same request can read them through threadParams.
  private void populateRequestParams() {
      final HashMap<String, String> reqParams = threadParams.get();

      if (Log.isHttpMode()) {
          reqParams.put(HOST_IDENTIFIER_KEY, getRequest().getHostRef().getHostIdentifier());
      } else {
          // Only a leading "http:" scheme in the identifier is rewritten.
          String hostIdentifier = getRequest().getHostRef().getHostIdentifier().replaceFirst("^http:", "https:");
          reqParams.put(HOST_IDENTIFIER_KEY, hostIdentifier);
      }

      // When level ids are present the whole list is stored as its toString form, e.g. [a, b] for
      // level1Id=a and level2Id=b. Otherwise objectId is stored, even when it is null.
      if (RestUtils.getDecodedAttribute(getRequest(), "level1Id") != null) {
          reqParams.put(URI_LEVEL_IDS_KEY, getLevelIds().toString());

      } else {
          reqParams.put(OBJECT_ID_KEY, RestUtils.getDecodedAttribute(getRequest(), "objectId"));
      }
  }

  // Reads getStatus() after the handler has set it, so the logged code is the final response code.
  private void logExitRequest() {
     StringBuilder sb = new StringBuilder("Exit ");
     sb.append(getClass().getSimpleName());
     sb.append(" ");
     sb.append(getRequest().getMethod());
     sb.append(" with status code ");
     sb.append(getStatus().getCode());
     logger.debug(sb.toString());
     logMemoryUsage();
  }

   private void logEnterRequest() {
      StringBuilder sb = new StringBuilder("Enter ");
      sb.append(getClass().getSimpleName());
      sb.append(" ");
      sb.append(getRequest().getMethod());
      logger.debug(sb.toString());
      logMemoryUsage();
   }

   // Debug-only snapshot of JVM heap figures, formatted with the default locale's grouping
   // separators.
   private void logMemoryUsage() {
      Runtime rt = Runtime.getRuntime();
      logger.debug("\tTotal memory: " + NumberFormat.getIntegerInstance().format(rt.totalMemory())
            + ", max memory: " + NumberFormat.getIntegerInstance().format(rt.maxMemory())
            + ", free memory: " + NumberFormat.getIntegerInstance().format(rt.freeMemory()));
   }

   // Validates the query and context, then refuses with METHOD-NOT-ALLOWED if the subclass
   // disables GET. Dispatch: when level1Id is present, an id count equal to getExpectedChildCount
   // goes to getMultiLevel and any other count to getAllMultiLevel; otherwise a present objectId
   // goes to getOne and a missing one to getAll. Example: level1Id=a and level2Id=b with an
   // expected count of 2 call getMultiLevel([a, b]).
   private String getInternal() throws ResourceException2 {
      RequestValidator.validateQuery(getQuery());
      RequestValidator.checkContextAllowed(getClass(), getRequest(), getQuery());
      RequestValidator.checkContextAndSave(getClass(), getRequest(), getQuery());
      if (!isGetAllowed()) {
          throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
      }

      ErrorResponse errors = new ErrorResponse();
      Object result = null;
      String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
      logger.debug("Inside RestletObject levelid:  "+level1Id);
      if (level1Id != null) {
         List<String> ids = getLevelIds();
         if (ids == null || ids.size() != getExpectedChildCount()) {
            logger.debug("Inside RestletObject levelid inside else restMIGetAll  :  "+ids);
            result = getAllMultiLevel(ids, errors);
         } else {
             result = getMultiLevel(ids, errors);
         }
      } else {
         String objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
         logger.debug("Inside RestletObject objectid :  "+objectId);
         if (objectId == null) {
            result = getAll(errors);
         } else {
            result = getOne(objectId, errors);
         }
      }

      logger.debug("Inside RestletObject final response :  "+result);

      // A null result from any hook means 404. This is checked before looking at the errors the
      // hook collected.
      if (result == null) {
         throw new NotFoundException("RESOURCE-NOT-FOUND");
      }

      // When a hook returned a result but also collected errors, the response is 500 with the
      // error list as the body.
      if (errors.hasErrors()) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         logger.debug("GET operation has errors:" + errors);
         return serialize(errors);
      }
      setStatus(Status.SUCCESS_OK);
      // Only List results are paged; a single object or any other value is serialized as it is.
      if (!(result instanceof List)) {
         return serialize(result);
      }
      logger.debug("Inside RestletObject collection response calling :  ");
      return paginate(result);

   }

   // Builds one page of a List result from the offset and limit query values. Bad input is
   // collected rather than thrown, so a request with both a bad offset and a bad limit gets both
   // errors in one 400 body. Example: size 250, offset 200, limit 100: end 300 is cut to 250 and
   // limit becomes 50, so items 200 to 249 are returned.
   private String paginate(Object result) {
      ErrorResponse errors = new ErrorResponse();

      String offsetStr = getQuery().getValues("offset");
      int offset = 0;
      // An unparsable offset leaves offset at 0 after its error is recorded; the recorded error
      // still makes the method return 400.
      if (offsetStr != null) {
         try {
            offset = Integer.parseInt(offsetStr);
         } catch (NumberFormatException ex) {
            logger.error(ex.getMessage(), ex);
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            errors.addErrorEntry("Error", "INVALID-INPUT", "offset", "invalid offset:" + offsetStr);
         }
      }
      if (offset < 0) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         errors.addErrorEntry("Error", "INVALID-INPUT", "offset", "invalid offset:" + offsetStr);
      }

      String limitStr = getQuery().getValues("limit");
      int limit = MAX_PAGE_SIZE;// A default limit is chosen here
      // An unparsable limit leaves limit at 100 after its error is recorded. A limit of zero is
      // accepted and yields an empty page.
      if (limitStr != null) {
         try {
            limit = Integer.parseInt(limitStr);
         } catch (NumberFormatException ex) {
            logger.error(ex.getMessage(), ex);
            setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
            errors.addErrorEntry("Error", "INVALID-INPUT", "limit", "invalid limit:" + limitStr);
         }
      }
      if (limit < 0) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         errors.addErrorEntry("Error", "INVALID-INPUT", "limit", "invalid limit:" + limitStr);
      }

      List<ConfigObject> l = null;
      try {
         l = (List<ConfigObject>) result;
      } catch (Exception ce) {
         logger.error(ce.getMessage(), ce);
         setStatus(Status.SERVER_ERROR_INTERNAL);
         errors.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "The collection element is not a dm object");
      }
      int size = l.size();
      // An offset at or past the end is an error only for a non-empty collection. An empty
      // collection gives an empty page for any non-negative offset.
      if (offset >= size) {
         if (size != 0) {
        	 setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
        	 errors.addErrorEntry("Error", "INVALID-INPUT", "offset", "offset exceeds collection size:" + size);
         }
      }

      if (limit > MAX_PAGE_SIZE) {
         limit = MAX_PAGE_SIZE;
      }

      // Clipping end to size and recomputing limit makes the reported page size match the items
      // returned. Example: size 0 and offset 5: end 105 becomes 0, limit becomes max(-5, 0) = 0,
      // and Math.min(offset, end) keeps the subList at (0, 0).
      int end = offset + limit;
      if (end > size) {
    	  end = size;
    	  limit = Math.max(size - offset, 0);
      }

      // Any offset or limit error stops here, with the status set above, before the page is built.
      if(errors.hasErrors())
      {
    	  return serialize(errors);
      }

      // The self link echoes the original request reference. Outside HTTP mode the first "http:"
      // anywhere in it becomes "https:", not only a leading one.
      String selfLinkStr = getRequest().getOriginalRef().toString();
      if(!Log.isHttpMode()){
    	  selfLinkStr = selfLinkStr.replaceFirst("http:","https:");
      }
      ItemCollection itemColl = null;
      logger.debug("Inside RestletObject selflink :  "+selfLinkStr);
      try{
    	  // ItemCollection receives the page together with the offset, the clipped limit and the
    	  // total size for its metadata. A ClassCastException raised while building it is answered
    	  // with 500.
    	  itemColl = new ItemCollection(selfLinkStr, ((List) result).subList(Math.min(offset, end), end), offset, limit, size);
    	  logger.debug("Inside RestletObject selflink :  "+selfLinkStr);
      }
      catch(ClassCastException e){
    	  logger.error(e.getMessage(), e);
    	  setStatus(Status.SERVER_ERROR_INTERNAL);
    	  ErrorResponse rtn = new ErrorResponse();
    	  rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, e.getMessage());
          return serialize(rtn);
      }
      return serialize(itemColl);
   }

   // Entry for PUT, also reached from patchInternal with the merged JSON. An
   // InvalidRequestException returns its own collected error list as 400, and other
   // ResourceException2 types use their own status. Any other Exception gives 500 and refreshes
   // the system context. OutOfMemoryError is an Error, not an Exception, so it has its own
   // handler, which sends a syslog message and answers 500 without a refresh.
   @Override
   public String putJson(String entity) {
      long startTm = System.currentTimeMillis();
      String status = initialStatus;
      try {
         RestUtils.lock.lock();
         logEnterRequest();
         populateRequestParams();
         status = putInternal2(entity);
         // afterPut runs only when putInternal2 returned normally, and it sees the status that
         // putInternal2 set; any exception skips it.
         afterPut(getStatus());
         return status;
      } catch (InvalidRequestException ve) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         logger.error(ve.getMessage(), ve);
         return serialize(ve.getDetail());
      } catch (ResourceException2 ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (Exception ve) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ve.getMessage());
         logger.error(ve.getMessage(), ve);

         // in the case of internal server errors always refresh the context to
         // discard any changes that may have been made.
         ApiStartup.getInstance().refreshSystemContext();
         logger.error("In put(). Ran into internal server error, so reverted the firewall changes.", ve);

         return serialize(rtn);
      } catch (OutOfMemoryError oe) {
          ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
          setStatus(Status.SERVER_ERROR_INTERNAL);
          ErrorResponse rtn = new ErrorResponse();
          rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
          logger.error(oe.getMessage(), oe);
          return serialize(rtn);
      } finally {
         logExitRequest();
         RestUtils.lock.unlock();
         long endTm = System.currentTimeMillis();
         logger.debug("The time taken for req processing in msec:" + (endTm - startTm));
         recordTiming(startTm, endTm, status);
      }
   }

   // Replaces an existing entity. The steps are: validate, load the current model (404 if absent),
   // parse the body into T, check the ruleLogging change against the current model, run the
   // subclass checks, apply the change, then commit. Commit messages mark the context dirty and
   // turn the response into 500. Otherwise, unless system-context management is on, a sub-context
   // is created, the change is applied there to a copy, and Firewall changes are saved.
   private String putInternal2(String entity) throws ResourceException2 {
      RequestValidator.validateQuery(getQuery());
      RequestValidator.checkContextAllowed(getClass(), getRequest(), getQuery());
      RequestValidator.checkContextAndSave(getClass(), getRequest(), getQuery());
      if (!isPutAllowed()) {
          throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
      }


      // Get the entity that needs to be edited
      String objectId;
      Object oldModel = null;
      String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
      oldModel = null;
      ErrorResponse errors;
      if (level1Id != null) {
         List<String> ids = getLevelIds();
         errors = new ErrorResponse();
         try {
            // Any exception from the lookup, including the default MethodNotAllowedException, is
            // reported as 404.
            oldModel = getMultiLevel(ids, errors);
         } catch (Exception e) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         }
      } else {
         objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
         errors = new ErrorResponse();
         oldModel = getOne(objectId, errors);
      }

      // A missing multi-level item with collected errors gives 400 with those errors; every other
      // miss gives 404.
      if (oldModel == null) {
         if (errors.hasErrors() && level1Id != null) {
            throw new InvalidRequestException(2, errors);
         } else {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         }
      }

      // Parse the localEntity
      ErrorResponse errorsL = new ErrorResponse();
      // Parse errors give 400 before anything is changed.
      T localEntity = parseEntity(entity, errorsL);
      if (errorsL.hasErrors()) {
         throw new InvalidRequestException(1, errorsL);
      }

      boolean dbAltered = false;

      ErrorResponse patchErrors = new ErrorResponse();
      // The stored model, serialized back to JSON, and the raw body are both read as trees only to
      // compare their ruleLogging parts. parseJson throws 400 if either one is unparsable or has
      // no members, so a body of {} is rejected here.
      JsonNode oldModelNode = parseJson(serialize(oldModel), patchErrors);
      JsonNode localEntityNode = parseJson(entity, patchErrors);
      ArrayList<String> logOld = null;
      ArrayList<String> logNew = null;
      logOld = extractRuleLogging(oldModelNode);
      logNew = extractRuleLogging(localEntityNode);
      // Throws 400 before any change is made if the new ruleLogging breaks the Default interval
      // rule.
      validateLogInterval(logOld, logNew, patchErrors);
      
      // Perform the edit
      T ret;
      T fw = null;
      // objectId is read again here because the earlier read happened only on the single-level
      // branch.
      objectId = null;

      if (level1Id == null) {
          objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
      }
      if (level1Id != null) { // Update the MultiLevel Resource
         List<String> ids = getLevelIds();
         // Only the errors collected into errorsL decide the outcome; the boolean that the check
         // hooks return is not used.
         checkMultiLevelEntityWithOld(ids, localEntity, errorsL, "EDIT", (T) oldModel);
         if (errorsL.hasErrors()) {
            throw new InvalidRequestException(2, errorsL);
         }

         // The entity returned here later supplies the Location header and the copy used for the
         // sub-context.
         ret = putEntityMultiLevel(ids, localEntity, errorsL);
          dbAltered = true;
      } else { // Update the Single Level Resource
         checkEntityWithOld(localEntity, errorsL, "EDIT", (T) oldModel);
         if (errorsL.hasErrors()) {
            throw new InvalidRequestException(3, errorsL);
         }
         // call the EntityHandler to do any pre-processing
         ret = putEntity(objectId, localEntity, errorsL);
          dbAltered = true;
      }

      // The commit runs only if applying the change raised no errors, and it reports its own
      // problems into the same errorsL.
      if (!errorsL.hasErrors()) {
          ApiStartup.getInstance().commitConfigWithFlag(errorsL, getRequest(), false);
         // Commit messages leave the applied change in place, mark the current context dirty, and
         // lead to a 500 carrying the messages.
         if (errorsL.hasMessages()) {
            setFirewallDirty();
         } else if (!isSystemCtxtMgmt()) {
             ApiStartup.getInstance().createSubContext();
             // clone and execute pre-processing for the new context
             if (!(ret instanceof Cloneable)) {
                 // objects that cannot be cloned are reported as an internal error
                 setStatus(Status.SERVER_ERROR_INTERNAL);
                 return serialize(errorsL);
             } else {
                 // RawEntity results are rebuilt by parsing the request body again; other results
                 // are cloned as ConfigObject before being applied a second time.
                 if (ret instanceof RawEntity) {
                     fw = parseEntity(entity, errorsL);
                 } else {
                     fw = ((T) ((ConfigObject) ret).clone());
                 }
                 if (level1Id != null) {
                     ret = putEntityMultiLevel(getLevelIds(), fw, errorsL);
                 }
                 else {
                     ret = putEntity(objectId, fw, errorsL);
                 }
                 // Saving happens only after the second application; the commit-messages path and
                 // the system-context path do not reach this.
                 Firewall.getInstance().saveChanges();
            }
         }
      } else {
          // Errors raised while applying the change, once dbAltered is set, refresh the system
          // context to discard the partial change.
          if (dbAltered) {
              ApiStartup.getInstance().refreshSystemContext();
              logger.error("In putInternal(). Ran into internal server error, so reverted the firewall changes.");
          }
      }

      // Final status: errors or messages give 500 with the list. Otherwise the answer is 204 with
      // the Location header, raised to 200 with a body when only warnings or infos were collected.
      if (errorsL.hasErrors() || errorsL.hasMessages()) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         return serialize(errorsL);
      } else {
         setStatus(Status.SUCCESS_NO_CONTENT);
      }

      // setLocationHeader casts the entity to ConfigObject to read its self link.
      setLocationHeader(ret);

      if (errorsL.hasWarnings() || errorsL.hasInfos()) {
         setStatus(Status.SUCCESS_OK);
         return serialize(errorsL);
      }
      return null;
   }

   // Entry for POST, with the same lock, logging and timing as the other entries. A
   // DuplicateException is handled before the general ResourceException2 case: it answers with its
   // own status and puts its identifier into an error entry whose field is objectId.
   @Override
   public String postJson(String entity) {
      long startTm = System.currentTimeMillis();
      String status = initialStatus;
      try {
         RestUtils.lock.lock();
         logEnterRequest();
         populateRequestParams();
         status = postInternal2(entity);
         afterPost(getStatus());
         return status;
      } catch (InvalidRequestException ve) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         logger.error(ve.getMessage(), ve);
         return serialize(ve.getDetail());
      } catch (DuplicateException ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), "objectId", ve.getIdentifier());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (ResourceException2 ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (Exception ve) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ve.getMessage());
         logger.error(ve.getMessage(), ve);

         // in the case of internal server errors always refresh the context to
         // discard any changes that may have been made.
         // and continue
         ApiStartup.getInstance().refreshSystemContext();
         logger.error("In post(). Ran into internal server error, so reverted the firewall changes.", ve);
         return serialize(rtn);
      }catch (OutOfMemoryError oe) {
          ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
          setStatus(Status.SERVER_ERROR_INTERNAL);
          ErrorResponse rtn = new ErrorResponse();
          rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
          logger.error(oe.getMessage(), oe);
          return serialize(rtn);
      } finally {
         logExitRequest();
         RestUtils.lock.unlock();
         long endTm = System.currentTimeMillis();
         logger.debug("The time taken for req processing in msec:" + (endTm - startTm));
         recordTiming(startTm, endTm, status);
      }
   }

   // Creates an entity. Unlike PUT, it calls checkContext with validation on instead of
   // checkContextAndSave, and it looks up no existing entity. Raw-body resources skip the store
   // and run commands through buildPostResponse. Other resources go through the same apply, commit
   // and sub-context steps as PUT, ending in 201 with a Location header.
   private String postInternal2(String entity) throws ResourceException2 {
      RequestValidator.validateQuery(getQuery());
      RequestValidator.checkContextAllowed(getClass(), getRequest(), getQuery());
      RequestValidator.checkContext(getClass(), getRequest(), getQuery(), isValidationEnabled());
      if (!isPostAllowed()) {
          throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
      }
      boolean dbAltered = false;

      // Parse the localEntity
      ErrorResponse errorsL = new ErrorResponse();

      T localEntity = null;
      // A non-null getRawBody together with a non-null payload gives JSON-PARSE-ERROR. When
      // getRawBody returns null, the payload is parsed as usual, even on a raw-body resource.
      if (isRawBody() && getRawBody() != null) {
    	  if(entity != null) {
    		errorsL.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "Request payload not allowed.");
    	  }
    	  else {
    		localEntity = getRawBody();
    	  }
      } else {
    	  localEntity = parseEntity(entity, errorsL);
      }

      if (errorsL.hasErrors()) {
         throw new InvalidRequestException(1, errorsL);
      }

      // buildPostResponse casts the entity to CommandList, so a raw-body resource has to produce
      // one.
      if (isRawBody()) { // Raw Body, return handle immediately.
                        // There is no Dynamic Object to work with
         return buildPostResponse(localEntity);
      }

      // Add the entity to the Datastore
      T ret;
      T fw = null;
      String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
      if (level1Id != null) {
         List<String> ids = getLevelIds();
         // A null old entity together with the operation string ADD lets the shared check hooks
         // tell an add from an EDIT.
         checkMultiLevelEntityWithOld(ids, localEntity, errorsL, "ADD", null);
         if (errorsL.hasErrors()) {
            throw new InvalidRequestException(2, errorsL);
         }
         // call the Hander to do any pre-processing

         ret = postEntityMultiLevel(ids, localEntity, errorsL);
          dbAltered = true;
      } else {
         checkEntityWithOld(localEntity, errorsL, "ADD", null);

         if (errorsL.hasErrors()) {
            throw new InvalidRequestException(3, errorsL);
         }
         // call the Hander to do any pre-processing
         ret = postEntity(localEntity, errorsL);
          dbAltered = true;
      }

      if (!errorsL.hasErrors()) {
          ApiStartup.getInstance().commitConfigWithFlag(errorsL, getRequest(), false);

         if (errorsL.hasMessages()) {
            setFirewallDirty();
         } else if (!isSystemCtxtMgmt()) {
             ApiStartup.getInstance().createSubContext();

            // On the second application a RawEntity is parsed again from the body and checked
            // again as an ADD; other results are cloned as ConfigObject.
            if (ret instanceof RawEntity) {
               fw = parseEntity(entity, errorsL);
                checkEntityWithOld(fw, errorsL, "ADD", null);
            } else {
               fw = ((T) ((ConfigObject) ret).clone());
            }
            if (level1Id != null) {
               ret = postEntityMultiLevel(getLevelIds(), fw, errorsL);
            } else {
               ret = postEntity(fw, errorsL);
            }
            Firewall.getInstance().saveChanges();
         }
      } else if (dbAltered) {
          ApiStartup.getInstance().refreshSystemContext();
          logger.error("In postInternal(). Ran into internal server error, so reverted the firewall changes.");
      }

      // Errors or commit messages give 500. Otherwise the answer is 201, and the body carries any
      // warnings or infos, or is empty when there are none.
      if (errorsL.hasErrors() || errorsL.hasMessages()) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         return serialize(errorsL);
      }
      setStatus(Status.SUCCESS_CREATED);
      setLocationHeader(ret);

      if (errorsL.hasWarnings() || errorsL.hasInfos()) {
         return serialize(errorsL);
      }
      return null;
   }

   // Always true, so postInternal2 always asks checkContext to validate.
   private boolean isValidationEnabled() {
	   return true;
   }

   // Runs the commands of a raw-body POST directly. It answers 400 when running them collected
   // errors or messages and 200 otherwise, and the response map is serialized in both cases.
   private String buildPostResponse(T localEntity) {
      ErrorResponse errorsL = new ErrorResponse();
      // localEntity must be a CommandList. The response has one entry per returned result, with
      // an empty string where a result is null; no results give an empty list.
      CliError[] results =
              ApiStartup.getInstance().executeCommands(errorsL, getRequest(), ((CommandList) localEntity).getCommands());
      List<String> rawResult = new ArrayList<>();
      if (results != null) {
          for (int i = 0; i < results.length; i++) {
              if (results[i] != null) {
                  rawResult.add(results[i].getErrMsg());
              } else {
          rawResult.add("");
              }
          }
      }
      HashMap<String, List<String>> resp = new HashMap<String, List<String>>();
      resp.put("response", rawResult);

      if (errorsL.hasMessages() || errorsL.hasErrors()) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
      } else {
         setStatus(Status.SUCCESS_OK);
      }
      return serialize(resp);
   }


   // Sets the Location header from the entity's self link; the entity has to be a ConfigObject.
   private void setLocationHeader(T ret) {
      setLocationRef(((ConfigObject) ret).getSelfLink());
   }

   // Entry for DELETE. Unlike the other entries it does not call populateRequestParams. A
   // NonDeletableEntry answers 400 with the errors that checkDeletable collected; other failures
   // follow the same mapping as PUT, including the context refresh.
   @Override
   public String deleteJson() {
      long startTm = System.currentTimeMillis();
      String status = initialStatus;
      try {
         RestUtils.lock.lock();
         logEnterRequest();
         status = removeInternal2();
         afterDelete(getStatus());
         return status;
      } catch (NonDeletableEntry e) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         logger.error(e.getMessage(), e);
         return serialize(e.getTarget());
      } catch (ResourceException2 ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (Exception ve) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ve.getMessage());
         logger.error(ve.getMessage(), ve);

         // in the case of internal server errors always refresh the context to
         // discard any changes that may have been made.
         // and continue
         ApiStartup.getInstance().refreshSystemContext();
         logger.error("In remove(). Ran into internal server error, so reverted the firewall changes.", ve);
         return serialize(rtn);
      } finally {
         logExitRequest();
         RestUtils.lock.unlock();
         long endTm = System.currentTimeMillis();
         logger.debug("The time taken for req processing in msec:" + (endTm - startTm));
         recordTiming(startTm, endTm, status);
      }
   }

   // Deletes one entity: look it up (404 if absent), ask checkDeletable, delete, then commit. As
   // with writes, a clean commit outside system-context management repeats the delete by id in a
   // new sub-context and then saves.
   private String removeInternal2() throws ResourceException2 {

      RequestValidator.validateQuery(getQuery());
      RequestValidator.checkContextAllowed(getClass(), getRequest(), getQuery());
      RequestValidator.checkContextAndSave(getClass(), getRequest(), getQuery());
      if (!isDeleteAllowed()) {
          throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
      }
      boolean dbAltered = false;
      ErrorResponse errors = new ErrorResponse();
      String objectId;

      String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");
      objectId = null;
      if (level1Id == null) {
          objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");
      }
      if (level1Id != null) { // delete MultiLevel record
         List<String> ids = getLevelIds();
         ErrorResponse getErrors = new ErrorResponse();
         Object success = null;
         try {
            // Lookup failures of any kind are reported as 404.
            success = getMultiLevel(ids, getErrors);
         } catch (Exception e) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         }
         if (success == null) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         } else {
            ErrorResponse deletionErrors = new ErrorResponse();
            // checkDeletable refuses ConfigObjects that are still in use before the subclass's
            // canDelete is asked.
            boolean canDelete = checkDeletable((T) success, deletionErrors);
            if (!canDelete) {
               throw new NonDeletableEntry(deletionErrors);
            }

            deleteMultiLevel(ids, errors);
             dbAltered = true;
         }
      } else { // delete SingleLevel Record
         // Errors from the single-level lookup are discarded; only a null result matters.
         Object found = getOne(objectId, new ErrorResponse());
         if (found == null) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         } else {
            ErrorResponse deletionErrors = new ErrorResponse();
            boolean canDelete = checkDeletable((T) found, deletionErrors);
            if (!canDelete) {
               throw new NonDeletableEntry(deletionErrors);
            }

            delete(objectId, errors);
             dbAltered = true;
         }
      }

      if (!errors.hasErrors()) {
          ApiStartup.getInstance().commitConfigWithFlag(errors, getRequest(), false);

         if (errors.hasMessages()) {
            setFirewallDirty();
         } else if (!isSystemCtxtMgmt()) {
             ApiStartup.getInstance().createSubContext();

            if (level1Id != null) {
               deleteMultiLevel(getLevelIds(), errors);
            } else {
               delete(objectId, errors);
            }
            Firewall.getInstance().saveChanges();
         }
      } else if (dbAltered) {
          ApiStartup.getInstance().refreshSystemContext();
          logger.error("In removeInternal(). Ran into internal server error, so reverted the firewall changes.");
      }

      // Same status rules as PUT: 500 with errors or messages, otherwise 204, or 200 with a body
      // when only warnings or infos were collected.
      if (errors.hasErrors() || errors.hasMessages()) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         return serialize(errors);
      } else {
         setStatus(Status.SUCCESS_NO_CONTENT);
      }

      if (errors.hasWarnings() || errors.hasInfos()) {
         setStatus(Status.SUCCESS_OK);
         return serialize(errors);
      }
      return null;
   }

   // Entry for PATCH. MethodNotAllowedException and NotFoundException get fixed 405 and 404 codes
   // here. Failures inside the PUT that patchInternal runs are answered by putJson itself, which
   // catches every Exception, so they do not reach these handlers.
   @Override
   public String patchJson(String entity) {
      long startTm = System.currentTimeMillis();
      String status = initialStatus;
      try {
         RestUtils.lock.lock();
         logEnterRequest();
         logger.debug("The json input for patch request is:" + entity);
         populateRequestParams();
         // patchInternal ends by calling putJson. That call takes RestUtils.lock again while this
         // call still holds it, runs afterPut, and records its own timing entry.
         status = patchInternal(entity);
         afterPatch(getStatus());
         return status;
      } catch (MethodNotAllowedException ee) {
         setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, null);
         logger.error(ee.getMessage(), ee);
         return serialize(rtn);
      } catch (NotFoundException ee) {
         setStatus(Status.CLIENT_ERROR_NOT_FOUND);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "RESOURCE-NOT-FOUND", null, ee.getMessage());
         logger.error(ee.getMessage(), ee);
         return serialize(rtn);
      } catch (InvalidRequestException ve) {
         setStatus(Status.CLIENT_ERROR_BAD_REQUEST);
         logger.error(ve.getMessage(), ve);
         return serialize(ve.getDetail());
      } catch (ResourceException2 ve) {
         setStatus(ve.getStatus());
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", ve.getErrorCode(), null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (Exception ve) {
         setStatus(Status.SERVER_ERROR_INTERNAL);
         ErrorResponse rtn = new ErrorResponse();
         rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, ve.getMessage());
         logger.error(ve.getMessage(), ve);
         return serialize(rtn);
      } catch (OutOfMemoryError oe) {
          ApiStartup.getInstance().sendSyslog("OUTOFMEMORY_CONDITION_OCCURED");
          setStatus(Status.SERVER_ERROR_INTERNAL);
          ErrorResponse rtn = new ErrorResponse();
          rtn.addErrorEntry("Error", "INTERNAL-SERVER-ERROR", null, "OUTOFMEMORY_CONDITION_OCCURED");
          logger.error(oe.getMessage(), oe);
          return serialize(rtn);
      } finally {
         logExitRequest();
         RestUtils.lock.unlock();
         long endTm = System.currentTimeMillis();
         logger.debug("The time taken for req processing in msec:" + (endTm - startTm));
         recordTiming(startTm, endTm, status);
      }
   }

   // Turns a partial update into a full PUT. It loads the current model as PUT does, serializes it
   // to JSON, merges the request's members over it with RestUtils.mergeJsonNodes, and passes the
   // merged text to putJson. Validation, the ruleLogging rule and the commit all run inside that
   // PUT, and isPutAllowed also governs PATCH.
   private String patchInternal(String entity) throws ResourceException2 {
      RequestValidator.validateQuery(getQuery());
      RequestValidator.checkContextAllowed(getClass(), getRequest(), getQuery());
      RequestValidator.checkContextAndSave(getClass(), getRequest(), getQuery());
      if (!isPutAllowed()) {
          throw new MethodNotAllowedException("METHOD-NOT-ALLOWED");
      }

      // Get the entity that needs to be edited
      String objectId = null;
      Object oldModel = null;
      String level1Id = RestUtils.getDecodedAttribute(getRequest(), "level1Id");

      oldModel = null;
      ErrorResponse errors;
      if (level1Id != null) {
         List<String> ids = getLevelIds();

         errors = new ErrorResponse();
         try {
            oldModel = getMultiLevel(ids, errors);
         } catch (Exception e) {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         }
      } else {
         objectId = RestUtils.getDecodedAttribute(getRequest(), "objectId");

         errors = new ErrorResponse();
         oldModel = getOne(objectId, errors);
      }

      // If entity not found throw error.
      if (oldModel == null) {
         if (errors.hasErrors() && level1Id != null) {
            throw new InvalidRequestException(2, errors);
         } else {
            throw new NotFoundException("RESOURCE-NOT-FOUND");
         }
      }


      // Parse the localEntity
      ErrorResponse errorsL = new ErrorResponse();

      // An empty or blank body gives 400 before any merge; parseJson would also reject {}.
      if (entity == null || "".equalsIgnoreCase(entity.trim())) {
         errorsL.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "No input provided.");
         throw new InvalidRequestException(1, errorsL);
      }
      JsonNode localEntityNode = parseJson(entity, errorsL);
      JsonNode oldModelNode = parseJson(serialize(oldModel), errorsL);

      ErrorResponse mergeErrors = new ErrorResponse();

      // For a ConfigObject its choice fields are passed to the merge; other models pass null.
      List<String> choiceFields = null;
      if (oldModel instanceof ConfigObject) {
         choiceFields = ((ConfigObject) oldModel).getChoiceFields();
      }

      JsonNode newModelNode = RestUtils.mergeJsonNodes(oldModelNode, localEntityNode, mergeErrors, choiceFields);


      // Merge errors answer 400. On success the returned string is putJson's body, and the
      // response status is whatever putJson set.
      if (mergeErrors.hasErrors()) {
         errorsL.merge(mergeErrors);
         throw new InvalidRequestException(4, errorsL);
      }

      // Validate the result
      return putJson(newModelNode.toString());
   }

   // Collects level1Id, level2Id and so on in order, stopping at the first missing level. Example:
   // level1Id=a and level2Id=b with no level3Id give [a, b]; level1Id and level3Id without
   // level2Id give only the level1 value. The list is never null, and it is empty when level1Id is
   // absent.
   private List<String> getLevelIds() {
      List<String> ids = new ArrayList<String>();
      int levelNum = 1;
      String levelIdStr = null;
      while ((levelIdStr = RestUtils.getDecodedAttribute(getRequest(), "level" + levelNum + "Id")) != null) {
         ids.add(levelIdStr);
         levelNum++;
      }
      return ids;
   }

   // Every response body goes through RestUtils.toJsonString, and the object is also logged at
   // debug level.
   private String serialize(Object object) {
	  logger.debug("Inside RestletObject RawJson Serialization :  "+object);
      return RestUtils.getInstance().toJsonString(object, logger);
   }

   // Converts the payload to getEntityClass(), recording problems in errors rather than throwing.
   private T parseEntity(String entity, ErrorResponse errors) {
      return (T) RestUtils.getInstance().parseObjectFromPayload(entity, getEntityClass(), errors, logger, getRequest());
   }

   // Returns [logStatus, logInterval] as raw JSON text (null for a missing member) when a top-level
   // ruleLogging member exists, otherwise null.
   private static ArrayList<String> extractRuleLogging(JsonNode model1) {
      // The member name is matched ignoring case. Values are JsonNode text, so a string value
      // keeps its quotes, e.g. "Default" in quotes, which is why validateLogInterval tests with
      // contains.
      Iterator<String> iter1 = model1.fieldNames();
      ArrayList<String> oldVal = null;
      JsonNode ruleLog1;
      while (iter1.hasNext()){
                 String key = iter1.next();
               if (key.equalsIgnoreCase(RULE_LOGGING_KEY)) {
                  ruleLog1 = model1.get(RULE_LOGGING_KEY);
                  oldVal = new ArrayList<String>();
                  JsonNode logStatus = ruleLog1.get(LOG_STATUS_KEY);
                  JsonNode logInterval = ruleLog1.get(LOG_INTERVAL_KEY);
                  oldVal.add(logStatus == null ? null : logStatus.toString());
                  oldVal.add(logInterval == null ? null : logInterval.toString());
                }
          }
      
      return oldVal;
   }

   // Rules for ruleLogging on PUT: a new value must carry both members, and staying on or moving
   // to the Default logStatus requires logInterval 300. Example: old Default with a new logStatus
   // Default and logInterval 600 throws 400; non-Default to non-Default is not checked. When the
   // old model has no ruleLogging, only completeness is checked.
   private static void validateLogInterval(ArrayList<String> oldVal, ArrayList<String> newVal, ErrorResponse errors)
                                                                                        throws InvalidRequestException {
      if (newVal != null && newVal.contains(null)) {
         errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "ruleLogging requires both logStatus and logInterval");
         throw new InvalidRequestException(1, errors);
      }
      if (oldVal != null && newVal != null) {

         if (oldVal.get(0).contains(DEFAULT_LOG_STATUS) && newVal.get(0).contains(DEFAULT_LOG_STATUS)) {
            if (Integer.parseInt(newVal.get(1)) != 300) {
               errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "logInterval can not be modified for Default logStatus");
               throw new InvalidRequestException(1, errors);
            }
         } else if (!oldVal.get(0).contains(DEFAULT_LOG_STATUS) && newVal.get(0).contains(DEFAULT_LOG_STATUS)) {
            if (Integer.parseInt(newVal.get(1)) != 300) {
               errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "logInterval must be 300 for Default logStatus");
               throw new InvalidRequestException(1, errors);
            }
         }
      }
   }

   // Reads text into a JsonNode tree. Every read failure becomes an error entry and then a thrown
   // InvalidRequestException, which callers answer with 400 whatever status is set here. The
   // catches run from most to least specific, because JsonParseException is a
   // JsonProcessingException, which is an IOException.
   private JsonNode parseJson(String entity, ErrorResponse errors) throws InvalidRequestException {
      JsonNode localEntityNode = null;
      try {
         localEntityNode = RestUtils.getInstance().getObjectMapper().readTree(entity);
      } catch (JsonParseException e) {
         logger.error(e.getMessage(), e);
         errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, RestUtils.getParseErrorMessage(e));
      } catch (JsonProcessingException e) {
         logger.error(e.getMessage(), e);
         setStatus(Status.SERVER_ERROR_INTERNAL);
         errors.addErrorEntry("Error", "JSON-PROCESSING-ERROR", null, e.getMessage());
      } catch (IOException e) {
         logger.error(e.getMessage(), e);
         setStatus(Status.SERVER_ERROR_INTERNAL);
         errors.addErrorEntry("Error", "IO-ERROR", null, e.getMessage());
      }
      if (errors.hasErrors()) {
         throw new InvalidRequestException(1, errors);
      }
      // If the json has no input, return 400.
      Iterator<JsonNode> iter = localEntityNode.iterator();
      // An empty object or array fails this test, and so does a scalar such as 5, which has no
      // child elements.
      if (!iter.hasNext()) {
         errors.addErrorEntry("Error", "JSON-PARSE-ERROR", null, "No input provided.");
         throw new InvalidRequestException(1, errors);
      }
      return localEntityNode;
   }

   // Subclasses must override this; parseEntity calls it for every body it parses.
   public Class getEntityClass() {
      throw new RuntimeException("Not Implemented. Base class is expected to implement this method");
   }

   // default implementations that can be overridden by the child class
   public Object getAll(ErrorResponse errors) throws ResourceException2 {
      // The data hooks below all refuse with MethodNotAllowedException until a subclass overrides
      // them. getInternal lets that exception reach getJson, which answers with its status and
      // code.
      throw new MethodNotAllowedException("GET-ALL Not Implemented");
   }

   // An override reports a missing item by returning null rather than throwing. GET, PUT, PATCH
   // and DELETE all turn that null into 404.
   public T getOne(String objectId, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("GET Not Implemented");
   }

   public Object getAllMultiLevel(List<String> ids, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("Multi-level Get-ALL Not Implemented");

   }

   public Object getMultiLevel(List<String> ids, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("Multi-level Get Not Implemented");
   }

   // postMultiLevel, post2, putMultiLevel and put5 are called through the postEntity and putEntity
   // wrappers, which return the entity they were given.
   public void postMultiLevel(List<String> ids, T e, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("POST in Multi-level  Not Implemented");
   }

   public void post2(T e, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("POST Not Implemented");
   }

   public void putMultiLevel(List<String> ids, T e, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("PUT in Multi-level Not Implemented");
   }

   public void put5(String objectId, T e, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("PUT Not Implemented");
   }

   public void delete(String objectId, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("DELETE Not Implemented");
   }

   public void deleteMultiLevel(List<String> ids, ErrorResponse errors) throws ResourceException2 {
      throw new MethodNotAllowedException("DELETE in Multi-level Not Implemented");
   }

   // Permission hooks, checked after context validation; returning false gives METHOD-NOT-ALLOWED.
   // isPutAllowed also governs PATCH.
   public boolean isGetAllowed() {
      return true;
   }

   public boolean isPostAllowed() throws ResourceException2 {
      return true;
   }

   public boolean isDeleteAllowed() {
      return true;
   }

   public boolean isPutAllowed() {
      return true;
   }

   // Final veto in checkDeletable, reached only when the usage check found nothing. Add an entry
   // to errors when refusing, because NonDeletableEntry returns that list as the body.
   public boolean canDelete(T e, ErrorResponse errors) {
      return true;
   }

   // Callers in this class use only the entries added to errors; the returned boolean is ignored.
   public boolean checkEntity(T e, ErrorResponse errors, String operation) throws ResourceException2 {
      return false;
   }

   // Defaults delegate to the variants without the old entity. operation is EDIT for PUT and ADD
   // for POST, and oldEntity is null on ADD.
   public boolean checkEntityWithOld(T e, ErrorResponse errors, String operation, T oldEntity)
                                                                                          throws ResourceException2 {
      return checkEntity(e, errors, operation);
   };

   public boolean checkMultiLevelEntity(List<String> ids, T e, ErrorResponse errors, String operation) {
      return false;
   }

   public boolean checkMultiLevelEntityWithOld(List<String> ids, T e, ErrorResponse errors, String operation,
                                               T oldEntity) throws ResourceException2 {
      return checkMultiLevelEntity(ids, e, errors, operation);
   }

   // Returning true switches POST to the command path: the entity comes from getRawBody or from
   // the body and is run by buildPostResponse instead of being stored.
   public boolean isRawBody() {
      return false;
   }

   // The after* hooks run only after a handler returned normally, and they receive the final
   // status.
   public void afterDelete(Status status) {
      return;
   }

   public void afterPut(Status status) {
      return;
   }

   public void afterPatch(Status status) {
      return;
   }

   public void afterPost(Status status) {
      return;
   }

   public T getRawBody() throws ResourceException2 {
      return null;
   }

   // An override may return a different object; the returned one supplies the Location header and
   // the copy used in the sub-context.
   public T postEntity(T e, ErrorResponse errors) throws ResourceException2 {
      post2(e, errors);
      return e;
   }

   public T postEntityMultiLevel(List<String> ids, T e, ErrorResponse errors) throws ResourceException2 {
      postMultiLevel(ids, e, errors);
      return e;
   }

   public boolean isValidObject(Object t, ErrorResponse errors) {
      return true;
   }

   public T putEntity(String objectId, T e, ErrorResponse errors) throws ResourceException2 {
      put5(objectId, e, errors);
      return e;
   }

   public T putEntityMultiLevel(List<String> ids, T e, ErrorResponse errors) throws ResourceException2 {
      putMultiLevel(ids, e, errors);
      return e;
   }

   // A ConfigObject with any usage found by ObjectUsageChecker is refused with OBJECT-USED,
   // listing its users; anything else is left to canDelete.
   public boolean checkDeletable(T e, ErrorResponse errors) {
      // check if the object can be deleted.
      if (e instanceof ConfigObject) {
         String userNames = new ObjectUsageChecker().getUsages((ConfigObject) e, true);
         if(userNames.length()>0){
            errors.addErrorEntry("Error","OBJECT-USED",null,userNames);
            return false;
         }
      }

      return canDelete(e, errors);
   }

   // Deletes each item that getAll returns, collecting every problem in the one errors list; a
   // non-list result is treated as a single ConfigObject. A MethodNotAllowedException records 405
   // and stops the loop, while other exceptions propagate. Nothing is committed here.
   public void deleteAllObjects(ErrorResponse errors) throws ResourceException2 {
      Object obj = getAll(errors);
      if (obj instanceof List) {
         List<ConfigObject> items = (List<ConfigObject>) obj;
         for (ConfigObject e : items) {
            String objectKey = ((ConfigObject) e).getObjectKey();
            try {
               delete(objectKey, errors);
            } catch (MethodNotAllowedException ee) {
               setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
               errors.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ee.getMessage());
               break;
            }
         }
      } else {
         ConfigObject e = (ConfigObject) obj;
         String objectKey = ((ConfigObject) e).getObjectKey();
         try {
            delete(objectKey, errors);
         } catch (MethodNotAllowedException ee) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            errors.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ee.getMessage());
         }
      }
   }

   // Like deleteAllObjects, but reports into a BatchResponse. A getAll failure marks it unmodified
   // and stops. Each item gets its own error list, added in finally, so an item that stops the
   // loop with 405 is still reported.
   public void deleteAllWithCallback(BatchResponse callback) throws ResourceException2 {

      ErrorResponse errors0 = new ErrorResponse();
      Object obj = getAll(errors0);
      if (errors0.hasErrors()) {
         callback.setModified(false);
         callback.mergeCommon(errors0);
         return;
      }

      if (obj instanceof List) {
         List<ConfigObject> items = (List<ConfigObject>) obj;
         for (ConfigObject e : items) {
            ErrorResponse errors = new ErrorResponse();
            String objectKey = ((ConfigObject) e).getObjectKey();
            try {
               delete(objectKey, errors);
            } catch (MethodNotAllowedException ee) {
               setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
               errors.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ee.getMessage());
               break;
            } finally {
               callback.addCommonEntry(errors);
            }
         }
      } else {
         ErrorResponse errors = new ErrorResponse();
         ConfigObject e = (ConfigObject) obj;
         String objectKey = ((ConfigObject) e).getObjectKey();
         try {
            delete(objectKey, errors);
         } catch (MethodNotAllowedException ee) {
            setStatus(Status.CLIENT_ERROR_METHOD_NOT_ALLOWED);
            errors.addErrorEntry("Error", "METHOD-NOT-ALLOWED", null, ee.getMessage());
         } finally {
            callback.addCommonEntry(errors);
         }
      }
   }

   // Returns the context manager's session only in multi-context mode, otherwise null.
   public SystemConfig getCurrentFirewallRule() {
      SystemConfig aclPartitionInfo = null;

      if(RequestValidator.isMultiContext()) {
         aclPartitionInfo = ApiStartup.getInstance().getContextManager().getSession();
      }

      return aclPartitionInfo;
   }

   // True only in multi-context mode with the system context key set in this thread's params; when
   // true, writes skip the second application in a sub-context.
   public boolean isSystemCtxtMgmt() {
      if(RequestValidator.isMultiContext()) {
         if(threadParams.get().get(SYSTEM_CTXT_MGMT_KEY) != null) {
            return true;
         }
         return false;
      } else {
         return false;
      }
   }

   public ManagerApplet getFirewallManager() {
      return ApiStartup.getInstance().getContextManager();
   }

   public boolean isSystemContext() {
      return RequestValidator.isMultiContext();
   }

   public String getQueryParams() {
      return RequestValidator.getContext(getQuery());
   }

   // Marks the current context dirty; the write and delete paths call it when a commit returned
   // messages.
   public void setFirewallDirty() {
      ApiStartup.getInstance().getCurrentContext().setDirty(true);
   }
}
