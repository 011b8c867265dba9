package com.core.dependency.util;

import java.util.List;

public class StringUtil {

    /**
     * Check whether a string is Empty.
     *
     * @param string the string param to check;
     * @return true if string is Empty, false otherwise.
     */

    public static boolean isEmpty(String string) {
        // null, whitespace-only strings and the literal "null" all count as empty.
        return string == null || string.equals("null") || string.trim().length() == 0;
    }

    /**
     * Check whether a List Obj is Empty.
     *
     * @param list the list param to check;
     * @return true if list is Empty, false otherwise.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty() || list.size() == 0;
    }

    /**
     * Check whether a string is NotEmpty.
     *
     * @param string the string param to check;
     * @return true if string is NotEmpty, false otherwise.
     */

    public static boolean isNotEmpty(String string) {
        // The exact inverse of isEmpty(String).
        return string != null && string.trim().length() != 0 && !string.equals("null");
    }

    /**
     * 判断是否是整数
     */
    public static final boolean isNumeric(String string) {
        // True only for what parseInt accepts: an optional sign, no spaces, and a value within int
        // range. So "2147483648" and " 1" give false.
        if (!isEmpty(string)) {
            try {
                Integer.parseInt(string);
                return true;
            } catch (NumberFormatException nfe) {
                return false;
            }
        }
        return false;
    }


}
