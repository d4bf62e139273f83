package com.cisco.common.swing.fields;

/**
 * Field helper of the packet tracer dialog (PacketTracerDialog.tracerHelper); the dialog keeps the
 * slot and calls nothing on it.
 */
public final class FieldHelper
{
}
