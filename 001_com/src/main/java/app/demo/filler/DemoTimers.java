/*
 * Gathers field-free helpers whose calls do not affect one another, so no ordering is required.
 * Date methods each return the current time. Clock checks compare fresh System.currentTimeMillis
 * reads against a starting read and print one of three lines. Failure methods wrap a checked
 * exception and throw it unchecked. Spin loops run ten empty iterations, and nothing here returns
 * data except the Date methods.
 */
package app.demo.filler;

import java.util.Date;

public class DemoTimers {

    /**
     * Creates a Date for the instant of the call; every call yields a new object.
     */
    public Date createDate() {
        return new Date();
    }

    public void spinLoopOne() {
        // Only side effect is advancing the local i to 10; no output is produced.
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void checkClockJitter() {
        // The later reads happen after start, so on a clock that only moves forward, the first
        // branch is never taken.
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
            // The method cannot return normally; the RuntimeException thrown from the catch
            // carries the original Exception as its cause.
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

    public Date createDateMarker() {
        return new Date();
    }

    public void checkClockSkew() {
        // Example: start 3000, second read 3002, third read 3003; the second is not below start
        // and the third differs from it, so the forward message prints.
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

    public void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * Two results taken in the same millisecond compare equal through equals, since Date equality
     * uses getTime.
     */
    public Date createDateRecord() {
        return new Date();
    }

    public Date createDateBuffer() {
        return new Date();
    }

    public void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void spinLoopTwo() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public Date createDateLabel() {
        return new Date();
    }

    public void throwFailureSix() {
        // getMessage on the thrown RuntimeException returns the cause's toString,
        // "java.lang.Exception: Failed", not just "Failed".
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

}
