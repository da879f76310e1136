package app.image;

import android.content.Context;

import java.security.MessageDigest;

import l1.l_2;

import n1.w_2;

public final class IdentityTransformation<T> implements l_2<T>
{

    public static final IdentityTransformation IDENTITY = new IdentityTransformation<>();

    @Override
    public final w_2<T> b(
            Context context, w_2<T> resource, int outWidth, int outHeight)
    {
        return resource;
    }

    @Override
    public final void a(MessageDigest messageDigest)
    {
        // Do nothing.
    }
}
