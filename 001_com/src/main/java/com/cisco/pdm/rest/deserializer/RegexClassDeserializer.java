package com.cisco.pdm.rest.deserializer;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deserializer for regex class JSON object.
 */
public class RegexClassDeserializer extends JsonDeserializer<RegexClass> {

	/**
	 * JSON attribute names of a regex class object.
	 */
	public static String classNameKey = "regexClassName";
	public static String kindKey = "kind";
	public static String descriptionKey = "regexClassDescription";
	public static String expressionsKey = "regularExpressions";

	@Override
	/**
	 * {@inheritDoc}
	 */
	public RegexClass deserialize(final JsonParser jp,
			final DeserializationContext ctxt) throws IOException,
			JsonProcessingException {
		// The body is read as a tree so attributes can be fetched by name in any order.
		JsonNode regexClassNode = jp.readValueAsTree();
		RegexClass regexClass = null;

		// refresh regex objects from device
		MainFrameController.currentDevice().getExtraSettings().load();

		// get REGEX class name from JSON
		JsonNode classNameNode = regexClassNode.get(classNameKey);
		// The class name is required. Without it there is no RegexClass to fill in, so
		// deserializing stops here.
		if (classNameNode != null) {
			regexClass = new RegexClass(classNameNode.asText(), true);
		} else {
			throw new JsonMappingException(classNameKey
					+ " attribute is missing for object kind "
					+ ObjectType.REGULAR_EXPRESSION_CLASS.toString());
		}

		// get regex class description - the description attribute is optional
		JsonNode classDescriptionNode = regexClassNode.get(descriptionKey);
		// The description is optional; when absent the RegexClass keeps its own default.
		if (classDescriptionNode != null) {
			String description = classDescriptionNode.asText();
			regexClass.setDescription(description);
		}

		// gets list of reference objects
		JsonNode listOfRegExps = regexClassNode.path(expressionsKey);
		// path() returns a missing node rather than null, so this test always passes. A missing
		// list iterates zero times and yields a class with no expressions.
		if (listOfRegExps != null) {

			// reference objects to use
			Iterator<JsonNode> iter = listOfRegExps.iterator();

			// list of used REF objects names
			List<String> namesOfRegExpClasses = new ArrayList<String>();

			// all regular expressions from config
			KeyedCollection listOfAllRegExpClasses = MainFrameController
					.currentDevice().getExtraSettings()
					.getRegularExpressions();

			// Every entry must have kind REGULAR_EXPRESSION and an objectId naming an existing
			// expression, used once. The first bad entry aborts the whole class.
			while (iter.hasNext()) {
				JsonNode nextObject = iter.next();

				// get kind attribute from JSON object
				JsonNode kind = nextObject.get("kind");
				if (kind == null) {
					throw new JsonMappingException(
							"Missing kind attribute in "
									+ ObjectType.REGULAR_EXPRESSION_CLASS
											.toString());
				}
				String kindString = kind.asText();

				// check if kind==REGULAR_EXPRESSION
				if (!ObjectType.fromLabel(kindString).equals(
						ObjectType.REGULAR_EXPRESSION)) {
					throw new JsonMappingException("Unknown object kind "
							+ nextObject.get("kind").asText());
				}

				// get REF objectId from JSON
				JsonNode objectId = nextObject.get("objectId");
				if (objectId != null) {
					// The id is unescaped before both lookup and duplicate check. Escaped and
					// plain forms of one id therefore count as the same entry.
					String realObjectId = RestUtils.unescapeObjectId(objectId
							.asText());
					// The lookup uses the expressions reloaded from the device at the start of
					// this method, so recently created expressions are found.
					RegularExpression regexp = (RegularExpression) listOfAllRegExpClasses
							.getByKey(realObjectId);
					// check if REF exists
					if (regexp != null) {
						// check if it is not duplicite REF
						if (!namesOfRegExpClasses.contains(realObjectId)) {
							// add REF to the list
							regexClass.addRegex(regexp, false); // a REST regex class lists plain (not negated) "match regex" entries
							namesOfRegExpClasses.add(realObjectId);
						} else {
							throw new JsonMappingException(
									"Regular expression object '"
											+ realObjectId
											+ "' is already used in reg. exp. class '"
											+ regexClass.getClassName() + "'");							
						}
					} else {
						throw new JsonMappingException(
								"Regular expression object '" + realObjectId
										+ "' not found in reg. exp. class '"
										+ regexClass.getClassName() + "'");
					}
				} else {
					throw new JsonMappingException(
							"Missing 'objectId' in object "
									+ nextObject.get("kind").asText());
				}
			}

		}
		return regexClass;
	}

}
