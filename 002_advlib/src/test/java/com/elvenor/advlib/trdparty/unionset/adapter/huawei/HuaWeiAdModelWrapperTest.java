/*
 * Builds Huawei NativeAd objects from a creative type and JSON metadata, wraps them in
 * HuaWeiAdModelWrapper and checks the IDspAppInfoWrapper getters. The creative type picks the
 * material type, the first image's size becomes the picture size, and an apkInfo block supplies
 * the app fields and a fallback description. Both an ad missing those fields and a bare IRewardAd
 * get empty or null values instead of failing.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.elvenor.advlib.core.IDspAppInfoWrapper;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.NativeAd;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HuaWeiAdModelWrapperTest {
    private static IDspAppInfoWrapper wrap(int creativeType, String metaData) throws JSONException {
        // Every wrapped ad shares this landing URL, which getLandPageUrl returns unchanged.
        return new HuaWeiAdModelWrapper(new NativeAd(creativeType, "http://land.test/hw", metaData));
    }

    private static String image(int n) {
        // Image n is 100n wide and 50n high, so image(2) is 200 by 100; the sizes let the
        // getPicSize checks tell the images apart.
        return "{url:'http://img.test/" + n + ".jpg', width:" + (100 * n) + ", height:" + (50 * n) + "}";
    }

    @Test
    public void videoAd() throws Exception {
        IDspAppInfoWrapper ad = wrap(106, "{title:'Summer sale', description:'Half price', imageInfo:[" + image(1) + "]}");
        assertEquals("Summer sale", ad.getTitle());
        assertEquals("Half price", ad.getDes());
        assertEquals(Collections.singletonList("http://img.test/1.jpg"), ad.getImageList());
        // Creative type 106 maps to material type 4.
        assertEquals(4, ad.convertMaterialType());
        // The picture size is the first image's width and height, here image(1), 100 by 50.
        assertEquals(Pair.create(100, 50), ad.getPicSize());
        assertEquals("http://land.test/hw", ad.getLandPageUrl());
        assertEquals(1, ad.getInteractionType());
        assertEquals(1, ad.getPutType());
        // The metadata has no price, so the price and the eCPM level are 0.
        assertEquals(0, ad.getPrice());
        assertEquals(0, ad.getEcpmLevel());
        assertEquals(HuaWeiAdModelWrapper.AD_LOGO_URL, ad.getAdLogoUrl());
    }

    @Test
    public void threeImageAd() throws Exception {
        IDspAppInfoWrapper ad = wrap(8, "{title:'Three', imageInfo:[" + image(2) + "," + image(3) + "," + image(4) + "]}");
        assertEquals(Arrays.asList("http://img.test/2.jpg", "http://img.test/3.jpg", "http://img.test/4.jpg"), ad.getImageList());
        assertEquals(3, ad.convertMaterialType());
        // The size comes from image(2), the first of the three images: 200 by 100.
        assertEquals(Pair.create(200, 100), ad.getPicSize());
    }

    @Test
    public void singleImageAds() throws Exception {
        IDspAppInfoWrapper small = wrap(103, "{title:'Small', imageInfo:[" + image(1) + "]}");
        assertEquals(Collections.singletonList("http://img.test/1.jpg"), small.getImageList());
        // Creative type 103 maps to 2 and 7 maps to 1, each with a single image.
        assertEquals(2, small.convertMaterialType());
        assertEquals(1, wrap(7, "{title:'Large', imageInfo:[" + image(5) + "]}").convertMaterialType());
    }

    @Test
    public void aNativeAdWithoutAnImageListHasNoImages() throws Exception {
        // getImageInfos returning null checks that a missing image list is read as empty rather
        // than failing.
        IDspAppInfoWrapper ad = new HuaWeiAdModelWrapper(new NativeAd(106, "http://land.test/hw", "{title:'Clip'}") {
            @Override
            public List<ImageInfo> getImageInfos() {
                return null;
            }
        });
        assertTrue(ad.getImageList().isEmpty());
        assertEquals(32, ad.generateAdID().length());
    }

    @Test
    public void appAd() throws Exception {
        IDspAppInfoWrapper ad = wrap(3, "{title:'Puzzle', description:'', imageInfo:[" + image(1) + "],"
                + " apkInfo:{appDesc:'A%20puzzle%20game', iconUrl:'http://img.test/icon.png', appName:'Puzzle%20Mania',"
                + " packageName:'com.puzzle.mania', url:'http://dl.test/puzzle.apk', developerName:'Puzzle Studio'}}");
        // The description field is empty, so getDes falls back to apkInfo.appDesc, with its %20
        // escapes decoded into spaces; appName is decoded the same way.
        assertEquals("A puzzle game", ad.getDes());
        assertEquals("Puzzle Mania", ad.getAppName());
        assertEquals("com.puzzle.mania", ad.getAppPackageName());
        assertEquals("http://img.test/icon.png", ad.getAppIconUrl());
        assertEquals("http://dl.test/puzzle.apk", ad.getDownloadUrl());
        assertEquals("Puzzle Studio", ad.getAuthorName());
        // With apkInfo present the put type is 2.
        assertEquals(2, ad.getPutType());
    }

    @Test
    public void reflectiveFieldsFallBackWhenTheAdLacksThem() throws Exception {
        IDspAppInfoWrapper plain = wrap(3, "{title:'Plain', description:'', imageInfo:[]}");
        // An IRewardAd that overrides nothing is accepted as well as a NativeAd.
        IDspAppInfoWrapper reward = new HuaWeiAdModelWrapper(new IRewardAd() { });
        for (IDspAppInfoWrapper ad : Arrays.asList(plain, reward)) {
            assertEquals("", ad.getDes());
            assertEquals("", ad.getAppName());
            assertEquals("", ad.getAppPackageName());
            assertEquals("", ad.getAppIconUrl());
            assertEquals("", ad.getDownloadUrl());
            // Unlike the other fields, a missing author name gives null rather than an empty
            // string.
            assertNull(ad.getAuthorName());
            assertNull(ad.getPicSize());
            assertEquals(1, ad.getPutType());
        }
        // The reward ad's material type is 12, and it has no landing URL and no images.
        assertEquals(12, reward.convertMaterialType());
        assertEquals("", reward.getLandPageUrl());
        assertTrue(reward.getImageList().isEmpty());
    }

    @Test
    public void generateAdIdFollowsTheContent() throws Exception {
        String same = "{title:'Sale', description:'Now', imageInfo:[" + image(1) + "]}";
        String id = wrap(3, same).generateAdID();
        // The id is 32 characters, the same for equal metadata, and different when only the image
        // changes.
        assertEquals(32, id.length());
        assertEquals(id, wrap(3, same).generateAdID());
        assertNotEquals(id, wrap(3, "{title:'Sale', description:'Now', imageInfo:[" + image(2) + "]}").generateAdID());
        // Non-ASCII texts that differ only in their last character still give different ids.
        assertNotEquals(wrap(3, "{title:'广告', description:'标题甲'}").generateAdID(),
                wrap(3, "{title:'广告', description:'标题乙'}").generateAdID());
    }
}
