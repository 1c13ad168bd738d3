/*
 * Reads the channel_id_name string through App, so it works only after App.onCreate.
 */
package com.zallefen.drive.lic.loginAndVip.model;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;

/** The channel this build is published on. */
public class ChannelIdConfig {

    public static String getValue() {
        return App.getContext().getString(R.string.channel_id_name);
    }
}
