/*
 * Test payload that Jackson serializes straight from its private fields: a description, a count of
 * 10, and a kind fixed at Obj1.
 */
package com.cisco.pdm.rest.testmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"kind", "name", "count"})
public class TestObjOne {
    @JsonProperty
    private String description = "I'm Obj1";
    @JsonProperty
    private int count = 10;

    @JsonProperty(value = "kind")
    private String kind = "Obj1";
}
