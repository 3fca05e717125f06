// Stand-in for the Facebook SDK's FacebookException (Facebook login); not a rebuild of it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
