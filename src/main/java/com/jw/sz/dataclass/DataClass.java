/*
 * Base for Gson response models: holds the shared code and message strings and fills a subclass
 * instance in place from JSON. getDataClassFromStr parses into a fresh object of the runtime
 * class, then copy moves its values onto this one.
 */
package com.jw.sz.dataclass;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public abstract class DataClass {
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("message")
    public String msg;

    public void getDataClassFromStr(String jsonString) {
        try {
            // Null or empty input leaves the object untouched; malformed JSON is printed and
            // likewise changes nothing.
            if (!TextUtils.isEmpty(jsonString)) {
                copy(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonString, getClass()));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies code, msg and the fields declared on source's own class only; returns false for null.
     */
    public boolean copy(DataClass source) {
        if (source == null) {
            return false;
        }
        this.code = source.code;
        this.msg = source.msg;
        // 通过反射复制子类声明的字段
        for (Field f : source.getClass().getDeclaredFields()) {
            f.setAccessible(true);
            try {
                // Works because getDataClassFromStr passes an object of the same class as this; a
                // field that cannot be set is printed and skipped.
                f.set(this, f.get(source));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
