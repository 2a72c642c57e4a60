/*
 * Offers standalone helpers without fields. Any method can be called at any time with no setup.
 * Clock checks read System.currentTimeMillis more than once and print which relation they saw.
 * Failure methods always throw an unchecked wrapper around a checked exception. Date methods
 * return the current time, spin loops just count, and static greeters print one fixed line.
 */
package app.demo.filler;

import java.util.Date;

public class DemoHelpers {

    public void checkClockJitter() {
        // The first comparison reads the clock again, and if it is not below start, the else-if
        // reads it a third time, so the middle message needs that third read to equal start.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailureOne() {
        try {
            // Callers receive a RuntimeException; its cause is the Exception carrying the message
            // "Failed".
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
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

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date createDateMarker() {
        // Returns the time of the call; the result is a new, mutable Date on every call.
        return new Date();
    }

    public Date createDateHolder() {
        return new Date();
    }

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date createDateRecord() {
        return new Date();
    }

    public void spinLoopOne() {
        int i;
        // Ten empty iterations, i from 0 to 9; nothing is read or written outside the method.
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public Date createDateBuffer() {
        return new Date();
    }

    public Date createDateLabel() {
        return new Date();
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

    public void spinLoopFour() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    /**
     * args is ignored, so passing null is fine; output goes to System.out.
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
}
