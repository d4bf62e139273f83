/*
 * Holds the settings of one documented API: version, base URL, host, content type, descriptions, a
 * lazily created list of endpoints and a map of free-form extras. Callers fill it through setters
 * or the add and put methods, then look endpoints up by HTTP method. Setting the description
 * depends on defaultDescription having been set first.
 */
package com.cisco.pdm.rest.schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiConfig {

  private String version = "v1";
  private String baseUrl = "http://host:port/apis";
  private String host;
  private String contentType = "application/json";
  private String defaultDescription = null;
  private String description = null;
  
  private List<ApiEndpoint> endpoints;
  /**
   * Starts as an empty map, but setExtras can replace it with null, which is why putExtra
   * re-creates it.
   */
  private Map<String, Object> extras = new HashMap<String, Object>();

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public Map<String, Object> getExtras() {
    return extras;
  }

  public void setExtras(Map<String, Object> extras) {
    this.extras = extras;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public List<ApiEndpoint> getEndpoints() {
    return endpoints;
  }

  public void setEndpoints(List<ApiEndpoint> endpoints) {
    this.endpoints = endpoints;
  }

  public void addEndpoint(ApiEndpoint endpoint) {
    if (endpoints == null)
      endpoints = new ArrayList<ApiEndpoint>();
    endpoints.add(endpoint);
  }

  /**
   * Returns the first endpoint whose HTTP method matches ignoring case, so with two GET endpoints
   * only the earlier one is found; returns null when none match. Expects endpoints to have been
   * set or added first, since the list starts null.
   */
  public ApiEndpoint findEndpoint(String httpMethod) {
    for (ApiEndpoint e : endpoints) {
      if (e.getHttpMethod().equalsIgnoreCase(httpMethod))
        return e;
    }
    return null;
  }

  public void putExtra(String name, Object value) {
    if (extras == null)
      extras = new HashMap<String, Object>();
    extras.put(name, value);
  }
  
  public String getDefaultDescription() {
		return defaultDescription;
	}

	public void setDefaultDescription(String defaultDescription) {
		this.defaultDescription = defaultDescription;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The argument must be non-null. The literal placeholder text is swapped for
	 * defaultDescription, so set that first; otherwise the placeholder becomes null.
	 */
	public void setDescription(String description) {
		if(description.equalsIgnoreCase("[DEV ERROR: Missing description]")) {
			this.description = defaultDescription;
		}else {
			this.description = description;
		}
	}
}
