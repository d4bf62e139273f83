/*
 * Generic list of child models of type T stored under one XML element. parse reads each child
 * element tagged childTag, builds a model with the subclass's createChild and adds it; toElement
 * writes every item back under a new element, skipping items that produce none. sync does nothing
 * and emptiness follows size3.
 */
package com.cisco.pdm.pdmdata.xmlmodel;

import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public abstract class ListModel2<T extends ConfigObject> extends ChildList<T>
    implements SyncableModel, ChildFactory
{
    protected String elementName;
    protected String childTag;

    public ListModel2(String elementName, String childTag)
    {
        this(null, elementName, childTag);
    }
      
    public ListModel2(ConfigObject owner, String elementName, String childTag)
    {
        super(owner);
        this.elementName = elementName;
        this.childTag = childTag;
    }

    @Override
    public String getObjectKey()
    {
        return getElementName2();
    }

    @Override
    public int hashCode()
    {
        return getObjectKey().hashCode();
    }

    @Override
    public String getElementName2()
    {
        return elementName;
    }
    
    /**
     * Load the xml data into the implementation classes.
     * 
     */
    @Override
    public void parse(Element el)
    {
        // Compares against the elementName field directly, so overriding getElementName2 does not
        // change which element parse accepts.
        if(!elementName.equals(el.getName()))
        {
            throw new IllegalArgumentException("The XML element is not for this object.");
        }
        
        Element elChild;
        SyncableModel obj;
        List elList = el.getChildren(childTag);
        for(Iterator it = elList.iterator(); it.hasNext(); )
        {
            elChild = (Element)it.next();
            if((obj = createChild(elChild)) != null)
                add((T)obj);
        }
    }

    /**
     * Does nothing at this level.
     */
    @Override
    public void sync(Element el, SyncableModel backup) {}

    /**
     * Produces an element that contains all the elements for each child this 
     * object contains.
     * 
     */
    @Override
    public Element toElement()
    {
        Element el = new Element(getElementName2());
        Element elChild;
        T obj;
        Object [] objArray = items.toArray();
        for(int i = 0; i < objArray.length; i++)
        {
            obj = (T)objArray[i];
            // Each item must also implement SyncableModel, or this cast throws ClassCastException.
            elChild = ((SyncableModel)obj).toElement();
            if(elChild != null)
                el.addContent(elChild);
        }
        return el;
    }

    @Override
    public boolean isEmpty4() 
    {
        return size3() == 0;
    }

}
