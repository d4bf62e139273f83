/*
 * Swing date picker with a month combo box and a year combo box across the top and a seven-column
 * grid of day labels below. Two calendars carry the state: displayCalendar decides which month the
 * grid shows, and selectedCalendar holds the chosen date that getDate returns and the grid
 * highlights. Clicking a day marks it and copies it into selectedCalendar. Changing a combo box
 * moves both calendars and rebuilds the grid. Each user change notifies the registered
 * ActionListeners with a command naming what changed, while setMonth, setYear and setDate change
 * the view without firing the month or year commands.
 */
package com.cisco.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalendarPicker extends JPanel {
	/**
	 * Years offered run from START_YEAR up to but not including END_YEAR, so the year box holds 43
	 * entries and a year's index is the year minus START_YEAR (2001 is index 8).
	 */
	static final int START_YEAR = 1993;
	static final int END_YEAR = 2036;
	
    /**
     * Action command strings passed to listeners for a day click, a month-box change or a year-box
     * change.
     */
    static final String DATE_SELECTION_COMMAND="date_selection";
    static final String MONTH_SELECTION_COMMAND="month_selection";
    static final String YEAR_SELECTION_COMMAND="year_selection";
	
	static final Color TEXT_COLOR=Color.black;
	static final Color BACKGROUND_COLOR=Color.white;
	static final Color SELECTED_COLOR=Color.BLUE;
	static final Color HEADER_COLOR=Color.GRAY;
	
	/**
	 * Month and year shown in the grid; its day field is also set on each day click.
	 */
	Calendar displayCalendar;
	/**
	 * Chosen date, read by getDate and compared against each day while the grid is built to decide
	 * which label gets the selected look.
	 */
	Calendar selectedCalendar;
	
	JComboBox monthBox = new JComboBox();
	JComboBox yearBox = new JComboBox();
	protected JPanel dayPanel=null;
	/**
	 * Day label currently drawn as selected, kept so the next click can restore its plain colors.
	 */
	public JLabel selectedLabel=null;
	
	Vector actionListeners;
	
	/**
	 * Cleared by setMonth and setYear while they change a combo box, so programmatic changes still
	 * update the calendars and grid but fire no month or year command.
	 */
	boolean notifyEnabled=true;
	int baseYear=1900;
	
	/**
	 * The boxes are filled and set to today's month and year before buildHeader attaches the item
	 * listeners, so this initial selection fires no events; the grid is built last from
	 * displayCalendar.
	 */
	public CalendarPicker() {
        actionListeners = new Vector( 1 );
        displayCalendar = Calendar.getInstance();
	    selectedCalendar = Calendar.getInstance();
	    setLayout( new BorderLayout() );
	    populateBoxes();
	    setMonth( displayCalendar.get( Calendar.MONTH ) );
	    setYear( displayCalendar.get( Calendar.YEAR ) );
	    buildHeader();
		rebuildDayGrid();
		setVisible( true );	    
	}
	
	/**
	 * Starts at today, then moves to the given date through setDate.
	 */
	public CalendarPicker(Date date) {
	    this();
	    setDate( date ); 
	}
	
	/**
	 * Attaches the combo-box listeners, then lays out the month box, a fixed 140-pixel gap and the
	 * year box in a row along the top edge.
	 */
	protected void buildHeader() {
		monthBox.setBackground( Color.white );
		addListeners();
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout( new BoxLayout( headerPanel,BoxLayout.X_AXIS ) );
		headerPanel.add( Box.createHorizontalStrut( 2 ) );
		headerPanel.add( monthBox );
		headerPanel.add( Box.createHorizontalStrut( 140 ) );
		headerPanel.add( yearBox );                         
		headerPanel.setOpaque( true );
		setLayout( new BorderLayout() );
		add( headerPanel,BorderLayout.NORTH );		
	}
	
	/**
	 * Rebuild the date grid for the currently displayed month.
	 */
	public void rebuildDayGrid() {
		// Drops the previous grid so only one panel occupies the center region after a rebuild.
		if( dayPanel !=null ) {
			remove( dayPanel );
		}
		// Zero rows with seven columns lets the grid grow as many rows as the month needs.
		dayPanel = new JPanel( new GridLayout( 0,7 ) );
		dayPanel.setOpaque( true );
		dayPanel.setBackground( BACKGROUND_COLOR );

		// build the day of week labels first
		Calendar firstRowCalendar = (Calendar)displayCalendar.clone();
		// Calendar.SUNDAY through SATURDAY are 1 through 7, so this loop emits the headers S M T W
		// T F S in Sunday-first order.
		for( int i=1;i<8;++i ) {
			JLabel label;
			if( i==Calendar.SUNDAY ) {
				label = createHeaderLabel( "S" );
			} else if( i==Calendar.MONDAY ) {
				label = createHeaderLabel( "M" );
			} else if( i==Calendar.TUESDAY ) {
				label = createHeaderLabel( "T" );
			} else if( i==Calendar.WEDNESDAY ) {
				label = createHeaderLabel( "W" );
			} else if( i==Calendar.THURSDAY ) {
				label = createHeaderLabel( "T" );
			} else if( i==Calendar.FRIDAY ) {
				label = createHeaderLabel( "F" );
			} else { 
				label = createHeaderLabel( "S" );
			}
			dayPanel.add( label );
      		firstRowCalendar.roll( Calendar.DAY_OF_WEEK,true );
		}

		Calendar dayCalendar = (Calendar)displayCalendar.clone();
		dayCalendar.set( Calendar.DAY_OF_MONTH,1 );
		// Leading blank cells push day 1 under its weekday; a month starting on a Wednesday
		// (DAY_OF_WEEK 4) gets three blanks, so day 1 lands in the fourth column.
		int startDay = dayCalendar.get( Calendar.DAY_OF_WEEK );
		for( int i=0;i<startDay-1;++i ) {
		    JLabel label = new JLabel( "" );
		    label.setBackground( BACKGROUND_COLOR );
			dayPanel.add( label );
		}
		
		// getActualMaximum gives the month's real length, such as 29 for February in a leap year.
		for( int day=1;day<=dayCalendar.getActualMaximum( Calendar.DAY_OF_MONTH );++day ) {
      		// create a label to display the day
      		JLabel dayLabel = createDayLabel( day );
      		// add the label to the panel
      		dayPanel.add( dayLabel );	
		}
		dayPanel.setBorder( BorderFactory.createEtchedBorder() );
		add( BorderLayout.CENTER,dayPanel );
		// validate lays out the new grid so it appears without waiting for another layout pass.
		validate();
	}
	
    /**
     * Builds the label for one day of the displayed month; the mouse handler captures this day
     * value.
     */
    protected JLabel createDayLabel( final int day ) {
		JLabel dayLabel = new JLabel( String.valueOf( day ) );
		dayLabel.setHorizontalAlignment( JLabel.CENTER );		
		dayLabel.addMouseListener( new MouseListener() {
			// On release, the handler copies the clicked day plus the displayed month and year
			// into selectedCalendar, moves the selected look from the old label to this one and
			// fires DATE_SELECTION_COMMAND.
			public void mouseReleased(MouseEvent e) {
			    displayCalendar.set( Calendar.DATE,day );
			    if( null!=selectedLabel ) {
			        unmarkSelected( selectedLabel );
			    }
			    markSelected( dayLabel );
			    // update the current selected calendar
			    selectedCalendar.set( Calendar.DAY_OF_MONTH,displayCalendar.get( Calendar.DATE ) );
			    selectedCalendar.set( Calendar.MONTH,displayCalendar.get( Calendar.MONTH ) );
			    selectedCalendar.set( Calendar.YEAR,displayCalendar.get( Calendar.YEAR ) );
			    fireAction( DATE_SELECTION_COMMAND );
			}
			public void mouseEntered(MouseEvent e) {
			}
			
			public void mouseExited(MouseEvent e) {
			}
			
			public void mousePressed(MouseEvent e) {
			}
			
			public void mouseClicked(MouseEvent e) {
			}
		});
		// The day that matches selectedCalendar gets the selected look; every other day gets plain
		// text and background colors.
		if( !highlightIfSelected( dayLabel,displayCalendar.get( Calendar.YEAR ),
		    displayCalendar.get( Calendar.MONTH ),
			day  ) ) {
			dayLabel.setForeground( TEXT_COLOR );
			dayLabel.setBackground( BACKGROUND_COLOR );
			dayLabel.setOpaque( true );
		}
		return dayLabel;
    }
	
    protected JLabel createHeaderLabel( String day ) {
		JLabel label = new JLabel();
		label.setHorizontalAlignment( JLabel.CENTER );
		label.setText( day );
		label.setForeground( BACKGROUND_COLOR );
		label.setBackground( HEADER_COLOR );
		label.setOpaque( true );
		return label;
    }
    
    /**
     * Marks the label and returns true only when year, month and day all equal selectedCalendar's;
     * month is the zero-based Calendar value.
     */
    protected boolean highlightIfSelected( JLabel dayLabel,int year,int month,int day ) {
        int currentYear = selectedCalendar.get( Calendar.YEAR );
        int currentMonth = selectedCalendar.get( Calendar.MONTH );
        int currentDay = selectedCalendar.get( Calendar.DAY_OF_MONTH );
        if( year == currentYear &&
            month == currentMonth &&
            day == currentDay ) {
            markSelected( dayLabel );
            return true;
        } else {
            return false;
        }
    }
    
    // mark a day as "selected"
    protected void markSelected( JLabel dayLabel ) {
        dayLabel.setOpaque( true );
        dayLabel.setBackground( SELECTED_COLOR );
        dayLabel.setForeground( BACKGROUND_COLOR);
        // The matte border in the background color insets the blue fill by eight pixels on each
        // side, and recording the label lets a later click unmark it.
        dayLabel.setBorder( BorderFactory.createMatteBorder( 8,8,8,8,BACKGROUND_COLOR ) );
        selectedLabel = dayLabel;
    }
    
    /**
     * Restores plain colors; the border from markSelected stays in place and selectedLabel is not
     * cleared.
     */
    protected void unmarkSelected( JLabel dayLabel ) {
        dayLabel.setOpaque( false );
        dayLabel.setBackground( BACKGROUND_COLOR );
        dayLabel.setForeground( TEXT_COLOR );
    }
    
    // fill the month and year dropdowns
    protected void populateBoxes() {
        populateMonths(); 
        populateYears();       
    }
    
    protected void populateMonths() {
		DateFormatSymbols symbols = new java.text.DateFormatSymbols();
		// get the names of the months
		String[] monthNames = symbols.getMonths();
		// populate the month dropdown
		for( int month=0;month<monthNames.length-1;++month ) {
		    monthBox.addItem( monthNames[ month ] );
		}
    }
    
    protected void populateYears() {
		int currentYear = START_YEAR;		
		// Adds START_YEAR through END_YEAR minus one as strings, in ascending order.
		while( currentYear<END_YEAR ) {
		    yearBox.addItem( String.valueOf( currentYear++ ) );
		}     
    }
    
    /**
     * JComboBox notifies item listeners for both the deselected and the newly selected item, so
     * these handlers act only on the selection event.
     */
    protected void addListeners() {
        monthBox.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if( e.getStateChange()!=ItemEvent.SELECTED ) {
                    return;
                }
                // The month box index is the zero-based Calendar month.
                int month = monthBox.getSelectedIndex();
                // Both calendars move to the new month with their day kept where it fits, and then
                // the grid is rebuilt.
                setKeepingDay( displayCalendar,Calendar.MONTH,month );
                setKeepingDay( selectedCalendar,Calendar.MONTH,month );
                rebuildDayGrid();
                if( notifyEnabled ) {
                	fireAction( MONTH_SELECTION_COMMAND );
                }
            }        	
        } );
        yearBox.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if( e.getStateChange()!=ItemEvent.SELECTED ) {
                    return;
                }
                // Converts the index back to a year: index 8 gives 1993 + 8 = 2001.
                int year = yearBox.getSelectedIndex();
                year += START_YEAR;
                setKeepingDay( displayCalendar,Calendar.YEAR,year );
                setKeepingDay( selectedCalendar,Calendar.YEAR,year );
                rebuildDayGrid();
                if( notifyEnabled ) {
                	fireAction( YEAR_SELECTION_COMMAND );
                }

            }        	
        } );        
    }
    /**
     * Changes one field while keeping the day of month, clamped to the target month's length. The
     * day is parked at 1 first so the lenient calendar cannot roll past the month's end: January
     * 31 with the month set to February in a non-leap year goes to February 1, then min(31, 28)
     * gives February 28.
     */
    private static void setKeepingDay( Calendar cal,int field,int value ) {
        int day = cal.get( Calendar.DAY_OF_MONTH );
        cal.set( Calendar.DAY_OF_MONTH,1 );
        cal.set( field,value );
        cal.set( Calendar.DAY_OF_MONTH,Math.min( day,cal.getActualMaximum( Calendar.DAY_OF_MONTH ) ) );
    }

    /**
     * Set the year displayed. 
     * Constrained by static START_YEAR and END_YEAR
     */
    public void setYear( int year ) {
        // Out-of-range years are ignored silently and leave the box unchanged; 2036 is rejected
        // because END_YEAR is exclusive.
        if( year<START_YEAR || year>=END_YEAR ) {
            return;
        }
        int index = year-START_YEAR;
    	// The item listener still runs and updates both calendars; only the action event is
    	// suppressed. Setting the index that is already selected fires no item event.
    	notifyEnabled=false;
        yearBox.setSelectedIndex( index );
    	notifyEnabled=true;
    }
    
    /**
     * Set the month displayed
     * Constrained by 0-11
     */
    public void setMonth( int month ) {
        // Months are zero-based Calendar values, so 0 is January and 11 is December.
        if( month<0 || month>11 ) {
            return;
        }
        notifyEnabled=false;
        monthBox.setSelectedIndex( month );
    	notifyEnabled=true;
    }
	public void setDateFromString( String dateString ) throws ParseException {		
		// Parses with the default-locale date format in its default style; a parse failure reaches
		// the caller and leaves the picker unchanged.
		DateFormat df = DateFormat.getDateInstance();
		try {
			setDate( df.parse( dateString ) );
		} catch( ParseException pe ) {
			throw pe;
		}
	}
	
    /**
     * Set the date.
     */
	public void setDate( java.util.Date date ) {
	    // Nothing happens when the date equals the current selection to the millisecond.
	    if( !selectedCalendar.getTime().equals( date ) ) {
	        selectedCalendar.setTime( date );
	        int year = selectedCalendar.get( Calendar.YEAR );
	        int month = selectedCalendar.get( Calendar.MONTH );
	        int day = selectedCalendar.get( Calendar.DATE );
	        // The boxes fire their item listeners only when the index actually changes, and those
	        // listeners also move selectedCalendar while keeping its day.
	        setMonth( month );
	        setYear( year );
	        // displayCalendar is set explicitly because a year outside the box range leaves the
	        // boxes, and so their listeners, untouched.
	        displayCalendar.set( year,month,day );
	        rebuildDayGrid();
	    }
	}

	public String getDateString() {
		// Formats the selected date in the default locale's long style.
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
	    return df.format(getDate());
	}

	public Date getDate() {
	    // Returns a new Date for the selected day; its time of day is whatever selectedCalendar
	    // carries from construction or from setDate.
	    Calendar cal = (Calendar)selectedCalendar.clone();
	    return cal.getTime();
	}

	public void addActionListener( ActionListener listener ) {
		actionListeners.add( listener );
	}

	/**
	 * Delivers one ActionEvent, with this picker as its source, to each listener in the order
	 * added, on the calling thread.
	 */
	public void fireAction( String actionCommand ) {
		ActionEvent actionEvent = new ActionEvent( this,ActionEvent.ACTION_PERFORMED,actionCommand );
        int size = actionListeners.size();
        for( int i=0;i<size;++i ) {
	        ActionListener al = ( ActionListener )actionListeners.get( i );
	        al.actionPerformed( actionEvent );
        }
	}

	public int getBaseYear() {
		return baseYear;
	}

	public void setBaseYear( int baseYear ) {
		this.baseYear = baseYear;
	}

    public static void main(String[] args) {
    	// Demo that shows the picker in a frame preset to a parsed date; a parse failure is
    	// ignored and leaves today's date.
    	JFrame frame = new JFrame();
    	frame.setSize( 400,300 );
        CalendarPicker cp2 = new CalendarPicker();
        frame.getContentPane().add( cp2 );
        cp2.setBaseYear( 0 );
        try {
	        cp2.setDateFromString( "Jan 12, 2001" );
        } catch( ParseException pe ) { }
        frame.show(); 
    }	
}
