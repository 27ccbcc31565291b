/*
 * Groups two JSON lists of Template objects, one under my_templates and one under
 * generic_templates, and exposes each read-only.
 */
package com.callatra.deazzleutility.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class TemplateLists {

    @SerializedName("my_templates")
    @Expose
    private ArrayList<Template> myTemplates;

    @SerializedName("generic_templates")
    @Expose
    private ArrayList<Template> genericTemplates;

    /**
     * Returns the stored list itself, not a copy, and null when its key was absent, so callers
     * should check for null before iterating.
     */
    public final ArrayList<Template> getGenericTemplates() {
        return genericTemplates;
    }

    public final ArrayList<Template> getMyTemplates() {
        return myTemplates;
    }
}
