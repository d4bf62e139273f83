package com.cisco.hdi.xml;

/**
 * This class holds the Action element in the task contents.
 */
public class ActionElement extends i {
}
