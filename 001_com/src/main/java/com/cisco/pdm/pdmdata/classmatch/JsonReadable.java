package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Lets a map fill itself from a parsed JSON tree, reporting failures as InspectMapException.
 */
public interface JsonReadable {
	void readJson(JsonNode root) throws InspectMapException;
}
