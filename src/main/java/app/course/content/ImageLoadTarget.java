/*
 * Glide target that feeds an ImageContentView. A ready drawable is shown and the card leaves its
 * loading state. A failure shows the data-error state. Clearing swaps in the placeholder without
 * changing the loading state.
 */
package app.course.content;

import android.graphics.drawable.Drawable;

import app.config.Logger;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.loading2.LoadFailedType;

public final class ImageLoadTarget extends CustomTarget<Drawable> {

    public final ImageContentView contentView;

    public ImageLoadTarget(ImageContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onResourceReady(Drawable resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        Logger.debug("ImageContentView", "onResourceReady() called with: resource = " + drawable + ", transition = " + transition);
        contentView.image.setImageDrawable(drawable);
        contentView.showContent();
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        Logger.debug("ImageContentView", "onLoadFailed() called with: errorDrawable = " + errorDrawable);
        // Every image failure maps to DATA_ERROR, whatever its cause.
        contentView.showLoadFailed(LoadFailedType.DATA_ERROR);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        Logger.debug("ImageContentView", "onLoadCleared() called with: placeholder = " + placeholder);
        // The image is cleared first, then given Glide's placeholder, which may itself be null.
        contentView.image.setImageDrawable(null);
        contentView.image.setImageDrawable(placeholder);
    }

}
