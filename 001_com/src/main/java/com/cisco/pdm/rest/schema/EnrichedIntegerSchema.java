/*
 * Integer schema that takes its description and allowed values from the shared DescriptionRegistry
 * and copies Min and Max bounds onto the schema.
 */
package com.cisco.pdm.rest.schema;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.module.jsonSchema.types.IntegerSchema;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import java.util.Set;

public class EnrichedIntegerSchema extends IntegerSchema {

	@Override
	public void enrichWithBeanProperty(BeanProperty prop) {

		DescriptionRegistry.getInstance().applyDescription(prop, this);

		// Bounds are read only from the property annotation and widened to double; for example,
		// Min(1) becomes minimum 1.0.
		Min min = prop.getAnnotation(Min.class);
		if (min != null) {
			setMinimum((double) min.value());
		}
		Max max = prop.getAnnotation(Max.class);
		if (max != null) {
			setMaximum((double) max.value());
		}

		Set<String> enums = DescriptionRegistry.getInstance().resolveEnums(prop, this);
		setEnums(enums);

	}

}
