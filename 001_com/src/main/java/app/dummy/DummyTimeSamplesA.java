/*
 * Self-contained sample methods with no fields and no shared state: static greetings that print
 * Hello, methods returning the current time as a Date, methods that always throw, a clock
 * comparison that prints one of three messages, and empty counting loops. No method calls another,
 * so they can be invoked in any order and any number of times.
 */
package app.dummy;

import java.util.Date;

public class DummyTimeSamplesA
{
    /**
     * The args array is never read, so null or an empty array prints Hello just the same.
     */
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

    /**
     * Each call builds a new Date from the clock at that moment, so two calls can differ by the
     * time elapsed between them.
     */
    public Date currentDate()
    {
        return new Date();
    }

    /**
     * Always ends with a RuntimeException whose getCause() is a checked Exception with message
     * Failed; callers need no throws clause but must catch RuntimeException to continue.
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

    public Date currentDate2()
    {
        return new Date();
    }

    public Date currentDate3()
    {
        return new Date();
    }

    public Date currentDate4()
    {
        return new Date();
    }

    public Date currentDate5()
    {
        return new Date();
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

    public Date currentDate6()
    {
        return new Date();
    }

    public void failWrapped6()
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

    public void failWrapped7()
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
     * Each branch test reads the clock again, so the comparisons use later reads, not one: with a
     * saved 1000, a second read of 1000 fails the first test and a third read of 1001 fails the
     * equality test, so the forward message prints.
     */
    public void checkClockSkew()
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
     * The loop body is empty; i runs from 0 to 9 and the method returns with no effect.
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

    public void spinLoop3()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }
}
