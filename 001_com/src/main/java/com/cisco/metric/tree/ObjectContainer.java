package com.cisco.metric.tree;

import java.util.Enumeration;
import java.util.Hashtable;

//
// ObjectContainer class
// managed object that contains other managed objects
//
public abstract class ObjectContainer extends ManagedObject {

  //
  // Data members
  //
  protected Hashtable children = new Hashtable();


  //
  // method: ObjectContainer
  //
  // class constructor
  //
  public ObjectContainer() {
  }


    //
    // method: ObjectContainer
    // class constructor 2
    //
    public ObjectContainer( ManagedObject owner ) {
    
        // call superclass
        super( owner );        
    }
    

    //
    // method: isEmpty
    // returns true if the children table is empty
    //
    public boolean isEmpty() {
      return( children.isEmpty() );
    }


    //
    // method: size
    // returns the number of children
    //
    public int size() {
      return( children.size() );
    }
    
    
    //
    // method: keys
    // fetch all subobjects keys in tree
    //
    public synchronized Enumeration keys() {
        return( children.keys() );
    }


    //
    // method: elements
    // fetch all subobjects in tree
    //
    public synchronized Enumeration elements() {
        return( children.elements() );
    }


    //
    // method: containsObject
    // returns true if the supplied ManagedObject object is contained in this container
    //
    public synchronized boolean containsObject( ManagedObject object ) {
        // Matches against the stored children by equals, not by key.
        return children.contains( object );
    }


  
    //
    // Description: containsKey
    // returns true if an object with the supplied key is contained in this container
    //
    public synchronized boolean containsKey( String key ) {
      return( children.containsKey(key) );
    }

    //
    // method: get
    // fetches a ManagedObject object based on supplied key
    //
    public synchronized ManagedObject get( String key ) {
      return( (ManagedObject) children.get(key) );
    }


    //
    // put
    // adds a managed object into the list using the 
    // supplied key. If an object in the hash table 
    // exists with the same key it will be replaced.
    //
    public synchronized ManagedObject put( String key, ManagedObject newObject ) {

        // Null keys and objects are rejected here, before Hashtable itself would throw
        // NullPointerException.
        if(( key == null ) || ( newObject == null ))
            throw new IllegalArgumentException();

        // add object
        Object existing = children.put( key, newObject );
        // Owner and modified flag are set on the new child after it is in the table.
        newObject.setOwner( this );
        newObject.setModified();
        
        // return the replaced object
        if( existing != null )
          return( (ManagedObject) existing );
        else
          return( null );
    }


    //
    // method: add
    // add the specified object to this collection using it's key
    //
    public synchronized ManagedObject add( ManagedObject newObject ) {
    
        // check parms
        if( newObject == null ) 
            throw new IllegalArgumentException();
        
        // add using the childs key
        return put( newObject.getObjectKey(), newObject );
    }
    
    
  
    //
    // removeKey
    // removes a object in the list based on the object key
    //
    public synchronized Object removeKey( String key ) {
                
        if( key == null )
            throw new IllegalArgumentException();
            
        // An unknown key returns null without marking the container modified.
        if( children.containsKey( key )) {
            ManagedObject existing = get( key );
            // The container is marked modified and the child detached before it leaves the table.
            setModified();
            existing.setOwner( null );
            return( children.remove( key ));
        }
        return null;
    }


    //
    // method: remove
    // removes a object from the collection using the object key
    //
    public synchronized Object remove( ManagedObject remove ) {

        // check parms
        if( remove == null )
            throw new IllegalArgumentException();
    
        // remove using the childs key
        return( removeKey( remove.getObjectKey()));
  
    
    }
    
    
    //
    // method: clear
    // removes all child items from this collection
    //
    public synchronized void clear() {
    
        // throw away all the children
        if( children.size() > 0 ) {
        
            // Owners are cleared before the table is emptied so no removed child still points at
            // this container; an empty container stays unmodified.
            Enumeration e = children.elements();
            while( e.hasMoreElements() ) {            
                ManagedObject child = (ManagedObject) e.nextElement();
                child.setOwner( null );
            }

            // set modification flag    
            setModified();
            children.clear();
        }
    
    
    }


  //
  // method: resetModified
  //
  // method for resetting the modification flag in all hosted objects
  // and in this object
  //
  @Override
  public void resetModified() {

    // process inherited methods
    super.resetModified();

    // reset flags in all children
    Enumeration e = children.elements();
    // Propagates the reset through the whole subtree.
    while( e.hasMoreElements() ) {

      ManagedObject child = (ManagedObject) e.nextElement();
      child.resetModified();
    }
  }


