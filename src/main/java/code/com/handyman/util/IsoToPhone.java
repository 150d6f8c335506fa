/*
 * Maps international dialling codes to country names and to flag drawable ids, held in two static
 * HashMaps that the static initializer fills once when the class loads. Keys are a "+" followed by
 * the code, and many codes under +1 are stored twice, with and without a dash, so either spelling
 * finds the entry. getCountry and getFlag take the code without its "+", prepend one and do an
 * exact key lookup, so a longer code never falls back to a shorter one. Where the same key is put
 * twice, the later put replaces the earlier value, and that decides what several shared codes
 * return.
 */
package code.com.handyman.util;

import code.com.handyman.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Iso to phone code
 */

public class IsoToPhone {
        /**
         * Maps a dialling code to a country display name. It is private and filled only by the
         * static initializer, but getAll returns this same map object, so a caller that changes it
         * changes what getCountry answers for every caller. Several names sit under more than one
         * key: for example "+1-268" and "+1268" both give "Antigua and Barbuda".
         */
        private static Map<String, String> country2phone = new HashMap<>();
        /**
         * Uses the same key form as country2phone, and the values are drawable resource ids. It is
         * public and mutable, so callers can add or replace flags at runtime. Codes never put here
         * have no flag, and getFlag gives 0 for them.
         */
        public static Map<String, Integer> phone2image = new HashMap<>();

