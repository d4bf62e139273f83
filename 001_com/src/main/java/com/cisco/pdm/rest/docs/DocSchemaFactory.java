/*
 * A Jackson schema factory that returns the project's enriched schema subclasses for each JSON
 * type, so every node built while visiting a class is an enriched instance. DocSchemaWrapper
 * installs it as the schema provider at each level of a visit, which is why the generated entity
 * schemas, nested properties included, carry the enriched types.
 */
package com.cisco.pdm.rest.docs;

import com.cisco.pdm.rest.schema.EnrichedAnySchema;
import com.cisco.pdm.rest.schema.EnrichedArraySchema;
import com.cisco.pdm.rest.schema.EnrichedBooleanSchema;
import com.cisco.pdm.rest.schema.EnrichedIntegerSchema;
import com.cisco.pdm.rest.schema.EnrichedNullSchema;
import com.cisco.pdm.rest.schema.EnrichedNumberSchema;
import com.cisco.pdm.rest.schema.EnrichedObjectSchema;
import com.cisco.pdm.rest.schema.EnrichedStringSchema;
import com.fasterxml.jackson.module.jsonSchema.factories.JsonSchemaFactory;
import com.fasterxml.jackson.module.jsonSchema.types.StringSchema;

public class DocSchemaFactory extends JsonSchemaFactory {

    @Override
    public EnrichedAnySchema anySchema() {
        return new EnrichedAnySchema();
    }

    @Override
    public EnrichedArraySchema arraySchema() {
        return new EnrichedArraySchema();
    }

    @Override
    public EnrichedBooleanSchema booleanSchema() {
        return new EnrichedBooleanSchema();
    }

    @Override
    public EnrichedIntegerSchema integerSchema() {
        return new EnrichedIntegerSchema();
    }

    @Override
    public EnrichedNullSchema nullSchema() {
        return new EnrichedNullSchema();
    }

    @Override
    public EnrichedNumberSchema numberSchema() {
        return new EnrichedNumberSchema();
    }

    @Override
    public EnrichedObjectSchema objectSchema() {
        return new EnrichedObjectSchema();
    }

    /**
     * The declared return type stays StringSchema, but the object returned is the enriched
     * subclass like the other methods.
     */
    @Override
    public StringSchema stringSchema() {
        return new EnrichedStringSchema();
    }
}
