/*
 * Stand-in for firebase-common's com.google.firebase.platforminfo.UserAgentPublisher (getUserAgent): what a
 * component tells of the library versions it knows.
 */
package app.components;

public interface InfoSource {
    String describe();
}
