-- The platform's tables that the database tools read and write, for MariaDB and MySQL:
-- the tenant registry and user table (master database) and the resource tables
-- (master and every tenant database) of MigrateResourceDetailsTable.
CREATE TABLE tbl_bpm_tenant_master (tenant_id VARCHAR(50) PRIMARY KEY, datasource VARCHAR(100), driver VARCHAR(200),
  url VARCHAR(300), username VARCHAR(100), password VARCHAR(100), status_id INT);
CREATE TABLE tbl_bpm_user (user_id VARCHAR(50) PRIMARY KEY, org_id VARCHAR(50), name VARCHAR(100) NOT NULL, email_id VARCHAR(100));
CREATE TABLE tbl_bpm_resource_details (productversion VARCHAR(50), jarname VARCHAR(200), fqdn VARCHAR(300), res_type INT,
  clsdata LONGBLOB);
CREATE TABLE tbl_bpm_res_releases (release_id INT PRIMARY KEY, release_name VARCHAR(50), status_id INT, created_on TIMESTAMP NULL,
  updated_on TIMESTAMP NULL, product_version VARCHAR(50));
CREATE TABLE tbl_bpm_res_jars (jar_id INT PRIMARY KEY, release_id INT, jar_name VARCHAR(200));
CREATE TABLE tbl_bpm_res_resources (resource_id INT PRIMARY KEY, jar_id INT, res_type INT, fqdn VARCHAR(300), clsdata LONGBLOB);
