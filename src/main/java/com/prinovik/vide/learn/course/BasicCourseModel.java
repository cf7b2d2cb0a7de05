package com.prinovik.vide.learn.course;

import json.JsonFieldName;

/**
 * Base for course items read from JSON "id". -1 means the id was not present.
 */
public class BasicCourseModel {

    @JsonFieldName(value = "id")
    public int id = -1;
}
