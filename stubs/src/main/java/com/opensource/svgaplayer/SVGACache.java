// Stand-in for the SVGA animation player (com.opensource.svgaplayer): the download cache.
// The key is the MD5 of the URL; the stand-in parser downloads nothing, so nothing is ever cached.
package com.opensource.svgaplayer;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {
    private SVGACache() {
    }

    public static String buildCacheKey(URL url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.toString().getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always false here; the library checks for its cache files.
     */
    public static boolean isCached(String cacheKey) {
        return false;
    }
}
