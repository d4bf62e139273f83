/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.DateModel (commercial, not served by any registry): the date range and format a DateComboBox offers.
 */
package com.jidesoft.combobox;

public interface DateModel {
}
