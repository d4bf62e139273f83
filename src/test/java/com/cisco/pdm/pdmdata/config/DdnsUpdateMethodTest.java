/*
 * Builds update methods named m1, clones one and changes its record type, web URL and web update
 * type, then compares the delta lines generateDelta writes against the base. The helper checks
 * that every line belongs to the "ddns update method m1" group, so each test compares only the
 * line texts, in order.
 */
package com.cisco.pdm.pdmdata.config;

import static org.junit.Assert.assertEquals;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/**
 * The web update of a DDNS update method (record type 3, set by the update-method page): the lines
 * written inside "ddns update method NAME" when a method moves to it and back.
 */
public class DdnsUpdateMethodTest {
	private static List<String> delta(DdnsUpdateMethod changed, DdnsUpdateMethod base) {
		Vector<?> lines = new Vector<>();
		changed.generateDelta(base, lines);
		List<String> text = new ArrayList<>();
		// Each element is cast to ConfigSetting, and an empty delta gives an empty list.
		for (Object line : lines) {
			ConfigSetting setting = (ConfigSetting) line;
			assertEquals("ddns update method m1", setting.getGroup());
			text.add(setting.getPlainValue());
		}
		return text;
	}

	private static DdnsUpdateMethod method() {
		// The cast of null picks the ConfigObject constructor overload.
		DdnsUpdateMethod m = new DdnsUpdateMethod((ConfigObject) null);
		m.setMethodName("m1");
		return m;
	}

	@Test
	public void movingToTheWebDropsTheDdnsLineAndWritesUrlAndType() {
		DdnsUpdateMethod base = method();
		// The test expects "no ddns both" before the web lines, and update type 7 written as "ipv6
		// all".
		DdnsUpdateMethod web = (DdnsUpdateMethod) base.clone();
		web.setRecordType(3);
		web.setWebUpdateUrl("https://u:p@dyn.example/update?hostname=h");
		web.setWebUpdateType(7);
		assertEquals(List.of("no ddns both", "web update-url https://u:p@dyn.example/update?hostname=h",
				"web update-type ipv6 all"), delta(web, base));
	}

	@Test
	public void leavingTheWebRemovesItsLines() {
		DdnsUpdateMethod web = method();
		web.setRecordType(3);
		web.setWebUpdateUrl("https://u:p@dyn.example/update?hostname=h");
		web.setWebUpdateType(6);
		// Clearing the URL to "" and the type to 0 removes the old URL and the "both" type (6),
		// and "ddns both" comes back last.
		DdnsUpdateMethod both = (DdnsUpdateMethod) web.clone();
		both.setRecordType(0);
		both.setWebUpdateUrl("");
		both.setWebUpdateType(0);
		assertEquals(List.of("no web update-url https://u:p@dyn.example/update?hostname=h", "no web update-type both",
				"ddns both"), delta(both, web));
	}
}
