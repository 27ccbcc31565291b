package com.oblalia.deazzlesdk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The feedback form as it is sent: {issue, description, category}.
 */
class FeedbackModel {
    @Expose @SerializedName("issue") private var issue: String? = null
    @Expose @SerializedName("description") private var description: String? = null
    @Expose @SerializedName("category") private var category: String? = null

    fun setIssue(issue: String?) {
        this.issue = issue
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setCategory(category: String?) {
        this.category = category
    }
}
