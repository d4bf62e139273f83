/*
 * Extends ScheduleInfo with four constructor overloads, each passing its arguments unchanged and
 * in the same order to the matching superclass constructor; the class adds no fields or methods,
 * so all layout data and behaviour live in ScheduleInfo.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.ScheduleInfo;

public class ConfigWidgetSpec extends ScheduleInfo {

    /**
     * Shortest form: only position, name and a label string are given, and the layout values are
     * left to ScheduleInfo's matching constructor.
     */
    public ConfigWidgetSpec(int position, String name, String nameLabel) {
        super(position, name, nameLabel);
    }

    public ConfigWidgetSpec(
                               int position,
                               String name,

                               int left,
                               int top,
                               int width,

                               int labelRel,
                               int labelAlign,
                               int labelWidth,

                               int buttonRel,
                               int graveyaredHeight,

                               String helpTopicURL,
                               String tag
                               ) {
        super(position, name, left, top, width,
              labelRel, labelAlign, labelWidth, buttonRel,
              graveyaredHeight, helpTopicURL, tag);
    }
    
    /**
     * Same as the previous overload plus numColumns, passed between graveyaredHeight and
     * helpTopicURL.
     */
    public ConfigWidgetSpec(
           int position,
           String name,

           int left,
           int top,
           int width,

           int labelRel,
           int labelAlign,
           int labelWidth,

           int buttonRel,
           int graveyaredHeight,
           int numColumns,

           String helpTopicURL,
           String tag
           ) {
super(position, name, left, top, width,
      labelRel, labelAlign, labelWidth, buttonRel,
      graveyaredHeight, numColumns, helpTopicURL, tag);
}
    
   /**
    * Package-private, so only classes in com.cisco.pdm.gui can use this widest form, which adds
    * height after width and attributes after numColumns.
    */
   ConfigWidgetSpec(
   int position,
   String name,

   int left,
   int top,
   int width,
   int height,

   int labelRel,
   int labelAlign,
   int labelWidth,

   int buttonRel,
   int graveyaredHeight,
   int numColumns,
   int attributes,

   String helpTopicURL,
   String tag
   ) {
super(position, name, left, top, width, height,
   labelRel, labelAlign, labelWidth, buttonRel,
   graveyaredHeight, numColumns, attributes,
   helpTopicURL, tag);
}
}
