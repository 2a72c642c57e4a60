/*
 * Independent sample methods without fields: six static greetings printing Hello, five
 * clock-comparison printers, two Date factories, five methods that always throw a wrapped
 * exception, and two empty loops. Calls can be made in any order, since none reads state left by
 * another.
 */
package app.dummy;

import java.util.Date;

public class DummyTimeSamplesD
{
    public static void greetFirst(String[] args)
    {
        System.out.println("Hello");
    }

    public static void greetSecond(String[] args)
    {
        System.out.println("Hello");
    }

    public static void greetThird(String[] args)
    {
        System.out.println("Hello");
    }

    public static void greetFourth(String[] args)
    {
        System.out.println("Hello");
    }

    public static void greetFifth(String[] args)
    {
        System.out.println("Hello");
    }

    /**
     * Like the other greetings, ignores args and prints a single Hello line.
     */
    public static void greetSixth(String[] args)
    {
        System.out.println("Hello");
    }

    /**
     * The first read is saved; each condition then makes its own read, so a single run reads the
     * clock two or three times.
     */
    public void checkClockSkew()
    {
        long currentTime = System.currentTimeMillis();

        // This branch needs a later read below the saved one, which happens when the wall clock is
        // set backward between the reads.
        if (System.currentTimeMillis() < currentTime)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTime)
        {
            // Printed only when the second read is not below the saved value and a third read
            // equals it, for example a saved 2000 with reads of 2000 and 2000.
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSkew2()
    {
        long currentTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < currentTime)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTime)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws: the checked Exception is caught at once and rethrown inside a
     * RuntimeException, so a stack trace shows both, with the Failed message on the cause.
     */
    public void failWrapped()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void failWrapped2()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Date is mutable, so creating a new object on each call keeps one caller's changes away from
     * the others.
     */
    public Date currentDate()
    {
        return new Date();
    }

    public void failWrapped3()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void checkClockSkew3()
    {
        long currentTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < currentTime)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTime)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSkew4()
    {
        long currentTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < currentTime)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTime)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same logic as checkClockSkew; the travelling line can appear only if the clock is changed
     * between reads.
     */
    public void checkClockSkew5()
    {
        long currentTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < currentTime)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == currentTime)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate2()
    {
        return new Date();
    }

    /**
     * Counts i from 0 up to 10, exclusive, with no body; returns with no effect.
     */
    public void spinLoop()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    public void spinLoop2()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    public void failWrapped4()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Behaves like the other wrappers: no normal return, and a RuntimeException with an Exception
     * cause.
     */
    public void failWrapped5()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
