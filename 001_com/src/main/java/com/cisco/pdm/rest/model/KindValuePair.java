/*
 * Binds a JSON object with "kind" and "value" string properties through field annotations that
 * flag both as required; the accessors just read and write those fields.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KindValuePair {
	
	@JsonProperty(value="kind", required=true)
	private String kind;
	
	@JsonProperty(value="value", required=true)
	private String value;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
