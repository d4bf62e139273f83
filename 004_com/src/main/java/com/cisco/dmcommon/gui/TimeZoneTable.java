/*
 * Builds a grouped list of time zone entries from a fixed table, both as a String table and as a
 * printed report. groupZones walks ZONES in order and skips ids shorter than four characters. It
 * files each remaining entry under the first existing group key that hasSameRules accepts, or
 * opens a new group with it. getZoneTable turns each group into a row of label, offset, names and
 * flags, and main passes the groups to printReport, which writes semicolon-separated lines and
 * totals to standard output. The static counters threeLetterCount and duplicateCount are reset by
 * groupZones and read by printReport, so a report must follow the grouping run that fed it.
 * findZone is a separate linear, case-insensitive lookup over the same table.
 */
package com.cisco.dmcommon.gui;

/**
 * Code to produce a concatenated list of TimeZones
 * by finding the different timezones and then
 * grouping them by key fields.
 * 
 * Data structure that contains information on the different TimeZones.
 */
public class TimeZoneTable {

   /**
    * Every method here reads this table, and its order decides results. Entries use either a
    * three-argument or a fifteen-argument ScheduleInfo constructor, and they are listed in
    * ascending order of the first argument. groupZones makes the earliest entry of each rule set
    * the key of its group, so labels and table columns come from that entry, and findZone returns
    * the earliest entry whose name matches. Reordering, inserting or removing entries can
    * therefore change group keys, joined names and lookup results. The field is static and not
    * final, so code in the same package can replace or edit it.
    */
   static ScheduleInfo[] ZONES = {
      new ScheduleInfo( -39600000, "MIT", "WST" ),
      new ScheduleInfo( -39600000, "Pacific/Apia", "WST" ),
      new ScheduleInfo( -39600000, "Pacific/Niue", "NUT" ),
      new ScheduleInfo( -39600000, "Pacific/Pago_Pago", "SST" ),
      new ScheduleInfo( -36000000, "America/Adak", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "HAST", "HADT" ),
      new ScheduleInfo( -36000000, "HST", "HST" ),
      new ScheduleInfo( -36000000, "Pacific/Fakaofo", "TKT" ),
      new ScheduleInfo( -36000000, "Pacific/Honolulu", "HST" ),
      new ScheduleInfo( -36000000, "Pacific/Rarotonga", "CKST" ),
      new ScheduleInfo( -36000000, "Pacific/Tahiti", "TAHT" ),
      new ScheduleInfo( -34200000, "Pacific/Marquesas", "MART" ),
      new ScheduleInfo( -32400000, "AST", 3, 1, -1, 7200000, 0, 9, -1, 1,
         7200000, 0, 3600000, "AKST", "AKDT" ),
      new ScheduleInfo( -32400000, "America/Anchorage", 3, 1, -1, 7200000, 0,
         9, -1, 1, 7200000, 0, 3600000, "AKST", "AKDT" ),
      new ScheduleInfo( -32400000, "Pacific/Gambier", "GAMT" ),
      new ScheduleInfo( -28800000, "America/Los_Angeles", 3, 1, -1, 7200000,
         0, 9, -1, 1, 7200000, 0, 3600000, "PST", "PDT" ),
      new ScheduleInfo( -28800000, "America/Tijuana", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "PST", "PDT" ),
      new ScheduleInfo( -28800000, "America/Vancouver", 3, 1, -1, 7200000, 0,
         9, -1, 1, 7200000, 0, 3600000, "PST", "PDT" ),
      new ScheduleInfo( -28800000, "PST", 3, 1, -1, 7200000, 0, 9, -1, 1,
         7200000, 0, 3600000, "PST", "PDT" ),
      new ScheduleInfo( -28800000, "Pacific/Pitcairn", "PST" ),
      new ScheduleInfo( -25200000, "America/Dawson_Creek", "MST" ),
      new ScheduleInfo( -25200000, "America/Denver", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "MST", "MDT" ),
      new ScheduleInfo( -25200000, "America/Edmonton", 3, 1, -1, 7200000, 0,
         9, -1, 1, 7200000, 0, 3600000, "MST", "MDT" ),
      new ScheduleInfo( -25200000, "America/Mazatlan", 4, 1, -1, 7200000, 0,
         8, -1, 1, 7200000, 0, 3600000, "MST", "MDT" ),
      new ScheduleInfo( -25200000, "America/Phoenix", "MST" ),
      new ScheduleInfo( -25200000, "MST", 3, 1, -1, 7200000, 0, 9, -1, 1,
         7200000, 0, 3600000, "MST", "MDT" ),
      new ScheduleInfo( -25200000, "PNT", "MST" ),
      new ScheduleInfo( -21600000, "America/Belize", "CST" ),
      new ScheduleInfo( -21600000, "America/Chicago", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "CST", "CDT" ),
      new ScheduleInfo( -21600000, "America/Costa_Rica", "CST" ),
      new ScheduleInfo( -21600000, "America/El_Salvador", "CST" ),
      new ScheduleInfo( -21600000, "America/Guatemala", "CST" ),
      new ScheduleInfo( -21600000, "America/Managua", "CST" ),
      new ScheduleInfo( -21600000, "America/Mexico_City", 4, 1, -1, 7200000,
         0, 8, -1, 1, 7200000, 0, 3600000, "CST", "CDT" ),
      new ScheduleInfo( -21600000, "America/Regina", "CST" ),
      new ScheduleInfo( -21600000, "America/Tegucigalpa", "CST" ),
      new ScheduleInfo( -21600000, "America/Winnipeg", 3, 1, -1, 7200000, 0,
         9, -1, 1, 7200000, 1, 3600000, "CST", "CDT" ),
      new ScheduleInfo( -21600000, "CST", 3, 1, -1, 7200000, 0, 9, -1, 1,
         7200000, 0, 3600000, "CST", "CDT" ),
      new ScheduleInfo( -21600000, "Pacific/Easter", 9, 9, -1, 14400000, 2, 2,
         9, -1, 10800000, 2, 3600000, "EAST", "EADT" ),
      new ScheduleInfo( -21600000, "Pacific/Galapagos", "GALT" ),
      new ScheduleInfo( -18000000, "America/Bogota", "COST" ),
      new ScheduleInfo( -18000000, "America/Cayman", "EST" ),
      new ScheduleInfo( -18000000, "America/Grand_Turk", 3, 1, -1, 0, 0, 9,
         -1, 1, 0, 0, 3600000, "EST", "EDT" ),
      new ScheduleInfo( -18000000, "America/Guayaquil", "ECT" ),
      new ScheduleInfo( -18000000, "America/Havana", 3, 1, -1, 0, 1, 9, -1, 1,
         0, 1, 3600000, "CST", "CDT" ),
      new ScheduleInfo( -18000000, "America/Indianapolis", "EST" ),
      new ScheduleInfo( -18000000, "America/Jamaica", "EST" ),
      new ScheduleInfo( -18000000, "America/Lima", "PEST" ),
      new ScheduleInfo( -18000000, "America/Montreal", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "EST", "EDT" ),
      new ScheduleInfo( -18000000, "America/Nassau", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "EST", "EDT" ),
      new ScheduleInfo( -18000000, "America/New_York", 3, 1, -1, 7200000, 0,
         9, -1, 1, 7200000, 0, 3600000, "EST", "EDT" ),
      new ScheduleInfo( -18000000, "America/Panama", "EST" ),
      new ScheduleInfo( -18000000, "America/Port-au-Prince", "EST" ),
      new ScheduleInfo( -18000000, "America/Porto_Acre", "ACT" ),
      new ScheduleInfo( -18000000, "America/Rio_Branco", "ACT" ),
      new ScheduleInfo( -18000000, "EST", 3, 1, -1, 7200000, 0, 9, -1, 1,
         7200000, 0, 3600000, "EST", "EDT" ),
      new ScheduleInfo( -18000000, "IET", "EST" ),
      new ScheduleInfo( -14400000, "America/Anguilla", "AST" ),
      new ScheduleInfo( -14400000, "America/Antigua", "AST" ),
      new ScheduleInfo( -14400000, "America/Aruba", "AST" ),
      new ScheduleInfo( -14400000, "America/Asuncion", 9, 1, -1, 0, 0, 2, 1,
         -1, 0, 0, 3600000, "PYST", "PYDT" ),
      new ScheduleInfo( -14400000, "America/Barbados", "AST" ),
      new ScheduleInfo( -14400000, "America/Caracas", "VET" ),
      new ScheduleInfo( -14400000, "America/Cuiaba", 9, 8, -1, 0, 0, 1, 15,
         -1, 0, 0, 3600000, "AMST", "AMDT" ),
      new ScheduleInfo( -14400000, "America/Curacao", "AST" ),
      new ScheduleInfo( -14400000, "America/Dominica", "AST" ),
      new ScheduleInfo( -14400000, "America/Grenada", "AST" ),
      new ScheduleInfo( -14400000, "America/Guadeloupe", "AST" ),
      new ScheduleInfo( -14400000, "America/Guyana", "GYT" ),
      new ScheduleInfo( -14400000, "America/Halifax", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "AST", "ADT" ),
      new ScheduleInfo( -14400000, "America/La_Paz", "BOT" ),
      new ScheduleInfo( -14400000, "America/Manaus", "AMT" ),
      new ScheduleInfo( -14400000, "America/Martinique", "AST" ),
      new ScheduleInfo( -14400000, "America/Montserrat", "AST" ),
      new ScheduleInfo( -14400000, "America/Port_of_Spain", "AST" ),
      new ScheduleInfo( -14400000, "America/Puerto_Rico", "AST" ),
      new ScheduleInfo( -14400000, "America/Santiago", 9, 9, -1, 14400000, 2,
         2, 9, -1, 10800000, 2, 3600000, "CLST", "CLDT" ),
      new ScheduleInfo( -14400000, "America/Santo_Domingo", "AST" ),
      new ScheduleInfo( -14400000, "America/St_Kitts", "AST" ),
      new ScheduleInfo( -14400000, "America/St_Lucia", "AST" ),
      new ScheduleInfo( -14400000, "America/St_Thomas", "AST" ),
      new ScheduleInfo( -14400000, "America/St_Vincent", "AST" ),
      new ScheduleInfo( -14400000, "America/Thule", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "AST", "ADT" ),
      new ScheduleInfo( -14400000, "America/Tortola", "AST" ),
      new ScheduleInfo( -14400000, "Antarctica/Palmer", 9, 9, -1, 0, 0, 2, 9,
         -1, 0, 0, 3600000, "CLST", "CLDT" ),
      new ScheduleInfo( -14400000, "Atlantic/Bermuda", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "AST", "ADT" ),
      new ScheduleInfo( -14400000, "Atlantic/Stanley", 8, 1, -1, 7200000, 0,
         3, 15, -1, 7200000, 0, 3600000, "FKST", "FKDT" ),
      new ScheduleInfo( -14400000, "PRT", "AST" ),
      new ScheduleInfo( -12600000, "America/St_Johns", 3, 1, -1, 60000, 0, 9,
         -1, 1, 60000, 0, 3600000, "NST", "NDT" ),
      new ScheduleInfo( -12600000, "CNT", 3, 1, -1, 60000, 0, 9, -1, 1, 60000,
         0, 3600000, "NST", "NDT" ),
      new ScheduleInfo( -10800000, "AGT", "ART" ),
      new ScheduleInfo( -10800000, "America/Buenos_Aires", "ART" ),
      new ScheduleInfo( -10800000, "America/Cayenne", "GFT" ),
      new ScheduleInfo( -10800000, "America/Fortaleza", "BRT" ),
      new ScheduleInfo( -10800000, "America/Godthab", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "WGST", "WGDT" ),
      new ScheduleInfo( -10800000, "America/Miquelon", 3, 1, -1, 7200000, 0, 9,
         -1, 1, 7200000, 0, 3600000, "PMST", "PMDT" ),
      new ScheduleInfo( -10800000, "America/Montevideo", "UYST" ),
      new ScheduleInfo( -10800000, "America/Paramaribo", "SRT" ),
      new ScheduleInfo( -10800000, "America/Sao_Paulo", 9, 8, -1, 0, 0, 1, 15,
         -1, 0, 0, 3600000, "BRST", "BRDT" ),
      new ScheduleInfo( -10800000, "BET", 9, 8, -1, 0, 0, 1, 15, -1, 0, 0,
         3600000, "BRST", "BRDT" ),
      new ScheduleInfo( -7200000, "America/Noronha", "FNT" ),
      new ScheduleInfo( -7200000, "Atlantic/South_Georgia", "GST" ),
      new ScheduleInfo( -3600000, "America/Scoresbysund", 2, -1, 1, 3600000,
         2, 9, -1, 1, 3600000, 2, 3600000, "EGST", "EGDT" ),
      new ScheduleInfo( -3600000, "Atlantic/Azores", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "AZOST", "AZODT" ),
      new ScheduleInfo( -3600000, "Atlantic/Cape_Verde", "CVT" ),
      new ScheduleInfo( -3600000, "Atlantic/Jan_Mayen", "EGT" ),
      new ScheduleInfo( 0, "Africa/UTC", "GMT" ),
      new ScheduleInfo( 0, "Africa/Abidjan", "GMT" ),
      new ScheduleInfo( 0, "Africa/Accra", "Ghana" ),
      new ScheduleInfo( 0, "Africa/Banjul", "GMT" ),
      new ScheduleInfo( 0, "Africa/Bissau", "GMT" ),
      new ScheduleInfo( 0, "Africa/Casablanca", "WET" ),
      new ScheduleInfo( 0, "Africa/Conakry", "GMT" ),
      new ScheduleInfo( 0, "Africa/Dakar", "GMT" ),
      new ScheduleInfo( 0, "Africa/Freetown", "SL" ),
      new ScheduleInfo( 0, "Africa/Lome", "GMT" ),
      new ScheduleInfo( 0, "Africa/Monrovia", "GMT" ),
      new ScheduleInfo( 0, "Africa/Nouakchott", "GMT" ),
      new ScheduleInfo( 0, "Africa/Ouagadougou", "GMT" ),
      new ScheduleInfo( 0, "Africa/Sao_Tome", "GMT" ),
      new ScheduleInfo( 0, "Africa/Timbuktu", "GMT" ),
      new ScheduleInfo( 0, "Atlantic/Canary", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "WEST", "WEDT" ),
      new ScheduleInfo( 0, "Atlantic/Faeroe", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "WEST", "WEDT" ),
      new ScheduleInfo( 0, "Atlantic/Reykjavik", "GMT" ),
      new ScheduleInfo( 0, "Atlantic/St_Helena", "GMT" ),
      new ScheduleInfo( 0, "Europe/Dublin", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "GMT/IST", "GMT/IDT" ),
      new ScheduleInfo( 0, "Europe/Lisbon", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "WEST", "WEDT" ),
      new ScheduleInfo( 0, "Europe/London", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "GMT/BST", "GMT/BDT" ),
      new ScheduleInfo( 0, "GMT", "GMT" ),
      new ScheduleInfo( 0, "UTC", "GMT" ),
      new ScheduleInfo( 0, "WET", 2, -1, 1, 3600000, 2, 9, -1, 1, 3600000, 2,
         3600000, "WEST", "WEDT" ),
      new ScheduleInfo( 3600000, "Africa/Algiers", "CET" ),
      new ScheduleInfo( 3600000, "Africa/Bangui", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Douala", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Kinshasa", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Lagos", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Libreville", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Luanda", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Malabo", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Ndjamena", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Niamey", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Porto-Novo", "WAT" ),
      new ScheduleInfo( 3600000, "Africa/Tunis", "CEST" ),
      new ScheduleInfo( 3600000, "Africa/Windhoek", 8, 1, -1, 7200000, 0, 3,
         1, -1, 7200000, 0, 3600000, "WAST", "WADT" ),
      new ScheduleInfo( 3600000, "ECT", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Amsterdam", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Andorra", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Belgrade", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Berlin", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Brussels", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Budapest", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Copenhagen", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Gibraltar", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Luxembourg", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Madrid", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Malta", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Monaco", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Oslo", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Paris", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Prague", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Rome", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Stockholm", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Tirane", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Vaduz", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Vienna", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Warsaw", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 3600000, "Europe/Zurich", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "CEST", "CEDT" ),
      new ScheduleInfo( 7200000, "ART", 3, -1, 6, 0, 1, 8, -1, 5, 82800000, 1,
         3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Africa/Blantyre", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Bujumbura", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Cairo", 3, -1, 6, 0, 1, 8, -1, 5,
         82800000, 1, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Africa/Gaborone", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Harare", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Johannesburg", "SAST" ),
      new ScheduleInfo( 7200000, "Africa/Kigali", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Lubumbashi", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Lusaka", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Maputo", "CAT" ),
      new ScheduleInfo( 7200000, "Africa/Maseru", "SAST" ),
      new ScheduleInfo( 7200000, "Africa/Mbabane", "SAST" ),
      new ScheduleInfo( 7200000, "Africa/Tripoli", "EET" ),
      new ScheduleInfo( 7200000, "Asia/Amman", 2, -1, 5, 0, 1, 8, -1, 5, 0, 1,
         3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Asia/Beirut", 2, -1, 1, 0, 0, 9, -1, 1, 0, 0,
         3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Asia/Damascus", "EEST" ),
      new ScheduleInfo( 7200000, "Asia/Jerusalem", "IST" ),
      new ScheduleInfo( 7200000, "Asia/Nicosia", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "CAT", "CAT" ),
      new ScheduleInfo( 7200000, "EET", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Athens", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Bucharest", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Chisinau", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Helsinki", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Istanbul", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Kaliningrad", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Kiev", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Minsk", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Riga", 2, -1, 1, 3600000, 2, 9, -1, 1,
         3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Simferopol", 2, -1, 1, 3600000, 2, 9,
         -1, 1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Sofia", 2, -1, 1, 3600000, 2, 9, -1,
         1, 3600000, 2, 3600000, "EEST", "EEDT" ),
      new ScheduleInfo( 7200000, "Europe/Tallinn", "EET" ),
      new ScheduleInfo( 7200000, "Europe/Vilnius", "EET" ),
      new ScheduleInfo( 10800000, "Africa/Addis_Ababa", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Asmera", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Dar_es_Salaam", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Djibouti", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Kampala", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Khartoum", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Mogadishu", "EAT" ),
      new ScheduleInfo( 10800000, "Africa/Nairobi", "EAT" ),
      new ScheduleInfo( 10800000, "Asia/Aden", "AST" ),
      new ScheduleInfo( 10800000, "Asia/Baghdad", "AST" ),
      new ScheduleInfo( 10800000, "Asia/Bahrain", "AST" ),
      new ScheduleInfo( 10800000, "Asia/Kuwait", "AST" ),
      new ScheduleInfo( 10800000, "Asia/Qatar", "AST" ),
      new ScheduleInfo( 10800000, "Asia/Riyadh", "AST" ),
      new ScheduleInfo( 10800000, "EAT", "EAT" ),
      new ScheduleInfo( 10800000, "Europe/Moscow", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "MSK/MSD", "MSK/MDD" ),
      new ScheduleInfo( 10800000, "Indian/Antananarivo", "EAT" ),
      new ScheduleInfo( 10800000, "Indian/Comoro", "EAT" ),
      new ScheduleInfo( 10800000, "Indian/Mayotte", "EAT" ),
      new ScheduleInfo( 12600000, "Asia/Tehran", "IRST" ),
      new ScheduleInfo( 12600000, "MET", 2, 21, 0, 0, 0, 8, 23, 0, 0, 0,
         3600000, "IRST", "IRDT" ),
      new ScheduleInfo( 14400000, "Asia/Aqtau", 2, -1, 1, 0, 0, 9, -1, 1, 0,
         0, 3600000, "AQTST", "AQTDT" ),
      new ScheduleInfo( 14400000, "Asia/Baku", 2, -1, 1, 3600000, 0, 9, -1, 1,
         3600000, 0, 3600000, "AZST", "AZDT" ),
      new ScheduleInfo( 14400000, "Asia/Dubai", "GST" ),
      new ScheduleInfo( 14400000, "Asia/Muscat", "GST" ),
      new ScheduleInfo( 14400000, "Asia/Tbilisi", 2, -1, 1, 0, 0, 9, -1, 1, 0,
         0, 3600000, "GEST", "GEDT" ),
      new ScheduleInfo( 14400000, "Asia/Yerevan", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "AMST", "AMDT" ),
      new ScheduleInfo( 14400000, "Europe/Samara", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "SAMST", "SAMDT" ),
      new ScheduleInfo( 14400000, "Indian/Mahe", "SCT" ),
      new ScheduleInfo( 14400000, "Indian/Mauritius", "MUT" ),
      new ScheduleInfo( 14400000, "Indian/Reunion", "RET" ),
      new ScheduleInfo( 14400000, "NET", 2, -1, 1, 7200000, 1, 9, -1, 1,
         7200000, 1, 3600000, "AMST", "AMDT" ),
      new ScheduleInfo( 16200000, "Asia/Kabul", "AFT" ),
      new ScheduleInfo( 18000000, "Asia/Aqtobe", 2, -1, 1, 0, 0, 9, -1, 1, 0,
         0, 3600000, "AQTST", "AQTDT" ),
      new ScheduleInfo( 18000000, "Asia/Ashgabat", "TMT" ),
      new ScheduleInfo( 18000000, "Asia/Ashkhabad", "TMT" ),
      new ScheduleInfo( 18000000, "Asia/Bishkek", 2, -1, 1, 9000000, 0, 9, -1,
         1, 9000000, 0, 3600000, "KGST", "KGDT" ),
      new ScheduleInfo( 18000000, "Asia/Dushanbe", "TJT" ),
      new ScheduleInfo( 18000000, "Asia/Karachi", "PKT" ),
      new ScheduleInfo( 18000000, "Asia/Tashkent", "UZT" ),
      new ScheduleInfo( 18000000, "Asia/Yekaterinburg", 2, -1, 1, 7200000, 1,
         9, -1, 1, 7200000, 1, 3600000, "YEKST", "YEKDT" ),
      new ScheduleInfo( 18000000, "Indian/Chagos", "IOT" ),
      new ScheduleInfo( 18000000, "Indian/Kerguelen", "TFT" ),
      new ScheduleInfo( 18000000, "Indian/Maldives", "MVT" ),
      new ScheduleInfo( 18000000, "PLT", "PKT" ),
      new ScheduleInfo( 19800000, "Asia/Calcutta", "IST" ),
      new ScheduleInfo( 19800000, "IST", "IST" ),
      new ScheduleInfo( 20700000, "Asia/Katmandu", "NPT" ),
      new ScheduleInfo( 21600000, "Antarctica/Mawson", "MAWT" ),
      new ScheduleInfo( 21600000, "Asia/Almaty", 2, -1, 1, 0, 0, 9, -1, 1, 0,
         0, 3600000, "ALMST", "ALMDT" ),
      new ScheduleInfo( 21600000, "Asia/Colombo", "LKT" ),
      new ScheduleInfo( 21600000, "Asia/Dacca", "BDT" ),
      new ScheduleInfo( 21600000, "Asia/Dhaka", "BDT" ),
      new ScheduleInfo( 21600000, "Asia/Novosibirsk", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "NOVST", "NOVDT" ),
      new ScheduleInfo( 21600000, "Asia/Thimbu", "BTT" ),
      new ScheduleInfo( 21600000, "Asia/Thimphu", "BTT" ),
      new ScheduleInfo( 21600000, "BST", "BDT" ),
      new ScheduleInfo( 23400000, "Asia/Rangoon", "MMT" ),
      new ScheduleInfo( 23400000, "Indian/Cocos", "CCT" ),
      new ScheduleInfo( 25200000, "Asia/Bangkok", "ICT" ),
      new ScheduleInfo( 25200000, "Asia/Jakarta", "JAVT" ),
      new ScheduleInfo( 25200000, "Asia/Krasnoyarsk", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "KRAST", "KRADT" ),
      new ScheduleInfo( 25200000, "Asia/Phnom_Penh", "ICT" ),
      new ScheduleInfo( 25200000, "Asia/Saigon", "ICT" ),
      new ScheduleInfo( 25200000, "Asia/Vientiane", "ICT" ),
      new ScheduleInfo( 25200000, "Indian/Christmas", "CXT" ),
      new ScheduleInfo( 25200000, "VST", "ICT" ),
      new ScheduleInfo( 28800000, "Antarctica/Casey", "WST" ),
      new ScheduleInfo( 28800000, "Asia/Brunei", "BNT" ),
      new ScheduleInfo( 28800000, "Asia/Hong_Kong", "HKST" ),
      new ScheduleInfo( 28800000, "Asia/Irkutsk", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "IRKST", "IRKDT" ),
      new ScheduleInfo( 28800000, "Asia/Kuala_Lumpur", "MYT" ),
      new ScheduleInfo( 28800000, "Asia/Macao", "CST" ),
      new ScheduleInfo( 28800000, "Asia/Manila", "PHST" ),
      new ScheduleInfo( 28800000, "Asia/Shanghai", "CST" ),
      new ScheduleInfo( 28800000, "Asia/Singapore", "SGT" ),
      new ScheduleInfo( 28800000, "Asia/Taipei", "CST" ),
      new ScheduleInfo( 28800000, "Asia/Ujung_Pandang", "BORT" ),
      new ScheduleInfo( 28800000, "Asia/Ulaanbaatar", "ULAST" ),
      new ScheduleInfo( 28800000, "Asia/Ulan_Bator", "ULAST" ),
      new ScheduleInfo( 28800000, "Australia/Perth", "WST" ),
      new ScheduleInfo( 28800000, "CTT", "CST" ),
      new ScheduleInfo( 32400000, "Asia/Jayapura", "JAYT" ),
      new ScheduleInfo( 32400000, "Asia/Pyongyang", "KST" ),
      new ScheduleInfo( 32400000, "Asia/Seoul", "KST" ),
      new ScheduleInfo( 32400000, "Asia/Tokyo", "JST" ),
      new ScheduleInfo( 32400000, "Asia/Yakutsk", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "YAKST", "YAKDT" ),
      new ScheduleInfo( 32400000, "JST", "JST" ),
      new ScheduleInfo( 32400000, "Pacific/Palau", "PWT" ),
      new ScheduleInfo( 34200000, "ACT", "CST" ),
      new ScheduleInfo( 34200000, "Australia/Adelaide", 9, -1, 1, 7200000, 1,
         2, -1, 1, 7200000, 1, 3600000, "CST", "CDT" ),
      new ScheduleInfo( 34200000, "Australia/Broken_Hill", 9, -1, 1, 7200000,
         1, 2, -1, 1, 7200000, 1, 3600000, "CST", "CDT" ),
      new ScheduleInfo( 34200000, "Australia/Darwin", "CST" ),
      new ScheduleInfo( 36000000, "AET", 9, -1, 1, 7200000, 1, 2, -1, 1,
         7200000, 1, 3600000, "EST", "EDT" ),
      new ScheduleInfo( 36000000, "Antarctica/DumontDUrville", "DDUT" ),
      new ScheduleInfo( 36000000, "Asia/Vladivostok", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "VLAST", "VLADT" ),
      new ScheduleInfo( 36000000, "Australia/Brisbane", "EST" ),
      new ScheduleInfo( 36000000, "Australia/Hobart", 9, 1, -1, 7200000, 1, 2,
         -1, 1, 7200000, 1, 3600000, "EST", "EDT" ),
      new ScheduleInfo( 36000000, "Australia/Sydney", 9, -1, 1, 7200000, 1, 2,
         -1, 1, 7200000, 1, 3600000, "EST", "EDT" ),
      new ScheduleInfo( 36000000, "Pacific/Guam", "ChST" ),
      new ScheduleInfo( 36000000, "Pacific/Port_Moresby", "PGT" ),
      new ScheduleInfo( 36000000, "Pacific/Saipan", "ChST" ),
      new ScheduleInfo( 36000000, "Pacific/Truk", "TRUT" ),
      new ScheduleInfo( 37800000, "Australia/Lord_Howe", 9, -1, 1, 7200000, 0,
         2, -1, 1, 7200000, 0, 1800000, "LHST", "LHDT" ),
      new ScheduleInfo( 39600000, "Asia/Magadan", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "MAGST", "MAGDT" ),
      new ScheduleInfo( 39600000, "Pacific/Efate", "VUST" ),
      new ScheduleInfo( 39600000, "Pacific/Guadalcanal", "SBT" ),
      new ScheduleInfo( 39600000, "Pacific/Kosrae", "KOST" ),
      new ScheduleInfo( 39600000, "Pacific/Noumea", "NCST" ),
      new ScheduleInfo( 39600000, "Pacific/Ponape", "PONT" ),
      new ScheduleInfo( 39600000, "SST", "SBT" ),
      new ScheduleInfo( 41400000, "Pacific/Norfolk", "NFT" ),
      new ScheduleInfo( 43200000, "Antarctica/McMurdo", 9, 1, -1, 7200000, 1,
         2, 15, -1, 7200000, 1, 3600000, "NZST", "NZDT" ),
      new ScheduleInfo( 43200000, "Asia/Anadyr", 2, -1, 1, 7200000, 1, 9, -1,
         1, 7200000, 1, 3600000, "ANAST", "ANADT" ),
      new ScheduleInfo( 43200000, "Asia/Kamchatka", 2, -1, 1, 7200000, 1, 9,
         -1, 1, 7200000, 1, 3600000, "PETST", "PETDT" ),
      new ScheduleInfo( 43200000, "NST", 9, 1, -1, 7200000, 1, 2, 15, -1,
         7200000, 1, 3600000, "NZST", "NZDT" ),
      new ScheduleInfo( 43200000, "Pacific/Auckland", 9, 1, -1, 7200000, 1, 2,
         15, -1, 7200000, 1, 3600000, "NZST", "NZDT" ),
      new ScheduleInfo( 43200000, "Pacific/Fiji", "FJST" ),
      new ScheduleInfo( 43200000, "Pacific/Funafuti", "TVT" ),
      new ScheduleInfo( 43200000, "Pacific/Majuro", "MHT" ),
      new ScheduleInfo( 43200000, "Pacific/Nauru", "NRT" ),
      new ScheduleInfo( 43200000, "Pacific/Tarawa", "GILT" ),
      new ScheduleInfo( 43200000, "Pacific/Wake", "WAKT" ),
      new ScheduleInfo( 43200000, "Pacific/Wallis", "WFT" ),
      new ScheduleInfo( 45900000, "Pacific/Chatham", 9, 1, -1, 9900000, 1, 2,
         15, -1, 9900000, 1, 3600000, "CHAST", "CHADT" ),
      new ScheduleInfo( 46800000, "Pacific/Enderbury", "PHOT" ),
      new ScheduleInfo( 46800000, "Pacific/Tongatapu", "TOST" ),
      new ScheduleInfo( 50400000, "Pacific/Kiritimati", "LINT" ) };

   private static final int HOUR_MILLIS = 1000 * 60 * 60;
   /**
    * Sixty thousand milliseconds. formatOffset divides by it to turn a millisecond offset into
    * whole minutes, dropping any leftover seconds.
    */
   private static final int MINUTE_MILLIS = 1000 * 60;

   /**
    * Counts entries whose id is shorter than four characters and so was left out of grouping.
    * groupZones zeroes it at the start of each run, and printReport prints it.
    */
   private static int threeLetterCount = 0;
   /**
    * Counts entries appended to an existing group instead of opening a new one. It is zeroed at
    * the start of every groupZones run and printed by printReport.
    */
   private static int duplicateCount = 0;

   /**
    * Groups zones that share the same rules. Each row holds indices
    * into ZONES, terminated by -1; the first entry is the group's key zone.
    */
   private static int[][] groupZones() {
      // One row per table entry is always enough, because each entry opens at most one group, and
      // each row has 100 slots. Every slot starts at -1, which marks both an unused group row and
      // the end of a row's members. The loops over groups, countEntries and joinZoneNames all stop
      // at or skip that value.
      int[][] zoneGroup = new int[ZONES.length][100];
      for (int i = 0; i < zoneGroup.length; i++) {
         for (int j = 0; j < zoneGroup[0].length; j++) {
            zoneGroup[i][j] = -1;
         }
      }
      // k is used only as the slot index while appending to a matching row.
      int k = 0;
      // cnt is the number of groups opened so far, which is also the index of the next free row.
      int cnt = 0;
      // Both counters are reset here, so repeated calls, for example getZoneTable followed by
      // main, do not add up totals from earlier runs.
      duplicateCount = 0;
      threeLetterCount = 0;
      // Entries are processed in array order, so the first entry of a rule set becomes its key and
      // later ones queue behind it. Example: if entry 20 opens group 3 and entry 25 has the same
      // rules as entry 20, row 3 becomes 20, 25, -1 and so on.
      for (int i = 0; i < ZONES.length; i++) {
         // Ids shorter than four characters, such as MIT, GMT or PST, never join or open a group,
         // so they are absent from both the report and getZoneTable. They are only counted.
         if (ZONES[i].getZoneId().length() < 4) {
            threeLetterCount++;
            continue;
         }
         boolean match = false;
         // An entry is compared only with each group's key in slot 0, not with every member. Rows
         // 0 to cnt-1 are filled and row cnt is not, so the j <= cnt bound and the -1 check both
         // end the scan at row cnt.
         for (int j = 0; j <= cnt && zoneGroup[j][0] != -1; j++) {
            // The first group whose key is accepted wins and the scan breaks, so an entry is never
            // placed in two groups.
            if (ZONES[i].hasSameRules(ZONES[zoneGroup[j][0]])) {
               match = true;
               duplicateCount++;
               // This appends to the first free slot of the matching row. If all 100 slots are in
               // use, the loop ends without storing the index, although the entry has already been
               // counted in duplicateCount.
               for (k = 0; k < zoneGroup[0].length; k++) {
                  if (zoneGroup[j][k] == -1) {
                     zoneGroup[j][k] = i;
                     break;
                  }
               }
               break;
            }
         }
         // No key matched, so the entry becomes the key of row cnt. Incrementing cnt keeps rows
         // filled consecutively from 0.
         if (!match) {
            zoneGroup[cnt][0] = i;
            cnt++;
         }
      }
      return zoneGroup;
   }

   /**
    * Prints one line per group and then five totals. It relies on threeLetterCount and
    * duplicateCount as left by the groupZones call that produced zoneGroup, so it should receive
    * the result of the most recent grouping run. The ten slots of line are rewritten for each
    * group. Slot 2 holds the text of observesDaylightTime, which printRow compares with "false" to
    * decide how many columns to print.
    */
   private static void printReport(int[][] zoneGroup) {
      String[] line = new String[10];
      int k = 0;
      int rc = 0;
      // Rows are walked until the first unused one, whose key is -1. Every earlier row is filled,
      // because groupZones opens rows consecutively.
      for (int i = 0; i < zoneGroup.length && zoneGroup[i][0] != -1; i++) {
         if (ZONES[zoneGroup[i][0]].getZoneId().length() < 4) {
            k++;
            threeLetterCount++;
            continue;
         }
         // rc numbers the printed rows from 1 and ends as the number of groups written.
         rc++;
         // k adds up each group's member count, key included, so "Total Zones Processed" is the
         // number of entries stored in some group. Example: groups of sizes 3, 1 and 2 give k = 6.
         k += countEntries(zoneGroup[i]);
         line[0] = joinZoneNames(zoneGroup[i]);
         // Every column comes from the group's key entry alone. The other members contribute only
         // their names, through joinZoneNames in slot 0.
         line[1] = formatOffset(ZONES[zoneGroup[i][0]].getRawOffset());
         line[2] = String.valueOf(ZONES[zoneGroup[i][0]].observesDaylightTime());
         line[3] = ZONES[zoneGroup[i][0]].getStandardName();
         line[4] = formatOffset(ZONES[zoneGroup[i][0]].getStandardOffset());
         line[5] = ZONES[zoneGroup[i][0]].getShortName();
         line[6] = ZONES[zoneGroup[i][0]].getDaylightName();
         line[7] = formatOffset(ZONES[zoneGroup[i][0]].getDaylightOffset());
         line[8] = ZONES[zoneGroup[i][0]].getAlternateName();
         line[9] = formatOffset(ZONES[zoneGroup[i][0]].getAlternateOffset());
         printRow(rc, line);
      }
      // "Total Zones" is the whole table length. "Total Zones Processed" leaves out entries with
      // short ids and any entry that a full row could not store.
      System.out.println("Total Zones            = " + ZONES.length);
      System.out.println("Total Zones Processed  = " + k);
      System.out.println("Total 3 letter zones   = " + threeLetterCount);
      System.out.println("Result Count           = " + rc);
      System.out.println("Duplicates             = " + duplicateCount);
   }

   /**
    * Returns a String table with six columns per group: the label "(GMT" + offset + ") " + joined
    * names, the formatted raw offset, the standard name, the daylight flag as text, and the
    * standard and daylight abbreviations. All values are taken from the group's key entry. The
    * array has one row per table entry, but only the first rows, one per group, are filled, and
    * every column of the remaining rows is null, so callers must stop at the first null row. Each
    * call also rebuilds the groups and resets the shared counters.
    */
   public static String[][] getZoneTable() {
      int[][] zoneGroup = groupZones();
      String[][] outTable = new String[zoneGroup.length][6];
      int row = 0;
      for (int i = 0; i < zoneGroup.length && zoneGroup[i][0] != -1; i++) {
         if (ZONES[zoneGroup[i][0]].getZoneId().length() < 4) {
            continue;
         }
         // Example: if the key's getRawOffset returns -28800000 and the group holds
         // America/Los_Angeles and America/Tijuana, formatOffset gives -08:00 and the label reads
         // "(GMT-08:00) Los Angeles, Tijuana".
         outTable[row][0] = "(GMT" + formatOffset(ZONES[zoneGroup[i][0]].getRawOffset()) + ") " + joinZoneNames(zoneGroup[i]);
         outTable[row][1] = formatOffset(ZONES[zoneGroup[i][0]].getRawOffset());
         outTable[row][2] = ZONES[zoneGroup[i][0]].getStandardName();
         outTable[row][3] = String.valueOf(ZONES[zoneGroup[i][0]].observesDaylightTime());
         outTable[row][4] = ZONES[zoneGroup[i][0]].getStandardAbbreviation();
         outTable[row][5] = ZONES[zoneGroup[i][0]].getDaylightAbbreviation();
         // row advances only when a row is written, so the filled rows are contiguous from index
         // 0.
         row++;
      }
      return outTable;

   }

   /**
    * Scans the whole row instead of stopping at the first -1. Because groupZones fills slots from
    * the front, the result equals the member count. Example: a row of 4, 9, 17, -1 and so on gives
    * 3.
    */
   private static int countEntries(int[] list) {
      int cnt = 0;
      for (int i = 0; i < list.length; i++) {
         if (list[i] != -1) {
            cnt++;
         }
      }
      return cnt;
   }

   /**
    * Runs a fresh grouping and prints the report to standard output. Command-line arguments are
    * ignored.
    */
   public static void main(String[] argv) {
      printReport(groupZones());
   }

   /**
    * Prints the row number i, then columns 1 to 9 of line, each followed by a semicolon, and ends
    * the line. Column 1 is printed as the "(GMT offset) names" label, so column 0 never appears on
    * its own. When line[2] is "false", only columns 1 to 3 are printed. Example: i = 5, line[1] =
    * "+05:30", line[0] = "Calcutta" and line[2] = "false" print "5;(GMT+05:30) Calcutta;false;"
    * followed by the standard name and a semicolon.
    */
   private static void printRow(int i, String[] line) {

      final String SEPARATOR = ";";

      System.out.print(i + SEPARATOR);
      for (int k = 1; k < 10; k++) {
         if (line[2].equals("false")) {
            if (k > 3) {
               continue;
            }
         }
         // Columns 2 to 9, or 2 to 3 without daylight time, are printed as stored, with no
         // quoting, so a name containing a semicolon would shift the columns.
         if (k == 1) {
            String s = "(GMT" + line[1] + ") " + line[0] + SEPARATOR;
            System.out.print(s);
         } else {
            System.out.print(line[k] + SEPARATOR);
         }
      }
      System.out.println();

   }

   /**
    * Builds a group's display name from its members' ids. Underscores become spaces and the text
    * up to and including the first slash is removed. The key comes first, and each later member is
    * preceded by ", ". Example: America/Los_Angeles and America/Tijuana give "Los Angeles,
    * Tijuana". Only the first segment is stripped, so an id with two slashes keeps its inner one.
    * Slot 0 must hold a valid index.
    */
   private static String joinZoneNames(int[] list) {

      String s = ZONES[list[0]].getZoneId().replace('_', ' ');
      // When the id has no slash, prefix stays empty, so replaceFirst searches for a lone "/" and
      // leaves the name unchanged.
      int k = s.indexOf("/");
      String prefix = "";
      if (k > 0) {
         prefix = s.substring(0, k);
      }
      s = replaceFirst(s, prefix + "/", "");
      // Members are read until the first -1 or the end of the 100-slot row, matching how
      // groupZones fills rows from the front.
      for (int i = 1; i < list.length && list[i] != -1; i++) {
         String t = ZONES[list[i]].getZoneId().replace('_', ' ');
         k = t.indexOf("/");
         prefix = "";
         if (k > 0) {
            prefix = t.substring(0, k);
         }
         // u is rebuilt from the id in the same way as t. t served only to find the prefix.
         String u = ZONES[list[i]].getZoneId().replace('_', ' ');
         // Replacing "prefix/" with ", " strips the prefix and inserts the separator in one step.
         // A member id with no slash is therefore appended with no separator in front of it.
         u = replaceFirst(u, prefix + "/", ", ");
         s = s + u;
      }

      return s;
   }

   /**
    * Replaces the first literal occurrence of oldStr in tz with newStr. Unlike
    * String.replaceFirst, oldStr is not treated as a regular expression, so characters such as
    * "+", "-" or "." in ids match as they stand. A null tz gives "". A null oldStr, a null newStr
    * or no match returns tz unchanged. Example: ("America/Sao Paulo", "America/", ", ") gives ",
    * Sao Paulo".
    */
   private static String replaceFirst(String tz, String oldStr, String newStr) {
      if (tz == null)
         return "";
      if (oldStr == null)
         return tz;
      if (newStr == null)
         return tz;
      int pos = tz.indexOf(oldStr);
      if (pos < 0)
         return tz;
      // The text before the match, newStr and the text after the match are joined, so only the
      // first occurrence changes even if oldStr appears again later.
      String left = tz.substring(0, pos);
      String middle = left + newStr;
      String right = tz.substring(pos + oldStr.length(), tz.length());
      String result = middle + right;
      return result;
   }

   /**
    * Formats a millisecond offset as a sign, two-digit hours, a colon and two-digit minutes.
    * Integer division truncates toward zero, so seconds are dropped. Examples: 19800000 gives 330
    * minutes, hours 5 and minutes 30, so "+05:30"; 45900000 gives 765 minutes, so "+12:45";
    * -34200000 gives -570 minutes and hours -9, so "-09:30". Zero gives "00:00" with no sign.
    * Callers, getZoneTable included, wrap the result in "(GMT" ... ")".
    */
   public static String formatOffset(int offset) {
      int totalMinutes = (offset / MINUTE_MILLIS);
      int hours = totalMinutes / 60;
      String sign = "";
      // The sign is taken from the hour part, and the digits are then built from its absolute
      // value, so a negative offset does not print two minus signs.
      if (hours < 0) {
         sign = "-";
      }
      if (hours > 0) {
         sign = "+";
      }
      String hr = "";

      // Absolute hours below 10 get a leading zero. Larger values print as they are; for example
      // 50400000 gives 840 minutes, so "+14:00".
      if (Math.abs(hours) < 10) {
         hr = sign + "0" + Math.abs(hours);
      } else {
         hr = sign + Math.abs(hours);
      }

      // Java's % keeps the dividend's sign, so Math.abs is needed for negative offsets: -570 % 60
      // is -30, which prints as 30.
      int minute = Math.abs(totalMinutes % 60);

      if (minute < 10) {
         return hr + ":0" + minute;
      }
      return hr + ":" + minute;
   }

   /**
    * Find a TimeZone matching the given short name, zone id
    * or standard name. This is not performing a per a
    * particular instance date lookup. Two instances of the
    * same abbreviated name could point to different things
    * in different time zones.
    * 
    * @return null if not found
    * @param zoneName
    *           TimeZone name
    */
   public static ScheduleInfo findZone(String zoneName) {
      // Scans in table order and returns the first entry whose short name, zone id or standard
      // name equals zoneName, ignoring case, so a name shared by several entries resolves to
      // whichever comes first. A null zoneName matches nothing and yields null, because
      // String.equalsIgnoreCase returns false for a null argument. Unlike the grouping methods,
      // this also finds entries with ids shorter than four characters.
      for (int i = 0; i < ZONES.length; i++) {
         if (ZONES[i].getShortName().equalsIgnoreCase(zoneName) || ZONES[i].getZoneId().equalsIgnoreCase(zoneName) || ZONES[i].getStandardName().equalsIgnoreCase(zoneName))
         {
            return ZONES[i];
         }
      }
      return null;
   }
}
