/*
 * Boolean schema that, when enriched from a bean property, takes its description and allowed
 * values from the shared DescriptionRegistry.
 */
package com.cisco.pdm.rest.schema;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.module.jsonSchema.types.BooleanSchema;

import java.util.Set;

public class EnrichedBooleanSchema extends BooleanSchema {

	@Override
	public void enrichWithBeanProperty(BeanProperty prop) {

		DescriptionRegistry.getInstance().applyDescription(prop, this);

		Set<String> enums = DescriptionRegistry.getInstance().resolveEnums(prop, this);
		
		setEnums(enums);

	}

}
