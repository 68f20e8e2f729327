/*
 * Returns true only for Chinese language with region China, so zh-TW gives false; both checks log.
 */
package com.obvitia.rainbowchat.locale;

import java.util.Locale;

public class LanguageChecker {
    public static boolean isChineseLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        System.out.println("[DEBUG] 此设备的语言是(getLanguage)：" + language);
        return language != null && language.toLowerCase().equals("zh") && CountryChecker.isChina();
    }
}
