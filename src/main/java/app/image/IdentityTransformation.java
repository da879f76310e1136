/*
 * Glide transformation that returns each resource unchanged, exposed as one shared raw-typed
 * IDENTITY instance that adds nothing to the disk cache key.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation<T> implements Transformation<T>
{

    public static final IdentityTransformation IDENTITY = new IdentityTransformation<>();

    @Override
    public final Resource<T> transform(
            Context context, Resource<T> resource, int outWidth, int outHeight)
    {
        // The input resource is passed straight back, so context and the requested size are
        // ignored.
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest)
    {
        // Do nothing.
    }
}
