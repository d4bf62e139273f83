/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.cisco.pdm.interfaces2;

public final class UnusedHolder {

}
