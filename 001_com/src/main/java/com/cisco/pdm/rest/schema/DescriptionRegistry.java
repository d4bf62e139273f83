/*
 * Looks up schema descriptions for bean properties, collects the keys of properties left without
 * one, and builds the set of allowed values for a property from its annotations. It is reached
 * through a lazily created shared instance, and the Enriched schema classes call it while Jackson
 * enriches each property.
 */
package com.cisco.pdm.rest.schema;

import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.codec.ListCodec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.module.jsonSchema.types.SimpleTypeSchema;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class DescriptionRegistry {

  private static DescriptionRegistry instance = null;

  /**
   * Sorted, so missing keys come out alphabetically without duplicates.
   */
  private Set<String> descriptions = new TreeSet<String>();

  public Set<String> getDescriptions() {
    return descriptions;
  }

  public void addDescription(String key) {
    descriptions.add(key);
  }

  /**
   * The key is the declaring class name plus the property name; for example, a.B and id give
   * a.B.id. If that has no text, the class's a.B.__alias__ entry, if any, names another class
   * whose key is tried instead. An empty or null result is recorded as a.B.id=id.
   */
  public void applyDescription(BeanProperty prop, SimpleTypeSchema schema) {
    String className = prop.getMember().getDeclaringClass().getName();
    String descKey = className + "." + prop.getName();

    String description = RestUtils.getInstance().getAttrDescription(descKey);

    if (description == null) {
      String alias = RestUtils.getInstance().getAttrDescription(className + ".__alias__");
      if (alias != null) {
        description = RestUtils.getInstance().getAttrDescription(alias + "." + prop.getName());
      }
    }

    schema.setDescription(description);

    if (schema.getDescription() == null || schema.getDescription().isEmpty())
      descriptions.add(descKey + "=" + prop.getName());

  }

  /**
   * InList values win over ListCodec kinds, and ListCodec is read from the property first, then
   * from the annotated member. Never returns null: a property with neither annotation gets an
   * empty set.
   */
  public Set<String> resolveEnums(BeanProperty prop, SimpleTypeSchema schema) {
    InList a1 = prop.getAnnotation(InList.class);
    ListCodec a2 = prop.getAnnotation(ListCodec.class);
    if (a2 == null) {
      a2 = prop.getMember().getAnnotated().getAnnotation(ListCodec.class);
    }
    Set<String> enums = null;
    if (a1 != null)
      enums = new HashSet<String>(Arrays.asList(a1.value()));
    else if (a2 != null) {
      ObjectType[] listKinds = a2.kinds();
      enums = new HashSet<String>();
      for (ObjectType type : listKinds)
        enums.add(type.getDisplayName());
    } else
      enums = new HashSet<String>();
    return enums;
  }

  public static DescriptionRegistry getInstance() {
    if (instance == null) {
      instance = new DescriptionRegistry();
    }
    return instance;
  }

}
