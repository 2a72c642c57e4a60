/*
 * Enum singleton that binds to MagicService on demand, hands it requests once bound, and unbinds
 * and stops it after a quiet minute. getOaid passes a callback to checkService, which restarts the
 * idle timer and either runs the callback at once or queues it on the connection and binds.
 * onServiceConnected stores the binder proxy, runs every queued callback and clears the queue. The
 * shutdown Runnable posted to the main-thread Handler drops the proxy, so the next request binds
 * again.
 */
package com.jaltetro.shihuimiao.remoteservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jaltetro.shihuimiao.IMagicCallback;
import com.jaltetro.shihuimiao.IMagicService;
import com.jaltetro.shihuimiao.MainApplication;
import com.jaltetro.shihuimiao.miit.MiitHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public enum MagicServiceManager {
    INSTANCE;

    public interface ServiceStatus {
        void onConnected();
    }

    /**
     * Idle time in milliseconds: 60 * 1000 is 60 seconds between the last request and the posted
     * shutdown.
     */
    public static final long SHUTDONW_INTERVAL = 60 * 1000;
    /**
     * Tied to the main looper, so the delayed shutdown runs on the main thread whatever thread
     * made the request.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in pendingShutdown can find and cancel the
     * post made earlier.
     */
    public final Runnable mShutdownRunnable = () -> this.shutdown();

    /**
     * Null until onServiceConnected sets it. A disconnect, a dead binding, a null binding or
     * shutdown sets it back to null, and the next checkService then binds again.
     */
    private IMagicService mMagicService = null;
    private final MagicServiceConnection mMagicServiceConnection = new MagicServiceConnection();
    private final ReentrantLock reentrantLock = new ReentrantLock();

    /**
     * Synchronized so the null check and the queue-and-bind step are not interleaved by another
     * checkService call. Each call made while unbound calls bindService again with the same
     * connection.
     */
    private synchronized  void checkService(ServiceStatus serviceStatus) {
        pendingShutdown();
        if (mMagicService != null) {
            serviceStatus.onConnected();
            return;
        }
        Intent intent = new Intent(MainApplication.instance, MagicService.class);
        mMagicServiceConnection.addCallback(serviceStatus);
        MainApplication.instance.bindService(intent, mMagicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public class MagicServiceConnection implements ServiceConnection {
        /**
         * A copy-on-write list lets callbacks be added while onServiceConnected iterates over its
         * snapshot.
         */
        private final List<ServiceStatus> statusCallbacks = new CopyOnWriteArrayList<>();

        public void addCallback(ServiceStatus callback) {
            statusCallbacks.add(callback);
        }

        public void onBindingDied(ComponentName name) {
            mMagicService = null;
        }

        public void onNullBinding(ComponentName name) {
            mMagicService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the IBinder as the AIDL interface before any queued callback calls
            // through it.
            mMagicService = IMagicService.Stub.asInterface(service);
            for (ServiceStatus status : statusCallbacks) {
                status.onConnected();
            }
            // Cleared after the loop so callbacks that have already run are not run again on a
            // later reconnect.
            statusCallbacks.clear();
        }

        public void onServiceDisconnected(ComponentName name) {
            mMagicService = null;
        }
    }

    /**
     * Cancels any pending shutdown and posts it anew. For example, requests at 0 s and at 30 s
     * move the shutdown from 60 s to 90 s.
     */
    private void pendingShutdown() {
        try {
            reentrantLock.lock();
            mHandler.removeCallbacks(mShutdownRunnable);
            mHandler.postDelayed(mShutdownRunnable, SHUTDONW_INTERVAL);
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reentrantLock.isHeldByCurrentThread()) {
                reentrantLock.unlock();
            }
        }
    }

    /**
     * Waits up to one second for the lock. The finally block unlocks only if the lock was
     * acquired. Exceptions are printed and swallowed, such as unbinding a connection that is not
     * registered.
     */
    public void shutdown() {
        try {
            reentrantLock.tryLock(1000, TimeUnit.MILLISECONDS);
            MainApplication.instance.unbindService(mMagicServiceConnection);
            MainApplication.instance.stopService(new Intent(MainApplication.instance, MagicService.class));
            mMagicService = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reentrantLock.isHeldByCurrentThread()) {
                reentrantLock.unlock();
            }
        }
    }

    /**
     * The result arrives asynchronously, possibly after a bind completes. Only the success value
     * reaches iGetOAIDCallback.
     */
    public void getOaid(MiitHelper.IGetOAIDCallback iGetOAIDCallback) {
        checkService(() -> excutorOaid(iGetOAIDCallback));
    }

    /** 通过远程服务请求oaid **/
    private void excutorOaid(MiitHelper.IGetOAIDCallback iGetOAIDCallback) {
        try {
            // Runs only after checkService has found or stored a proxy. A RemoteException or other
            // error is printed and not passed to the caller.
            mMagicService.requestOaid(new IMagicCallback.Stub() {
                @Override
                public void onSuccess(String oaid) {
                    iGetOAIDCallback.onSuccess(oaid);
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
