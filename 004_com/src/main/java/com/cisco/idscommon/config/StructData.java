package com.cisco.idscommon.config;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * Struct instance whose members follow the declared item order of its typedef. getTypeDef() must
 * return a ChoiceSetting, or the casts throw ClassCastException.
 */
public class StructData extends SchemaItem implements TypeContainer
{
    Vector  members = new Vector();
    
    StructData(Element elem, ConfigManager context, String parentPath) throws Exception
    {
        super(elem,context,parentPath);
        
        Hashtable nameMap = new Hashtable();
        List      children = elem.getChildren();
        
        ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
        int      elemcnt = 0;
        
        for(Iterator i = children.iterator(); i.hasNext();)
        {
            Element   child    = (Element)i.next();
            String    elemName = child.getName();
            SchemaItem parsed   = null;
            String    name     = child.getAttributeValue("name");
            
            // we are dealing with choice types we can guess it if it wasn't explicitly stated.
            if(name == null)
            {
                // we need to find out the name that this element corresponds to, in the struct using
                // an ordinal count.  So the elemcnt KNOWS how many elements were created before this one
                int found = 0, i_cnt=0;
                
                // elemcnt counts every child parsed so far, named or not. So a third child without
                // a name attribute takes the name of the third declared item. More children than
                // declared items reach the error below.
                for(Iterator ir = storObj.getItemIterator(); ir.hasNext() == true && found == 0;)
                {
                    ValueEntry   view = (ValueEntry)ir.next();
                    
                    if(i_cnt == elemcnt)
                    {
                        // matches the position of the data
                        found    = 1;
                        name     = view.getName();
                    }
                    
                    i_cnt++;
                }
                
                if(found == 0)
                {
                    throw(createError("Unable to find a name for struct ["
                                                + getXPath()
                                                + "] member count ["
                                                + elemcnt
                                                + "]."));
                }
                
            }
            
            // now find that item in the list
            ValueEntry elem_entry = storObj.getItem(name);
            
            if(elem_entry == null)
            {
                // need to report the error
                throw(createError("Unable to find member name ["
                                             + name
                                             + "]"
                                             ));
            }
            
            // now that the information is retrieved, we know the name and
            // the type of the value of the entry, we will create the 
            // appropriate item based on the information of the entry in
            String   elemType   = elem_entry.getType();
            
            // and have it matched up using the find type
            parsed  = SchemaItem.create(child,
                                               context, elemType);
            
            // we have to make sure that the entry is setup so that it can be edited or changed
            // 
            ConfigUtil.applyEdit(parsed, elem_entry);
            
            // Keyed by member name, so a repeated name keeps only the last parsed child.
            nameMap.put(parsed.getName(), parsed);
            
            elemcnt++;
        }
        
        // 
        // Now we iterate through the members in their declared order,
        // using the parsed ones and creating those that are missing.
        // 
        for(Iterator iv = storObj.getItemIterator(); iv.hasNext() == true;)
        {
            // Members are stored in declared order, not XML order. A member absent from the XML is
            // created from its typedef only when the context is enabled; otherwise it is left out.
            ValueEntry   view = (ValueEntry)iv.next();
            SchemaItem   oitem = (SchemaItem)nameMap.get(view.getName());
            
            if(oitem == null)
            {
                // doesn't already exist in the map, so we need to create it.
                if ( context.isEnabled() )
                {
                    SchemaItem fromTyped = createFromType(context.getTypedefDocument().getTypedef(view.getType()),view.getName(),context);
                    ConfigUtil.applyEdit(fromTyped, view);
                    members.add(fromTyped);
                }
            }
            else
            {
                members.add(oitem);
            }
            
        }
        
        // registers the variables member when this is the root
        setVariablesIfRoot();
    }
    
