package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's position result. The SDK can't be had, and the app's
 * location.LocationUtil reports no position, so no instance is ever handed out; callers read
 * the position from Variable.LAT / LNG instead.
 */
public class BDLocation {
}
