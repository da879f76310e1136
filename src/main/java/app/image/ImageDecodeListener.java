/*
 * Configures an Android ImageDecoder from Glide decode options once the image header is known. The
 * constructor reads the decode format, downsample strategy, hardware permission and preferred
 * colour space from Options. onHeaderDecoded then picks hardware or software allocation, a memory
 * policy, a scaled target size and a target colour space. The header callback runs inside
 * ImageDecoder's decode call, so all of these must be set there, before pixels are decoded.
 */
package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public final class ImageDecodeListener implements ImageDecoder.OnHeaderDecodedListener
{
    @Override
    public final void onHeaderDecoded(final ImageDecoder decoder, final ImageDecoder.ImageInfo info, final ImageDecoder.Source source)
    {
        // Hardware allocation is chosen only when Glide's hardware policy allows it for the
        // requested size and the options allow hardware; otherwise a software bitmap is decoded.
        if (this.policy.isHardwareConfigAllowed(
                this.targetWidth, this.targetHeight, this.allowHardware, false))
        {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        }
        else
        {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }


        // The RGB_565 preference maps to the low-RAM memory policy, which lets the decoder pick a
        // smaller pixel format; other formats keep the default policy.
        if (this.preferredConfig == DecodeFormat.PREFER_RGB_565)
        {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }

        // Returning false makes ImageDecoder throw the DecodeException instead of returning an
        // incompletely decoded image.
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

        // The strategy gives the factor from source to target size; for example, if it returns
        // 0.25 for a 4000x3000 source, the rounded target below becomes 1000x750.
        final float scale = this.scaleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

        final int width = Math.round(size.getWidth() * scale);
        final int height = Math.round(size.getHeight() * scale);

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE))
        {
            size.getWidth();
            size.getHeight();
        }

        // The decoder scales its output to this width and height while decoding.
        decoder.setTargetSize(width, height);

        // With no preferred colour space in the options, the decoder's default colour space is
        // kept.
        if (this.colorSpace != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // Display P3 is requested only when the caller prefers it and the source's own
                // colour space is wide gamut; every other case falls back to sRGB.
                final ColorSpace.Named p3 =
                        (this.colorSpace == PreferredColorSpace.DISPLAY_P3 && info.getColorSpace() != null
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

    /**
     * Glide's shared hardware-bitmap policy, consulted for each header.
     */
    public final HardwareConfigState policy = HardwareConfigState.getInstance();
    public final int targetWidth;
    public final int targetHeight;
    public final DecodeFormat preferredConfig;
    public final DownsampleStrategy scaleStrategy;
    public final boolean allowHardware;
    public final PreferredColorSpace colorSpace;

    public ImageDecodeListener(

            final int targetWidth, final int targetHeight, final Options options)
    {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.preferredConfig = options.get(Downsampler.DECODE_FORMAT);
        this.scaleStrategy = options.get(DownsampleStrategy.OPTION);

        final Boolean isHardwareAllowed =
                options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        // A missing ALLOW_HARDWARE_CONFIG value counts as false, and the null check avoids
        // unboxing null.
        this.allowHardware = isHardwareAllowed != null && isHardwareAllowed;

        // When this is null, onHeaderDecoded leaves the decoder's colour space alone.
        this.colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }
}
