package app.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's shared pool, outside Robolectric: this class loader has its own runner. */
public class TaskRunnerTest {

    @Test
    public void aRunnerShutDownAndStartedAgainRunsTasks() throws Exception {
        TaskRunner runner = TaskRunner.getInstance();
        // After clearAndShutdown, ensureThreads must start the pool again before post can run
        // anything.
        runner.clearAndShutdown();
        runner.ensureThreads();
        CountDownLatch ran = new CountDownLatch(1);
        runner.post(ran::countDown);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
    }
}
