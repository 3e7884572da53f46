/*
 * Stand-in for an obfuscated image loader that no reachable registry serves: b() is the single
 * instance, a(url) downloads and decodes an image on the calling thread.
 */
package h.n.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 b() {
        return INSTANCE;
    }

    /**
     * The decoded image, or null when it can't be had.
     */
    public Bitmap a(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
