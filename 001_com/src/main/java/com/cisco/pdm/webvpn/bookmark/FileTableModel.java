/*
 * Table model with name and type columns over rows stored as Vectors, where element 0 holds the
 * name and element 1 the type.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

class FileTableModel extends VectorTableModel
  {
  	private static final int COLUMN_NAME=0;
  	private static final int COLUMN_TYPE=1;
      public FileTableModel()
      {
          setColumnNames("File Name","File Type");
      }
   
      public Object getValueAt(int row, int column)
      {
          Vector rowObject = (Vector)getRowAt(row);
          // Any column index other than 0 or 1 reads as an empty string.
          Object result = "";
          switch(column)
          {
              case COLUMN_NAME:
                   result = rowObject.elementAt(0);
                   break;
              case COLUMN_TYPE:
                   result = rowObject.elementAt(1);
                   break;
          }
          return result;
      }
  }
