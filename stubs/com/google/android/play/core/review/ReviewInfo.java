// Stand-in for Play Core's ReviewInfo (in-app review); not a rebuild of it.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
