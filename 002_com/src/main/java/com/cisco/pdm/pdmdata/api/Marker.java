package com.cisco.pdm.pdmdata.api;

/**
 * The Marker interface contains no methods.
 */
public interface Marker {

}
