/*
 * Base for course models read by Gson, holding the JSON "id", which is -1 when nothing sets it.
 */
package com.prinovik.vide.learn.course;

import com.google.gson.annotations.SerializedName;

public class BasicCourseModel {

    @SerializedName(value = "id")
    public int id = -1;
}
