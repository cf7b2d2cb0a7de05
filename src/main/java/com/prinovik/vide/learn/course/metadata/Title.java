package com.prinovik.vide.learn.course.metadata;

/** A course title; data holds "title". */
public final class Title extends BaseCourseMetadata {
}
