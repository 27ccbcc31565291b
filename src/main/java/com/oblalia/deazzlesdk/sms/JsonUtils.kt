package com.oblalia.deazzlesdk.sms

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Room's type converters for the text columns that hold JSON: the tag list of PaymentDB and the
 * extra/orders objects. null stays null both ways.
 */
object JsonUtils {

    @TypeConverter
    @JvmStatic
    fun listToString(list: ArrayList<String>?): String? {
        return if (list == null) null else Gson().toJson(list)
    }

    @TypeConverter
    @JvmStatic
    fun parseStringList(value: String?): ArrayList<String>? {
        if (value == null) return null
        return Gson().fromJson(value, object : TypeToken<ArrayList<String>>() {}.type)
    }

    @TypeConverter
    @JvmStatic
    fun toJsonString(json: JsonObject?): String? {
        return json?.toString()
    }

    @TypeConverter
    @JvmStatic
    fun parseJsonObject(value: String?): JsonObject? {
        if (value == null) return null
        return JsonParser().parse(value).asJsonObject
    }
}
