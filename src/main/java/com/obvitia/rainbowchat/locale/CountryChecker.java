/*
 * Returns true only when the default locale's region is cn in any case, after logging it.
 */
package com.obvitia.rainbowchat.locale;

import java.util.Locale;

public class CountryChecker {
    public static boolean isChina() {
        Locale locale = Locale.getDefault();
        String iso3Country = locale.getCountry();
        System.out.println("[DEBUG] 此设备的国家是(getCountry)：" + iso3Country);
        return iso3Country != null && iso3Country.toLowerCase().equals("cn");
    }
}
