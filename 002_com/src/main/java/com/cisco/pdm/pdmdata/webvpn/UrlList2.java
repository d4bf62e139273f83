/*
 * Holds a named, ordered list of UrlList entries, each with a display name, a URL and a position.
 * Both constructors turn on move diffing and turn off matching by key. addEntry, setEntries,
 * setEntriesFromStrings and setName stamp entries with the list's name; appendEntry does not.
 * Entries can be read and written as "title;url;position" strings. getNextIndex hands out the next
 * position and renumbers the entries when the top value is taken.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ItemList;

import java.util.Enumeration;

public class UrlList2 extends ItemList
{
    private String name;
    /**
     * MAX_ENTRIES matches the literal 65535 that getNextIndex enforces, both as a count and as the
     * highest position.
     */
    public static final int MAX_NAME_LENGTH = 64;
    public static final int MIN_NAME_LENGTH = 1;
    public static final int MAX_ENTRIES = 65535;

    public UrlList2()
    {
        name = "";
        setUseMoveDiff(true);
        setMatchByKey(false);
    }

    /**
     * A null name throws NullPointerException, so this constructor never leaves the name null.
     */
    public UrlList2(String name)
    {
        if(name == null)
        {
            throw new NullPointerException();
        }
        else
        {
            setUseMoveDiff(true);
            setMatchByKey(false);
            this.name = name;
        }
    }

    /**
     * On a real change, the list is marked modified and every existing entry receives the new
     * name.
     */
    public void setName(String name) {
        if(!this.name.equals(name))
        {
            this.name = name;
            setModified();
            Enumeration e = super.elements();
            while(e.hasMoreElements())
            {
                UrlList entry = (UrlList)e.nextElement();
                entry.setListName(name);
            }
        }
    }

    public String getName()
    {
        return name;
    }

    public String getObjectKey()
    {
        return name;
    }

    /**
     * Requires equal names and parent equality, so lists with the same entries but different names
     * are unequal.
     */
    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof UrlList2))
            return false;
        else
            return name.equals(((UrlList2)o).name) && super.equals(o);
    }

    public void addEntry(UrlList entry)
    {
        if(entry == null)
        {
            throw new NullPointerException();
        } else
        {
            entry.setListName(name);
            add(entry);
            return;
        }
    }

    public String[] getEntriesAsStrings()
    {
        String strings[] = new String[size()];
        int count = 0;
        for(Enumeration e = super.elements(); e.hasMoreElements();)
        {
            UrlList entry = (UrlList)e.nextElement();
            strings[count] = entry.getDisplayName();
            strings[count] += (";" + entry.getUrl());
            strings[count] += (";" + entry.getPosition());
            count++;
        }

        return strings;
    }

    /**
     * Clears first, so the call replaces the content. Each string needs at least three
     * ";"-separated parts with an integer third part. Otherwise an exception is thrown after the
     * list has already been cleared.
     */
    public void setEntriesFromStrings(String[] strings)
    {
        clear();
         int index;
        for(index = 0; index < strings.length; index++)
        {
            String[] values = strings[index].split(";");
            String title = values[0];
            String url = values[1];
            int order  = Integer.parseInt(values[2]);
            UrlList entry = new UrlList(title, url, order);
            entry.setListName(name);
            add(entry);
        }
    }

    public void setEntries(UrlList[] entries)
    {
        clear();
        int index;
        for(index = 0; index < entries.length; index++)
        {
            UrlList entry = entries[index];
            entry.setListName(name);
            add(entry);
        }
    }

    /**
     * Unlike addEntry, this leaves the entry's list name as it is.
     */
    public void appendEntry(UrlList entry)
    {
        if(entry == null)
        {
            throw new NullPointerException();
        } else
        {
            add(entry);
            return;
        }
    }

    /**
     * Matches on display name and removes only the first match. With no match, the list is
     * unchanged.
     */
    public void removeEntry(String url)
    {
        for ( int i = 0; i < size(); i++)
            if(((UrlList)get(i)).getDisplayName().equals(url))
            {
                removeAt(i);
                return;
            }
    }

    /**
     * Matches on display name. A null argument throws NullPointerException.
     */
    public boolean containsEntry(String url)
    {
        int size = size();
        for(int i = 0; i < size; i++)
            if(url.equals(((UrlList)get(i)).getDisplayName()))
                return true;
        return false;
    }

    /**
     * An empty list gives 1, and a list of 65535 entries throws. Otherwise the result is one more
     * than the last entry's position, which relies on positions rising in list order.
     */
    public int getNextIndex() throws Exception
    {
        if(size() != 0)
        {
            if(size() == 65535)
                throw new Exception("Maximum number of URL entries already reached.");
            int lastIndex = ((UrlList)get(size() - 1)).getPosition();
            // renumber all entries when the highest order value is in use
            if(lastIndex == 65535)
            {
                int i;
                for(i = 0; i < size(); i++)
                    ((UrlList)get(i)).setPosition(i + 1);

                // After the loop, i equals the size, which is the highest new position.
                lastIndex = i;
            }
            return lastIndex + 1;
        } else
        {
            return 1;
        }
    }
}
