/*
 * Holds the data for one API documentation listing: version, base path, resource path, content
 * type, a lazily created list of endpoints, and a free-form extras map. findOperation looks up an
 * endpoint by HTTP method, and setDescription swaps a placeholder marker for the default
 * description.
 */
package com.cisco.pdm.rest.schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API documentation listing with its operations and extra properties.
 */
public class ApiDoc {
    /**
     * Defaults apply until a setter replaces them.
     */
    private String apiVersion = "v1";

    private String basePath = "http://host:port/apis";

    private String resourcePath;
    private String contentType = "application/json";
    /**
     * Stays null until setOperations or the first addOperation call.
     */
    private List<ApiEndpoint> operations;

    private String defaultDescription = null;
    private String description = null;

    private Map<String, Object> extras = new HashMap<>();

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<ApiEndpoint> getOperations() {
        return operations;
    }

    public void setOperations(List<ApiEndpoint> operations) {
        this.operations = operations;
    }

    public void addOperation(ApiEndpoint op) {
        if (operations == null) {
            operations = new ArrayList<>();
        }
        operations.add(op);
    }

    /**
     * Case-insensitive match on the HTTP method; the first match wins, and null is returned when
     * the list is null or nothing matches.
     */
    public ApiEndpoint findOperation(String method) {
        if (operations == null) {
            return null;
        }
        for (ApiEndpoint op : operations) {
            if (op.getHttpMethod().equalsIgnoreCase(method)) {
                return op;
            }
        }
        return null;
    }

    public void putExtra(String k, Object v) {
        // Recreates the map if setExtras had set it to null.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(k, v);
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        // The marker text is replaced by defaultDescription, so setDefaultDescription must be
        // called first for that case. The argument must be non-null, since equalsIgnoreCase is
        // called on it.
        if (description.equalsIgnoreCase("[DEV ERROR: Missing description]")) {
            this.description = defaultDescription;
        } else {
            this.description = description;
        }
    }
}
