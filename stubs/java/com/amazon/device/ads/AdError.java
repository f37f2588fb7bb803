// Stand-in for the ad SDK, which no registry serves: why an ad failed to load.
package com.amazon.device.ads;

public final class AdError {
}
