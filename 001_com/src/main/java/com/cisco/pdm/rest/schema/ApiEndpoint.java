/*
 * Describes one operation of the API: path, HTTP method, operation id, description, a reference,
 * parameter descriptors, headers and JSON examples. Parameters grow lazily through addParameter,
 * and examples can be put in front of existing ones. clone gives a copy whose fields point at the
 * same objects as the original.
 */
package com.cisco.pdm.rest.schema;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class ApiEndpoint {

  private String path;

  private String httpMethod;

  private String operationId;

  private String description;

  private Reference reference;

  private List<Descriptor> parameters;

  private List<NameValue> headers;

  private List<JsonNode> examples;

  public List<JsonNode> getExamples() {
    return examples;
  }

  public void setExamples(List<JsonNode> examples) {
    this.examples = examples;
  }
  
  /**
   * Inserts the given examples at index 0, keeping their order ahead of the old ones; for example,
   * old [c] plus new [a, b] gives [a, b, c]. If there were none, the given list itself becomes the
   * field, so later prepends change the caller's list. A null argument does nothing.
   */
  public void prependExamples(List<JsonNode> examples) {
    if (examples != null) {
      if (this.examples != null) {
        this.examples.addAll(0, examples);
      } else
        setExamples(examples);
    }
  }


  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getHttpMethod() {
    return httpMethod;
  }

  public void setHttpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
  }

  public String getOperationId() {
    return operationId;
  }

  public void setOperationId(String operationId) {
    this.operationId = operationId;
  }

  public Reference getReference() {
    return reference;
  }

  public void setReference(Reference reference) {
    this.reference = reference;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public List<Descriptor> getParameters() {
    return parameters;
  }

  public void setParameters(List<Descriptor> parameters) {
    this.parameters = parameters;
  }

  public List<NameValue> getHeaders() {
    return headers;
  }

  public void setHeaders(List<NameValue> headers) {
    this.headers = headers;
  }

  public void addParameter(Descriptor param) {
    if (parameters == null)
      parameters = new ArrayList<Descriptor>();
    parameters.add(param);
  }

  @Override
  public ApiEndpoint clone() {
    ApiEndpoint copy = new ApiEndpoint();
    copy.setHttpMethod(getHttpMethod());
    copy.setDescription(getDescription());
    copy.setParameters(getParameters());
    copy.setPath(getPath());
    copy.setHeaders(getHeaders());
    copy.setOperationId(getOperationId());
    copy.setReference(getReference());
    return copy;
  }

}
