/*
 * Lazily builds and caches the map from REST URI templates to resource class names, using
 * classpath properties files and the Api and Operation annotations. Request URIs are matched
 * against those templates to pick a resource class and to pull out path parameters. Payloads are
 * bound through one shared static Jackson mapper and then checked with JSR-303 validation, and
 * problems are appended to a caller-supplied ErrorResponse. Patch-style updates are merged into an
 * existing JSON tree by mergeJsonNodes, which resolves interface references and applies list add
 * and remove operations. Around this sit object-id escaping for path segments, ESAPI-based URL and
 * HTML encoding, a 32-bit object-id hash, and interface IP checks against the interfaces and
 * failover settings of Firewall.getInstance().
 */
package com.cisco.pdm.rest.docs;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.StringDigest;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.BooleanDeserializer;
import com.cisco.pdm.rest.model.DecodingStringDeserializer;
import com.cisco.pdm.rest.model.ErrorCodes;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.IntegerDeserializer;
import com.cisco.pdm.rest.model.InvalidRequestException;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.rest.validator.RestProperty;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import javax.validation.ConstraintViolation;

import org.apache.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.restlet.Request;

/**
 * RestUtils loads and provides map of URI to ResourceClass. Also provides common utility functions that are required in couple(or more) of the resources
 * can be added here, using singleton RestUtils object
 */

public class RestUtils implements ErrorCodes
{
    /**
     * A fair ReentrantLock grants the lock to waiting threads in arrival order. Because it is
     * public and static, one lock is shared by every caller across the program.
     */
    public static Lock lock = new ReentrantLock(true);
    // Constants
    public static final String HEADERS_ATTRIBUTE = "org.restlet.http.headers";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String DEV_ERROR_PLACEHOLDER = "[DEV ERROR: Missing description]";

    /**
     * Creates an instance if not created and returns the singleton instance of the class
     *
     * @return RestUtils : Singleton Instance of the RestUtils
     */
    public static RestUtils getInstance()
    {

        // The first call creates the instance and every later call returns the same one. The
        // Properties caches below hang off this object, so each mapping file is read once per
        // instance.
        if (instance == null)
        {
            instance = new RestUtils();

        }
        return instance;
    }

    /**
     * This is a static field, so it is set to null when the class initializes, before getInstance
     * can run, even though it is declared below that method.
     */
    private static RestUtils instance = null;

    /**
     * Shared by all instances. It is volatile so that a thread which sees a non-null value also
     * sees the configuration done before the assignment in getObjectMapper.
     */
    private static volatile ObjectMapper objectMapper = null;

    /*
     * private constructor to make it singleton
     */
    private RestUtils()
    {
        // empty
    }

    /**
     * Loads the UriToResource mapping file and returns the corresponding Class that matches the URI
     *
     * @param uri
     *            : The URI of the resource
     *
     * @return Class : The Resource class corresponding to the URI
     */

    @SuppressWarnings("unchecked")
    public Class<BaseResource> getResourceClass(String uri)
    {

        // Keys are the full templates built by getResourceMapping, so a request URI that carries
        // concrete ids only matches here after findMatchingUri has turned it into its template
        // key.
        if (uri == null)
            return null;

        // A missing key returns null before any class loading is attempted, so an unmapped URI and
        // a null URI look the same to the caller.
        if (!getResourceMapping().containsKey(uri))
        {
            return null;
        }
        String resourceClassName = this.getResourceMapping().getProperty(uri);

        Class resourceClass = null;
        try
        {
            // A mapped name whose class cannot be loaded is printed, and the method then returns
            // null as well.
            resourceClass = Class.forName(resourceClassName);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("Make sure your resource class name is correct and it exists " + resourceClassName);
            e.printStackTrace();
        }
        return (Class<BaseResource>)resourceClass;
    }

