package com.cisco.metric.tree;

//
// TypedContainer class
// specialized method of storing objects based on type
//
public abstract class TypedContainer extends ObjectContainer {

    //
    // Data members
    //
    private Class elementClass = null;

    // base type every element class must derive from
    private final static Class baseType = ManagedObject.class;



    //
    // Method: TypedContainer
    // Description: overloaded constructor
    //
    public TypedContainer( Class elementClass ) {

        // Same as the two-argument constructor with no owner.
        this( null, elementClass );
    }


    //
    // method: getElementClass
    // returns the class type information of this typed container
    //
    public Class getElementClass() {
        return( elementClass );
    }


    //
    // method: TypedContainer
    // class constructor
    //
    public TypedContainer( ManagedObject owner, Class elementClass ) {
      
        // call inherited variant
        super( owner );

        // setup the class information of this
        // object container
        if(( elementClass == null ) || ( !( baseType.isAssignableFrom( elementClass ))))
            throw new IllegalArgumentException();
    
        // Only a non-null subclass of ManagedObject gets here; anything else was rejected above.
        this.elementClass = elementClass;
    }


    //
    // method: add
    // This add method has been updated to enforce the class
    // type to which this collection has been enforced. This code
    // checks the object for proper type: IllegalArgument will be 
    // thrown if incorrectly type.
    //
    @Override
    public synchronized ManagedObject add( ManagedObject newObject ) {

        // make sure objects are the expected type
        if( !( elementClass.isInstance( newObject )))
            throw new IllegalArgumentException();

        // Unlike ObjectContainer, an existing key is rejected rather than replaced. isInstance is
        // false for null, so a null object already failed the type check.
        if( get( newObject.getObjectKey() ) != null)
            throw new IllegalArgumentException();

        // super.add calls put, which is overridden here, so the type and key checks run again
        // there.
        return( super.add( newObject ));
    }
    

    //
    // method: put
    // This put method has been updated to enforce the class
    // type to which this collection has been enforced. This code
    // checks the object for proper type: IllegalArgument will be 
    // thrown if incorrectly type.
    //
    @Override
    public synchronized ManagedObject put( String key, ManagedObject newObject ) {
    
        // make sure objects are the expected type and not already in list
        if(( !(elementClass.isInstance( newObject ))) || ( get( key ) != null ))
            throw new IllegalArgumentException();

        // make sure correct key is used
        if( !( newObject.getObjectKey().equals( key )))
            throw new IllegalArgumentException();

        // The key must equal the object's own key, so the table key and getObjectKey() stay in
        // step.
        return( super.put( key, newObject ));
    }


    //
    // method: remove
    // This remove method has been updated to enforce the class
    // type to which this collection has been enforced. This code
    // checks the object for proper type: IllegalArgument will be 
    // thrown if incorrectly type.
    //
    @Override
    public synchronized Object remove( ManagedObject current ) {
    
        // make sure objects are the expected type
        if( !( elementClass.isInstance( current )))
            throw new IllegalArgumentException();

        return( super.remove( current ));
    }
    

    //
    // method: hashCode
    // depends on the element class only, matching equals
    //
    @Override
    public int hashCode() {
        return elementClass.hashCode();
    }


    //
    // method: equals
    //
    // two typed containers are equal when
    // they hold the same element class
    //
    @Override
    public boolean equals( Object target ) {
    
        if( this == target ) 
            return true;

        if( !( target instanceof TypedContainer ))
            return false;
        // Compares element classes only; neither children nor inherited state take part.
        return elementClass.equals( ((TypedContainer)target).getElementClass() );  	
    }
}
