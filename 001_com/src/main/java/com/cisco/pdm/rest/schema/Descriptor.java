/*
 * Plain bean for one parameter of an endpoint: its title, summary, whether it is required, a
 * reference and an example value as text.
 */
package com.cisco.pdm.rest.schema;

public class Descriptor
{

  private String title;
  private String summary;
  /**
   * Defaults to false, so a parameter is optional unless setRequired(true) is called.
   */
  private boolean required;
  private Reference reference;
  private String example;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public Reference getReference() {
    return reference;
  }

  public void setReference(Reference reference) {
    this.reference = reference;
  }

  public String getExample() {
    return example;
  }

  public void setExample(String example) {
    this.example = example;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

}