    /**
     * Loads the UriToResource mapping file and returns the corresponding Kind class that matches the URI
     *
     * @param uri
     * @return
     */
    public Class getResourceKindClass(String uri)
    {

        if (uri == null)
            return null;

        Class kindClass = null;

        // Reuses getResourceClass, so an unmapped or unloadable URI ends here with null.
        Class resourceClass = getResourceClass(uri);
        if (resourceClass == null)
            return null;

        try
        {
            // Instantiate just to get the entity class.
            BaseResource res = (BaseResource)resourceClass.newInstance();
            // The resource class needs an accessible no-argument constructor. If instantiation
            // fails, the exception is printed and null is returned.
            kindClass = res.getEntityClass();

        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return kindClass;
    }

    /**
     * Loaded from the URI mapping file on the first call, with every key rewritten by
     * prefixMappingKeys. Later calls return the cached object.
     */
    public Properties getUriMapping()
    {
        if (uriMapping == null)
        {
            this.uriMapping = prefixMappingKeys(loadProperties("/com/cisco/pdm/rest/UriToResourceMapping.properties"));
        }
        return uriMapping;
    }

    /**
     * Filled by getResourceMapping. Each key is a template derived from the URI mapping and the
     * Operation annotations, and each value is a resource class name.
     */
    private Properties resourceMapping;
    /**
     * Filled on first use by getAttrDescMapping and cached from then on.
     */
    private Properties attrDescMapping;
    /**
     * Filled on first use by getOperationDescMapping and cached from then on.
     */
    private Properties operationDescMapping;
    /**
     * Filled by getUriMapping. Its keys already start with apiPrefix.
     */
    private Properties uriMapping;

    /**
     * The first call also loads the URI mapping. It sets ObjectType xml names as a side effect, so
     * those names are only filled in after this method has run once.
     */
    public Properties getResourceMapping()
    {
        if (resourceMapping == null)
        {
            this.resourceMapping = buildResourceMapping(getUriMapping());
        } // if
        return resourceMapping;
    }

    private Properties prefixMappingKeys(Properties uriMappings)
    {
        Properties newProperties = new Properties();
        Set<String> keys = uriMappings.stringPropertyNames();
        for (String key : keys)
        {
            String prefix = "";
            // The root key "/" becomes the bare prefix, so no trailing slash is added. Other keys
            // are appended as they are, so they must start with '/'. For example, "/" maps to
            // "/api" and "/interfaces" maps to "/api/interfaces".
            if (key.trim().equals("/"))
            {
                prefix = apiPrefix;
            }
            else
            {
                prefix = apiPrefix + key;
            }
            newProperties.put(prefix, uriMappings.getProperty(key));
        }
        return newProperties;
    }

    /**
     * Public and mutable. It is only read while the mappings are first built, so changing it
     * afterwards leaves the cached maps unchanged.
     */
    public static String apiPrefix = "/api";

    /*
     * Builds the resource mapping from the Api and Operation annotations
     */
    private Properties buildResourceMapping(Properties uriMappings)
    {
        // For each URI key, the class is loaded, matching ObjectType entries are tagged, and one
        // entry is added per Operation-annotated public method. A key whose class has no Api
        // annotation is skipped unless the key is the bare prefix.
        Properties rm = new Properties();
        Set<String> keys = uriMappings.stringPropertyNames();
        for (String key : keys)
        {
            // get the class name from properties
            String className = uriMappings.getProperty(key);
            Class RC = null;

            try
            {
                // A class that cannot be loaded is printed and skipped, so its key gets no entry
                // at all.
                RC = Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                System.err.println("Make sure your resource class name is correct and it exists " + className);
                e.printStackTrace();
                continue;
            }

            // Each ObjectType whose model class is this resource class gets the key plus "/" as
            // its xml name. If several keys map to the same class, the last key in the set's
            // iteration order decides the name.
            for (ObjectType objectType : ObjectType.values())
            {
                if (objectType.getModelClass() != null && objectType.getModelClass().getName().equals(RC.getName()))
                    objectType.setXmlName(key + "/");
            }

            Api api = (Api)RC.getAnnotation(Api.class);
            // The bare-prefix key survives without an Api annotation. If it has no Operation
            // methods, it is then mapped to its class unchanged further below.
            if ((api == null) && !key.equals(apiPrefix))
            {
                continue;
            }
            boolean handled = false;
            // getMethods includes inherited public methods, so Operation annotations on a
            // superclass also add templates.
            for (Method m : RC.getMethods())
            {
                if (m.isAnnotationPresent(Operation.class))
                {
                    Operation operation = m.getAnnotation(Operation.class);
                    String baseValue = "";
                    String apiValue = key;

                    // Braces are counted by the length lost when they are removed. For
                    // "/api/a/{x}/b/{y}", count and endCount are both 2.
                    int count = apiValue.length() - apiValue.replace("{", "").length();
                    int endCount = apiValue.length() - apiValue.replace("}", "").length();
                    // With unbalanced or absent braces, the joined path is kept as it is.
                    // Otherwise convertPathTemplate renames every parameter by its position.
                    if ((count != endCount) || (count <= 0))
                    {
                        // no path parameters: append the operation path as it is
                        apiValue = apiValue + operation.operationId();
                    }
                    else
                    {
                        // path parameters: normalize their names
                        baseValue = convertPathTemplate(apiValue + operation.operationId());
                        // Example: key "/api/objects/{objId}" with operationId "/rules" becomes
                        // "/api/objects/{level1Id}/rules".
                        apiValue = baseValue;
                    }
                    rm.setProperty(apiValue, className);
                    handled = true;
                }
            }
            // If at least one Operation method exists, only the derived templates are added and
            // the bare key gets no entry of its own.
            if (!handled)
            {
                rm.setProperty(key, className);
            }
        }
        return rm;
    }

    /**
     * Renames each braced segment to {levelNId} in order of appearance and drops empty segments.
     * For example, "/api//a/{x}/{y}" gives "/api/a/{level1Id}/{level2Id}".
     */
    private String convertPathTemplate(String p)
    {
        // Removes the leading character, expected to be '/', so that split does not produce an
        // empty first token. The input must not be empty, or substring throws.
        p = p.substring(1);
        String[] parts = p.split("/");
        String newP = "";
        int pathParamCounter = 1;
        for (String i : parts)
        {
            if (i.length() < 1)
            {
                continue;
            }
            newP = newP + "/";
            if (i.startsWith("{") && i.endsWith("}"))
            {
                // Only a segment that both starts and ends with a brace counts as a parameter. A
                // segment such as "a{x}" is copied unchanged.
                newP = newP + "{level" + pathParamCounter + "Id}";
                pathParamCounter++;
            }
            else
            {
                newP = newP + i;
            }
        }
        return newP;
    }

    /**
     * Loads the Attribute to Description mapping file and returns the corresponding description message that matches the Attribute
     *
     * @param attr
     *            : The attribute name
     *
     * @return String : The Description of attribute
     */

    public String getAttrDescription(String attr)
    {

        // Returns null for any attribute that has no entry in the description file.
        return this.getAttrDescMapping().getProperty(attr);

    }

    public Properties getAttrDescMapping()
    {

        if (this.attrDescMapping == null)
        {

            // Loaded once. If reading fails, the empty or partial result is cached anyway and is
            // not reloaded.
            this.attrDescMapping = loadProperties("/com/cisco/pdm/rest/AttrDescMapping.properties");
        }

        return attrDescMapping;

    }

    public String getOperationDescription(String operation)
    {

        // Returns null for any operation that has no entry in the description file.
        return this.getOperationDescMapping().getProperty(operation);

    }

    public Properties getOperationDescMapping()
    {

        if (this.operationDescMapping == null)
        {
            // Cached on the first call, in the same way as the attribute descriptions.
            this.operationDescMapping = this.loadProperties("/com/cisco/pdm/rest/OperationDescMapping.properties");
        }

        return this.operationDescMapping;

    }

    /**
     * Helper method to load properties file with the given name
     *
     * @param propFileName
     *            : Properties file name including the path
     *
     * @return Properties : Properties object for the given file name
     */

    public Properties loadProperties(String propFileName)
    {

        Properties properties = new Properties();

        // Class.getResourceAsStream resolves a path that starts with '/' from the classpath root.
        // Without the leading slash, the path is relative to this class's package.
        InputStream iStream = this.getClass().getResourceAsStream(propFileName);

        // The inner finally closes the stream even when load fails. The outer catch then handles
        // an IOException from either load or close.
        try
        {
            try
            {
                properties.load(iStream);
            }
            finally
            {
                if (iStream != null)
                {
                    iStream.close();
                }
            }
        }
        catch (IOException e)
        {
            // The exception is printed and whatever was read so far is returned. The returned
            // Properties object itself is never null.
            e.printStackTrace();
        }

        return properties;

    }

    public static String getDecodedAttribute(Request request, String attribute)
    {

        // The Restlet attribute value must be a String, or the cast fails. A missing attribute
        // returns null untouched.
        String value = (String)request.getAttributes().get(attribute);
        if (value != null)
        {
            try
            {
                // Decode request attribute (path parameter) and add to the map
                value = decodeFromUrl(value);
                // URL decoding runs first because the _API_ markers contain only letters and
                // underscores, which decoding leaves as they are. Unescaping then restores the
                // original characters.
                value = unescapeObjectId(value);
            }
            catch (EncodingException e)
            {
                // If either step throws, the exception is printed and the value is returned as far
                // as it got. When only unescapeObjectId fails, that value is decoded but still
                // escaped.
                e.printStackTrace();
            }
            catch (JsonMappingException e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Makes an object id fit in a single path segment by replacing '/', '\', '%' and '#' with
     * marker words, which unescapeObjectId reverses. For example, "a/b#1" becomes
     * "a_API_SLASH_b_API_HASH_1". Null passes through unchanged.
     */
    public static String escapeObjectId(String objectId)
    {
        if (objectId != null)
        {
            objectId = objectId.replaceAll("/", "_API_SLASH_");
            // The source text "\\\\" is the regex \\, which matches exactly one backslash.
            objectId = objectId.replaceAll("\\\\", "_API_BACK_SLASH_");
            objectId = objectId.replaceAll("%", "_API_PERCENT_");
            objectId = objectId.replaceAll("#", "_API_HASH_");
        }
        return objectId;
    }

    /**
     * Throws JsonMappingException when the id already holds one of the raw characters that
     * escapeObjectId replaces, then turns each marker back into its character. Null passes through
     * unchanged.
     */
    public static String unescapeObjectId(String objectId) throws JsonMappingException
    {
        if (objectId != null)
        {
            if (objectId.indexOf('/') > 0)
            {
                throw new JsonMappingException("objectId can't have / character");
            }
            if (objectId.indexOf('\\') > 0)
            {
                throw new JsonMappingException("objectId can't have \\ character");
            }

            if (objectId.indexOf('%') > 0)
            {
                throw new JsonMappingException("objectId can't have % character");
            }
            if (objectId.indexOf('#') > 0)
            {
                throw new JsonMappingException("objectId can't have # character");
            }

            // "_API_BACK_SLASH_" does not contain "_API_SLASH_", so replacing the slash marker
            // first cannot corrupt the backslash marker.
            objectId = objectId.replaceAll("_API_SLASH_", "/");
            // In a replaceAll replacement string a backslash escapes the next character, so "\\\\"
            // in the source writes a single backslash.
            objectId = objectId.replaceAll("_API_BACK_SLASH_", "\\\\");
            objectId = objectId.replaceAll("_API_PERCENT_", "%");
            objectId = objectId.replaceAll("_API_HASH_", "#");
        }
        return objectId;
    }

    /**
     * Decode the given URL.
     *
     * @param inputStr
     *            : Input string .
     * @return decoded output string.
     * @throws EncodingException
     *             : ESAPI encoder exception.
     */
    public static String decodeFromUrl(String inputStr) throws EncodingException
    {
        // Null passes through. Unlike encodeForUrl, a decoding failure reaches the caller as an
        // EncodingException.
        if (inputStr == null)
            return null;
        return ESAPI.encoder().decodeFromURL(inputStr);
    }

    /**
     * Encode the given URL.
     *
     * @param inputStr
     *            : Input string .
     * @param logger
     *            : Logger
     * @return Encoded output string.
     */

    public static String encodeForUrl(String inputStr, Logger logger)
    {
        // Returns null both for null input and when encoding fails. The logger is only touched on
        // failure, and then it must not be null.
        if (inputStr == null)
            return null;
        try
        {
            return ESAPI.encoder().encodeForURL(inputStr);
        }
        catch (EncodingException e)
        {
            logger.error("Exception in encoding:" + inputStr);
            logger.debug(e.getMessage(), e);
        }
        return null;
    }

    public static String canonicalizeUrl(String input) throws InvalidRequestException
    {
        String urlStr = null;
        try
        {
            // Any Throwable, including runtime exceptions and errors raised by ESAPI, is turned
            // into an InvalidRequestException carrying an INVALID-URL message.
            urlStr = ESAPI.encoder().canonicalize(input);
        }
        catch (Throwable ex)
        {
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.addMessage("Error", "INVALID-URL", null, "URL canonicalization failure");
            throw new InvalidRequestException(3, errorResponse);
        }
        return urlStr;
    }

    /**
     * Encode the given HTML.
     *
     * @param inputStr
     *            : Input string .
     * @return Encoded output string.
     */

    public static String encodeForHtml(String inputStr)
    {
        // Null passes through. Other text has its HTML-special characters replaced by entities.
        if (inputStr == null)
            return null;

        // Use HTML entity encoding.
        return ESAPI.encoder().encodeForHTML(inputStr);
    }

    /**
     * Returns the first template in the resource mapping that matches the whole normalized URI, or
     * null if none does. Templates are visited in Set order, so when two templates match, which
     * one is returned is not fixed by this code.
     */
    public String findMatchingUri(String uri)
    {
        if (uri == null)
            return null;

        // Only one trailing slash is removed, so "/api/x//" keeps one slash.
        if (uri.endsWith("/"))
        {
            uri = uri.substring(0, uri.length() - 1);
        }

        // get rid of the spaces and - and .
        String normalizedUri = uri.replaceAll("\\.", "");
        // Dots, hyphens and whitespace are stripped so that an id such as "eth-1.2" becomes
        // "eth12" and fits the \w+ used for parameters.
        normalizedUri = normalizedUri.replaceAll("-", "");
        normalizedUri = normalizedUri.replaceAll("\\s", "");

        // default return value
        String matchedUri = null;

        Properties props = getResourceMapping();
        Set<String> allUris = props.stringPropertyNames();
        // Each {name} in a template becomes \w+, a run of word characters, so a parameter can
        // never span a '/'.
        for (String template : allUris)
        {
            // //state/interfaces/{level1Id}
            String regex = template.replaceAll("\\{\\w+\\}", "\\\\w+");

            // Pattern.matches requires the whole string to match. For example,
            // "/api/interfaces/eth12" matches "/api/interfaces/{level1Id}", but
            // "/api/interfaces/eth12/ip" does not.
            if (Pattern.matches("^" + regex, normalizedUri))
            {
                matchedUri = template;
                break;
            }
        }
        return matchedUri;
    }

    /**
     * @param pathTemplate
     *            , the api template pattern like /{q1}/interfaces/{q2}
     * @param uri
     *            , actual uri /4/interfaces/eth.1
     * @return map, which contains {q1=4, q2=eth.1}
     */
    public Map<String, String> extractPathParams(String pathTemplate, String uri)
    {
        // Returns an empty map when the template has no parameters, and null when either argument
        // is null.
        Map<String, String> params = new HashMap<String, String>();

        if ((pathTemplate == null) || (uri == null))
        {
            return null; // bad params
        } // if

        // rawTokens keeps the braces to show which positions are parameters. templateTokens, split
        // the same way after the braces are removed, supplies the bare names used as keys, so the
        // indexes of both arrays line up.
        String[] rawTokens = pathTemplate.split("/");
        pathTemplate = pathTemplate.replaceAll("\\{", "");
        pathTemplate = pathTemplate.replaceAll("\\}", "");

        String[] templateTokens = pathTemplate.split("/");
        String[] uriTokens = uri.split("/");

        for (int i = 0; i < templateTokens.length; i++)
        {
            // Example: "/{q1}/interfaces/{q2}" against "/4/interfaces/eth.1" yields {q1=4,
            // q2=eth.1}, with the leading empty token and "interfaces" skipped. The URI needs a
            // segment at every parameter index, or the array lookup throws.
            if (!templateTokens[i].trim().equals("") && rawTokens[i].startsWith("{") && rawTokens[i].endsWith("}"))
            {
                String value = uriTokens[i];
                try
                {
                    // A value that fails unescaping is printed and stored in its raw form.
                    value = unescapeObjectId(uriTokens[i]);
                }
                catch (JsonMappingException e)
                {
                    e.printStackTrace();
                }
                // If a parameter name appears twice, the later segment's value is kept.
                params.put(templateTokens[i], value);
            }
        }
        return params;
    }

    /**
     * Creates the input object from the payload
     *
     * @param payload
     *            : The raw peyload from the REST request
     * @param objectClass
     *            : Class of the object that needs to be created from the payload
     * @param messageLog
     *            :
     * @param logger
     *            : logger object
     *
     * @return Object : Object created from the payload
     */
    public Object parseObjectFromPayload(String payload, Class objectClass, ErrorResponse messageLog, Logger logger, Request request)
    {
        // Problems are appended to messageLog rather than thrown. A null return means nothing was
        // bound, but a non-null return can still come with validation errors in messageLog, so
        // callers must check both.
        logger.debug("parseObjectFromRawPayload() input is:" + payload);

        // A null, empty or blank payload records "No input provided." without any parsing.
        if ((payload == null) || ("".equalsIgnoreCase(payload.trim())))
        {
            messageLog.addMessage("Error", "JSON-PARSE-ERROR", null, "No input provided.");
            return null;
        }

        Object restObject = null;

        try
        {
            JsonNode payloadObj = getObjectMapper().readTree(payload);

            // A node with no children, such as "{}", "[]" or a bare scalar, also counts as no
            // input.
            if (!payloadObj.iterator().hasNext())
            {
                messageLog.addMessage("Error", "JSON-PARSE-ERROR", null, "No input provided.");
                return null;
            }

            // When a "kind" field is present, the target class is chosen from the kind. Without
            // one, the payload is bound to objectClass directly.
            if (payloadObj.get("kind") != null)
            {
                Class kindClass = null;
                String kind = payloadObj.get("kind").textValue();
                ObjectType objtype = ObjectType.fromLabel(kind);
                if (objtype != null)
                {
                    // When findModelClass yields a class, the payload is bound to that class and
                    // objectClass is not consulted.
                    kindClass = objtype.findModelClass();
                    if (kindClass != null)
                    {
                        restObject = getObjectMapper().readValue(payload, kindClass);
                    }
                    else
                    {
                        // Otherwise the kind must name a resource class whose entity class equals
                        // objectClass. The resource is instantiated only so that getEntityClass
                        // can be called.
                        Class RC = objtype.getModelClass();
                        if (RC == null)
                        {
                            messageLog.addMessage("Error", "JSON-MAPPING-ERROR", "kind", "Resource class not specified for kind:" + kind);
                        }
                        else
                        {
                            Object restModel = null;
                            try
                            {
                                restModel = RC.newInstance();
                            }
                            catch (InstantiationException e)
                            {
                                logger.error(e.getMessage());
                            }
                            catch (IllegalAccessException e)
                            {
                                logger.error(e.getMessage());
                            }
                            if (restModel != null)
                            {
                                // A payload whose kind belongs to another resource is rejected
                                // with a mapping error on "kind" and is not bound.
                                if (((BaseResource)restModel).getEntityClass().equals(objectClass))
                                {
                                    restObject = getObjectMapper().readValue(payload, objectClass);
                                }
                                else
                                {
                                    messageLog.addMessage("Error", "JSON-MAPPING-ERROR", "kind", "Kind:" + kind + " doesn't match payload.");
                                }
                            }
                        }
                    }
                }
                else
                {
                    // An unknown label is reported with the label appended when there is one, as
                    // in "Invalid kind:foo".
                    messageLog.addMessage("Error", "JSON-MAPPING-ERROR", "kind", "Invalid kind" + ((kind == null) ? "" : (":" + kind)));
                }
            }
            else
            {
                restObject = getObjectMapper().readValue(payload, objectClass);
            }

        }
        catch (ValidationException e)
        {
            // A ValidationException carries its own message log, which is merged in whole.
            logger.error(e.getMessage(), e);
            messageLog.mergeFrom(e.getMessageLog());
        }
        catch (JsonParseException e)
        {
            logger.error(e.getMessage(), e);
            // JsonParseException and JsonMappingException are subclasses of
            // JsonProcessingException, which extends IOException, so they must be caught before
            // the broader types below. Parse errors are reported without a field.
            String message = getParseErrorMessage(e);
            messageLog.addMessage("Error", "JSON-PARSE-ERROR", null, message);
        }
        catch (JsonMappingException e)
        {
            logger.error(e.getMessage(), e);
            String field = "";
            e.getPathReference();

            // Builds a dotted field path from the reference chain. A failure on "address" inside
            // "interface" is reported with the field "interface.address".
            for (Iterator<JsonMappingException.Reference> i = e.getPath().iterator(); i.hasNext();)
            {
                JsonMappingException.Reference reference = i.next();
                if (!field.equals(""))
                {
                    field += ".";
                }
                field += reference.getFieldName();
            }
            if (!field.equals(""))
            {
                // Every exception message goes through sanitizeMessage before it is added to the
                // response.
                String message = sanitizeMessage(e.getOriginalMessage());
                messageLog.addMessage("Error", "JSON-MAPPING-ERROR", field, message);
            }
            else
            {
                String message = sanitizeMessage(e.getOriginalMessage());
                messageLog.addMessage("Error", "JSON-MAPPING-ERROR", null, message);
            }
        }
        catch (JsonProcessingException e)
        {
            logger.error(e.getMessage(), e);
            String message = sanitizeMessage(e.getOriginalMessage());
            messageLog.addMessage("Error", "JSON-PROCESSING-ERROR", null, message);
        }

        catch (IOException e)
        {
            // Catches IO failures that are not JSON-specific.
            logger.error(e.getMessage(), e);
            String message = sanitizeMessage((e.getMessage()));
            messageLog.addMessage("Error", "IO-ERROR", null, message);
        }

        // When nothing was bound, validation is skipped and null is returned.
        if (restObject == null)
        {
            return restObject;
        }

        // invoke JSR-303 validations now
        Set violations = ApiStartup.getValidatorFactory().getValidator().validate(restObject);
        // Runs JSR-303 validation through ApiStartup's validator factory. Each violation becomes
        // one error entry whose field is the client-facing JSON name.
        if (violations.size() > 0)
        {
            Iterator iter = violations.iterator();
            while (iter.hasNext())
            {
                ConstraintViolation violation = (ConstraintViolation)iter.next();
                String propPath = violation.getPropertyPath().toString();
                String actualPropPath = "";
                String message = violation.getMessage();

                // Property paths are dotted, so "ipv4.address" splits into ["ipv4", "address"].
                String[] parts = propPath.split("\\.");
                System.out.println("### AFTER SPLIT: " + Arrays.toString(parts));
                Class violationBeanClass = violation.getRootBean().getClass();

                // try to find JsonProperty attribute from viaolation.getLeafBean()
                if (parts.length > 1)
                {
                    // For a nested path, the prefix is the leaf bean class's RestProperty value,
                    // and only the second segment is translated, using the leaf bean's class.
                    // Without RestProperty the path starts with ".". For example, RestProperty
                    // "ipv4" with JsonProperty "address" gives "ipv4.address".
                    RestProperty rp = violation.getLeafBean().getClass().getAnnotation(RestProperty.class);
                    if (rp != null)
                    {
                        actualPropPath = rp.value();
                    }
                    String propName = parts[1];
                    actualPropPath = actualPropPath + "." + findJsonPropertyName(propName, violation.getLeafBean().getClass());

                }
                else if (parts.length == 1)
                {
                    // A top-level property is looked up on the root bean's class.
                    actualPropPath = findJsonPropertyName(parts[0], violationBeanClass);
                }
                // Here the violation text fills the second argument, where other calls pass a code
                // such as "JSON-PARSE-ERROR", and the last argument is null.
                messageLog.addMessage("Error", message, actualPropPath, null);
            } // while
        } // if

        return restObject;
    }

    // Finds the JsonProperty name of the given property, searching the fields and then the
    // methods of the class and of its superclasses, so that error messages use the names
    // known to the REST clients.
    private String findJsonPropertyName(String propName, Class<?> useClass)
    {
        // An empty result means no JsonProperty name was found anywhere up the class hierarchy.
        String retval = "";
        Class<?> startingClass = useClass;

        // The search stops at Object or at the first class that yields a name, so a subclass's
        // annotation wins over a superclass's.
        while ((startingClass != Object.class) && (retval.equals("")))
        {
            // find the field
            for (Field field : startingClass.getDeclaredFields())
            {
                System.out.println("  #" + field);
                // A field with the matching name but no JsonProperty ends the field scan, and the
                // method scan still runs.
                if (field.getName().equals(propName))
                {
                    JsonProperty jp = field.getAnnotation(JsonProperty.class);
                    if (jp != null)
                    {
                        retval = jp.value();
                    }
                    break;
                }
            }

            if (retval.equals(""))
            {
                // find the accessor method
                String needle = propName;
                // Capitalizes the first letter, so "ipAddress" gives "IpAddress", which the
                // contains test finds in names such as getIpAddress and setIpAddress. A one-letter
                // name is used as it is.
                if (propName.length() > 1)
                {
                    needle = propName.substring(0, 1).toUpperCase() + propName.substring(1);
                }
                // Combines all public methods, inherited ones included, with this class's declared
                // methods of any access. A method can appear twice, which does not change the
                // result.
                List<Method> methods = new ArrayList<Method>(Arrays.asList(startingClass.getMethods()));
                methods.addAll(Arrays.asList(startingClass.getDeclaredMethods()));

                for (Method method : methods)
                {
                    // The match is loose: for "ip", any method whose name contains "Ip" qualifies,
                    // and the first annotated one in list order wins.
                    if (method.getName().equalsIgnoreCase(propName) || method.getName().contains(needle))
                    {
                        JsonProperty jp = method.getAnnotation(JsonProperty.class);
                        if (jp != null)
                        {
                            retval = jp.value();
                            break;
                        }
                    }
                }
            }

            // Moves up to the superclass when this class yielded no name.
            startingClass = startingClass.getSuperclass();
        }
        return retval;
    }

    /**
     * Gets the parse error message by sanitizing Provided JsonParseException
     *
     * @param pex
     * @return
     */
    public static String getParseErrorMessage(JsonParseException pex)
    {
        // Sanitizes first, then for "Unrecognized token" messages keeps only the text before the
        // first colon. For example, "Unrecognized token 'abc': was expecting ..." becomes
        // "Unrecognized token 'abc'".
        String msg = sanitizeMessage(pex.getOriginalMessage());

        if (msg != null)
        {
            if (msg.contains("Unrecognized token"))
            {
                String[] splitMsg = msg.split(":");
                msg = splitMsg[0];

            }
        }
        return msg;

    }

    public static String sanitizeMessage(String msg)
    {

        if (msg == null)
        {
            return null;
        }

        // Replaces dotted names under this code's root package, such as fully qualified class
        // names in Jackson messages, with "XXX". Null passes through.
        msg = msg.replaceAll("(com.cisco)(\\.\\w+)+", "XXX");

        return msg;
    }

    // Singleton instance of ObjectMapper.
    public ObjectMapper getObjectMapper()
    {
        // Two threads that see null at the same moment may each build a mapper. Both get the same
        // configuration, and later calls return whichever was assigned last.
        if (objectMapper == null)
        {
            ObjectMapper mapper = new ObjectMapper();

            // Create simple module for custom deserialization of
            // the classes.
            SimpleModule simpleModule = new SimpleModule("CustomModule");

            // Add the deserializaers for few classes.
            simpleModule.addDeserializer(Integer.class, new IntegerDeserializer());
            // Jackson looks deserializers up by exact type, so the boxed type and the primitive
            // type each need their own registration.
            simpleModule.addDeserializer(int.class, new IntegerDeserializer(int.class));

            simpleModule.addDeserializer(Boolean.class, new BooleanDeserializer());
            simpleModule.addDeserializer(boolean.class, new BooleanDeserializer(boolean.class));

            // Every String value in every bound payload goes through DecodingStringDeserializer.
            simpleModule.addDeserializer(String.class, new DecodingStringDeserializer());

            // Configure the object mapper to fail incase of primitive types and
            // single quotes.
            mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, true);

            // Single-quoted names and strings are accepted as well as double-quoted ones. Because
            // of the line above, a JSON null for an int or boolean field fails binding.
            mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

            // Set auto recognition of POJO attributes to false.
            mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                    .withFieldVisibility(JsonAutoDetect.Visibility.NONE).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

            // Ignore null fields.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            // Register custom deserializers.
            mapper.registerModule(simpleModule);
            // With auto-detection off for fields, getters, setters and creators, only explicitly
            // annotated members, such as those with JsonProperty, are read or written, and nulls
            // are left out of output. The assignment comes last, so the volatile write never
            // publishes a half-configured mapper.
            objectMapper = mapper;

        }
        return objectMapper;
    }

    /**
     * Looks up an interface reference from fieldValue by name and by objectId in
     * Firewall.getInstance(), and records missing or conflicting identifiers in errorResponse. It
     * then overwrites name and objectId in payloadObj, which must be an ObjectNode, and returns
     * it.
     */
    public static JsonNode resolveInterfaceRef(JsonNode payloadObj, JsonNode fieldValue, ErrorResponse errorResponse)
    {
        // following JSON is patterned like this
        // "interface": {
        // "kind": "objectRef#Interface",
        // "name": "Inside",
        // "objectId": "11xYe28yyxnh67W9hilue22xyx2lal"
        // },
        FirewallInterface iface = null;
        FirewallInterface ifaceByName = null;
        FirewallInterface ifaceById = null;

        String name = null;
        String objectId = null;

        // findValuesAsText also searches nested nodes, and only the first "name" found is used.
        List<String> names = fieldValue.findValuesAsText("name");
        if (!names.isEmpty())
        {
            name = names.get(0);
            ifaceByName = Firewall.getInstance().getInterfaceByKey(name);
        }
        List<String> values = fieldValue.findValuesAsText("objectId");
        if (!values.isEmpty())
        {
            objectId = values.get(0);
            try
            {
                // After a rejected id is recorded, it is still looked up in its unchanged form.
                objectId = unescapeObjectId(objectId);
            }
            catch (JsonMappingException ex)
            {
                ex.printStackTrace();
                errorResponse.addMessage("Error", "INVALID-INPUT", "objectId", "objectId can't have / or \\ character.");
            }
            ifaceById = Firewall.getInstance().lookupEntry(objectId);
        }
        // When neither identifier is given, the error is recorded and payloadObj still gets null
        // name and objectId values below.
        if (values.isEmpty() && names.isEmpty())
        {
            errorResponse.addMessage("Error", "INVALID-INPUT", "", "InterfaceRef: 'name' or 'objectId' must be specified");
        }
        // A conflict can only be detected when both lookups succeed. If one lookup fails, the
        // other result is used without any message.
        if ((ifaceByName != null) && (ifaceById != null) && (!ifaceByName.equals(ifaceById)))
        {
            errorResponse.addMessage("Error", "INVALID-INPUT", "", "InterfaceRef: name='" + name + "' and objectId='" + objectId + "' do not match");

        }
        // When both resolve, the name lookup wins. The values written come from the found
        // interface, so a reference given only by name also gets its objectId filled in.
        iface = (ifaceByName == null) ? ifaceById : ifaceByName;
        if (iface != null)
        {
            ((ObjectNode)payloadObj).put("name", iface.getNameIf());
            ((ObjectNode)payloadObj).put("objectId", iface.getCustomEncodedDMObjectKeyForRestApi());
        }
        else
        {
            ((ObjectNode)payloadObj).put("name", name);
            ((ObjectNode)payloadObj).put("objectId", objectId);
        }
        // An unresolved reference keeps the values the client sent.
        return payloadObj;

    }

    /**
     * merge two json node trees. fieldValue is merged into payloadObj patch enables partial update of attributes like
     * "dnsServers.add" : {or "dnsServers.remove": { "kind": "objectRef#DnsServerGroup", "name":
     * "defaultDnsGroup", "objectId": "jT90VPk0SqlE8b23R/FFZjWsduGbXpMbHkMkCDsTOLI" }, "eventEmailEnabled": true,
     * "eventEmailFilter": {
     *
     * @param payloadObj
     */
    public static JsonNode mergeJsonNodes(JsonNode payloadObj, JsonNode fieldValue, ErrorResponse errorResponse, List<String> objectList)
    {

        // Walks the patch fieldValue and writes each field into payloadObj in place, then returns
        // payloadObj. Fields named "attr.add" or "attr.remove" change a list element by element,
        // nested objects are merged recursively, and other values replace what is there.
        Iterator<String> iter = fieldValue.fieldNames();
        while (iter.hasNext())
        {
            String fieldName = iter.next();

            if (fieldName.equals("kind"))
            {
                // an interface reference is resolved as a whole
                String fieldvalueAsStr = String.valueOf(payloadObj.get(fieldName));
                // This tests payloadObj's kind, not the patch's. An interface reference is
                // replaced as a whole, and patch fields that come after "kind" are not merged.
                if (fieldvalueAsStr.contains("objectRef#Interface"))
                {
                    return resolveInterfaceRef(payloadObj, fieldValue, errorResponse);
                }
            }

            String arrayOperation = null;
            String fieldName2 = null;

            // Only the first two dot-separated parts are used: "dnsServers.add" gives the
            // attribute "dnsServers" and the operation "add". A name that starts with '.' is not
            // split.
            if (fieldName.indexOf('.') > 0)
            {
                String[] parts = fieldName.split("\\.");
                fieldName2 = parts[0];
                arrayOperation = parts[1];
            }
            JsonNode payloadField = null;

            if (fieldName2 != null)
            {
                payloadField = payloadObj.get(fieldName2);
            }
            else
            {
                payloadField = payloadObj.get(fieldName);
            }

            JsonNode attrValueInPayloadObj = fieldValue.get(fieldName);

            // For a list operation, both sides must be arrays. An attribute that is absent from
            // payloadObj is not an error at this point.
            if (arrayOperation != null)
            {
                if ((payloadField != null) && (payloadField.isArray() == false))
                {
                    errorResponse.addMessage("Error", "INVALID-INPUT", fieldName2, "Not a list attribute");
                }
                JsonNode fieldValueOperation = fieldValue.get(fieldName);
                if ((fieldValueOperation != null) && (fieldValueOperation.isArray() == false))
                {
                    errorResponse.addMessage("Error", "INVALID-INPUT", fieldName2, "List must be passed");
                }
            }

            // errorResponse is shared with the caller and with recursive calls, so an error
            // recorded anywhere earlier stops the merge at this field and leaves payloadObj partly
            // updated.
            if (errorResponse.hasErrors())
            {
                return payloadObj;
            }

            // update attrValueInPayloadObj based on the field and its value
            if ((payloadField != null) && (payloadField.isArray()))
            {
                if (arrayOperation != null)
                {
                    if ("add".equalsIgnoreCase(arrayOperation))
                    {
                        // Example: a payload with "dnsServers": [{"objectId":"b"}] and a patch
                        // with "dnsServers.add": [{"objectId":"a"}] gives
                        // [{"objectId":"b"},{"objectId":"a"}]. Adding "b" again records DUPLICATE
                        // and leaves that item out.
                        attrValueInPayloadObj = (ArrayNode)fieldValue.get(fieldName);

                        ArrayNode payloadFieldArray = (ArrayNode)payloadObj.get(fieldName2);
                        for (int i = 0; i < attrValueInPayloadObj.size(); i++)
                        {
                            JsonNode anode = attrValueInPayloadObj.get(i);
                            // Matching uses indexOfNode, so an item that equals an existing
                            // element, or shares its objectId, counts as already present.
                            int j = indexOfNode(anode, payloadFieldArray);
                            if (j == -1)
                            {
                                payloadFieldArray.add(anode);
                            }
                            else
                            {
                                errorResponse.addMessage("Error", "DUPLICATE", fieldName2, "Item already present in the array");

                            }
                        }
                        ((ObjectNode)payloadObj).put(fieldName2, payloadFieldArray);
                    }
                    else if ("remove".equalsIgnoreCase(arrayOperation))
                    {
                        attrValueInPayloadObj = (ArrayNode)fieldValue.get(fieldName);
                        ArrayNode payloadFieldArray = (ArrayNode)payloadObj.get(fieldName2);
                        for (int i = 0; i < attrValueInPayloadObj.size(); i++)
                        {
                            // Each patch item removes only the first match. The index is looked up
                            // again for every item because earlier removals shift the positions.
                            int j = indexOfNode(attrValueInPayloadObj.get(i), payloadFieldArray);
                            if (j > -1)
                            {
                                payloadFieldArray.remove(j);
                            }
                            else
                            {
                                errorResponse.addMessage("Error", "INVALID-INPUT", fieldName2, "Item not found in the array");
                            }
                        }
                        ((ObjectNode)payloadObj).put(fieldName2, payloadFieldArray);
                    }
                    else
                    {
                        // Any other operation on a list attribute records an error and changes
                        // nothing.
                        errorResponse.addMessage("Error", "INVALID-INPUT", fieldName2, "Only add, remove are supported");
                    }
                }
                else if ((arrayOperation == null) && (payloadObj instanceof ObjectNode))
                {
                    // A plain field name on a list attribute replaces the whole list.
                    attrValueInPayloadObj = fieldValue.get(fieldName);
                    ((ObjectNode)payloadObj).put(fieldName, attrValueInPayloadObj);
                }
            }
            else
            {
                attrValueInPayloadObj = fieldValue.get(fieldName);

                // A recursive merge happens only when both the existing value and the patch value
                // are objects. In every other case the patch value replaces the existing one.
                if ((payloadField != null) && (payloadField.isObject()) && (attrValueInPayloadObj.isObject()))
                {
                    // recursively build this
                    if (objectList != null && objectList.contains(fieldName))
                    {
                        // Fields listed in objectList are merged only when both sides carry the
                        // same kind. Otherwise the new object replaces the old one.
                        if (sameKind(payloadField, attrValueInPayloadObj))
                        {
                            mergeJsonNodes(payloadField, attrValueInPayloadObj, errorResponse, objectList);
                        }
                        else
                        {
                            // just replace the entire object
                            ((ObjectNode)payloadObj).put(fieldName, attrValueInPayloadObj);
                        }

                    }
                    else
                    {
                        // Object fields that are not in objectList are always merged field by
                        // field.
                        mergeJsonNodes(payloadField, attrValueInPayloadObj, errorResponse, objectList);
                    }
                }
                else if (payloadObj instanceof ObjectNode)
                {
                    ((ObjectNode)payloadObj).put(fieldName, attrValueInPayloadObj);
                } // else if

            } // else

        } // while
        return payloadObj;
    }

    // Checks whether both nodes carry a kind and the kinds resolve to the same object type
    public static boolean sameKind(JsonNode payloadField, JsonNode attrValueInPayloadObj)
    {
        // findValuesAsText also picks up nested "kind" fields, and the first one found on each
        // side is compared.
        List<String> payload = payloadField.findValuesAsText("kind");
        List<String> payload2 = attrValueInPayloadObj.findValuesAsText("kind");
        // If either side has no kind at all, the two count as different.
        if (payload.isEmpty() || payload2.isEmpty())
        {
            return false;
        }
        else if (ObjectType.fromLabel(payload.get(0)) == ObjectType.fromLabel(payload2.get(0)))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the first element equal to nodeToFind, where JsonNode equality compares
     * whole trees. Failing that, it returns the first element with the same objectId text, or -1
     * when neither exists.
     */
    public static int indexOfNode(JsonNode nodeToFind, ArrayNode fieldValue)
    {
        int retval = -1;
        String objectId = null;

        if (nodeToFind.has("objectId"))
        {
            // nodeToFind must be an ObjectNode when it has an objectId. A non-text objectId gives
            // null from textValue, which turns the id match off.
            objectId = ((ObjectNode)nodeToFind).get("objectId").textValue();
        }
        for (int i = 0; i < fieldValue.size(); i++)
        {
            JsonNode anode = fieldValue.get(i);

            // Each element is first compared as a whole tree, and only then by objectId.
            if (anode.equals(nodeToFind))
            {
                return i;
            }
            else if (objectId != null)
            {
                if (anode.has("objectId"))
                {
                    String targetObjectId = ((ObjectNode)anode).get("objectId").textValue();
                    if (objectId.equals(targetObjectId))
                    {
                        return i;
                    }
                }

            }
        } // for
        return retval;
    }

    /**
     * Folds the id's digest into a nonzero unsigned 32-bit value returned as a long. A null id
     * gives 0, so 0 can only mean a missing id.
     */
    public static long hashObjectId(String objectId)
    {
        if (objectId == null)
        {
            return 0;
        }

        // Reads the first 16 digest bytes as four little-endian ints, so the digest must be at
        // least 16 bytes long.
        int[] hash = bytesToInts(new StringDigest(objectId).digest(), 16);
        // The int XOR is widened with sign extension, so a negative result stays a negative long
        // until it is masked below.
        Long newHash = Long.valueOf(hash[0] ^ hash[1] ^ hash[2] ^ hash[3]);

        // Example: an XOR of -2 becomes the long -2 and is masked to 4294967294, while an XOR of 0
        // becomes 4294967295. Results therefore lie in 1 to 4294967295.
        if (newHash.longValue() == 0)
        {
            // zero is mapped to the largest unsigned 32-bit value
            newHash = Long.valueOf(0xffffffffL);
        }
        else
        {
            // mask the upper 32 bits of return value
            newHash = Long.valueOf(newHash.longValue() & 0xffffffffL);
        }
        return newHash.longValue();
    }

    /**
     * extra helper function used by hashObjectId
     *
     * @param src
     * @param length
     * @return
     */
    private static int[] bytesToInts(byte[] src, int length)
    {

        int[] dest = new int[4];
        // length must be a multiple of 4 and at most 16, because dest has only four slots.
        for (int i = 0, j = 0; i < length; i += 4, j++)
        {
            // Little-endian assembly: bytes 01 02 03 04 give 0x04030201. The & 0xff stops negative
            // bytes from sign-extending into the higher bits.
            dest[j] = (src[i] & 0xff) + ((src[i + 1] & 0xff) << 8) + ((src[i + 2] & 0xff) << 16) + ((src[i + 3] & 0xff) << 24);
        }
        return dest;
    }

    // STUFF to make REST objects easily comparable

    public static <T extends NetworkService> void sortNamedEntries(List<T> entries)
    {
        // Sorts the list in place by getName2, ignoring case. Collections.sort is stable, so
        // entries with equal names keep their relative order.
        Collections.sort(entries, new Comparator<T>() {
            // Comparison operation is based on comparing the attribute name2
            @Override
            public int compare(T left, T right)
            {
                return (left.getName2().compareToIgnoreCase(right.getName2()));
            }
        });
    }

    public static <T extends AbstractNetworkObject> void sortNamedItems(List<T> entries)
    {
        // The same case-insensitive, stable, in-place sort by getName2, for AbstractNetworkObject
        // lists.
        Collections.sort(entries, new Comparator<T>() {
            // Comparison operation is based on comparing the attribute name2
            @Override
            public int compare(T left, T right)
            {
                return (left.getName2().compareToIgnoreCase(right.getName2()));
            }
        });
    }

    /**
     * Counts as an overlap when either address lies within the other's subnet. A null address only
     * skips the test that starts from that address.
     */
    public static boolean subnetsOverlap(IpAddress address1, NetworkMask netmask1, IpAddress address2, NetworkMask netmask2)
    {
        if (((address1 != null) && address1.isInRange(address2, netmask2)) || ((address2 != null) && address2.isInRange(address1, netmask1)))
        {
            return true;
        }
        return false;

    }

    /**
     * The checks run in a fixed order, and the first one that fails records a single error and
     * returns false. True means every check passed, or that the empty-IP warning case applied.
     */
    public static boolean validateInterfaceIp(String ip, String netmask, String name, FirewallInterface iface, ErrorResponse response)
    {
        // ip must not be null, while netmask may be null.
        ip = ip.trim();
        netmask = (netmask != null) ? netmask.trim() : netmask;
        // When isFwsmFamily() is false, an empty IP is accepted with only a warning. Otherwise an
        // empty IP goes on to the address check below and fails there.
        if (!Firewall.getInstance().isFwsmFamily())
        {
            if (ip.length() == 0)
            {
                response.addMessage("Warning", "NO-IP-ASSIGNED", "ipAddress", "No IP Address assigned for this Interface");
                return true;
            }
        }

        if ((ip.equals("0.0.0.0")) || (IpAddress.isValidAddress(ip) == false))
        {
            response.addMessage("Error", "INVALID-IP-ADDRESS", "ipAddress", "Invalid IP Address.");

            return false;
        }

        if ((netmask == null) || (netmask.length() == 0))
        {
            response.addMessage("Error", "NO-NETMASK-ASSIGNED", "ipAddress", "No netmask assigned to this interface.");
            return false;
        }

        if ((netmask.equals("0.0.0.0")) || (Netmask.isValidMask(netmask) == false))
        {
            response.addMessage("Error", "INVALID-IP-SUBNET-MASK", "ipAddress", "Invalid IP netmask.");
            return false;
        }

        if (netmask.equals("255.255.255.255"))
        {
            response.addMessage("Error", "INVALID-IP-SUBNET-MASK", "ipAddress", "Invalid IP netmask.");
            return false;
        }

        IpAddress address = new IpAddress(ip);

        NetworkMask mask = new NetworkMask(netmask);

        // The network address and the broadcast address of the subnet cannot be used as the
        // interface address.
        if (address.isNetworkAddress(netmask))
        {
            response.addMessage("Error", "INVALID-IP-NETWORK-ADDRESS", "ipAddress", "A network address cannot be assigned as IP address for interface.");
            return false;
        }

        if (address.isBroadcastAddress(netmask))
        {
            response.addMessage("Error", "INVALID-IP-BROADCAST-ADDRESS", "ipAddress",
                    "A broadcast address cannot be assigned as IP address for interface.");
            return false;
        }

        // check overlap against interfaces
        for (FirewallInterface existing : Firewall.getInstance().getAllInterfaces())
        {
            // Only other interfaces are compared: the one being edited is skipped by display name,
            // as are interfaces with no primary IP or with shutdown active. When iface is null,
            // every interface is compared.
            if (((iface == null) || (iface.getDisplayName().equals(existing.getDisplayName()) == false)) && (existing.getPrimaryIp() != null)
                    && (existing.isShutdownActive() == false))
            {

                if (subnetsOverlap(address, mask, existing.getPrimaryIp(), existing.getLbwMask()))
                {
                    response.addMessage("Error", "INVALID-IP-OVERLAPPED", "ipAddress", "Overlapped IP and subnet mask.");
                    return false;
                }

            }
        }

        // check overlap against the failover interfaces
        FailoverData ro = Firewall.getInstance().getRouteConfig();

        // The failover subnets are checked only when getRouteConfig returns data, LAN first and
        // then state, and both produce the same message.
        if (ro != null)
        {
            String failoverIface = null;
            if (subnetsOverlap(address, mask, ro.getLanActiveIp(), ro.getLanSubnet()))
            {
                failoverIface = "LAN Failover";

            }
            else if (subnetsOverlap(address, mask, ro.getStateActiveIp(), ro.getStateSubnet()))
            {
                failoverIface = "State Failover";
            }

            if (failoverIface != null)
            {
                response.addMessage("Error", "INVALID-IP-FAILOVER", "ipAddress",
                        "The IP and subnet mask may not overlap with the subnet of failover interface.");
                return false;

            }
        } // if

        // a first octet above 223 is not a host address
        int firstByte = Integer.parseInt(ip.split("\\.")[0], 10);

        if (firstByte > 223)
        {
            response.addMessage("Error", "INVALID-IP-ADDRESS", "ipAddress", "Not a valid host address");
            return false;
        }

        return true;
    }

    // Converts any JSON object to a String.
    public String toJsonString(Object obj, Logger logger)
    {
        // Returns null when serialization fails, after logging. Because of the mapper's NON_NULL
        // setting, null fields are left out of the string.
        String output = null;
        try
        {
            output = getObjectMapper().writeValueAsString(obj);
        }
        catch (JsonGenerationException e)
        {
            logger.error(e.getMessage(), e);
        }
        catch (JsonMappingException e)
        {
            logger.error(e.getMessage(), e);
        }
        catch (IOException e)
        {
            logger.error(e.getMessage(), e);
        }
        return output;
    }

    /**
     * Escapes every "objectId" value in place, through nested maps at any depth, and returns the
     * same map. Input that is not a Map gives null, and values under "objectId" must be Strings.
     */
    public static Object escapeObjectIdsInMap(Object objectMap)
    {
        if ((objectMap == null) || (!(objectMap instanceof Map)))
        {
            return null;
        }

        Map map = (Map)objectMap;

        // Putting a value under a key that is already present does not change the structure of
        // standard maps such as HashMap, so updating values while iterating keySet does not throw
        // ConcurrentModificationException.
        for (Object key : map.keySet())
        {
            Object value = map.get(key);
            if ("objectId".equals(key))
            {
                map.put(key, RestUtils.escapeObjectId((String)value));
            }
            // Each nested map is replaced by the result of the recursive call, which is that same
            // map.
            if (value instanceof Map)
            {
                map.put(key, RestUtils.escapeObjectIdsInMap(value));
            }
        }
        return map;
    }

    public static String getRelativePath(Request request)
    {
        // Removes the root reference from the front by its length only, so the resource reference
        // must start with the root reference. For a root ten characters long, everything from the
        // eleventh character on is returned.
        return request.getResourceRef().toString().substring(request.getRootRef().toString().length());
    }

    public static boolean isHaEnabled()
    {
        // True exactly when Firewall reports isPhaseTwo.
        return Firewall.getInstance().isPhaseTwo();
    }

    public static DeviceConfig getCurrentDataStore()
    {
        DeviceConfig currentDataStore = null;
        // When isHaEnabled is true, the configuration comes from ApiStartup's context manager.
        // Otherwise the Firewall singleton itself serves as the DeviceConfig.
        if (isHaEnabled())
        {
            currentDataStore = ApiStartup.getInstance().getContextManager().getConfig();
        }
        else
        {
            currentDataStore = Firewall.getInstance();
        }
        return currentDataStore;
    }
}
