package com.cisco.schema;

/**
 * A TypeRef parses references to other types.  A reference
 * containing a / has the format prefix[:namespace]/name; any
 * other reference is taken as the name itself.
 */
public class TypeRef
{
    private String prefix;
    private String namespace;
    private String localName;

    static void parse(String inRef, TypeRef outRef)
    {
        //--------------------------------------
        // If the name contains a /, extract the
        // components into their respective attributes.
        //--------------------------------------
        if (inRef.contains("/"))
        {
            // Splits on ':' or '/'. For example "p:ns/t" gives [p, ns, t], and "p/t" gives [p, t].
            String[] components = inRef.split("[:/]");
            if (components.length > 0)
            {
                outRef.setPrefix(components[0]);
                if (components.length > 1)
                {
                    // A namespace is set only when a colon is present. The name is always the last
                    // component.
                    if (inRef.contains(":"))
                    {
                        outRef.setNamespace(components[1]);
                    }
                    outRef.setName(components[components.length - 1]);
                }
            }
        }

        //--------------------------------------
        // If the name has not been
        // derived yet, use the entire
        // value of the string.
        //--------------------------------------
        if (outRef.getName() == null)
        {
            outRef.setName(inRef);
        }
    }

    TypeRef()
    {
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getName()
    {
        return localName;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public void setName(String localName)
    {
        this.localName = localName;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }
}
