/*
 * Checked exception that ServerApi.fetchText throws when the server answers HTTP 403.
 */
package com.lormevio.android.exception;

public class ForbiddenException extends Exception {

}