    static {
        //map phone code image
        phone2image.put("+963", R.drawable.flag_syria);
        // Keys here must match the form getFlag builds, "+" plus the code exactly as the caller
        // passes it, dash included; a key written any other way is never found.
        phone2image.put("+961", R.drawable.flag_lebanon);
        phone2image.put("+359", R.drawable.flag_bulgaria);
        // "+1" is put again further down with flag_united_state, and that later put replaces this
        // one, so getFlag("1") returns the later drawable, not this one.
        phone2image.put("+1", R.drawable.flag_canda);
        phone2image.put("+86", R.drawable.flag_china);
        phone2image.put("+357", R.drawable.flag_cyprus);
        phone2image.put("+20", R.drawable.flag_egypt);
        phone2image.put("+33", R.drawable.flag_france);
        phone2image.put("+49", R.drawable.flag_germany);
        phone2image.put("+91", R.drawable.flag_india);
        phone2image.put("+98", R.drawable.flag_iran);
        phone2image.put("+964", R.drawable.flag_iraq);
        phone2image.put("+39", R.drawable.flag_italy);
        phone2image.put("+81", R.drawable.flag_japan);
        phone2image.put("+962", R.drawable.flag_jordan);
        phone2image.put("+965", R.drawable.flag_kuwait);
        phone2image.put("+218", R.drawable.flag_libya);
        phone2image.put("+60", R.drawable.flag_malaysia);
        phone2image.put("+212", R.drawable.flag_morocco);
        phone2image.put("+968", R.drawable.flag_oman);
        phone2image.put("+351", R.drawable.flag_potugal);
        phone2image.put("+974", R.drawable.flag_qatar);
        phone2image.put("+7", R.drawable.flag_russian);
        phone2image.put("+966", R.drawable.flag_saudi);
        phone2image.put("+34", R.drawable.flag_spain);
        phone2image.put("+249", R.drawable.flag_sudan);
        phone2image.put("+216", R.drawable.flag_tunisia);
        phone2image.put("+90", R.drawable.flag_turkey);
        phone2image.put("+971", R.drawable.flag_unitedarab);
        // Second put of "+1": from here on the map holds this drawable for that key.
        phone2image.put("+1", R.drawable.flag_united_state);
        phone2image.put("+967", R.drawable.flag_yaman);
        phone2image.put("+970", R.drawable.flag_palstinia);
        phone2image.put("+213", R.drawable.flag_algeria);
        phone2image.put("+54", R.drawable.flag_argentina);
        phone2image.put("+973", R.drawable.flag_bahrain);
        phone2image.put("+55", R.drawable.flag_brazil);
        phone2image.put("+44", R.drawable.flag_unitedking);
        // Both spellings are stored so that getFlag("1-284") and getFlag("1284") give the same
        // flag.
        phone2image.put("+1-284", R.drawable.flag_british_v);
        phone2image.put("+1284", R.drawable.flag_british_v);
        phone2image.put("+93", R.drawable.flag_afghanistan);
        phone2image.put("+355", R.drawable.flag_albania);
        phone2image.put("+376", R.drawable.flag_andorra);
        phone2image.put("+244", R.drawable.flag_angola);
        // Only the undashed key exists here, so getFlag("1268") finds this flag while
        // getFlag("1-268") gives 0, even though getCountry accepts both spellings.
        phone2image.put("+1268", R.drawable.flag_antigua_and_barbuda);
        phone2image.put("+374", R.drawable.flag_armenia);
        phone2image.put("+61", R.drawable.flag_austalia);
        phone2image.put("+43", R.drawable.flag_austria);
        phone2image.put("+994", R.drawable.flag_azerbaijan);


        //country code
        country2phone.put("+93", "Afghanistan");
        country2phone.put("+355", "Albania");
        country2phone.put("+213", "Algeria");
        country2phone.put("+376", "Andorra");
        country2phone.put("+244", "Angola");
        // The dashed and undashed keys let getCountry accept "1-268" as well as "1268"; the same
        // pairing repeats for the other +1 area codes below.
        country2phone.put("+1-268", "Antigua and Barbuda");
        country2phone.put("+1268", "Antigua and Barbuda");
        country2phone.put("+54", "Argentina");
        country2phone.put("+374", "Armenia");
        country2phone.put("+61", "Australia");
        country2phone.put("+43", "Austria");
        country2phone.put("+994", "Azerbaijan");
        country2phone.put("+1-242", "Bahamas");
        country2phone.put("+1242", "Bahamas");
        country2phone.put("+973", "Bahrain");
        country2phone.put("+880", "Bangladesh");
        country2phone.put("+1-246", "Barbados");
        country2phone.put("+375", "Belarus");
        country2phone.put("+32", "Belgium");
        country2phone.put("+501", "Belize");
        country2phone.put("+229", "Benin");
        country2phone.put("+975", "Bermuda");
        country2phone.put("+591", "Bolivia");
        country2phone.put("+387", "Bosnia and Herzegovina");
        country2phone.put("+267", "Botswana");
        country2phone.put("+55", "Brazil");
        country2phone.put("+673", "Brunei Darussalam");
        country2phone.put("+359", "Bulgaria");
        country2phone.put("+226", "Burkina Faso");
        country2phone.put("+257", "Burundi");
        country2phone.put("+855", "Cambodia");
        country2phone.put("+237", "Cameroon");
        // "+1" is put again later with "United States of America", which replaces this value, so
        // getCountry("1") never returns "Canada".
        country2phone.put("+1", "Canada");
        country2phone.put("+238", "Cape Verde");
        country2phone.put("+236", "Central African");
        country2phone.put("+235", "Chad");
        country2phone.put("+56", "Chile");
        country2phone.put("+86", "China");
        country2phone.put("+57", "Colombia");
        country2phone.put("+269", "Comoros");
        country2phone.put("+243", "Congo Democratic");
        country2phone.put("+242", "Congo Brazzaville");
        country2phone.put("+506", "Costa Rica");
        country2phone.put("+225", "Côte d'Ivoire");
        country2phone.put("+385", "Croatia");
        country2phone.put("+53", "Cuba");
        country2phone.put("+357", "Cyprus");
        country2phone.put("+420", "Czech Republic");
        country2phone.put("+45", "Denmark");
        country2phone.put("+253", "Djibouti");
        country2phone.put("+1-767", "Dominica");
        country2phone.put("+1767", "Dominica");
        country2phone.put("+1-829", "Dominican Republic");
        country2phone.put("+1829", "Dominican Republic");
        country2phone.put("+1-809", "Dominican Republic");
        country2phone.put("+1809", "Dominican Republic");
        country2phone.put("+593", "Ecuador");
        country2phone.put("+20", "Egypt");
        country2phone.put("+503", "El Salvador");
        country2phone.put("+240", "Equatorial Guinea");
        country2phone.put("+291", "Eritrea");
        country2phone.put("+372", "Estonia");
        country2phone.put("+251", "Ethiopia");
        country2phone.put("+679", "Fiji");
        country2phone.put("+358", "Finland");
        country2phone.put("+33", "France");
        country2phone.put("+241", "Gabon");
        country2phone.put("+220", "Gambia");
        country2phone.put("+995", "Georgia");
        country2phone.put("+49", "Germany");
        country2phone.put("+233", "Ghana");
        country2phone.put("+30", "Greece");
        country2phone.put("+1-473", "Grenada");
        country2phone.put("+1473", "Grenada");
        country2phone.put("+502", "Guatemala");
        country2phone.put("+224", "Guinea");
        country2phone.put("+245", "Guinea-Bissau");
        country2phone.put("+592", "Guyana");
        country2phone.put("+509", "Haiti");
        country2phone.put("+504", "Honduras");
        country2phone.put("+36", "Hungary");
        country2phone.put("+354", "Iceland");
        country2phone.put("+91", "India");
        country2phone.put("+62", "Indonesia");
        country2phone.put("+98", "Iran");
        country2phone.put("+964", "Iraq");
        country2phone.put("+353", "Ireland");
        country2phone.put("+972", "");
        country2phone.put("+39", "Italy");
        country2phone.put("+1-876", "Jamaica");
        country2phone.put("+1876", "Jamaica");
        country2phone.put("+81", "Japan");
        country2phone.put("+962", "Jordan");
        // "+7" is put again later with "Russian Federation", and that later value is the one
        // getCountry("7") returns.
        country2phone.put("+7", "Kazakhstan");
        country2phone.put("+254", "Kenya");
        country2phone.put("+686", "Kiribati");
        country2phone.put("+850", "Korea");
        country2phone.put("+82", "Korea Republic");
        country2phone.put("+965", "Kuwait");
        country2phone.put("+996", "Kyrgyzstan");
        country2phone.put("+856", "Lao PDR");
        country2phone.put("+371", "Latvia");
        country2phone.put("+961", "Lebanon");
        country2phone.put("+266", "Lesotho");
        country2phone.put("+231", "Liberia");
        country2phone.put("+218", "Libya");
        country2phone.put("+423", "Liechtenstein");
        country2phone.put("+370", "Lithuania");
        country2phone.put("+352", "Luxembourg");
        country2phone.put("+389", "Macedonia");
        country2phone.put("+261", "Madagascar");
        country2phone.put("+265", "Malawi");
        country2phone.put("+60", "Malaysia");
        country2phone.put("+960", "Maldives");
        country2phone.put("+223", "Mali");
        country2phone.put("+356", "Malta");
        country2phone.put("+692", "Marshall Islands");
        country2phone.put("+222", "Mauritania");
        country2phone.put("+230", "Mauritius");
        country2phone.put("+52", "Mexico");
        country2phone.put("+691", "Micronesia");
        country2phone.put("+373", "Moldova");
        country2phone.put("+377", "Monaco");
        country2phone.put("+976", "Mongolia");
        country2phone.put("+382", "Montenegro");
        country2phone.put("+212", "Morocco");
        country2phone.put("+258", "Mozambique");
        country2phone.put("+95", "Myanmar");
        country2phone.put("+264", "Namibia");
        country2phone.put("+674", "Nauru");
        country2phone.put("+977", "Nepal");
        country2phone.put("+31", "Netherlands");
        country2phone.put("+64", "New Zealand");
        country2phone.put("+505", "Nicaragua");
        country2phone.put("+227", "Niger");
        country2phone.put("+234", "Nigeria");
        country2phone.put("+47", "Norway");
        country2phone.put("+968", "Oman");
        country2phone.put("+92", "Pakistan");
        country2phone.put("+680", "Palau");
        country2phone.put("+507", "Panama");
        country2phone.put("+675", "Papua New Guinea");
        country2phone.put("+595", "Paraguay");
        country2phone.put("+51", "Peru");
        country2phone.put("+63", "Philippines");
        country2phone.put("+48", "Poland");
        country2phone.put("+351", "Portugal");
        country2phone.put("+974", "Qatar");
        country2phone.put("+40", "Romania");
        // Replaces the earlier "+7" entry, because the map holds one value per key.
        country2phone.put("+7", "Russian Federation");
        country2phone.put("+250", "Rwanda");
        country2phone.put("+1-869", "Saint Kitts and Nevis");
        country2phone.put("+1869", "Saint Kitts and Nevis");
        country2phone.put("+1-758", "Saint Lucia");
        country2phone.put("+1758", "Saint Lucia");
        country2phone.put("+1-784", "Saint Vincent and Grenadines");
        country2phone.put("+1784", "Saint Vincent and Grenadines");
        country2phone.put("+685", "Samoa");
        country2phone.put("+378", "San Marino");
        country2phone.put("+239", "Sao Tome and Principe");
        country2phone.put("+966", "Saudi Arabia");
        country2phone.put("+221", "Senegal");
        country2phone.put("+381", "Serbia");
        country2phone.put("+248", "Seychelles");
        country2phone.put("+232", "Sierra Leone");
        country2phone.put("+65", "Singapore");
        country2phone.put("+421", "Slovakia");
        country2phone.put("+386", "Slovenia");
        country2phone.put("+677", "Solomon Islands");
        country2phone.put("+252", "Somalia");
        country2phone.put("+27", "South Africa");
        country2phone.put("+34", "Spain");
        country2phone.put("+94", "Sri Lanka");
        country2phone.put("+249", "Sudan");
        country2phone.put("+597", "Suriname");
        country2phone.put("+268", "Swaziland");
        country2phone.put("+46", "Sweden");
        country2phone.put("+41", "Switzerland");
        country2phone.put("+963", "Syria");
        country2phone.put("+992", "Tajikistan");
        country2phone.put("+255", "Tanzania");
        country2phone.put("+66", "Thailand");
        country2phone.put("+670", "Timor-Leste");
        country2phone.put("+228", "Togo");
        country2phone.put("+676", "Tonga");
        country2phone.put("+1-868", "Trinidad and Tobago");
        country2phone.put("+1868", "Trinidad and Tobago");
        country2phone.put("+216", "Tunisia");
        country2phone.put("+90", "Turkey");
        country2phone.put("+993", "Turkmenistan");
        country2phone.put("+688", "Tuvalu");
        country2phone.put("+256", "Uganda");
        country2phone.put("+380", "Ukraine");
        country2phone.put("+971", "United Arab Emirates");
        country2phone.put("+44", "United Kingdom");
        // Replaces the earlier "+1" value, so this is what getCountry("1") returns.
        country2phone.put("+1", "United States of America");
        country2phone.put("+598", "Uruguay");
        country2phone.put("+998", "Uzbekistan");
        country2phone.put("+678", "Vanuatu");
        country2phone.put("+379", "Holy See");
        country2phone.put("+58", "Venezuela");
        country2phone.put("+84", "Viet Nam");
        country2phone.put("+967", "Yemen");
        country2phone.put("+260", "Zambia");
        country2phone.put("+263", "Zimbabwe");
        // Putting a key again with the same value leaves the map unchanged, as with "+995" here
        // and again further down.
        country2phone.put("+995", "Georgia");
        country2phone.put("+886", "Taiwan");

        country2phone.put("+374-97", "Azerbaijan");
        country2phone.put("+37497","Azerbaijan");
        // Codes with an area suffix are separate keys, not prefixes: getCountry("90392") gives
        // "Cyprus" while getCountry("90") still gives "Turkey", and "90-392" matches as well
        // because both spellings are stored.
        country2phone.put("+90-392", "Cyprus");
        country2phone.put("+90392","Cyprus");
        country2phone.put("+373-533", "Moldova");
        country2phone.put("+373533","Moldova");
        country2phone.put("+252","Somalia");
        country2phone.put("+995","Georgia");
        country2phone.put("+672", "Norfolk Island");
        country2phone.put("+687", "New Caledonia");
        country2phone.put("+689", "French Polynesia");
        // "+262" is put again later with "Réunion", so getCountry("262") returns that value rather
        // than "Mayotte".
        country2phone.put("+262", "Mayotte");
        country2phone.put("+590", "Guadeloupe");
        country2phone.put("+508", "Saint Pierre and Miquelon");
        country2phone.put("+681", "Wallis and Futuna Islands");
        country2phone.put("+682", "Cook Islands");
        country2phone.put("+683", "Niue");
        country2phone.put("+690", "Turkey");
        country2phone.put("+1-264", "Anguilla");
        country2phone.put("+1264", "Anguilla");
        country2phone.put("+1-441", "Bermuda");
        country2phone.put("+1441", "Bermuda");
        country2phone.put("+246", "British Indian Ocean Territory");
        country2phone.put("+1-284", "British Virgin Islands");
        country2phone.put("+1284", "British Virgin Islands");
        country2phone.put("+1-345", "Cayman Islands");
        country2phone.put("+1345", "Cayman Islands");
        country2phone.put("+500", "Falkland Islands (Malvinas)");
        country2phone.put("+350", "Gibraltar");
        country2phone.put("+1-664", "Montserrat");
        country2phone.put("+1664", "Montserrat");
        country2phone.put("+290", "Saint Helena");
        country2phone.put("+1-649", "Turks and Caicos Islands");
        country2phone.put("+1649", "Turks and Caicos Islands");
        country2phone.put("+1-670", "Saint-Martin");
        country2phone.put("+1670", "Saint-Martin");
        country2phone.put("+1-939", "Puerto Rico");
        country2phone.put("+1-787", "Puerto Rico");
        country2phone.put("+1787", "Puerto Rico");
        country2phone.put("+1939", "Puerto Rico");
        country2phone.put("+1-684", "American Samoa");
        country2phone.put("+1684", "American Samoa");
        country2phone.put("+1-671", "Guam");
        country2phone.put("+1671", "Guam");
        country2phone.put("+1-340", "Islands, US");
        country2phone.put("+1340", "Islands, US");
        country2phone.put("+852", "Hong Kong");
        country2phone.put("+853", "Macao");
        country2phone.put("+298", "Faroe Islands");
        country2phone.put("+299", "Greenland");
        country2phone.put("+594", "French Guiana");
        country2phone.put("+590", "Guadeloupe");
        country2phone.put("+596", "Martinique");
        // Second put of "+262"; this value replaces "Mayotte".
        country2phone.put("+262", "Réunion");
        country2phone.put("+358-18", "Aland Islands");
        country2phone.put("+297", "Aruba");
        country2phone.put("+599", "Netherlands Antilles");
        country2phone.put("+247", "");
        // Last entry of the initializer; any code that is not among these keys makes getCountry
        // return null.
        country2phone.put("+970","Palestinian");



    }






