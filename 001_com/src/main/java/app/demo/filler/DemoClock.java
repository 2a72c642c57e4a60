/*
 * Holds independent helpers with no fields, so no state is shared and calls may come in any order.
 * Static greeters print a line. Date methods return a fresh timestamp. Clock checks print which
 * way the wall clock moved between reads. Failure methods always end by throwing an unchecked
 * exception, and spin loops only count.
 */
package app.demo.filler;

import java.util.Date;

public class DemoClock {

    /**
     * Ignores args, which may be null or empty; each call writes "Hello" and a line separator to
     * standard output.
     */
    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void greetAgain(String[] args) {
        System.out.println("Hello");
    }

    public static void greetOnce(String[] args) {
        System.out.println("Hello");
    }

    public static void greetTwice(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date holding the current wall-clock time in milliseconds; each call gives a
     * distinct object, so changing one does not affect another.
     */
    public Date createDate() {
        return new Date();
    }

    public void checkClockDrift() {
        // start is the first of up to three reads of System.currentTimeMillis; each comparison
        // below takes its own fresh read, so the branch depends on when each read happens.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            // Printed only when the second read was not below start and the third read equals it,
            // e.g. start 1000, second 1000, third 1000; a third read of 1001 falls through to the
            // forward message.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureOne() {
        try {
            // The checked exception is caught at once and wrapped, so callers see a
            // RuntimeException whose cause is this Exception and whose message is its toString,
            // "java.lang.Exception: Failed"; the method never returns normally.
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date createDateMarker() {
        return new Date();
    }

    public void checkClockSkew() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void spinLoopOne() {
        int i;
        // The body is empty, so the loop only counts i from 0 up to 10 and has no other effect.
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public Date createDateRecord() {
        return new Date();
    }

    public Date createDateBuffer() {
        return new Date();
    }

    public void checkClockTick() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinLoopTwo() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void checkClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date createDateLabel() {
        return new Date();
    }

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

}
