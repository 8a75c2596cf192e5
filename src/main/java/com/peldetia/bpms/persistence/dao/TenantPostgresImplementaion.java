package com.peldetia.bpms.persistence.dao;

import com.peldetia.bpms.db.implementation.TenantDBImplemention_I;

/** The persistence of a tenant whose database is Postgres. */
public class TenantPostgresImplementaion implements TenantDBImplemention_I {
}
