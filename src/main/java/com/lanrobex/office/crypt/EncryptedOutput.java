/*
 * Declares one abstract accessor that subclasses implement to hand out their OutputSink.
 */
package com.lanrobex.office.crypt;

public abstract class EncryptedOutput {
	public abstract OutputSink getSink();
}
