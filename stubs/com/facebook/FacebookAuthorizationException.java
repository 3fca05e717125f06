// Stand-in for the Facebook SDK's FacebookAuthorizationException (Facebook login); not a rebuild of it.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
