/*
 * Builds the model of one schema package from its root element. The type definitions go into a
 * TypeDefinitions node; then each ei:managedResource child becomes a ManagedResource stored under
 * its name. The package has no parent and is the parent of both. format prints the package line,
 * then the type definitions, then each resource, all one level deeper.
 */
package com.cisco.schema;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jdom.Element;

/**
 * One schema package: the root element of a schema document. Its type definitions
 * (ei:enumerationType, ei:simpleType, ei:complexType) and its managed resources
 * (ei:managedResource, keyed by name in document order) are its direct children.
 */
public class PackageModel extends SchemaNode {

    private String name;
    private TypeDefinitions typeDef;
    /**
     * Keeps resources in document order for format; a second resource with the same name replaces
     * the first's value but keeps the first's position.
     */
    private LinkedHashMap<String, ManagedResource> resources = new LinkedHashMap<String, ManagedResource>();

    public PackageModel(Element packageNode) {
        super(packageNode, null);
        name = packageNode.getAttributeValue("name");
        // Built outside the try, so an exception from TypeDefinitions is not caught here and ends
        // the constructor.
        typeDef = new TypeDefinitions(packageNode, this);
        try {
            List nl = ConfigDocument.createPath("ei:managedResource").selectNodes(packageNode);
            if (nl != null) {
                for (Iterator it = nl.iterator(); it.hasNext();) {
                    ManagedResource mr = new ManagedResource((Element) it.next(), this);
                    resources.put(mr.getName(), mr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String format(int indent) {
        StringBuffer buff = new StringBuffer();
        buff.append(ConfigDocument.indent(indent) + "package name [" + name + "]\n");
        buff.append(typeDef.format(indent + 1));
        for (Iterator<ManagedResource> it = resources.values().iterator(); it.hasNext();)
            buff.append(it.next().format(indent + 1));
        return buff.toString();
    }

    public TypeDefinitions getTypeDef() {
        return typeDef;
    }

    public LinkedHashMap<String, ManagedResource> getResources() {
        return resources;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getTypeName() {
        return "package";
    }
}
