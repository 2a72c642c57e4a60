// Stand-in for the push SDK: the hosts that the app points push at.
package com.brinotia.innotechpush;

public interface PushHost {
    String getHost();

    String getSocketAddress();

    String getTestHost();

    String getSocketTestAddress();
}
