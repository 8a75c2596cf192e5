/*
 * Copies and converts objects through Java serialization, using in-memory byte arrays rather than
 * files.
 */
package com.peldetia.platform.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DeepClone implements Serializable {


	public DeepClone() {
	}

	/**
	 * The object graph is written to bytes and read back, giving a new graph. Every object reached
	 * must be Serializable. On an I/O or class-loading failure the trace is printed and null is
	 * returned.
	 */
	public static Object deepClone(Object objClone) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(b);
			out.writeObject(objClone);
			out.close();

			ByteArrayInputStream bIn = new ByteArrayInputStream(b.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bIn);
			Object obj = oi.readObject();
			oi.close();

			return obj;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}

		return null;
	}


	/**
	 * Unlike deepClone, failures here propagate to the caller.
	 */
	public static byte[] serialize(Object objClone) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(b);

		out.writeObject(objClone);
		out.close();
		return b.toByteArray();

	}

	/**
	 * Meant as the reverse of serialize, and exceptions are thrown to the caller.
	 */
	public static Object deSerialize(byte[] objClone) throws Exception {
		ByteArrayInputStream bIn = new ByteArrayInputStream(objClone);
		ObjectInputStream oi = new ObjectInputStream(bIn);
		oi.close();
		return (oi.readObject());
	}

}
