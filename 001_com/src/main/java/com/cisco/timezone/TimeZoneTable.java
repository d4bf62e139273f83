/*
 * Holds a fixed table of time zone entries, ordered by raw offset, and turns it into grouped
 * choices and printable text. groupZones puts each entry whose id has four or more characters into
 * a group by comparing it with the first member of every existing group. getZoneOptions turns each
 * group into a display label, the offset, names and a pair of "clock timezone" and "clock
 * summer-time" command strings, and addRegionalTimeNames can then tag the Los Angeles, Denver,
 * Chicago and New York rows of that result. main runs groupZones and then printZones, which prints
 * one semicolon-separated line per group followed by totals read from counters that groupZones
 * sets. findZone looks entries up by id or name, the remaining public helpers format offsets and
 * GMT labels, and a static default TimeZone can be stored and read back.
 */
package com.cisco.timezone;

import java.util.TimeZone;

/**
 * All members are static, so the zones table and the two counters are shared by every caller in
 * the process.
 */
public class TimeZoneTable {

    /**
     * Millisecond units used to build the table. The largest product, 14*HOUR_MILLIS = 50,400,000,
     * fits in an int, so offsets stay int throughout.
     */
    private static final int MINUTE_MILLIS = (60 * 1000);
    private static final int HOUR_MILLIS = (60 * MINUTE_MILLIS);

    /**
     * Written only by setDefaultZone and read only by getDefaultZone; nothing else here uses it,
     * and it is null until it is set.
     */
    private static TimeZone defaultZone;
    
