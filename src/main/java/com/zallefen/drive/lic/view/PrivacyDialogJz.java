package com.zallefen.drive.lic.view;

/** The privacy dialog of the vivo channel; it behaves as {@link PrivacyDialog}. */
public class PrivacyDialogJz extends PrivacyDialog {
}
