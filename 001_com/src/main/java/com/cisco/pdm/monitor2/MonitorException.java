/*
 * Checked exception with only the default constructor, carrying no message or cause.
 */
package com.cisco.pdm.monitor2;

public class MonitorException extends Exception
{
}
