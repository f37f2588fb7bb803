// Stand-in for the tag manager SDK's run mode enum.
package com.google.tagmanager;

public enum w_2 {
    STANDARD
}
