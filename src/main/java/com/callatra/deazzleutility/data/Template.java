/*
 * Maps a message template from JSON as its text and its title. The text can be replaced after
 * parsing, but the title cannot.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Template {

    @SerializedName("template")
    @Expose
    private String template;

    @SerializedName("title")
    @Expose
    private String title;

    public final String getTemplate() {
        return template;
    }

    public final void setTemplate(String template) {
        this.template = template;
    }

    public final String getTitle() {
        return title;
    }
}
