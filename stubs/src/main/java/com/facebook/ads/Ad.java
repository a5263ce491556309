// Stand-in for the Facebook Audience Network SDK's Ad interface.
package com.facebook.ads;

/**
 * An ad unit of one placement.
 */
public interface Ad {
    String getPlacementId();
}
