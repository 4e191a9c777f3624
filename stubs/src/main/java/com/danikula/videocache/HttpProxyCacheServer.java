// Stand-in for the video cache library (com.danikula.videocache): no local proxy server runs.
// A URL whose file is already in the cache directory is served from that file; any other URL is
// returned unchanged, so players stream it directly.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    private File cacheFile(String url) {
        return new File(cacheDirectory, fileNameGenerator.generate(url));
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).exists();
    }

    /**
     * An uncached URL comes back unchanged here; the library returns a local proxy URL.
     */
    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(cacheFile(url)).toString() : url;
    }

    public static final class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheDirectory = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
