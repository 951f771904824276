package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.k;
import com.bumptech.glide.load.resource.bitmap.h;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a model into a combined result holding either a bitmap resource or a GIF resource, never
 * both. A GIF whose data reports e() of 1 or less is delivered as a bitmap.
 */
public class c implements com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, com.bumptech.glide.load.resource.c.a> {
    private static final b a_4 = new b();
    private static final a b = new a();
    private String h_2;
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> c;
    private final com.bumptech.glide.load.engine.a.c e;
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> d;
    private final b f;
    private final a g;

    public c(com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
             com.bumptech.glide.load.engine.a.c bitmapPool) {
        // Uses the shared static parser and stream factory. The package-private constructor lets a
        // caller supply its own.
        this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
    }

    c(com.bumptech.glide.load.e<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
      com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
      com.bumptech.glide.load.engine.a.c bitmapPool,
      b parser, a factory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = parser;
        this.g = factory;
    }

    @Override
    public k<com.bumptech.glide.load.resource.c.a> a(com.bumptech.glide.load.model.f model, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.c.a result;
        // The pooled byte array is handed back in the finally block, so it is released even when
        // decoding throws.
        com.bumptech.glide.g.a pool = com.bumptech.glide.g.a.a();
        byte[] bytes = pool.b();
        try {
            result = a(model, width, height, bytes);
        } finally {
            pool.a(bytes);
        }
        // A null decode result gives null rather than an empty wrapper.
        return result != null ? new com.bumptech.glide.load.resource.c.b(result) : null;
    }

    private com.bumptech.glide.load.resource.c.a a(com.bumptech.glide.load.model.f model, int width, int height, byte[] bytes) throws IOException {
        com.bumptech.glide.load.resource.c.a result;
        // Only a model with a non-null a() goes through type sniffing. Otherwise the model goes
        // straight to the bitmap decoder.
        if (model.a() != null) {
            result = b(model, width, height, bytes);
        } else {
            result = b(model, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.c.a b(com.bumptech.glide.load.model.f model, int width, int height, byte[] bytes) throws IOException {
        InputStream is = g.a(model.a(), bytes);
        // Marks before sniffing so reset() can rewind. The type check must read at most 2048
        // bytes, or reset() may throw.
        is.mark(2048);
        h.a type = f.a(is);
        is.reset();
        com.bumptech.glide.load.resource.c.a result = null;
        if (type == h.a.GIF) {
            result = a(is, width, height);
        }
        // Falls back to the bitmap decoder when the stream is not a GIF or the GIF decoder returns
        // null. The fallback reuses the same stream, paired with model.b().
        if (result == null) {
            com.bumptech.glide.load.model.f bitmapWrapper = new com.bumptech.glide.load.model.f(is, model.b());
            result = b(bitmapWrapper, width,
                    height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.c.a a(InputStream is, int width, int height) throws IOException {
        com.bumptech.glide.load.resource.c.a result = null;
        k<com.bumptech.glide.load.resource.gif.b> gifResource = d.a(is, width, height);
        if (gifResource != null) {
            com.bumptech.glide.load.resource.gif.b gifData = gifResource.b();
            // Only when e() is above 1 is the GIF resource kept. Otherwise gifData.b() is wrapped
            // as a bitmap resource backed by the bitmap pool.
            if (gifData.e() > 1) {
                result = new com.bumptech.glide.load.resource.c.a(null, gifResource);
            } else {
                com.bumptech.glide.load.resource.bitmap.c bitmapResource = new com.bumptech.glide.load.resource.bitmap.c(gifData.b(), e);
                result = new com.bumptech.glide.load.resource.c.a(bitmapResource, null);
            }
        }
        return result;
    }

    private com.bumptech.glide.load.resource.c.a b(com.bumptech.glide.load.model.f model, int width, int height) throws IOException {
        k<Bitmap> bitmapResource = c.a(model, width, height);
        com.bumptech.glide.load.resource.c.a result = bitmapResource != null ? new com.bumptech.glide.load.resource.c.a(bitmapResource, null)
                : null;
        return result;
    }

    @Override
    public String a() {
        // The id is built once and cached: the GIF decoder id followed by the bitmap decoder id.
        // There is no locking, so concurrent first calls may each compute it.
        if (h_2 == null) {
            h_2 = d.a() + c.a();
        }
        return h_2;
    }

    static class a {
        public InputStream a(InputStream inputStream, byte[] bytes) {
            return new com.bumptech.glide.load.resource.bitmap.k(inputStream, bytes);
        }
    }

    static class b {
        public h.a a(InputStream is) throws IOException {
            return new h(is).b();
        }
    }
}
