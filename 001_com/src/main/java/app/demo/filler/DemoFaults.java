/*
 * Collects stand-alone helpers with no fields, so nothing is shared between calls and no call
 * order matters. Static greeters print a fixed line, and Date methods return the current time.
 * Clock checks compare successive System.currentTimeMillis reads and print one of three messages.
 * Failure methods wrap a checked exception in a RuntimeException and throw it. Spin loops count to
 * ten and do nothing else.
 */
package app.demo.filler;

import java.util.Date;

public class DemoFaults {

    /**
     * Each call allocates a new Date set to the moment of the call, at millisecond precision.
     */
    public Date createDate() {
        return new Date();
    }

    /**
     * Static, so it can be called without an instance; the args array is never read.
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

    public void checkClockDrift() {
        // Up to three clock reads happen here: start, then one per comparison. With start 500 and
        // a second read of 499, the first branch prints the time travelling line; with reads 500,
        // 500, 500 the middle branch prints that time stood still.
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

    public void throwFailureOne() {
        try {
            // Throwing and catching inside the same method turns a checked Exception into an
            // unchecked one, so the signature needs no throws clause; getCause on the thrown
            // RuntimeException returns this Exception.
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void spinLoopOne() {
        int i;
        // After the loop i holds 10: starting at 0 and stepping by one, the condition fails on the
        // eleventh test.
        for (i = 0; i < 10; i++) {
          ;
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

    public void spinLoopTwo() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    /**
     * Uses the same three-read comparison as the other clock checks in this class; it keeps no
     * state, so one call's result says nothing about the next.
     */
    public void checkClockDrift2() {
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

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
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
     * Another fresh Date per call; two Dates made within the same millisecond are equal by equals,
     * which compares getTime, even though they are separate objects.
     */
    public Date createDateRecord() {
        return new Date();
    }

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

}
