package com.cisco.pdm.pdmdata.model;

/**
 * Tag interface of the event manager's model objects: the applets, the applet list and each
 * applet's event and action lists. Nothing is called through it.
 */
public interface SiteMacEditor {}
