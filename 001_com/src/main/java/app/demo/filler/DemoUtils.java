/*
 * Collects field-free helpers that share no state and may be called in any order. Clock checks
 * print which relation they see between successive System.currentTimeMillis reads. Wrapped-failure
 * methods throw an unchecked exception around a checked one. A run of Date methods each return the
 * current time. Spin loops only count, and a static greeter prints one line.
 */
package app.demo.filler;

import java.util.Date;

public class DemoUtils {

    public void checkClockJitter() {
        // Up to three clock reads: start, one for the less-than test, and one more for the
        // equality test only if the first test fails.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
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

    public void checkClockStatus() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure() {
        try {
            // The RuntimeException's cause is the Exception built here; both the caught and thrown
            // objects are new on every call.
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * getTime on the result gives milliseconds since the epoch, the same scale as
     * System.currentTimeMillis used by the clock checks.
     */
    public Date createTimestamp() {
        return new Date();
    }

    public Date createDateSnapshot() {
        return new Date();
    }

    public Date createDateStamp() {
        return new Date();
    }

    public Date createDateValue() {
        return new Date();
    }

    public Date createDate() {
        return new Date();
    }

    public Date createCurrentDate() {
        return new Date();
    }

    public Date createNowDate() {
        return new Date();
    }

    public Date createRecentDate() {
        return new Date();
    }

    public void spinLoopOne() {
        int i;
        // Loop condition is tested eleven times and the empty body runs ten times.
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void spinLoopTwo() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void spinLoopThree() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    /**
     * Prints "Hello" once per call; args may be null since it is never touched.
     */
    public static void greet(String[] args) {
        System.out.println("Hello");
    }
}
