package com.cisco.idscommon.data.config;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.ChoiceSetting;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.IntegerTypedef;
import com.cisco.idscommon.config.StructData;
import com.cisco.idscommon.config.TextSetting;
import com.cisco.idscommon.config.TimeParameter;
import com.cisco.idscommon.config.TypedefRegistry;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.config.ValidationException;
import com.cisco.idscommon.config.ValueEntry;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.Sensor;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * Models the summertime settings of the sensor host configuration.
 * The class contains parse, delete and delta methods.
 */

public class SummertimeSettings extends IDSObject 
{
  /**
   * the name of the zone in which the sensor is located
   */
  private String zoneName;
  
  /**
   * the offset in minutes of the zone from UTC
   */
  private int offsetMins;
  
  /**
   * the start time of day for summertime
   */
  private String startTimeOfDay;
  
  /**
   * the end time of day for summertime
   */
  private String endTimeOfDay;
  
  /**
   * true for recurring summertime, false for non-recurring summertime.
   */
  private boolean recurring;

  /**
   * The week of the month for the start of summertime.
   */
  private String startWeekOfMonth;

  /**
   * The day of the week for the start of summertime.
   */
  private String startDayOfWeek;

  /**
   * The month for the start of summertime.
   */
  private String startMonth;

  /**
   * The week of the month for the end of summertime.
   */
  private String endWeekOfMonth;

  /**
   * The day of the week for the end of summertime.
   */
  private String endDayOfWeek;
  
  /**
   * The month for the end of summertime.
   */
  private String endMonth;
  
  /**
   * The start date for non-recurring summertime.
   */
  private String startDate;
  
  /**
   * The end date for non-recurring summertime.
   */
  private String endDate;
  
  /**
   * true when pending a change in the xconf database.
   */
  private boolean pendingChange; 
  
  /**
   * Element names in the host component's working tree, which parse and generateDelta read and
   * write.
   */
  private static final String SUMMERTIME_OPTION = "summertime-option";
  private static final String SUMMERTIME_ZONE_NAME_KEY = "summertime-zone-name";
  private static final String OFFSET = "offset";
  private static final String RECURRING = "recurring";
  private static final String NON_RECURRING = "non-recurring";
  private static final String START_SUMMERTIME = "start-summertime";
  private static final String END_SUMMERTIME = "end-summertime";
  private static final String MONTH = "month";
  private static final String WEEK_OF_MONTH = "week-of-month";
  private static final String DAY_OF_WEEK = "day-of-week";
  private static final String TIME_OF_DAY_KEY = "time-of-day";
  private static final String DATE = "date";
  private static final String TIME = "time";
  /**
   * Typedef names looked up in the host typedef document for validation and defaults.
   */
  private static final String SUMMERTIME_ZONE_NAME_SETTING = "SummertimeZoneName";
  private static final String ZONE_OFFSET_MINS_SETTING = "ZoneOffsetMins";
  private static final String RECURR_START_DATE_TIME = "RecurrStartDateTime";
  private static final String RECURR_STOP_DATE_TIME = "RecurrStopDateTime";
  private static final String RECURRING_SUMMERTIME_SETTINGS = "RecurringSummertimeSettings";
  private static final String TIME_OF_DAY_SETTING = "TimeOfDay";

  /**
   * Values of the local sourceCase in parse and generateDelta, telling which union choice is being
   * handled.
   */
  private static final int CASE_RECURRING = 0;
  private static final int CASE_NON_RECURRING = 1;
  private static final int CASE_DISABLED = 2;
  
  /**
   * Placeholder start and end date given to the non-recurring fields while the recurring choice is
   * active.
   */
  private static final String EPOCH_DATE = "1970-01-01";
  /**
   * For a new sensor, this must be the default zone settings.
   */
  private static final String UTC_ZONE ="UTC";
  
  /**
   *  Constructor given the root of the configdata tree
   *  @param root handle to the root to create the tree under.
   */
  public SummertimeSettings( IDSObject root )
  {
    super( root );
    // A freshly attached object has no pending choice switch, so generateDelta writes only fields
    // that differ.
    pendingChange = false;
  }

