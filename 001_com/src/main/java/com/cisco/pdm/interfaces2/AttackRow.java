package com.cisco.pdm.interfaces2;

/**
 * One entry of AttackSpanModel: the table row it starts at, how many rows it covers, and the text
 * of its three columns.
 */
class AttackRow {

  int row;
  int rowSpan;
  String column0;
  String column1;
  String column2;

  AttackRow(int row, int rowSpan, String column0, String column1, String column2) {
    this.row = row;
    this.rowSpan = rowSpan;
    this.column0 = column0;
    this.column1 = column1;
    this.column2 = column2;
  }
}
