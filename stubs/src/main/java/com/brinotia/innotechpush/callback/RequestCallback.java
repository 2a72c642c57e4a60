// Stand-in for the push SDK: the answer to a request such as setAlias.
package com.brinotia.innotechpush.callback;

public interface RequestCallback {
    void onSuccess(String s);

    void onFail(String s);
}
