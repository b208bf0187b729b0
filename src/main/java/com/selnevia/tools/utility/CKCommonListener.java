/*
 * Plain callback with no arguments and no result.
 */
package com.selnevia.tools.utility;

public interface CKCommonListener {
    public void run();
}
