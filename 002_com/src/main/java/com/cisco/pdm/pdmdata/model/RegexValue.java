/*
 * Named string value with an optional minimum length, a maximum length, a validation pattern,
 * which by default requires text without whitespace, and a flag that chooses quoted or raw output
 * in describe. setValue trims text and stores an empty value as null, so an unset value and an
 * empty one look the same. equals treats a null argument as equal when the value is empty, so a
 * delta against no source emits nothing for an unset value.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

public class RegexValue extends NamedValue<String>
// JSON encoding of objects derived from RegexValue is just the string value.
{
   public static final String NON_WHITESPACE_PATTERN = "^\\S+$";
   public static final String HOSTNAME_PATTERN = "(?=^.{1,254}$)(^(?:(?!\\d+\\.)[a-zA-Z0-9_\\-]{1,63}\\.?)+(?:[a-zA-Z]{2,})$)";
   public static final String EMAIL_PATTERN = "^[\\w-_\\.]+@[\\w-_]+(\\.[\\w-_]+)+$";
   public static final String URL_PATTERN = "^https?://\\S+$";
   /**
    * Both lengths are stored and exposed through getters; isValid checks only the pattern.
    */
   protected int minLength = 0;
   protected int maxLength = Integer.MAX_VALUE;
   protected String pattern = NON_WHITESPACE_PATTERN;
   protected boolean formatted = true;

   public RegexValue(String name)
   {
      super(name);
   }

   public RegexValue(String name, boolean formatted)
   {
      this(name);
      this.formatted = formatted;
   }

   public RegexValue(String name, String value, int minLength, int maxLength)
   {
      this(name, minLength, maxLength);
      setValue(value);
   }

   public RegexValue(String name, int maxLength)
   {
      this(name);
      this.maxLength = maxLength;
   }

   public RegexValue(String name, int maxLength, String pattern)
   {
      this(name, maxLength);
      this.pattern = pattern;
   }

   public RegexValue(String name, int maxLength, boolean formatted)
   {
      this(name, maxLength);
      this.formatted = formatted;
   }

   public RegexValue(String name, int maxLength, boolean formatted, String pattern)
   {
      this(name, maxLength, formatted);
      this.pattern = pattern;
   }

   public RegexValue(String name, int minLength, int maxLength)
   {
      this(name, maxLength);
      this.minLength = minLength;
   }

   public RegexValue(String name, String value)
   {
      super(name);
      setValue(value);
   }

   @Override public void setValue(String value)
   {
      // Empty values are stored as null, others are trimmed
      super.setValue(isNullOrEmpty(value) ? null : value.trim());
   }

   public int getMinLength()
   {
      return minLength;
   }

   public int getMaxLength()
   {
      return maxLength;
   }

   public String getPattern()
   {
      return pattern;
   }

   public void setPattern(String pattern)
   {
      if (pattern == null) throw new IllegalArgumentException();
      this.pattern = pattern;
   }

   public boolean isValid(String value)
   {
      if (pattern == null)
      {
         return true;
      }
      if (value != null)
         value = value.trim();
      // Since && binds tighter than ?:, an empty value is valid only when minLength is 0;
      // otherwise the value must match the pattern. With the default pattern and minLength 1, ""
      // fails because \S+ needs a character, and "a b" fails because of the space.
      return isNullOrEmpty(value) && (minLength == 0) ? true : value != null && Pattern.compile(pattern).matcher(value).find();
   }

   @Override protected boolean mergeFrom(AbstractDMObject source)
   {
      // The result only reports whether the values differ; no child object is marked.
      boolean result = !equals(source);
      return result;
   }

   @Override public boolean equals(Object obj)
   {
      // Treating a null argument as equal when the value is empty means an unset value emits no
      // line when compared with no source.
      return obj == null ? isNullOrEmpty(getValue()) : super.equals(obj);
   }

   /**
    * Uses find, so a pattern without ^ and $ matches any substring, e.g. "b" matches "abc".
    */
   public static boolean matchesRegex(String value, String pattern)
   {
      return Pattern.compile(pattern).matcher(value).find();
   }

   /**
    * With a value, the name is followed by a space and the value, quoted through quoteTrimmed when
    * formatted, e.g. "hostname fw1" unformatted; without one, the text is "no hostname".
    */
   @Override public String describe()
   {
      String res = name;
      if (!isNullOrEmpty(getValue()))
         res += formatted ? ' ' + quoteTrimmed(getValue()) : ' ' + getValue();
      else
         res = "no " + res;
      return res;
   }

   @JsonValue public String getJsonValue()
   {
      return value == null ? null : value.toString();
   }

}
