/*
 * Null schema whose enrichment only applies the registry description for the property; it sets no
 * allowed values.
 */
package com.cisco.pdm.rest.schema;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.module.jsonSchema.types.NullSchema;

public class EnrichedNullSchema extends NullSchema {

	@Override
	public void enrichWithBeanProperty(BeanProperty prop) {

		DescriptionRegistry.getInstance().applyDescription(prop, this);
	}
 
}
