/*
 * Holds a port range as the text "range <start> <end>", which apply splits back into two ports for
 * ServiceGroup.addPortRange. For example, ("1000", "2000") gives "range 1000 2000" and then
 * addPortRange("1000", "2000").
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.ServiceGroup;

import java.util.StringTokenizer;

class PortObjectRange extends ConfigItem {
    String rangeText;

    public PortObjectRange() {
        rangeText = "";
    }

    public PortObjectRange(String startPort, String endPort)
    {
        rangeText = "";
        StringBuffer stringbuffer = new StringBuffer("range ");
        stringbuffer.append(startPort);
        stringbuffer.append(" ");
        stringbuffer.append(endPort);
        rangeText = stringbuffer.toString();
        name = rangeText;
        description = name;
    }

    /**
     * Changes rangeText and description but not name, so getHint keeps using the name set at
     * construction.
     */
    public void setValue(String s)
    {
        rangeText = s;
        description = s;
    }

    public boolean validate(String s)
    {
        // Matches only when the whole range text is equal.
        return rangeText.equals(s);
    }

    String getHint(String s)
    {
        StringBuffer stringbuffer = new StringBuffer(s);
        // The %20 stands for the space between "port-object" and the name.
        stringbuffer.append("/port-object%20");
        stringbuffer.append(name);
        return stringbuffer.toString();
    }

    public void apply(ServiceGroup servicegroup)
    {
        Object o = null;
       StringTokenizer stringtokenizer = new StringTokenizer(rangeText);
       // skip the leading "range" keyword
       stringtokenizer.nextToken();
       // Needs at least three tokens. With the empty text from the no-argument constructor,
       // nextToken throws NoSuchElementException.
       servicegroup.addPortRange(stringtokenizer.nextToken(), stringtokenizer.nextToken());
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append((new StringBuffer()).append("name = ").append(name).toString());
        stringbuffer.append((new StringBuffer()).append(" available? = ").append(available).toString());
        stringbuffer.append(" portObjects: ");
        stringbuffer.append(rangeText);
        return stringbuffer.toString();
    }
}
