/*
 * Parses strings into numbers and booleans, returning a default instead of throwing when parsing
 * fails; the one-argument forms default to 0 or false.
 */
package com.brinotia.apm.utils;

public class StringUtils {

    public static boolean toBoolean(String val){
        return toBoolean(val , false);
    }

    public static double toDouble(String val){
        return toDouble(val , 0);
    }

    public static int toInt(String val){
        return toInt(val  , 0);
    }

    public static long toLong(String val){
        return toLong(val , 0);
    }

    public static long toLong(String val , long defVal){
        long result = defVal;
        try {
            // A null or non-numeric string throws NumberFormatException here, so "12x" returns
            // defVal.
            result = Long.parseLong(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int toInt(String val , int defVal){
        int result = defVal;
        try {
            result = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double toDouble(String val , double defVal){
        double result = defVal;
        try {
            result = Double.parseDouble(val);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean toBoolean(String val , boolean defVal){
        boolean ret = defVal;
        try {
            // Boolean.parseBoolean yields true only for "true" in any letter case and false for
            // everything else, null included.
            ret = Boolean.parseBoolean(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