    public StructData(ConfigManager context, BaseType type, String parentPath) throws Exception
    {
        super(context,type.getTypeName(), parentPath);
        
        // When the context is not enabled the struct stays empty and setVariablesIfRoot is not
        // called.
        if ( !context.isEnabled() )
        {
            return;
        }
        
        Iterator ei = ((ChoiceSetting)type).getItemIterator();
        TypedefRegistry registry = context.getTypedefDocument();
        
        for(; ei.hasNext();)
        {
            ValueEntry   view = (ValueEntry)ei.next();
            
            SchemaItem fromTyped = createFromType(registry.getTypedef(view.getType()),view.getName(),context);
            
            // we have to make sure that the entry is setup so that it can be edited or changed
            // 
            ConfigUtil.applyEdit(fromTyped, view);
            
            members.add(fromTyped);
        }
        this.setVariablesIfRoot();
    }
    
    public Element toXml(boolean full)
    {
        Element result = null;
        
        // Returns null unless full output is asked for, the struct is checked, or it carries an
        // action. The parent then writes nothing for it.
        if(full || checked == true || this.action != null)
        {
            result = new Element("struct", context.getConfigNamespaceUri());
            
            boolean nameNeeded = true;
            
            // Structs inside list or map entries are written without a name attribute.
            if(this.parent != null 
                && (this.parent instanceof ListElement.ListEntry || this.parent instanceof MapData.MapEntry))
            {
                nameNeeded = false;
            }
            
            // if the op is Restore Default, then we have to set the action to be merge
            // if checked or to delete if not.
            if("restoreDefault".equals(this.action) == true)
            {
                // This rewrites the stored action, so after toXml a restoreDefault struct holds
                // merge or delete.
                if(this.checked == true)
                {
                    this.setAction("merge");
                }
                else
                {
                    this.setAction("delete");
                }
            }
            
            if(nameNeeded == true)
            {
                result.setAttribute("name", this.name);
            }

            if(null != action)
            {
	        result.setAttribute( "editOp", action);
            }
	    
            writeTo(result);
            
            if( "delete".equals( this.action ))
            {
                //
                // nothing more is written for a delete
                //
            }
            else
            {
                // Members get full output only when the struct itself was asked for it. Otherwise
                // each one decides by its own checked state or action.
                boolean writeAll = full;
                
                ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
                
                // we iterate over the elements of the ChoiceSetting object and
                // then determine if we are supposed to write the value or not
                // based on whether the element for the object really needs to 
                // be written, for instance if it is checked.
                for(Iterator ii = storObj.getItemIterator(); ii.hasNext() == true;)
                {
                    ValueEntry value = (ValueEntry)ii.next();
                    // Output follows declared item order, so members not in the typedef are not
                    // written.
                    SchemaItem  item = findType(value.getName());
                
                    if(item != null)
                    {
                        Element write = item.toXml(writeAll);
                    
                        if(write != null)
                        {
                            result.addContent(write);
                        }
                    }
                }
            }
        }
        
        return (result);
    }
    
    public boolean validate(Vector errors)
    {
        ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
        
        for(Iterator ii = members.iterator(); ii.hasNext() == true;)
        {
            try
            {
                SchemaItem   item = (SchemaItem)ii.next();
                String       name = item.getName();
                ValueEntry   vent = storObj.getItem(name);
            
                if(vent == null)
                {
                    throw(createError("An illegal member of the structure named "
                                                + name
                                                + " was found."));
                }
                
                // now just let it go at semantic checking
                item.validate(errors);
                
                // A member whose parent link does not point at this struct is reported as an
                // error.
                if(item.getParent() != this)
                {
                	throw(createError("StructData child ptr to parent does not match actual parent ["
						+ item.getXPath()
						+ "]."));
                }
                
            }
            catch(ValidationException ve)
            {
                ve.setHint(getLocation());
                
                errors.add(ve);
            }
        }
        
        // Errors are appended to the caller's vector, so false is also returned when it already
        // held errors.
        return (errors.isEmpty());
    }
    
