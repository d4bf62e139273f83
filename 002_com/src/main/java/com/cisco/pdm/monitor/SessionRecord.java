/*
 * Holds one row of nine string columns, public and null until assigned.
 */
package com.cisco.pdm.monitor;

class SessionRecord {
	public String column1;
	public String column2;
	public String column3;
	public String column4;
	public String column5;
	public String column6;
	public String column7;
	public String column8;
	public String column9;
}
