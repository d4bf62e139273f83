/*
 * Extends the JSON Schema any type so that enriching it from a bean property adds the registry's
 * description and enum values. When a Codec or TypeRef annotation is present, it also adds a map
 * of named sub-schemas.
 */
package com.cisco.pdm.rest.schema;

import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.codec.TypeRef;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ObjectType.NameGroups;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatTypes;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.types.AnySchema;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class EnrichedAnySchema
    extends AnySchema
{

  @Override
  public void enrichWithBeanProperty(BeanProperty prop) {

    DescriptionRegistry.getInstance().applyDescription(prop, this);

    NameGroups ng = null;
    Codec codec = prop.getAnnotation(Codec.class);
    if (codec == null)
      codec = prop.getMember().getAnnotated().getAnnotation(Codec.class)
    ;
    TypeRef typeRef = prop.getAnnotation(TypeRef.class);
    if (typeRef == null)
      typeRef = prop.getMember().getAnnotated().getAnnotation(TypeRef.class)
    ;
    // Codec takes precedence over TypeRef. Each is read from the property first and then from its
    // annotated member, and the boolean passed to classify differs between the two.
    if (codec != null)
      ng = ObjectType.classify(codec.kind(), true);
    else if (typeRef != null)
      ng = ObjectType.classify(typeRef.kind(), false);
    if (ng != null) {
      List<String> names = ng.getPlainNames();
      names.addAll(ng.getRefNames());
      names.addAll(ng.getInlineNames());
      // The kind sub-schema lists every name from the three groups, sorted, with duplicates
      // dropped by the TreeSet.
      EnrichedStringSchema kind = new EnrichedStringSchema();
      kind.setEnums(new TreeSet<String>(names));
      // A fresh ordered map each time, keeping kind first, then objectId, then value.
      variants = new LinkedHashMap<String, JsonSchema>();
      variants.put("kind", kind);
      if (!ng.getRefNames().isEmpty())
        variants.put("objectId", new EnrichedStringSchema());
      if (!ng.getPlainNames().isEmpty())
        variants.put("value", new EnrichedStringSchema());

    }

    // Enum values come from InList or ListCodec only, not from the classified names, and they go
    // to this class's own enums field.
    Set<String> enums = DescriptionRegistry.getInstance().resolveEnums(prop, this);
    setEnums(enums);
  }

  /**
   * Always reported as OBJECT, whatever the property's actual type.
   */
  @Override
  public JsonFormatTypes getType() {
    return JsonFormatTypes.OBJECT;
  }

  /**
   * Stays null unless a Codec or TypeRef was found.
   */
  private Map<String, JsonSchema> variants;

  public Map<String, JsonSchema> getVariants() {
    return variants;
  }

  public void setVariants(Map<String, JsonSchema> variants) {
    this.variants = variants;
  }

  private Set<String> enums;

  public Set<String> getEnums() {
    return enums;
  }

  public void setEnums(Set<String> enums) {
    this.enums = enums;
  }

}
