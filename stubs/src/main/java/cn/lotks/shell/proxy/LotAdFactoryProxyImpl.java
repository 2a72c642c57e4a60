// Stand-in for the lotks ad SDK: its loader, which holds no ads here.
package cn.lotks.shell.proxy;

import android.content.Context;

public class LotAdFactoryProxyImpl {
    public static Object getFactoryProxy(Context context, String version) {
        return null;
    }
}
