/*
 * Carries no data; receivers tell whose ad closed by reading AdActivity.activeAdClassName.
 */
package com.zallefen.drive.lic.ad;

public class AdCloseEvent {
}
