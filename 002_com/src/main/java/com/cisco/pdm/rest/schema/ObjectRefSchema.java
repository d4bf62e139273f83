/*
 * Builds the JSON schema of an object reference. It sets the description through
 * DescriptionRegistry and reads ConfigAttribute or EnumTypes annotations, from the property or its
 * annotated member, to group the allowed kinds. From those groups it defines a "kind" enum plus
 * "objectId" and "value" fields only when kinds of those groups exist, and it always reports its
 * type as an object.
 */
package com.cisco.pdm.rest.schema;

import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.annotation.EnumTypes;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatTypes;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.types.AnySchema;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Schema for an object reference. Its properties are derived from the
 * annotations on the bean property.
 */
public class ObjectRefSchema extends AnySchema {

    /**
     * Null unless an annotation produced a kind group.
     */
    private Map<String, JsonSchema> properties;

    @Override
    public void enrichWithBeanProperty(BeanProperty propName) {
        DescriptionRegistry.getInstance().applyDescription(propName, this);

        ObjectType.KindGroup kindGroup = null;
        ConfigAttribute ca = propName.getAnnotation(ConfigAttribute.class);
        if (ca == null) {
            ca = propName.getMember().getAnnotated().getAnnotation(ConfigAttribute.class);
        }
        EnumTypes et = propName.getAnnotation(EnumTypes.class);
        if (et == null) {
            et = propName.getMember().getAnnotated().getAnnotation(EnumTypes.class);
        }
        // ConfigAttribute wins when both annotations are present.
        if (ca != null) {
            kindGroup = ObjectType.groupKinds(ca.kind(), true);
        } else if (et != null) {
            kindGroup = ObjectType.groupKinds(et.kinds(), false);
        } 
        
        // If we have an annotation with which we can do something useful, do it now.
        if (kindGroup != null) {
            // The value, object-id and other kinds together form the allowed values of the kind
            // field.
            List kinds = kindGroup.getValueKinds();
            kinds.addAll(kindGroup.getObjectIdKinds());
            kinds.addAll(kindGroup.getOtherKinds());

            // define the "kind" field
            EnrichedStringSchema priv = new EnrichedStringSchema();
            // The TreeSet sorts the kind names and drops duplicates.
            priv.setEnums(new TreeSet(kinds));
            properties = new LinkedHashMap<>();
            properties.put("kind", priv);

            // objectId is defined only if some kind is referenced by id, and value only if some
            // kind carries a value.
            if (!kindGroup.getObjectIdKinds().isEmpty()) {
                // define the objectId if we have any.
                priv = new EnrichedStringSchema();
                properties.put("objectId", priv);
            }
            if (!kindGroup.getValueKinds().isEmpty()) {
                // define the value field if we have any.
                priv = new EnrichedStringSchema();
                properties.put("value", priv);
            }
        }
    }

    /**
     * Always reported as an object, whatever AnySchema would report.
     */
    @Override
    public JsonFormatTypes getType() {
        return JsonFormatTypes.OBJECT;
    }

    public Map<String, JsonSchema> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, JsonSchema> properties) {
        this.properties = properties;
    }

}
