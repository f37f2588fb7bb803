// Stand-in for the tag manager SDK's default info provider.
package com.google.tagmanager;

class t_2 implements v_2 {
}
