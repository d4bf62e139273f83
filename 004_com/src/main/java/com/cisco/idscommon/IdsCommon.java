/*
 * Declares an empty public class with no fields or methods.
 */
package com.cisco.idscommon;

public class IdsCommon
    {
        
    }
