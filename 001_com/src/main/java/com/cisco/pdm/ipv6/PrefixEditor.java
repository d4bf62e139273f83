/*
 * Backs the add/edit dialog for a single IPv6 interface prefix. loadPrefix copies a prefix's
 * fields into the Ipv6PrefixPanel form. isActive later validates the form and writes it back onto
 * that same prefix object, appending it to the shared list only when adding. The validation
 * helpers throw PrefixException, which isActive turns into one message dialog and a false result.
 * Expiry dates pass through normalizeTime and toCalendar, which turn 12- or 24-hour text into
 * "H:MM" and build calendars checked against the shared static now.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.Captioned;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PrefixEditor implements Captioned
  {
    /**
     * The prefix being edited; isActive writes the form's values directly onto this object.
     */
    private IPV6Prefix prefix;
    /**
     * True when the prefix is already in prefixes; false means it is new and is appended only when
     * isActive succeeds.
     */
    private boolean isEdit;
    /**
     * The table's working list, shared with the caller; isActive uses it for the single-default
     * and duplicate-key checks.
     */
    private List<IPV6Prefix> prefixes;
    private final Ipv6PrefixPanel form;
    
    /**
     * Read once per editor and used only to decide whether the year lists are filled; toCalendar
     * queries the device again instead of reading this field.
     */
    boolean yearSupported = MainFrameController.currentDevice().supportsFeature(302);
    
    /**
     * Set to the current time before the year list is built and each time toCalendar runs. The
     * year list and every "must be in the future" check measure against that instant.
     */
    static final GregorianCalendar now = new GregorianCalendar();

    PrefixEditor()
      {
        form = new Ipv6PrefixPanel();
      }

    Component getComponent()
      {
        return form;
      }

    /**
     * Must run before isActive, which relies on the prefix and list stored here. When years are
     * supported, both year boxes get one entry per year from the current year through 2035
     * inclusive.
     */
    void loadPrefix(final IPV6Prefix prefix, final boolean isEdit, final List<IPV6Prefix> prefixes)
      {
        this.prefix = prefix;
        this.isEdit = isEdit;
        this.prefixes = prefixes;
        
        if(yearSupported)
        {
            // Refreshes the shared clock so that the first year offered is the current one.
            now.setTimeInMillis(System.currentTimeMillis());
            for(int i = now.get(Calendar.YEAR); i <= 2035; ++i)
            {
                form.validYearBox.addItem(Integer.toString(i));
                form.preferredYearBox.addItem(Integer.toString(i));
            }
        }

        // A default prefix has no address to put in the form.
        if(prefix.isDefault())
          {
            form.setDefault(true);
          }
        else
          {
            form.setAddress(prefix.getAddress());
          }

        form.setNoAdvertisements(prefix.isNoAdvertise());
        form.setNoAutoConfig(prefix.isNoAutoConfig());
        form.setOffLink(prefix.isOffLink());

        // Duration-based prefixes show numeric lifetimes. Otherwise the absolute dates are shown,
        // but only if every part of the valid date is present, so a prefix without dates leaves
        // the expiry fields untouched.
        if(prefix.isDuration())
          {
            form.setLifetimes(prefix.getValidLifetime(), prefix.getPreferredLifetime());
          }
        else
          {
            final String[] validDate = prefix.getAtValidDate();
            if(!hasNullElement(validDate))
             {
                form.setExpirations(validDate, prefix.getAtPreferredDate());
             }
          }
      }
     
    /**
     * Returns true at the first null element; an empty array yields false.
     */
    private static boolean hasNullElement(final String[] array)
    {
        for(String element : array)
        {
            if(element == null) return true;
        }
        return false;    
    }

    @Override
    public boolean isCancelAllowed()
      {
        return true;
      }

    @Override
    public String getCaption()
      {
        return "config_ipv6_prefix_interface";
      }

    /**
     * Common guard for the checks below: a false condition becomes a PrefixException carrying the
     * message shown to the user.
     */
    private static void requireCondition(final boolean condition, final String errorMessage)
      throws PrefixException
      {
        if(!condition) throw new PrefixException(errorMessage);
      }

    /**
     * Returns true on success; any PrefixException is shown as a message and yields false. Values
     * are written to prefix as each check passes, so a failure in the lifetime checks leaves the
     * address and flag changes already applied. A new prefix joins the list only after every check
     * passes.
     */
    @Override
    public boolean isActive()
      {
        try
          {
            if(form.isDefault())
              {
                // Only switching a non-default prefix to default needs the uniqueness scan, and
                // the identity test skips the entry being edited.
                if(!prefix.isDefault())
                  {
                    for(IPV6Prefix p : prefixes)
                      {
                        if(p != prefix && p.isDefault())
                          {
                            throw new PrefixException("A default prefix has already been defined in the table and there can be only one default.");
                          }
                      }

                    prefix.setDefault();
                  }
              }
            else
              {
                final String address = form.getAddress();
                // Throws before anything is written if the address or prefix length is bad.
                validatePrefix(address);

                // Saving an unchanged address skips the duplicate scan, so an edit that keeps its
                // own key never collides with itself.
                if(!address.equals(prefix.getAddress()))
                  {
                    // A throwaway prefix built from the text gives keyEquals something to compare
                    // the other entries against.
                    final IPV6Prefix newPrefix = new IPV6Prefix(address);
                    for(IPV6Prefix p : prefixes)
                      {
                        if(p != prefix && p.keyEquals(newPrefix))
                          {
                            throw new PrefixException("This address/prefix length has already been defined in the table and no duplicates are allowed.");
                          }
                      }

                    prefix.setAddress(address);
                  }
              }

            prefix.setNoAdvertise(form.isNoAdvertisements());
            prefix.setNoAutoConfig(form.isNoAutoConfig());
            prefix.setOffLink(form.isOffLink());

            if(form.isExpirationSelected())
              {
                final String[] validExpiry = form.getValidExpiry();     

                final String[] preferExpiry = form.getPreferredExpiry();

                //Valid Time and Prefer Time might have different formats. If Valid time is '12:00 AM', Preferred time might be '00:10'
                //Normalizing both times.
                validExpiry[2] = normalizeTime(validExpiry[2]);
                preferExpiry[2] = normalizeTime(preferExpiry[2]);
                // Each toCalendar call resets now, so the future check below measures against the
                // instant of the second call.
                final GregorianCalendar validCal = toCalendar(validExpiry);
                final GregorianCalendar preferCal = toCalendar(preferExpiry);
                
                // Both dates must be strictly after now; a date equal to now fails.
                requireCondition(now.getTimeInMillis() < validCal.getTimeInMillis() &&
                  now.getTimeInMillis() < preferCal.getTimeInMillis(),
                  "The preferred/valid lifetime must not exceed the current lifetime.");
                // Equal dates pass; a preferred date one minute after the valid date fails.
                requireCondition(validCal.getTimeInMillis() >= preferCal.getTimeInMillis(),
                  "The preferred lifetime must not exceed the valid lifetime.");

                // The calendar's year goes first, ahead of the form's fields in their original
                // order. Without year support, this is where a year rolled forward by toCalendar
                // gets recorded.
                final List<String> validParams = new ArrayList<String>();
                final List<String> preferParams = new ArrayList<String>();
                validParams.add(Integer.toString(validCal.get(Calendar.YEAR)));
                preferParams.add(Integer.toString(preferCal.get(Calendar.YEAR)));

                for(String s : validExpiry)
                  {
                    validParams.add(s);
                  }

                for(String s : preferExpiry)
                  {
                    preferParams.add(s);
                  }

                prefix.setAtParams(validParams, preferParams);
              }
            else
              {
                // Each lifetime must fit 0 to 0xFFFFFFFF (4294967295), and that maximum is also
                // the value stored when the infinite box is ticked.
                long valid, preferred;
                if(form.isValidInfinite())
                  {
                    valid = 0xFFFFFFFFl;
                  }
                else
                  {
                    try
                      {
                        valid = Long.parseLong(form.getValidLifetime());
                        // Out-of-range numbers are sent through the same catch as non-numeric
                        // text, so "-1", "4294967296" and "abc" all get one message.
                        if(valid < 0 || valid > 0xFFFFFFFFl) throw new NumberFormatException();
                      }
                    catch(final NumberFormatException exc)
                      {
                        throw new PrefixException("The valid lifetime duration must be a numeric value from 0 to 4294967295.");
                      }
                  }

                if(form.isPreferredInfinite())
                  {
                    preferred = 0xFFFFFFFFl;
                  }
                else
                  {
                    try
                      {
                        preferred = Long.parseLong(form.getPreferredLifetime());
                        if(preferred < 0 || preferred > 0xFFFFFFFFl) throw new NumberFormatException();
                      }
                    catch(final NumberFormatException exc)
                      {
                        throw new PrefixException("The preferred lifetime duration must be a numeric value from 0 to 4294967295.");
                      }
                  }

                // Two infinite lifetimes are equal and pass; valid 3600 with preferred 7200 fails.
                requireCondition(valid >= preferred,
                  "The preferred lifetime duration must not exceed the valid lifetime duration.");

                prefix.setLifetimeParams(valid, preferred);
              }
          }
        catch(PrefixException ex)
          {
            StandardDialog2.showMessage(form, ex.getMessage(), 2);
            return false;
          }

        // Edited entries are already in the list, so only new ones are appended here.
        if(!isEdit) prefixes.add(prefix);
        return true;
      }

    /**
     * Checks run in the order address, slash, length. "2001:db8::" fails for lacking a length, and
     * "2001:db8::/0" fails the range check.
     */
    private void validatePrefix(final String text)
      throws PrefixException
      {
        validateAddress(text);
        requireCondition(hasPrefixLength(text), "The IPv6 prefix "+ text +" does not have a prefix length.");
        int size;
        try
          {
            size = parsePrefixLength(text);
          }
        catch(final RuntimeException exc)
          {
            // A bare trailing slash, as in "2001:db8::/", leaves split with one piece, so
            // pieces[1] throws. That case and a non-numeric length both end up as -1 and fail the
            // range check below.
            size = -1;
          }
        requireCondition(size > 0 && size <= 128, "The prefix length for the prefix "+ text +" must be a value between 1 and 128.");
      }

    private static boolean hasPrefixLength(final String text)
      {
        boolean hasPrefix = false;
        if(text.indexOf('/') != -1) hasPrefix = true;

        return hasPrefix;
      }

    /**
     * Reads only the text between the first and second slash.
     */
    private static int parsePrefixLength(final String text)
      {
        final String[] pieces = text.split("/");
        return Integer.parseInt(pieces[1]);
      }


    /**
     * Parses only the part before the first slash; any parser exception becomes a PrefixException
     * quoting the whole text, and the method never returns false.
     */
    private boolean validateAddress(final String text) throws PrefixException
      {
        final String[] pieces = text.split("/");
        try
        {
          IPv6Utils.parseAddress(pieces[0]);
        }
        catch(final Exception exc)
          {
            throw new PrefixException("The address "+ text +" is not a valid IP v6 address.");
          }

        return true;
      }

    /**
     * Expects month text, day, "H:MM" time and, when years are supported, the year at index 3.
     * Without year support the current year is assumed, and a moment already past rolls to the
     * next year: on 20 December, 5 January gives 5 January of the following year.
     */
    static GregorianCalendar toCalendar(final String[] expiry)
      {
        // Writes the shared now, which isActive then reads for its future check.
        now.setTimeInMillis(System.currentTimeMillis());
        final boolean yearSupported = MainFrameController.currentDevice().supportsFeature(302);
        final int  month = MonthOfYear.fromString(expiry[0]).ordinal();
        final int date = Integer.parseInt(expiry[1]);
        
        final String[] hoursAndMinutes = expiry[2].split(":");
        final int hour = Integer.parseInt(hoursAndMinutes[0]);
        final int minute = Integer.parseInt(hoursAndMinutes[1]);
        
        final int year = yearSupported? Integer.parseInt(expiry[3]) : now.get(Calendar.YEAR);
        GregorianCalendar calendar = new GregorianCalendar(year, month, date, hour, minute);

        if(!yearSupported && calendar.getTimeInMillis() < now.getTimeInMillis()){               
            calendar = new GregorianCalendar(year + 1, month, date, hour, minute);            
        }            
        return calendar;
    }

    /**
     * Matched after toUpperCase in normalizeTime, so "am" and "p.m." are accepted too.
     */
    private static final Set<String> amSuffixes, pmSuffixes;
    static
    {
        amSuffixes = new HashSet<String>();
        amSuffixes.add("AM");
        amSuffixes.add("A.M.");
        
        pmSuffixes = new HashSet<String>();
        pmSuffixes.add("PM");
        pmSuffixes.add("P.M."); 
    }
    
    /**
     * None means the text had no suffix and is read as 24-hour time.
     */
    private enum Meridiem{None, AM, PM}    

    /**
     * Returns 24-hour "H:MM" with an unpadded hour and a two-digit minute. For example, "12:00 AM"
     * becomes "0:00", "12:30 PM" stays "12:30", "1:05 PM" becomes "13:05" and "00:10" becomes
     * "0:10".
     */
    static String normalizeTime(final String time)
    throws PrefixException{
        String hourAndMinute[] = time.split(":");        
        // Only the piece after the first space is checked as a suffix, so a double space leaves an
        // empty suffix and the time is rejected.
        String hourAndMinuteParts[] = time.split(" ");
        
        Meridiem meridiem = Meridiem.None;
        
        if(hourAndMinuteParts.length != 1){//Might contain AM|PM
            final String timePart = hourAndMinuteParts[1].toUpperCase();            
            if(amSuffixes.contains(timePart)){meridiem = Meridiem.AM;}
            else if(pmSuffixes.contains(timePart)){meridiem = Meridiem.PM;}                
            else throw new PrefixException("The time value "+ time +" has unrecognized values after the time, must be AM or PM.");
            final String[] clockParts = hourAndMinuteParts[0].split(":");
            requireCondition(clockParts.length == 2, 
              "The time value "+ time +" is not properly formed.");
            // With a suffix, the split on ':' leaves the suffix attached to the minute, as in "00
            // AM", so the minute is taken from the clock part alone.
            hourAndMinute[1] = clockParts[1];
        }
        
        requireCondition(hourAndMinute.length == 2, 
          "The time value "+ time +" is not properly formed.");
        int values[] = new int[2];
        try
        {       
            values[0] = Integer.parseInt(hourAndMinute[0]);
        }
        catch(NumberFormatException nfe){throw new PrefixException("The hour value for the time "+ time +" is not a valid numeric value.");}
        
        try
        {
            values[1] = Integer.parseInt(hourAndMinute[1]);
        }
        catch(NumberFormatException nfe){throw new PrefixException("The minute value for the time "+ time +" is not a valid numeric value.");}
        
        if((meridiem == Meridiem.AM) || (meridiem == Meridiem.PM)){  
             // A 12-hour hour must be 1 to 12 before it is converted.
             requireCondition(values[0] >=1 && values[0] <= 12, 
               "The hour value for the time "+ time +" is out of range, should be a value from 1 to 12.");             
            // 12 AM becomes 0 and 12 PM stays 12; every other PM hour gains 12, so 11 PM becomes
            // 23.
            if(meridiem == Meridiem.AM){
                if(values[0] == 12){
                    values[0] = 0;
                }
            }
            else if(meridiem == Meridiem.PM && values[0] != 12) values[0] += 12;
        }
        else{           
            requireCondition(values[0] >=0 && values[0] <= 23, 
             "The hour value for the time "+ time +" is out of range, should be a value from 0 to 23.");
        }
       
        
        requireCondition(values[1] >=0 && values[1] <= 59, 
         "The minute value for the time "+ time +" is out of range, should be a value from 0 to 59.");
        
        String hr = Integer.toString(values[0]);
        String minute = Integer.toString(values[1]);
        // Pads the minute so that 5 becomes "05"; the hour is never padded.
        if(minute.length() == 1){
            minute = "0" + minute;
        }

        return hr +":"+ minute;
    }

  }            // End of class PrefixEditor.