    /**
     * Matches on member name, despite the parameter name. Returns the first match, or null for a
     * null or unknown name.
     */
    public SchemaItem findType(String typeName)
    {
        SchemaItem result = null;
        int        found = 0;
        
        if(typeName != null)
        {
            for(Iterator ii = members.iterator(); ii.hasNext() == true && found == 0;)
            {
                SchemaItem   check = (SchemaItem)ii.next();
            
                if(typeName.equals(check.getName()))
                {
                    found = 1;
                    result = check;
                }
            }
        }
        
        return (result);
    }

    public Iterator iterator2()
    {
        return(this.members.iterator());
    }

    public int size()
    {
        return (this.members.size());
    }
    
    public Vector getMembers()
    {
    	return this.members;
    }

    void setVariablesIfRoot()
    {
        // Only for the _root_ struct, and only when its first declared item has type _variables_,
        // is that item's name handed to the context as the xpath.
        if ( "_root_".equals( this.getTypeKey()) )
        {
            ChoiceSetting choice = (ChoiceSetting) this.getTypeDef();
            Iterator items = choice.getItemIterator();
            if ( items.hasNext() )
            {
                ValueEntry item = (ValueEntry) items.next();
                if ( "_variables_".equals( item.getType()) )
                {
                    context.setXpath( item.getName());
                }
            }
        }
    }

    public Iterator iterateMembers()
    {
        return (this.members.iterator());
    }
    
    public Object clone() throws CloneNotSupportedException
    {
        StructData newObj = (StructData)super.clone();
        
        // The clone gets its own vector and its own copy of each member. linkChildren runs only
        // after the vector is filled.
        newObj.members = new Vector();
        
        // now go through each of the members and clone those as well
        for(Iterator it = this.iterateMembers(); it.hasNext() == true;)
        {
            SchemaItem nextObj = (SchemaItem)it.next();
            SchemaItem newNext;
        
            newNext = (SchemaItem)nextObj.clone();
            
            newObj.members.add(newNext);
        }
        
        newObj.linkChildren();
        
        return (newObj);
    }
    
    public void onAttach(SchemaItem inserter) throws Exception
    {
        // The inserter must be a StructData. Matching members merge recursively. Others are
        // cloned, so no member is shared between structures, and are appended at the end.
        Vector        attach = ((StructData)inserter).members;
        
        // members that already exist are attached to, those that don't are
        // cloned from the attached element
        for(Iterator ai = attach.iterator(); ai.hasNext() == true;)
        {
            SchemaItem attachItem = (SchemaItem)ai.next();
            SchemaItem origItem   = this.findType(attachItem.getName());
            
            if(origItem != null)
            {
                origItem.onAttach(attachItem);
            }
            else
            {
                // it wasnt' found, so we can just add the one from the attachItem into this structure.
                // 
                // but we need to clone the item being inserted, so that we don't share a single entry between
                // different structures.
                SchemaItem newClone = (SchemaItem)attachItem.clone();
                
                this.members.add(newClone);
            }
        }
        
        // place is the declared index of each item, counted whether or not the member exists.
        // Example: declared a, b, c with members a, c; b goes in at index 1.
        int place = 0;
        
        ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
        
        // we need to make sure that members that are missing are added into the spot where they
        // belong based on the declared order of the struct.
        for(Iterator ri = storObj.getItemIterator(); ri.hasNext() == true;)
        {
            ValueEntry view = (ValueEntry)ri.next();
            
            if(this.findType(view.getName()) == null)
            {
                if( context.isEnabled() )
                {
                    SchemaItem fromTyped = createFromType( context.getTypedefDocument().getTypedef(view.getType()),view.getName(),context);
                    ConfigUtil.applyEdit(fromTyped, view);
                    
                    // A default given on the struct item overrides the one from the typedef.
                    if ( (fromTyped instanceof VariableItem) && (view.getDefaultValue() != null) )
                    {
                        ((VariableItem)fromTyped).setDefaultValue(view.getDefaultValue());
                    }
                    
                    // inserted at its declared position
                    
                    this.members.add(place, fromTyped);
                }
            }
            
            place++;
        }
    }

    public void addMember(SchemaItem item)
    {
        this.members.add(item);
    }
    