    /**
     * Returns the live map rather than a copy. Iteration therefore sees every key, including both
     * spellings of dashed codes, and any write by the caller shows up in later getCountry calls.
     * HashMap iteration order is unspecified, so a caller that lists countries must sort them if
     * it needs a fixed order.
     */
    public static Map<String, String> getAll() {
        return country2phone;
    }

    /**
     * Builds the key by prepending "+" to the argument: "963" becomes "+963" and gives "Syria". An
     * argument that already starts with "+" becomes "++963" and finds nothing, so the result is
     * null, as it is for any unknown code. Upper-casing changes no digits or dashes. A null
     * argument throws a NullPointerException from toUpperCase.
     */
    public static String getCountry(String phoneCode) {
        return country2phone.get("+" + phoneCode.toUpperCase());
    }
    /**
     * Same key form as getCountry, e.g. "20" gives flag_egypt. A code with no flag gives 0.
     */
    public static int getFlag(String phoneCode) {
        // Builds the key the same way as getCountry, so a leading "+" in the argument also misses
        // here, and a null argument also throws.
        Integer flag = phone2image.get("+" + phoneCode.toUpperCase());
        // Keeping the result as an Integer first matters: returning the lookup straight as int
        // would throw a NullPointerException on unboxing for an unknown code.
        return flag == null ? 0 : flag;
    }

}
