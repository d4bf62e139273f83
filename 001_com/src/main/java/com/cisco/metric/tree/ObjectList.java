package com.cisco.metric.tree;

import java.util.Enumeration;
import java.util.Vector;
import com.cisco.core.model.Validator2;

//
// ObjectList class
// managed object holding its children in a vector
//
public class ObjectList extends ManagedObject {

    //
    // Data members
    //
    protected Vector items;
 
  
    //
    // ObjectList
    //
    // default constructor, no owner
    //
    public ObjectList() {
        // List with no owner.
        this( null );
    }


    //
    // ObjectList
    //
    // class constructor
    //
    public ObjectList( ManagedObject owner ) {

        // call inherited variant
        super( owner );
    
        // create the list
        items = new Vector();
        
    }

    
    //
    // method: isEmpty
    //
    public boolean isEmpty() {
        return( items.isEmpty() );
    }

      

    //
    // method: elements
    //
    public Enumeration elements() {
        return( items.elements() );
    }


    //
    // method: size
    // fetch size of underlying vector
    //
    public int size() {
        return( items.size() );
    }


    //
    // method: contains
    // determines if the items vector holds the supplied object
    //
    public boolean contains( ManagedObject object ) {
        return( items.contains( object ));
    }


    //
    // method: indexOf
    // fetches the index of the object in the collection
    // returns -1 if the object cannot be located
    //
    public int indexOf( ManagedObject object ) {
        return( items.indexOf( object ));
    }


    //
    // method: get
    // fetches the object from the list at the 
    // given position
    //
    public ManagedObject get( int index ) {
    
        // return the item
        return( (ManagedObject) items.elementAt( index ));
    }


    //
    // method: set
    // replaces the object at the given index with the 
    // new object, which may be null
    //
    public void set( ManagedObject newObject, int position ) {

        // check to see what kind of object was passed
        if(( newObject != null ) && !( newObject instanceof ManagedObject ))
            throw new IllegalArgumentException();

        // replace the object
        items.setElementAt( newObject, position );

        // notify if not null
        if( newObject != null ) {
            // A null replacement has no owner to notify, so the list itself is marked modified
            // instead.
            newObject.setOwner( this );
            newObject.setModified();
        }
        else
            setModified();
    }


    //
    // method: insert
    // inserts an object in the list at the specified location
    //
    public void insert( ManagedObject newObject, int position ) {
    
        // check to see what kind of object was passed
        if(( newObject != null ) && !( newObject instanceof ManagedObject ))
            throw new IllegalArgumentException();
        
        // insert the object
        items.insertElementAt( newObject, position );

        // notify if not null
        if( newObject != null ) {
            newObject.setOwner( this );           
            newObject.setModified();
        }
        else
            setModified();
    }


    //
    // method: add
    // appends the object and returns its index
    //
    public int add( ManagedObject newObject ) {
  
        // check to see what kind of object was passed
        if(( newObject != null ) && !( newObject instanceof ManagedObject ))
            throw new IllegalArgumentException();

        // add the object
        items.addElement( newObject );

        // notify if not null
        if( newObject != null ) {
            newObject.setOwner( this );
            newObject.setModified();
        }
        else
            setModified();
        // Index of the appended item, 0 for the first.
        return( items.size() - 1 );
    }
    
        
    //
    // method: clear
    // removes all items from the items vector
    //
    public void clear() {
    
        // get the size
        int size = items.size();
        // An empty list is left unmodified.
        if( size > 0 ) {
            
            // set the owners of the objects to null
            for( int i = 0; i < size; i++ ) {
                // Owners are cleared before the vector is emptied so removed items no longer point
                // at this list.
                ManagedObject object = (ManagedObject)items.elementAt( i );
                if( object != null )
                    object.setOwner( null );
            }
            
            // set modification flag
            setModified();
            items.removeAllElements();
        }
    }

    
    //
    // method: resetModified
    //
    // method for resetting the modification flag in all items
    //
    @Override
    public void resetModified() {

        // process inherited methods
        super.resetModified();

        int size = items.size();
        for( int i = 0; i < size; i++ ) {
        
            ManagedObject item = (ManagedObject)items.elementAt( i );
            // Null slots are allowed and skipped.
            if( item != null )
                item.resetModified();
        }            
    }


