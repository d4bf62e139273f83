package com.cisco.pdm.wizard.control;

/**
 * Filtered text
 * 
 */
public class FilteredTextField extends com.cisco.swing.field.SafeTextField
{
}
