/*
 * Builds a JSON reference of the REST API from annotated resource classes and writes it to one
 * api-docs-all.json file. generate reads its options, fills the static model-id maps from
 * ObjectType, adds the hand-built bulk and token sections, and then walks every URI mapping from
 * RestUtils. For each mapping it turns the class's Api and Operation annotations into an ApiConfig
 * holding endpoints, parameters, examples and a Jackson-derived entity schema, grouped by the
 * first path segment. Description keys that fail to resolve collect in static sets, are printed at
 * the end, and can fail the run. The static maps and set are never cleared, so repeated calls in
 * one JVM accumulate entries.
 */
package com.cisco.pdm.rest.docs;

import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.bulk.BulkUpdateResource;
import com.cisco.pdm.rest.health.HealthCheckResource;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.schema.ApiConfig;
import com.cisco.pdm.rest.schema.ApiEndpoint;
import com.cisco.pdm.rest.schema.Descriptor;
import com.cisco.pdm.rest.schema.DescriptionRegistry;
import com.cisco.pdm.rest.schema.FieldHints;
import com.cisco.pdm.rest.schema.Reference;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ApiDocGenerator {
    /**
     * Default output root; generate appends apiPrefix, giving "../rest-api-docs/api/" unless
     * -docRoot replaces the root.
     */
    public final static String docRoot = "../rest-api-docs";
    public final static String apiPrefix = "/api/";
    /**
     * Classpath resource that loadNav parses into the "nav" section of the output.
     */
    public final static String navJsonPath = "/com/cisco/pdm/rest/nav.json";

    /**
     * Sorted, de-duplicated "key=default" lines for description lookups that failed, filled by
     * description and paramDescription and printed at the end of generate.
     */
    private static Set<String> missingDescriptions = new TreeSet<String>();
    /**
     * Model class to display name, taken from ObjectType; it is checked first for a resource's
     * model id and indirectly by modelId through serverClasses.
     */
    private static Map<Class, String> modelIds = new HashMap<Class, String>();
    /**
     * Entity class to the resource class that returns it from getEntityClass, so modelId can map
     * an entity type back to a display name.
     */
    private static Map<Class, Class> serverClasses = new HashMap<Class, Class>();
    private static Logger logger = Logger.getLogger("com.cisco.pdm.rest.resource.base");

    /**
     * Options: "-docRoot X" sets the output folder to X + "/api/", "-buildVersion V" sets the
     * written apiVersion, and "-failOnSchemaError" makes missing descriptions fatal; other
     * arguments are ignored. For example, {"-docRoot", "out", "-buildVersion", "1.2"} gives dir
     * "out/api/" and version "1.2".
     */
    public static void generate(String[] args) throws Exception {
        // Enter all required parameters
        long currTime = new Date().getTime();

        String buildVersion = "0.9";
        String dir = docRoot + apiPrefix;
        boolean failOnError = false;
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i].equalsIgnoreCase("-docRoot")) {
                // ++i consumes the value that follows the flag, so the loop does not read that
                // value as a flag.
                dir = args[++i] + apiPrefix;
            } else if (args[i].equalsIgnoreCase("-buildVersion")) {
                buildVersion = args[++i];
            } else if (args[i].equalsIgnoreCase("-failOnSchemaError")) {
                failOnError = true;
            }
        }

        // Resource class name to the first feature path seen for it; several URI keys can map to
        // one class, and only the first one in property-name iteration order is documented.
        Map<String, String> apiGeneratedSet = new HashMap<String, String>();
        Map<String, List<String>> navMap = new HashMap<String, List<String>>();
        // Resource segment to its ApiConfigs; this map is written as the "features" field of the
        // output.
        Map<String, List<ApiConfig>> features = new HashMap<String, List<ApiConfig>>();

        // Map models to the ids
        for (ObjectType o : ObjectType.values()) {
            modelIds.put(o.getModelClass(), o.getDisplayName());
            // Also reverse engineer the server classes
            Class serverClass = o.getModelClass();
            if (serverClass != null) {
                // Each model class must have a public no-argument constructor and be a
                // BaseResource; a failure here is not caught and ends generate.
                BaseResource obj = (BaseResource)serverClass.newInstance();
                serverClasses.put(obj.getEntityClass(), serverClass);
            }
        }

        // The bulk and token sections go in before the scan, so their resource keys already exist
        // when mapped classes are grouped.
        addBulkDocs(dir, navMap, features);
        addTokenDocs(dir, navMap, features);

        Properties uriMapping = RestUtils.getInstance().getUriMapping();
        Iterator itr = null;
        for (itr = uriMapping.stringPropertyNames().iterator(); itr.hasNext(); ) {
            String feature = (String)itr.next();
            String className = uriMapping.getProperty(feature);
            if (apiGeneratedSet.containsKey(className)) {
                continue;
            }
            apiGeneratedSet.put(className, feature);
            Method isSupported = null;
            Class clazz = null;
            try {
                clazz = Class.forName(className);
                // The class must expose a public no-argument isRequestUrlSupported; classes that
                // return false are skipped. Only ClassNotFoundException is caught here, so other
                // reflection failures end generate.
                isSupported = clazz.getMethod("isRequestUrlSupported", null);
                if (!(Boolean)isSupported.invoke(clazz.newInstance(), (Object[])null)) {
                    continue;
                }
            } catch (ClassNotFoundException ex) {
                logger.warn("Make sure your resource class name is correct and it exists " + className);
                logger.warn(ex.getMessage());
                continue;
            }
            // Null when the class is not an ObjectType model; it is then derived from the entity
            // class further down.
            String modelId = modelIds.get(clazz);
            Api api = (Api)clazz.getAnnotation(Api.class);

            if (api == null) {
                continue;
            }

            ApiConfig apiConfig = new ApiConfig();
            String apiPath = feature;
            // Takes the first path segment after the prefix and its slash; with a four-character
            // prefix such as "/api", the feature "/api/devices/x" gives substring "devices/x" and
            // resource "devices".
            String resource = feature.substring(RestUtils.apiPrefix.length() + 1).split("/")[0];
            String[] tags = api.tags();
            Map<String, List<JsonNode>> examplesMap = null;
            // Examples are loaded only when the first tag is longer than three characters, but
            // loadExamples then reads every tag.
            if (tags != null && tags.length > 0 && tags[0].length() > 3) {
                examplesMap = loadExamples(tags, clazz);
            }
            apiConfig.setHost("/" + resource);
            // Both lookups use the class's simple name as the key (the second adds
            // ".extendedDescription"); the third argument only becomes the default that is
            // recorded when the key is missing.
            apiConfig.setDefaultDescription(description(clazz, null, "API operations on " + resource));
            apiConfig.setDescription(description(clazz, "extendedDescription", "API operations on " + resource));

            List<Descriptor> params = new ArrayList<Descriptor>();
            Param[] resourceApiParams = api.params();
            // Class-level params become required string path parameters that every endpoint of
            // this class starts with; blank names are skipped, and summaries use the key
            // "SimpleName.name".
            for (Param o : resourceApiParams) {
                if (o.name().trim().length() == 0) {
                    continue;
                }

                Descriptor descriptor = new Descriptor();
                descriptor.setTitle(o.name());
                descriptor.setSummary(paramDescription(clazz, null, descriptor.getTitle(), null));
                // The example field carries the parameter location, here "path", throughout these
                // descriptors.
                descriptor.setExample("path");
                descriptor.setRequired(true);
                descriptor.setReference(new Reference("string"));
                params.add(descriptor);
            }


            // Set once a GETALL method has been seen in this class; from then on it makes later
            // GET path parameters optional.
            boolean getAllSet = false;
            List<JsonNode> getAllExamples = null;
            // Parse all methods for RESTful operations
            for (Method method : clazz.getMethods()) {
                if (!method.isAnnotationPresent(Operation.class)) {
                    continue;
                }

                Operation apiOperation = method.getAnnotation(Operation.class);
                // Operation.path holds the HTTP method. GETALL gets no endpoint of its own: its
                // examples are kept and later placed in front of the GET endpoint's.
                if (apiOperation.path().equalsIgnoreCase("GETALL")) {
                    getAllSet = true;
                    getAllExamples = examplesMap != null ? examplesMap.get("GETALL") : null;
                    continue;
                }

                /* Prepare endpoint details */
                ApiEndpoint endpoint = new ApiEndpoint();
                endpoint.setReference(returnType(method));
                endpoint.setHttpMethod(apiOperation.path());
                // The endpoint path is the feature path with operationId appended, while the
                // operation id field receives the description text found under
                // "SimpleName.methodName".
                endpoint.setPath(apiPath + apiOperation.operationId());
                endpoint.setOperationId(description(clazz, method.getName(), null));
                if (examplesMap != null) {
                    endpoint.setExamples(examplesMap.get(endpoint.getHttpMethod()));
                }

                /* Prepare parameter details to be assigned to the endpoint */
                Param[] parameters = apiOperation.params();
                // A new list that starts with the class-level descriptors, so adding method
                // parameters leaves params unchanged for the next method.
                List<Descriptor> endpointParams = new ArrayList<Descriptor>(params);
                for (Param resourceParameter : parameters) {
                    // Parameters with a blank location are skipped; locations other than path and
                    // body keep only their location and summary.
                    if (resourceParameter.location().trim().isEmpty()) {
                        continue;
                    }

                    Descriptor descriptor = new Descriptor();
                    descriptor.setExample(resourceParameter.location());
                    if (resourceParameter.location().equals("path")) {
                        // A path parameter is required except on a GET processed after a GETALL,
                        // where the same URL without the id lists everything; any non-GET method
                        // keeps it required.
                        descriptor.setRequired(!getAllSet || !endpoint.getHttpMethod().equalsIgnoreCase("GET"));
                        descriptor.setTitle(resourceParameter.name());
                        descriptor.setReference(new Reference("string"));
                    } else if (resourceParameter.location().equals("body")) {
                        descriptor.setTitle("body");
                        descriptor.setRequired(true);
                        // The body type maps through toDataType, for example String to "string" or
                        // a model class to "object" with its model id.
                        descriptor.setReference(toDataType(resourceParameter.type()));
                    }
                    // Summary key is "SimpleName.methodName.title", for example "Foo.restGet.id".
                    descriptor.setSummary(paramDescription(clazz, method.getName(), descriptor.getTitle(), null));
                    endpointParams.add(descriptor);
                }
                endpoint.setParameters(endpointParams);

                apiConfig.addEndpoint(endpoint);

                //Adding PATCH for each PUT method
                if (endpoint.getHttpMethod().equalsIgnoreCase("PUT")) {
                    // Every PUT also appears as PATCH with the same path, parameters and return
                    // reference; its examples are looked up under "PATCH".
                    ApiEndpoint patchEndpoint = endpoint.clone();
                    patchEndpoint.setHttpMethod("PATCH");
                    if (examplesMap != null) {
                        patchEndpoint.setExamples(examplesMap.get(patchEndpoint.getHttpMethod()));
                    }
                    apiConfig.addEndpoint(patchEndpoint);
                }
            }
            if (getAllSet) {
                // GETALL examples are placed ahead of the GET endpoint's own examples.
                apiConfig.findEndpoint("GET").prependExamples(getAllExamples);
            }
            Class objClass = null;
            try {
                // The entity class is read from a fresh instance; if this fails, the whole
                // resource, including the ApiConfig built above, is left out of the output.
                BaseResource r = ((BaseResource)clazz.newInstance());
                objClass = r.getEntityClass();
            } catch (Exception ex) {
                logger.error(ex.getMessage());
                continue;
            }

            String file = dir + resource + "/" + clazz.getSimpleName() + ".json";

            ObjectMapper mapper = new ObjectMapper();
            // NON_NULL keeps absent schema properties out of the serialized output.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            DocSchemaWrapper visitor = new DocSchemaWrapper();
            // The visitor walks the entity type and builds its schema from the enriched schema
            // classes supplied by DocSchemaFactory.
            mapper.acceptJsonFormatVisitor(mapper.constructType(objClass), visitor);
            JsonSchema schema = visitor.finalSchema();

            if (modelId == null) {
                modelId = modelId(objClass);
            }

            if (modelId == null) continue;
            String[] temp = modelId.split(" ");
            // An id that contains a space is logged as an error but is still used as the schema
            // id.
            if(temp.length > 1) {
                logger.error("Invalid ID String: " + modelId + " for Resource " + objClass.getName() + "; Server Resource: " + clazz.getName());
            }
            logger.debug("Resource: " + objClass.getName() + "; Server-resource: " + clazz.getName() + "; model-id: " + modelId);
            schema.setId(modelId);
            String shortURIName = className.substring(className.lastIndexOf('.') + 1);
            // These four server resources keep their endpoints but get no entity schema attached.
            if(!shortURIName.equals("WriteMemCommandServerResource") && !shortURIName.equals("RenewIdServerResource") &&
                    !shortURIName.equals("RenewAuthServerResource") && !shortURIName.equals("DeregisterServerResource")) {
                apiConfig.putExtra(modelId, schema);
            }
            mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
            try {
                // Write to nav Map
                List<String> fileList = navMap.get(resource);
                if (fileList == null) {
                    fileList = new ArrayList<String>();
                }
                fileList.add(resource + "/" + clazz.getSimpleName() + ".json");
                navMap.put(resource, fileList);
                // Several resource classes that share a first path segment end up in the same list
                // under that segment.
                List<ApiConfig> featureList = features.get(resource);
                if (featureList == null) {
                    featureList = new ArrayList<ApiConfig>();
                    features.put(resource, featureList);
                }
                featureList.add(apiConfig);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Write api-docs-all.json
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        try {
            // The target folder must already exist; otherwise createNewFile throws an IOException,
            // which is printed and the run goes on without an output file.
            String apiJsonfile = dir + "api-docs-all.json";
            File navF = new File(apiJsonfile);
            logger.info("API Docs file" + dir + "api-docs-all.json");
            navF.createNewFile();
            // The output object holds four keys: timestamp, apiVersion, the features map and the
            // nav hints from loadNav.
            Map<String, Object> navMapObj = new HashMap<String, Object>();
            navMapObj.put("timestamp", System.currentTimeMillis());
            navMapObj.put("apiVersion", buildVersion);
            navMapObj.put("features", features);
            navMapObj.put("nav", loadNav());
            mapper.writeValue(navF, navMapObj);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Registry lines added by modelId for entity classes that have no attribute description.
        Set<String> candidateDescriptions = DescriptionRegistry.getInstance().getDescriptions();

        for (String s : candidateDescriptions) {
            System.err.println(s);
        }

        for (String s : missingDescriptions) {
            System.err.println(s);
        }
        // The check runs after the file is written, so a failing run still leaves its output
        // behind.
        if (failOnError) {
            if (candidateDescriptions.size() > 0 || missingDescriptions.size() > 0) {
                throw new Exception("SchemaGenerationError: Description missing");
            }
        }
        currTime = new Date().getTime() - currTime;
        logger.info("Doc generation completed in " + currTime + " ms");
    }

    /**
     * Adds a hand-built section for BulkUpdateResource under "bulk": a single POST at "/api" that
     * takes an array body and returns void, with examples from two JSON files. It replaces any
     * navMap entry for "bulk" and appends to the "bulk" features list.
     */
    public static void addBulkDocs(String dir, Map<String, List<String>> navMap, Map<String, List<ApiConfig>> features) {
        Class clazz = BulkUpdateResource.class;
        String resource = "bulk";
        String apiPath = "/api";
        String restPostMethod = "restPost";
        // Example file names, resolved by loadExamples under the class's tests/json folder.
        String[] tags = {"bulk_success_entries.json", "bulk_success_entry.json"};

        ApiConfig apiConfig = new ApiConfig();
        apiConfig.setHost("/" + resource);
        apiConfig.setDefaultDescription(description(clazz, null, null));

        ApiEndpoint endpoint = new ApiEndpoint();
        endpoint.setHttpMethod("POST");
        endpoint.setPath(apiPath);
        endpoint.setOperationId(description(clazz, restPostMethod, null));
        apiConfig.addEndpoint(endpoint);

        Descriptor descriptor = new Descriptor();
        descriptor.setSummary(paramDescription(clazz, restPostMethod, "body", null));
        descriptor.setTitle("body");
        descriptor.setExample("body");
        descriptor.setRequired(true);
        Reference reference = new Reference();
        reference.setRef("array");
        descriptor.setReference(reference);
        endpoint.addParameter(descriptor);

        reference = new Reference();
        reference.setRef("void");
        endpoint.setReference(reference);

        Map<String, List<JsonNode>> examplesMap = null;
        examplesMap = loadExamples(tags, clazz);
        // loadExamples never returns null, but the lookup gives null when no exposed POST example
        // exists, which leaves the endpoint without examples.
        endpoint.setExamples(examplesMap.get(endpoint.getHttpMethod()));

        String file = dir + resource + "/" + clazz.getSimpleName() + ".json";

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);

        try {
            // Write to nav Map
            List<String> fileList = new ArrayList<String>();
            fileList.add(resource + "/" + clazz.getSimpleName() + ".json");
            navMap.put(resource, fileList);
            List<ApiConfig> featureList = features.get(resource);
            if (featureList == null) {
                featureList = new ArrayList<ApiConfig>();
                features.put(resource, featureList);
            }
            featureList.add(apiConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a hand-built "tokenservices" section whose descriptions use HealthCheckResource keys: a
     * POST and a DELETE at "/api/tokenservices", where the DELETE takes a required objectId path
     * parameter. Both return void, and examples come from token.json.
     */
    public static void addTokenDocs(String dir, Map<String, List<String>> navMap, Map<String, List<ApiConfig>> features) {
        Class clazz = HealthCheckResource.class;
        String resource = "tokenservices";
        String apiPath = "/api";
        String restPostMethod = "restPost";
        String restDeleteMethod = "restDelete";
        String[] tags = {"token.json"};
        String delAPIDeviceIdPathParam = "objectId";

        ApiConfig apiConfig = new ApiConfig();
        apiConfig.setHost("/" + resource);
        apiConfig.setDefaultDescription(description(clazz, null, null));

        ApiEndpoint endpoint = new ApiEndpoint();
        endpoint.setHttpMethod("POST");
        endpoint.setPath(apiPath + "/" + resource);
        endpoint.setOperationId(description(clazz, restPostMethod, null));
        apiConfig.addEndpoint(endpoint);

        ApiEndpoint deleteEndpoint = new ApiEndpoint();
        deleteEndpoint.setHttpMethod("DELETE");
        deleteEndpoint.setPath(apiPath + "/" + resource);
        deleteEndpoint.setOperationId(description(clazz, restDeleteMethod, null));
        apiConfig.addEndpoint(deleteEndpoint);

        Descriptor descriptor = new Descriptor();
        // Summary key is "HealthCheckResource.restDelete.objectId".
        descriptor.setSummary(paramDescription(clazz, restDeleteMethod, delAPIDeviceIdPathParam, null));
        descriptor.setTitle(delAPIDeviceIdPathParam);
        descriptor.setExample("path");
        descriptor.setRequired(true);
        Reference reference = new Reference();
        reference.setRef("string");
        descriptor.setReference(reference);
        deleteEndpoint.addParameter(descriptor);

        reference = new Reference();
        reference.setRef("void");
        endpoint.setReference(reference);
        // Both endpoints share the same void Reference instance.
        deleteEndpoint.setReference(reference);

        Map<String, List<JsonNode>> examplesMap = null;
        examplesMap = loadExamples(tags, clazz);
        endpoint.setExamples(examplesMap.get(endpoint.getHttpMethod()));
        deleteEndpoint.setExamples(examplesMap.get(deleteEndpoint.getHttpMethod()));

        String file = dir + resource + "/" + clazz.getSimpleName() + ".json";

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(SerializationFeature.INDENT_OUTPUT, true);

        try {
            // Write to nav Map
            List<String> fileList = new ArrayList<String>();
            fileList.add(resource + "/" + clazz.getSimpleName() + ".json");
            navMap.put(resource, fileList);
            List<ApiConfig> featureList = features.get(resource);
            if (featureList == null) {
                featureList = new ArrayList<ApiConfig>();
                features.put(resource, featureList);
            }
            featureList.add(apiConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * For each file, reads the "tests" array from the class's package folder (package a.b with
     * file "token.json" gives "/a/b/tests/json/token.json"). It keeps only entries whose
     * isExposedDoc is true and groups them by their "method" text, for example "GET". A missing
     * resource or a malformed entry ends that file's reading with a printed message, and entries
     * already added are kept. The result is never null but may be empty.
     */
    private static Map<String, List<JsonNode>> loadExamples(String[] filename, Class<?> clazz) {
        Map<String, List<JsonNode>> refinedExamples = new HashMap<String, List<JsonNode>>();


        for (String s : filename) {
            String tests = "/" + clazz.getPackage().getName().replaceAll("\\.", "/") + "/tests/json/" + s;
            InputStream is = clazz.getResourceAsStream(tests);
            ObjectMapper om = new ObjectMapper();
            try {
                JsonNode testsarray = om.readTree(is).get("tests");
                for (JsonNode topNode : testsarray) {
                    if (topNode.get("isExposedDoc").booleanValue()) {
                        List<JsonNode> t = refinedExamples.get(topNode.get("method").textValue());
                        if (t == null) {
                            t = new ArrayList<JsonNode>();
                            refinedExamples.put(topNode.get("method").textValue(), t);
                        }
                        t.add(topNode);
                    }
                }

            } catch (Exception ex) {
                System.err.println(clazz + ": " + "Error occurred in reading/parsing examples from :" + tests);
            }
        }
        return refinedExamples;
    }

    /**
     * Maps a method's return type to a Reference: arrays and collections become "array", and their
     * alias is the model id of the first generic type argument; a plain array has no
     * ParameterizedType and gets no alias. Any other type goes through toDataType.
     */
    private static Reference returnType(Method method) {
        Reference dataType = new Reference();

        Class<?> returnType = method.getReturnType();
        if (returnType.isArray() || Collection.class.isAssignableFrom(returnType)) {
            dataType.setRef("array");
            // Determine the class name of the contained model
            Type t = method.getGenericReturnType();

            if ( t instanceof ParameterizedType ) {
                ParameterizedType pt = (ParameterizedType) t;
                Type [] actualTypeArguments = pt.getActualTypeArguments();
                for(Type at : actualTypeArguments) {
                    dataType.setAlias(modelId((Class<?>) at));
                    break; // Only the first type argument is used
                }
            }
        } else {
            dataType = toDataType(returnType);
        }
        return dataType;
    }

    /**
     * Only the primitives int and boolean are matched, so int gives "integer" while Integer falls
     * through to "object" with a model-id alias. Collections get "array" with the model id of the
     * collection class itself.
     */
    private static Reference toDataType(Class<?> clazz) {
        Reference dataType = new Reference();
        if (clazz.isArray() || Collection.class.isAssignableFrom(clazz)) {
            dataType.setRef("array");
            dataType.setAlias(modelId(clazz));
        } else if (clazz.equals(void.class)) {
            dataType.setRef("void");
        } else if (clazz.equals(String.class)) {
            dataType.setRef("string");
        } else if (clazz.equals(int.class)) {
            dataType.setRef("integer");
        } else if (clazz.equals(boolean.class)) {
            dataType.setRef("boolean");
        } else if (clazz.isEnum() || Enum.class.isAssignableFrom(clazz)) {
            dataType.setRef("enum");
        } else {
            dataType.setRef("object");
            dataType.setAlias(modelId(clazz));
        }
        return dataType;
    }


    /**
     * Resolves an entity class to its ObjectType display name through serverClasses and modelIds;
     * failing that, it uses the attribute description keyed by the full class name, and then the
     * simple name. The attribute lookup runs even when a display name is found, so a missing
     * attribute description is always registered as "full.Name = SimpleName". The result is never
     * null.
     */
    private static String modelId(Class clazz) {
        Class serverModelClass = serverClasses.get(clazz);
        String modelId = null;
        if (serverModelClass != null) {
            modelId = modelIds.get(serverModelClass);
        }
        String defaultId = "";

        String sc = clazz.getName();
        String desc = RestUtils.getInstance().getAttrDescription(sc);
        if (desc == null) {
            DescriptionRegistry.getInstance().addDescription(sc + " = " + clazz.getSimpleName());
            desc = clazz.getSimpleName();
        }
        return modelId != null ? modelId : desc;
    }

    /**
     * Looks up the key "SimpleName" or "SimpleName.methodName". When it is missing, it records
     * "key=default", where the default is paramName, else methodName, else the key, and returns a
     * visible placeholder. For example, description(Foo, "restGet", null) records
     * "Foo.restGet=restGet".
     */
    private static String description(Class clazz, String methodName, String paramName) {
        String key = clazz.getSimpleName();
        if (methodName != null) {
            key += "." + methodName;
        }
        String desc = RestUtils.getInstance().getOperationDescription(key);
        String defaultDesc = null;
        if (desc == null) {
            if (paramName != null) {
                defaultDesc = paramName;
            } else if (methodName != null){
                defaultDesc = methodName;
            } else {
                defaultDesc = key;
            }
            missingDescriptions.add(key + "=" + defaultDesc);
            desc = "[DEV ERROR: Missing description]";
        }
        return desc;
    }

    /**
     * The key is "SimpleName.method.param", or "SimpleName.param" when methodName is null; a
     * missing key records "key=param" and returns the placeholder. The suffix argument is not
     * read.
     */
    private static String paramDescription(Class clazz, String methodName, String param, String suffix) {
        String desc = null;
        if (methodName == null) {
            methodName = "";
        } else {
            methodName = "." + methodName;
        }
        String key = clazz.getSimpleName() + methodName + "." + param;
        desc = RestUtils.getInstance().getOperationDescription(key);
        if (desc == null) {
            missingDescriptions.add(key + "=" + param);
            desc = "[DEV ERROR: Missing description]";
        }
        return desc;
    }

    /**
     * Parses nav.json as an array of objects with packageName, display and description fields into
     * FieldHints keyed by packageName. A read or parse failure prints a message and returns
     * whatever entries were read before it, possibly none.
     */
    private static Map<String, FieldHints> loadNav() {
        Class clazz = ApiDocGenerator.class;
        Map<String, FieldHints> fields = new HashMap<String, FieldHints>();

        InputStream is = clazz.getResourceAsStream(navJsonPath);
        ObjectMapper om = new ObjectMapper();
        try {
            JsonNode testsarray = om.readTree(is);
            for (JsonNode topNode : testsarray) {
                String key = topNode.get("packageName").textValue();
                FieldHints f = new FieldHints();
                f.setKey(topNode.get("packageName").textValue());
                f.setLabel(topNode.get("display").textValue());
                f.setHint(topNode.get("description").textValue());
                fields.put(key, f);
            }

        } catch (Exception ex) {
            System.err.println("Error occurred in reading/parsing data from nav.json.");
        }
        return fields;
    }
}
