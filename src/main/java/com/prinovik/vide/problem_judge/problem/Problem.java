/*
 * Holds one judge problem as parsed by Gson: id, title, version, and the URLs of its description,
 * per-language code templates and case data. It also keeps local file paths that are assigned
 * separately. Equality and hashing use only id, so two instances with the same id count as one in
 * sets and map keys.
 */
package com.prinovik.vide.problem_judge.problem;

import java.util.LinkedList;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class Problem {

    /**
     * Transient, so Gson neither reads nor writes it. Volatile, so a change made on one thread is
     * visible to the others. Every new instance starts as DOWNLOADING.
     */
    public transient volatile ProblemStatus status = ProblemStatus.DOWNLOADING;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Problem) {
            // Other fields are ignored, so instances with different titles or versions but the
            // same id are equal.
            return this.id == ((Problem) obj).id;
        } else return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public enum ProblemStatus { USABLE, DOWNLOADING, UNUSABLE }

    @SerializedName("id")
    public final int id;

    @SerializedName("title")
    public final String title;

    @SerializedName("describeFileUrl")
    public final String describeFileUrl;


    @SerializedName("versionCode")
    public final int versionCode;
    @SerializedName("cTemplateCodeFileUrl")
    public final String cTemplateCodeFileUrl;
    @SerializedName("cppTemplateCodeFileUrl")
    public final String cppTemplateCodeFileUrl;
    @SerializedName("javaTemplateCodeFileUrl")
    public final String javaTemplateCodeFileUrl;
    @SerializedName("pythonTemplateCodeFileUrl")
    public final String pythonTemplateCodeFileUrl;
    @SerializedName("javascriptTemplateCodeFileUrl")
    public final String javascriptTemplateCodeFileUrl;
    @SerializedName("caseDataFileUrl")
    public final String caseDataFileUrl;
    /**
     * Local paths are not annotated; they start empty and are filled outside parsing.
     */
    public String url = "";
    public String saveDirPath = "";
    public String contentFilePath = "";
    public String describeFilePath = "";
    public String templateCFilePath = "";
    public String templateCppFilePath = "";
    public String templateJavaFilePath = "";
    public String templatePythonFilePath = "";
    public String caseDataZipFilePath = "";

    /**
     * Gives the final fields sentinel defaults (-1 and empty strings) that Gson overwrites when a
     * field is present in the data.
     */
    public Problem() {
        id = -1;
        title = "";
        describeFileUrl = "";
        new LinkedList<>();
        versionCode = -1;
        cTemplateCodeFileUrl = "";
        cppTemplateCodeFileUrl = "";
        javaTemplateCodeFileUrl = "";
        pythonTemplateCodeFileUrl = "";
        javascriptTemplateCodeFileUrl = "";
        caseDataFileUrl = "";
    }
}
