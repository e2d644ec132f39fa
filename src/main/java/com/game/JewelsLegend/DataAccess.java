/*
 * Wraps one input stream and one output stream over a named file in the app's private storage. The
 * call order is open, then read or write, then close; read, write and the close methods use the
 * stream that the matching open stored, so they need that open to have returned true. Read and
 * write errors are swallowed, so a short or failed read leaves the rest of the buffer as it was.
 */
package com.game.JewelsLegend;

import android.app.Activity;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes one file in the app's private files.
 */
public class DataAccess {
	public FileInputStream in;
	public FileOutputStream out;

	/** False when there is no such file. */
	public boolean openForRead(Activity activity, String name) {
		try {
			in = activity.openFileInput(name);
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/** Fills the buffer from the file, as far as the file goes. */
	public void read(byte[] buffer) {
		try {
			// The loop is needed because one read may return fewer bytes than asked. It stops when
			// the buffer is full or when read returns -1 at end of file.
			int n = 0, r;
			while (n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) > 0) n += r;
		} catch (IOException ignore) {
		}
	}

	public void closeRead() {
		try {
			in.close();
		} catch (IOException ignore) {
		}
	}

	public boolean openForWrite(Activity activity, String name) {
		try {
			// MODE_PRIVATE without MODE_APPEND replaces any earlier content of the file.
			out = activity.openFileOutput(name, Context.MODE_PRIVATE);
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public void write(byte[] buffer) {
		try {
			out.write(buffer);
		} catch (IOException ignore) {
		}
	}

	public void closeWrite() {
		try {
			out.close();
		} catch (IOException ignore) {
		}
	}
}
