/*
 * Builds Date objects, runs clock comparisons, throws wrapped exceptions and loops without effect,
 * with no fields or shared state. The clock checks read System.currentTimeMillis once into
 * startTime and again in each condition. No method calls another, so any call order gives the same
 * results.
 */
package app.filler;

import java.util.Date;

public class FillerGamma {

    /**
     * Writes "Hello" to standard output; args is never read.
     */
    public static void printHelloNine(String[] args) {
        System.out.println("Hello");
    }

    /**
     * A fresh Date per call, so two calls in the same millisecond give equal but distinct objects.
     */
    public Date currentDateTen() {
        return new Date();
    }

    public Date currentDateEleven() {
        return new Date();
    }

    /**
     * Three clock reads decide the branch: the stored start, one for the "less than" test and one
     * for the equality test.
     */
    public void checkClockEleven() {
        long startTime = System.currentTimeMillis();

        // True only if the wall clock was adjusted backwards after startTime was read, since
        // currentTimeMillis follows system time.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            // Reached when the third read lands in the same millisecond as the first: a start of
            // 7000 read again as 7000 prints this.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Wraps the checked exception in a RuntimeException; getCause() on what callers catch returns
     * the "Failed" exception.
     */
    public void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockTwelve() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureEight() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwFailureNine() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date currentDateTwelve() {
        return new Date();
    }

    public void checkClockThirteen() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDateThirteen() {
        return new Date();
    }

    public void checkClockFourteen() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureTen() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ten iterations of an empty body, from 0 to 9; nothing is computed or stored.
     */
    public void loopIdleEight() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleNine() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleEleven() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleTwelve() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleThirteen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopIdleFourteen() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
