package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a model into a combined result holding either a bitmap resource or a GIF resource, never
 * both. A GIF whose data reports getFrameCount() of 1 or less is delivered as a bitmap.
 */
public class c implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    private static final b a_4 = new b();
    private static final a b = new a();
    private String h_2;
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> c;
    private final BitmapPool e;
    private final ResourceDecoder<InputStream, GifDrawable> d;
    private final b f;
    private final a g;

    public c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
             ResourceDecoder<InputStream, GifDrawable> gifDecoder,
             BitmapPool bitmapPool) {
        // Uses the shared static parser and stream factory. The package-private constructor lets a
        // caller supply its own.
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
      ResourceDecoder<InputStream, GifDrawable> gifDecoder,
      BitmapPool bitmapPool,
      b parser, a factory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = factory;
    }

    @Override
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper model, int width, int height) throws IOException {
        GifBitmapWrapper result;
        // The pooled byte array is handed back in the finally block, so it is released even when
        // decoding throws.
        ByteArrayPool pool = ByteArrayPool.get();
        byte[] bytes = pool.getBytes();
        try {
            result = a(model, width, height, bytes);
        } finally {
            pool.releaseBytes(bytes);
        }
        // A null decode result gives null rather than an empty wrapper.
        return result != null ? new GifBitmapWrapperResource(result) : null;
    }

    private GifBitmapWrapper a(ImageVideoWrapper model, int width, int height, byte[] bytes) throws IOException {
        GifBitmapWrapper result;
        // Only a model with a non-null getStream() goes through type sniffing. Otherwise the model goes
        // straight to the bitmap decoder.
        if (model.getStream() != null) {
            result = b(model, width, height, bytes);
        } else {
            result = b(model, width, height);
        }
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper model, int width, int height, byte[] bytes) throws IOException {
        InputStream is = g.a(model.getStream(), bytes);
        // Marks before sniffing so reset() can rewind. The type check must read at most 2048
        // bytes, or reset() may throw.
        is.mark(2048);
        ImageHeaderParser.ImageType type = f.a(is);
        is.reset();
        GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(is, width, height);
        }
        // Falls back to the bitmap decoder when the stream is not a GIF or the GIF decoder returns
        // null. The fallback reuses the same stream, paired with model.getFileDescriptor().
        if (result == null) {
            ImageVideoWrapper bitmapWrapper = new ImageVideoWrapper(is, model.getFileDescriptor());
            result = b(bitmapWrapper, width,
                    height);
        }
        return result;
    }

    private GifBitmapWrapper a(InputStream is, int width, int height) throws IOException {
        GifBitmapWrapper result = null;
        Resource<GifDrawable> gifResource = d.decode(is, width, height);
        if (gifResource != null) {
            GifDrawable gifData = gifResource.get();
            // Only when getFrameCount() is above 1 is the GIF resource kept. Otherwise gifData.getFirstFrame() is wrapped
            // as a bitmap resource backed by the bitmap pool.
            if (gifData.getFrameCount() > 1) {
                result = new GifBitmapWrapper(null, gifResource);
            } else {
                BitmapResource bitmapResource = new BitmapResource(gifData.getFirstFrame(), e);
                result = new GifBitmapWrapper(bitmapResource, null);
            }
        }
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper model, int width, int height) throws IOException {
        Resource<Bitmap> bitmapResource = c.decode(model, width, height);
        GifBitmapWrapper result = bitmapResource != null ? new GifBitmapWrapper(bitmapResource, null)
                : null;
        return result;
    }

    @Override
    public String getId() {
        // The id is built once and cached: the GIF decoder id followed by the bitmap decoder id.
        // There is no locking, so concurrent first calls may each compute it.
        if (h_2 == null) {
            h_2 = d.getId() + c.getId();
        }
        return h_2;
    }

    static class a {
        public InputStream a(InputStream inputStream, byte[] bytes) {
            return new RecyclableBufferedInputStream(inputStream, bytes);
        }
    }

    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }
}
