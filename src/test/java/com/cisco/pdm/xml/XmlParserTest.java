/*
 * Feeds canned device replies to XmlParser, which fills an error_info holder with one element per
 * error-info tag. The tests check each element's id, type and text, an element with no attributes,
 * and the exception for a missing end tag.
 */
package com.cisco.pdm.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

public class XmlParserTest {

	/**
	 * Two error-info entries with ids 2 and 5, one of type error and one of type warning.
	 */
	private static final String REPLY = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<config-result>\n"
			+ "<error-info id=\"2\" type=\"error\">ERROR: % Invalid input detected</error-info>\n"
			+ "<error-info id=\"5\" type=\"warning\">WARNING: name in use</error-info>\n</config-result>\n";

	@Test
	public void deviceReplyGivesOneErrorInfoPerCommand() throws XmlException {
		error_info holder = new error_info();
		new XmlParser(REPLY, "error-info", holder);
		Vector infos = holder.getElements("error-info");
		assertEquals(2, infos.size());
		error_info first = (error_info) infos.get(0), second = (error_info) infos.get(1);
		assertEquals(2, first.getID());
		assertEquals(error_info.ERROR, first.getType());
		assertEquals("ERROR: % Invalid input detected", first.getData());
		assertEquals(5, second.getID());
		assertEquals(error_info.WARNING, second.getType());
	}

	@Test
	public void errorInfoWithoutAttributesIsRead() throws XmlException {
		error_info holder = new error_info();
		// A third, attribute-less element is inserted before the closing tag and must be read as
		// index 2 with its text.
		new XmlParser(REPLY.replace("</config-result>", "<error-info>WARNING</error-info>\n</config-result>"), "error-info", holder);
		Vector infos = holder.getElements("error-info");
		assertEquals(3, infos.size());
		assertEquals("WARNING", ((error_info) infos.get(2)).getData());
	}

	@Test
	public void missingEndTagIsAnError() {
		try {
			// There is no closing tag, so a XmlException with NO_TAG_FOUND is expected; fail()
			// runs only if nothing is thrown.
			new XmlParser("<error-info id=\"1\">cut off", "error-info", new error_info());
			fail();
		} catch (XmlException e) {
			assertEquals(XmlElement.NO_TAG_FOUND, e.messageId);
		}
	}
}
