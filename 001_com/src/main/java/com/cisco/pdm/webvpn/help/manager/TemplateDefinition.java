/*
 * Plain holder for a template's descriptive strings plus two growing lists, its parameters and its
 * translation entries. The lists are created empty and changed in place through addParameter,
 * addEntry and clear. The getters hand out those same Vector objects, so callers' edits show up
 * here. TemplateEntry keeps definitions in a static registry by name.
 */
package com.cisco.pdm.webvpn.help.manager;

import java.util.Vector;

/**
 * Definition of a template with its parameters and translation entries.
 */
public class TemplateDefinition {
  private String name;

  private String category;

  private String owner;

  private String url;

  private String detail;

  private String location;

  /**
   * Kept in insertion order; duplicate names are not rejected.
   */
  private Vector<NameValue> parameters = new Vector<NameValue>();

  private Vector<TranslationEntry> entries = new Vector<TranslationEntry>();

  /**
   * Empty rather than null until setNote is called.
   */
  private String note = "";

  /** The form's before-post script; empty unless the template gives one. */
  private String beforePostScript = "";

  public TemplateDefinition(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCategory(String v) {
    category = v;
  }

  public String getCategory() {
    return category;
  }

  public void setOwner(String s) {
    owner = s;
  }

  public String getOwner() {
    return owner;
  }

  public void setUrl(String s) {
    url = s;
  }

  public String getUrl() {
    return url;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public Vector<TranslationEntry> getEntries() {
    return entries;
  }

  public void addEntry(TranslationEntry entry) {
    entries.add(entry);
  }

  public Vector<NameValue> getParameters() {
    return parameters;
  }

  public void addParameter(NameValue para) {
    parameters.add(para);
  }

  /**
   * Empties only the two lists; the name, category, URL and the other strings stay.
   */
  public void clear() {
    parameters.clear();
    entries.clear();
  }

  public String getBeforePostScript() {
    return beforePostScript;
  }

  public void setBeforePostScript(String beforePostScript) {
    this.beforePostScript = beforePostScript;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getNote() {
    return note;
  }
}
