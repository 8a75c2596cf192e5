package com.talnevia.serviceregistry.services;

import java.util.UUID;

public class UUIDGenerator {
	public static String getUniqueId()
	{
		//generate unique id for KEY to each service
		UUID id = UUID.randomUUID();
		// A random UUID in its 36-character hyphenated text form.
		return id.toString();
	}
}
