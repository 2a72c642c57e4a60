/*
 * Checked exception signalling that report content could not be transformed.
 */
package com.brinotia.apm.report;

public class CorruptContentException extends Exception {
}
