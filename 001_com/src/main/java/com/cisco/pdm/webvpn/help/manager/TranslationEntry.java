/*
 * Mutable record of four strings, taken by the constructor in the order name, translation,
 * language, source; TemplateDefinition collects these through addEntry. No field is checked, so
 * any may be null.
 */
package com.cisco.pdm.webvpn.help.manager;

public class TranslationEntry {
  private String name;

  private String translation;

  private String language;

  private String source;

  public TranslationEntry(String n, String t, String l, String s) {
    name = n;
    translation = t;
    language = l;
    source = s;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setTranslation(String t) {
    translation = t;
  }

  public String getTranslation() {
    return translation;
  }

  public void setLanguage(String l) {
    language = l;
  }

  public String getLanguage() {
    return language;
  }

  public void setSource(String s) {
    source = s;
  }

  public String getSource() {
    return source;
  }
}
