package app.model;

/**
 * Posted when the user taps a page to show or hide the chrome.
 */
public final class ChromeTapEvent {
}
