/*
 * Reads the language code of the default Locale afresh on every call.
 */
package com.ug.sdk.common.utils;

import java.util.Locale;

public class ResourceUtils {

    /** The device's current language, e.g. "en". */
    public static String getCurrLanguage(){
        return Locale.getDefault().getLanguage();
    }
}
