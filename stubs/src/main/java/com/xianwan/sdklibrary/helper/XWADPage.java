// Stand-in for the Xianwan offer-wall SDK: its offer wall is the vendor's own page, which nothing
// here can open; the request is kept as the page that was asked for.
package com.xianwan.sdklibrary.helper;

public class XWADPage {
    public static XWADPageConfig lastPage;

    public static void jumpToAD(XWADPageConfig config) {
        lastPage = config;
    }
}
