// Stand-in for Pangle / CSJ ad SDK (not served): load or render error.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
