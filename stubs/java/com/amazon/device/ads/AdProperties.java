// Stand-in for the ad SDK, which no registry serves: what a loaded ad is like.
package com.amazon.device.ads;

public final class AdProperties {
}