    /**
     * Entries run from -11:00 to +14:00 in ascending raw offset. Three-argument entries give the
     * offset, an id and a single name. Fifteen-argument entries put eleven numeric values between
     * the id and two names. Table order matters: findZone returns the earliest match, and within
     * each set of same-rule entries the first one with an id of four or more characters becomes
     * the group leader, whose values feed every printed and returned row.
     */
    static ZoneInfo[] zones = {
        new ZoneInfo(-11*HOUR_MILLIS, "MIT", "WST"),
        new ZoneInfo(-11*HOUR_MILLIS, "Pacific/Apia", "WST"),
        new ZoneInfo(-11*HOUR_MILLIS, "Pacific/Niue", "NUT"),
        new ZoneInfo(-11*HOUR_MILLIS, "Pacific/Pago_Pago", "SST"),
        new ZoneInfo(-10*HOUR_MILLIS, "America/Adak", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "HAST", "HADT"),
        new ZoneInfo(-10*HOUR_MILLIS, "HST", "HST"),
        new ZoneInfo(-10*HOUR_MILLIS, "Pacific/Fakaofo", "TKT"),
        new ZoneInfo(-10*HOUR_MILLIS, "Pacific/Honolulu", "HST"),
        new ZoneInfo(-10*HOUR_MILLIS, "Pacific/Rarotonga", "CKST"),
        new ZoneInfo(-10*HOUR_MILLIS, "Pacific/Tahiti", "TAHT"),
        new ZoneInfo(-(9*HOUR_MILLIS + 30*MINUTE_MILLIS), "Pacific/Marquesas", "MART"),
        new ZoneInfo(-9*HOUR_MILLIS, "AST", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "AKST", "AKDT"),
        new ZoneInfo(-9*HOUR_MILLIS, "America/Anchorage", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "AKST", "AKDT"),
        new ZoneInfo(-9*HOUR_MILLIS, "Pacific/Gambier", "GAMT"),
        new ZoneInfo(-8*HOUR_MILLIS, "America/Los_Angeles", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "PST", "PDT"),
        new ZoneInfo(-8*HOUR_MILLIS, "America/Tijuana", 3, 1, -1, 2*HOUR_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "PST", "PDT"),
        new ZoneInfo(-8*HOUR_MILLIS, "America/Vancouver", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "PST", "PDT"),
        new ZoneInfo(-8*HOUR_MILLIS, "PST", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "PST", "PDT"),
        new ZoneInfo(-8*HOUR_MILLIS, "Pacific/Pitcairn", "PST"),
        new ZoneInfo(-7*HOUR_MILLIS, "America/Dawson_Creek", "MST"),
        new ZoneInfo(-7*HOUR_MILLIS, "America/Denver", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "MST", "MDT"),
        new ZoneInfo(-7*HOUR_MILLIS, "America/Edmonton", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "MST", "MDT"),
        new ZoneInfo(-7*HOUR_MILLIS, "America/Mazatlan", 3, 1, -1, 2*HOUR_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "MST", "MDT"),
        new ZoneInfo(-7*HOUR_MILLIS, "America/Phoenix", "MST"),
        new ZoneInfo(-7*HOUR_MILLIS, "MST", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "MST", "MDT"),
        new ZoneInfo(-7*HOUR_MILLIS, "PNT", "MST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Belize", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Chicago", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Costa_Rica", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/El_Salvador", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Guatemala", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Managua", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Mexico_City", 3, 1, -1, 2*HOUR_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Regina", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Tegucigalpa", "CST"),
        new ZoneInfo(-6*HOUR_MILLIS, "America/Winnipeg", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(-6*HOUR_MILLIS, "CST", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(-6*HOUR_MILLIS, "Pacific/Easter", 9, 9, -1, 4*HOUR_MILLIS, 2, 2, 9, -1, 3*HOUR_MILLIS, 2, HOUR_MILLIS, "EAST", "EADT"),
        new ZoneInfo(-6*HOUR_MILLIS, "Pacific/Galapagos", "GALT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Bogota", "COST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Cayman", "EST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Grand_Turk", 3, 1, -1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Guayaquil", "ECT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Havana", 3, 1, -1, 0, 1, 9, -1, 1, 0, 1, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Indianapolis", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Jamaica", "EST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Lima", "PEST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Montreal", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Nassau", 3, 1, -1, 2*HOUR_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/New_York", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Panama", "EST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Port-au-Prince", "EST"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Porto_Acre", "ACT"),
        new ZoneInfo(-5*HOUR_MILLIS, "America/Rio_Branco", "ACT"),
        new ZoneInfo(-5*HOUR_MILLIS, "EST", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(-5*HOUR_MILLIS, "IET", "EST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Anguilla", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Antigua", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Aruba", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Asuncion", 9, 1, -1, 0, 0, 2, 1, -1, 0, 0, HOUR_MILLIS, "PYST", "PYDT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Barbados", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Caracas", "VET"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Cuiaba", 9, 8, -1, 0, 0, 1, 15, -1, 0, 0, HOUR_MILLIS, "AMST", "AMDT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Curacao", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Dominica", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Grenada", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Guadeloupe", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Guyana", "GYT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Halifax", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "AST", "ADT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/La_Paz", "BOT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Manaus", "AMT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Martinique", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Montserrat", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Port_of_Spain", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Puerto_Rico", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Santiago", 9, 9, -1, 4*HOUR_MILLIS, 2, 2, 9, -1, 3*HOUR_MILLIS, 2, HOUR_MILLIS, "CLST", "CLDT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Santo_Domingo", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/St_Kitts", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/St_Lucia", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/St_Thomas", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/St_Vincent", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Thule", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "AST", "ADT"),
        new ZoneInfo(-4*HOUR_MILLIS, "America/Tortola", "AST"),
        new ZoneInfo(-4*HOUR_MILLIS, "Antarctica/Palmer", 9, 9, -1, 0, 0, 2, 9, -1, 0, 0, HOUR_MILLIS, "CLST", "CLDT"),
        new ZoneInfo(-4*HOUR_MILLIS, "Atlantic/Bermuda", 2, 7, -1, 2*HOUR_MILLIS, 0, 10, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "AST", "ADT"),
        new ZoneInfo(-4*HOUR_MILLIS, "Atlantic/Stanley", 8, 1, -1, 2*HOUR_MILLIS, 0, 3, 15, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "FKST", "FKDT"),
        new ZoneInfo(-4*HOUR_MILLIS, "PRT", "AST"),
        new ZoneInfo(-(3*HOUR_MILLIS + 30*MINUTE_MILLIS), "America/St_Johns", 3, 1, -1, MINUTE_MILLIS, 0, 9, -1, 1, MINUTE_MILLIS, 0, HOUR_MILLIS, "NST", "NDT"),
        new ZoneInfo(-(3*HOUR_MILLIS + 30*MINUTE_MILLIS), "CNT", 3, 1, -1, MINUTE_MILLIS, 0, 9, -1, 1, MINUTE_MILLIS, 0, HOUR_MILLIS, "NST", "NDT"),
        new ZoneInfo(-3*HOUR_MILLIS, "AGT", "ART"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Buenos_Aires", "ART"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Cayenne", "GFT"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Fortaleza", "BRT"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Godthab", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "WGST", "WGDT"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Miquelon", 3, 1, -1, 2*HOUR_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "PMST", "PMDT"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Montevideo", "UYST"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Paramaribo", "SRT"),
        new ZoneInfo(-3*HOUR_MILLIS, "America/Sao_Paulo", 9, 8, -1, 0, 0, 1, 15, -1, 0, 0, HOUR_MILLIS, "BRST", "BRDT"),
        new ZoneInfo(-3*HOUR_MILLIS, "BET", 9, 8, -1, 0, 0, 1, 15, -1, 0, 0, HOUR_MILLIS, "BRST", "BRDT"),
        new ZoneInfo(-2*HOUR_MILLIS, "America/Noronha", "FNT"),
        new ZoneInfo(-2*HOUR_MILLIS, "Atlantic/South_Georgia", "GST"),
        new ZoneInfo(-HOUR_MILLIS, "America/Scoresbysund", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EGST", "EGDT"),
        new ZoneInfo(-HOUR_MILLIS, "Atlantic/Azores", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "AZOST", "AZODT"),
        new ZoneInfo(-HOUR_MILLIS, "Atlantic/Cape_Verde", "CVT"),
        new ZoneInfo(-HOUR_MILLIS, "Atlantic/Jan_Mayen", "EGT"),
        new ZoneInfo(0, "Africa/UTC", "GMT"),
        new ZoneInfo(0, "Africa/Abidjan", "GMT"),
        new ZoneInfo(0, "Africa/Accra", "Ghana"),
        new ZoneInfo(0, "Africa/Banjul", "GMT"),
        new ZoneInfo(0, "Africa/Bissau", "GMT"),
        new ZoneInfo(0, "Africa/Casablanca", "WET"),
        new ZoneInfo(0, "Africa/Conakry", "GMT"),
        new ZoneInfo(0, "Africa/Dakar", "GMT"),
        new ZoneInfo(0, "Africa/Freetown", "SL"),
        new ZoneInfo(0, "Africa/Lome", "GMT"),
        new ZoneInfo(0, "Africa/Monrovia", "GMT"),
        new ZoneInfo(0, "Africa/Nouakchott", "GMT"),
        new ZoneInfo(0, "Africa/Ouagadougou", "GMT"),
        new ZoneInfo(0, "Africa/Sao_Tome", "GMT"),
        new ZoneInfo(0, "Africa/Timbuktu", "GMT"),
        new ZoneInfo(0, "Atlantic/Canary", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "WEST", "WEDT"),
        new ZoneInfo(0, "Atlantic/Faeroe", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "WEST", "WEDT"),
        new ZoneInfo(0, "Atlantic/Reykjavik", "GMT"),
        new ZoneInfo(0, "Atlantic/St_Helena", "GMT"),
        new ZoneInfo(0, "Europe/Dublin", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "GMT/IST", "GMT/IDT"),
        new ZoneInfo(0, "Europe/Lisbon", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "WEST", "WEDT"),
        new ZoneInfo(0, "Europe/London", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "GMT/BST", "GMT/BDT"),
        new ZoneInfo(0, "GMT", "GMT"),
        new ZoneInfo(0, "UTC", "GMT"),
        new ZoneInfo(0, "WET", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "WEST", "WEDT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Algiers", "CET"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Bangui", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Douala", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Kinshasa", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Lagos", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Libreville", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Luanda", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Malabo", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Ndjamena", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Niamey", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Porto-Novo", "WAT"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Tunis", "CEST"),
        new ZoneInfo(HOUR_MILLIS, "Africa/Windhoek", 8, 1, -1, 2*HOUR_MILLIS, 0, 3, 1, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "WAST", "WADT"),
        new ZoneInfo(HOUR_MILLIS, "ECT", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Amsterdam", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Andorra", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Belgrade", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Berlin", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Brussels", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Budapest", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Copenhagen", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Gibraltar", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Luxembourg", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Madrid", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Malta", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Monaco", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Oslo", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Paris", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Prague", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Rome", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Stockholm", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Tirane", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Vaduz", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Vienna", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Warsaw", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(HOUR_MILLIS, "Europe/Zurich", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "CEST", "CEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "ART", 3, -1, 6, 0, 1, 8, -1, 5, 23*HOUR_MILLIS, 1, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Blantyre", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Bujumbura", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Cairo", 3, -1, 6, 0, 1, 8, -1, 5, 23*HOUR_MILLIS, 1, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Gaborone", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Harare", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Johannesburg", "SAST"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Kigali", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Lubumbashi", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Lusaka", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Maputo", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Maseru", "SAST"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Mbabane", "SAST"),
        new ZoneInfo(2*HOUR_MILLIS, "Africa/Tripoli", "EET"),
        new ZoneInfo(2*HOUR_MILLIS, "Asia/Amman", 2, -1, 5, 0, 1, 8, -1, 5, 0, 1, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Asia/Beirut", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Asia/Damascus", "EEST"),
        new ZoneInfo(2*HOUR_MILLIS, "Asia/Jerusalem", "IST"),
        new ZoneInfo(2*HOUR_MILLIS, "Asia/Nicosia", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "CAT", "CAT"),
        new ZoneInfo(2*HOUR_MILLIS, "EET", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Athens", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Bucharest", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Chisinau", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Helsinki", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Istanbul", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Kaliningrad", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Kiev", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Minsk", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Riga", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Simferopol", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Sofia", 2, -1, 1, HOUR_MILLIS, 2, 9, -1, 1, HOUR_MILLIS, 2, HOUR_MILLIS, "EEST", "EEDT"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Tallinn", "EET"),
        new ZoneInfo(2*HOUR_MILLIS, "Europe/Vilnius", "EET"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Addis_Ababa", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Asmera", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Dar_es_Salaam", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Djibouti", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Kampala", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Khartoum", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Mogadishu", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Africa/Nairobi", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Aden", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Baghdad", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Bahrain", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Kuwait", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Qatar", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "Asia/Riyadh", "AST"),
        new ZoneInfo(3*HOUR_MILLIS, "EAT", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Europe/Moscow", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "MSK/MSD", "MSK/MDD"),
        new ZoneInfo(3*HOUR_MILLIS, "Indian/Antananarivo", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Indian/Comoro", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS, "Indian/Mayotte", "EAT"),
        new ZoneInfo(3*HOUR_MILLIS + 30*MINUTE_MILLIS, "Asia/Tehran", "IRST"),
        new ZoneInfo(3*HOUR_MILLIS + 30*MINUTE_MILLIS, "MET", 2, 21, 0, 0, 0, 8, 23, 0, 0, 0, HOUR_MILLIS, "IRST", "IRDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Aqtau", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "AQTST", "AQTDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Baku", 2, -1, 1, HOUR_MILLIS, 0, 9, -1, 1, HOUR_MILLIS, 0, HOUR_MILLIS, "AZST", "AZDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Dubai", "GST"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Muscat", "GST"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Tbilisi", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "GEST", "GEDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Asia/Yerevan", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "AMST", "AMDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Europe/Samara", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "SAMST", "SAMDT"),
        new ZoneInfo(4*HOUR_MILLIS, "Indian/Mahe", "SCT"),
        new ZoneInfo(4*HOUR_MILLIS, "Indian/Mauritius", "MUT"),
        new ZoneInfo(4*HOUR_MILLIS, "Indian/Reunion", "RET"),
        new ZoneInfo(4*HOUR_MILLIS, "NET", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "AMST", "AMDT"),
        new ZoneInfo(4*HOUR_MILLIS + 30*MINUTE_MILLIS, "Asia/Kabul", "AFT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Aqtobe", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "AQTST", "AQTDT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Ashgabat", "TMT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Ashkhabad", "TMT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Bishkek", 2, -1, 1, 2*HOUR_MILLIS + 30*MINUTE_MILLIS, 0, 9, -1, 1, 2*HOUR_MILLIS + 30*MINUTE_MILLIS, 0, HOUR_MILLIS, "KGST", "KGDT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Dushanbe", "TJT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Karachi", "PKT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Tashkent", "UZT"),
        new ZoneInfo(5*HOUR_MILLIS, "Asia/Yekaterinburg", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "YEKST", "YEKDT"),
        new ZoneInfo(5*HOUR_MILLIS, "Indian/Chagos", "IOT"),
        new ZoneInfo(5*HOUR_MILLIS, "Indian/Kerguelen", "TFT"),
        new ZoneInfo(5*HOUR_MILLIS, "Indian/Maldives", "MVT"),
        new ZoneInfo(5*HOUR_MILLIS, "PLT", "PKT"),
        new ZoneInfo(5*HOUR_MILLIS + 30*MINUTE_MILLIS, "Asia/Calcutta", "IST"),
        new ZoneInfo(5*HOUR_MILLIS + 30*MINUTE_MILLIS, "IST", "IST"),
        new ZoneInfo(5*HOUR_MILLIS + 45*MINUTE_MILLIS, "Asia/Katmandu", "NPT"),
        new ZoneInfo(6*HOUR_MILLIS, "Antarctica/Mawson", "MAWT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Almaty", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0, HOUR_MILLIS, "ALMST", "ALMDT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Colombo", "LKT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Dacca", "BDT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Dhaka", "BDT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Novosibirsk", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "NOVST", "NOVDT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Thimbu", "BTT"),
        new ZoneInfo(6*HOUR_MILLIS, "Asia/Thimphu", "BTT"),
        new ZoneInfo(6*HOUR_MILLIS, "BST", "BDT"),
        new ZoneInfo(6*HOUR_MILLIS + 30*MINUTE_MILLIS, "Asia/Rangoon", "MMT"),
        new ZoneInfo(6*HOUR_MILLIS + 30*MINUTE_MILLIS, "Indian/Cocos", "CCT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Bangkok", "ICT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Jakarta", "JAVT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Krasnoyarsk", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "KRAST", "KRADT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Phnom_Penh", "ICT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Saigon", "ICT"),
        new ZoneInfo(7*HOUR_MILLIS, "Asia/Vientiane", "ICT"),
        new ZoneInfo(7*HOUR_MILLIS, "Indian/Christmas", "CXT"),
        new ZoneInfo(7*HOUR_MILLIS, "VST", "ICT"),
        new ZoneInfo(8*HOUR_MILLIS, "Antarctica/Casey", "WST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Brunei", "BNT"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Hong_Kong", "HKST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Irkutsk", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "IRKST", "IRKDT"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Kuala_Lumpur", "MYT"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Macao", "CST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Manila", "PHST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Shanghai", "CST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Singapore", "SGT"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Taipei", "CST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Ujung_Pandang", "BORT"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Ulaanbaatar", "ULAST"),
        new ZoneInfo(8*HOUR_MILLIS, "Asia/Ulan_Bator", "ULAST"),
        new ZoneInfo(8*HOUR_MILLIS, "Australia/Perth", "WST"),
        new ZoneInfo(8*HOUR_MILLIS, "CTT", "CST"),
        new ZoneInfo(9*HOUR_MILLIS, "Asia/Jayapura", "JAYT"),
        new ZoneInfo(9*HOUR_MILLIS, "Asia/Pyongyang", "KST"),
        new ZoneInfo(9*HOUR_MILLIS, "Asia/Seoul", "KST"),
        new ZoneInfo(9*HOUR_MILLIS, "Asia/Tokyo", "JST"),
        new ZoneInfo(9*HOUR_MILLIS, "Asia/Yakutsk", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "YAKST", "YAKDT"),
        new ZoneInfo(9*HOUR_MILLIS, "JST", "JST"),
        new ZoneInfo(9*HOUR_MILLIS, "Pacific/Palau", "PWT"),
        new ZoneInfo(9*HOUR_MILLIS + 30*MINUTE_MILLIS, "ACT", "CST"),
        new ZoneInfo(9*HOUR_MILLIS + 30*MINUTE_MILLIS, "Australia/Adelaide", 9, -1, 1, 2*HOUR_MILLIS, 1, 2, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(9*HOUR_MILLIS + 30*MINUTE_MILLIS, "Australia/Broken_Hill", 9, -1, 1, 2*HOUR_MILLIS, 1, 2, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "CST", "CDT"),
        new ZoneInfo(9*HOUR_MILLIS + 30*MINUTE_MILLIS, "Australia/Darwin", "CST"),
        new ZoneInfo(10*HOUR_MILLIS, "AET", 9, -1, 1, 2*HOUR_MILLIS, 1, 2, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(10*HOUR_MILLIS, "Antarctica/DumontDUrville", "DDUT"),
        new ZoneInfo(10*HOUR_MILLIS, "Asia/Vladivostok", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "VLAST", "VLADT"),
        new ZoneInfo(10*HOUR_MILLIS, "Australia/Brisbane", "EST"),
        new ZoneInfo(10*HOUR_MILLIS, "Australia/Hobart", 9, 1, -1, 2*HOUR_MILLIS, 1, 2, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(10*HOUR_MILLIS, "Australia/Sydney", 9, -1, 1, 2*HOUR_MILLIS, 1, 2, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "EST", "EDT"),
        new ZoneInfo(10*HOUR_MILLIS, "Pacific/Guam", "ChST"),
        new ZoneInfo(10*HOUR_MILLIS, "Pacific/Port_Moresby", "PGT"),
        new ZoneInfo(10*HOUR_MILLIS, "Pacific/Saipan", "ChST"),
        new ZoneInfo(10*HOUR_MILLIS, "Pacific/Truk", "TRUT"),
        new ZoneInfo(10*HOUR_MILLIS + 30*MINUTE_MILLIS, "Australia/Lord_Howe", 9, -1, 1, 2*HOUR_MILLIS, 0, 2, -1, 1, 2*HOUR_MILLIS, 0, (30*MINUTE_MILLIS), "LHST", "LHDT"),
        new ZoneInfo(11*HOUR_MILLIS, "Asia/Magadan", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "MAGST", "MAGDT"),
        new ZoneInfo(11*HOUR_MILLIS, "Pacific/Efate", "VUST"),
        new ZoneInfo(11*HOUR_MILLIS, "Pacific/Guadalcanal", "SBT"),
        new ZoneInfo(11*HOUR_MILLIS, "Pacific/Kosrae", "KOST"),
        new ZoneInfo(11*HOUR_MILLIS, "Pacific/Noumea", "NCST"),
        new ZoneInfo(11*HOUR_MILLIS, "Pacific/Ponape", "PONT"),
        new ZoneInfo(11*HOUR_MILLIS, "SST", "SBT"),
        new ZoneInfo(11*HOUR_MILLIS + 30*MINUTE_MILLIS, "Pacific/Norfolk", "NFT"),
        new ZoneInfo(12*HOUR_MILLIS, "Antarctica/McMurdo", 9, 1, -1, 2*HOUR_MILLIS, 1, 2, 15, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "NZST", "NZDT"),
        new ZoneInfo(12*HOUR_MILLIS, "Asia/Anadyr", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "ANAST", "ANADT"),
        new ZoneInfo(12*HOUR_MILLIS, "Asia/Kamchatka", 2, -1, 1, 2*HOUR_MILLIS, 1, 9, -1, 1, 2*HOUR_MILLIS, 1, HOUR_MILLIS, "PETST", "PETDT"),
        new ZoneInfo(12*HOUR_MILLIS, "NST", 9, 1, -1, 2*HOUR_MILLIS, 1, 2, 15, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "NZST", "NZDT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Auckland", 9, 1, -1, 2*HOUR_MILLIS, 1, 2, 15, -1, 2*HOUR_MILLIS, 0, HOUR_MILLIS, "NZST", "NZDT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Fiji", "FJST"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Funafuti", "TVT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Majuro", "MHT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Nauru", "NRT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Tarawa", "GILT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Wake", "WAKT"),
        new ZoneInfo(12*HOUR_MILLIS, "Pacific/Wallis", "WFT"),
        new ZoneInfo(12*HOUR_MILLIS + 45*MINUTE_MILLIS, "Pacific/Chatham", 9, 1, -1, (2*HOUR_MILLIS+45*MINUTE_MILLIS), 1, 2, 15, -1, (2*HOUR_MILLIS+45*MINUTE_MILLIS), 1, HOUR_MILLIS, "CHAST", "CHADT"),
        new ZoneInfo(13*HOUR_MILLIS, "Pacific/Enderbury", "PHOT"),
        new ZoneInfo(13*HOUR_MILLIS, "Pacific/Tongatapu", "TOST"),
        new ZoneInfo(14*HOUR_MILLIS, "Pacific/Kiritimati", "LINT")
    };
    /**
     * groupZones zeroes and refills both counters on each call, so printZones has to run after
     * groupZones to report matching numbers, and a later getZoneOptions call resets them again.
     */
    private static int shortNameZoneCount = 0;
    private static int duplicateCount = 0;

    // Groups zones that share the same rules; each row lists zone indexes, unused slots are -1.
    private static int[][] groupZones() {
        // One row per zone is enough because there can never be more groups than zones. Each row
        // holds at most 100 member indexes.
        int[][] groupedZones = new int[zones.length][100];

        // Every slot is preset to -1 because Java fills a new int array with 0, which is also the
        // index of the first zone, so 0 could not mark an empty slot.
        for (int i=0; i<groupedZones.length; i++) {
            for (int j=0; j<groupedZones[0].length; j++) {
                groupedZones[i][j] = -1;
            }
        }

        // index counts the groups started so far: rows 0 to index-1 are filled, and row index is
        // still empty.
        int index = 0;
        duplicateCount = 0;
        shortNameZoneCount = 0;
        int resultIndex = 0;

        for (int i=0; i<zones.length; i++) {
            // Ids under four characters are counted and left out of every group, so they never
            // appear in printed or returned rows. For example "PST" is skipped, while
            // "America/Los_Angeles" is grouped.
            if (zones[i].getId().length() >= 4) {
                boolean isDup = false;

                // Scans only existing groups. Row index still has -1 in its first slot, so the
                // second condition ends the loop there, at the latest after index+1 checks.
                for (int j=0; j<=index && groupedZones[j][0] != -1; j++) {
                    // Only the group's first member is compared, so membership depends on matching
                    // that leader, not the other members.
                    if (zones[i].hasSameRules(zones[groupedZones[j][0]])) {
                        isDup = true;

                        // Counted when a zone joins a group rather than founding one, so
                        // duplicateCount equals the grouped zones minus the number of groups.
                        duplicateCount++;

                        // Appends to the first empty slot. Members therefore fill left to right
                        // with no gaps and keep table order.
                        for (int k=0; k<groupedZones[0].length; k++) {
                            if (groupedZones[j][k] == -1) {
                                groupedZones[j][k] = i;
                                break;
                            }
                        }

                        // Stops at the first matching group, so each zone lands in one group only.
                        break;
                    }
                }

                // With no match, the zone becomes the leader of a new row at position index.
                if (!isDup) {
                    groupedZones[index][0] = i;
                    index++;
                }
            } else {
                shortNameZoneCount++;
            }
        }

        // Rows after the last group stay all -1. Callers stop at the first row whose slot 0 is -1.
        return groupedZones;
    }

    /**
     * Prints one line per group through printRow and then five totals. It expects the array
     * returned by groupZones and relies on the counters that call left behind.
     */
    private static void printZones(int[][] groupedZones) {
        // A single buffer reused for every group. All ten slots are overwritten before each
        // printRow call reads them.
        String[] Labels = new String[]{"", "", "", "", "", "", "", "", "", ""};
        // index ends as the number of zones listed across all groups, and resultCount as the
        // number of groups printed.
        int index = 0;
        int resultCount = 0;

        // Stops at the first empty row, since groupZones fills rows from the top without gaps.
        for (int i=0; i<groupedZones.length && groupedZones[i][0] != -1; i++) {
            if (zones[groupedZones[i][0]].getId().length() < 4) {
                index++;
                shortNameZoneCount++;
            } else {
                // resultCount is 1-based and becomes the number that leads each printed line.
                resultCount++;
                
                // Adds the group's size. For example, a row holding three zone indexes adds 3.
                index += countEntries(groupedZones[i]);

                // Slot 0 holds the joined city names. Slots 1 to 5 hold the raw offset, the
                // daylight flag, the standard name, the savings and the daylight name. Slots 6 to
                // 9 hold the start and end rules with their times. Every value comes from the
                // group's leader in slot 0.
                Labels[0] = joinZoneNames(groupedZones[i]);
                // For example, an offset of -8 hours becomes "-08:00".
                Labels[1] = formatOffset(zones[groupedZones[i][0]].getRawOffset());
                // Kept as the text "true" or "false"; printRow compares it with "false" to decide
                // whether slots 4 to 9 are printed.
                Labels[2] = String.valueOf(zones[groupedZones[i][0]].useDaylightTime());
                Labels[3] = zones[groupedZones[i][0]].getStandardName();
                // Savings and the start and end times also go through formatOffset, so one hour
                // prints as "+01:00" and zero as "00:00".
                Labels[4] = formatOffset(zones[groupedZones[i][0]].getDstSavings());
                Labels[5] = zones[groupedZones[i][0]].getDaylightName();
                Labels[6] = zones[groupedZones[i][0]].getStartRule();
                Labels[7] = formatOffset(zones[groupedZones[i][0]].getStartTime());
                Labels[8] = zones[groupedZones[i][0]].getEndRule();
                Labels[9] = formatOffset(zones[groupedZones[i][0]].getEndTime());

                printRow(resultCount, Labels);
            }
        }

        // Prints, in order: the table size, the zones placed in groups, the short-id zones, the
        // number of groups, and the zones that joined an existing group.
        System.out.println("Total Zones            = " + zones.length);
        System.out.println("Total Zones Processed  = " + index);
        System.out.println("Total 3 letter zones   = " + shortNameZoneCount);
        System.out.println("Result Count           = " + resultCount);
        System.out.println("Duplicates             = " + duplicateCount);
    }

    /**
     * Builds the choice rows from a fresh grouping. Calling it also resets the counters that
     * printZones reports.
     */
    public static String[][] getZoneOptions() {
        int[][] groupedZones = groupZones();
        // Sized for the worst case of one group per zone, so rows past the last group stay null.
        // Callers such as addRegionalTimeNames must skip those null rows.
        String[][] options = new String[groupedZones.length][6];
        // index advances only when a row is written, so the filled rows are contiguous from row 0.
        int index = 0;

        // Stops at the first empty group row.
        for (int i=0; i<groupedZones.length && groupedZones[i][0] != -1; i++) {
            if (zones[groupedZones[i][0]].getId().length() >= 4) {
                // Column layout of each row: 0 is the display label "(GMT+HH:MM) names", 1 is the
                // raw offset alone, 2 is the standard name, 3 is "true" or "false" for daylight
                // use, and 4 and 5 are the zone's "clock timezone" and "clock summer-time"
                // commands (5 is empty without daylight time). All values come from the group's
                // first zone.
                options[index][0] = "(GMT" + formatOffset(zones[groupedZones[i][0]].getRawOffset()) + ") " + joinZoneNames(groupedZones[i]);
                // Column 1 repeats the offset text from column 0 on its own, for example "-05:00".
                options[index][1] = formatOffset(zones[groupedZones[i][0]].getRawOffset());
                options[index][2] = zones[groupedZones[i][0]].getStandardName();
                options[index][3] = String.valueOf(zones[groupedZones[i][0]].useDaylightTime());
                // Hours come from integer division, which truncates toward zero, and minutes from
                // the absolute remainder. Example for -(3h30m) = -12,600,000 ms: -12,600,000 /
                // 3,600,000 gives -3, and -12,600,000 / 60,000 gives -210. Then -210 % 60 is -30,
                // whose absolute value is 30. The result is "clock timezone NST -3 30" when the
                // leader's standard name is NST. For +5h45m it gives 5 and 45.
                options[index][4] = "clock timezone " + zones[groupedZones[i][0]].getStandardName() + " "
                        + zones[groupedZones[i][0]].getRawOffset() / HOUR_MILLIS + " "
                        + Math.abs(zones[groupedZones[i][0]].getRawOffset() / MINUTE_MILLIS % 60);
                // Empty when the leader has no daylight time. Otherwise the savings go in as whole
                // minutes: HOUR_MILLIS / MINUTE_MILLIS gives 60, and an entry with
                // 30*MINUTE_MILLIS savings gives 30.
                options[index][5] = !zones[groupedZones[i][0]].useDaylightTime() ? "" : "clock summer-time "
                        + zones[groupedZones[i][0]].getDaylightName() + " recurring " + zones[groupedZones[i][0]].getStartRuleText()
                        + " " + zones[groupedZones[i][0]].getEndRuleText() + " " + zones[groupedZones[i][0]].getDSTSavings() / MINUTE_MILLIS;

                index++;
            }
        }

        return options;
    }

    /**
     * Counts the slots of a group row that are not -1. Because groupZones fills rows without gaps,
     * this is the group size, at most 100.
     */
    private static int countEntries(int[] i) {
        int count = 0;

        for (int j=0; j<i.length; j++) {
            if (i[j] != -1) {
                count++;
            }
        }

        return count;
    }

    /**
     * Command-line report. Grouping must run first because printZones reads the counters that
     * groupZones sets.
     */
    public static void main(String[] args) {
        int[][] groupedZones = groupZones();
        printZones(groupedZones);
    }

    /**
     * Writes the group number and then the fields, each followed by ';', on one line. With
     * daylight time all nine fields print. Without it only the header, the flag and the standard
     * name print, for example "4;(GMT+09:00) Tokyo;false;JST;" for a group whose names join to
     * "Tokyo".
     */
    private static void printRow(int index, String[] Labels) {
        String separator = ";";
        System.out.print(index + separator);

        // Starts at 1 because slot 0, the joined names, is printed inside the header that slot 1
        // produces rather than as its own field.
        for (int j=1; j<10; j++) {
            // If daylight savings does not apply at all then don't display any daylight savings information.
            if (!Labels[2].equals("false") || (j <= 3)) {
                // The first field combines offset and names, for example "(GMT-05:00) New York,
                // Montreal;".
                if (j == 1) {
                    String header = "(GMT" + Labels[1] + ") " + Labels[0] + separator;
                    System.out.print(header);
                } else {
                    System.out.print(Labels[j] + separator);
                }
            }
        }

        // Ends the line only after all fields of this group are written.
        System.out.println();
    }

    /**
     * Joins a group's ids into display text. Underscores become spaces, and the text up to and
     * including the first '/' is dropped. Members after the first get ", " in front. Ids
     * America/New_York and America/Montreal give "New York, Montreal"; Europe/Paris alone gives
     * "Paris".
     */
    private static String joinZoneNames(int[] i) {
        String String1 = zones[i[0]].getId().replace('_', ' ');
        int index = String1.indexOf("/");
        String locationPart = "";
        String combinedNames = null;

        // index > 0 requires a non-empty prefix. For an id without '/', locationPart stays empty
        // and replaceSegment looks for a bare "/", finds none, and keeps the id whole. With a
        // leading '/', only that slash is removed or replaced.
        if (index > 0) {
            locationPart = String1.substring(0, index);
        }

        combinedNames = replaceSegment(String1, locationPart + "/", "");

        // Walks the members after the leader until the first -1 slot or the end of the 100-slot
        // row.
        for (int j=1; j<i.length && i[j] != -1; j++) {
            String String2 = zones[i[j]].getId().replace('_', ' ');
            index = String2.indexOf("/");
            locationPart = "";

            if (index > 0) {
                locationPart = String2.substring(0, index);
            }

            // Same prefix rule as for the leader, but the prefix is replaced with ", " so each
            // later name arrives with its separator. Only the first '/' is handled, so an id with
            // two slashes keeps its middle part.
            combinedNames = combinedNames + replaceSegment(zones[i[j]].getId().replace('_', ' '), locationPart + "/", ", ");
        }

        return combinedNames;
    }

    /**
     * Replaces only the first occurrence of OldString in Base with NewString. A null Base yields
     * "". A null OldString or NewString returns Base unchanged, and so does an OldString that is
     * not found. Example: ("America/Sao Paulo", "America/", ", ") gives ", Sao Paulo".
     */
    private static String replaceSegment(String Base, String OldString, String NewString) {
        if (Base == null) {
            return "";
        } else if (OldString == null) {
            return Base;
        } else if (NewString == null) {
            return Base;
        } else {
            int i = Base.indexOf(OldString);
            if (i < 0) {
                return Base;
            } else {
                String Result = Base.substring(0, i);
                Result += NewString;

                // Continues just past the matched text, so everything after the first occurrence
                // is kept as it was.
                Result += Base.substring(i + OldString.length(), Base.length());

                return Result;
            }
        }
    }

    /**
     * Formats milliseconds as a sign, two-digit hours, ':' and two-digit minutes. Division
     * truncates toward zero, so partial minutes are dropped. The sign comes from the hours alone,
     * so zero hours get no sign and 0 becomes "00:00". Example: -(3h30m) gives minutes -210 and
     * hours -3, hence "-03"; then |-210 % 60| = 30, giving "-03:30". An offset of 5h45m gives
     * "+05:45".
     */
    public static String formatOffset(int offset) {
        int minutes = offset/(60*1000);
        int hours = minutes/60;
        String hourString = "";

        if (hours < 0) {
            hourString = "-";
        }

        if (hours > 0) {
            hourString = "+";
        }

        // Hours of 10 or more print as they are, so 14 hours gives "+14".
        if (Math.abs(hours) < 10) {
            hourString = hourString + "0" + Math.abs(hours);
        } else {
            hourString = hourString + Math.abs(hours);
        }        

        // The absolute value is needed because a negative offset leaves a negative remainder, for
        // example -210 % 60 = -30.
        minutes = Math.abs(minutes%60);

        if (minutes < 10) {
            return hourString + ":0" + minutes;
        } else {
            return hourString + ":" + minutes;
        }
    }

    /**
     * Linear search in table order, ignoring case, that accepts a match on daylight name, id or
     * standard name. The first entry matching any of the three wins, so a name shared by several
     * entries returns the earliest one. Returns null when nothing matches; a null argument matches
     * nothing, since equalsIgnoreCase(null) is false.
     */
    public static ZoneInfo findZone(String ZoneName) {
        for (int i=0; i<zones.length; i++) {
            if (zones[i].getDaylightName().equalsIgnoreCase(ZoneName) ||
                zones[i].getId().equalsIgnoreCase(ZoneName) ||
                zones[i].getStandardName().equalsIgnoreCase(ZoneName)) {
                return zones[i];
            }
        }

        return null;
    }

    /**
     * Edits the getZoneOptions result in place, adding a regional label to column 0 of the rows
     * that name Los Angeles, Denver, Chicago or New York. Null rows, which getZoneOptions leaves
     * after the last group, are skipped. The checks run in that order, and a row takes only the
     * first label that fits. Running it twice on the same array adds the label twice.
     */
    public static void addRegionalTimeNames(String[][] zoneOptions) {
        for (int i=0; i<zoneOptions.length; i++) {
            if (zoneOptions[i][0] != null) {
                // indexOf(...) > 0 is enough because every label starts with "(GMT", so a city
                // name never sits at position 0. Example: "(GMT-08:00) Los Angeles" becomes
                // "(GMT-08:00) (Pacific Time) Los Angeles".
                if (zoneOptions[i][0].indexOf("Los Angeles") > 0) {
                    zoneOptions[i][0] = insertTimeLabel(zoneOptions[i][0], "(Pacific Time) ");
                } else if (zoneOptions[i][0].indexOf("Denver") > 0) {
                    zoneOptions[i][0] = insertTimeLabel(zoneOptions[i][0], "(Mountain Time) ");
                } else if (zoneOptions[i][0].indexOf("Chicago") > 0) {
                    zoneOptions[i][0] = insertTimeLabel(zoneOptions[i][0], "(Central Time) ");
                } else if (zoneOptions[i][0].indexOf("New York") > 0) {
                    zoneOptions[i][0] = insertTimeLabel(zoneOptions[i][0], "(Eastern Time) ");
                }
            }
        }
    }

    /**
     * Splits at the first ')' and drops the one character after it, which is the space that
     * getZoneOptions puts there. Label, which carries its own trailing space, goes in between. If
     * the text has no ')', both parts stay empty and the result is Label alone.
     */
    private static String insertTimeLabel(String sectionName, String Label) {
        int j = sectionName.indexOf(")");
        String String1 = "";
        String String2 = "";

        if (j >= 0) {
            String1 = sectionName.substring(0, j+1);
            String2 = sectionName.substring(j+2, sectionName.length());
        }

        sectionName = String1 + Label + String2;

        return sectionName;
    }

    /**
     * Adds one leading '0' when the decimal text is shorter than two characters. So 5 gives "05",
     * 12 stays "12", 123 stays "123" and -5 stays "-5".
     */
    public static String twoDigits(int v) {
        String fh = String.valueOf(v);
        if (fh.length() < 2) {
            fh = "0" + fh;
        }

        return fh;
    }

    /**
     * Builds "(GMT" + sign + hours + ":" + minutes + ") " + name from text parts. Null parts are
     * replaced by "GMT", "+00" and "00". Example: ("Tokyo", "09", "00") gives "(GMT+09:00) Tokyo",
     * and (null, null, null) gives "(GMT+00:00) GMT".
     */
    public static String formatGmtLabel(String tzName, String fh, String fm) {
        String result = "";

        if (tzName == null) {
            tzName = "GMT";
        }

        if (fh == null) {
            fh = "+00";
        }

        if (fm == null) {
            fm = "00";
        }

        result = "(GMT";

        // A '+' is added only when fh carries neither sign anywhere in its text, so "-05" keeps
        // its own minus.
        if ((fh.indexOf("-") < 0) && (fh.indexOf("+") < 0)) {
            result = result + "+";
        }

        if (fh != null) {
            result = result + fh;
        }

        if (fm != null) {
            result = result + ":" + fm + ")";
        }

        if (tzName != null) {
            result = result + " " + tzName;
        }

        return result;
    }

    /**
     * Keeps the reference as given for later getDefaultZone calls; passing null clears it.
     */
    public static void setDefaultZone(TimeZone tz) {
        defaultZone = tz;
    }

    /**
     * Returns null until setDefaultZone has been called.
     */
    public static TimeZone getDefaultZone() {
        return defaultZone;
    }
}
