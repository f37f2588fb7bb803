// Stand-in for the tag manager SDK's info provider interface: nothing calls into it yet.
package com.google.tagmanager;

interface v_2 {
}