    //
    // method: equals
    //
    @Override
    public boolean equals( Object object ) {

        // check if base object is null
        if(( object == null ) || ( !(object instanceof ObjectList )))
            return false;

        // call super class methods
        if( !( super.equals( object )))
            return false;

        // cast to needed type
        ObjectList compare = (ObjectList) object;

        // check items
        if( items.size() != compare.items.size() )
            return false;

        // compare item objects
        int size = items.size();

        // Items are compared position by position, so the same items in another order are not
        // equal.
        for( int i = 0; i < size; i++ )

            if( !( Validator2.areEqual( items.elementAt( i ), compare.items.elementAt(i) )))
                return false;

        // all done
        return true;
    }


    // 
    // method: clone
    //
    @Override
    public Object clone() {  

        ObjectList dup = (ObjectList) super.clone();
        dup.items = new Vector();
        
        int size = items.size();
        for( int i = 0; i < size; i++ ) {
        
            ManagedObject item = (ManagedObject)items.elementAt( i );
            ManagedObject newObject = null;
            
            // Null slots are copied as null so every item keeps its original index.
            if( item != null ) {
                newObject = (ManagedObject)item.clone(); 
                // Each copy is owned by the new list.
                newObject.setOwner( dup );
            }
            
            dup.items.addElement( newObject );
        }
        
        return dup;
    }


    //
    // method: updateReferences
    // update the object references of all items
    //
    @Override
    public void updateReferences() {

        // call superclass method
        super.updateReferences();

        // iterate through the list and call sub block methods
        ManagedObject object = null;
        int size = items.size();
        
        for( int i = 0; i < size; i++ ) {
        
            object = (ManagedObject)items.elementAt( i );
            if( object != null )
                object.updateReferences();
        }  
    }

    
    //
    // Description: validate
    // Validate the underlying objects
    //
    @Override
    public void validate() throws Exception {
    
        ManagedObject object = null;
        int size = items.size();
        
        for( int i = 0; i < size; i++ ) {
        
            object = (ManagedObject)items.elementAt( i );
            // Empty slots are skipped; the first item that throws stops validation.
            if( object != null )
                object.validate();
        } 
    }


    //
    // method: save
    // descend to save children
    //
    @Override
    public void save() throws Exception {
    
        ManagedObject current = null;
        int size = items.size();
        
        // save every item in the list
        for( int i = 0; i < size; i++ ) {
        
            current = (ManagedObject)items.elementAt( i );
            if( current != null )
                current.save();
        }
    }
    

    //
    // method: merge
    // merge modified items with the matching items of the supplied list
    //
    @Override
    public void merge( ManagedObject input ) throws Exception {
         
        // check for invalid input
        if(( input != null ) && !( input instanceof ObjectList ))
            throw new IllegalArgumentException();

        // cast to needed type
        ObjectList from = (ObjectList)input;
        
        // iterate through this list of objects and process any that have
        // been modified
        ManagedObject current = null, side = null;
        // Items are paired with the input list by position; input items beyond this list's size
        // are never visited.
        int size = items.size();
        
        for( int i = 0; i < size; i++ ) {
        
            // fetch the object
            current = (ManagedObject)items.elementAt( i );
        
            // fetch accompanying item
            if(( current != null ) && current.isModified() ) {
        
                side = null;
                // A null or shorter input list gives null as the counterpart.
                if(( from != null ) && ( i < from.items.size() ))
                    side = from.get( i );
                current.merge( side );
                
            }
            else 
            
            // save the other list's item where this slot is empty
            if( current == null ) {
                
                // For an empty slot here, the input's item at the same index is saved as is.
                // Unmodified non-null items are left untouched.
                if(( from != null ) && ( i < from.items.size() )) {
        
                    side = from.get( i );
                    if( side != null )
                        side.save();
                }
            }
        }
    }

}
