package com.cisco.schema;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.jdom.Document;

/**
 * Reads schema documents into package models (one per document, keyed by the package name) and
 * finds managed resources and config-data definitions across them.
 */
public class SchemaLoader
{
    private LinkedHashMap<String, PackageModel> models = new LinkedHashMap<String, PackageModel>();

    public SchemaLoader()
    {
    }

    /**
     * Read one schema document. A package with the name of one read before replaces it.
     * @param input a stream of schema XML
     * @throws Exception if the stream is not a parsable XML document
     */
    public void load(InputStream input) throws Exception
    {
        Document doc = ConfigDocument.parseDocument(input);
        if (doc == null)
        {
            throw new Exception("Unable to parse the schema document");
        }
        PackageModel model = new PackageModel(doc.getRootElement());
        String key = model.getName() != null ? model.getName() : String.valueOf(models.size());
        models.put(key, model);
    }

    /** The packages read so far, in reading order. */
    public LinkedHashMap<String, PackageModel> getModels()
    {
        return models;
    }

    /** Same as getModels. */
    public LinkedHashMap<String, PackageModel> getPackageModels()
    {
        return models;
    }

    /** The managed resource with the given name, or null. */
    public ManagedResource findResourceByName(String name)
    {
        for (Iterator<PackageModel> it = models.values().iterator(); it.hasNext();)
        {
            ManagedResource mr = it.next().getResources().get(name);
            if (mr != null)
            {
                return mr;
            }
        }
        return null;
    }

    /** The first managed resource with a reference of the given name, or null. */
    public ManagedResource findResourceByItem(String itemName)
    {
        for (Iterator<PackageModel> it = models.values().iterator(); it.hasNext();)
        {
            for (Iterator<ManagedResource> mrs = it.next().getResources().values().iterator(); mrs.hasNext();)
            {
                ManagedResource mr = mrs.next();
                for (Iterator<ReferenceDefinition> refs = mr.getReferences().iterator(); refs.hasNext();)
                {
                    if (itemName.equals(refs.next().getName()))
                    {
                        return mr;
                    }
                }
            }
        }
        return null;
    }

    /** The config-data definition with the given name in any managed resource, or null. */
    public ConfigDataNode findConfigData(String name)
    {
        for (Iterator<PackageModel> it = models.values().iterator(); it.hasNext();)
        {
            for (Iterator<ManagedResource> mrs = it.next().getResources().values().iterator(); mrs.hasNext();)
            {
                ConfigDataNode cd = mrs.next().getConfigData().get(name);
                if (cd != null)
                {
                    return cd;
                }
            }
        }
        return null;
    }

    @Override
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        for (Iterator<PackageModel> it = models.values().iterator(); it.hasNext();)
        {
            buff.append(it.next().format(0));
        }
        return buff.toString();
    }
}
