// Stand-in for the push SDK: keeps the hosts; this stand-in connects to none of them.
package com.brinotia.innotechpush;

public class PushHostConfig {
    static volatile PushHost host;

    public static void setPushHost(PushHost pushHost) {
        host = pushHost;
    }
}
