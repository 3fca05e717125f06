// Stand-in for Play Core's Tasks (in-app review); not a rebuild of it.
package com.google.android.play.core.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<ResultT>(result);
    }
}
