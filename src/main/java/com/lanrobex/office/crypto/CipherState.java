/*
 * Holds the RC4 permutation table and the two stream indices between calls.
 */
package com.lanrobex.office.crypto;

public final class CipherState
{
	public byte[] sbox = new byte[256];

	public int i, j;
}
