/*
 * Holds one named row of monitoring data for the context usage charts and tables: a value, a limit
 * and an optional percent, each returned through wrappers that format sentinel values for display.
 * Rows are keyed by the chart category that ChartCategoryCache returns for the name, and
 * getCategory, equals and hashCode all use it, while compareTo orders rows by value. The inner
 * LimitValue reads the enclosing entry's showPercent flag only when it is rendered, so
 * setShowPercent also affects wrappers already handed out.
 */
package com.cisco.pdm.b.home.panel;

import com.cisco.chart.ui.ChartCategoryCache;
import com.cisco.chart.ui.ChartDataEntry;
import com.cisco.pdm.support.DeviceContext;
import com.jidesoft.chart.model.ChartCategory;

class MonitorEntry implements ChartDataEntry {
   private String name;
   private Number limit;
   private Number value;
   private Number percent;
   private boolean showPercent = false;
   public static final int COLUMN_NAME = 0;
   public static final int COLUMN_VALUE = 1;
   public static final int COLUMN_LIMIT = 2;
   public static final int COLUMN_MAX = 3;
   public static final int COLUMN_PERCENT = 4;

   /**
    * The -1 values are the "n/a" sentinel of LimitValue, so a row built from a name alone shows
    * "n/a" until real numbers are set.
    */
   public MonitorEntry(String name) {
      this.name = name;
      this.limit = new Integer(-1);
      this.value = new Integer(-1);
      this.percent = new Float(-1.0F);
   }

   /**
    * percent stays null here and in the other value constructors, and LimitValue also renders null
    * as "n/a".
    */
   public MonitorEntry(String name, Number value, Number limit) {
      this.name = name;
      this.limit = limit;
      this.value = value;
   }

   public MonitorEntry(String name, long value, long limit) {
      this.name = name;
      this.value = new Long(value);
      this.limit = new Long(limit);
   }

   public MonitorEntry(String name, float value, float limit) {
      this.name = name;
      this.value = new Float(value);
      this.limit = new Float(limit);
   }

   public MonitorEntry(String name, int value, int limit) {
      this.name = name;
      this.value = new Integer(value);
      this.limit = new Integer(limit);
   }

   public void setPercent(Number percent) {
      this.percent = percent;
   }

   public void setShowPercent(boolean showPercent) {
      this.showPercent = showPercent;
   }

   public void setLimit(Number limit) {
      this.limit = limit;
   }

   /**
    * Wrapped as a plain NumberValue rather than LimitValue, so limit cells get none of the "n/a",
    * "No Limit" or "%" formatting.
    */
   public Number getLimit() {
      return new NumberValue(this.limit);
   }

   public void setValue(Number value) {
      this.value = value;
   }

   public Number getDisplayValue() {
      return new MonitorEntry.LimitValue(this.value);
   }

   public Number getPercent() {
      return new MonitorEntry.LimitValue(this.percent);
   }

   @Override
   public Number getValue() {
      return this.value;
   }

   @Override
   public Object getCell(int colindex) {
      switch(colindex) {
      case 0:
         return this.getCategory().getName();
      case 1:
         return this.getDisplayValue();
      case 2:
      case 3:
         return this.getLimit();
      case 4:
         return this.getPercent();
      default:
         return null;
      }
   }

   @Override
   public ChartCategory getCategory() {
      return ChartCategoryCache.getCategory(this.name);
   }

   @Override
   public int hashCode() {
      return this.getCategory().hashCode();
   }

   @Override
   public boolean equals(Object that) {
      // Returns false for any other type, null included.
      if (!(that instanceof MonitorEntry)) {
         return false;
      } else {
         return this.getCategory().equals(((MonitorEntry)that).getCategory());
      }
   }

   @Override
   public int compareTo(Object obj) {
      if (!(obj instanceof MonitorEntry)) {
         throw new IllegalArgumentException();
      } else {
         MonitorEntry me = (MonitorEntry)obj;
         if (this.value.doubleValue() == me.value.doubleValue()) {
            return 0;
         } else {
            return this.value.doubleValue() < me.value.doubleValue() ? -1 : 1;
         }
      }
   }

   class LimitValue extends NumberValue {
      public LimitValue(Number value) {
         super(value);
      }

      @Override
      public String toString() {
         if (this.value != null && !(this.value.doubleValue() < 0.0D)) {
            if ((!(this.value instanceof Double) || this.value.doubleValue() != Double.MAX_VALUE) && (!(this.value instanceof Float) || this.value.floatValue() != Float.MAX_VALUE) && (!(this.value instanceof Long) || this.value.longValue() != Long.MAX_VALUE) && (!(this.value instanceof Integer) || this.value.intValue() != Integer.MAX_VALUE)) {
               return this.value.toString() + (MonitorEntry.this.showPercent ? "%" : "");
            } else {
               return DeviceContext.getI18n().tr("No Limit");
            }
         } else {
            return DeviceContext.getI18n().tr("n/a");
         }
      }
   }
}
