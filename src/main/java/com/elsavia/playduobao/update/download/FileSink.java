/*
 * Writes downloaded bytes into a file from a given offset. It opens the file on the first write
 * and advances the offset by each chunk. Failures are logged and returned as false rather than
 * thrown.
 */
package com.elsavia.playduobao.update.download;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSink {
	private String	path;
	private long	offset;
	private RandomAccessFile file;

	public FileSink(String path, long offset) {
		this.path = path;
		this.offset = offset;
	}

	public boolean write(byte[] buffer, int size) {
		if(file == null){
			try {
				// Mode "rw" creates a missing file and keeps existing content, so seeking to the
				// offset places resumed bytes after those already there.
				file=new RandomAccessFile(path, "rw");
				file.seek(offset);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			file.write(buffer, 0, size);
			offset += size;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Calling close again, or before any write, returns true because the file is null.
	 */
	public boolean close() {
		if(file != null){
			try {
				file.close();
				file = null;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
