// Stand-in for the Audience Network ad (no ad network here): what the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
