package com.cisco.monitor.events;

import com.cisco.monitor.model.ComponentEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import org.jdom.Element;

/**
 * Parses virus engine and pattern update reports into one ComponentEntry per component tag.
 */
public class VirusUpdateInfo implements UpdateParser
{
    private Vector entries = new Vector();

    public void parse2(Element root) {
        ListIterator iter = root.getChildren().listIterator();

        //clear component(Component Status) attributes
        entries.clear();

        while (iter.hasNext())
        {
            Element tag = (Element) iter.next();
            if (tag.getName().equals("ComponentTag"))
            {
                parseComponent(tag.getChildren().listIterator());
            }
        }//while
    }//parse2

    /**
     * Once a SubComponentTag appears, this level's entry is dropped and the nested components are
     * added instead.
     */
    private void parseComponent(Iterator iterator) {
        ComponentEntry entry = new ComponentEntry();

        //put child tags and their text into the Hashtable
        while (iterator.hasNext())
        {
            Element tag = (Element) iterator.next();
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
            entries.add(entry);
    }//parseComponent

    public Vector getEntries(){return entries;}


    public java.lang.String getTypeName(){return "VirusEngineAndPatternUpdates";}


    /**
     * Returns the entry with the latest LastUpdated date (MM/dd/yyyy HH:mm:ss).
     * Entries whose LastUpdated is 0 are skipped.
     */
    public ComponentEntry getLatestEntry() {

        ComponentEntry latest = null;

        // Starting at 0 means only dates after the epoch can win. Null is returned when no entry
        // qualifies.
        long compareTime = 0;

        for (int index = 0; index < entries.size(); index++)
        {
            try
            {
                ComponentEntry e = (ComponentEntry) entries.get(index);


                // A missing LastUpdated tag or an unparsable date throws, and the catch skips that
                // entry and goes on with the next one.
                if (e.getLastUpdated().trim().equals("0"))
                {
                    continue;
                }


                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                Date date = format.parse(e.getLastUpdated());

                // Only a strictly later time replaces the current pick, so on equal dates the
                // earlier entry stays.
                if(date.getTime()>compareTime) {
                    latest = e;
                    compareTime = date.getTime();
                }
            }//outter try block
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }//for

        return latest;
    }
}
