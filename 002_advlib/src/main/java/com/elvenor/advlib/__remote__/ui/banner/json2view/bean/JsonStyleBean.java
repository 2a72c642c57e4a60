package com.elvenor.advlib.__remote__.ui.banner.json2view.bean;

/**
 * A JSON style: the view tree that Paser builds, kept by its id.
 */
public class JsonStyleBean {

    private final String styleId;
    /**
     * Read from the style's "version" field, 0 when absent; JsonCache compares it with the minimum
     * asked for.
     */
    private final int version;
    private final String styleJson;

    public JsonStyleBean(String styleId, int version, String styleJson) {
        this.styleId = styleId;
        this.version = version;
        this.styleJson = styleJson;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getVersion() {
        return version;
    }

    public String getStyleJson() {
        return styleJson;
    }
}
