/*
 * Queues URL-list changes for webvpn: lists to import, held as UrlListEntry objects, and names of
 * lists to revert. generateDelta emits all reverts first. It then emits, for each list, an import
 * from its file followed by a delete of that file. Adds mark the object modified, replaceUrlList
 * keeps one list per name, and resetModified empties both queues. The one-line methods at the end
 * forward to these members under other names.
 */
package com.cisco.pdm.pdmdata.webvpn.objects;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Enumeration;
import java.util.Vector;

public class UrlLists
extends ConfigObject {
    private Vector urlLists = new Vector();
    private Vector revertNames = new Vector();
    String[] names;

    public UrlLists(ConfigObject ctx) {
        super(ctx);
    }

    /**
     * The url argument becomes the list name, and source becomes the file name. For example,
     * addUrlList("intranet", rows, "intra.xml") queues an import of intra.xml as url-list
     * intranet.
     */
    public void addUrlList(String url, Vector data, String source) {
        this.urlLists.add(new UrlListEntry(url, data, source));
        this.setModified();
    }

    public void addUrlList(UrlListEntry list) {
        // No duplicate check is made; replaceUrlList keeps one list per name.
        this.urlLists.add(list);
        this.setModified();
    }

    public void addRevertName(String name) {
        this.revertNames.add(name);
        this.setModified();
    }

    public Vector getUrlLists() {
        return this.urlLists;
    }

    public Vector getRevertNames() {
        return this.revertNames;
    }

    public void replaceUrlList(UrlListEntry list) {
        // Every list with the same name is removed before the append, so the new list moves to the
        // end of the queue.
        this.removeUrlList(list.getName());
        this.urlLists.add(list);
        this.setModified();
    }

    public boolean hasUrlList(String name) {
        Enumeration elements = this.urlLists.elements();
        while (elements.hasMoreElements()) {
            UrlListEntry list = (UrlListEntry)elements.nextElement();
            if (!list.getName().equals(name)) continue;
            return true;
        }
        return false;
    }

    public void removeUrlList(String name) {
        // The walk runs backwards so that a removal does not skip the element after a match; every
        // list with the name is removed.
        for (int i = this.urlLists.size() - 1; i >= 0; --i) {
            UrlListEntry list = (UrlListEntry)this.urlLists.elementAt(i);
            if (!list.getName().equals(name)) continue;
            this.urlLists.removeElementAt(i);
        }
    }

    /**
     * Returns the first list with the name, or null.
     */
    public UrlListEntry findUrlList(String name) {
        Enumeration elements = this.urlLists.elements();
        while (elements.hasMoreElements()) {
            UrlListEntry list = (UrlListEntry)elements.nextElement();
            if (!list.getName().equals(name)) continue;
            return list;
        }
        return null;
    }

    public void clear() {
        this.urlLists.removeAllElements();
        this.revertNames.removeAllElements();
    }

    @Override
    public void generateDelete(Vector collector) {
    }

    @Override
    public void generateDelta(ConfigObject crypto, Vector collector) {
        Object item;
        // Reverts are emitted before any import.
        Enumeration elements = this.revertNames.elements();
        while (elements.hasMoreElements()) {
            item = (String)elements.nextElement();
            String commandText = "revert webvpn url-list " + (String)item;
            collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
        }
        if (this.urlLists.size() > 0) {
            int count = 0;
            elements = this.urlLists.elements();
            while (elements.hasMoreElements()) {
                item = (UrlListEntry)elements.nextElement();
                // For example, list "intranet" with file "intra.xml" gives "import webvpn url-list
                // intranet intra.xml", followed by "delete /noconfirm intra.xml".
                String commandText = "import webvpn url-list " + ((UrlListEntry)item).getName() + " " + ((UrlListEntry)item).getFileName();
                collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
                commandText = "delete /noconfirm " + ((UrlListEntry)item).getFileName();
                collector.addElement(new ConfigSetting(commandText, ResponseParser.DEFAULT_PARSER, null));
                ++count;
            }
        }
    }

    @Override
    public void resetModified() {
        this.clear();
        super.resetModified();
    }

    // The names the webvpn pages use for the members above, one form per name.
    public boolean isNewUrlList(String name) { return hasUrlList(name); }
    public UrlListEntry getNewUrlList(String name) { return findUrlList(name); }
    public void updateUrlList(UrlListEntry list) { replaceUrlList(list); }
    public Vector getNewUrlLists() { return getUrlLists(); }
    /**
     * The deleted lists are the queued revert names.
     */
    public Vector getDeletedUrlLists() { return getRevertNames(); }
}
