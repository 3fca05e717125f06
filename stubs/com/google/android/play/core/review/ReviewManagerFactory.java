// Stand-in for Play Core's ReviewManagerFactory (in-app review); not a rebuild of it.
// There is no Play Store here, so the manager is the fake one: its review flow completes
// successfully without showing anything.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
