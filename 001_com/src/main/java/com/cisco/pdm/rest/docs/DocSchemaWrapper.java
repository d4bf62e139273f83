/*
 * A schema visitor that uses DocSchemaFactory at every level of a type walk. The top-level wrapper
 * sets the factory in its constructor, and its wrapper factory creates a new DocSchemaWrapper for
 * each nested property.
 */
package com.cisco.pdm.rest.docs;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.module.jsonSchema.factories.JsonSchemaFactory;
import com.fasterxml.jackson.module.jsonSchema.factories.SchemaFactoryWrapper;
import com.fasterxml.jackson.module.jsonSchema.factories.WrapperFactory;

public class DocSchemaWrapper extends SchemaFactoryWrapper {

    /**
     * Jackson asks this factory for a wrapper whenever it descends into a property; returning a
     * DocSchemaWrapper keeps the enriched factory in use at every depth.
     */
    private static class WrapperFactoryImpl extends WrapperFactory {
        @Override
        public SchemaFactoryWrapper getWrapper(SerializerProvider provider) {
            DocSchemaWrapper wrapper = new DocSchemaWrapper();
            wrapper.setProvider(provider);
            return wrapper;
        }
    }

    public DocSchemaWrapper() {
        super(new WrapperFactoryImpl());
        setSchemaProvider(new DocSchemaFactory());
    }

    private void setSchemaProvider(JsonSchemaFactory schemaProvider)
    {
        // Assigns the inherited protected field, which replaces the factory the superclass would
        // otherwise use.
        this.schemaProvider =  schemaProvider;
    }

    public void setProvider(SerializerProvider provider)
    {
        this.provider = provider;
    }

}
