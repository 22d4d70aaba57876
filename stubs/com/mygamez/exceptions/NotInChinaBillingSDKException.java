// Stand-in for the publisher's billing SDK: thrown where its sign-in is not available.
package com.mygamez.exceptions;

public class NotInChinaBillingSDKException extends Exception {
}