    public boolean restoreMemberDefault(SchemaItem item) throws Exception
    {
    	return restoreMemberDefaultChecked(item,false);
    }
    
    /**
     * Restore the default for a given member.
     * @param item
     * @param check set to true to cause a SchemaItem.validate check to be made for the object
     * @return true for success
     * @throws Exception
     */
    public boolean restoreMemberDefaultChecked(SchemaItem item, boolean check) throws Exception
    {
        boolean result = true;
        
        // The item must be this struct's child by parent link and be in members by identity.
        if( (result == true) && (this != item.getParent()) )
        {
            result = false;
        }
        
        if( result == true )
        {
            int found = 0;
            for(Iterator ii = this.iterator2(); ii.hasNext() == true && found == 0;)
            {
                SchemaItem   check1 = (SchemaItem)ii.next();
                
                if( item == check1)
                {
                    found = 1;
                }
            }
            
            if(found == 0)
            {
                result = false;
            }
        }

    	SchemaItem newItem = null;
    	
    	if( result == true)
    	{
    		// need to construct the default
    		
    		String xpath = item.getXPath();
    		
    		// The default tree is tried first at the same xpath. Only if nothing is found there is
    		// a fresh member built from the typedef.
    		newItem = ConfigUtil.findNode(context.getDefaultRoot(),xpath);
    		
    		if(newItem == null )
    		{
            
                // ok, it doesn't exist as a default entry so we got to create it as fresh
                // copy.  This is done by using the default from the typedef 
                 
                ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
                ValueEntry   vent     = storObj.getItem(item.getName());
                
                String       type     = vent.getType();
                String       name     = vent.getName();
                
                newItem  = createFromType(context.getTypedefDocument().getTypedef(type),name,context);
                
                // we have to make sure that the entry is setup so that it can be edited or changed
                // 
                ConfigUtil.applyEdit(newItem, vent);
    		}
    	}
    	
    	boolean replace = true;
    	
    	if( result == true)
    	{
            // the restore default op is only set when the item exists in the current config
            String xpath = item.getXPath();
            // The restoreDefault action is set only when the item also exists in the current
            // configuration.
            SchemaItem currentItem = ConfigUtil.findNode(context.getCurrentRoot(),xpath);
            if( currentItem == null )
            {
                replace = false;
            }
    	}
        
    	if( result == true )
    	{
            // now replace the item based on index.
            SchemaItem clonedNewItem = (SchemaItem)newItem.clone();
            
            SchemaItem old = item;
            
            Iterator i1 = members.iterator();
            
            // The replacement takes the old member's index, keeping declared order.
            int offset = members.indexOf(item);
            members.remove(item);
            members.add(offset,clonedNewItem);
            clonedNewItem.parent = this;
            clonedNewItem.linkChildren();
            
            if( replace == true )
            {
                clonedNewItem.setAction( "restoreDefault" );
            }
            
            // On a validation failure the first error is thrown, but the replacement stays in
            // place.
            if( check )
            {
            	Vector errors = new Vector();
            	clonedNewItem.validate(errors);
            	if(errors.isEmpty() == false)
                {
                	throw ((ValidationException)(errors.firstElement()));
                }
            	}
    	}
        
    	// Failure always throws, so false never reaches the caller.
    	if( result == false )
        {
    		throw createError("Unable to restore default.");	
        }
        
    	return result;
    }
    
    public boolean replaceMemberWithDefault(SchemaItem item) throws Exception
    {
    	return replaceMemberWithDefaultChecked(item,false);
    }

