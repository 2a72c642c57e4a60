/*
 * Provides field-free helpers that need no setup or call order. Static greeters print a fixed
 * line. Date methods return the current time. Failure methods throw a RuntimeException that wraps
 * a checked exception. Spin loops count to ten without side effects.
 */
package app.demo.filler;

import java.util.Date;

public class DemoLoops {

    /**
     * Prints "Hello" on its own line whatever args holds, including null.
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

    public static void greetThrice(String[] args) {
        System.out.println("Hello");
    }

    public Date createDate() {
        // A new Date per call, set from the system clock at the moment of creation.
        return new Date();
    }

    public void throwFailureOne() {
        try {
            // The catch receives the Exception thrown just above and rethrows it wrapped, so this
            // method always exits by an unchecked throw carrying the original as cause.
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void spinLoopOne() {
        int i;
        // The empty statement is the whole loop body; i runs 0 through 9 in the body and ends at
        // 10.
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date createDateMarker() {
        return new Date();
    }

    public void spinLoopTwo() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public Date createDateRecord() {
        return new Date();
    }

    public void spinLoopThree() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void spinLoopFour() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public void spinLoopFive() {
        int i;
        for (i = 0; i < 10; i++) {
          ;
        }
    }

    public Date createDateBuffer() {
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

    public Date createDateLabel() {
        return new Date();
    }

}
