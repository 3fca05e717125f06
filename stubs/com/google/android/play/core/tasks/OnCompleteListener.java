// Stand-in for Play Core's OnCompleteListener (in-app review); not a rebuild of it.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}
