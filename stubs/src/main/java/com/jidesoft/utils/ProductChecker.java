/*
 * Stand-in for JIDE Common Layer (commercial part)' com.jidesoft.utils.ProductChecker (commercial, not served by any registry): says whether a JIDE product is licensed; with no licence verified, none is.
 */
package com.jidesoft.utils;

public class ProductChecker {
}
