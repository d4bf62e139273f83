/*
 * Runs a fixed script of lookups against one IDMSetup instance and compares each returned string
 * with an expected literal, printing one line per check. Every check goes through checkResult,
 * which numbers it from testIndex and adds to failureCount on a mismatch. After the script, a
 * failureCount of zero prints the green text and any other count prints the red text. An exception
 * anywhere stops the script and prints the exception instead, so no verdict line appears.
 */
package com.cisco.idscommon.data.setup.test;

import com.cisco.idscommon.data.setup.IDMSetup;

public class ScreenTestRunner {

	private final String greenLightText = "GREEN LIGHT";
	private final String redLightText = "RED LIGHT";
	/**
	 * Counts mismatches across all checkResult calls on this instance and is never reset, so a
	 * second runTests call on the same object carries over failures from the first run.
	 */
	private int failureCount = 0;

	/**
	 * Post-incremented at each check, so the first check is numbered 0 and numbering runs on
	 * across all sections.
	 */
	private int testIndex = 0;
	public void runTests(){
		try{
		 	IDMSetup is = new IDMSetup();

			String panelName = "sigPolicySigConfig";
			System.out.println("*******ConfigScreens (Panel) - 'sigPolicySigConfig'******");
			// The first argument selects the screen group named by the printed heading: 0 with
			// ConfigScreens, 1 with MonitorScreens and 2 with the menu dialogs further down.
			String s = is.getPanelHelp(0, panelName);
			checkResult(testIndex++, s, "idmProcVirtualSensorConfigMode.htm");
			s = is.getPanelDescription(0, panelName);
			checkResult(testIndex++, s, "A signature must be enabled before the sensor will enforce the Signature Policy. Select a row in the table and use the right-click menu or click Enable/Disable/Edit button to tune an existing signature. Click Clone to create a custom signature based on the parameters of an existing signature.");
			s = is.getControlsBaseAccessRole(0, panelName);
			checkResult(testIndex++, s,"viewer");
			s = is.getControlAccessRole(0, panelName, "enableBtn");
			checkResult(testIndex++, s, "operator");
			s = is.getControlAccessRole(0, panelName, "setSeverityPop");
			checkResult(testIndex++, s, "operator");
			// An unknown panel name is expected to give null, which checkResult accepts only
			// because the expected value is also null.
			s = is.getPanelHelp(0, "sigABC");
			checkResult(testIndex++, s, null);
			// These capability results are only printed and never passed to checkResult, so they
			// cannot change failureCount or the verdict.
			s = is.getPanelRequiredCaps(0, "engineInterfacePairs");
			System.out.println("Required caps: " + s);
			boolean b = is.isPlatformCapable(s, "inline&setTime");
			System.out.println("Is capable:  " + b);

			String dialogName = "setMasterBlockingSensor";
			System.out.println("*******ConfigScreens (Dialog) - 'setMasterBlockingSensor'******");
			s = is.getDialogHelp(0, dialogName);
			checkResult(testIndex++, s, "masterBlockingSensor.htm");
			s = is.getDialogDescription(0, dialogName);
			checkResult(testIndex++, s, "Edit This");

			panelName = "ipLogs";
			System.out.println("*******MonitorScreens (Panel) - 'ipLogs'******");
			s = is.getPanelHelp(1, panelName);
			checkResult(testIndex++, s, "idmProcIPLogs.htm+idmProcIPLogging.htm");
			s = is.getPanelDescription(1, panelName);
			checkResult(testIndex++, s, "You can configure the Sensor to capture all traffic related to the specified hosts. Specify the IP Address of any host for which you want to log IP traffic.");
			s = is.getControlsBaseAccessRole(1, panelName);
			checkResult(testIndex++, s,"viewer");
			s = is.getControlAccessRole(1, panelName, "addBtn");
			checkResult(testIndex++, s, "operator");
			s = is.getPanelHelp(1, "ipSomething");
			checkResult(testIndex++, s, null);

			dialogName = "eventViewer";
			System.out.println("*******MonitorScreens (Dialog) - 'eventViewer'******");
			s = is.getDialogHelp(1, dialogName);
			checkResult(testIndex++, s, "EventViewer.htm");
			s = is.getDialogDescription(1, dialogName);
			checkResult(testIndex++, s, "Some thing about event viewer");

			String menuName = "shutDownIDS";
			System.out.println("*******MenuScreens (Menu) - 'shutDownIDS'******");
			// Menu lookups take only the menu name, with no group number.
			s = is.getMenuAccessRole(menuName);
			checkResult(testIndex++, s, "administrator");
			s = is.getMenuAccessRole("idsSomething");
			checkResult(testIndex++, s, null);

			String dlgName = "shutDownIDS";
			System.out.println("*******MenuScreens (Dialog) - 'shutDownIDS'******");
			s = is.getDialogHelp(2, dlgName);
			checkResult(testIndex++, s, "shutDownIDS.htm");
			s = is.getDialogDescription(2, dlgName);
			checkResult(testIndex++, s, "Must shutdown IDS?");

			// Reached only when every lookup above returned without throwing.
			if(failureCount == 0) {
				System.out.println("");
				System.out.println("Test Result = [" + greenLightText +"]");
			}
			else {
				System.out.println("");
				System.out.println("Test Result = [" + redLightText +"]");
			}
		}
		catch (Exception ex){
			System.out.println("caught exception in runTests [" + ex.toString() + "]");
		}
	}

	public static void main(String[] args){
		new ScreenTestRunner().runTests();
	}

	/**
	 * Passes when both strings are null, or when both are non-null and equal; a null on one side
	 * alone fails, so result "x" against expected null prints a failure and raises failureCount
	 * from 0 to 1.
	 */
	private void checkResult(int testNo, String result, String expected) {
		if((result == null && expected == null) || (result != null && expected != null && result.equals(expected)))
			System.out.println("testNo: " + testNo + " result: " + result);
		else {
			System.out.println("Failed test [" + testNo + "] actual [" + result + "]\n expected [" + expected + "]");
			failureCount++;
		}
	}
}
