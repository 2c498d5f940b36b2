/*
 * Is the Glide listener for one album image. When Glide loads the image, a copy goes into the
 * loader's cache and Glide still shows it. When loading fails, the loader's fallback is shown at
 * once and decodeBitmap runs on a new thread. A non-null result is posted back to the main thread,
 * then shown and cached. A null result leaves the fallback in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;

/**
 * Caches the art that loadInto loaded, so that views that only read the cache (the widget) find it;
 * when there is none, shows the loader's fallback for the requested size and asks Last.fm off the
 * main thread, showing and caching what it finds.
 */
public class AlbumArtRequestListener implements RequestListener<Uri, Bitmap>, Runnable, AlbumArtCache.ArtCallback {
    public final AlbumArtLoader loader;
    public final Long albumId;
    public final int width, height;
    public final ImageView imageView;

    public AlbumArtRequestListener(AlbumArtLoader loader, Long albumId, int width, int height, ImageView imageView) {
        this.loader = loader;
        this.albumId = albumId;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning true tells Glide the failure is handled, so Glide does not set its own error
        // drawable over the fallback.
        imageView.setImageDrawable(loader.getFallbackDrawable(AlbumArtLoader.getContext(loader), width, height));
        // Each failed load starts its own thread, so the network work stays off the main thread.
        new Thread(this).start();
        return true;
    }

    // decodeBitmap goes on to Last.fm, which saves the art it finds as the album's
    @Override
    public void run() {
        Bitmap bitmap = loader.decodeBitmap(albumId, width, height);
        // A null result posts nothing, so the fallback stays.
        if (bitmap != null) {
            AlbumArtCache.deliverBitmap(AlbumArtCache.getInstance(), bitmap, this);
        }
    }

    @Override
    public void onArtLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // This runs on the main thread by way of deliverBitmap, so it can touch the ImageView
        // directly.
        loader.cacheBitmap(albumId, bitmap);
    }

    @Override
    public void onArtError(IOException e) {
        // the fallback stays
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        // a copy: Glide reuses its own bitmaps once it lets them go
        loader.cacheBitmap(albumId, resource.copy(resource.getConfig(), false));
        // Returning false lets Glide put the image into its target itself.
        return false;
    }
}
