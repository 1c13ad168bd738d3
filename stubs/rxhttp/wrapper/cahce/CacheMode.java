// Stand-in for RxHttp (not served): how replies use the cache.
package rxhttp.wrapper.cahce;

/**
 * Only two of RxHttp's cache modes; ONLY_CACHE and the other read-or-write modes are absent.
 */
public enum CacheMode {
    ONLY_NETWORK,
    REQUEST_NETWORK_FAILED_READ_CACHE
}
