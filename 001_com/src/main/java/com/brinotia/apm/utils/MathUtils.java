/*
 * Rounds a double to two decimal places with halves going up, e.g. 0.125 gives 0.13.
 */
package com.brinotia.apm.utils;

import java.math.BigDecimal;

public class MathUtils {

    private static final int APM_SCALE = 2;

    public static  double scaleDouble(double val){
        return new BigDecimal(val).setScale(APM_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
