// Stand-in for Pangle / CSJ ad SDK (not served): a dislike reason, possibly with nested options.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private final String name;
    private final List<FilterWord> options = new ArrayList<>();

    public FilterWord(String name, FilterWord... options) {
        this.name = name;
        for (FilterWord o : options) this.options.add(o);
    }

    public String getName() { return name; }
    public boolean hasSecondOptions() { return !options.isEmpty(); }
    public List<FilterWord> getOptions() { return options; }
}
