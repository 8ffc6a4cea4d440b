// Stand-in for the ad service's SDK, which is not rebuilt here: only what CircularMain uses.
package com.facebook.ads;

public class AdError {
}
