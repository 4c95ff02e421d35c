package com.facebook.ads;

/** Stand-in for the ad service's error type; the stand-in never reports one. */
public class b {
}
