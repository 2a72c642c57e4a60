/*
 * Independent sample methods: five static Hello printers, three Date factories, two clock
 * comparisons, one always-throwing wrapper and nine empty loops, with no fields and no calls
 * between them.
 */
package app.dummy;

import java.util.Date;

public class DummyTimeSamplesF
{
    /**
     * args is unused; the output is always one Hello line.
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

    public static void greetFifth(String[] args)
    {
        System.out.println("Hello");
    }

    public Date currentDate()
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
     * Compares later clock reads with a saved one; for example, a saved 7000 and a second read of
     * 6999 print the travelling line, a case that only a backward clock change produces.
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

    public void spinLoop4()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    public void spinLoop5()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    public void spinLoop6()
    {
        for (int i = 0; i < 10; ++i)
        {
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

    public Date currentDate2()
    {
        return new Date();
    }

    public Date currentDate3()
    {
        return new Date();
    }

    /**
     * The only wrapper here: on every call it throws a RuntimeException whose cause is an
     * Exception with message Failed.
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

    public void spinLoop7()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    public void spinLoop8()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }

    /**
     * Ten empty iterations on a local counter; no state is touched, so repeated or concurrent
     * calls have no effect.
     */
    public void spinLoop9()
    {
        for (int i = 0; i < 10; ++i)
        {
        }
    }
}
