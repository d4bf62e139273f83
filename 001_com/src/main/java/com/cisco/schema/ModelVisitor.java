package com.cisco.schema;

/**
 * Handler registered with ConfigDocument.addHandler for a path. It is told the node found at
 * that path each time the document's data is loaded.
 */
public interface ModelVisitor {

    /**
     * @param path the path the handler was registered for
     * @param node the node found at that path
     */
    void onDefinition(String path, ConfigNode node);
}
