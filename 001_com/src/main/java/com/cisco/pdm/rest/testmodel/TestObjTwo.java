/*
 * Test payload that Jackson serializes straight from its private fields: a description, a
 * two-element string list, and the name Obj2.
 */
package com.cisco.pdm.rest.testmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"kind", "name", "stringList"})
public class TestObjTwo {
   @JsonProperty
    private String description = "I'm Obj2";

    @JsonProperty
    private String [] stringList  = {"one", "two"};

    @JsonProperty
    private String name = "Obj2";
}
