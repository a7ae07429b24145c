/*
 * Adds nothing to the filter resource and serves as the element type of the effect tab lists.
 */
package com.miribex.instafilter.resource;

public class CPUFilterRes extends GPUFilterRes {
}
