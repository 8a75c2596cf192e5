package com.peldetia.bpms.persistence.dao;

import com.peldetia.bpms.db.implementation.TenantDBImplemention_I;

/** The persistence of a tenant whose database is SQLServer. */
public class TenantSQLServerImplementaion implements TenantDBImplemention_I {
}
