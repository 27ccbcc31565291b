/*
 * Maps an image entry with a title, a card value and a count from JSON. Only imgTitle has a
 * getter, and it returns null when the key is missing.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.SerializedName;

public final class ImageInfo {
    @SerializedName("img_title")
    private Integer imgTitle;

    @SerializedName("img_card")
    private int imgCard;

    @SerializedName("img_count")
    private Integer imgCount;

    public final Integer getImgTitle() {
        return imgTitle;
    }
}
