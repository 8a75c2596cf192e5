-- The resource tables of MigrateResourceDetailsTable, for a tenant database on PostgreSQL
-- (bpms-mariadb.sql has the same tables for MariaDB and MySQL).
CREATE TABLE tbl_bpm_resource_details (productversion VARCHAR(50), jarname VARCHAR(200), fqdn VARCHAR(300), res_type INT,
  clsdata BYTEA);
CREATE TABLE tbl_bpm_res_releases (release_id INT PRIMARY KEY, release_name VARCHAR(50), status_id INT, created_on TIMESTAMP,
  updated_on TIMESTAMP, product_version VARCHAR(50));
CREATE TABLE tbl_bpm_res_jars (jar_id INT PRIMARY KEY, release_id INT, jar_name VARCHAR(200));
CREATE TABLE tbl_bpm_res_resources (resource_id INT PRIMARY KEY, jar_id INT, res_type INT, fqdn VARCHAR(300), clsdata BYTEA);
