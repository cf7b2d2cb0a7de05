package com.prinovik.vide.code_examples;

import java.util.LinkedList;

import data.resource.LoadedDataItem;

import json.JsonFieldName;

/**
 * The constructor gives every field a non-null default, and difficulty starts at 1.
 */
public final class CodeExample extends LoadedDataItem {
    @JsonFieldName(
            value = "title"
    )
    public final String title;

    @JsonFieldName(
            value = "tags"
    )
    public final LinkedList tags;

    @JsonFieldName(
            value = "difficulty"
    )
    public final int difficulty;

    @JsonFieldName(
            value = "describeFileName"
    )
    public final String describeFileName;

    @JsonFieldName(
            value = "cCodeFileName"
    )
    public final String cCodeFileName;

    @JsonFieldName(
            value = "cppCodeFileName"
    )
    public final String cppCodeFileName;

    @JsonFieldName(
            value = "javaCodeFileName"
    )
    public final String javaCodeFileName;

    @JsonFieldName(
            value = "pythonCodeFileName"
    )
    public final String pythonCodeFileName;

    public CodeExample() {
        title = "";
        tags = new LinkedList<>();
        difficulty = 1;
        describeFileName = "exampleDescribe.md";
        cCodeFileName = "example.c";
        cppCodeFileName = "example.cpp";
        javaCodeFileName = "example.java";
        pythonCodeFileName = "example.py";
    }

    // 例程存放的路径
    public String path = "";
}
