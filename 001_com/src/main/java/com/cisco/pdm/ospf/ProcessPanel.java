/*
 * Empty package-private class; it declares no fields, constructors or methods.
 */
package com.cisco.pdm.ospf;

class ProcessPanel
{
}
