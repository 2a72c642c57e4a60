/*
 * Small independent routines with no shared state. Four static methods print a fixed greeting,
 * four instance methods always throw, three compare successive clock reads, three return a new
 * Date, and six run an empty ten-step loop. None reads a field or calls another method of the
 * class, so they can be called in any order.
 */
package app.diag;

public class SampleChecks {

    /**
     * The cmds argument is not read, so the output is the same for any array, including null.
     */
    public static void printHelloC(String[] cmds) {
        System.out.println("Hello");
    }

    public static void printHelloG(String[] cmds) {
        System.out.println("Hello");
    }

    public static void printHelloN(String[] cmds) {
        System.out.println("Hello");
    }

    public static void printHelloP(String[] cmds) {
        System.out.println("Hello");
    }

    public void throwFailureA() {
        try {
            // The checked Exception is caught at once and rethrown wrapped. Callers see an
            // unchecked RuntimeException whose cause carries the message "Failed", and the method
            // never returns normally.
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public void checkClockBackward() {
        long start = System.currentTimeMillis();
        // Each branch condition takes its own clock read, so start is compared with two different
        // later reads. For example, if the first read equals start and the second is start+1,
        // neither earlier branch matches and the forward message prints.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public java.util.Date makeDateD() {
        // Each call yields a distinct Date holding the current time.
        return new java.util.Date();
    }


    public void checkClockStill() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    public void throwFailureK() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }


    public java.util.Date makeDateL() {
        return new java.util.Date();
    }


    public void throwFailureM() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }


    public void throwFailureQ() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }


    public java.util.Date makeDateR() {
        return new java.util.Date();
    }


    public void checkClockForward() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    public void spinE() {
        // The loop body is empty, so the method only counts i from 0 to 9 and returns with no
        // visible effect.
        for (int i = 0; i < 10; i++) {
        }
    }


    public void spinH() {
        for (int i = 0; i < 10; i++) {
        }
    }


    public void spinI() {
        for (int i = 0; i < 10; i++) {
        }
    }


    public void spinJ() {
        for (int i = 0; i < 10; i++) {
        }
    }



    public void spinO() {
        for (int i = 0; i < 10; i++) {
        }
    }


    public void spinT() {
        for (int i = 0; i < 10; i++) {
        }
    }


}
