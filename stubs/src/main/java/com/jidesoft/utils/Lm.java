/*
 * Stand-in for JIDE Common Layer (commercial part)' com.jidesoft.utils.Lm (commercial, not served by any registry): JIDE's licence manager. This stand-in verifies no licence and grants no product.
 */
package com.jidesoft.utils;

public class Lm {
}
