package com.peldetia.bpms.persistence.dao;

import com.peldetia.bpms.db.implementation.TenantDBImplemention_I;

/** The persistence of a tenant whose database is DB2. */
public class TenantDB2Implementaion implements TenantDBImplemention_I {
}