  /** 
   * Constructor given all the settings; none of the strings may be null.
   */
  public SummertimeSettings(
      String zoneName,
      int offsetMins,
      String startTimeOfDay,
      String endTimeOfDay,
      boolean recurring,
      String startWeekOfMonth,
      String startDayOfWeek,
      String startMonth,
      String endWeekOfMonth,
      String endDayOfWeek,
      String endMonth,
      String startDate,
      String endDate)
  {
    super();
    // All strings are required because generateDelta calls equals on them without null checks.
    if (zoneName == null ||
        startTimeOfDay == null ||
        endTimeOfDay == null ||
        startWeekOfMonth == null ||
        startDayOfWeek == null ||
        startMonth == null ||
        endWeekOfMonth == null ||
        endDayOfWeek == null ||
        endMonth == null ||
        startDate == null ||
        endDate == null )
        throw new NullPointerException();
    this.zoneName = zoneName;
    this.offsetMins = offsetMins;
    this.startTimeOfDay = startTimeOfDay;
    this.endTimeOfDay = endTimeOfDay;
    this.recurring = recurring;
    this.startWeekOfMonth = startWeekOfMonth;
    this.startDayOfWeek = startDayOfWeek;
    this.startMonth = startMonth;
    this.endWeekOfMonth = endWeekOfMonth;
    this.endDayOfWeek = endDayOfWeek;
    this.endMonth = endMonth;
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * @see IDSObject#equals
   */
  public boolean equals( Object obj )
  {
    // The pendingChange flag is left out, so two objects that differ only in it compare equal.
    if ( obj == null )
      return false;
    if ( !(obj instanceof SummertimeSettings) )
      return false;
    SummertimeSettings that = (SummertimeSettings) obj;
      return 
              InputValidator.objectsEqual( this.zoneName, that.zoneName) &&
              InputValidator.objectsEqual( this.startTimeOfDay, that.startTimeOfDay ) &&
              InputValidator.objectsEqual( this.endTimeOfDay, that.endTimeOfDay ) &&
              InputValidator.objectsEqual( this.startWeekOfMonth, that.startWeekOfMonth ) &&
              InputValidator.objectsEqual( this.startDayOfWeek, that.startDayOfWeek ) &&
              InputValidator.objectsEqual( this.startMonth, that.startMonth ) &&
              InputValidator.objectsEqual( this.endWeekOfMonth, that.endWeekOfMonth ) &&
              InputValidator.objectsEqual( this.endDayOfWeek, that.endDayOfWeek ) &&
              InputValidator.objectsEqual( this.endMonth, that.endMonth ) &&
              InputValidator.objectsEqual( this.startDate, that.startDate ) &&
              InputValidator.objectsEqual( this.endDate, that.endDate ) &&
              this.offsetMins == that.offsetMins &&
              this.recurring == that.recurring;
  }

  /** 
   * Return hashcode signature for this tree node
   */
  public int hashCode() 
  {
    // Sums the hashes of the compared fields. Equal objects hold equal fields, so they always get
    // equal hash codes.
    int code = 0;
    if( zoneName != null )
      code = zoneName.hashCode();
    code += offsetMins;
    if( startTimeOfDay != null )
      code = startTimeOfDay.hashCode();
    if( endTimeOfDay != null )
      code += endTimeOfDay.hashCode();
    
    code += (new Boolean( recurring )).hashCode();
    
    if( startWeekOfMonth != null )
      code += startWeekOfMonth.hashCode();
    if( startDayOfWeek != null )
      code += startDayOfWeek.hashCode();
    if( startMonth != null )
      code += startMonth.hashCode();
    if( endWeekOfMonth != null )
      code += endWeekOfMonth.hashCode();
    if( endDayOfWeek != null )
      code += endDayOfWeek.hashCode();
    if( endMonth != null )
      code += endMonth.hashCode();
    if( startDate != null )
      code += startDate.hashCode();
    if( endDate != null )
      code += endDate.hashCode();
    return code;
  }
  
  /** 
   * gets the key of the object
   */
  public String getObjectKey()
  {
    // Joins zone, offset, both times of day and the recurring flag with no separator. For example
    // "UTC", 60, "02:00", "03:00", true give "UTC6002:0003:00true". A null field shows up as
    // "null".
    return String.valueOf( new StringBuffer().
        append( zoneName ).
        append( offsetMins ).
        append(  startTimeOfDay ).
        append( endTimeOfDay ).
        append( recurring ).toString() );
  }
  
  /**
   * @see IDSObject#parse
   */
  public void parse() throws Exception
  {
    ConfigManager configManager = ((Sensor)getRoot()).getComponentIdconf("host");
    xPath = SUMMERTIME_OPTION;

    // Only one union choice is present at a time. findType returning null is taken to mean that
    // choice is absent.
    UnionData unionData = (UnionData)configManager.getWorkingRoot().findItem( xPath );
    StructData structData = (StructData)unionData.findType( RECURRING );
    
    int sourceCase = -1;
    
    // The choices are tried in order recurring, non-recurring, then disabled. Disabled is assumed
    // whenever neither of the others is found.
    if( structData != null )
      sourceCase = CASE_RECURRING;
    else
    {
      structData = (StructData)unionData.findType( NON_RECURRING );
      if( structData != null )
        sourceCase = CASE_NON_RECURRING ;
      else
      {
        structData = (StructData)unionData.findType( "disabled" );
        sourceCase = CASE_DISABLED;
      }
    }
    
    switch( sourceCase )
    {
      case CASE_RECURRING:
        recurring = true;
        zoneName = ((VariableItem)(structData.findType( SUMMERTIME_ZONE_NAME_KEY ))).getValue() ;
        // Integer.parseInt throws NumberFormatException if the stored offset is not a plain
        // integer, and then parse stops part way.
        offsetMins =  Integer.parseInt( ((VariableItem)(structData.findType( OFFSET ))).getValue() );
        
        StructData startSummertime = (StructData)( structData.findType( START_SUMMERTIME ) );
        StructData endSummertime = (StructData)( structData.findType( END_SUMMERTIME ) );
        
        startMonth = ((VariableItem)(startSummertime.findType( MONTH ))).getValue() ;
        startWeekOfMonth = ((VariableItem)(startSummertime.findType( WEEK_OF_MONTH ))).getValue() ;
        startDayOfWeek = ((VariableItem)(startSummertime.findType( DAY_OF_WEEK ))).getValue() ;
        startTimeOfDay = ((VariableItem)(startSummertime.findType( TIME_OF_DAY_KEY ))).getValue() ;
        
        endMonth = ((VariableItem)(endSummertime.findType( MONTH ))).getValue() ;
        endWeekOfMonth = ((VariableItem)(endSummertime.findType( WEEK_OF_MONTH ))).getValue() ;
        endDayOfWeek = ((VariableItem)(endSummertime.findType( DAY_OF_WEEK ))).getValue() ;
        endTimeOfDay = ((VariableItem)(endSummertime.findType( TIME_OF_DAY_KEY ))).getValue() ;
        // The non-recurring date fields have no source in this choice, so they get the epoch
        // placeholder to stay non-null.
        applyEpochDates();
        
        break;
      case CASE_NON_RECURRING:
        recurring = false;
        zoneName = ((VariableItem)(structData.findType( SUMMERTIME_ZONE_NAME_KEY ))).getValue() ;
        offsetMins =  Integer.parseInt( ((VariableItem)(structData.findType( OFFSET ))).getValue() );
        
        startSummertime = (StructData)( structData.findType( START_SUMMERTIME ) );
        endSummertime = (StructData)( structData.findType( END_SUMMERTIME ) );
        
        startDate = ((VariableItem)(startSummertime.findType( DATE ))).getValue() ;
        startTimeOfDay = ((VariableItem)(startSummertime.findType( TIME ))).getValue() ;
        
        endDate = ((VariableItem)(endSummertime.findType( DATE ))).getValue() ;
        endTimeOfDay = ((VariableItem)(endSummertime.findType( TIME ))).getValue() ;
        // The recurring month, week and day fields have no source in this choice, so they take the
        // typedef defaults.
        loadRecurringDates();
        break;
      case CASE_DISABLED:
        // A disabled sensor is shown as recurring UTC with typedef defaults. Fields read from the
        // tree are ignored here.
        loadDefaultRecurring(); 
        break;
    }
  }

  /**
   *  generates the delete rule which 
   *  in this case has no relevance and
   *  therefore we will throw an exception
   */
  public void generateDelete() throws Exception
  {
    // Summertime settings always exist on the sensor and cannot be deleted, so this always throws.
    throw new IllegalArgumentException();
  }
  
  /** 
   *  @see IDSObject#generateDelta
   *  @param oldObj the object to use as basis for delta generation
   */
  public void generateDelta( IDSObject oldObj ) throws Exception
  {
    SummertimeSettings oldSettings = (SummertimeSettings)oldObj;
    // Nothing is written when the values match and no choice switch is waiting. A pending switch
    // forces the rewrite even when all fields are equal.
    if( equals(oldSettings) && !isPendingChange() )
    {
      return;
    }
    else
    {
      // The current union choice is looked up again so that the fields are written into the
      // element that really exists.
      ConfigManager configManager = ((Sensor)getRoot()).getComponentIdconf("host");
      UnionData unionData = (UnionData)configManager.getWorkingRoot().findItem( SUMMERTIME_OPTION );
      StructData structData = (StructData)unionData.findType( RECURRING );
      int sourceCase = -1;
      if( structData != null )
        sourceCase = CASE_RECURRING;
      else
      {
        structData = (StructData)unionData.findType( NON_RECURRING );
        sourceCase = CASE_NON_RECURRING ;
      }  
      
      // Switching mode replaces the union choice with a new, empty element. setPendingChange(true)
      // then makes every check below write its field, not only the ones that differ from
      // oldSettings.
      if( recurring != oldSettings.recurring )
      {
        // replace the current choice of the union with the new mode
        unionData.isVisible(structData);
        
        if( recurring )
        {
          structData = (StructData)unionData.
              createItem( RECURRING );
          sourceCase = CASE_RECURRING ;
        }
        else
        {
          structData = (StructData)unionData.
              createItem( NON_RECURRING );
          sourceCase = CASE_NON_RECURRING ;
        }
        unionData.isDeletable(structData);
        setPendingChange(true);
        
      }
      
      // The zone name and offset sit directly under the choice element, so they are written the
      // same way in both modes.
      if( !zoneName.equals( oldSettings.zoneName ) || isPendingChange() )
      { 
        VariableItem val = (VariableItem)(structData.
            findType(SUMMERTIME_ZONE_NAME_KEY));
        val.setValue( zoneName );
      }
      if(  offsetMins != oldSettings.offsetMins || isPendingChange() )
      {
        VariableItem val = (VariableItem)(structData.
            findType( OFFSET ) );
        val.setValue(Integer.toString( offsetMins)) ;
      }
      
      // Both modes hold start-summertime and end-summertime child elements. Only the leaves inside
      // them differ.
      StructData startSummertime = (StructData)( structData.findType( START_SUMMERTIME ) );
      StructData endSummertime = (StructData)( structData.findType( END_SUMMERTIME ) );
      
      VariableItem val;
      
      switch( sourceCase )
      {
        case CASE_RECURRING:
          // Recurring mode writes month, week of month, day of week and time of day under the
          // time-of-day key for both the start and the end.
          if( !startMonth.equals( oldSettings.startMonth )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( MONTH ) );
            val.setValue( startMonth ) ;
          }
          if( !startWeekOfMonth.equals( oldSettings.startWeekOfMonth )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( WEEK_OF_MONTH ) );
            val.setValue( startWeekOfMonth ) ;
          }
          if( !startDayOfWeek.equals( oldSettings.startDayOfWeek )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( DAY_OF_WEEK ) );
            val.setValue( startDayOfWeek ) ;
          }
          if( !startTimeOfDay.equals( oldSettings.startTimeOfDay )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( TIME_OF_DAY_KEY ) );
            val.setValue( startTimeOfDay ) ;
          }
          if( !endMonth.equals( oldSettings.endMonth )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
                findType( MONTH ) );
            val.setValue( endMonth ) ;
          }
          if( !endWeekOfMonth.equals( oldSettings.endWeekOfMonth )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
            findType( WEEK_OF_MONTH ) );
            val.setValue( endWeekOfMonth ) ;
          }
          if( !endDayOfWeek.equals( oldSettings.endDayOfWeek )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
            findType( DAY_OF_WEEK ) );
            val.setValue( endDayOfWeek ) ;
          }
          if( !endTimeOfDay.equals( oldSettings.endTimeOfDay )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
            findType( TIME_OF_DAY_KEY ) );
            val.setValue( endTimeOfDay ) ;
          }
          break;
        case CASE_NON_RECURRING:
          // Non-recurring mode writes a date and a time for both the start and the end. The time
          // goes under the time key, not time-of-day.
          if( !startDate.equals( oldSettings.startDate )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( DATE ) );
            val.setValue( startDate ) ;
          }
          if( !startTimeOfDay.equals( oldSettings.startTimeOfDay )|| isPendingChange() )
          {
            val = (VariableItem)(startSummertime.
                findType( TIME ) );
            val.setValue( startTimeOfDay ) ;
          }
          if( !endDate.equals( oldSettings.endDate )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
                findType( DATE ) );
            val.setValue( endDate ) ;
          }
          if( !endTimeOfDay.equals( oldSettings.endTimeOfDay )|| isPendingChange() )
          {
            val = (VariableItem)(endSummertime.
            findType( TIME ) );
            val.setValue( endTimeOfDay ) ;
          }
        break;
      }    
    }
    // This runs only after the fields were written, because the unchanged case returns above. The
    // flag is cleared so the next delta writes only real differences.
    setPendingChange(false);
  } 
  
  /**
   * @return the name of the zone
   */
  public String getZoneName()
  {
    return zoneName;
  }

  /** 
   * @param newZoneName the name of the zone to set
   */
  public void setZoneName( String newZoneName )
  {
    // Null is rejected here and in the other string setters because generateDelta and equals
    // assume non-null values.
    if( newZoneName == null )
    {
      throw new NullPointerException();
    }
    // propagateModified runs only on a real change, so setting the same value does not mark the
    // tree as modified.
    if( !InputValidator.objectsEqual( this.zoneName, newZoneName ) )
    {
      this.zoneName = newZoneName;
      propagateModified();
    }
  }

  /**
   * @return the offset in minutes of the zone
   */
  public int getOffsetMins()
  {
    return offsetMins;
  }

  /**
   * @param newOffsetMins the number of minutes to set
   */
  public void setOffsetMins( int newOffsetMins )
  {
    if( this.offsetMins != newOffsetMins )
    {
      this.offsetMins = newOffsetMins;
      propagateModified();
    }
  }
  
  /**
   * @return the start time of summertime on the sensor
   */
  public String getStartTimeOfDay()
  {
    return startTimeOfDay;
  }

  /**
   * @param newStartTimeOfDay the start time of summertime to set
   */
  public void setStartTimeOfDay( String newStartTimeOfDay )
  {
    if( newStartTimeOfDay == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.startTimeOfDay, newStartTimeOfDay ) )
    {
      this.startTimeOfDay = newStartTimeOfDay;
      propagateModified();
    }
  }

  /**
   * @return the end time of summertime on the sensor
   */
  public String getEndTimeOfDay()
  {
    return endTimeOfDay;
  }

  /**
   * @param newEndTimeOfDay the end time of summertime to set
   */
  public void setEndTimeOfDay( String newEndTimeOfDay )
  {
    if( newEndTimeOfDay == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.endTimeOfDay, newEndTimeOfDay ) )
    {
      this.endTimeOfDay = newEndTimeOfDay;
      propagateModified();
    }
  }

  /**
   * @return whether summertime is recurring on the sensor
   */
  public boolean isRecurring()
  {
    return recurring;
  }

  /**
   * @param newRecurring the boolean to set
   */
  public void setRecurring( boolean newRecurring )
  {
    if( this.recurring != newRecurring )
    {
      this.recurring = newRecurring;
      propagateModified();
      // Refills the fields of the mode that just became inactive. resetDates assigns fields
      // directly, so it does not call propagateModified a second time.
      resetDates( newRecurring );
    }
  }

  /**
   * @return the start week of summertime on the sensor
   */
  public String getStartWeekOfMonth()
  {
    return startWeekOfMonth;
  }

  /**
   * @param newStartWeekOfMonth the start week of summertime to set
   */
  public void setStartWeekOfMonth( String newStartWeekOfMonth )
  {
    if( newStartWeekOfMonth == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.startWeekOfMonth, newStartWeekOfMonth ) )
    {
      this.startWeekOfMonth = newStartWeekOfMonth;
      propagateModified();
    }
  }

  /**
   * @return the start day of summertime on the sensor
   */
  public String getStartDayOfWeek()
  {
    return startDayOfWeek;
  }

  /**
   * @param newStartDayOfWeek the start day of summertime to set
   */
  public void setStartDayOfWeek( String newStartDayOfWeek )
  {
    if( newStartDayOfWeek == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.startDayOfWeek, newStartDayOfWeek ) )
    {
      this.startDayOfWeek = newStartDayOfWeek;
      propagateModified();
    }
  }

  /**
   * @return the start month of summertime on the sensor
   */
  public String getStartMonth()
  {
    return startMonth;
  }

  /**
   * @param newStartMonth the start month of summertime to set
   */
  public void setStartMonth( String newStartMonth )
  {
    if( newStartMonth == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.startMonth, newStartMonth ) )
    {
      this.startMonth = newStartMonth;
      propagateModified();
    }
  }

  /**
   * @return the end week of summertime on the sensor
   */
  public String getEndWeekOfMonth()
  {
    return endWeekOfMonth;
  }

  /**
   * @param newEndWeekOfMonth the end week of summertime to set
   */
  public void setEndWeekOfMonth( String newEndWeekOfMonth )
  {
    if( newEndWeekOfMonth == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.endWeekOfMonth, newEndWeekOfMonth ) )
    {
      this.endWeekOfMonth = newEndWeekOfMonth;
      propagateModified();
    }
  }

  /**
   * @return the end day of summertime on the sensor
   */
  public String getEndDayOfWeek()
  {
    return endDayOfWeek;
  }

  /**
   * @param newEndDayOfWeek the end day of summertime to set
   */
  public void setEndDayOfWeek( String newEndDayOfWeek )
  {
    if( newEndDayOfWeek == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.endDayOfWeek, newEndDayOfWeek ) )
    {
      this.endDayOfWeek = newEndDayOfWeek;
      propagateModified();
    }
  }

  /**
   * @return the end month of summertime on the sensor
   */
  public String getEndMonth()
  {
    return endMonth;
  }

  /**
   * @param newEndMonth the end month of summertime to set
   */
  public void setEndMonth( String newEndMonth )
  {
    if( newEndMonth == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.endMonth, newEndMonth ) )
    {
      this.endMonth = newEndMonth;
      propagateModified();
    }
  }

  /**
   * @return the start date of summertime on the sensor
   */
  public String getStartDate()
  {
    return startDate;
  }

  /**
   * @param newStartDate the start date of summertime to set
   */
  public void setStartDate( String newStartDate )
  {
    if( newStartDate == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.startDate, newStartDate ) )
    {
      this.startDate = newStartDate;
      propagateModified();
    }
  }

  /**
   * @return the end date of summertime on the sensor
   */
  public String getEndDate()
  {
    return endDate;
  }

  /**
   * @param newEndDate the end date of summertime to set
   */
  public void setEndDate( String newEndDate )
  {
    if( newEndDate == null )
    {
      throw new NullPointerException();
    }
    if( !InputValidator.objectsEqual( this.endDate, newEndDate ) )
    {
      this.endDate = newEndDate;
      propagateModified();
    }
  }

  
  /**
   * @return true when pending a change in the xconf database.
   */
  public boolean isPendingChange()
  {
    return pendingChange;
  }

  /**
   * @param b true when pending a change in the xconf database.
   * */
  public void setPendingChange(boolean b)
  {
    // The flag counts as a modification, so flipping it marks the tree modified like any other
    // setter.
    if( pendingChange != b )
    {
      pendingChange = b;
      propagateModified();
    }
  }
    /**
     * Validate the summertime zone name.
     * @param newDecimalVal as string.
     * @return null if valid. Standard formatted error message if not valid.
     */
    public String validateZoneName (String newDecimalVal)
    {
      // Returns the validation message instead of throwing, so callers test the result for null.
      TextSetting ts;
      Sensor root;
      String error = null;

      root = (Sensor) getRoot();
      ts = (TextSetting) root.getComponentIdconf("host").
                                    getTypedefDocument().getTypedef(SUMMERTIME_ZONE_NAME_SETTING);
      try
      {
        ts.validate(newDecimalVal);
      }
      catch (ValidationException e)
      {
        error = e.getMessage();
      }
      return error;
    }
  
  /**
   * Validate the zone offset in minutes.
   * @param newDecimalVal as string.
   * @return null if valid. Standard formatted error message if not valid.
   */
  public String validateOffsetMins (String newDecimalVal)
  {
    IntegerTypedef it;
    Sensor root;
    String error = null;

    root = (Sensor) getRoot();
    // The value is checked against the ZoneOffsetMins typedef of the host component.
    it = (IntegerTypedef) root.getComponentIdconf("host").
                                  getTypedefDocument().getTypedef(ZONE_OFFSET_MINS_SETTING);
    try
    {
      it.validate(newDecimalVal);
    }
    catch (ValidationException e)
    {
      error = e.getMessage();
    }
    return error;
  }
  /**
   * Validate a summertime time of day.
   * @param newDecimalVal as string.
   * @return null if valid. Standard formatted error message if not valid.
   */
  public String validateTimeOfDay (String newDecimalVal)
  {
    TimeParameter tp;
    Sensor root;
    String error = null;
    
    root = (Sensor) getRoot();
    // Start and end times are both checked against the same TimeOfDay typedef.
    tp = (TimeParameter) root.getComponentIdconf("host").
                                  getTypedefDocument().getTypedef(TIME_OF_DAY_SETTING);
    try
    {
      tp.validate(newDecimalVal);
    }
    catch (ValidationException e)
    {
      error = e.getMessage();
    }
    return error;
  }

  /**
   * Set the non-recurring start and end dates
   * of summertime to the epoch date.
   */
  private void applyEpochDates()
  {
    startDate = EPOCH_DATE;
    endDate = EPOCH_DATE;
  }
  /**
   * Apply the XCONF typedef defaults to the recurring start and
   * end month, week of month and day of week of summertime.
   */
  private void loadRecurringDates()
  {
    // Only month, week of month and day of week are reset. The times of day are shared by both
    // modes and are left as they are.
    TypedefRegistry typedefs;
    ChoiceSetting cs;

    typedefs = ((Sensor) getRoot()).getComponentIdconf("host").getTypedefDocument();
    cs = (ChoiceSetting) typedefs.getTypedef(RECURR_START_DATE_TIME);
    startMonth = cs.getItem(MONTH).getDefaultValue();
    startWeekOfMonth = cs.getItem(WEEK_OF_MONTH).getDefaultValue();
    startDayOfWeek = cs.getItem(DAY_OF_WEEK).getDefaultValue();
    cs = (ChoiceSetting) typedefs.getTypedef(RECURR_STOP_DATE_TIME);
    endMonth = cs.getItem(MONTH).getDefaultValue();
    endWeekOfMonth = cs.getItem(WEEK_OF_MONTH).getDefaultValue();
    endDayOfWeek = cs.getItem(DAY_OF_WEEK).getDefaultValue();
  }
  /**
   * set the time zone to UTC with the typedef default offset
   * and start and end time of day.
   */
  private void loadDefaultZone()
  {
    TypedefRegistry typedefs;
    ChoiceSetting ts;
    ValueEntry ve;

    // UTC is the zone required for a new sensor.
    zoneName = UTC_ZONE;
    
    typedefs = ((Sensor)getRoot()).getComponentIdconf("host").
                            getTypedefDocument();
    ts = (ChoiceSetting)typedefs.getTypedef(RECURRING_SUMMERTIME_SETTINGS);
    ve = ts.getItem(OFFSET);
    // Throws NumberFormatException if the typedef default is not an integer.
    offsetMins =  new Integer( ve.getDefaultValue() ).intValue();
    // Both times of day take the default of the start typedef, so the start and end times are
    // equal after loading.
    startTimeOfDay = endTimeOfDay =
      ((ChoiceSetting)typedefs.getTypedef(RECURR_START_DATE_TIME)).getItem(TIME_OF_DAY_KEY).getDefaultValue();
  }

  /**
   * depending on whether the new recurring is
   * true or false, reset summertime start and end dates.
   * @param isRecurring, mode of recurring summertime.
   */
  private void resetDates(boolean isRecurring)
  {
    // Switching to recurring gives the date fields the epoch placeholder. Switching to
    // non-recurring gives the recurring fields their typedef defaults.
    if (isRecurring)
      applyEpochDates();
    else
      loadRecurringDates();
  }

  /**
   * Load the UI object with the default recurring settings.
   */
  public void loadDefaultRecurring()
  {
    // Fields are assigned directly and propagateModified is never called. The order matters: the
    // zone and times come first, then the recurring dates, then the placeholder dates.
    recurring = true;
    loadDefaultZone();
    loadRecurringDates();
    applyEpochDates();
  }
}
