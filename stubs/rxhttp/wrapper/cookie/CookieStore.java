// Stand-in for RxHttp (not served): CookieStore, an OkHttp CookieJar kept in memory and saved to a file in dir.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Implements only OkHttp's CookieJar here, whereas RxHttp's store also has calls to remove one
 * address's cookies or all of them.
 */
public class CookieStore implements CookieJar {
    private final File file;
    private final List<Cookie> cookies = new ArrayList<>();

    public CookieStore(File dir) {
        file = new File(dir, "cookies");
        if (!file.isFile()) return;
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            for (String line; (line = in.readUtf8Line()) != null; ) {
                int tab = line.indexOf('\t');
                Cookie cookie = Cookie.parse(HttpUrl.get(line.substring(0, tab)), line.substring(tab + 1));
                if (cookie != null) cookies.add(cookie);
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) {
            cookies.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            cookies.add(c);
        }
        file.getParentFile().mkdirs();
        try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
            for (Cookie c : live()) out.writeUtf8((c.secure() ? "https://" : "http://") + c.domain() + "/\t" + c + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : live()) if (c.matches(url)) out.add(c);
        return out;
    }

    private List<Cookie> live() {
        long now = System.currentTimeMillis();
        cookies.removeIf(c -> c.expiresAt() < now);
        return cookies;
    }
}
