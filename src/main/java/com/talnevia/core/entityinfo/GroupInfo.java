package com.talnevia.core.entityinfo;

import java.io.Serializable;

/** A group of an organization, as OrganizationInfo lists them. */
public class GroupInfo implements Serializable {
}
