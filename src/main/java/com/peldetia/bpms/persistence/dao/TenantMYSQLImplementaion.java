package com.peldetia.bpms.persistence.dao;

import com.peldetia.bpms.db.implementation.TenantDBImplemention_I;

/** The persistence of a tenant whose database is MYSQL. */
public class TenantMYSQLImplementaion implements TenantDBImplemention_I {
}
