package com.cisco.pdm.pdmdata.model;

/**
 * Tag interface for a record shown as one table row (BoundTableModel.applyRecord).
 */
public interface RowData {}
