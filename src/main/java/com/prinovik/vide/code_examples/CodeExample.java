/*
 * Gson-mapped description of one code example: a title, tags, a difficulty and the file names of
 * its description and of its C, C++, Java and Python sources.
 */
package com.prinovik.vide.code_examples;

import java.util.LinkedList;

import data.resource.LoadedDataItem;

import com.google.gson.annotations.SerializedName;

public final class CodeExample extends LoadedDataItem {
    @SerializedName(
            value = "title"
    )
    public final String title;

    @SerializedName(
            value = "tags"
    )
    public final LinkedList tags;

    @SerializedName(
            value = "difficulty"
    )
    public final int difficulty;

    @SerializedName(
            value = "describeFileName"
    )
    public final String describeFileName;

    @SerializedName(
            value = "cCodeFileName"
    )
    public final String cCodeFileName;

    @SerializedName(
            value = "cppCodeFileName"
    )
    public final String cppCodeFileName;

    @SerializedName(
            value = "javaCodeFileName"
    )
    public final String javaCodeFileName;

    @SerializedName(
            value = "pythonCodeFileName"
    )
    public final String pythonCodeFileName;

    /**
     * Gson uses a no-argument constructor when one exists, so these values stay for any key
     * missing from the JSON: an empty title, no tags, difficulty 1 and the example.* file names.
     */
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
