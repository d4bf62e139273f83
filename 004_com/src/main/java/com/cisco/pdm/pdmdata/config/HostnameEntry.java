package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ElementContainer;

/**
 * The element type of SystemConfig's hostname collection, which it creates, clones and compares
 * like its sibling sections. Nothing in this tree parses into that collection or reads it yet, so
 * an entry holds nothing of its own.
 */
public class HostnameEntry extends ElementContainer {
}
