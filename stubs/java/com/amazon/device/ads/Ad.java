// Stand-in for the ad SDK, which no registry serves: an ad the listener callbacks are about.
package com.amazon.device.ads;

public interface Ad {
}
