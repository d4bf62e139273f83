/*
 * Empty marker type; ChildContainer extends it without adding members.
 */
package com.cisco.pdm.pdmdata.model;

public interface Marker {}
