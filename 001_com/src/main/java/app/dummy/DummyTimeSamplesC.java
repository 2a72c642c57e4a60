/*
 * Stateless sample methods: four static Hello printers, Date factories, methods that turn a
 * checked exception into an unchecked one, two clock-comparison printers and two empty loops.
 * Every method stands alone, with no fields read or written.
 */
package app.dummy;

import java.util.Date;

public class DummyTimeSamplesC
{
    /**
     * Ignores args; each call writes one Hello line.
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

    public static void greetFourth(String[] args)
    {
        System.out.println("Hello");
    }

    /**
     * Catches the Exception it has just thrown and rethrows it wrapped, so it declares no throws
     * clause yet always exits with a RuntimeException.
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

    public Date currentDate()
    {
        return new Date();
    }

    /**
     * Example: with a saved time of 5000, a next read of 5001 skips the first branch and a third
     * read of 5002 skips the equality branch, so the forward message prints.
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
     * Like currentDate, returns a new Date on each call rather than a shared instance.
     */
    public Date currentDate2()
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

    public Date currentDate3()
    {
        return new Date();
    }

    public Date currentDate4()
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

    public Date currentDate5()
    {
        return new Date();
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

    /**
     * Repeats checkClockSkew; because the clock is read up to three times, the message printed
     * depends on how the reads fall across millisecond boundaries.
     */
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

    public Date currentDate7()
    {
        return new Date();
    }

    public void spinLoop()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    /**
     * Runs an empty body ten times and returns; nothing is observable.
     */
    public void spinLoop2()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }
}
