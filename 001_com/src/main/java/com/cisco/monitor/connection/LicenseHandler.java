package com.cisco.monitor.connection;

import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

/**
 * Handles the LicenseInfo response, collecting one record
 * per License element.
 *
 */
public class LicenseHandler implements XmlHandler
{
    /**
     * The same Vector object is refilled by each parse2() call.
     */
    private Vector licenses = new Vector(5);

    /**
     * A node in the XML tree was reached, and we wish to gather some data
     * from that node.  Get all the licenses in to resultRecord nodes.
     *
     * @param node current node.
     */
    @Override
    public void parse2(Element node)
    {
        // Cleared first, so only licenses from the latest LicenseInfo element remain. Callers
        // holding getLicenses() see the change, because it is the same object.
        licenses.clear();
        Element child;
        for (ListIterator i = node.getChildren().listIterator(); i.hasNext();)
        {
            child = (Element) i.next();
            if (child.getName().equals("License"))
            {
                ResultRecord r = new ResultRecord();
                for (ListIterator r_i = child.getChildren().listIterator(); r_i.hasNext();)
                {
                    Element temp = (Element) r_i.next();
                    // Each child element becomes a name-to-text entry. If a name repeats, the last
                    // text wins.
                    r.getValues().put(temp.getName(), temp.getText());
                }
                licenses.add(r);
            }
        }
    }

    public Vector getLicenses()
    {
        return licenses;
    }

    /**
     * Returns the identifying name of the handler.  Used to register this
     * handler in the proper handler registry
     */
    @Override
    public String getTagName()
    {
        return "LicenseInfo";
    }

    /*  Find a collected license record by name.
     */
    public ResultRecord findLicense(String name)
    {
        // Returns the first record with a matching name, or null when none matches.
        for (int i = 0; i < licenses.size(); i++)
        {
            ResultRecord this_license = (ResultRecord)licenses.get(i);
            if (this_license.getName().equals(name))
                return this_license;
        }
        return null;
    }

}
