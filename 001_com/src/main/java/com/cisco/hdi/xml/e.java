package com.cisco.hdi.xml;

/**
 * Class to hold the reference to the image descriptions in the HDI Tasks XML file.
 */
public class e extends i {
}
