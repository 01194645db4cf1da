/*
 * Format.formatEventEvent throws it with a message naming the bad key and, when the value is at
 * fault, the value too.
 */
package com.elralio.analysis.form;

/**
 * Thrown when an event cannot be written into the stored event list.
 */
public class EventException extends Exception {
	private static final long serialVersionUID = 1L;

	public EventException(String message) {
		super(message);
	}
}
