package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.gateway.TimedNamed;
import com.cisco.pdm.pdmdata.policy.inspect.diameter.DictionaryAvp;

import java.util.Map;
import java.util.TreeMap;

/**
 * Predefined Diameter AVPs (DictionaryAvp entries), looked up by name and by code. An entry's
 * display name is its type, one of AVP_TYPE_NAMES.
 */
public class DiameterAvpRegistry {

    public static final String[] AVP_TYPE_NAMES = { "Time", "Unsigned32", "Integer32", "Grouped", "Address",
	    "OctetString", "DiameterIdentity", "DiameterURI", "Enumerated", "Float32", "UTF8String", "Unsigned64" };

    private static DiameterAvpRegistry instance;

    private final Map<String, TimedNamed> avpsByName = new TreeMap<String, TimedNamed>();
    private final Map<Long, TimedNamed> avpsByCode = new TreeMap<Long, TimedNamed>();

    public static synchronized DiameterAvpRegistry getInstance() {
	if (instance == null) {
	    instance = new DiameterAvpRegistry();
	}
	return instance;
    }

    /**
     * Types of the base protocol AVPs (by code, as indexes into AVP_TYPE_NAMES). AVPs whose type is
     * not listed get an empty type, so the editor shows no type-dependent row for them.
     */
    private static final long[][] BASE_TYPES = {
	{ 1, 10 }, { 25, 5 }, { 27, 1 }, { 33, 5 }, { 44, 5 }, { 50, 10 }, { 55, 0 }, { 85, 1 },
	{ 257, 4 }, { 258, 1 }, { 259, 1 }, { 260, 3 }, { 261, 8 }, { 262, 1 }, { 263, 10 },
	{ 264, 6 }, { 265, 1 }, { 266, 1 }, { 267, 1 }, { 268, 1 }, { 269, 10 }, { 270, 1 },
	{ 271, 8 }, { 272, 1 }, { 273, 8 }, { 274, 8 }, { 276, 1 }, { 277, 8 }, { 278, 1 },
	{ 279, 3 }, { 280, 6 }, { 281, 10 }, { 282, 6 }, { 283, 6 }, { 284, 3 }, { 285, 8 },
	{ 287, 11 }, { 291, 1 }, { 292, 7 }, { 293, 6 }, { 294, 6 }, { 295, 8 }, { 296, 6 },
	{ 297, 3 }, { 298, 1 }, { 299, 1 }, { 480, 8 }, { 483, 8 }, { 485, 1 } };

    /**
     * The known AVPs are those of AvpMatcher.AVP_CODES, by their name without surrounding blanks or
     * a trailing comma.
     */
    private DiameterAvpRegistry() {
	Map<Long, String> types = new TreeMap<Long, String>();
	for (long[] t : BASE_TYPES) {
	    types.put(t[0], AVP_TYPE_NAMES[(int) t[1]]);
	}
	for (Map.Entry<String, Long> e : AvpMatcher.AVP_CODES.entrySet()) {
	    String name = e.getKey().trim();
	    if (name.endsWith(","))
		name = name.substring(0, name.length() - 1);
	    String type = types.get(e.getValue());
	    DictionaryAvp entry = new DictionaryAvp(name, e.getValue(), type != null ? type : "");
	    avpsByName.put(name, entry);
	    avpsByCode.put(e.getValue(), entry);
	}
    }

    public Map<String, TimedNamed> getAvpsByName() {
	return avpsByName;
    }

    public Map<Long, TimedNamed> getAvpsByCode() {
	return avpsByCode;
    }
}