  //
  // method: equals
  //
  // used to determine rigerous 
  // conditional equality
  //
  @Override
  public boolean equals( Object object ) {

    // check if base object is null
    if(( object == null ) || ( !(object instanceof ObjectContainer )))
      return false;

    // call super class methods
    if( !( super.equals( object )))
      return false;

    // case to needed object
    ObjectContainer compare = (ObjectContainer) object;

    // check number of children
    if( children.size() != compare.children.size() )
      return false;

    // compare children objects
    Object co, eo;
    // Both tables must hold the same keys, and each pair of children under a key must be equal.
    Enumeration e = children.keys();

    while( e.hasMoreElements() ) {

      // get the hash table key
      Object o = e.nextElement();

      // check if key exists
      if( !(compare.children.containsKey( o )))
        return false;

      // get child object from both objects
      co = children.get( o );
      eo = compare.children.get( o );

      // one is null
      if(( co == null ) || ( eo == null )) {

        if(( co == null ) && ( eo == null )) {

          continue;
        }
        else
          return false;
      }

      // check children types
      if( !( co.equals( eo ))) {
        return false;
      }
    }
    
    // all children matched
    return( true );
  }
    
  
    //
    // method: clone
    // create full (deep) copy of this object and return it for reuse
    //
    @Override
    public Object clone() {
        
        // The copy gets its own table holding a clone of each child owned by the copy, so later
        // changes to one tree do not reach the other's children.
        ObjectContainer dup = (ObjectContainer) super.clone();
        dup.children = new Hashtable();
        
        // replicate
        Enumeration i = children.keys();
        while( i.hasMoreElements() ) {    
            String key = (String) i.nextElement();
            ManagedObject object = get( key );
            ManagedObject newObject = (ManagedObject) object.clone();  
            newObject.setOwner( dup );
            dup.children.put( key, newObject );
        }
        
        return dup;
    }
    

  //
  // method: updateReferences
  //
  // update object references based on context of new location
  //
  @Override
  public void updateReferences() {

    // process inherited methods
    super.updateReferences();

    // update references in all children
    Enumeration e = children.elements();
    // Propagates the update through the whole subtree.
    while( e.hasMoreElements() ) {

      ManagedObject child = (ManagedObject) e.nextElement();
      child.updateReferences();
    }
  }

  //
  // Method: save
  // Description: Overload save method
  //
  @Override
  public void save() throws Exception {
    
      // write all children
    for( Enumeration e = elements(); e.hasMoreElements(); )  {
        // Children are saved in Hashtable order, which is unspecified.
        ManagedObject c = (ManagedObject) e.nextElement();
        
        c.save(); 
      
    }
  }
  
  
  //
  // Method: merge
  // Description: Overload merge method to 
  // descend into the child object collection
  //
  @Override
  public void merge( ManagedObject in ) throws Exception {
    
     // check passed the current object
    if(( in != null ) && !( in instanceof ObjectContainer )) 
      throw new IllegalArgumentException();
      
    // cast to needed type
    ObjectContainer from = null;
    // A null input is allowed: nothing is saved from it, and every own child is merged with null.
    if( in != null )
      from = (ObjectContainer) in;

    // save the objects of the submission that are
    // not present in the target object

    if( from != null ) {
      // Objects present only in the input are saved as they are, since this side has nothing to
      // merge them into.
      for( Enumeration e = from.keys(); e.hasMoreElements(); ) {
        
        String key = (String) e.nextElement();
        if( children.containsKey( key ) == false )
          from.get( key ).save(); 
      }
    }
      
    // now process this objects
    // children    
    ManagedObject indc = null;
    // Children present in both and unmodified here are skipped; the rest are merged with their
    // counterpart, or with null when the input lacks the key.
    for( Enumeration e = children.keys(); e.hasMoreElements(); ) {    
    
      // fetch key
      String key = (String) e.nextElement();
      
      // fetch object
      ManagedObject outdc = get( key );
      
      // fetch the object from the other list
      if( from != null )
        indc = from.get( key );
        
      // skip objects present in both that
      // have not been modified
      if(( indc != null ) && ( outdc.isModified() == false )) {
        
        // no need to process this object
        continue;
        
      } // if

      // now merge the two
      outdc.merge( indc );
    }
  }
}
