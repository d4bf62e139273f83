/*
 * Represents one WebVPN url-list entry with a type, list name, URL and order. It is rendered as
 * url-list <type> "<listName>" <url> <order> under the webvpn mode. Setters call setModified only
 * on a real change, and equals compares all four fields. The object key is the list name alone, so
 * two entries of the same list with different URLs share a key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class UrlList extends AbstractDMObject
{
    private String type;
    private String listName;
    private String url;
    private int order;
    
    public static String DEFAULT_PROTOCOL = "http";
    
    public static final int MAX_LENGTH = 64;
    
    public UrlList(String listName, String url,int order)
    {
        if(listName==null || url ==null)
        {
            throw new NullPointerException();
        }
        // type starts as an empty string, so setType and equals can call equals on it without a
        // null check.
        this.type = "";
        this.listName = listName;
        this.url = url;
        this.order = order;
    }
    
    public void setType(String type)
    {
        // The String setters do not check for null. After null is stored, later calls to that
        // setter or to equals throw NullPointerException.
        if(!this.type.equals(type))
        {
            this.type = type;
            setModified();
        }
    }
    
    public void setListName(String listName)
    {
        if(!this.listName.equals(listName))
        {
            this.listName = listName;
            setModified();
        }
    }
    
    public void setUrl(String url)
    {
        if(!this.url.equals(url))
        {
            this.url = url;
            setModified();
        }
        
    }
    
    public void setOrder(int order)
    {
        if(this.order!=order)
        {
            this.order = order;
            setModified();
        }
        
    }
    
    public int getOrder()
    {
        return order;
    }
    
    public String getType()
    {
        return type;
    }
    
    public String getListName()
    {
        return listName;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public boolean equals(final Object o)
    {
        if (o == null || !(o instanceof UrlList))
            return false;
        
        UrlList rule = (UrlList) o;
        if(!rule.type.equals(type))
        {
            return false;
        }
        if(!rule.listName.equals(listName))
        {
            return false;
        }
        if(!rule.url.equals(url))
        {
            return false;
        }
        if(rule.order!=order)
        {
            return false;
        }
        return true;
    }
    
    public void generateDelete(final Vector vector)
    {
        setModeCommand("webvpn");
        
        // The delete line repeats every field. For example, type "", list "L", url "u" and order 2
        // give: no url-list  "L" u 2.
        addLine(vector, "no url-list " + type + " \"" + listName + "\" " + url + " " + order );
    }
    
    public void generateDelta(AbstractDMObject previous, final Vector vector)
    {
        if(previous != null && !(previous instanceof UrlList))
        {
            throw new IllegalArgumentException();
        }
        final String urlListCommand = "url-list ";
        // A new or changed entry is written in full with the same layout as the delete line. No
        // delete for the previous entry is generated here.
        if ( ( previous == null) || (!this.equals( (UrlList) previous) ) )
        {
            setModeCommand("webvpn");
            addLine(vector, urlListCommand + type + " \""+listName+ "\" "+url+" "+order);
        }
        
    }
    
    public Object clone()
    {
        // Relies on the base clone; the cast only narrows the returned type.
        return (UrlList)super.clone();
    }
    
    public String getObjectKey()
    {
        return listName;
    }
}
