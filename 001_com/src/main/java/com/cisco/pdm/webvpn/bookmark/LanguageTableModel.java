/*
 * Supplies a two-column table model of language names and language codes, filled either from one
 * of two fixed tables or from a list of codes. The boolean constructor loads the full language
 * table or the shorter localization table as a whole. The code-list constructor maps each code
 * through toRows and findLanguage to a row of the full table, keeping the order of the input. Both
 * tables hold rows as {name, code}, matching COLUMN_NAMES.
 */
package com.cisco.pdm.webvpn.bookmark;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class LanguageTableModel extends DefaultTableModel
{
    /**
     * true loads the localization table and false loads the full language table; the model starts
     * with those rows under the two column headings.
     */
    public LanguageTableModel( boolean isLocalization )
    {
        // The static arrays are initialized when the class loads, before any constructor runs, so
        // using them here works even though they are declared further down.
        super( isLocalization ? localizationLanguages : languages, COLUMN_NAMES );
    }

    /**
     * Builds one row per code, in the given order; for example {"fr", "de"} gives the rows French
     * (Standard) and German (Standard).
     */
    public LanguageTableModel( String[] codes )
    {
        super( toRows( codes ), COLUMN_NAMES );
    }

    // [language name, language code]
    public static final String COLUMN_NAMES[] = { "Language", "Language Code" };
    /**
     * This is the only table findLanguage searches. Column 1 holds the code that findLanguage
     * compares with equals, so matching is case-sensitive.
     */
    public static final String languages[][] =
    {
        { "Afrikaans", "af" },
        { "Albanian", "sq" },
        { "Arabic (Algeria)", "ar-dz" },
        { "Arabic (Bahrain)", "ar-bh" },
        { "Arabic (Egypt)", "ar-eg" },
        { "Arabic (Iraq)", "ar-iq" },
        { "Arabic (Jordan)", "ar-jo" },
        { "Arabic (Kuwait)", "ar-kw" },
        { "Arabic (Lebanon)", "ar-lb" },
        { "Arabic (Libya)", "ar-ly" },
        { "Arabic (Morocco)", "ar-ma" },
        { "Arabic (Oman)", "ar-om" },
        { "Arabic (Qatar)", "ar-qa" },
        { "Arabic (Saudi Arabia)", "ar-sa" },
        { "Arabic (Syria)", "ar-sy" },
        { "Arabic (Tunisia)", "ar-tn" },
        { "Arabic (U.A.E.)", "ar-ae" },
        { "Arabic (Yemen)", "ar-ye" },
        { "Armenian", "hy" },
        { "Basque", "eu" },
        { "Belarusian", "be" },
        { "Bulgarian", "bg" },
        { "Catalan", "ca" },
        { "Chinese (Hong Kong SAR)", "zh-hk" },
        { "Chinese (PRC)", "zh-cn" },
        { "Chinese (Singapore)", "zh-sg" },
        { "Chinese (Taiwan)", "zh-tw" },
        { "Croatian", "hr" },
        { "Czech", "cs" },
        { "Danish", "da" },
        { "Dutch (Belgium)", "nl-be" },
        { "Dutch (Standard)", "nl" },
        { "English", "en" },
        { "English (Australia)", "en-au" },
        { "English (Belize)", "en-bz" },
        { "English (Canada)", "en-ca" },
        { "English (Caribbean)", "en-029" },
        { "English (Ireland)", "en-ie" },
        { "English (Jamaica)", "en-jm" },
        { "English (New Zealand)", "en-nz" },
        { "English (Philippines)", "en-ph" },
        { "English (South Africa)", "en-za" },
        { "English (Trinidad)", "en-tt" },
        { "English (United Kingdom)", "en-gb" },
        { "English (United States)", "en-us" },
        { "English (Zimbabwe)", "en-zw" },
        { "Estonian", "et" },
        { "Faeroese", "fo" },
        { "Farsi", "fa" },
        { "Filipino (Philipines)", "fil" },
        { "Finnish", "fi" },
        { "French (Standard)", "fr" },
        { "French (Belgium)", "fr-be" },
        { "French (Canada)", "fr-ca" },
        { "French (Luxembourg)", "fr-lu" },
        { "French (Monaco)", "fr-mc" },
        { "French (Switzerland)", "fr-ch" },
        { "Gaelic (Scotland)", "gd" },
        { "Gaelic (Ireland)", "gd-ie" },
        { "Georgian", "ka" },
        { "German (Standard)", "de" },
        { "German (Austria)", "de-at" },
        { "German (Liechtenstein)", "de-li" },
        { "German (Luxembourg)", "de-lu" },
        { "German (Switzerland)", "de-ch" },
        { "Greek", "el" },
        { "Hebrew", "he" },
        { "Hindi", "hi" },
        { "Hungarian", "hu" },
        { "Icelandic", "is" },
        { "Indonesian", "id" },
        { "Irish", "ga" },
        { "Italian (Standard)", "it" },
        { "Italian (Switzerland)", "it-ch" },
        { "Japanese", "ja" },
        { "Korean", "ko" },
        { "Latvian", "lv" },
        { "Lithuanian", "lt" },
        { "Macedonian (FYROM)", "mk" },
        { "Malay (Malaysia)", "ms" },
        { "Maltese", "mt" },
        { "Mongolian", "mn" },
        { "Norwegian", "no" },
        { "Polish", "pl" },
        { "Portuguese (Brazil)", "pt-br" },
        { "Portuguese (Portugal)", "pt" },
        { "Romanian", "ro" },
        { "Romanian (Republic of Moldova)", "ro-mo" },
        { "Russian", "ru" },
        { "Russian (Republic of Moldova)", "ru-mo" },
        { "Sami (Lappish)", "sz" },
        { "Serbian", "sr" },
        { "Slovak", "sk" },
        { "Slovenian", "sl" },
        { "Sorbian", "sb" },
        { "Spanish (Spain)", "es" },
        { "Spanish (Argentina)", "es-ar" },
        { "Spanish (Bolivia)", "es-bo" },
        { "Spanish (Chile)", "es-cl" },
        { "Spanish (Colombia)", "es-co" },
        { "Spanish (Costa Rica)", "es-cr" },
        { "Spanish (Dominican Republic)", "es-do" },
        { "Spanish (Ecuador)", "es-ec" },
        { "Spanish (El Salvador)", "es-sv" },
        { "Spanish (Guatemala)", "es-gt" },
        { "Spanish (Honduras)", "es-hn" },
        { "Spanish (Mexico)", "es-mx" },
        { "Spanish (Nicaragua)", "es-ni" },
        { "Spanish (Panama)", "es-pa" },
        { "Spanish (Paraguay)", "es-py" },
        { "Spanish (Peru)", "es-pe" },
        { "Spanish (Puerto Rico)", "es-pr" },
        { "Spanish (Uruguay)", "es-uy" },
        { "Spanish (Venezuela)", "es-ve" },
        { "Sutu", "sx" },
        { "Swedish", "sv" },
        { "Swedish (Finland)", "sv-fi" },
        { "Thai", "th" },
        { "Tsonga", "ts" },
        { "Tswana", "tn" },
        { "Turkish", "tr" },
        { "Ukrainian", "uk" },
        { "Urdu", "ur" },
        { "Venda", "ve" },
        { "Vietnamese", "vi" },
        { "Xhosa", "xh" },
        { "Yiddish", "ji" },
        { "Zulu", "zu" }
    };

    /**
     * A shorter list for localization. It has codes such as "zh", "nb" and "nn" that the full
     * table lacks, so those codes find no row when passed to the code-list constructor.
     */
    public static final String localizationLanguages[][] = 
    {
        {"Albanian","sq"}, 
        {"Czech","cs"},
        {"Chinese","zh"},
        {"Chinese (Taiwan)","zh-tw"},
        {"Danish","da"},
        {"Dutch","nl"},
        {"English (United Kingdom)","en-gb"},
        {"Finnish","fi"},
        {"French","fr"},
        {"German","de"},
        {"Greek","el"},
        {"Hungarian","hu"},
        {"Italian","it"},
        {"Japanese","ja"},
        {"Korean","ko"},
        {"Norwegian (Bokm"+'\u00E5'+"l)","nb"},
        {"Norwegian (Nynorsk)","nn"},
        {"Polish","pl"},
        {"Portuguese","pt"},
        {"Portuguese (Brazil)","pt-br"},
        {"Russian","ru"},
        {"Slovak","sk"},
        {"Slovenian","sl"},
        {"Spanish","es"},
        {"Swedish","sv"},
        {"Turkish","tr"},
        {"Ukrainian","uk"},
     };
    /**
     * Collects the lookup result for each code and copies it into a String[][] of the same length.
     * An empty codes array yields a model with no rows, and an unknown code leaves a null entry at
     * its position. A null codes array, or a null code, throws NullPointerException.
     */
    private static String[][] toRows( String[] codes )
    {
        ArrayList rows = new ArrayList();
        String[] codeList = codes;
        for( int z = 0, Z = codeList.length; z < Z; ++z )
        {
            rows.add( findLanguage( codeList[z] ) );
        }
        // Sizing the array to rows.size() lets toArray fill it in place rather than allocate
        // another array.
        String[][] result = new String[rows.size()][];
        rows.toArray( result );
        return result;
    }
    /**
     * Searches only the full table, in order, and returns the first row whose code equals the
     * argument exactly. The returned array is the table's own row, not a copy. Returns null when
     * nothing matches, for example for "EN" or "nb".
     */
    private static String[] findLanguage( String code )
    {
        for( int z = 0, Z = languages.length; z < Z; ++z )
        {
            if( code.equals( languages[z][1] ) )
            {
                return languages[z];
            }
        }
        return null;
    }
}
