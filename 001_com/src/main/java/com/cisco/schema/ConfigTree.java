package com.cisco.schema;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Loads a configuration tree from an XML stream.
 **/
public class ConfigTree
{
    private ConfigDocument context;
    private ManagedResourceNode root;

    /**
     * Create a schema loader given an existing context.
     * @param inContext an existing config document context
     */
    public ConfigTree(ConfigDocument inContext)
    {
        context = inContext;
    }


    /**
     * Parse XML configuration data and build the root of the
     * configuration tree from its System element.
     * @param inFile a stream containing XML configuration data
     * @throws Exception if the data cannot be parsed
     */
    public void load(InputStream inFile) throws Exception
    {
        try
        {
            //--------------------------------------
            // Parse the content as XML.
            //--------------------------------------
            Document doc = ConfigDocument.parseDocument(inFile);

            //--------------------------------------
            // Create the root of the tree if it
            // does not already exist.
            //--------------------------------------
            if (root == null)
            {
                //--------------------------------------
                // Select the System element from the
                // XML config data.
                //--------------------------------------
                Object nodeSelected = ConfigDocument.createPath("//System").selectSingleNode(doc);

                if (nodeSelected != null)
                {
                    Element systemElem = (Element) nodeSelected;
                    SchemaNode parentType = null;
                    ConfigNode parent = null;

                    //--------------------------------------
                    // Find the schema node
                    // for this config document
                    //--------------------------------------
                    ManagedResource mr = getContext().getConfigGroup(systemElem.getName());
                    if (mr != null)
                    {
                        // If no config group matches, the root is built with a null schema node.
                        // Its parent is always null.
                        parentType = (SchemaNode) mr;
                    }

                    root = new ManagedResourceNode(parent, parentType, systemElem, context);
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("UNABLE TO PARSE XML");
            // The message is printed and the original exception is rethrown to the caller.
            throw ex;
        }
    }

    /**
     * Format the configuration tree into a string.
     * @return a formatted version of the schema data
     */
    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        // A root must have been loaded or set first.
        buff.append(root.formatEntry(0));
        return buff.toString();
    }

    //--------------------------------------
    // Getters/setters
    //--------------------------------------

    public ConfigDocument getContext()
    {
        return context;
    }

    public ManagedResourceNode getRoot()
    {
        return root;
    }

    public void setRoot(ManagedResourceNode inRoot)
    {
        root = inRoot;
    }

    public void setContext(ConfigDocument inContext)
    {
        context = inContext;
    }
}
