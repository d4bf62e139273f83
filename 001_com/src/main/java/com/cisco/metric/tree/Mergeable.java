package com.cisco.metric.tree;

//
// Mergeable interface
// implemented by any class that can 
// merge differences with an original version
//
public interface Mergeable extends Validatable {

  //
  // method: merge
  //
  // method for merging this object with
  // another object (auxillary), and returning
  // this object as the product of the merge.
  //
  public void merge( ManagedObject secondaryObject ) throws Exception;


  //
  // method: save
  //
  // method for saving this and potentially
  // all the children of this object
  //
  public void save() throws Exception;

}
