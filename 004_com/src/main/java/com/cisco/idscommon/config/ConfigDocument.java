package com.cisco.idscommon.config;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Implements an individual, and complete, IDS component configuration. This type of object
 * is always instantiated with a link to the structural configuration.
 */
public class ConfigDocument implements Cloneable
{

    SchemaItem root   = null;              // root SchemaItem instance
    ConfigManager schema; // link to structural config document object
    String componentName = null;
    String instanceName = null;
    String typedefsVersion = null;
    String configToken = null;

    /**
     * Constructor. Populates the config document object with data parsed
     * from the passed XML. The passed XML is not stored at any point;
     * access to the original XML after construction has
     * no effect on this instance.
     *
     * @param   document   XML document to parse
     * @param   schema     link to the structural config document this depends on
     */
    public ConfigDocument(Document document, ConfigManager schema) throws Exception
    {
        this.schema = schema;
        Element current = document.getRootElement();
        Object horizon = null;
        boolean foundConfig = false;

        Object priorSibling = null;
        if (current != null)
        {
            String currentName = current.getName();
            // A root element that is itself a schema node is used directly as the tree root, keyed
            // by its name attribute.
            if ("map".equals(currentName) || "key".equals(currentName) || "mapEntry".equals(currentName)
                || "set".equals(currentName) || "list".equals(currentName)
                || "listEntry".equals(currentName) || "ordering".equals(currentName) || "struct".equals(currentName)
                || "union".equals(currentName) || "var".equals(currentName))
            {
                String key = current.getAttributeValue("name");
                root = SchemaItem.create(current, schema, key);
            }
        }
        if (root == null)
        {
            // Otherwise descends through first children only until a config element is found, so
            // later siblings are never searched. Names and configToken are picked up on the way,
            // and a deeper instance token replaces a component's.
            while ((current != null) && (!foundConfig))
            {
                if ("component".equals(current.getName()))
                {
                    String value = current.getAttributeValue("name");
                    if (value != null)
                    {
                        componentName = new String(value);
                    }
                    String token = current.getAttributeValue("configToken");
                    if (token != null)
                    {
                        configToken = new String(token);
                    }
                }
                else if ("instance".equals(current.getName()))
                {
                    String value = current.getAttributeValue("name");
                    if (value != null)
                    {
                        instanceName = new String(value);
                    }
                    String token = current.getAttributeValue("configToken");
                    if (token != null)
                    {
                        configToken = new String(token);
                    }
                }
                else if ("config".equals(current.getName()))
                {
                    foundConfig = true;
                }
                if (!foundConfig)
                {
                    Iterator i = current.getChildren().iterator();
                    if (i.hasNext())
                        current = (Element)i.next();
                    else
                        current = null;
                }
            }
            // Reaching a leaf without meeting a config element throws.
            if (!foundConfig || current == null)
            {
                throw new Exception("Could not find _root_ element");
            }
            // look for a typedefsVersion attribute on the config element
            List attrs = current.getAttributes();
            Iterator attrsIter = attrs.iterator();
            while (attrsIter.hasNext())
            {
                Attribute attr = (Attribute)attrsIter.next();
                String name = attr.getName();
                String value = attr.getValue();
                if ("typedefsVersion".equals(name))
                    typedefsVersion = value;

            }
            List items = current.getChildren();
            if (items.size() >= 1)
            {
                Iterator i = items.iterator();
                while (i.hasNext())
                {
                    Element child = (Element)i.next();
                    // defaultVersions children are skipped. A child without a name counts as
                    // "_root_", and only "_root_" children build the root, so when there are
                    // several the last one wins.
                    if ("defaultVersions".equals(child.getName()))
                        continue;
                    String name = child.getAttributeValue("name");
                    if (name == null)
                        name = "_root_";
                    if ("_root_".equals(name))
                    {
                        root = SchemaItem.create(child, schema, name);
                        // Fills in the name when create left it unset.
                        if (root.getName()==null)
                            root.setName(name);

                    }
                } // for root's children
            }
            if (root == null)
            {
                // With no "_root_" child, an empty root is built from the typedef "_root_" type,
                // which the typedef document must define.
                BaseType type = schema.getTypedefDocument().getTypedef("_root_");
                root = SchemaItem.createFromType(type, type.getTypeName(), schema);
            }
        }
    }

    /**
     * Create a clone of this object. The returned object
     * is a new object, not simply a new reference to the same object.
     *
     * @return       cloned object
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The default clone is shallow, so schema and the strings are shared. Only root is
        // replaced by its own clone, so edits to the copy's tree stay out of this one.
        ConfigDocument o = (ConfigDocument)super.clone(); // perform default, native cloning operation
        o.root = (SchemaItem)root.clone(); // clone tree root
        return o;
    }

    /**
     * Return a Vector containing all of the nodes in the tree.
     *
     * @return   Vector of nodes
     */
    public Vector getAllNodes()
    {
        Vector nodes = new Vector();
        // root.validate fills the passed vector, and that side effect is what gathers the nodes.
        root.validate(nodes);
        return nodes;
    }

    /**
     * Produces an XML rendering of this object, under the given root.
     *
     * @param  rt            Root element to place XML under
     * @param  includeEmpty  true to force generation of null elements
     */
    public void renderInto(Element rt, boolean includeEmpty)
    {
        // Element children of rt are removed first, so rendering again replaces rather than
        // appends. A null toXml result leaves rt without element children.
        rt.getChildren().clear(); // empty the tree under the given root

        Element e = root.toXml(includeEmpty);
        if (e != null)
        {
            rt.addContent(e);
        }
    }

    public SchemaItem getRoot()
    {
        return root;
    }

    public String getComponentName()
    {
        return componentName;
    }

    public String getInstanceName()
    {
        return instanceName;
    }

    public String getTypedefsVersion()
    {
        return typedefsVersion;
    }

    public String getConfigToken()
    {
        return configToken;
    }
}
