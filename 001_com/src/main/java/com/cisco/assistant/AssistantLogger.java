/*
 * Prefixes each message with a fixed assistant tag and passes it to DeviceContext.log.
 */
package com.cisco.assistant;

import com.cisco.pdm.support.DeviceContext;


public class AssistantLogger {

	public static void log(String msg) {
		DeviceContext.log("ASDM Assistant: " + msg);
	}

}
