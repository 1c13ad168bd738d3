// Stand-in for Pangle / CSJ ad SDK (not served): personalised-ads prompt of a dislike info.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) { this.name = name; }
    public String getName() { return name; }
}
