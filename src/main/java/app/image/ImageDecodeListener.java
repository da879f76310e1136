package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import l1.b_2;
import l1.h_2;
import l1.i_2;

import u1.k_2;
import u1.l_2;
import u1.q_2;

public final class ImageDecodeListener implements ImageDecoder.OnHeaderDecodedListener
{
    @Override
    public final void onHeaderDecoded(final ImageDecoder decoder, final ImageDecoder.ImageInfo info, final ImageDecoder.Source source)
    {
        if (this.policy.b(
                this.targetWidth, this.targetHeight, this.allowHardware, false))
        {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        }
        else
        {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }


        if (this.preferredConfig == b_2.PREFER_RGB_565)
        {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }

        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener()
        {
            @Override
            public final boolean onPartialImage(final ImageDecoder.DecodeException e)
            {
                return false;
            }
        });

        final Size size = info.getSize();

        // Integer.MIN_VALUE requests the source dimension
        final int targetWidth = this.targetWidth == Integer.MIN_VALUE ? size.getWidth() : this.targetWidth;
        final int targetHeight = this.targetHeight == Integer.MIN_VALUE ? size.getHeight() : this.targetHeight;

        final float scale = this.scaleStrategy.b(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

        final int width = Math.round(size.getWidth() * scale);
        final int height = Math.round(size.getHeight() * scale);

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE))
        {
            size.getWidth();
            size.getHeight();
        }

        decoder.setTargetSize(width, height);

        if (this.colorSpace != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                final ColorSpace.Named p3 =
                        (this.colorSpace == i_2.DISPLAY_P3 && info.getColorSpace() != null
                                && info.getColorSpace().isWideGamut())
                                ? ColorSpace.Named.DISPLAY_P3
                                : ColorSpace.Named.SRGB;
                decoder.setTargetColorSpace(ColorSpace.get(p3));
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }

    public final q_2 policy = q_2.a();
    public final int targetWidth;
    public final int targetHeight;
    public final b_2 preferredConfig;
    public final k_2 scaleStrategy;
    public final boolean allowHardware;
    public final i_2 colorSpace;

    public ImageDecodeListener(

            final int targetWidth, final int targetHeight, final h_2 options)
    {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.preferredConfig = options.c(l_2.f);
        this.scaleStrategy = options.c(k_2.f);

        final Boolean isHardwareAllowed =
                options.c(l_2.i);
        this.allowHardware = isHardwareAllowed != null && isHardwareAllowed;

        this.colorSpace = options.c(l_2.g);
    }
}
