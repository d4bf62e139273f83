/*
 * Parses the scheduled-update section into a global status, an update frequency and a list of
 * ComponentEntry objects, one per leaf component.
 */
package com.cisco.monitor.model;

import com.cisco.monitor.events.UpdateParser;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

public class ScheduledUpdateInfo implements UpdateParser
{
    private Vector components = new Vector();
    private String globalStatus = "";
    private String frequency = "";

    public void parse2(Element root) {
        ListIterator iter = root.getChildren().listIterator();

        //clear component(Component Status) attributes
        components.clear();

        // Only the component list is cleared, so globalStatus and frequency keep their earlier
        // values when a report lacks those tags.
        while (iter.hasNext())
        {
            Element tag = (Element) iter.next();
            // Any tag whose name contains globalstatus, in any case, matches; a missing status
            // child throws out of parse2.
            if (tag.getName().toLowerCase().indexOf("globalstatus") != -1) {
                Element e = tag.getChild("status");
                globalStatus = e.getText();
            }
            if (tag.getName().toLowerCase().indexOf("frequency") != -1) {
                Element e = tag.getChild("name");
                frequency = e.getText();
                // Keeps the text after the first colon, so "a:b" gives "b". With no colon, indexOf
                // is -1 and the whole text is kept.
                frequency = frequency.substring(frequency.indexOf(":") + 1, frequency.length());
            }
            if (tag.getName().equals("ComponentTag")) {
                parseComponent(tag.getChildren().listIterator());
            }
        }//while
    }

    /**
     * A component holding a SubComponentTag drops its own entry and any later tags, and instead
     * adds one entry per nested component, depth first. So a ComponentTag with two
     * SubComponentTags yields two entries.
     */
    private void parseComponent(Iterator iter) {
        ComponentEntry entry = new ComponentEntry();

        //put child tags and their text into the Hashtable
        while (iter.hasNext())
        {
            Element tag = (Element) iter.next();
            if (tag.getName().equals("SubComponentTag"))
            {
                entry = null;
                parseComponent(tag.getChildren().listIterator());
                continue;
            }
            if (entry != null)
                entry.getAttributes().put(tag.getName(), tag.getText());
        }

        if (entry != null)
            components.add(entry);
    }


    public Vector getComponents()
    {
        return components;
    }

    public java.lang.String getTypeName()
    {
        return "ScheduledUpdate";
    }


    public String getGlobalStatus()
    {
        return globalStatus;
    }

    public String getFrequency()
    {
        return frequency;
    }
}
