/*
 * Keeps a sorted, key-indexed collection of DynamicAccessPolicy objects under a parent config
 * object. Policies enter through lookup, which passes them to addObject and returns its result.
 * They leave either by a raw key or by the policy's own getObjectKey. findByRegistration does not
 * use the key; it scans the stored values one by one and matches on the name.
 */
package com.cisco.pdm.pdmdata.accesspolicy;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;

public class RegisteredObjectManager extends SortedCollection<DynamicAccessPolicy>{
    public RegisteredObjectManager(ConfigObject parent)
    {
        super( parent );
    }
    
    public ConfigObject lookup(DynamicAccessPolicy o)
    {
        // null is not allowed
        if (o == null)
            throw new IllegalArgumentException();
        
        return addObject( o );
    }
    
    public void removeByKey( String key )
    {
        removeKey( key );   
    }
    
    public void removePolicy( DynamicAccessPolicy d )
    {
        if ( d != null )
            removeKey( d.getObjectKey() );
    }
    
    public DynamicAccessPolicy findByRegistration( String reg )
    {
        Enumeration e = getValueEnumeration();
        while ( e.hasMoreElements() )
        {
            DynamicAccessPolicy d = ( DynamicAccessPolicy ) e.nextElement();
            
            // Returns the first policy whose getName() equals reg, in enumeration order, or null
            // if none matches. A stored policy with a null name throws NullPointerException here.
            if ( d.getName().equals( reg ) )
                return d;
        }
        
        return null;
    }
    
    public boolean containsPolicy( DynamicAccessPolicy p )
    {
        // p must be non-null, because its key is read directly without a check.
        return containsKey( p.getObjectKey() );
    }
    
    public boolean containsPolicyKey( String key )
    {
        return containsKey( key );
    }

}
