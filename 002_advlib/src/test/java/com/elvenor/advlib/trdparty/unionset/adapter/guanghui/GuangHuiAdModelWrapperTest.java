/*
 * Builds GuangHui SDK ad objects from JSON text, wraps each in GuangHuiAdModelWrapper and checks
 * what the IDspAppInfoWrapper getters return for video, image, app and bare ads. The tests fix how
 * material type, put type and price follow from which fields are present, the empty values used
 * when a field is absent, and that generateAdID depends on the ad's content.
 */
package com.elvenor.advlib.trdparty.unionset.adapter.guanghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.elvenor.advlib.core.IDspAppInfoWrapper;
import com.qttsdk.glxh.sdk.client.AdController;
import com.qttsdk.glxh.sdk.client.NativeAdData;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class GuangHuiAdModelWrapperTest {
    /**
     * A template whose one %s is customized_invoke_url, which appAd fills with a custom-scheme
     * link or a web address to compare the two put types.
     */
    private static final String APP_AD = "{title:'Puzzle', desc:'Play now', image_url:'http://img.test/p.jpg',"
            + " icon_url:'http://img.test/icon.png', app:{name:'Puzzle Mania', package:'com.puzzle.mania'},"
            + " customized_invoke_url:'%s', ext:{ECPM:'80', pkgurl:'http://dl.test/puzzle.apk',"
            + " app_channel_info:{author_name:'Puzzle Studio'}}}";

    private static IDspAppInfoWrapper wrap(String json) throws JSONException {
        return new GuangHuiAdModelWrapper(new NativeAdData(new JSONObject(json)));
    }

    @Test
    public void videoAd() throws Exception {
        IDspAppInfoWrapper ad = wrap("{title:'Summer sale', desc:'Half price', image_url:'http://img.test/cover.jpg',"
                + " video:'http://video.test/a.mp4', landing_url:'http://land.test/a', ext:{ECPM:'150'}}");
        assertEquals("Summer sale", ad.getTitle());
        assertEquals("Half price", ad.getDes());
        assertEquals(Collections.singletonList("http://img.test/cover.jpg"), ad.getImageList());
        assertEquals(4, ad.convertMaterialType());
        assertEquals("http://video.test/a.mp4", ad.getVideoUrl());
        assertEquals("http://land.test/a", ad.getLandPageUrl());
        // ext.ECPM is the string '150', and both getPrice and getEcpmLevel return it as the number
        // 150.
        assertEquals(150, ad.getPrice());
        assertEquals(150, ad.getEcpmLevel());
        // Without an app object the interaction and put types are both 1.
        assertEquals(1, ad.getInteractionType());
        assertEquals(1, ad.getPutType());
        assertEquals(GuangHuiAdModelWrapper.AD_LOGO_URL, ad.getAdLogoUrl());
    }

    @Test
    public void threeImageAd() throws Exception {
        IDspAppInfoWrapper ad = wrap("{title:'Three', image_url:'http://img.test/0.jpg',"
                + " image_list:['http://img.test/1.jpg', 'http://img.test/2.jpg', 'http://img.test/3.jpg']}");
        // With three entries in image_list, the list replaces image_url and the material type
        // becomes 3.
        assertEquals(Arrays.asList("http://img.test/1.jpg", "http://img.test/2.jpg", "http://img.test/3.jpg"), ad.getImageList());
        assertEquals(3, ad.convertMaterialType());
        // An ad without a video field gives an empty string, not null.
        assertEquals("", ad.getVideoUrl());
    }

    @Test
    public void singleImageAd() throws Exception {
        IDspAppInfoWrapper ad = wrap("{title:'One', image_url:'http://img.test/0.jpg',"
                + " image_list:['http://img.test/1.jpg', 'http://img.test/2.jpg']}");
        // Two entries in image_list are not enough: only image_url is used and the type is 2.
        assertEquals(Collections.singletonList("http://img.test/0.jpg"), ad.getImageList());
        assertEquals(2, ad.convertMaterialType());
    }

    @Test
    public void appAd() throws Exception {
        IDspAppInfoWrapper ad = wrap(String.format(APP_AD, "puzzle://open"));
        assertEquals("Puzzle Mania", ad.getAppName());
        assertEquals("com.puzzle.mania", ad.getAppPackageName());
        assertEquals("http://img.test/icon.png", ad.getAppIconUrl());
        assertEquals("http://dl.test/puzzle.apk", ad.getDownloadUrl());
        assertEquals("Puzzle Studio", ad.getAuthorName());
        assertEquals("puzzle://open", ad.getDeepLink());
        assertEquals(2, ad.getInteractionType());
        // With an app and a custom-scheme invoke URL the put type is 3; the same ad with a web
        // address below gives 2.
        assertEquals(3, ad.getPutType());
        assertEquals(80, ad.getPrice());

        // A web address is no deep link: the ad then downloads its app.
        ad = wrap(String.format(APP_AD, "https://land.test/puzzle"));
        assertEquals("", ad.getDeepLink());
        assertEquals(2, ad.getPutType());
    }

    @Test
    public void reflectiveFieldsFallBackWhenTheAdLacksThem() throws Exception {
        IDspAppInfoWrapper plain = wrap("{title:'Plain', video:'http://video.test/a.mp4'}");
        IDspAppInfoWrapper controller = new GuangHuiAdModelWrapper(new AdController(new JSONObject("{ext:{ECPM:'200'}}")));
        // A native ad with none of the app fields and an AdController both give empty strings
        // here, not null, and put type 1.
        for (IDspAppInfoWrapper ad : Arrays.asList(plain, controller)) {
            assertEquals("", ad.getAppName());
            assertEquals("", ad.getAppPackageName());
            assertEquals("", ad.getDownloadUrl());
            assertEquals("", ad.getAuthorName());
            assertEquals("", ad.getDeepLink());
            assertEquals("", ad.getLandPageUrl());
            assertEquals(1, ad.getPutType());
        }
        assertEquals(0, plain.getPrice());
        assertEquals(200, controller.getPrice());
        // The controller has no title or pictures: its material type is 6 and getPicSize returns
        // null.
        assertEquals(6, controller.convertMaterialType());
        assertEquals("", controller.getTitle());
        assertNull(controller.getPicSize());
    }

    @Test
    public void generateAdIdFollowsTheContent() throws Exception {
        String same = "{title:'Sale', desc:'Now', image_url:'http://img.test/a.jpg'}";
        String id = wrap(same).generateAdID();
        // The id is 32 characters and the same for equal content, and it changes when only the
        // image URL changes.
        assertEquals(32, id.length());
        assertEquals(id, wrap(same).generateAdID());
        assertNotEquals(id, wrap("{title:'Sale', desc:'Now', image_url:'http://img.test/b.jpg'}").generateAdID());
        // Non-ASCII titles and descriptions that differ only in their last character still give
        // different ids.
        assertNotEquals(wrap("{title:'广告', desc:'标题甲'}").generateAdID(), wrap("{title:'广告', desc:'标题乙'}").generateAdID());
    }
}
