package com.prinovik.vide.learn.course.metadata;

/** An image at "image_url" with its description. */
public final class Image extends BaseCourseMetadata {
}
