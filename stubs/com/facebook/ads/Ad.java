package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (not served): no ad ever loads. */
public interface Ad {
}
