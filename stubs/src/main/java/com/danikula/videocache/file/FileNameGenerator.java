// Stand-in for the video cache library (com.danikula.videocache, not served by Maven Central):
// names a cache file after its URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
