package com.cisco.metric.tree;

//
// Validatable interface
// implemented by any class that can
// validate itself
//
public interface Validatable {

    //
    // Validate is to be a syntax and logical validation of 
    // an object and its child objects.
    //
    public void validate() throws Exception;
}
