package com.cisco.metric.tree;

import com.cisco.core.model.ModelObject;

//
// ManagedObject class
// base functionality for managed objects
//
public abstract class ManagedObject extends ModelObject implements Mergeable {
   
    //
    // Data members
    //
    protected String objectKey;

  
    //
    // method: ManagedObject
    //
    // class constructor
    //
    public ManagedObject() {
    
    }
  
    
    //
    // method: ManagedObject
    //
    // class constructor with owner passed
    //
    public ManagedObject( ManagedObject owner ) {
    	
    	// call the parent constructor with the owner
        super( owner );
    }
  
  
    //
    // Description: validate
    // Method is overloaded in subclasses
    //
    @Override
    public void validate() throws Exception {
    }


    //
    // fetch objectKey
    //
    public String getObjectKey2() {
        // Null until setObjectKey is called.
        return( objectKey );
    }


    //
    // fetch objectKey
    //
    public String getObjectKey() {
        // Null until setObjectKey is called.
        return( objectKey );
    }


    //
    // set objectKey
    //
    public void setObjectKey( String key ) {
        // Containers file a child under its key at insertion; changing the key afterwards does not
        // re-file it, and a later remove() looks up the new key.
        objectKey = key;
    }


    //
    // method: save
    // Default do nothing implementation
    //
    @Override
    public void save() throws Exception {
    
    }


    //
    // method: merge
    // Default do nothing implementation
    //
    @Override
    public void merge( ManagedObject in ) throws Exception {
    
    } 


}
