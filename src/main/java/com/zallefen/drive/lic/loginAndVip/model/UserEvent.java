package com.zallefen.drive.lic.loginAndVip.model;

/** Posted on EventBus when the signed-in user changed. */
public class UserEvent {
}
