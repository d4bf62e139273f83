/*
 * Mutable holder for one row's index, label and value; the index is -1 until it is assigned.
 */
package com.cisco.pdm.monitor;

class RowDetails {

    int index = -1;
    String label = "";
    String value = "";
}
