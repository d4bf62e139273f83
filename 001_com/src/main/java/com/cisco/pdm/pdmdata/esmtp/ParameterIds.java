/*
 * Declares thirteen int constants, PARAM_ID_0 through PARAM_ID_12, each equal to its own suffix;
 * as interface fields they are implicitly public, static and final.
 */
package com.cisco.pdm.pdmdata.esmtp;

/**
 *
 * Specifies parameter ids.
 *
 */

public interface ParameterIds {
	public int PARAM_ID_0 = 0;
	public int PARAM_ID_1 = 1;
	public int PARAM_ID_2 = 2;
	public int PARAM_ID_3 = 3;
	public int PARAM_ID_4 = 4;
	public int PARAM_ID_5 = 5;
	public int PARAM_ID_6 = 6;
	public int PARAM_ID_7 = 7;
	public int PARAM_ID_8 = 8;
	public int PARAM_ID_9 = 9;
	public int PARAM_ID_10 = 10;
	public int PARAM_ID_11 = 11;
	public int PARAM_ID_12 = 12;
}
