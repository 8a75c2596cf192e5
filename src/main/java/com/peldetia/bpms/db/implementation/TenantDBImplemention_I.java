package com.peldetia.bpms.db.implementation;

/** The database-specific part of a tenant's persistence, one implementation per database kind. */
public interface TenantDBImplemention_I {
}