    /**
     * Same as restoreMemberDefaultChecked, except that the restoreDefault action is never set.
     */
    public boolean replaceMemberWithDefaultChecked(SchemaItem item, boolean check) throws Exception
    {
        boolean result = true;
        
        if( (result == true) && (this != item.getParent()) )
        {
            result = false;
        }
        
        if( result == true )
        {
            int found = 0;
            for(Iterator ii = this.iterator2(); ii.hasNext() == true && found == 0;)
            {
                SchemaItem   check1 = (SchemaItem)ii.next();
                
                if( item == check1)
                {
                    found = 1;
                }
            }
            
            if(found == 0)
            {
                result = false;
            }
        }

        SchemaItem newItem = null;
        
        if( result == true)
        {
            // need to construct the default
            
            String xpath = item.getXPath();
            
            newItem = ConfigUtil.findNode(context.getDefaultRoot(),xpath);
            
            if(newItem == null )
            {
                // ok, it doesn't exist as a default entry so we got to create it as fresh
                // copy.  This is done by using the default from the typedef 
                 
                ChoiceSetting storObj = (ChoiceSetting)(this.getTypeDef());
                
                ValueEntry   vent     = storObj.getItem(item.getName());
                
                String       type     = vent.getType();
                String 	     name     = vent.getName();
                
                newItem  = SchemaItem.createFromType(context.getTypedefDocument().getTypedef(type),name,context);
                
                // we have to make sure that the entry is setup so that it can be edited or changed
                // 
                ConfigUtil.applyEdit(newItem, vent);  
            }
        }
        
        if( result == true )
        {
            // now replace the item based on index.
            SchemaItem clonedNewItem = (SchemaItem)newItem.clone();
            
            SchemaItem old = item;
            
            Iterator i1 = members.iterator();
            
            int offset = members.indexOf(item);
            members.remove(item);
            members.add(offset,clonedNewItem);
            clonedNewItem.parent = this;
            clonedNewItem.linkChildren();
            
            if( check )
            {
                Vector errors = new Vector();
                clonedNewItem.validate(errors);
                if(errors.isEmpty() == false)
                {
                    throw ((ValidationException)(errors.firstElement()));
                }
            }
        }
        
        if( result == false )
        {
            throw createError("Unable to restore default.");	
        }
        
        return result;
    }
    
    public boolean replaceMember(SchemaItem item) throws Exception
    {
    	return replaceMemberChecked(item,false);
    }
    
    public boolean replaceMemberChecked(SchemaItem item,boolean checked) throws Exception
    {
        boolean         result  = true;
        ChoiceSetting   storObj = (ChoiceSetting)(this.getTypeDef());
        
        // A protected struct refuses any replacement and throws below.
        if(this.isProtected() == true)
        {
            result = false;
        }
        
        String name = null;
        
        // need to identify whether or not it is a valid entry
        // 
        if(result == true)
        {
            int found = 0;
            
            for(Iterator ii = storObj.getItemIterator(); ii.hasNext() == true && found == 0;)
            {
                ValueEntry check = (ValueEntry)ii.next();
                
                if(item.getName().equals(check.getName()) == true)
                {
                    // The declared item's GUI name becomes the new member's title.
                    name = check.getGuiName();
                    found = 1;
                }
            }
            
            if(found == 0)
            {
                result = false;
            }
        }

        // and replace the item
        if(result == true)
        {
            // now replace item
            SchemaItem remove = findType(item.getName());
            
            int         offset = this.members.indexOf(remove);
            if(offset < 0)
            {
                offset = this.members.size();
            }
            this.members.remove(remove);
            if(name != null)
            {
            	item.setTitle(name);
            }
            this.members.add(offset, item);
            
            // mark this structure as a merge unless the item is a delete op
            if("delete".equals(item.getAction()) == false)
            {
                // Any replacement that is not a delete marks the whole struct as a merge.
                this.setAction("merge");
            }
            
            // and relink the children
            this.linkChildren();

            if(checked == true)
            {
                Vector errors = new Vector();
                
                item.validate(errors);
                
                if(errors.isEmpty() == false)
                {
                    // Remove and replace.
                    this.members.remove(item);
                    // The old member goes back at the same index before the first error is thrown.
                    // The merge action set above remains.
                    if(remove != null)
                    {
                        this.members.add(offset, remove);
                    }
                    throw ((ValidationException)(errors.firstElement()));
                }
            }
        }
        
        // Failure always throws, so false is never returned.
        if(result == false)
        {
            throw createError("Unable to replace item.");
        }
        
        return (result);
    }
}
