/*
 * Holds three strings in package-private fields that the constructor sets and callers read
 * directly by name.
 */
package com.cisco.pdm.multicast;

class StringTriple {
    String first;
    String second;
    String third;
    
    StringTriple(String f, String s, String t) { 
        first  = f; 
        second = s;
        third = t;
    }
}
