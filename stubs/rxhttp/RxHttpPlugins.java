// Stand-in for RxHttp (not served): RxHttpPlugins, the cache settings and the reply cache on disk.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {
    private static File dir;
    private static long maxSize;
    private static CacheMode mode = CacheMode.ONLY_NETWORK;
    private static final Set<String> excluded = Collections.synchronizedSet(new HashSet<>());

    public static void setCache(File cacheDir, long size, CacheMode cacheMode) {
        dir = cacheDir;
        maxSize = size;
        mode = cacheMode;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excluded.addAll(Arrays.asList(keys));
    }

    public static boolean isExcluded(String key) {
        return excluded.contains(key);
    }

    private static File file(String key) {
        return new File(dir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static synchronized String read(String key) {
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null || !file(key).isFile()) return null;
        try {
            return Okio.buffer(Okio.source(file(key))).readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void write(String key, String body) {
        if (mode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || dir == null) return;
        try {
            dir.mkdirs();
            okio.BufferedSink sink = Okio.buffer(Okio.sink(file(key)));
            sink.writeUtf8(body).close();
        } catch (IOException e) {
            return;
        }
        File[] all = dir.listFiles();
        if (all == null) return;
        // Evicts by modification time, oldest first, and never deletes the last file in that
        // order. RxHttp's own cache is a DiskLruCache that drops the least recently used entries.
        Arrays.sort(all, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : all) total += f.length();
        for (int i = 0; total > maxSize && i < all.length - 1; i++) {
            total -= all[i].length();
            all[i].delete();
        }
    }
}
