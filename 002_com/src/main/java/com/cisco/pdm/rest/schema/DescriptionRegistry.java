/*
 * Shared registry that looks up property descriptions in the description bundle, sets them on
 * schemas, and records properties that end up with no description. It also derives the allowed
 * values for a property from an InList or ChoiceField annotation.
 */
package com.cisco.pdm.rest.schema;

import com.cisco.pdm.rest.annotation.ChoiceField;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.module.jsonSchema.types.SimpleTypeSchema;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Singleton that applies property descriptions to schemas and collects
 * the properties that have none.
 */
public class DescriptionRegistry {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DescriptionRegistry instance = null;

    /**
     * A TreeSet keeps the entries sorted and without duplicates.
     */
    private Set<String> missingDescriptions = new TreeSet<>();
    
    public Set<String> getMissingDescriptions() {
        return missingDescriptions;
    }

    public void addMissingDescription(String klassCField) {
        missingDescriptions.add(klassCField);
    }
    
    /**
     * The lookup key is the declaring class name, a dot and the property name. If nothing is
     * found, an "__alias__" entry for the class can redirect the lookup; e.g. if A.__alias__ gives
     * B, then B.prop is used.
     */
    public void applyDescription(BeanProperty propName, SimpleTypeSchema enc) {
        String klassName = propName.getMember().getDeclaringClass().getName();
        String klassCField = klassName + "." + propName.getName();

        String descKey = com.cisco.pdm.rest.docs.RestUtils.getDescriptionBundle().lookup(klassCField);
        if (descKey == null) {
            String aliasClass = com.cisco.pdm.rest.docs.RestUtils.getDescriptionBundle().lookup(klassName + ".__alias__");
            if (aliasClass != null) {
                // look up the property in the alias class.
                descKey = com.cisco.pdm.rest.docs.RestUtils.getDescriptionBundle().lookup(aliasClass + "." + propName.getName());
            }
        }

        enc.setDescription(descKey);
        if (enc.getDescription() == null || enc.getDescription().isEmpty()) {
            // A null or empty result is recorded as "Class.prop=prop".
            missingDescriptions.add(klassCField + "=" + propName.getName());
        }
    }

    /**
     * InList takes precedence over ChoiceField. ChoiceField is looked up on the property first,
     * then on the underlying annotated member. An empty set is returned when neither annotation is
     * present.
     */
    public Set<String> getAllowedValues(BeanProperty propName, SimpleTypeSchema enc) {
        InList il = propName.getAnnotation(InList.class);

        ChoiceField cho = propName.getAnnotation(ChoiceField.class);
        if (cho == null) {
            cho = propName.getMember().getAnnotated().getAnnotation(ChoiceField.class);
        }
        // If we have an annotation with which we can do something useful, do it now.
        if (il != null) {
            return new HashSet<>(Arrays.asList(il.value()));
        } else if (cho != null) {
            ObjectKind[] koks = cho.kinds();
            Set<String> allowedValues = new HashSet<>();
            for (ObjectKind kok : koks) {
                allowedValues.add(kok.getKindName());
            }
            return allowedValues;
        }
        
        return new HashSet<>();
    }

    public static DescriptionRegistry getInstance() {
        if (instance == null) {
            instance = new DescriptionRegistry();
        }
        return instance;
    }

}
