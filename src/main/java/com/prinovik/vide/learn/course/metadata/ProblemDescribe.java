package com.prinovik.vide.learn.course.metadata;

/** The description of a program problem, as HTML text. */
public final class ProblemDescribe extends BaseCourseMetadata {
}
